/*
 * Checks TipItQuestFilter against the live quest page. Each network test opens the filter's URL,
 * parses the whole HTML into a NodeList and passes it to process, so the results depend on network
 * access and on the page as it is fetched. The plain assert checks run only when the JVM has
 * assertions enabled, but the Assert calls always run.
 */
package metis.util;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import metis.model.QuestModel;

import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.junit.Assert;
import org.junit.Test;

public class TipItQuestFilterTest {

	@Test(timeout=60000)
	public void testProcess() throws Exception {
		IQuestFilter questFilter = new TipItQuestFilter();
		URL url = new URL(questFilter.getQuestGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		// A null filter makes the parser return every top-level node, and process then searches
		// those nodes for its fourth table.
		NodeList nodeList = htmlParser.parse(null);

		questFilter.process(nodeList);
	}

	@Test
	public void testGetQuestGuidesURL() {
		Assert.assertEquals("http://tip.it/runescape/?rs2quest",
				new TipItQuestFilter()
						.getQuestGuidesURL());
	}
	
	@Test(timeout=60000)
	public void testGetFreeQuests() throws Exception
	{
		IQuestFilter filter = new TipItQuestFilter();
		URL url = new URL(filter.getQuestGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		filter.process(nodeList);
		
		List<QuestModel> list = filter.getFreeQuests();
		// Only rows with exactly five td cells count, and a row is free when its third cell is not
		// "yes"; process skips the first two rows as headers.
		assert list.size() == 18 : list.size();

		// Search for a specific quest, just use a random quest
		boolean foundQuest = false;
		for (QuestModel model : list)
		{
			if ("Rune Mysteries".equals(model.getName()))
			{
				foundQuest = true;
				Assert.assertEquals("Easy", model.getDifficulty());
				// process falls back to 1 when the points cell fails to parse as a short, so this
				// check also passes in that case.
				assert 1 == model.getPoints() : model.getPoints();
				Assert.assertNotNull(model.getURL());
				break;
			}
		}

		assert foundQuest;
	}
	
	@Test(timeout=60000)
	public void testGetMemberQuests() throws Exception
	{
		IQuestFilter filter = new TipItQuestFilter();
		URL url = new URL(filter.getQuestGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		filter.process(nodeList);
		
		List<QuestModel> list = filter.getMemberQuests();
		assert list.size() >= 92 : list.size();

		// Search for a specific quest, just use a random quest
		boolean foundQuest = false;
		for (QuestModel model : list)
		{
			if ("Legends Quest".equals(model.getName()))
			{
				foundQuest = true;
				// process maps any difficulty text other than Easy or Medium to Hard.
				Assert.assertEquals("Hard", model.getDifficulty());
				assert 4 == model.getPoints() : model.getPoints();
				Assert.assertNotNull(model.getURL());
				break;
			}
		}
		
		assert foundQuest;
	}

	@Test(timeout=60000)
	public void testReset() throws Exception
	{
		IQuestFilter filter = new TipItQuestFilter();
		URL url = new URL(filter.getQuestGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		filter.process(nodeList);
		
		// Both lists must be empty after reset, even though process has just filled them.
		filter.reset();

		assert 0 == filter.getFreeQuests().size() : filter.getFreeQuests().size();
		assert 0 == filter.getMemberQuests().size() : filter.getMemberQuests().size();
	}
}

/*
 * Checks TipItSkillGuideFilter against the live skill guide page. Each network test fetches the
 * filter's URL, parses the full HTML into a NodeList and runs process. process files a guide under
 * members when the text of its span contains an asterisk. The results depend on network access and
 * the fetched page, and the plain assert checks run only when assertions are enabled.
 */
package metis.util;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

import metis.model.SkillGuideModel;

import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.junit.Assert;
import org.junit.Test;

public class TipItSkillGuideFilterTest {
	
	@Test(timeout=60000)
	public void testProcess() throws Exception {
		ISkillGuideFilter skillGuideFilter = new TipItSkillGuideFilter();
		URL url = new URL(skillGuideFilter.getSkillGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		skillGuideFilter.process(nodeList);
	}

	@Test
	public void testGetSkillGuidesURL() {
		Assert.assertEquals("http://tip.it/runescape/?page=skill_guides.htm",
				new TipItSkillGuideFilter()
						.getSkillGuidesURL());
	}

	@Test(timeout=60000)
	public void testGetFreeSkills() throws Exception
	{
		ISkillGuideFilter filter = new TipItSkillGuideFilter();
		URL url = new URL(filter.getSkillGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		filter.process(nodeList);
		
		List<SkillGuideModel> list = filter.getFreeSkills();
		// Exactly twelve guides must have no asterisk in their span text.
		assert list.size() == 12 : list.size();

		// Check some random skill guides
		Random rand = new Random(System.currentTimeMillis());
		for (int i=0; i<3; ++i)
		{
			// nextInt throws IllegalArgumentException for a bound of zero, so an empty list fails
			// here even with assertions turned off.
			int idx = rand.nextInt(list.size());
			Assert.assertNotNull(list.get(idx).getURL());
		}
	}

	@Test(timeout=60000)
	public void testGetMemberSkills() throws Exception
	{
		ISkillGuideFilter filter = new TipItSkillGuideFilter();
		URL url = new URL(filter.getSkillGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		filter.process(nodeList);
		
		List<SkillGuideModel> list = filter.getMemberSkills();
		assert list.size() >= 7 : list.size();

		// Check some random skill guides
		Random rand = new Random(System.currentTimeMillis());
		for (int i=0; i<3; ++i)
		{
			int idx = rand.nextInt(list.size());
			Assert.assertNotNull(list.get(idx).getURL());
		}
	}

	@Test(timeout=60000)
	public void testReset() throws Exception
	{
		ISkillGuideFilter filter = new TipItSkillGuideFilter();
		URL url = new URL(filter.getSkillGuidesURL());
		URLConnection conn = url.openConnection();

		Parser htmlParser = new Parser(conn);
		NodeList nodeList = htmlParser.parse(null);

		filter.process(nodeList);
		
		// After reset both lists must be empty, even though process has just filled them.
		filter.reset();

		assert filter.getFreeSkills().size() == 0 : filter.getFreeSkills().size();
		assert filter.getMemberSkills().size() == 0 : filter.getMemberSkills().size();
	}
}

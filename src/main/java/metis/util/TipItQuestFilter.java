package metis.util;

import metis.MetisException;
import metis.model.QuestModel;

import org.apache.log4j.Logger;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Scrapes the quest table of the page at questsURL into the inherited freeQuests and memberQuests
 * lists, sorting each row by its members column.
 */
public class TipItQuestFilter extends
		AbstractQuestFilter {

	private static Logger log = Logger.getLogger(TipItQuestFilter.class);
	private static final String BASE_URL = "http://tip.it/runescape/";

	public TipItQuestFilter() {
		super();
		
		this.questsURL = BASE_URL+"?rs2quest";
	}

	@Override
	public void process(NodeList nodeList) throws MetisException {
		// The quest list is in the 4th table
		NodeFilter tableFilter = new TagNameFilter("table");
		NodeList list = nodeList.extractAllNodesThatMatch(tableFilter, true);
		// The quest list is read from the fourth table, so a page with fewer than four tables is
		// rejected with a parse exception.
		if (list.size() < 4)
		{
			throw new MetisParseException("Failed to retrieve the list of quests.");
		}
		Node node = list.elementAt(3);
		list = node.getChildren();
		NodeList rows = 
			list.extractAllNodesThatMatch(new TagNameFilter("tr"), true);
		if (rows.size() < 1)
		{
			String msg = "Failed to retrieve the list of quests.";
			throw new MetisParseException(msg);
		}

		SimpleNodeIterator it = rows.elements();
		// Move past the header information
		for (int i = 0; i < 2 && it.hasMoreNodes(); ++i)
		{
			it.nextNode();
		}

		while (it.hasMoreNodes())
		{
			Node quest = it.nextNode();
			NodeList columns = quest.getChildren();
			columns.keepAllNodesThatMatch(new TagNameFilter("td"));
			// Any row whose cell count is not exactly five is skipped without error.
			if (columns.size() == 5)
			{
				String questName = null;
				String questURL = null;
				String questDifficulty = null;
				boolean isMembers = false;

				// Start with the quest name, we should have an embedded link
				list = columns.elementAt(0).getChildren();
				list.keepAllNodesThatMatch(new TagNameFilter("a"));
				Node linkNode = list.elementAt(0);
				// With no link in the first cell, the name and URL stay null but the quest is
				// still added.
				if (linkNode instanceof LinkTag)
				{
					// We will use the toPlainTextString() value instead of
					// using the child's getText(), the child's getText()
					// returns an HTML encoded value...not what we want... :-)
					questName = linkNode.toPlainTextString().trim();
					questURL = ((LinkTag)linkNode).getLink().trim();
					if (!questURL.toLowerCase().startsWith("http://"))
					{
						questURL = BASE_URL+questURL;
					}
				}

				// The next column will be the difficulty
				node = columns.elementAt(1);
				String difficultyText = node.toPlainTextString().trim();
				if ("Easy".equalsIgnoreCase(difficultyText))
				{
					questDifficulty = "Easy";
				}
				else if ("Medium".equalsIgnoreCase(difficultyText))
				{
					questDifficulty = "Medium";
				}
				else
				{
					// Any other text, including an empty cell, counts as Hard.
					questDifficulty = "Hard";
				}

				// The next column will be the members indicator
				node = columns.elementAt(2);
				isMembers = ("yes".equalsIgnoreCase(node.toPlainTextString().trim()));
				
				// The next column is Quest points value
				node = columns.elementAt(3);
				// Falls back to 1 when the cell is blank or outside the short range (above 32767).
				short questPoints = 1;
				String qpStr = node.toPlainTextString().trim();
				try {
					questPoints = Short.parseShort(qpStr);
				}
				catch (NumberFormatException ex)
				{
					// Just log the failure...we have a default qp value of 1
					log.error("Failed to parse the quest points value from: \""+
							qpStr+"\"", ex);
				}
				
				QuestModel questModel = new QuestModel(questName,
						questDifficulty, isMembers, questURL, questPoints);
				if (isMembers)
				{
					memberQuests.add(questModel);
				}
				else
				{
					freeQuests.add(questModel);
				}
				
			}
		}
	}
	
}

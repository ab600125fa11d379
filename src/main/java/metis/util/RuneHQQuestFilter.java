/*
 * Downloads nothing itself; it takes an already parsed RuneHQ quest page and turns each quest row
 * into a QuestModel, sorted into the member or free list inherited from AbstractQuestFilter. The
 * table whose tag text contains "sitetable" is located first, its header row is dropped, and each
 * row with exactly five cells gives a name and link, a difficulty, quest points and a members
 * flag. The third cell is never read.
 */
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
 * Helper class for parsing the quests from the RuneHQ web site.
 * 
 */
public class RuneHQQuestFilter extends AbstractQuestFilter
{

    /**
     * The base URL for relative links in RuneHQ.
     */
    private static final String BASE_URL = "http://www.runehq.com/";

    /**
     * The log instance for writing statements to the logs.
     */
    private static Logger log = Logger.getLogger(RuneHQQuestFilter.class);

    /**
     * Value that represents easy quests in RuneHQ.
     */
    private static final String EASY = "Novice";

    /**
     * Value that represents medium quests in RuneHQ.
     */
    private static final String MEDIUM = "Intermediate";

    /**
     * Value that represents hard quests in RuneHQ.
     */
    private static final String HARD = "Experienced";

    /**
     * Value that represents very hard quests in RuneHQ.
     */
    private static final String VERY_HARD = "Master";

    /**
     * Value that represents members' quests in RuneHQ.
     */
    private static final String MEMBERS = "Members";

    public RuneHQQuestFilter()
    {
        // Read through getQuestGuidesURL; callers such as QuestsController fetch and parse this
        // page before handing the nodes to process.
        questsURL = "http://www.runehq.com/RHQQuests.php";
    }

    /*
     * (non-Javadoc)
     * @see metis.util.IQuestFilter#process(org.htmlparser.util.NodeList)
     */
    @Override
    public void process(NodeList nodeList) throws MetisException
    {
        NodeFilter tableFilter = new TagNameFilter("table");

        // The search is recursive, so tables nested anywhere in the page are candidates, kept in
        // document order.
        NodeList tablelist = nodeList.extractAllNodesThatMatch(tableFilter, true);

        SimpleNodeIterator it = tablelist.elements();

        boolean found = false;
        Node tablenode = null;

        // The loop stops at the first match, so tablenode is left pointing at that table when
        // found is true.
        while (it.hasMoreNodes() && !found)
        {
            tablenode = it.nextNode();

            if (tablenode == null)
            {
                String msg = "Failed to parse the quest table.";

                throw new MetisParseException(msg);
            }

            // For a tag node this is the text inside the angle brackets, attributes included, so a
            // class or id of "sitetable" matches.
            String tabletxt = tablenode.getText();

            if (tabletxt.contains("sitetable"))
            {
                found = true;
            }
        }

        // Running out of tables without a match throws rather than returning empty lists, so
        // callers can tell a changed page layout from a page with no quests.
        if (!found)
        {
            String msg = "Failed to retrieve the list of quests.";

            throw new MetisParseException(msg);
        }

        NodeList list = tablenode.getChildren();

        // Recursive extraction also picks up rows of any table nested inside the quest table;
        // those rows are dropped later unless they happen to have five cells.
        NodeList rows = list.extractAllNodesThatMatch(new TagNameFilter("tr"), true);

        it = rows.elements();

        // Remove the header row

        for (int i = 0; i < 1 && it.hasMoreNodes(); i++)
        {
            it.nextNode();
        }

        // Iterate over the rows and parse the quest
        // name, free, difficulty, and quest points.

        while (it.hasMoreNodes())
        {
            Node quest = it.nextNode();

            NodeList columns = quest.getChildren();

            columns.keepAllNodesThatMatch(new TagNameFilter("td"));

            // Rows with any other number of cells, such as section headings, are skipped silently.
            if (columns.size() == 5)
            {
                String questName = null;
                String questURL = null;
                String questDifficulty = null;
                boolean isMembers = false;

                list = columns.elementAt(0).getChildren();
                list.keepAllNodesThatMatch(new TagNameFilter("a"));

                // A five-cell row with no anchor in its first cell adds no quest; with an anchor
                // that is not a LinkTag, the quest is still added with a null name and URL.
                if (list.size() > 0)
                {
                    Node linkNode = list.elementAt(0);

                    if (linkNode instanceof LinkTag)
                    {
                        questName = linkNode.toPlainTextString().trim();
                        questURL = ((LinkTag) linkNode).getLink().trim();

                        if (!questURL.toLowerCase().startsWith("http://"))
                        {
                            questURL = BASE_URL + questURL;
                        }
                    }

                    Node node = columns.elementAt(1);

                    String text = node.toPlainTextString().trim();

                    if (EASY.equalsIgnoreCase(text))
                    {
                        questDifficulty = "Easy";
                    }
                    else if (MEDIUM.equalsIgnoreCase(text))
                    {
                        questDifficulty = "Medium";
                    }
                    else if (HARD.equalsIgnoreCase(text) || VERY_HARD.equalsIgnoreCase(text))
                    {
                        questDifficulty = "Hard";
                    }
                    else
                    {
                        questDifficulty = "Unknown";
                    }

                    node = columns.elementAt(3);

                    // Defaults to 1 when the cell does not parse as a short, e.g. empty text or a
                    // value above 32767; the error is logged and the quest is kept.
                    short questPoints = 1;

                    String qpStr = node.toPlainTextString().trim();

                    try
                    {
                        questPoints = Short.parseShort(qpStr);
                    }
                    catch (NumberFormatException ex)
                    {
                        log.error("Failed to parse the quest points value from: \"" + qpStr + "\"",
                                ex);
                    }

                    node = columns.elementAt(4);

                    text = node.toPlainTextString().trim();

                    if (MEMBERS.equalsIgnoreCase(text))
                    {
                        isMembers = true;
                    }

                    QuestModel questModel =
                            new QuestModel(questName, questDifficulty, isMembers, questURL,
                                    questPoints);

                    // Each quest lands in exactly one list, chosen only by whether the fifth cell
                    // reads "Members", ignoring case.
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

}

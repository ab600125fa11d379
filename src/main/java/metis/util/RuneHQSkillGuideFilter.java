package metis.util;

import metis.MetisException;
import metis.model.SkillGuideModel;

import org.apache.log4j.Logger;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Helper class for parsing the skill guides from the RuneHQ web site.
 * 
 */
public class RuneHQSkillGuideFilter extends AbstractSkillGuideFilter
{

    /**
     * The base URL for relative links in RuneHQ.
     */
    private static final String BASE_URL = "http://www.runehq.com/";

    /**
     * The log instance for writing statements to the logs.
     */
    private static Logger log = Logger.getLogger(RuneHQSkillGuideFilter.class);

    public RuneHQSkillGuideFilter()
    {
        // The page fetched when the skill guides are loaded.
        skillGuideURL = "http://www.runehq.com/RHQSkills.php";
    }

    /*
     * (non-Javadoc)
     * @see metis.util.ISkillGuideFilter#process(org.htmlparser.util.NodeList)
     */
    @Override
    public void process(NodeList nodeList) throws MetisException
    {
        NodeFilter tableFilter = new TagNameFilter("table");

        // Extract all of the tables from the HTML

        NodeList list = nodeList.extractAllNodesThatMatch(tableFilter, true);

        // Get the eleventh table, which contains the skill names.

        Node node = (list.size() > 10) ? list.elementAt(10) : null;

        // The skill table is expected at index 10, the eleventh table in document order. Nested
        // tables count toward that index because the extraction is recursive, and a page with
        // fewer than eleven tables fails here.
        if (node == null)
        {
            throw new MetisParseException("Failed to extract the tables from RuneHQ.");
        }

        // Get the rows (tr) from the table in the page

        list = node.getChildren();

        NodeList rows = list.extractAllNodesThatMatch(new TagNameFilter("tr"), true);

        // Only an empty table fails. A table with just the two header rows passes and yields no
        // skills.
        if (rows.size() < 1)
        {
            String msg = "Failed to retrieve the list of skills: " + rows.size();

            log.error(msg);

            throw new MetisParseException(msg);
        }

        // Get an iterator for the rows.

        SimpleNodeIterator it = rows.elements();

        // Remove two header rows

        for (int i = 0; i < 2 && it.hasMoreNodes(); i++)
        {
            it.nextNode();
        }

        // Iterate over the rows and parse the skill guide
        // name, URL.

        while (it.hasMoreNodes())
        {
            Node skill = it.nextNode();

            NodeList columns = skill.getChildren();

            // Childless rows have no children list and are skipped.
            if (columns == null)
            {
                continue;
            }

            // Unlike the quest filter, this search is recursive, so cells of nested tables count.
            // Only rows with exactly one cell are parsed.
            columns = columns.extractAllNodesThatMatch(new TagNameFilter("td"), true);

            if (columns.size() == 1)
            {
                // Uses the whole cell's text, not just the link, so an asterisk placed outside the
                // link still marks the skill as members-only.
                String text = columns.elementAt(0).toPlainTextString();

                node = columns.elementAt(0);

                list = node.getChildren();

                // Non-recursive, so the link must be a direct child of the cell.
                list.keepAllNodesThatMatch(new TagNameFilter("a"));

                if (list.size() > 0)
                {
                    Node linkNode = list.elementAt(0);

                    String skillName = null;
                    String skillURL = null;

                    if (linkNode instanceof LinkTag)
                    {
                        skillName = linkNode.toPlainTextString().trim();
                        skillURL = ((LinkTag) linkNode).getLink().trim();

                        if (!skillURL.toLowerCase().startsWith("http://"))
                        {
                            skillURL = BASE_URL + skillURL;
                        }
                    }

                    // Members' skills are marked with an asterisk.
                    boolean isMembers = (text.indexOf('*') != -1);

                    SkillGuideModel skillGuideModel =
                            new SkillGuideModel(skillName, isMembers, skillURL);

                    if (isMembers)
                    {
                        memberSkills.add(skillGuideModel);
                    }
                    else
                    {
                        freeSkills.add(skillGuideModel);
                    }
                }
            }
        }
    }

}

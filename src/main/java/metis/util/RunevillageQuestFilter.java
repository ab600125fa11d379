/*
 * Scrapes a quest list page into QuestModel objects, filing each into the inherited free or member
 * quest list. The constructor only sets the page address; process takes the already parsed page,
 * picks the sixth table, walks its rows and reads name and link, members flag, difficulty and
 * quest points from fixed cell positions.
 */
package metis.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * A quest filter for <a href='http://www.runevillage.com'>http://www.runevillage.com</a>.
 */
public class RunevillageQuestFilter extends AbstractQuestFilter {

    /** The BASE_URL of runevillage.com. */
    private static final String BASE_URL = "http://www.runevillage.com/";

    /** The logger. */
    private static Logger log = Logger.getLogger(RunevillageQuestFilter.class);

    /** The indication that a quest is easy. */
    private static final String EASY = "E";
    /** The indication that a quest is medium/intermediate. */
    private static final String MEDIUM = "M";
    /** The indication that a quest is hard/difficult. */
    private static final String HARD = "D";
    /** The indication that a quest is very hard/difficult. */
    private static final String VERY_HARD = "X";

    /**
     * Default constructor.
     */
    public RunevillageQuestFilter() {
        questsURL = "http://www.runevillage.com/rsquests.php";
    }

    /* (non-Javadoc)
     * @see metis.util.AbstractQuestFilter#process(org.htmlparser.util.NodeList)
     */
    @Override
    public void process(NodeList nodeList) throws MetisException {
        NodeFilter filter = new TagNameFilter("table");
        // The search is recursive, so nested tables count too, in document order; the guard below
        // makes sure index 5, the sixth table, exists.
        NodeList list = nodeList.extractAllNodesThatMatch(filter, true);
        if (list.size() < 6) {
            throw new MetisParseException("Failed to retrieve the list of quests.");
        }
        Node node = list.elementAt(5);
        list = node.getChildren();
        // Rows are gathered recursively, so rows of any table nested inside the quest table are
        // walked as well.
        NodeList tableTags = list.extractAllNodesThatMatch(new TagNameFilter("tr"), true);
        if (tableTags.size() < 1) {
            String msg = "Failed to retrieve the list of quests.";
            throw new MetisParseException(msg);
        }
        // Loop through each of the rows with the quests
        SimpleNodeIterator it = tableTags.elements();
        while (it.hasMoreNodes()) {
            node = it.nextNode();
            // Loop through the table
            NodeList columns = node.getChildren();
            // Keeps only direct td children, dropping text and other nodes, so the size below is
            // the number of cells.
            columns.keepAllNodesThatMatch(new TagNameFilter("td"));
            // Only six-cell rows hold a quest; header or layout rows with another cell count are
            // skipped silently.
            if (columns.size() == 6) {
                String name = null;
                String url = null;
                String difficulty = null;
                boolean members = false;
                // Get the quest name and url
                list = columns.elementAt(0).getChildren();
                list.keepAllNodesThatMatch(new TagNameFilter("a"));
                Node anchor = list.elementAt(0);
                // When the first cell holds no link tag, name and url stay null and the quest is
                // still built with them.
                if (anchor instanceof LinkTag) {
                    name = anchor.toPlainTextString().trim();
                    url = ((LinkTag) anchor).getLink().trim();
                    if (!url.toLowerCase().startsWith("http://")) {
                        url = BASE_URL + url;
                    }
                }
                // Is this a members' quest?
                node = columns.elementAt(1);
                String str = node.toPlainTextString().trim();
                // Members is true only for the cell text Yes, in any case; anything else, empty
                // included, means a free quest.
                members = "Yes".equalsIgnoreCase(str);
                // Get the quest difficulty
                node = columns.elementAt(2);
                str = node.toPlainTextString().trim();
                // Letters compare case-insensitively after trimming, and both D and X end up as
                // Hard.
                if (EASY.equalsIgnoreCase(str)) {
                    difficulty = "Easy";
                } else if (MEDIUM.equalsIgnoreCase(str)) {
                    difficulty = "Medium";
                } else if (HARD.equalsIgnoreCase(str) || VERY_HARD.equalsIgnoreCase(str)) {
                    difficulty = "Hard";
                } else {
                    difficulty = "Unknown";
                }
                // Get the quest points
                node = columns.elementAt(5);
                str = node.toPlainTextString().toUpperCase().trim();
                // Points stay at the default 1 when no number followed by QP is found or the
                // number fails to parse, e.g. one above 32767.
                short points = 1;
                // The text was uppercased first so qp also matches; for a cell reading Reward: 2
                // QP the first match is 2 QP, and the second pattern then takes 2 from it.
                Pattern pattern = Pattern.compile("\\d+\\s*QP");
                Matcher matcher = pattern.matcher(str);
                if (matcher.find()) {
                    String substr = matcher.group().trim();
                    pattern = Pattern.compile("\\d+\\s*");
                    matcher = pattern.matcher(substr);
                    if (matcher.find()) {
                        try {
                            points = Short.parseShort(matcher.group().trim());
                        } catch (NumberFormatException ex) {
                            log.error("Failed to parse the quest points.", ex);
                        }
                    }
                }
                QuestModel model = new QuestModel(name, difficulty, members, url, points);
                if (members) {
                    this.memberQuests.add(model);
                } else {
                    this.freeQuests.add(model);
                }
            }
        }
    }

}

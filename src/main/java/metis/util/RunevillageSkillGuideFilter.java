/*
 * Scrapes a skill guide page into SkillGuideModel objects, filing each into the inherited free or
 * member skill list without duplicates. process descends through fixed positions: the third table,
 * its second row, that row's second cell, then a nested node whose rows each carry one skill link.
 * Guard failures raise parse errors, and any other exception while walking is wrapped in a
 * MetisException.
 */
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
 * Extracts out skill guide information from
 * <a href='http://www.runevillage.com'>runevillage.com</a>.
 */
public class RunevillageSkillGuideFilter extends AbstractSkillGuideFilter {

    /** The BASE_URL of runevillage.com. */
    private static final String BASE_URL = "http://www.runevillage.com/";

    /** The logger. */
    private static Logger log = Logger.getLogger(RunevillageSkillGuideFilter.class);

    /**
     * Default constructor.
     */
    public RunevillageSkillGuideFilter() {
        this.skillGuideURL = "http://www.runevillage.com/Rs2skills.php";
    }

    /* (non-Javadoc)
     * @see metis.util.ISkillGuideFilter#process(org.htmlparser.util.NodeList)
     */
    @Override
    public void process(NodeList nodeList) throws MetisException {
        try {
            NodeFilter filter = new TagNameFilter("table");
            NodeList list = nodeList.extractAllNodesThatMatch(filter, true);
            // Index 2 is the third table in document order, nested tables included.
            Node node = list.elementAt(2);
            list = node.getChildren();
            NodeList tableTags = list.extractAllNodesThatMatch(new TagNameFilter("tr"), true);
            if (tableTags.size() < 2) {
                String msg = "Failed to retrieve the skills table.";
                throw new MetisParseException(msg);
            }
            // Only need to get the inner table
            node = tableTags.elementAt(1);
            // Cells are collected recursively from the second row, so cells of nested tables are
            // counted too; index 1 below needs at least two.
            list = node.getChildren().extractAllNodesThatMatch(new TagNameFilter("td"), true);
            if (list.size() < 2) {
                String msg = "Failed to extract the skill table.";
                throw new MetisParseException(msg);
            }

            // The skill list is nested in a further table
            node = list.elementAt(1).getChildren().elementAt(1);
            tableTags = node.getChildren().extractAllNodesThatMatch(new TagNameFilter("tr"), true);
            if (tableTags.size() < 1) {
                String msg = "Failed to retrieve the list of skills: " + tableTags.size();
                log.error(msg);
                throw new MetisParseException(msg);
            }

            // Loop through each row
            SimpleNodeIterator it = tableTags.elements();
            while (it.hasMoreNodes()) {
                node = it.nextNode();
                // Each row has a table with an anchor
                list = node.getChildren();
                list = list.extractAllNodesThatMatch(new TagNameFilter("a"), true);
                // Rows without any link, such as spacers or headings, are skipped; only the first
                // link of a row is read.
                if (list.size() > 0) {
                    Node anchor = list.elementAt(0);
                    String name = null;
                    String skillURL = null;
                    boolean members = false;
                    if (anchor instanceof LinkTag) {
                        skillURL = ((LinkTag) anchor).getLink().trim();
                        if (!skillURL.toLowerCase().startsWith("http://")) {
                            skillURL = BASE_URL + skillURL;
                        }
                        String str = anchor.toPlainTextString();
                        // A (m) marker flags a members' skill: for Herblore (m) the index is 9, so
                        // the name becomes Herblore and members is true; without the marker the
                        // whole link text is the name.
                        int index = str.indexOf("(m)");
                        if (index != -1) {
                            members = true;
                            name = str.substring(0, index).trim();
                        } else {
                            name = str;
                        }
                        // An empty name, e.g. a link text of only (m), aborts the whole parse
                        // instead of skipping the row.
                        if (name.length() < 1) {
                            String msg = "Failed to parse out the skill name.";
                            throw new MetisException(msg);
                        }
                        SkillGuideModel skillGuideModel = new SkillGuideModel(name, members, skillURL);
                        if (members) {
                            // contains keeps a skill listed twice on the page from being added
                            // twice, as judged by SkillGuideModel equality.
                            if (!this.memberSkills.contains(skillGuideModel)) {
                                this.memberSkills.add(skillGuideModel);
                            }
                        } else {
                            if (!this.freeSkills.contains(skillGuideModel)) {
                                this.freeSkills.add(skillGuideModel);
                            }
                        }
                    } else {
                        String msg = "Failed to parse out the skill URL.";
                        throw new MetisException(msg);
                    }
                }
            }
        } catch (MetisException ex) {
            // MetisExceptions raised above pass through unchanged so their messages are kept.
            throw ex;
        } catch (Exception ex) {
            // Any other exception raised while walking the fixed positions is wrapped, keeping its
            // message and cause.
            throw new MetisException(ex.getMessage(), ex);
        }
    }

}

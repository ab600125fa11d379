package metis.util;

import metis.MetisException;

import org.apache.log4j.Logger;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Filter to update the best worlds.
 */
public class BestWorldsFilter {
    
    /**
     * The best free world ID.
     */
    private short bestF2PWorld;
    
    /**
     * The best members world ID.
     */
    private short bestP2PWorld;
    
    /**
     * The log4j logger based on this class.
     */
    private static Logger log = Logger.getLogger(BestWorldsFilter.class);

    /**
     * Creates a new BestWorldsFilter.
     */
    BestWorldsFilter() {
    }
    
    /**
     * Accessor method to retrieve the best free world's ID.
     * 
     * @return the best free world's ID
     */
    short getBestFreeWorldId() {
        // Stays 0 until process has parsed a link without "members" in its text.
        return this.bestF2PWorld;
    }
    
    /**
     * Accessor method to retrieve the best member world's ID.
     * 
     * @return the best members world's ID
     */
    short getBestMembersWorldId() {
        return this.bestP2PWorld;
    }
    
    /**
     * Process the webpage node list, populate the necessary data, then move on.
     * 
     * @param nodeList the list of nodes contained in the entire webpage
     * @throws MetisException for any error in processing
     */
    void process(NodeList nodeList) throws MetisException {
        // Only <a> tags inside a div with class "buttons" are considered.
        NodeFilter baseFilter = new AndFilter(new TagNameFilter("div"), new HasAttributeFilter("class", "buttons"));
        NodeFilter linkFilter = new TagNameFilter("a");
        NodeList list = nodeList.extractAllNodesThatMatch(baseFilter, true);
        NodeList links = list.extractAllNodesThatMatch(linkFilter, true);
        
        // Ensure there are two links and no more
        if (links.size() != 2) {
            String msg = "Failed to retrieve the links for the best worlds.";
            throw new MetisParseException(msg);
        }
        
        SimpleNodeIterator it = links.elements();
        
        while (it.hasMoreNodes()) {
            // The cast assumes the parser produced a LinkTag for every <a> node.
            LinkTag link = (LinkTag) it.nextNode();
            String text = link.toPlainTextString().trim().toLowerCase();
            // Text is already lower-cased, so any casing of "members" marks the members world. If
            // both links match the same category, the second overwrites the first and the other ID
            // is left unchanged.
            boolean isMembers = text.indexOf("members") != -1;
            int openParen = text.indexOf('(');
            // With no ')', the slice runs to the end of the text. With no '(', openParen is -1 and
            // the slice starts at 0.
            int closeParen = text.indexOf(')') != -1 ? text.indexOf(')') : text.length();
            String inner = text.substring(openParen + 1, closeParen);
            // Keeps the text after the first space. For example, "(world 42)" gives inner "world
            // 42" and then "42". With no space, all of inner is used.
            String idStr = inner.substring(inner.indexOf(' ') + 1);
            
            try {
                if (isMembers) {
                    this.bestP2PWorld = Short.parseShort(idStr);
                } else {
                    this.bestF2PWorld = Short.parseShort(idStr);
                }
            } catch (NumberFormatException ex) {
                // The failure is only logged, and the previously held ID is kept.
                String msg = "Failed to parse the best world: " + idStr;
                log.error(msg, ex);
            }
        }
    }
}

package metis.util;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import metis.MetisException;
import metis.model.WorldModel;

import org.apache.log4j.Logger;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * A filter used to find all worlds' IDs, city name, URL, and
 * current player count.
 */
public class AllWorldsFilter {

    /**
     * The world's ID to its WorldModel mapped for all free worlds.
     */
    private Map<Short, WorldModel> freeWorlds;
    
    /**
     * The world's ID to its WorldModel mapped for all member worlds.
     */
    private Map<Short, WorldModel> memberWorlds;
    
    /**
     * The log4j logger based on this class.
     */
    private static Logger log = Logger.getLogger(AllWorldsFilter.class);
    
    /**
     * Creates a new AllWorldsFilter.
     */
    AllWorldsFilter() {
        // TreeMaps keep each map ordered by world ID. Iterating the synchronized wrappers still
        // requires synchronizing on the map.
        this.freeWorlds = Collections.synchronizedMap(new TreeMap<Short, WorldModel>());
        this.memberWorlds = Collections.synchronizedMap(new TreeMap<Short, WorldModel>());
    }

    /**
     * Process the webpage node list, populate the necessary data, then move on.
     * 
     * @param nodeList the list of nodes contained in the entire webpage
     * @throws MetisException for any error in processing
     */
    void process(NodeList nodeList) throws MetisException {
        NodeFilter scriptFilter = new TagNameFilter("script");
        // Searches recursively, so script tags nested anywhere in the page are found.
        NodeList list = nodeList.extractAllNodesThatMatch(scriptFilter, true);
        
        // Ensure there is something to read
        if (list.size() < 1) {
            String msg = "Failed to retrieve the list of worlds.";
            throw new MetisParseException(msg);
        }
        
        SimpleNodeIterator it = list.elements();
        // The first script node is skipped unread. World data is taken only from the second
        // onward, so a page with one script parses nothing and raises no error.
        it.nextNode();
        
        while (it.hasMoreNodes()) {
            Node node = it.nextNode();
            String text = node.toPlainTextString();
            // Only text after the last '}' is kept, which drops any function bodies. With no '}',
            // lastIndexOf gives -1 and the whole text is kept.
            int braceIdx = text.lastIndexOf('}');
            text = text.substring(braceIdx + 1);
            // Each ';'-separated statement is treated as a call whose arguments describe one
            // world.
            String[] entries = text.trim().split(";");
            
            for (String entry : entries) {
                int openParen = entry.indexOf('(');
                int closeParen = entry.lastIndexOf(')');
                
                // Statements without '(' are skipped. A '(' with no ')' after it makes substring
                // throw StringIndexOutOfBoundsException.
                if (openParen != -1) {
                    WorldModel worldModel = parseWorld(entry.substring(openParen + 1, closeParen));
                    
                    // A later entry with the same ID replaces the earlier one in its map.
                    if (worldModel.isMembers()) {
                        this.memberWorlds.put(worldModel.getId(), worldModel);
                    } else {
                        this.freeWorlds.put(worldModel.getId(), worldModel);
                    }
                }
            }
        }
    }
    
    /**
     * Accessor method to retrieve the IDs of the free worlds.
     * 
     * @return the mapped IDs and their world models
     */
    Map<Short, WorldModel> getFreeWorlds() {
        return this.freeWorlds;
    }

    /**
     * Accessor method to retrieve the IDs of the member worlds.
     * 
     * @return the mapped IDs and their world models
     */
    Map<Short, WorldModel> getMemberWorlds() {
        return this.memberWorlds;
    }
    
    /**
     * Converts the data passed into a WorldModel object.
     * 
     * @param data the data comprised of the world's meta information
     * @return the world model built from the data
     */
    private WorldModel parseWorld(String data) {
        // Splits on every comma and reads indexes 0 to 7. An entry with fewer than eight fields
        // throws ArrayIndexOutOfBoundsException.
        String[] fields = data.split(",");
        short worldId = 0;
        
        // Parse the world ID
        try {
            worldId = Short.parseShort(fields[0].trim());
        } catch (NumberFormatException ex) {
            // An unparsable ID is logged and left as 0.
            log.error("Failed to parse the world ID: " + fields[0]);
        }

        // Collect the members info
        boolean isMembers = "1".equals(fields[1].trim());
        
        // Collect the city
        String city = getCityName(fields[7]);
        
        // Collect the world theme
        String worldTheme = fields[3].trim().replace("\"", "");
        
        // Parse the world's status
        short count = 0;
        // Status stays 2 when field 2 cannot be parsed, which yields a count of 2000. Fields 2 and
        // 6 are not trimmed, so surrounding spaces make their parse fail.
        short status = 2;
        
        try {
            status = Short.parseShort(fields[2]);
        } catch (NumberFormatException ex) {
            log.error("Failed to parse the world status: " + fields[2]);
        }
        
        // Collect the count if available, logic in place for the world's status
        if (status == 0) {
            try {
                // The count is read only when status is 0. A failed parse leaves it at 0.
                count = Short.parseShort(fields[6]);
            } catch (NumberFormatException ex) {
                log.error("Failed to parse the world count: " + fields[6]);
            }
        } else if (status == 1) {
            // Status 1 always gives a count of -1.
            count = -1;
        } else {
            // Every status other than 0 or 1 gives a count of 2000.
            count = 2000;
        }
        
        // Build the world's URL from its prefix
        String worldURL = null;
        String urlPrefix = fields[5].trim();
        
        // An empty prefix leaves the URL null.
        if (urlPrefix.length() > 0) {
            if (urlPrefix.charAt(0) == '"') {
                urlPrefix = urlPrefix.substring(1, urlPrefix.length() - 1);
            }
            
            worldURL = "http://" + urlPrefix + ".runescape.com/";
        }
        
        return new WorldModel(worldId, isMembers, city, count, worldTheme, worldURL);
    }
    
    /**
     * Attempts to resolve the city name of the location ID passed.
     * 
     * @param idStr the ID of the server location
     * @return the name of the city where the server is located, otherwise "Unknown"
     */
    private String getCityName(String idStr) {
        // The fallback is outside every case below, so text that fails to parse, including
        // untrimmed text like " 5", resolves to "Unknown".
        short id = Short.MAX_VALUE;
        
        try {
            id = Short.parseShort(idStr);
        } catch (NumberFormatException ex) {
            // Simply let it fall through
        }
        
        switch (id) {
            case (0):
                return "US West 1";
            case (1):
                return "US West 2";
            case (2):
                return "US West 3";
            case (3):
                return "UK 2";
            case (4):
                return "US West 5";
            case (5):
                return "UK 1";
            case (6):
                return "Canada East";
            case (7):
                return "US East 2";
            case (8):
                return "US Central 3";
            case (9):
                return "US Central 2";
            case (10):
                return "Netherlands 1";
            case (11):
                return "US Central 1";
            case (12):
                return "US West 4";
            case (13):
                return "US East 1";
            case (14):
                return "US East 3";
            case (15):
                return "Australia";
            case (16):
                return "Sweden";
            case (17):
                return "Canada West";
            case (18):
                return "Finland";
            case (19):
                return "Netherlands 2";
            default:
                return "Unknown";
        }
    }
}

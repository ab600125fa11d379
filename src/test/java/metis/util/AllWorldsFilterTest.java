/*
 * Checks AllWorldsFilter against the live world list fetched from the public RuneScape server, so
 * every outcome depends on what that page lists at run time. Each test gets a filter filled by
 * setUp, then reads the free or member map and checks its size, chosen world IDs, and the player
 * count, city and URL that parseWorld derived for them. Most checks use the Java assert keyword,
 * which only runs when the JVM has assertions enabled; the JUnit Assert calls run either way.
 */
package metis.util;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Random;

import metis.model.WorldModel;

import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AllWorldsFilterTest {
	
    /**
     * Rebuilt before each test, so each test sees the maps from its own fetch of the page.
     */
    private AllWorldsFilter filter;
	
    @Before
    public void setUp() throws Exception {
        this.filter = new AllWorldsFilter();
		
        // The page is fetched over the network once per test; if it can't be reached, or process
        // finds no script tags and throws, setUp fails and so does every test in the class.
        URL worldsURL = new URL("http://www.runescape.com/slj.ws");
        URLConnection conn = worldsURL.openConnection();
        Parser htmlParser = new Parser(conn);
        NodeList nodeList = htmlParser.parse(null);
        filter.process(nodeList);
    }
	
    @Test
    public void testGetValidFreeWorlds() {
        Map<Short, WorldModel> worldMap = this.filter.getFreeWorlds();
        // A count above 65 shows the script entries were read; process skips the first script tag
        // and takes world entries only from the tags after it.
        assert worldMap.keySet().size() > 65;
        assert worldMap.containsKey((short) 1);
        assert worldMap.containsKey((short) 49);
        assert worldMap.containsKey((short) 57);
        assert worldMap.containsKey((short) 74);
        assert worldMap.containsKey((short) 128);
    }
	
    @Test
    public void testGetInvalidFreeWorlds() {
        Map<Short, WorldModel> worldMap = this.filter.getFreeWorlds();
        assert worldMap.keySet().size() > 65 : worldMap.keySet().size();
        // Worlds 44 and 111 must be absent here; the member tests expect 44 in the member map, and
        // process puts each world into exactly one map by its members flag.
        assert !worldMap.containsKey((short) 44);
        assert !worldMap.containsKey((short) 111);
    }
    
    @Test
    public void testGetFreeWorldPopulation() {
    	Map<Short, WorldModel> worldMap = this.filter.getFreeWorlds();
    	assert worldMap.keySet().size() > 65 : worldMap.keySet().size();
    	WorldModel model = worldMap.get((short) 57);
    	// parseWorld sets the count to -1 for status 1 and to 2000 for any status other than 0 or
    	// 1, so this range passes for a parsed status-0 count from 0 to 2000 or for the 2000
    	// fallback, and fails if world 57 reports status 1.
    	assert model.getPlayerCount() >= 0 && model.getPlayerCount() <= 2000 : model.getPlayerCount();
    }
    
    @Test
    public void testGetFreeWorldCities() {
    	Map<Short, WorldModel> worldMap = this.filter.getFreeWorlds();
    	assert worldMap.keySet().size() > 65 : worldMap.keySet().size();
    	WorldModel model = worldMap.get((short) 17);
    	// Cities come from the location field through getCityName, where ID 6 maps to "Canada
    	// East", 7 to "US East 2" and 16 to "Sweden"; an unmapped or unparsable ID gives
    	// "Unknown".
    	Assert.assertEquals("Canada East", model.getCity());
    	model = worldMap.get((short) 34);
    	Assert.assertEquals("US East 2", model.getCity());
    	model = worldMap.get((short) 118);
    	Assert.assertEquals("Sweden", model.getCity());
    }
    
    @Test
    public void testGetFreeWorldURLs() {
    	Map<Short, WorldModel> worldMap = this.filter.getFreeWorlds();
    	assert worldMap.keySet().size() > 65 : worldMap.keySet().size();
    	
    	int validURLs = 0;
    	Short[] keys = worldMap.keySet().toArray(new Short[0]);
    	// Seeded from the clock, so the sampled worlds differ between runs; keys are drawn with
    	// replacement, so one world with a URL can be counted more than once.
    	Random rand = new Random(System.currentTimeMillis());
    	
    	// Stops after 10 URLs or 50 draws; a world's URL is null only when its prefix field is
    	// empty after trimming.
    	for (int testCount = 0; validURLs < 10 && testCount < 50; testCount++) {
    		Short key = keys[rand.nextInt(keys.length)];
    		WorldModel worldModel = worldMap.get(key);
    		
    		if (worldModel.getURL() != null) {
    			validURLs++;
    		}
    		
    		if (validURLs == 10) {
    			break;
    		}
    	}
    	
    	assert validURLs == 10 : validURLs;
    }

    @Test
    public void testGetValidMemberWorlds() {
        Map<Short, WorldModel> worldMap = this.filter.getMemberWorlds();
        // Member tests accept 55 or more worlds, unlike the free tests, which need more than 65.
        assert worldMap.keySet().size() >= 55 : worldMap.keySet().size();
        assert worldMap.containsKey((short) 2);
        assert worldMap.containsKey((short) 77);
        assert worldMap.containsKey((short) 98);
        assert worldMap.containsKey((short) 116);
        assert worldMap.containsKey((short) 132);
    }
    
    @Test
    public void testGetInvalidMemberWorlds() {
        Map<Short, WorldModel> worldMap = this.filter.getMemberWorlds();
        assert worldMap.keySet().size() >= 55 : worldMap.keySet().size();
        assert !worldMap.containsKey((short) 49);
        assert !worldMap.containsKey((short) 94);
    }
    
    @Test
    public void testGetMemberWorldPopulation() {
    	Map<Short, WorldModel> worldMap = this.filter.getMemberWorlds();
    	assert worldMap.keySet().size() >= 55 : worldMap.keySet().size();
    	
    	// Same range rule as the free population test: status 0 with a count up to 2000, or the
    	// 2000 fallback, passes; status 1 gives -1 and fails.
    	WorldModel model = worldMap.get((short) 98);
    	assert model.getPlayerCount() >= 0 && model.getPlayerCount() <= 2000 : model.getPlayerCount();
    }
    
    @Test
    public void testGetMemberWorldCities() {
    	Map<Short, WorldModel> worldMap = this.filter.getMemberWorlds();
    	assert worldMap.keySet().size() >= 55 : worldMap.keySet().size();
    	// Location IDs 7, 3 and 17 map to "US East 2", "UK 2" and "Canada West" in getCityName.
    	WorldModel model = worldMap.get((short) 44);
    	Assert.assertEquals("US East 2", model.getCity());
    	model = worldMap.get((short) 83);
    	Assert.assertEquals("UK 2", model.getCity());
    	model = worldMap.get((short) 130);
    	Assert.assertEquals("Canada West", model.getCity());
    }
    
    @Test
    public void testGetMemberWorldURLs() {
    	Map<Short, WorldModel> worldMap = this.filter.getMemberWorlds();
    	assert worldMap.keySet().size() >= 55 : worldMap.keySet().size();
    	
    	int validURLs = 0;
    	
    	// Walks the worlds in ascending ID order from the backing TreeMap and stops at the tenth
    	// one with a URL, so it passes whenever at least 10 member worlds have a non-empty prefix.
    	for (Map.Entry<Short, WorldModel> entry : worldMap.entrySet()) {
    		WorldModel worldModel = entry.getValue();
    		
    		if (worldModel.getURL() != null) {
    			validURLs++;
    		}
    		
    		if (validURLs == 10) {
    			break;
    		}
    	}
    	
    	Assert.assertEquals(10, validURLs);
    }
}

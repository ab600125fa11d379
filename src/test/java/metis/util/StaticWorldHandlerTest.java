/*
 * Parses the bundled worlds.xml with StaticWorldHandler before each test and checks that worlds
 * land in the free or member map by their p2p flag. The last two tests compare each static world
 * with the map from WorldsController.getInstance, requiring the same ID and city.
 */
package metis.util;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import metis.model.WorldModel;

import org.junit.Before;
import org.junit.Test;

/**
 * A test class for the StaticWorldHandler, which will parse the worlds.xml file.
 *
 */
public class StaticWorldHandlerTest {

  private StaticWorldHandler handler;

  @Before
  public void testProcess() throws Exception {
    InputStream is = null;

    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

      handler = new StaticWorldHandler();
      is = cl.getResourceAsStream("config/worlds.xml");
      // Any failure, including the SAXException thrown for a world with an empty URL, is rethrown
      // as an AssertionError so every test fails on a bad setup.
      parser.parse(is,handler);
    } catch ( Exception ex ) {
      throw new AssertionError(ex.getMessage(), ex);
    } finally {
      // The stream stays null if the exception came before it was opened or the resource was not
      // found, hence the check before closing.
      if ( is != null )
        is.close();
    }
  }

  @Test
  public void testGetValidFreeWorlds() {
    Map<Short,WorldModel> worldMap = handler.getFreeWorlds();
    // Plain asserts like these only run when the JVM enables assertions.
    assert worldMap.keySet().size() > 65;
    assert worldMap.containsKey((short)1);
    assert worldMap.containsKey((short)49);
    assert worldMap.containsKey((short)57);
    assert worldMap.containsKey((short)74);
    assert worldMap.containsKey((short)128);
  }

  @Test
  public void testGetInvalidFreeWorlds() {
    Map<Short,WorldModel> worldMap = handler.getFreeWorlds();
    assert worldMap.keySet().size() > 65;

    assert !worldMap.containsKey((short)44);
    assert !worldMap.containsKey((short)111);
  }

  @Test
  public void testGetValidMemberWorlds() {
    Map<Short,WorldModel> worldMap = handler.getMemberWorlds();
    assert worldMap.keySet().size() > 60;
    assert worldMap.containsKey((short)2);
    assert worldMap.containsKey((short)77);
    assert worldMap.containsKey((short)98);
    assert worldMap.containsKey((short)116);
    assert worldMap.containsKey((short)132);
  }

  @Test
  public void testGetInvalidMemberWorlds() {
    Map<Short,WorldModel> worldMap = handler.getMemberWorlds();
    assert worldMap.keySet().size() > 60;

    // World 49 is expected in the free map, and each world goes into only one map by its p2p flag,
    // so it must be absent here.
    assert !worldMap.containsKey((short)49);
    assert !worldMap.containsKey((short)94);
  }

  @Test
  public void testCheckFreeWorldNames() throws Exception {
    WorldsController wc = WorldsController.getInstance();
    Map<Short,WorldModel> dynamicMap = wc.getFreeWorlds();
    Map<Short,WorldModel> staticMap = handler.getFreeWorlds();

    for ( Map.Entry<Short,WorldModel> entry : staticMap.entrySet() ) {
      Short key = entry.getKey();

      // Every static ID must also exist in the dynamic map, and the cities must match; the failure
      // message shows the dynamic world's ID and city.
      assert dynamicMap.containsKey(key) : key;
      WorldModel dynamicWorld = dynamicMap.get(key);
      WorldModel staticWorld = entry.getValue();

      assert dynamicWorld.getCity().equals(staticWorld.getCity()) :
             dynamicWorld.getId() + ": " + dynamicWorld.getCity();
    }
  }

  @Test
  public void testCheckMembersWorldNames() throws Exception {
    WorldsController wc = WorldsController.getInstance();
    Map<Short,WorldModel> dynamicMap = wc.getMemberWorlds();
    Map<Short,WorldModel> staticMap = handler.getMemberWorlds();

    for ( Map.Entry<Short,WorldModel> entry : staticMap.entrySet() ) {
      Short key = entry.getKey();

      assert dynamicMap.containsKey(key) : key;
      WorldModel dynamicWorld = dynamicMap.get(key);
      WorldModel staticWorld = entry.getValue();

      assert dynamicWorld.getCity().equals(staticWorld.getCity()) : 
             dynamicWorld.getId() + ": " + dynamicWorld.getCity();
    }
  }
}

/*
 * With static worlds on, the controller refreshes from config/worlds.xml, and the test checks a
 * known free world and a known members world. Player counts stay zero in this mode. The finally
 * block turns static worlds off and refreshes again.
 */
package metis.util;

import metis.model.ConfigurationModel;
import metis.model.WorldModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * The worlds, from the world list or, with static worlds set, from config/worlds.xml.
 */
public class WorldsControllerTest {

	@Test
	public void testStaticWorlds() throws Exception {
		// The test changes the model that getConfiguration returns, and expects refresh to pick up
		// the flag.
		ConfigurationModel config = ConfigurationUtil.getConfiguration();
		config.setUseStaticWorlds(true);
		WorldsController worlds = WorldsController.getInstance();
		try {
			worlds.refresh();
			WorldModel world = worlds.getWorld((short) 118);
			Assert.assertEquals("Sweden", world.getCity());
			Assert.assertEquals("http://world118.runescape.com/", world.getURL());
			// The static list carries no player counts.
			assert world.getPlayerCount() == 0 : world.getPlayerCount();
			assert !worlds.isMembersWorld((short) 118);
			assert worlds.isMembersWorld((short) 2);
			assert worlds.getFreeWorlds().size() > 65 : worlds.getFreeWorlds().size();
			assert worlds.getMemberWorlds().size() > 60 : worlds.getMemberWorlds().size();
		}
		finally {
			// Leave the worlds as the live list gives them.
			config.setUseStaticWorlds(false);
			// Emptying both lists before the refresh keeps static entries from staying in them.
			worlds.getFreeWorlds().clear();
			worlds.getMemberWorlds().clear();
			worlds.refresh();
		}
	}

	@Test
	public void testGetInstance() throws Exception {
		WorldsController controller = WorldsController.getInstance();
		// The best free and members worlds come from whatever the controller last loaded.
		WorldModel free = controller.getBestFreeWorld();
		WorldModel members = controller.getBestMembersWorld();
		Assert.assertFalse(free.isMembers());
		Assert.assertTrue(members.isMembers());
	}
}

/*
 * Tests WorldModel's getters on a free and a members world, and checks that ordering, equality and
 * hash codes depend on the world ID alone.
 */
package metis.model;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class WorldModelTest {
	
	private WorldModel freeModel;
	private WorldModel membersModel;
	
	@Before
	public void setUp() {
		freeModel = new WorldModel((short) 1, false, "free_city", (short) 1999, "theme1", "free_url");
		membersModel = new WorldModel((short) 2, true, "members_city", (short) 2000, "theme2", "members_url");
	}
	
	@Test
	public void testGetId() {
		// These use the Java assert keyword, which checks only when the JVM runs with -ea; the
		// value after the colon is the failure message.
		assert(1 == freeModel.getId()) : freeModel.getId();
		assert(2 == membersModel.getId()) : membersModel.getId();
	}
	
	@Test
	public void testIsMembers() {
		assert(!freeModel.isMembers());
		assert(membersModel.isMembers());
	}
	
	@Test
	public void testGetCity() {
		Assert.assertEquals("free_city", freeModel.getCity());
		Assert.assertEquals("members_city", membersModel.getCity());
	}
	
	@Test
	public void testGetTheme() {
		Assert.assertEquals("theme1", freeModel.getTheme());
		Assert.assertEquals("theme2", membersModel.getTheme());
	}
	
	@Test
	public void testGetPlayerCount() {
		assert(1999 == freeModel.getPlayerCount()) : freeModel.getPlayerCount();
		assert(2000 == membersModel.getPlayerCount()) : membersModel.getPlayerCount();
	}

	@Test
	public void testGetURL() {
		Assert.assertEquals("free_url", freeModel.getURL());
		Assert.assertEquals("members_url", membersModel.getURL());
	}

	@Test
	public void testCompareTo() {
		// Worlds order by ID, so world 1 sorts before world 2.
		assert(freeModel.compareTo(membersModel) < 0);
		assert(membersModel.compareTo(freeModel) > 0);
		assert(freeModel.compareTo(freeModel) == 0);
	}

	@Test
	public void testRefreshedWorldHashesAlike() {
		// Only the player count differs from freeModel, so with equals and hashCode both built
		// from the ID, the two must match.
		WorldModel refreshed = new WorldModel((short) 1, false, "free_city", (short) 1500, "theme1", "free_url");

		assert(freeModel.equals(refreshed));
		assert(freeModel.hashCode() == refreshed.hashCode());
	}

}

/*
 * Writes a skill plan file that breaks off partway through its second player, and resets the
 * cached controller so that it reads that file. The test then checks that the first player's plan
 * was read, and that after a save the original bytes are kept in a .bak file beside it.
 */
package metis.util;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import metis.Constants;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the skill planner's plan file.
 */
public class SkillPlannerControllerTest {

	@Test
	public void testUnreadableFileIsKept() throws Exception {
		// Clearing this private static field makes getInstance read the plan file again.
		Field instance = SkillPlannerController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		File file = new File(Constants.METIS_DIR, "config/skillplan.xml");
		File kept = new File(file.getPath() + ".bak");
		file.getParentFile().mkdirs();
		// The second player's skill element ends partway through an attribute name.
		byte[] plans = ("<metis-skills><player name=\"Zezima\"><skill name=\"Attack\" start=\"90\" target=\"99\"/>"
			+ "</player><player name=\"Lynx\"><skill name=\"Mining\" start=\"80\" targ").getBytes("UTF-8");
		Files.write(file.toPath(), plans);
		try {
			instance.set(null, null);
			SkillPlannerController controller = SkillPlannerController.getInstance();
			Assert.assertNotNull(controller.getSkillPlan("Zezima", "Attack"));
			controller.saveSkills();
			// the plans past the fault are still on disk
			Assert.assertArrayEquals(plans, Files.readAllBytes(kept.toPath()));
		}
		finally {
			file.delete();
			kept.delete();
			instance.set(null, null);
		}
	}
}

/*
 * Parses the bundled Cooking skill file with SkillHandler before each test, then checks the
 * resulting model's name, free status and group counts.
 */
package metis.util;

import metis.model.SkillModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This tests the skill handler.
 *
 */
public class SkillHandlerTest {

   /* the test handler. */
   private SkillHandler handler;

   @Before
   public void testProcess() throws Exception {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();

      handler = new SkillHandler();
      handler.parse(cl.getResourceAsStream("data/Cooking.xml"));
   }

   /**
    * Test of getSkillModel method, of class SkillHandler.
    */
   @Test
   public void testGetSkillModel() {
      SkillModel model = handler.getSkillModel();

      SkillModel.Group[] allGroups = model.getGroups();
      Assert.assertEquals("Cooking",model.getName());
      assert !model.isMembers();
      // Plain assert lines only run when the JVM enables assertions with -ea, while
      // Assert.assertEquals always runs.
      assert allGroups.length > 11 : allGroups.length;

      assert model.getGroups(false).length > 6 : model.getGroups(false).length;
   }
    
}

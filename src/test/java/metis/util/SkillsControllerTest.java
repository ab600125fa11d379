/*
 * Checks SkillsController.getSkills against the 18 bundled skill files, with and without members
 * skills.
 */
package metis.util;

import metis.model.SkillModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * This test class simply tests the getSkills() method of the 
 * SkillsController POJO. 
 *
 */
public class SkillsControllerTest {

  @Test
  public void testGetAllSkills() throws Exception {

    SkillModel[] skills = SkillsController.getSkills();
    assert skills.length == 18 : skills.length;
    // getSkills returns its TreeSet in SkillModel's ordering, not file order, so this expects
    // Crafting fourth.
    Assert.assertEquals("Crafting",skills[3].getName());
  }


  @Test
  public void testGetMemberSkills() throws Exception {

    SkillModel[] skills = SkillsController.getSkills();
    skills = SkillsController.getSkills(true);
    assert skills.length == 18 : skills.length;
    Assert.assertEquals("Agility",skills[0].getName());

  }

  @Test
  public void testGetFreeSkills() throws Exception {

    SkillModel[] skills = SkillsController.getSkills(false);
    // getSkills(false) drops every members skill, so 10 of the 18 are expected to remain.
    assert skills.length == 10 : skills.length;
    Assert.assertEquals("Cooking",skills[0].getName());
   
  }
}

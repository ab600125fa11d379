package metis.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test cases for {@link SkillGuidesController}.
 * 
 */
public class SkillGuidesControllerTest
{

    /**
     * Test reading the free and members' skill guides through the configured filter.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testNewInstance() throws Exception
    {
        // newInstance loads the guides through the factory, so the filter class must be set before
        // it.
        System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, RuneHQSkillGuideFilter.class.getName());

        SkillGuidesController controller = SkillGuidesController.newInstance();

        Assert.assertFalse(controller.getSkillGuide("Mining").isMembers());
        Assert.assertTrue(controller.getSkillGuide("Agility").isMembers());

        // a refresh that fails keeps the skill guides loaded before
        System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, "metis.util.NoSuchSkillGuideFilter");
        try
        {
            // There is no catch, so refresh must swallow the bad class; a throw fails the test.
            controller.refresh();
        }
        finally
        {
            // Put back a real class so later tests can build a filter.
            System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, RuneHQSkillGuideFilter.class.getName());
        }
        Assert.assertFalse(controller.getSkillGuide("Mining").isMembers());
    }

}

/*
 * Checks that the factory is one shared instance and that createSkillGuideFilter builds the class
 * named by the system property. Each create test sets the property itself, since it is JVM-wide
 * and stays set for later tests; because the factory caches filters by class name, a repeated name
 * returns the cached filter after a reset.
 */
package metis.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the SkillGuideFilterFactory.
 */
public class SkillGuideFilterFactoryTest {

    /**
     * Tests the getInstance method.
     */
    @Test
    public void testGetInstance() {
        SkillGuideFilterFactory instance = SkillGuideFilterFactory.getInstance();
        // Two calls must return the same instance, as getInstance creates it only once.
        Assert.assertEquals(instance, SkillGuideFilterFactory.getInstance());
    }

    /**
     * Tests the createSkillGuideFilter method for the TipItSkillGuideFilter class.
     * @throws Exception
     */
    @Test
    public void testCreateTipItSkillGuideFilter() throws Exception {
        SkillGuideFilterFactory instance = SkillGuideFilterFactory.getInstance();
        System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, TipItSkillGuideFilter.class.getName());
        // The returned filter's class must match the name just set; the failure message shows the
        // class actually returned.
        ISkillGuideFilter filter = instance.createSkillGuideFilter();
        assert filter instanceof TipItSkillGuideFilter : filter.getClass().getName();
    }

    /**
     * Tests the createSkillGuideFilter method for the RuneHQSkillGuideFilter class.
     * @throws Exception
     */
    @Test
    public void testCreateRuneHQSkillGuideFilter() throws Exception {
        SkillGuideFilterFactory instance = SkillGuideFilterFactory.getInstance();
        System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, RuneHQSkillGuideFilter.class.getName());
        ISkillGuideFilter filter = instance.createSkillGuideFilter();
        assert filter instanceof RuneHQSkillGuideFilter : filter.getClass().getName();
    }
    
    /**
     * Tests the createSkillGuideFilter method for the RunevillageSkillGuideFilter class.
     * @throws Exception
     */
    @Test
    public void testCreateRunevillageSkillGuideFilter() throws Exception {
        SkillGuideFilterFactory instance = SkillGuideFilterFactory.getInstance();
        System.setProperty(SkillGuideFilterFactory.SKILL_GUIDE_FILTER_CLASS, RunevillageSkillGuideFilter.class.getName());
        ISkillGuideFilter filter = instance.createSkillGuideFilter();
        assert filter instanceof RunevillageSkillGuideFilter : filter.getClass().getName();    	
    }
}

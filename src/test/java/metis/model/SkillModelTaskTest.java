/*
 * Unit tests for SkillModel.Task's getters and its ordering, which uses level, then xp, then name.
 */
package metis.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SkillModelTaskTest {

    private SkillModel.Task freeTask;
    private SkillModel.Task memberTask;
    
    @Before
    public void setUp() {
        freeTask = new SkillModel.Task("free", (short)5, 10.5f, false);
        memberTask = new SkillModel.Task("members", (short)85, 99.9f, true);
    }
    
    @Test
    public void testGetName() {
        assertEquals("free", freeTask.getName());
        assertEquals("members", memberTask.getName());
    }

    @Test
    public void testGetLevel() {
        assert 5 == freeTask.getLevel() : (int)freeTask.getLevel();
        assert 85 == memberTask.getLevel() : (int)memberTask.getLevel();
    }

    @Test
    public void testGetXP() {
        // Exact float equality holds because getXP returns the very value passed in, not one
        // computed from it.
        assert 10.5f == freeTask.getXP() : freeTask.getXP();
        assert 99.9f == memberTask.getXP() : memberTask.getXP();
    }

    @Test
    public void testIsMembers() {
        assert !freeTask.isMembers();
        assert memberTask.isMembers();
    }

    @Test
    public void testCompareTo() {
        // Each task differs from freeTask (5, 10.5, "free") in one key: level 10, xp 15.5, or name
        // "my_free". So each line below tests one tie-break step.
        SkillModel.Task lvlTask = new SkillModel.Task("free", (short)10, 10.5f, false);
        SkillModel.Task xpTask = new SkillModel.Task("free", (short)5, 15.5f, false);
        SkillModel.Task nameTask = new SkillModel.Task("my_free", (short)5, 10.5f, false);
                
        assert freeTask.compareTo(freeTask) == 0;
        // Level 5 against level 85 settles it before xp or name are looked at.
        assert freeTask.compareTo(memberTask) < 0;
        assert memberTask.compareTo(freeTask) > 0;
        assert freeTask.compareTo(lvlTask) < 0;
        assert xpTask.compareTo(freeTask) > 0;
        // Level and xp tie, so "free" against "my_free" decides, and 'f' < 'm' gives a negative
        // result.
        assert freeTask.compareTo(nameTask) < 0;
    }

}

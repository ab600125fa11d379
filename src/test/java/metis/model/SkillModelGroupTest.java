/*
 * Unit tests for SkillModel.Group: its getters, its name ordering, and its equality, which also
 * weighs the members flag.
 */
package metis.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SkillModelGroupTest {

    private SkillModel.Group freeGroup;
    private SkillModel.Group membersGroup;
   
    @Before
    public void setUp() {
        freeGroup = new SkillModel.Group("free", false);
        membersGroup = new SkillModel.Group("members", true);
    }
    
    @Test
    public void testGetName() {
        assertEquals("free", freeGroup.getName());
        assertEquals("members", membersGroup.getName());
    }

    @Test
    public void testIsMembers() {
        assert !freeGroup.isMembers();
        assert membersGroup.isMembers();
    }

    @Test
    public void testToString() {
        assertEquals("free", freeGroup.toString());
        assertEquals("members", membersGroup.toString());
    }

    @Test
    public void testCompareTo() {
        // "free" sorts before "members" as Strings, and the flag plays no part here.
        assert freeGroup.compareTo(membersGroup) < 0;
        assert freeGroup.compareTo(freeGroup) == 0;
        assert membersGroup.compareTo(freeGroup) > 0;
    }

    @Test
    public void testEqualsObject() {
        assertEquals(freeGroup, freeGroup);
        assert !freeGroup.equals(membersGroup);
        // A non-Group argument must give false rather than a cast error.
        assert !membersGroup.equals(new Object());
        // Same name with a different flag: compareTo would give 0, but equals must be false
        // because it also compares the flag.
        assert !freeGroup.equals(new SkillModel.Group("free", true));
    }

}

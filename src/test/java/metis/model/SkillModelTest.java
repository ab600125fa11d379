/*
 * Unit tests for SkillModel. Before each test three skills are built, and one of them,
 * groupTaskSkill, gets a free group and a members group with two tasks each. The tests then read
 * tasks per group, all tasks merged, and the group list with and without members groups. Plain
 * assert lines take effect only when JVM assertions are enabled.
 */
package metis.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class SkillModelTest {
    
    private SkillModel freeSkill;
    private SkillModel memberSkill;
    private SkillModel groupTaskSkill;
    private SkillModel.Group freeGroup;
    private SkillModel.Group memberGroup;
    private SkillModel.Task freeTask1;
    private SkillModel.Task freeTask2;
    private SkillModel.Task memberTask1;
    private SkillModel.Task memberTask2;
   
    @Before
    public void setUp() {
        freeSkill = new SkillModel("free", false);
        memberSkill = new SkillModel("member", true);
        // The only skill given tasks; freeSkill and memberSkill serve the name, flag and ordering
        // tests.
        groupTaskSkill = new SkillModel("groups", true);
        freeGroup = new SkillModel.Group("freeGroup", false);
        memberGroup = new SkillModel.Group("memberGroup", true);
        freeTask1 = new SkillModel.Task("freeTask1", (short)1, 1.0f, false);
        freeTask2 = new SkillModel.Task("freeTask2", (short)2, 2.0f, false);
        // Members tasks sit at levels 100 and 200, so in merged Task order they follow both free
        // tasks.
        memberTask1 = new SkillModel.Task("memberTask1", (short)100, 100.0f, true);
        memberTask2 = new SkillModel.Task("memberTask2", (short)200, 200.0f, true);
        
        List<SkillModel.Task> tasks = new LinkedList<SkillModel.Task>();
        tasks.add(freeTask1);
        tasks.add(freeTask2);
        groupTaskSkill.setTasks(freeGroup, tasks);
        
        // A fresh list is needed because setTasks keeps the list it is given; adding to the first
        // list would change freeGroup's tasks as well.
        tasks = new LinkedList<SkillModel.Task>();
        tasks.add(memberTask1);
        tasks.add(memberTask2);
        groupTaskSkill.setTasks(memberGroup, tasks);
    }
    
    @Test
    public void testGetName() {
        assertEquals("free", freeSkill.getName());
        assertEquals("member", memberSkill.getName());
    }

    @Test
    public void testIsMembers() {
        assert !freeSkill.isMembers();
        assert memberSkill.isMembers();
    }

    @Test
    public void testGetTasks() {
        // getTasks hands back the list stored in setUp, so the insertion order freeTask1,
        // freeTask2 holds.
        List<SkillModel.Task> list = groupTaskSkill.getTasks(freeGroup);
        assertNotNull(list);
        assert 2 == list.size() : list.size();
        
        assertEquals(list.get(0), freeTask1);
        assertEquals(list.get(1), freeTask2);
    }
    
    @Test
    public void testGetAllTasks() {
        // Checks the size, and that each returned task is one of the four by removing it from the
        // set as it is seen; the sorted order itself is not asserted.
        List<SkillModel.Task> list = groupTaskSkill.getAllTasks();
        assert 4 == list.size() : list.size();
        
        Set<SkillModel.Task> tasks = new HashSet<SkillModel.Task>();
        tasks.add(freeTask1);
        tasks.add(freeTask2);
        tasks.add(memberTask1);
        tasks.add(memberTask2);
        
        for (SkillModel.Task task : list) {
            assert tasks.remove(task);
        }
    }

    @Test
    public void testGetGroups() {
        // Expects All at index 0, then the two real groups, matched by Group equals including the
        // flag.
        SkillModel.Group[] groups = groupTaskSkill.getGroups();
        assert 3 == groups.length : groups.length;
        // ALL_GROUP is package-private, and the test reaches it by sitting in the same package.
        assertEquals(SkillModel.ALL_GROUP, groups[0]);
        
        Set<SkillModel.Group> groupSet = new HashSet<SkillModel.Group>();
        groupSet.add(freeGroup);
        groupSet.add(memberGroup);
        
        for (int i = 1; i < groups.length; ++i) {
            assert groupSet.remove(groups[i]);
        }
    }

    @Test
    public void testGetGroupsBoolean() {
        SkillModel.Group[] groups = groupTaskSkill.getGroups(true);
        assert 3 == groups.length : groups.length;
        assertEquals(SkillModel.ALL_GROUP, groups[0]);
        
        Set<SkillModel.Group> groupSet = new HashSet<SkillModel.Group>();
        groupSet.add(freeGroup);
        groupSet.add(memberGroup);
        
        for (int i = 1; i < groups.length; ++i) {
            assert groupSet.remove(groups[i]);
        }
        
        // With members groups left out, only freeGroup remains, still preceded by All.
        groups = groupTaskSkill.getGroups(false);
        assert groups.length == 2 : groups.length;
        assertEquals(SkillModel.ALL_GROUP, groups[0]);
        assertEquals(freeGroup, groups[1]);
    }

    @Test
    public void testCompareTo() {
        // "free" < "member" as Strings, so skill ordering follows the name.
        assert freeSkill.compareTo(memberSkill) < 0;
        assert freeSkill.compareTo(freeSkill) == 0;
        assert memberSkill.compareTo(freeSkill) > 0;
    }
    
    @Test
    public void testToString() {
        assertEquals("free", freeSkill.toString());
        assertEquals("member", memberSkill.toString());
    }

}

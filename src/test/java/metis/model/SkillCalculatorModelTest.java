/*
 * Unit tests for SkillCalculatorModel, built on one free task at level 1 and one members task at
 * level 2, with counts 10 and 20. They check the getters, the locale-formatted count and the
 * task-based ordering, and that the count takes no part in equality or hashing.
 */
package metis.model;

import static org.junit.Assert.assertEquals;

import java.text.NumberFormat;

import org.junit.Before;
import org.junit.Test;

public class SkillCalculatorModelTest {

    SkillCalculatorModel freeCalcModel;
    SkillCalculatorModel memberCalcModel;
    SkillModel.Task freeTask;
    SkillModel.Task memberTask;
    
    @Before
    public void setUp() {
        freeTask = new SkillModel.Task("free_task", (short)1, 1.0f, false);
        memberTask = new SkillModel.Task("member_task", (short)2, 2.0f, true);
        freeCalcModel = new SkillCalculatorModel(freeTask, 10);
        memberCalcModel = new SkillCalculatorModel(memberTask, 20);
    }
    
    @Test
    public void testGetTask() {
        assertEquals(freeTask, freeCalcModel.getTask());
        assertEquals(memberTask, memberCalcModel.getTask());
    }

    @Test
    public void testGetCount() {
        assert freeCalcModel.getCount() == 10 : freeCalcModel.getCount();
        assert memberCalcModel.getCount() == 20 : memberCalcModel.getCount();
    }

    @Test
    public void testGetCountStr() {
        NumberFormat formatter = NumberFormat.getInstance();
        // Builds the expected text with the same default-locale formatter, so the test passes
        // under any locale.
        assertEquals(freeCalcModel.getCountStr(), formatter.format(10));
        assertEquals(memberCalcModel.getCountStr(), formatter.format(20));
    }

    @Test
    public void testCompareTo() {
        // Ordering defers to the tasks, and level 1 against level 2 gives a negative result.
        assert freeCalcModel.compareTo(memberCalcModel) < 0;
        assert freeCalcModel.compareTo(freeCalcModel) == 0;
        assert memberCalcModel.compareTo(freeCalcModel) > 0;
    }

    @Test
    public void testSameTaskHashesAlike() {
        // The same task with count 11 instead of 10 must still be equal and hash alike.
        SkillCalculatorModel moreOfTheTask = new SkillCalculatorModel(freeTask, 11);

        assert moreOfTheTask.equals(freeCalcModel);
        assert moreOfTheTask.hashCode() == freeCalcModel.hashCode();
    }

}

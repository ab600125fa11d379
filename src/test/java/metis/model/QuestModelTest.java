/*
 * Unit tests for QuestModel's getters and name ordering, run against three fixtures rebuilt before
 * each test, one per difficulty constant. The plain assert checks take effect only when assertions
 * are enabled in the JVM.
 */
package metis.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class QuestModelTest {
    
    private QuestModel easyModel;
    private QuestModel mediumModel;
    private QuestModel hardModel;
    
    @Before
    public void setUp() {
        // Only the medium quest is a members quest, and points 1 to 3 give each getter a distinct
        // value to check.
        easyModel = new QuestModel("easy", "Easy", false, "easy_url", (short)1);
        mediumModel = new QuestModel("medium", "Medium", true, "medium_url", (short)2);
        hardModel = new QuestModel("hard", "Hard", false, "hard_url", (short)3);
    }

    @Test
    public void testGetDifficulty() {
        assertEquals(QuestModel.EASY, easyModel.getDifficulty());
        assertEquals(QuestModel.MEDIUM, mediumModel.getDifficulty());
        assertEquals(QuestModel.HARD, hardModel.getDifficulty());
        // Negative check that one fixture does not report another fixture's value.
        assert !QuestModel.EASY.equals(hardModel.getDifficulty());
    }

    @Test
    public void testGetName() {
        assertEquals("easy", easyModel.getName());
        assertEquals("medium", mediumModel.getName());
        assertEquals("hard", hardModel.getName());
        assert !"easy".equals(hardModel.getName());
    }

    @Test
    public void testGetURL() {
        assertEquals("easy_url", easyModel.getURL());
        assertEquals("medium_url", mediumModel.getURL());
        assertEquals("hard_url", hardModel.getURL());
        assert !"easy_url".equals(hardModel.getURL());
    }

    @Test
    public void testGetPoints() {
        // The message after the colon casts the short to int, so a failure prints the number.
        assert 1 == easyModel.getPoints() : (int)easyModel.getPoints();
        assert 2 == mediumModel.getPoints() : (int)mediumModel.getPoints();
        assert 3 == hardModel.getPoints() : (int)hardModel.getPoints();
    }

    @Test
    public void testIsMembers() {
        assert !easyModel.isMembers();
        assert mediumModel.isMembers();
        assert !hardModel.isMembers();
    }

    @Test
    public void testCompareTo() {
        // Names order as Strings: "easy" < "medium" since 'e' < 'm', and "medium" > "hard" since
        // 'm' > 'h'.
        assert easyModel.compareTo(mediumModel) < 0;
        assert mediumModel.compareTo(hardModel) > 0;
        assert hardModel.compareTo(hardModel) == 0;
    }

    @Test
    public void testToString() {
        assertEquals("easy", easyModel.toString());
        assertEquals("medium", mediumModel.toString());
        assertEquals("hard", hardModel.toString());
        assert !"easy".equals(hardModel.toString());
    }
}

/*
 * Checks RunevillageQuestFilter against the live quest page, except for the address test, which
 * needs no network. Each live test parses the fetched page, runs process and inspects the free or
 * member list; counts and named quests depend on the page's current content, and assert statements
 * only run with assertions enabled.
 */
package metis.util;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import metis.model.QuestModel;

import org.htmlparser.Parser;
import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the RunevillageQuestFilter.
 */
public class RunevillageQuestFilterTest {

    /**
     * Tests the first sanity-test of the process method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testProcess() throws Exception {
        IQuestFilter filter = new RunevillageQuestFilter();
        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        // Only checks that parsing the live page raises no exception.
        filter.process(htmlParser.parse(null));
    }

    /**
     * Tests the getQuestGuidesURL method.
     */
    @Test
    public void testGetQuestGuidesURL() {
        Assert.assertEquals("http://www.runevillage.com/rsquests.php",
            new RunevillageQuestFilter().getQuestGuidesURL());
    }

    /**
     * Tests the getFreeQuests method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testGetFreeQuests() throws Exception {
        IQuestFilter filter = new RunevillageQuestFilter();
        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        filter.process(htmlParser.parse(null));
        // Get the list of free quests
        List<QuestModel> list = filter.getFreeQuests();
        // An exact count, so any free quest added to or removed from the page fails this.
        assert 18 == list.size() : list.size();
        // Test one quest
        boolean found = false;
        for (QuestModel model : list) {
            // One known free quest must come out of its row as Easy, with 1 quest point and a
            // non-null URL.
            if ("Rune Mysteries".equals(model.getName())) {
                found = true;
                Assert.assertEquals("Easy", model.getDifficulty());
                assert 1 == model.getPoints() : model.getPoints();
                Assert.assertNotNull(model.getURL());
                break;
            }
        }
        // Fails if the quest was not in the free list at all, since the loop alone passes over a
        // missing name silently.
        assert found;
    }

    /**
     * Tests the getMemberQuests method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testGetMembersQuests() throws Exception {
        IQuestFilter filter = new RunevillageQuestFilter();
        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        filter.process(htmlParser.parse(null));
        // Get the list of member quests
        List<QuestModel> list = filter.getMemberQuests();
        // A lower bound, so members' quests added to the page keep the test passing.
        assert list.size() >= 89 : list.size();
        // Test one quest
        boolean found = false;
        for (QuestModel model : list) {
            if ("One Small Favour".equals(model.getName())) {
                found = true;
                Assert.assertEquals("Hard", model.getDifficulty());
                // Two points here shows the QP number was parsed rather than left at the default
                // of 1.
                assert 2 == model.getPoints() : model.getPoints();
                Assert.assertNotNull(model.getURL());
                break;
            }
        }
        assert found;
    }

    /**
     * Tests the reset method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testReset() throws Exception {
        IQuestFilter filter = new RunevillageQuestFilter();
        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        filter.process(htmlParser.parse(null));
        // Reset
        filter.reset();
        assert 0 == filter.getFreeQuests().size() : filter.getFreeQuests().size();
        assert 0 == filter.getMemberQuests().size() : filter.getMemberQuests().size();
    }

}

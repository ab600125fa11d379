/*
 * Tests RuneHQQuestFilter against the live RuneHQ page, so every parsing test needs network access
 * and is bounded by a 60 second timeout. Each test builds its own filter and parses a fresh
 * download, so no state carries between tests. The expected counts and quest details depend on the
 * page's current content.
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
 * Unit test cases for {@link RuneHQQuestFilter}.
 * 
 */
public class RuneHQQuestFilterTest
{

    /**
     * Test other failures from simple calls.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test(timeout = 60000)
    public void testProcess() throws Exception
    {
        IQuestFilter filter = new RuneHQQuestFilter();

        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);

        // Passes when process throws nothing; a missing "sitetable" table would raise
        // MetisParseException and fail the test.
        filter.process(htmlParser.parse(null));
    }

    /**
     * Test getting the URL for the quest guides.
     */
    @Test
    public void testGetQuestGuidesURL()
    {
        // The URL is set in the constructor, so no network call or processing is needed for this
        // check.
        Assert.assertEquals("http://www.runehq.com/RHQQuests.php",
                (new RuneHQQuestFilter()).getQuestGuidesURL());
    }

    /**
     * Test parsing the free quests.
     * 
     * @throws Exception
     *             if there are errors
     */
    @Test(timeout = 60000)
    public void testGetFreeQuests() throws Exception
    {
        IQuestFilter filter = new RuneHQQuestFilter();

        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);

        filter.process(htmlParser.parse(null));

        List<QuestModel> list = filter.getFreeQuests();

        // Exact count of 18 free quests; a change on the site breaks this even if parsing still
        // works.
        assert (list.size() == 18) : list.size();

        boolean foundQuest = false;

        for (QuestModel model : list)
        {
            // The name is the trimmed link text from the first cell, so it must match the page
            // wording exactly, including the "Quest" suffix.
            if ("Rune Mysteries Quest".equals(model.getName()))
            {
                foundQuest = true;

                Assert.assertEquals("Easy", model.getDifficulty());
                // Points come from the fourth cell; a value of 1 would also result if that cell
                // failed to parse, since 1 is the default.
                assert (1 == model.getPoints()) : model.getPoints();
                Assert.assertNotNull(model.getURL());

                break;
            }
        }

        assert (foundQuest == true);
    }

    /**
     * Test parsing the members' quests.
     * 
     * @throws Exception
     *             if there are errors
     */
    @Test(timeout = 60000)
    public void testGetMemberQuests() throws Exception
    {
        IQuestFilter filter = new RuneHQQuestFilter();

        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);

        filter.process(htmlParser.parse(null));

        List<QuestModel> list = filter.getMemberQuests();

        // A lower bound rather than an exact count, so newly added members' quests keep the test
        // passing.
        assert (list.size() >= 90) : list.size();

        boolean foundQuest = false;

        for (QuestModel model : list)
        {
            if ("Legends Quest".equals(model.getName()))
            {
                foundQuest = true;

                // "Hard" is expected because the filter maps both "Experienced" and "Master" to
                // it.
                Assert.assertEquals("Hard", model.getDifficulty());
                assert (4 == model.getPoints()) : model.getPoints();
                Assert.assertNotNull(model.getURL());

                break;
            }
        }

        Assert.assertTrue(foundQuest);
    }

    /**
     * Test reseting the filter class.
     * 
     * @throws Exception
     *             if there are errors
     */
    @Test(timeout = 60000)
    public void testReset() throws Exception
    {
        IQuestFilter filter = new RuneHQQuestFilter();

        URL url = new URL(filter.getQuestGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);

        filter.process(htmlParser.parse(null));

        // After reset both lists must be empty, so a filter reused by the factory starts without
        // quests from an earlier run.
        filter.reset();

        assert (0 == filter.getFreeQuests().size()) : filter.getFreeQuests().size();
        assert (0 == filter.getMemberQuests().size()) : filter.getMemberQuests().size();
    }

}

package metis.util;

import metis.model.QuestModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Unit test cases for {@link QuestsController}.
 * 
 */
public class QuestsControllerTest
{

    /**
     * Handle to the {@link QuestsController} class.
     */
    private QuestsController controller;

    /**
     * Prepare the environment for testing.
     * 
     * @throws Exception
     *             if there are errors
     */
    @Before
    public void setUp() throws Exception
    {
        // This property chooses the TipIt filter for the controller created next.
        System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, TipItQuestFilter.class.getName());

        controller = QuestsController.newInstance();
    }

    /**
     * Test failures from trying to create a new instance.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testNewInstance() throws Exception
    {
        Assert.assertNotNull(QuestsController.newInstance());
    }

    /**
     * Test that a failed refresh keeps the quests loaded before.
     */
    @Test
    public void testFailedRefreshKeepsQuests()
    {
        // A class name that does not exist makes the refresh fail.
        System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, "metis.util.NoSuchQuestFilter");

        try
        {
            controller.refresh();
        }
        finally
        {
            // The property is restored in finally so a failure here does not leave the missing
            // class for later tests.
            System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, TipItQuestFilter.class.getName());
        }

        // The 18 free quests loaded in setUp must still be there after the failed refresh.
        assert (18 == controller.getFreeQuests().size()) : controller.getFreeQuests().size();
    }

    /**
     * Test getting the Easy free quests.
     * 
     */
    @Test
    public void testGetEasyFreeQuests()
    {
        assert (18 == controller.getFreeQuests().size()) : controller.getFreeQuests().size();
        // Free quest counts are exact: 9 Easy, 8 Medium and 1 Hard add up to the 18 above. These
        // asserts are only checked with -ea.
        assert (9 == controller.getFreeQuests("Easy").size()) :
                controller.getFreeQuests("Easy").size();
    }

    /**
     * Test getting the Medium free quests.
     * 
     */
    @Test
    public void testGetMediumFreeQuests()
    {
        assert (18 == controller.getFreeQuests().size()) : controller.getFreeQuests().size();
        assert (8 == controller.getFreeQuests("Medium").size()) :
                controller.getFreeQuests("Medium").size();
    }

    /**
     * Test getting the Hard free quests.
     * 
     */
    @Test
    public void testGetHardFreeQuests()
    {
        assert (18 == controller.getFreeQuests().size()) : controller.getFreeQuests().size();
        assert (1 == controller.getFreeQuests("Hard").size()) :
                controller.getFreeQuests("Hard").size();
    }

    /**
     * Test getting the Easy members' quests.
     * 
     */
    @Test
    public void testGetEasyMemberQuests()
    {
        // Members' counts are only lower bounds, so added quests keep these tests passing.
        assert (controller.getMemberQuests().size() >= 92) : controller.getMemberQuests().size();
        assert (controller.getMemberQuests("Easy").size() >= 36) :
                controller.getMemberQuests("Easy").size();
    }

    /**
     * Test getting the Medium members' quests.
     * 
     */
    @Test
    public void testGetMediumMemberQuests()
    {
        assert (controller.getMemberQuests().size() >= 92) : controller.getMemberQuests().size();
        assert (controller.getMemberQuests("Medium").size() >= 40) :
                controller.getMemberQuests("Medium").size();
    }

    /**
     * Test getting the Hard members' quests.
     * 
     */
    @Test
    public void testGetHardMemberQuests()
    {
        assert (controller.getMemberQuests().size() >= 92) : controller.getMemberQuests().size();
        assert (controller.getMemberQuests("Hard").size() >= 16) :
                controller.getMemberQuests("Hard").size();
    }

    /**
     * Test getting a specific quest from the list of free quests.
     */
    @Test
    public void testGetFreeQuestByName()
    {
        // Lookup by name covers both lists. This quest is free, and the one in the next test is a
        // members' quest.
        QuestModel model = controller.getQuest("Rune Mysteries");

        Assert.assertNotNull(model);
        Assert.assertEquals("Easy", model.getDifficulty());
        assert (1 == model.getPoints()) : model.getPoints();
        Assert.assertNotNull(model.getURL());
    }

    /**
     * Test getting a specific quest from the list of members' quests.
     */
    @Test
    public void testGetMemberQuestByName()
    {
        QuestModel model = controller.getQuest("Legends Quest");

        Assert.assertNotNull(model);
        Assert.assertEquals("Hard", model.getDifficulty());
        assert (4 == model.getPoints()) : model.getPoints();
        Assert.assertNotNull(model.getURL());
    }

}

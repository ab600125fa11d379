package metis.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test cases for {@link QuestFilterFactory}.
 * 
 */
public class QuestFilterFactoryTest
{

    /**
     * Test retrieving the instance of this class.
     */
    @Test
    public void testGetInstance()
    {
        QuestFilterFactory instance = QuestFilterFactory.getInstance();

        // QuestFilterFactory does not override equals, so this checks that both calls return the
        // very same object.
        Assert.assertEquals(instance, QuestFilterFactory.getInstance());
    }

    /**
     * Test creating the {@link TipItQuestFilter} class through this factory.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testCreateTipItQuestFilter() throws Exception
    {
        QuestFilterFactory instance = QuestFilterFactory.getInstance();

        // The property stays set for the rest of the JVM run, so later createQuestFilter calls in
        // the same run use this class.
        System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, TipItQuestFilter.class.getName());

        // If this class name was created earlier in the run, the cached filter is reset and
        // returned again.
        IQuestFilter filter = instance.createQuestFilter();

        // A Java assert is checked only when assertions are enabled with -ea. Without it, this
        // test passes whenever createQuestFilter does not throw.
        assert (filter instanceof TipItQuestFilter) : filter.getClass().getName();
    }

    /**
     * Test creating the {@link RuneHQQuestFilter} class through this factory.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testCreateRuneHQQuestFilter() throws Exception
    {
        QuestFilterFactory instance = QuestFilterFactory.getInstance();

        System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, RuneHQQuestFilter.class.getName());

        IQuestFilter filter = instance.createQuestFilter();

        assert (filter instanceof RuneHQQuestFilter) : filter.getClass().getName();
    }

    /**
     * Test creating the {@link RunevillageQuestFilter} class through this
     * factory.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testCreateRunevillageQuestFilter() throws Exception
    {
        QuestFilterFactory instance = QuestFilterFactory.getInstance();

        System.setProperty(QuestFilterFactory.QUEST_FILTER_CLASS, RunevillageQuestFilter.class.getName());

        IQuestFilter filter = instance.createQuestFilter();

        assert (filter instanceof RunevillageQuestFilter) : filter.getClass().getName();
    }

}

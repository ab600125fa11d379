package metis.util;

import java.util.HashMap;
import java.util.Map;

import metis.MetisException;

import org.apache.log4j.Logger;

/**
 * A Factory class for creating the filters to be used when parsing Runescape
 * quests from a site.
 * 
 */
public class QuestFilterFactory
{

    /**
     * The name of the System property to specify the filter class.
     */
    public static final String QUEST_FILTER_CLASS = "metis.quest.filter.class";

    /**
     * The log instance for writing statements to the logs.
     */
    private static Logger log = Logger.getLogger(QuestFilterFactory.class);

    /**
     * The singleton instance of this class.
     */
    private static QuestFilterFactory instance;

    /**
     * The list of filter classes available.
     */
    private Map<String, IQuestFilter> filters = new HashMap<String, IQuestFilter>();

    /**
     * Private so that it cannot be instantiated directly.
     */
    private QuestFilterFactory()
    {
    }

    /**
     * Return the singleton instance of this class.
     * 
     * @return the singleton instance
     */
    public final static synchronized QuestFilterFactory getInstance()
    {
        // Creation is lazy, and the method is synchronized so that concurrent first calls cannot
        // build two factories.
        if (instance == null)
        {
            instance = new QuestFilterFactory();
        }

        return instance;
    }

    /**
     * Create the filter class type specified through the JVM system property,
     * {@link QuestFilterFactory#QUEST_FILTER_CLASS}. If the filter class could
     * not be instantiated or does not exist, then an exception is thrown
     * explaining the failure.
     * 
     * @return quest filter parser instance
     * @throws MetisException
     *             if the class could not be instantiated
     */
    public IQuestFilter createQuestFilter() throws MetisException
    {
        // The property is read on every call, so changing it switches the filter on the next call.
        // When it is unset, RuneHQQuestFilter is used.
        String filterName = System.getProperty(QUEST_FILTER_CLASS,
                RuneHQQuestFilter.class.getName());

        // One filter is cached per class name, and every caller asking for that name gets the same
        // object back.
        if (filters.containsKey(filterName))
        {
            IQuestFilter filter = filters.get(filterName);

            // A cached filter is cleared before it is handed out again. Otherwise the next process
            // call would append the quests to the lists a second time.
            filter.reset();

            return filters.get(filterName);
        }
        else
        {
            try
            {
                Class<?> clazz = Class.forName(filterName);
                // The class needs an accessible no-argument constructor. A class that does not
                // implement IQuestFilter fails the cast with a ClassCastException, which is not
                // caught here.
                IQuestFilter filter = (IQuestFilter) clazz.newInstance();

                // Only a filter that was created successfully is cached, so a failed name is tried
                // again on the next call.
                filters.put(filterName, filter);

                return filter;
            }
            catch (ClassNotFoundException ex)
            {
                log.error(ex.getMessage(), ex);
            }
            catch (InstantiationException ex)
            {
                log.error(ex.getMessage(), ex);
            }
            catch (IllegalAccessException ex)
            {
                log.error(ex.getMessage(), ex);
            }
        }

        // Reached only after one of the three reflection failures above has been logged.
        String msg = "Unable to load the filter: " + filterName;
        throw new MetisException(msg);
    }

}

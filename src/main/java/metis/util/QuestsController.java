package metis.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;

import metis.MetisException;
import metis.model.QuestModel;

import org.apache.log4j.Logger;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * A class for controlling the parsing of all quests in Runescape.
 * 
 */
public class QuestsController
{

    /**
     * Handle on the list of quests for Runescape.
     */
    private IQuestFilter questFilter;

    /**
     * The logging class used for writing output to the log file.
     */
    private static Logger log = Logger.getLogger(QuestsController.class);

    /**
     * Private constructor to limit the number of instances of this class.
     */
    private QuestsController()
    {
    }

    /**
     * Return a new instance of this class. If the {@link QuestsController}
     * failed to process the quests, then an exception is thrown, otherwise the
     * instance is returned.
     * 
     * @return an instance of this class
     * @throws MetisException
     *             if there were errors during construction
     */
    public final static synchronized QuestsController newInstance() throws MetisException
    {
        // Each call builds a new controller, and it fetches and parses the quest page before
        // returning. A controller is therefore never handed out unloaded.
        QuestsController instance = new QuestsController();

        instance.initialize();

        return instance;
    }

    /**
     * Initialize the {@link QuestsController}.
     * 
     * @throws MetisException
     *             if there were errors initializing this instance.
     */
    private void initialize() throws MetisException
    {
        // The factory returns its cached filter for the configured class name, already reset, so
        // process starts from empty lists.
        questFilter = QuestFilterFactory.getInstance().createQuestFilter();

        try
        {
            URL questsURL = new URL(questFilter.getQuestGuidesURL());
            URLConnection conn = questsURL.openConnection();
            Parser htmlParser = new Parser(conn);

            // With a null filter, the parser returns the document's nodes unfiltered. The quest
            // filter does its own recursive search for tables.
            NodeList nodeList = htmlParser.parse(null);

            questFilter.process(nodeList);
        }
        catch (MalformedURLException ex)
        {
            // MalformedURLException is a subclass of IOException, so this catch must stay ahead of
            // the IOException one or the code will not compile.
            throw new MetisException(ex.getMessage(), ex);
        }
        catch (IOException ex)
        {
            throw new MetisException(ex.getMessage(), ex);
        }
        catch (ParserException ex)
        {
            // Parse failures get their own exception type, so callers can tell a bad page apart
            // from a failed connection.
            throw new MetisParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Refresh the list of quests.
     */
    public void refresh()
    {
        // refresh never throws. Any MetisException is logged and the earlier filter reference is
        // put back.
        IQuestFilter previousFilter = questFilter;

        try
        {
            questFilter = null;

            initialize();
        }
        catch (MetisException ex)
        {
            // Keep the quests loaded before.
            questFilter = previousFilter;

            log.error("Failed to refresh the quests.", ex);
        }
    }

    /**
     * Get the list of the free quests in Runescape with the given difficulty.
     * 
     * @param difficulty
     *            the difficulty type
     * @return list of quests
     */
    public List<QuestModel> getFreeQuests(String difficulty)
    {
        return getQuests(difficulty, false);
    }

    /**
     * Return the list of free quests.
     * 
     * @return list of quests
     */
    public List<QuestModel> getFreeQuests()
    {
        return questFilter.getFreeQuests();
    }

    /**
     * Get the list of the members' quests in Runescape.
     * 
     * @return list of members' quests
     */
    public List<QuestModel> getMemberQuests()
    {
        return questFilter.getMemberQuests();
    }

    /**
     * Get the list of the members' quests in Runescape with the given
     * difficulty.
     * 
     * @param difficulty
     *            the difficulty type
     * @return list of members' quests
     */
    public List<QuestModel> getMemberQuests(String difficulty)
    {
        return getQuests(difficulty, true);
    }

    /**
     * Get the quest model that is represented by the corresponding name of the
     * quest.
     * 
     * @param name
     *            the name of the quest
     * @return the quest object if it exists
     */
    public QuestModel getQuest(String name)
    {
        // A null name matches nothing, rather than a quest whose name is null.
        if (name == null)
        {
            return null;
        }

        // First assume that the quest is for members.

        List<QuestModel> quests = questFilter.getMemberQuests();

        // Member quests are searched first, so if a name appears in both lists, the member entry
        // is returned. Matching is exact and case-sensitive.
        for (QuestModel questModel : quests)
        {
            if (name.equals(questModel.getName()))
            {
                return questModel;
            }
        }

        // If the quest was not found, then look through the free quests
        // to see if there was a match there.

        quests = questFilter.getFreeQuests();

        for (QuestModel questModel : quests)
        {
            if (name.equals(questModel.getName()))
            {
                return questModel;
            }
        }

        return null;
    }

    /**
     * Return the list of quests.
     * 
     * @param difficulty
     *            the difficulty of the quests.
     * @param isMembers
     *            is the list of quests for members or free
     * @return list of quests
     */
    private List<QuestModel> getQuests(String difficulty, boolean isMembers)
    {
        // A null difficulty means no filtering, and the filter's own list is returned instead of a
        // new one.
        if (difficulty == null)
        {
            return (isMembers ? questFilter.getMemberQuests() : questFilter.getFreeQuests());
        }

        List<QuestModel> list = new LinkedList<QuestModel>();

        List<QuestModel> quests =
                (isMembers ? questFilter.getMemberQuests() : questFilter.getFreeQuests());

        // Exact, case-sensitive match. With RuneHQQuestFilter the values are Easy, Medium, Hard or
        // Unknown, so "easy" returns an empty list.
        for (QuestModel questModel : quests)
        {
            if (difficulty.equals(questModel.getDifficulty()))
            {
                list.add(questModel);
            }
        }

        return list;
    }

}

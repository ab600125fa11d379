package metis.util;

import java.util.List;

import metis.MetisException;
import metis.model.QuestModel;

import org.htmlparser.util.NodeList;

/**
 * Contract for classes that parse all of the Runescape quests from a web site.
 * 
 */
public interface IQuestFilter
{

    /**
     * This method will return the URL to the web site that will contain the
     * list of Runescape quests.
     * 
     * @return the page that contains the quest guides
     */
    String getQuestGuidesURL();

    /**
     * Process the list of quests from the Node List (i.e. HTML).
     * 
     * @param nodeList
     *            list of HTML
     * @throws MetisException
     *             if the quests could not be processed
     */
    void process(NodeList nodeList) throws MetisException;

    /**
     * Get the list of free quests to play.
     * 
     * @return list of free quests
     */
    List<QuestModel> getFreeQuests();

    /**
     * Get the list of members' quests in Runescape.
     * 
     * @return list of members' quests
     */
    List<QuestModel> getMemberQuests();

    /**
     * Reset the state of the filter class for reuse.
     */
    void reset();

}

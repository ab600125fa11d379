package metis.util;

import java.util.LinkedList;
import java.util.List;

import metis.model.QuestModel;

/**
 * A basic quest filter from which all filters should extend.
 */
public abstract class AbstractQuestFilter implements IQuestFilter {
	
    /**
     * The list of all found F2P quests while parsing.
     */
    protected List<QuestModel> freeQuests = new LinkedList<QuestModel>();
	
    /**
     * The list of all P2P quests while parsing.
     */
    protected List<QuestModel> memberQuests = new LinkedList<QuestModel>();
	
    /**
     * The URL of the quest guides.
     */
    protected String questsURL;
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getQuestGuidesURL() {
        return this.questsURL;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public List<QuestModel> getFreeQuests() {
        // Returns the live list rather than a copy, so callers see later additions and are emptied
        // by reset().
        return this.freeQuests;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public List<QuestModel> getMemberQuests() {
        return this.memberQuests;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // Clears in place instead of replacing the lists, so references already handed out by the
        // getters are emptied too.
        this.freeQuests.clear();
        this.memberQuests.clear();
    }
}

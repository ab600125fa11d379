package metis.util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import metis.Constants;
import metis.model.SkillGuideModel;

/**
 * A basic filter from which all skill guide filters should extend.
 *
 * @see metis.Constants
 */
public abstract class AbstractSkillGuideFilter implements ISkillGuideFilter {
	
    /**
     * The list of all found F2P skills while parsing.
     */
    protected List<SkillGuideModel> freeSkills = new LinkedList<SkillGuideModel>();
    
    /**
     * The list of all P2P skills while parsing.
     */
    protected List<SkillGuideModel> memberSkills = new LinkedList<SkillGuideModel>();
    
    /**
     * The URL of the skill guides.
     */
    protected String skillGuideURL;
	
    /**
     * A static set for the F2P skills that can easily be searched.
     */
    protected static final Set<String> FREE_SET = new HashSet<String>();
	
	static {
		// Names are stored lower-cased so isMembersSkill can match regardless of case; this runs
		// once per class load and is shared by every subclass.
		for (String skillName : Constants.instance.FREE_SKILLS) {
			FREE_SET.add(skillName.toLowerCase());
		}
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getSkillGuidesURL() {
        return this.skillGuideURL;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public List<SkillGuideModel> getFreeSkills() {
        // Returns the live list, so callers see later additions and the clear() in reset().
        return this.freeSkills;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public List<SkillGuideModel> getMemberSkills() {
        return this.memberSkills;
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        this.freeSkills.clear();
        this.memberSkills.clear();
    }
    
    /**
     * Determines if the skill name passed belongs in the members category
     * or the free category.
     * 
     * @param skillName the name of the skill
     * @return true if the skill is for members, otherwise false.
     */
    protected boolean isMembersSkill(String skillName) {
    	// Input is lower-cased and trimmed before the lookup, so " MINING " matches a stored
    	// "mining". Stored names are not trimmed. Any name not found, including an empty one,
    	// counts as members, and a null name throws NullPointerException.
    	return !FREE_SET.contains(skillName.toLowerCase().trim());
    }
}

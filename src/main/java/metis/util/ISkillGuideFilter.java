package metis.util;

import java.util.List;

import metis.MetisException;
import metis.model.SkillGuideModel;

import org.htmlparser.util.NodeList;

/**
 * Contract for classes that parse all of the Runescape skill guides from a web
 * page.
 * 
 */
public interface ISkillGuideFilter
{

    /**
     * This method will return the URL to the web site that will contain the
     * list of skill guides.
     * 
     * @return the page that contains the skill guides
     */
    String getSkillGuidesURL();

    /**
     * Process the list of skill guides from the Node List (i.e. HTML).
     * 
     * @param nodeList
     *            list of HTML
     * @throws MetisException
     *             if the skill guides could not be processed
     */
    void process(NodeList nodeList) throws MetisException;

    /**
     * Get the list of free skills for guides.
     * 
     * @return list of free skill guides
     */
    List<SkillGuideModel> getFreeSkills();

    /**
     * Get the list of member skills for guides.
     * 
     * @return list of members' skill guides
     */
    List<SkillGuideModel> getMemberSkills();

    /**
     * Reset the state of the filter class for reuse.
     */
    void reset();

}

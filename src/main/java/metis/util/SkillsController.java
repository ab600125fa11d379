package metis.util;

import java.util.Set;
import java.util.TreeSet;

import metis.model.SkillModel;

import org.apache.log4j.Logger;

/**
 * This will return an array of SkillModel instances based on the parsed
 * skill files.
 *
 */
public class SkillsController {

  private static Logger log = Logger.getLogger(SkillsController.class);

  /* An array of all the skill XML files to parse. */
  static final String[] XML_FILES = new String[] {
    "data/Agility.xml",
    "data/Construction.xml",
    "data/Cooking.xml",
    "data/Crafting.xml",
    "data/Farming.xml",
    "data/Firemaking.xml",
    "data/Fishing.xml",
    "data/Fletching.xml",
    "data/Herblore.xml",
    "data/Hunter.xml",
    "data/Magic.xml",
    "data/Mining.xml",
    "data/Prayer.xml",
    "data/Runecrafting.xml", 
    "data/Slayer.xml",
    "data/Smithing.xml",
    "data/Thieving.xml",
    "data/Woodcutting.xml"
  };

  /**
   * Returns the array of SkillModel instances.
   * 
   * @return All the parsed skill models.
   */
  public static final SkillModel[] getSkills() {
    return getSkills(true);
  }

  /**
   * Returns the array of SkillModel instances.
   * 
   * @param includeMembers True if member skills should be included.
   * @return An array of parsed skill models based on the membership status.
   */
  public static final SkillModel[] getSkills(boolean includeMembers) {
    Set<SkillModel> skills = new TreeSet<SkillModel>();
    // One handler serves every file; parse resets its buffer and task list each time.
    SkillHandler skillHandler = new SkillHandler();

    for ( int i = 0; i < XML_FILES.length; ++i ) {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      try {
        // getResourceAsStream returns null for a missing resource; the parse then fails and that
        // file is logged and skipped.
        skillHandler.parse(cl.getResourceAsStream(XML_FILES[i]));
        SkillModel skillModel = skillHandler.getSkillModel();

        // Member skills are left out only when includeMembers is false.
        if ( !includeMembers && skillModel.isMembers() )
          skillModel = null;
        else
          skills.add(skillModel);
      } catch(Exception ex) {
        log.fatal("Failed to parse the XML file: " + XML_FILES[i],ex);
      }
    }
    
    // Array order comes from SkillModel's ordering in the TreeSet, not from XML_FILES; an empty
    // array is returned if nothing parsed.
    return skills.toArray(new SkillModel[0]);
  }
}

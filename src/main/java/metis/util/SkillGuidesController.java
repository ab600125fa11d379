package metis.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import metis.MetisException;
import metis.model.SkillGuideModel;

import org.apache.log4j.Logger;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * This is the controller class for the skill guides.   This will take care of all 
 * the events associated with the skill guides.  
 *
 */
public class SkillGuidesController {

   /* The skill guide filter used to parse the skill guides. */
   private ISkillGuideFilter skillGuideFilter;

   /* The logger used for this class. */
   private static Logger log = Logger.getLogger(SkillGuidesController.class);
    
   /**
    * Private constructor to prevent direct instantiation.
    */
   private SkillGuidesController() { }

   /**
    * Returns a new instance of the skill guides controller.
    * 
    * @return The new SkillGuidesController instance.
    * @throws MetisException When the instance cannot be created.
    */
   public static final synchronized SkillGuidesController newInstance() throws MetisException{
      // The instance is returned only after initialize succeeds, so a failed download or parse
      // leaves the caller with an exception, never a half-loaded controller.
      SkillGuidesController instance = new SkillGuidesController();
      instance.initialize();

      return instance;
   }   
    
   /**
    * Initializes the skill guides controller.
    * 
    * @throws metis.MetisException When a fatal error occurs initializing 
    * the SkillGuidesController. 
    */
   private void initialize() throws MetisException {
      // The filter must exist before the URL is built, because the page address comes from the
      // filter.
      skillGuideFilter = SkillGuideFilterFactory.getInstance().createSkillGuideFilter();

      try {
         URL skillGuideURL = new URL(skillGuideFilter.getSkillGuidesURL());
         URLConnection conn = skillGuideURL.openConnection();

         // create an instance of Parser with the url
         Parser htmlParser = new Parser(conn);
         // A null node filter passes the whole page to the skill guide filter, which does its own
         // selection.
         NodeList nodeList = htmlParser.parse(null);

         // add the node list to the skill guide filter
         skillGuideFilter.process(nodeList);
      } catch ( MalformedURLException ex) {
         throw new MetisException(ex.getMessage(),ex);
      } catch ( IOException ex) {
         throw new MetisException(ex.getMessage(),ex);
      } catch ( ParserException ex) {
         // Parse failures are reported as MetisParseException, apart from URL and I/O failures.
         throw new MetisParseException(ex.getMessage(),ex);
      }
   }
    
   /**
    * Refreshes the skill guide list.
    */
   public void refresh() {
      ISkillGuideFilter previousFilter = skillGuideFilter;
      try {
         // If initialize fails after assigning a new filter, the catch below restores the old one,
         // so a failed refresh keeps the guides loaded earlier.
         skillGuideFilter = null;
         initialize();
      } catch ( MetisException ex ) {
         // keep the skill guides loaded before
         skillGuideFilter = previousFilter;
         // The failure is only logged; callers of refresh get no sign of it.
         log.error("Failed to refresh the quests.",ex);            
      }
   }

   /**
    * Returns a list of free skill guides.
    * 
    * @return The list of free skill guides.
    */
   public List<SkillGuideModel> getFreeSkills() {
      return skillGuideFilter.getFreeSkills();
   }

   /**
    * Returns a list of members skill guides.
    * 
    * @return The list of members skill guides.
    */
   public List<SkillGuideModel> getMemberSkills() {
      return skillGuideFilter.getMemberSkills();
   }

   /**
    * Returns the requested skill guide.
    * 
    * @param name The name of the skill guide to return.
    * @return The requested skill guide, or null if no such skill guide exists.  
    */
   public SkillGuideModel getSkillGuide(String name) {
      // A null name returns null without searching either list.
      if ( name == null )
         return null;
        
      // Member guides are searched before free ones, so a name found in both returns the member
      // guide. Names must match exactly, case included.
      List<SkillGuideModel> skills = skillGuideFilter.getMemberSkills();
      for ( SkillGuideModel skillGuideModel : skills ) {
         if ( name.equals(skillGuideModel.getName()) )
            return skillGuideModel;
      }

      skills = skillGuideFilter.getFreeSkills();
      for ( SkillGuideModel skillGuideModel : skills ) {
         if ( name.equals(skillGuideModel.getName()) )
            return skillGuideModel;
      }

      return null;
   }
}

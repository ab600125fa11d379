package metis.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import metis.Constants;
import metis.model.SkillPlannerModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class manages all interaction with the skill plans data.
 *
 */
public class SkillPlannerController {
    
   private static Logger log = Logger.getLogger(SkillPlannerController.class);

   /* The skill plan XML file located at the METIS_DIR. */
   private static final String PLANNER_XML = "config/skillplan.xml";
    
   /* The static skill plans instance. */
   private static SkillPlannerController instance;

   /* A handler to parse the skill plans. */
   private SkillPlannerHandler handler;
    
   /**
    * Private constructor to prevent instantiations.
    */
   private SkillPlannerController() {
      
      SAXParser parser;
      // The plans file is resolved under Constants.METIS_DIR, the same path saveSkills writes.
      File file = new File(Constants.METIS_DIR,PLANNER_XML);

      try {
         handler = new SkillPlannerHandler();
         parser = SAXParserFactory.newInstance().newSAXParser();

         // A missing or unreadable file is not an error; the handler then starts with no plans.
         if ( file.exists() && file.canRead() ) {
            parser.parse(file,handler);
         }
      } catch ( Exception ex) {
         // Any failure lands here, possibly after some players were parsed, so the handler may
         // hold a partial set. The result of renameTo is not checked.
         log.fatal("Failed to load the skill planner data file.", ex);
         // Keep the unreadable file aside, so saving the plans read does not write over it.
         file.renameTo(new File(file.getPath() + ".bak"));
      }
   }

   /**
    * Returns the static instance.
    * 
    * @return The static instance.
    */
   public static final synchronized SkillPlannerController getInstance() {
      // Created lazily under the class lock; the first call reads the file.
      if ( instance == null )
         instance = new SkillPlannerController();
      return instance;
   }

   /**
    * Returns the given player's skill plan for a skill.
    * 
    * @param player The player associated with the skill plan to retrieve.
    * @param skill The skill associated with the skill plan to retrieve.
    * @return The skill plan for the given skill associated with the player.
    */
   public SkillPlannerModel getSkillPlan(String player, String skill) {

      // Null is returned for an unknown player or skill, and nothing is added to the map.
      SkillPlannerModel model = null;
      Map<String, Map<String,SkillPlannerModel>> players = handler.getPlayers();

      if ( players.containsKey(player) ) {
         Map<String, SkillPlannerModel> skills = players.get(player);
         if ( skills.containsKey(skill) )
            model = skills.get(skill);
      }
         
      return model;
   }

   /**
    * Returns all the skill plans for a particular player.
    * 
    * @param player The player for which all skills should be returned.
    * @return The player's skill plans.
    */
   public Map<String,SkillPlannerModel> getSkillPlans(String player) {
      Map<String,SkillPlannerModel> plan = null;

      if ( handler.getPlayers().containsKey(player) )
         plan = handler.getPlayers().get(player);
      else {
         // Unlike getSkillPlan, an unknown player gets an empty map registered, and the live map
         // is returned, so entries put into it are written by saveSkills.
         plan = new HashMap<String,SkillPlannerModel>();
         handler.getPlayers().put(player,plan);
      }

      return plan;
   }

   /**
    * Saves all of the skill plans to the skillplan.xml file located in METIS_DIR.
    */
   public void saveSkills() {

      try {

         // The whole in-memory state is written; a player with no skills still produces an empty
         // player element.
         Map<String,Map<String,SkillPlannerModel>> players = handler.getPlayers();

         // create the document builder and empty document
         DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
         Document doc = builder.newDocument();
         Element root = doc.createElement("metis-skills");

         doc.appendChild(root);

         for ( Map.Entry<String,Map<String,SkillPlannerModel>> entry : players.entrySet() ) {

            String playerName = entry.getKey();
            Map<String,SkillPlannerModel> skills = entry.getValue();
            
            Element playerNode = doc.createElement("player");
            playerNode.setAttribute("name",playerName);

            for ( Map.Entry<String,SkillPlannerModel> ientry : skills.entrySet() ) {
               String skillName = ientry.getKey();
               SkillPlannerModel model = ientry.getValue();

               Element skillNode = doc.createElement("skill");
               skillNode.setAttribute("name",skillName);
               // Levels are written as plain numbers so SkillPlannerHandler can read them back
               // with Short.parseShort.
               skillNode.setAttribute("start",String.valueOf(model.getStartLevel()));
               skillNode.setAttribute("target",String.valueOf(model.getTargetLevel()));

               playerNode.appendChild(skillNode);
            }

            root.appendChild(playerNode);
         }

         // dump to XML file
         Transformer trans = TransformerFactory.newInstance().newTransformer();
         trans.setOutputProperty(OutputKeys.INDENT, "yes");
         // This key is understood by the Xalan-based transformer; other transformers may ignore it
         // and skip the indent size.
         trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

         File file = new File(Constants.METIS_DIR,PLANNER_XML);
         File parentDir = file.getParentFile();
         // If the directory cannot be created, the error is logged and nothing is written.
         if ( !parentDir.exists() && !parentDir.mkdirs() ) {
            log.error("Failed to create: " + parentDir.getAbsolutePath());
            return;
         }

         FileOutputStream out = null;
         try {
            // Opening the stream truncates the existing file before the transform writes the new
            // content.
            out = new FileOutputStream(file);
            trans.transform(new DOMSource(doc),new StreamResult(out));    
         } finally {
            // Closing in finally releases the file on every path; a failing close is handled by
            // the IOException catch below.
            if ( out != null )
               out.close();
         }

      } catch ( TransformerException ex ) {
         // Save failures are only logged; the caller is not told.
         log.error("Failed to save the skill plans.",ex);
      } catch ( IOException ex ) {
         log.error("Failed to save the skill plans.",ex);
      } catch ( ParserConfigurationException ex ) {
         log.error("Failed to save the skill plans.",ex);
      }
   }
}

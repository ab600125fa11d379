package metis.util;

import java.util.HashMap;
import java.util.Map;

import metis.model.SkillPlannerModel;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler parses the skill plans of each player.
 *
 */
public class SkillPlannerHandler extends DefaultHandler {

   /* The current map of player names to skill plans. */
   private Map<String,Map<String,SkillPlannerModel>> players;

   /* The name of the current player. */
   private String playerName;

   /* The logger used for this class. */
   private static Logger log = Logger.getLogger(SkillPlannerHandler.class);

   /**
    * Creates a new skill planner handler.
    */
   public SkillPlannerHandler() {
      this.players = new HashMap<String,Map<String,SkillPlannerModel>>();
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
      
      if ( "player".equals(qName) ) {
         playerName = attr.getValue("name");
         // A repeated player name replaces that player's earlier map, dropping the skills read for
         // it before.
         players.put(playerName,new HashMap<String,SkillPlannerModel>());
         
      } else if ( "skill".equals(qName) ) {
         
         try {
            
            String skillName = attr.getValue("name");
            // A missing or non-numeric level throws NumberFormatException, skipping only this
            // skill.
            short startLevel = Short.parseShort(attr.getValue("start"));
            short targetLevel = Short.parseShort(attr.getValue("target"));
            
            // A skill must sit inside a player element; before any player, get returns null and
            // the NullPointerException is not caught here.
            players.get(playerName).put(skillName,new SkillPlannerModel(skillName,startLevel,targetLevel));
         } catch ( NumberFormatException ex ) {
            log.error("Failed to parse one of the skill levels.",ex);
         }
      }
      
   }

   /**
    * Returns the map of player names to skill plans.
    * 
    * @return The parsed skill plans.
    */
   Map<String,Map<String,SkillPlannerModel>> getPlayers() {
      // The live map is returned; SkillPlannerController adds players to it and saves from it.
      return players;
   }
}

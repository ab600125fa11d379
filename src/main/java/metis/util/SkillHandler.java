package metis.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import metis.MetisException;
import metis.model.SkillModel;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is the SAXHandler for parsing the skill XML files.
 *
 */
public class SkillHandler extends DefaultHandler {

  /* A temporary buffer to hold the node content. */
  private StringBuilder buff;

  /* A temporary list of tasks from a task group. */
  private List<SkillModel.Task> tasks;

  /* The corresponding task group. */
  private SkillModel.Group taskGroup;

  /* The corresponding skill model to create. */
  private SkillModel skillModel;

  /* The current task level. */
  private short taskLevel;

  /* The current task experience. */
  private float taskXP;

  /* True if the current task is p2p. */
  private boolean taskIsP2P;

  /* The logger used for this class. */
  private static Logger log = Logger.getLogger(SkillHandler.class);
    
  /**
   * Returns the parsed SkillModel. 
   * 
   * @return the parsed SkillModel.
   */
  public SkillModel getSkillModel() {
      return skillModel;
  }

  /**
   * Parses the skill XML file.
   * 
   * @param stream The input stream associated with the skill XML file.
   * @throws metis.MetisException When an error occurs parsing the skill XML file.
   */
  public void parse( InputStream stream ) throws MetisException {

    // initialize task list and buffer
    buff = new StringBuilder();
    // One handler is reused across files by SkillsController, and endDocument nulls the buffer, so
    // both are recreated on every parse.
    tasks = new LinkedList<SkillModel.Task>();

    try {

      // create and execute the SAX parser
      SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
      // The model is replaced on each skill element and never cleared here, so a file with no
      // skill element leaves the previous parse's model in getSkillModel.
      parser.parse(stream, this);

    } catch (SAXException ex) {

      // log and wrap the exception as a MetisParseException
      log.error(ex.getMessage(), ex);
      // SAX and I/O failures both become MetisParseException; only a parser configuration failure
      // becomes a plain MetisException.
      throw new MetisParseException(ex.getMessage(), ex);

    } catch (ParserConfigurationException ex) {

      // log and wrap the exception as a MetisException
      log.fatal(ex.getMessage(), ex);
      String msg = "Failed to create a SAXParser!";
      throw new MetisException(msg,ex);

    } catch (IOException ex) {

      // log and wrap the exception as a MetisParseException
      log.error(ex.getMessage(), ex);
      throw new MetisParseException(ex.getMessage(), ex);
    }

  }

  /**
   * @see DefaultHandler#startElement(String, String, String, Attributes)
   */
  @Override
  public void startElement(String uri, String localName, String qName,
			   Attributes attr) throws SAXException {

    // create a new skill model
    if ( "skill".equals(qName) ) {

      // Boolean.valueOf is true only for "true" in any case; a missing p2p attribute gives false.
      skillModel = new SkillModel(
        attr.getValue("name"), 
        Boolean.valueOf(attr.getValue("p2p"))
      );
      
    } // else create a new task group
    else if ( "group".equals(qName) ) {

      // Each group gets its own list, since setTasks is handed this list instance at the group's
      // end tag.
      tasks = new LinkedList<SkillModel.Task>();

      taskGroup = new SkillModel.Group(
        attr.getValue("name"),
        Boolean.valueOf(attr.getValue("p2p"))
      );

    } // else if create a new task
    else if("task".equals(qName)) {

      try {
        // Short.parseShort rejects null with NumberFormatException and Float.parseFloat with
        // NullPointerException, hence both catches. Any failure zeroes both values, e.g. level="5"
        // xp="abc" gives 0 and 0, and the task is dropped.
        taskLevel = Short.parseShort(attr.getValue("level"));
        taskXP = Float.parseFloat(attr.getValue("xp"));
      } catch(NumberFormatException | NullPointerException ex) {
        taskLevel = 0;
        taskXP = 0;
      }

      taskIsP2P = Boolean.valueOf(attr.getValue("p2p"));
    }
  }

  /**
   * @see DefaultHandler#characters(char[], int, int)
   */
  public void characters(char[] arr, int start, int length)
    throws SAXException {

    // SAX may split one text node across several calls, so text is appended rather than assigned.
    buff.append(arr,start,length);
  }

  /**
   * @see DefaultHandler#endElement(String, String, String)
   */
  @Override
  public void endElement(String uri, String localName,
			 String qName) throws SAXException {

    // add the task if it is valid
    if ( "task".equals(qName) ) {
     
      // Tasks whose level or xp is zero or below are dropped without notice.
      if ( taskLevel > 0 && taskXP > 0 ) {

        SkillModel.Task task = new SkillModel.Task(buff.toString().trim(),
          taskLevel,
          taskXP,
          taskIsP2P
        );

        tasks.add(task);
      }

    } // else add the tasks to the skill model
    else if ( "group".equals(qName) ) {
      skillModel.setTasks(taskGroup,tasks);
    }

    // Cleared at every end tag, so the task text is only what follows the previous end tag,
    // trimmed of surrounding whitespace.
    buff.delete(0,buff.length());
  }

  @Override
  public void endDocument() throws SAXException {
    buff = null;
  }

}

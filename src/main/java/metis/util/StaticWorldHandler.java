package metis.util;

import java.util.Map;
import java.util.TreeMap;

import metis.model.WorldModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is the handler class used for parsing the static worlds.xml file.
 *
 */
public class StaticWorldHandler extends DefaultHandler {

  /* A temporary buffer for collecting the characters.*/
  private StringBuilder buff;

  /* A map of free WorldModel instances based on order of world ID. */
  private Map<Short,WorldModel> freeWorlds = new TreeMap<Short,WorldModel>(); 

  /* A map of member WorldModel instances based on order of world ID. */
  private Map<Short,WorldModel> memberWorlds = new TreeMap<Short,WorldModel>(); 

  /* The current world ID. */
  private short id;

  /* True if the current world is a P2P world. */
  private boolean isP2P;

  /* The city to use for the current world. */
  private String city;

  /**
   * Returns the list of free worlds.
   *
   * @return the list of free worlds.
   */
  public Map<Short,WorldModel> getFreeWorlds() {
    return freeWorlds;
  }

  /**
   * Returns the list of member worlds.
   *
   * @return the list of member worlds.
   */
  public Map<Short,WorldModel> getMemberWorlds() {
    return memberWorlds;
  }

  @Override
  public void startDocument() throws SAXException {
    buff = new StringBuilder();
  }

  @Override
  public void startElement( String uri, String localName, String qName, Attributes attr ) 
    throws SAXException {

    // get the current world ID
    if ( "world".equals(qName) ) {
      try {
        // A missing or non-numeric id gives 0, and endElement skips worlds with an id of 0 or
        // less.
        id = Short.parseShort(attr.getValue("id"));
      } catch ( NumberFormatException ex ) {
        id = 0;
      }

      city = attr.getValue("city");
      // Boolean.parseBoolean is true only for "true" in any case; a missing p2p attribute makes
      // the world free.
      isP2P = Boolean.parseBoolean(attr.getValue("p2p"));
    } 
  }

  public void characters( char[] arr, int start, int length ) throws SAXException {
    buff.append(arr,start,length);
  }

  @Override
  public void endElement( String uri, String localName, String qName ) throws SAXException {
    // Worlds with an id of 0 or less are skipped without any URL check; for the others, blank text
    // aborts the whole parse.
    if ( "world".equals(qName) && id > 0 ) {

      // a URL with no length is invalid
      if ( buff.toString().trim().length() < 1 )
        throw new SAXException("Invalid URL for World " + id);

      // create and cache the current world model
      WorldModel worldModel = new WorldModel(
        id, 
        isP2P, 
        city, 
        (short)0,
        city,
        buff.toString().trim()
      );

      // TreeMap keeps worlds ordered by id; a repeated id replaces the earlier world.
      if ( isP2P )
        memberWorlds.put(id,worldModel);
      else 
        freeWorlds.put(id,worldModel);
    }
    buff.delete(0,buff.length());
  }

  @Override
  public void endDocument() throws SAXException {
    // Nulled after each document and recreated in startDocument, so the handler can parse again.
    buff = null;
  }
}

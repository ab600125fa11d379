package metis.util;

import java.util.LinkedList;
import java.util.List;

import metis.model.SkinModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handles the skins.xml file and caches the skins list.
 *
 */
public class SkinsHandler extends DefaultHandler {

  /* A temporary buffer for collecting the characters. */
  private StringBuilder buff;

  /* The current list of skins. */
  private List<SkinModel> skins = new LinkedList<SkinModel>();

  /* The fully qualified class name. */
  private String skinClass;

  /**
   * Create a new instance of SkinsHandler which will initialize the
   * default installed skin.
   */
  public SkinsHandler() {
    buff = new StringBuilder();
    // The default skin is always first, ahead of every skin read from the file.
    skins.add(new SkinModel());
  }
  
  /**
   * The current list of skins.
   *
   * @return The list of skins from the file.
   */
  public SkinModel[] getSkins() {
    return skins.toArray(new SkinModel[0]);
  }

  @Override
  public void startElement( String uri, String localName, String qName, Attributes attr ) 
    throws SAXException {

    if ( "skin".equals(qName) ) {
      // The class comes from the attribute here; the display name is the element text, read at the
      // end tag.
      skinClass = attr.getValue("class");
    }
  }

  public void characters( char[] arr, int start, int length ) throws SAXException {
    buff.append(arr,start,length);
  }

  @Override
  public void endElement( String uri, String localName, String qName ) throws SAXException {
    if ( "skin".equals(qName) )
      skins.add(new SkinModel(buff.toString().trim(),skinClass));
    // Cleared at every end tag, so text from other elements does not reach the next skin name.
    buff.delete(0,buff.length());
  }
}

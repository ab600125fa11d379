/*
 * Parses the bundled skins.xml into a fresh SkinsHandler before each test, then checks the skin
 * list, including a second parse that adds to it.
 */
package metis.util;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import metis.model.SkinModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * This test class will test the parsing of the skins.xml file.
 *
 */
public class SkinsHandlerTest {

  private SkinsHandler handler;

  @Before
  public void testProcess() throws Exception {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

    handler = new SkinsHandler();
    parser.parse(
      cl.getResourceAsStream("config/skins.xml"),
      handler
    );
  }

  @Test
  public void testGetSkins() {
    SkinModel[] skins = handler.getSkins();
    // Nine is the default skin the constructor adds first plus one per skin element in the file,
    // so skins.xml holds eight.
    assert skins.length == 9 : skins.length;
    assert skins[0].isSystemDefault() : skins[0].getName();
    Assert.assertEquals("Hippo",skins[7].getName());
    Assert.assertEquals("net.infonode.gui.laf.InfoNodeLookAndFeel",skins[8].getClassName());
  }

  @Test
  public void testUserSkins() throws Exception {
    // The user's skins.xml is read next with the same handler.
    SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
    String xml = "<skins><skin class=\"a.MyLookAndFeel\">Mine</skin></skins>";
    // The handler never clears its list between parses, so this user skin is appended after the
    // nine, giving ten with it at index 9.
    parser.parse(new InputSource(new StringReader(xml)), handler);
    SkinModel[] skins = handler.getSkins();
    assert skins.length == 10 : skins.length;
    Assert.assertEquals("Mine",skins[9].getName());
  }
}

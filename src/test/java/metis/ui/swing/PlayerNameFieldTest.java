/*
 * Checks that PlayerNameField accepts ordinary player names (letters, digits, spaces, underscores,
 * mixed case) unchanged and leaves the text empty for names it rejects.
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

/**
 * A test case for the player name field class.
 * 
 */
public class PlayerNameFieldTest
{
  /**
   * Test various combinations of created player names.
   */
  @Test
  public void testSetText()
  {
    PlayerNameField f = new PlayerNameField();

    // Each case clears the field first so earlier text does not affect the next result.
    f.setText(null);
    f.setText("player");
    Assert.assertEquals("player", f.getText());

    f.setText(null);
    f.setText("Player12");
    Assert.assertEquals("Player12", f.getText());

    f.setText(null);
    f.setText("733tplAyEr");
    Assert.assertEquals("733tplAyEr", f.getText());

    f.setText(null);
    f.setText("player NAME");
    Assert.assertEquals("player NAME", f.getText());

    f.setText(null);
    f.setText("PLAYER_name");
    Assert.assertEquals("PLAYER_name", f.getText());

    // Names the field rejects, whether for length or characters, leave the text empty.
    f.setText(null);
    f.setText("longPlayerName");
    Assert.assertEquals("", f.getText());

    f.setText(null);
    f.setText("abc^%$");
    Assert.assertEquals("", f.getText());

    f.setText(null);
    f.setText("(Master)");
    Assert.assertEquals("", f.getText());
  }
}

/*
 * Checks that whole-string inserts into XPField keep valid grouped numbers and leave the field
 * empty when a separator is misplaced, the text exceeds the 12-character limit, or it contains
 * letters.
 */
package metis.ui.swing;

import java.text.DecimalFormatSymbols;

import org.junit.Assert;
import org.junit.Test;

public class XPFieldTest {

    @Test
    public void testSetText() {
        XPField field = new XPField();

        // Clears the field so each case starts from an empty document and the length check counts
        // only the new text.
        field.setText(null);
        field.setText("1000");
        Assert.assertEquals("1000", field.getText());
        field.setText(null);
        field.setText("123,456");
        Assert.assertEquals("123,456", field.getText());

        char ch = new DecimalFormatSymbols().getGroupingSeparator();
        field.setText(null);
        field.setText("1" + ch + "2345" + ch + "678" + ch + "9");
        // The second separator comes four digits after the first, so the whole text is refused,
        // not just the tail.
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText("123456789012345");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText("asdf");
        Assert.assertEquals("", field.getText());
    }

}

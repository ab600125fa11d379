/*
 * Checks that TimeField keeps whole h:mm and hh:mm strings and leaves the field empty when any
 * part of an input is rejected; setText(null) clears the field between cases.
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

public class TimeFieldTest {
    @Test
    public void testSetText() {
        TimeField field = new TimeField();

        field.setText(null);
        field.setText("1:23");
        Assert.assertEquals("1:23", field.getText());

        field.setText(null);
        field.setText("12:34");
        Assert.assertEquals("12:34", field.getText());

        field.setText(null);
        field.setText("0:01");
        Assert.assertEquals("0:01", field.getText());

        field.setText(null);
        // Six characters exceed the five columns, so the insert is refused before any character is
        // checked.
        field.setText("123:59");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        // At the fifth character the hour has only one digit, so no fifth character is allowed and
        // the whole text is refused.
        field.setText("1:139");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText("13:45");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText("4:60");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText("12:99");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText("11:22:");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        field.setText(":33");
        Assert.assertEquals("", field.getText());
    }
}

/*
 * Checks that SkillLevelField keeps one- or two-digit values from 1 to 99 and stays empty for
 * zero, three-digit and non-numeric input.
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests for the <code>SkillLevelField</code> class.
 */
public class SkillLevelFieldTest {
    /**
     * Tests the validation code for the skill level field.
     */
    @Test
    public void testSetText() {
        SkillLevelField field = new SkillLevelField();

        // Single digit.
        field.setText(null);
        field.setText("3");
        Assert.assertEquals("3", field.getText());

        field.setText(null);
        field.setText("78");
        Assert.assertEquals("78", field.getText());

        field.setText(null);
        field.setText("20");
        Assert.assertEquals("20", field.getText());

        field.setText(null);
        // Refused by the two-column length limit.
        field.setText("123");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        // The leading zero stays because only the parsed value, 1, is range-checked.
        field.setText("01");
        Assert.assertEquals("01", field.getText());

        field.setText(null);
        field.setText("0");
        Assert.assertEquals("", field.getText());

        field.setText(null);
        // Refused by the length limit before any digit is examined.
        field.setText("asdf");
        Assert.assertEquals("", field.getText());
    }
}

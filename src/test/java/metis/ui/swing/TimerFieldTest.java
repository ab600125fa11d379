/*
 * Checks which texts TimerField.setText keeps. Minutes-colon-seconds with one to four minute
 * digits and two second digits is kept, even with seconds over 59 such as "12:63" or "99:99". Five
 * minute digits, a second colon, or three second digits leave the text empty. Each case starts
 * with setText(null), whose effect is not asserted.
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

public class TimerFieldTest
{
	@Test
	public void testSetText()
	{
		TimerField field = new TimerField();
		field.setText(null);
		field.setText("1:23");
		Assert.assertEquals("1:23", field.getText());
		field.setText(null);
		field.setText("12:34");
		Assert.assertEquals("12:34", field.getText());
		field.setText(null);
		field.setText("123:45");
		Assert.assertEquals("123:45", field.getText());
		field.setText(null);
		field.setText("1234:50");
		Assert.assertEquals("1234:50", field.getText());
		field.setText(null);
		field.setText("0:01");
		Assert.assertEquals("0:01", field.getText());
		field.setText(null);
		field.setText("12:63");
		Assert.assertEquals("12:63", field.getText());
		field.setText(null);
		field.setText("99:99");
		Assert.assertEquals("99:99", field.getText());
		field.setText(null);
		field.setText("12345:59");
		// "12345:59" has five minute digits, so getText returns an empty string.
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("11:22:3");
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("99:139");
		Assert.assertEquals("", field.getText());
	}
}

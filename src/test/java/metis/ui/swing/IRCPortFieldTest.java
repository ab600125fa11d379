/*
 * Checks that IRCPortField keeps only values from 1 to 65535 with no leading zero. Valid text is
 * kept, while "0", "65536", "01", six digits and letters all leave the field empty.
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

public class IRCPortFieldTest {

	@Test
	public void testSetText() {
		IRCPortField field = new IRCPortField();
		// setText(null) clears the field, so each case starts from empty text.
		field.setText(null);
		field.setText("1");
		Assert.assertEquals("1", field.getText());
		field.setText(null);
		field.setText("65535");
		Assert.assertEquals("65535", field.getText());
		field.setText(null);
		field.setText("6667");
		Assert.assertEquals("6667", field.getText());
		field.setText(null);
		field.setText("0");
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("65536");
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("01");
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("123456");
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("asdf");
		Assert.assertEquals("", field.getText());
	}
}

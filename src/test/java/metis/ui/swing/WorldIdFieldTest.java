/*
 * Checks that WorldIdField.setText keeps the three-digit "999" but leaves the text empty for
 * letters or for the four digits "1234".
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

public class WorldIdFieldTest
{
	@Test
	public void testSetText()
	{
		WorldIdField field = new WorldIdField();
		field.setText(null);
		field.setText("999");
		Assert.assertEquals("999", field.getText());
		field.setText(null);
		field.setText("asdf");
		Assert.assertEquals("", field.getText());
		field.setText(null);
		field.setText("1234");
		Assert.assertEquals("", field.getText());
	}
}

/*
 * Feeds strings through setText and checks which ones the field's document keeps whole, cuts to
 * length or rejects entirely.
 */
package metis.ui.swing;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit test for the CalculatorField object.
 */
public class CalculatorFieldTest {

	@Test
	public void testSetText() {
		CalculatorField field = new CalculatorField();
		// Clearing the field first makes each insertion start at offset 0 in an empty document.
		field.setText(null);
		field.setText("1000");
		Assert.assertEquals("1000", field.getText());
		
		field.setText(null);
		field.setText("-123");
		Assert.assertEquals("-123", field.getText());
		
		String str = "1" + CalculatorField.DECIMAL_CHAR + "2345";
		field.setText(null);
		field.setText(str);
		Assert.assertEquals(str, field.getText());
		
		field.setText(null);
		field.setText("12345678901234567890");
		// The field keeps at most 16 characters, its column count.
		Assert.assertEquals("1234567890123456", field.getText());
		
		field.setText(null);
		field.setText("--123.45");
		// The second minus is not at index 0, so the entire string is dropped.
		Assert.assertEquals("", field.getText());
		
		str = "21" + CalculatorField.DECIMAL_CHAR + "34" + CalculatorField.DECIMAL_CHAR + "56";
		field.setText(null);
		field.setText(str);
		// The second decimal separator makes the document reject the whole insertion.
		Assert.assertEquals("", field.getText());
		
		field.setText(null);
		field.setText("asdf");
		Assert.assertEquals("", field.getText());
	}

}

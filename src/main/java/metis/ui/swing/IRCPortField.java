package metis.ui.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text widget that only accepts port numbers
 */
public class IRCPortField extends JTextField {

	private static final long serialVersionUID = 1L;

	public IRCPortField() {
		super();
		// The column count is also the maximum length, because insertString checks against
		// getColumns(); 65535 has five digits.
		setColumns(5);
		setHorizontalAlignment(JTextField.LEADING);
	}

	/**
	 * Create the default model used to manage the character data.
	 * 
	 * @return the default model for this view.
	 */
	protected Document createDefaultModel() {
		return new IRCPortDocument();
	}

	/**
	 * The document class used by this widget to insert data.
	 */
	class IRCPortDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		public void insertString(int offs, String text, AttributeSet attrs)
				throws BadLocationException {
			int docLen = getLength();
			String docStr = getText(0, docLen);
			// Each insertion is all or nothing. Example: with "123" present, inserting "45" fits
			// in five columns, but inserting "456" is rejected.
			if ((text == null) || (text.length() + docLen > getColumns())) {
				return;
			}
			StringBuilder sb = new StringBuilder();
			StringBuilder newStr = new StringBuilder(docStr);
			int idx = offs;
			char[] arr = text.toCharArray();
			for (char ch : arr) {
				if (!Character.isDigit(ch)) {
					return;
				}
				// reject a leading zero
				if ((ch == '0') && (idx == 0)) {
					return;
				}
				sb.append(ch);
				if (idx < newStr.length()) {
					newStr.insert(idx, ch);
				} else {
					newStr.append(ch);
				}
				idx++;
			}
			try {
				// The text is checked as it would read after the insertion. Example: "6553"
				// followed by "6" gives 65536, which is rejected.
				int portVal = Integer.parseInt(newStr.toString());
				if ((portVal > 0) && (portVal < 65536)) {
					super.insertString(offs, sb.toString(), attrs);
				}
			} catch (NumberFormatException ex) {
			}
		}
	}
}

/*
 * A text field whose document refuses any insert that would take it past its column count of three
 * or that holds a non-digit.
 */
package metis.ui.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that only accepts a world ID: digits, at most three.
 */
public class WorldIdField extends JTextField {
    /** */
    private static final long serialVersionUID = 1L;

    public WorldIdField() {
        setColumns(3);
        setHorizontalAlignment(JTextField.LEADING);
    }

    /**
     * Can only accept up to three digits.
     * 
     * @see javax.swing.JTextField#createDefaultModel()
     */
    protected Document createDefaultModel() {
        return new WorldIdDocument();
    }

    class WorldIdDocument extends PlainDocument {
        /** */
        private static final long serialVersionUID = 1L;

        public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
            // The whole insert is refused, not cut: pasting "1234" into an empty field inserts
            // nothing, and neither does "12a".
            if (str == null || str.length() + getLength() > WorldIdField.this.getColumns())
                return;

            for (char ch : str.toCharArray()) {
                // Character.isDigit also accepts digits of other scripts.
                if (!Character.isDigit(ch))
                    return;
            }

            super.insertString(offs, str, attrs);
        }
    }
}

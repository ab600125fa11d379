package metis.ui.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that only accepts a valid player name.
 */
public class PlayerNameField extends JTextField {
    /** */
    private static final long serialVersionUID = 1L;

    public PlayerNameField() {
        // Twelve columns, matching the twelve-character limit.
        setColumns(12);
    }

    /**
     * Can only accept a valid player name.
     * 
     * @see javax.swing.JTextField#createDefaultModel()
     */
    protected Document createDefaultModel() {
        return new PlayerNameDocument();
    }

    /**
     * Accepts letters, digits, spaces and underscores, up to 12 characters; a bad insert is refused whole.
     */
    static class PlayerNameDocument extends PlainDocument {
        /** */
        private static final long serialVersionUID = 1L;

        private static final int MAX_LENGTH = 12;

        public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
            // The whole insert is counted, so an over-long paste is refused rather than cut short.
            // A replacement removes the selected text before inserting, so the freed length
            // counts. A null insert is ignored.
            if (str == null || str.length() + getLength() > MAX_LENGTH)
                return;

            for (char ch : str.toCharArray()) {
                // Character.isLetterOrDigit is Unicode-wide, so non-ASCII letters and digits pass
                // too. One bad character refuses the whole insert.
                if (!Character.isLetterOrDigit(ch) && ch != ' ' && ch != '_')
                    return;
            }

            super.insertString(offs, str, attrs);
        }
    }
}

/*
 * A text field limited to its column count of 12 characters that accepts only digits and the
 * locale's grouping separator. Its document checks each insert as a whole: it replays the incoming
 * characters against a copy of the current text. If any character or separator position fails, the
 * entire insert is dropped; otherwise the filtered text goes to PlainDocument.
 */
package metis.ui.swing;

import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Permits only digits and thousands separators in valid positions.
 *
 */
public class XPField extends JTextField {
    private static final long serialVersionUID = 1L;
    /**
     * Taken from the default locale when the class loads, so the accepted separator depends on the
     * JVM locale.
     */
    private static final char THOUSANDS_SEPARATOR = new DecimalFormatSymbols().getGroupingSeparator();

    public XPField() {
        // Also serves as the character limit, because the document reads getColumns() from the
        // enclosing field at insert time.
        setColumns(12);
        setHorizontalAlignment(LEADING);
    }

    @Override
    protected Document createDefaultModel() {
        return new XPDocument();
    }

    class XPDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {

            // not enough space
            if (text == null || (text.length() + this.getLength()) > getColumns()) {
                return;
            }

            // Working copy of the text with the pending characters inserted, so the separator
            // checks see digits added earlier in the same insert.
            StringBuilder str = new StringBuilder(getText(0, getLength()));
            StringBuilder sb = new StringBuilder();

            int idx = offs;

            for (char ch : text.toCharArray()) {

                if (Character.isDigit(ch)) {
                    sb.append(ch);
                    if (idx < str.length()) {
                        str.insert(idx, ch);
                    } else {
                        str.append(ch);
                    }
                } else if (ch == THOUSANDS_SEPARATOR && idx != 0) {

                    int prev = str.lastIndexOf(String.valueOf(THOUSANDS_SEPARATOR), idx);
                    int next = str.indexOf(String.valueOf(THOUSANDS_SEPARATOR), idx);

                    // no earlier separator: the leading group may have at most 3 digits
                    if (prev == -1 && idx > 3) {
                        return;
                    }
                    // only 3 characters can be between separators
                    if (prev != -1 && prev < idx - 4) {
                        return;
                    }
                    // only 3 characters can be up to the next separator
                    if (next != -1 && next > idx + 3) {
                        return;
                    }
                    sb.append(ch);
                    if (idx < str.length()) {
                        str.insert(idx, ch);
                    } else {
                        str.append(ch);
                    }
                } else {
                    // Any other character, such as a letter, discards the whole insert, including
                    // digits accepted before it.
                    return;
                }

                idx++;
            }

            // Reached only when every character passed, so the document changes all at once or not
            // at all.
            super.insertString(offs, sb.toString(), attrs);
        }
    }

}

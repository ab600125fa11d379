/*
 * A seven-column text field whose document filters each insertion into a timer value of digits
 * with at most one colon and at most two digits after it. An insertion is all or nothing: a
 * rejected character or an over-long result discards the whole insert. Characters other than
 * digits and colons are silently dropped instead.
 */
package metis.ui.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class TimerField extends JTextField {
    private static final long serialVersionUID = 1L;

    public TimerField() {
        super();

        setColumns(7);
        setHorizontalAlignment(LEADING);
    }

    @Override
    protected Document createDefaultModel() {
        return new TimerDocument();
    }

    class TimerDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String str, AttributeSet attrs)
            throws BadLocationException
        {
            int docLen = getLength();
            String docStr = getText(0, docLen);

            // Length is checked on the raw inserted text, before filtering, against the seven
            // columns.
            if (str == null || str.length() + docLen > getColumns()) {
                return;
            }

            int idx;
            StringBuilder sb = new StringBuilder();
            StringBuilder newStr = new StringBuilder(docStr);

            idx = offs;
            // Starts from whether the existing text has a colon and is updated as colons arrive,
            // so a second colon in the same insert is also rejected.
            boolean hasSeparator = docStr.indexOf(':') != -1;
            for (char ch : str.toCharArray()) {
                if (ch == ':') {
                    if (hasSeparator) {
                        return;
                    }

                    sb.append(ch);
                    hasSeparator = true;
                    if (idx < newStr.length()) {
                        newStr.insert(idx, ch);
                    } else {
                        newStr.append(ch);
                    }
                } else if (Character.isDigit(ch)) {
                    // docLen is the length before this insert, so typing a fifth digit into "1234"
                    // fails, yet pasting "12345" into an empty field passes.
                    if (docLen > 3 && !hasSeparator) {
                        return;
                    }

                    // Applies only when the existing text ends with the colon: after "12:" a typed
                    // 6 is rejected and a 5 is accepted.
                    if (docStr.endsWith(":")) {
                        if (ch > '5') {
                            return;
                        } else {
                            sb.append(ch);
                            if (idx < newStr.length()) {
                                newStr.insert(idx, ch);
                            } else {
                                newStr.append(ch);
                            }
                        }
                    } else {
                        sb.append(ch);
                        if (idx < newStr.length()) {
                            newStr.insert(idx, ch);
                        } else {
                            newStr.append(ch);
                        }
                    }
                }

                idx++;
            }

            // check if too many digits to the right of the separator
            String substr = newStr.substring(newStr.indexOf(":") + 1);
            // With "12:" present, inserting "345" at the end would leave three minute digits, so
            // the insert is rejected.
            if (newStr.indexOf(":") != -1 && substr.length() > 2) {
                return;
            }

            super.insertString(offs, sb.toString(), attrs);
        }
    }
}

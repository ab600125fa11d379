/*
 * Restricts a text field to a skill level from 1 to 99 by replacing its document, so typed, pasted
 * and setText input all pass through one insertString check that drops the whole insertion unless
 * the resulting text parses to a value in range.
 */
package metis.ui.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class SkillLevelField extends JTextField {
    /** */
    private static final long serialVersionUID = 1L;

    public SkillLevelField() {
        setColumns(2);
        setHorizontalAlignment(JTextField.LEADING);
    }

    /**
     * Can only accept numbers between 1 and 99.
     * 
     * @see javax.swing.JTextField#createDefaultModel()
     */
    protected Document createDefaultModel() {
        return new SkillLevelDocument();
    }

    class SkillLevelDocument extends PlainDocument {
        /** */
        private static final long serialVersionUID = 1L;

        public void insertString(int offs, String str, AttributeSet attrs)
                throws BadLocationException {
            int docLen = this.getLength();
            String docStr = this.getText(0, docLen);

            // The limit counts the raw string, including non-digits, against the two columns the
            // constructor sets, so "123" and "asdf" are refused here before any filtering.
            if (str == null || str.length() + docLen > SkillLevelField.this.getColumns())
                return;

            StringBuilder sb = new StringBuilder();
            // newStr previews the document with only the digits inserted, while sb collects those
            // same digits for the real insert.
            StringBuilder newStr = new StringBuilder(docStr);
            int idx = offs;

            for (char ch : str.toCharArray()) {
                if (Character.isDigit(ch)) {
                    sb.append(ch);

                    if (idx < newStr.length())
                        newStr.insert(idx, ch);
                    else
                        newStr.append(ch);
                }

                idx++;
            }

            try {
                // An empty preview throws NumberFormatException and is ignored, "01" parses to 1
                // and is kept as typed, and "0" fails the range test.
                short val = Short.parseShort(newStr.toString());

                if (val > 0 && val < 100)
                    super.insertString(offs, sb.toString(), attrs);
            } catch (NumberFormatException ex) {
                // No need to do anything.
            }
        }
    }
}

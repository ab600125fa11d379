package metis.ui.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A TimeField only allows to enter a time in the format h:mm or hh:mm.
 */
public class TimeField extends JTextField {
    private static final long serialVersionUID = 1L;

    public TimeField() {
        super();

        setColumns(5);
        setHorizontalAlignment(LEADING);
    }

    @Override
    protected Document createDefaultModel() {
        return new StandardTimeDocument();
    }

    // private helper class
    class StandardTimeDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        public StandardTimeDocument() {
            super();
        }

        @Override
        public void insertString(int offs, String str, AttributeSet attrs)
            throws BadLocationException
        {
            int docLen = getLength();
            String docStr = getText(0, docLen);

            // Rejects the whole insert when the result would exceed 5 columns. A null string is
            // ignored, which is how setText(null) leaves the field empty.
            if (str == null || str.length() + docLen > getColumns()) {
                return;
            }

            int idx;
            StringBuilder sb = new StringBuilder();
            StringBuilder newStr = new StringBuilder(docStr);

            // idx is the position each character lands at. newStr already holds the characters
            // accepted earlier in the same call, so later checks see them.
            idx = offs;
            // loop through each character to see if it is a digit or a special
            // character
            for (char ch : str.toCharArray()) {
                // Any character other than a digit or ':' rejects the whole string. Nothing is
                // inserted partially.
                if (!Character.isDigit(ch) && ch != ':') {
                    return;
                }

                if (idx == 0) {
                    // only the hours place for (text.length >= 1)
                    if (!Character.isDigit(ch)) {
                        return;
                    }
                    sb.append(ch);
                    if (idx < newStr.length()) {
                        newStr.insert(idx, ch);
                    } else {
                        newStr.append(ch);
                    }
                }

                else if (idx == 1) {
                    // this could be the colon or it could be the single digit
                    // to the right of the colon
                    if (ch == ':') {
                        sb.append(ch);
                        newStr.insert(idx, ch);
                    } else {
                        // minute tens place - check later
                        sb.append(ch);
                        if (idx < newStr.length()) {
                            newStr.insert(idx, ch);
                        } else {
                            newStr.append(ch);
                        }
                    }
                }

                else if (idx == 2) {
                    // after a single digit hour this is the tens place of
                    // minutes, otherwise it must be the colon
                    if (newStr.charAt(1) == ':') {
                        if (ch == ':') {
                            return;
                        } else if (ch < '0' || ch > '5') {
                            return;
                        } else {
                            sb.append(ch);
                            if (idx < newStr.length()) {
                                newStr.insert(idx, ch);
                            } else {
                                newStr.append(ch);
                            }
                        }
                    }
                    else {
                        if (ch != ':') {
                            return;
                        } else {
                            sb.append(ch);
                            if (idx < newStr.length()) {
                                newStr.insert(idx, ch);
                            } else {
                                newStr.append(ch);
                            }
                        }
                    }
                }

                else if (idx == 3) {
                    // after a single digit hour this is the ones place of
                    // minutes, otherwise it is the tens place of minutes
                    if (newStr.charAt(1) == ':' && Character.isDigit(ch)) {
                        sb.append(ch);
                        if (idx < newStr.length()) {
                            newStr.insert(idx, ch);
                        } else {
                            newStr.append(ch);
                        }
                    } else if (newStr.charAt(2) == ':' && ch >= '0' && ch <= '5') {
                        sb.append(ch);
                        if (idx < newStr.length()) {
                            newStr.insert(idx, ch);
                        } else {
                            newStr.append(ch);
                        }
                    } else {
                        return;
                    }
                }

                else if (idx == 4) {
                    // ones place of minutes after a two digit hour
                    if (newStr.charAt(2) == ':' && Character.isDigit(ch)) {
                        sb.append(ch);
                        if (idx < newStr.length()) {
                            newStr.insert(idx, ch);
                        } else {
                            newStr.append(ch);
                        }
                    } else {
                        return;
                    }
                }

                idx++;
            }

            // The positional checks above only cover the inserted characters. Inserting before
            // existing text can push the colon elsewhere, so its final position is checked here.
            int colIdx = newStr.indexOf(":");
            if (colIdx != -1 && colIdx != 1 && colIdx != 2) {
                return;
            }

            if (newStr.length() > 1) {
                // check hours
                if (colIdx == 2) {
                    String subStr = newStr.substring(0, 2);
                    try {
                        if (Integer.parseInt(subStr) > 12) {
                            return;
                        }
                    } catch (NumberFormatException ex) {
                        return;
                    }
                }

                // check minutes too
                if (colIdx != -1 && colIdx != newStr.length()-1) {
                    String subStr = newStr.substring(colIdx+1);
                    try {
                        if (Integer.parseInt(subStr) > 59) {
                            return;
                        }
                    } catch (NumberFormatException ex) {
                        return;
                    }
                }
            }

            // if the character is valid then call the super insert string
            super.insertString(offs, sb.toString(), attrs);
        }
    }
}

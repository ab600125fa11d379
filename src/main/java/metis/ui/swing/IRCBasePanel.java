/*
 * Base chat view for IRC: a read-only styled text pane of timestamped lines above a one-line input
 * field. Pressing Enter records the line in a history of up to 50 entries. The line then goes to
 * ircPanel if it is a slash command, or else to sendText followed by a local echo. Up and Down
 * step through that history using lastIdx. Both addText forms append to doc, call trimText to keep
 * it near MAX_TEXT_SIZE characters, and scroll to the end. Subclasses override initComponents,
 * initListeners and sendText, and the first two run from this constructor before any subclass
 * constructor body.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;

public class IRCBasePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final int MAX_COMMAND_HISTORY = 50;
    /**
     * Once the document grows past this many characters, trimText cuts off roughly the older half.
     */
    private static final int MAX_TEXT_SIZE = 30000;

    private static Logger log = Logger.getLogger(IRCBasePanel.class);

    protected JTextPane outputArea;
    protected DefaultStyledDocument doc;
    protected JTextField inputField;
    protected LinkedList<String> commandList;
    protected IRCPanel ircPanel;
    /**
     * History cursor. It is the index of the entry that Up shows next; -1 means before the first
     * entry, and commandList.size() means past the last entry, where the field is blank.
     */
    protected int lastIdx;

    public IRCBasePanel(IRCPanel ircPanel) {
        super();
        this.ircPanel = ircPanel;
        commandList = new LinkedList<>();
        lastIdx = -1;
        // Both methods are called from the constructor, so any overriding versions run before the
        // subclass's field initializers.
        initComponents();
        initListeners();
    }

    protected void initComponents() {
        this.setLayout(new BorderLayout());
        outputArea = new JTextPane();
        inputField = new JTextField();
        doc = new DefaultStyledDocument();
        outputArea.setEditable(false);
        outputArea.setDocument(doc);
        JScrollPane scrollPane = new JScrollPane(outputArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.add(scrollPane, BorderLayout.CENTER);
        this.add(inputField, BorderLayout.SOUTH);
        inputField.requestFocus();
    }

    protected void initListeners() {
        inputField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER) {
                    String str = inputField.getText().trim();
                    if (str == null || str.length() == 0) {
                        return;
                    }
                    commandList.add(str);
                    // Adding the 51st entry drops the oldest one, so the history keeps at most 50.
                    if (commandList.size() > MAX_COMMAND_HISTORY) {
                        commandList.removeFirst();
                    }
                    // Each new entry moves the cursor to the newest entry.
                    lastIdx = commandList.size() - 1;
                    // Slash commands go only to ircPanel and are not echoed. Plain text is sent
                    // and then echoed under the user's own nickname.
                    if (str.charAt(0) == '/') {
                        ircPanel.handleIRCCommand(str);
                        inputField.setText(null);
                    } else {
                        IRCBasePanel.this.sendText(str);
                        addText(null, str);
                        inputField.setText(null);
                    }
                } else if (keyCode == KeyEvent.VK_UP) {
                    // Up shows the entry at the cursor and then moves the cursor back. For
                    // example, with three entries and lastIdx at 2, three presses show entries 2,
                    // 1 and 0 and leave lastIdx at -1, after which further presses do nothing.
                    if (lastIdx > -1 && lastIdx < commandList.size()) {
                        inputField.setText(commandList.get(lastIdx--));
                    } else if (lastIdx == commandList.size() && lastIdx > 0) {
                        inputField.setText(commandList.get(--lastIdx));
                    }

                } else if (keyCode == KeyEvent.VK_DOWN) {
                    // Down first moves the cursor forward, stopping at size. It then shows the
                    // entry at the cursor, or blanks the field when the cursor is at size.
                    if (lastIdx == -1) {
                        lastIdx = 0;
                    } else if (lastIdx < commandList.size()) {
                        lastIdx++;
                    }
                    if (lastIdx <= commandList.size()) {
                        if (lastIdx == commandList.size()) {
                            inputField.setText(null);
                        } else {
                            inputField.setText(commandList.get(lastIdx));
                        }
                    }
                }
            }

        });
    }

    /**
     * Does nothing here; subclasses send the text to their own target.
     */
    protected void sendText(String msg) {

    }

    /**
     * Appends one line in colour c, prefixed with a 24-hour [HH:mm] stamp of the current time.
     * Null text is ignored.
     */
    public void addText(String str, Color c) {
        if (str == null) {
            return;
        }
        SimpleAttributeSet attrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(attrSet, c);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        StringBuilder sb = new StringBuilder().append('[')
                .append(sdf.format(new Date(System.currentTimeMillis()))).append("] ")
                .append(str).append('\n');
        try {
            doc.insertString(doc.getLength(), sb.toString(), attrSet);
        } catch (BadLocationException ex) {
            log.error("Failed to append the text to the doc.", ex);
        }
        trimText();
        outputArea.setCaretPosition(doc.getLength());
    }

    public void addText(String nick, String str) {
        if (str == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sb.append('[');
        sb.append(sdf.format(new Date(System.currentTimeMillis())));
        sb.append("] ");
        // A null nick means the line is the user's own, so it is shown under ircPanel's current
        // nickname.
        sb.append(nick != null ? nick : ircPanel.getNickname());
        sb.append(": ");
        SimpleAttributeSet attrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(attrSet, Color.BLACK);
        try {
            doc.insertString(doc.getLength(), sb.toString(), attrSet);
        } catch (BadLocationException ex) {
            log.error("Failed to append the text to the doc.", ex);
        }

        // IRCColourUtil appends the message body after the black timestamp-and-nick prefix.
        IRCColourUtil.addColouredMessage(doc, str, true);
        trimText();
        outputArea.setCaretPosition(doc.getLength());
    }

    void reset() {
        outputArea.setText(null);
        commandList.clear();
    }

    private void trimText() {
        int length = doc.getLength();
        if (length > MAX_TEXT_SIZE) {
            // Starts at the midpoint and cuts at the next newline, so no partial line is left. For
            // example, at length 30,010 with the first newline past 15,005 at 15,020, it removes
            // 15,020 characters and leaves that newline first. If there is no newline past the
            // midpoint, nothing is removed.
            int cutIndex = length / 2;
            try {
                cutIndex = doc.getText(0, length).indexOf("\n", cutIndex);
                if (cutIndex != -1) {
                    doc.remove(0, cutIndex);
                }
            } catch (BadLocationException ex) {
                log.error("Failed to trim the IRC text.", ex);
            }
            outputArea.setCaretPosition(doc.getLength());
        }
    }

}

/*
 * Table model for the channel list, with columns for name, topic and user count. addChannel and
 * clearChannels change the list while holding the model's lock and fire the matching row events.
 * While adding, the model keeps the longest text seen in each column in maxLengthValues.
 * getValueAt builds each topic cell as a fresh, non-editable JTextPane coloured by IRCColourUtil.
 */
package metis.ui.swing;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTextPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.DefaultStyledDocument;

import metis.model.IRCChannelModel;

public class IRCChannelsTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private static final ResourceBundle rb = ResourceBundle.getBundle(IRCChannelsTableModel.class.getName());
    private List<IRCChannelModel> channels;

    private static final String[] COL_NAMES = {rb.getString("NAME_LBL"), rb.getString("TOPIC_LBL"), rb.getString("USER_COUNT_LBL")};

    /**
     * Holds the longest text seen in each column, starting from the column headings. It only
     * grows, and clearChannels does not reset it.
     */
    String[] maxLengthValues = new String[]{
        COL_NAMES[0],
        COL_NAMES[1],
        COL_NAMES[2],};

    public IRCChannelsTableModel() {
        super();
        channels = new ArrayList<>();
    }

    public synchronized void addChannel(IRCChannelModel channel) {
        channels.add(channel);
        int newRow = channels.size() - 1;
        if (channel.getName().length() > maxLengthValues[0].length()) {
            maxLengthValues[0] = channel.getName();
        }
        if (channel.getTopic().length() > maxLengthValues[1].length()) {
            maxLengthValues[1] = channel.getTopic();
        }
        // User counts are compared by their number of digits, so 1234 replaces the stored value
        // only if that value is shorter than four characters.
        if (String.valueOf(channel.getUserCount()).length() > maxLengthValues[2].length()) {
            maxLengthValues[2] = String.valueOf(channel.getUserCount());
        }
        fireTableRowsInserted(newRow, newRow);
    }

    public synchronized void clearChannels() {
        // The row range is taken before clearing, so listeners are told which rows were removed.
        int lastRow = channels.size() - 1;
        channels.clear();
        fireTableRowsDeleted(0, lastRow);
    }

    @Override
    public String getColumnName(int col) {
        return COL_NAMES[col];
    }

    @Override
    public int getColumnCount() {
        return COL_NAMES.length;
    }

    @Override
    public int getRowCount() {
        return channels.size();
    }

    /**
     * Column 1 reports JTextPane to match the component that getValueAt returns, and indexes
     * outside 0 to 2 report Object.
     */
    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return JTextPane.class;
            case 2:
                return Integer.class;

        }
        return Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        IRCChannelModel channel = channels.get(row);
        switch (col) {
            case 0:
                return channel.getName();
            case 1:
                return getTopicValue(channel);
            case 2:
                return (channel.getUserCount());

        }
        return null;
    }

    private JTextPane getTopicValue(IRCChannelModel channel) {
        // A new pane and document are created on every call for column 1, so no two cells share a
        // component.
        JTextPane textPane = new JTextPane();
        DefaultStyledDocument doc = new DefaultStyledDocument();
        textPane.setFocusable(false);
        textPane.setEditable(false);
        textPane.setDocument(doc);
        IRCColourUtil.addColouredMessage(doc, channel.getTopic(), false);
        return textPane;
    }

}

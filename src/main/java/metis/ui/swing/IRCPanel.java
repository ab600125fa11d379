/*
 * Swing front end of the IRC client. A card layout first shows a connection form and, after
 * connectToIRC succeeds, a tabbed client view; quitIRC switches back to the form. The server tab
 * always stays at index 0. Channel, private-message and channel-list tabs are found by their title
 * through indexOfTab, so each tab title doubles as its key. The IRC listeners attached in
 * connectToIRC call the package methods here to print text and to add or remove users. execute and
 * sendPrivMsg do nothing until a connection exists.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import metis.model.IRCChannelModel;

import org.apache.log4j.Logger;
import org.schwering.irc.lib.IRCConnection;

public class IRCPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private IRCTabbedPane tabbedPane;

	private IRCBasePanel serverPanel;

	private transient IRCConnection ircConnection;

	private String nickname;

	private JPanel cards;

	private IRCChannelsTableModel channelsTableModel;

	private boolean loadingChannels;

	private JTable channels;

	private static Logger log = Logger.getLogger(IRCPanel.class);

	private static ImageIcon UPDATE_IMG = ImageUtils
			.getImageFromResource("images/ircupdate.gif");

	private static final ResourceBundle rb = ResourceBundle
			.getBundle(IRCPanel.class.getName());

	public IRCPanel() {
		super();
		initComponents();
		initListeners();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		cards = new JPanel();
		cards.setLayout(new CardLayout());
		serverPanel = new IRCBasePanel(this);
		tabbedPane = new IRCTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.add(rb.getString("SERVER_TAB_LBL"), serverPanel);
		TabPopupMenu.addTabPopupMenu(tabbedPane, 0);
		cards.add(new IRCConnectionPanel(this), "CONNECTIONPANEL");
		cards.add(tabbedPane, "CLIENTPANEL");
		add(cards, BorderLayout.CENTER);
	}

	private void initListeners() {
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Selecting a tab clears the update icon that printMessage puts on tabs with
				// unread text.
				int idx = tabbedPane.getSelectedIndex();
				tabbedPane.setIconAt(idx, null);
			}
		});
	}

	void printServerMessage(String msg, Color colour) {
		serverPanel.addText(msg, colour);
	}

	void printChannelMessage(String channel, String msg) {
		// Messages for a channel with no open tab are dropped.
		int idx = tabbedPane.indexOfTab(channel);
		if (idx != -1) {
			IRCChannelPanel channelPanel = (IRCChannelPanel) tabbedPane
					.getComponentAt(idx);
			// Every line printed this way uses the same fixed colour, RGB (148, 0, 211), rather
			// than the sender-based form of addText.
			channelPanel.addText(msg, new Color(148, 0, 211));
		}
	}

	void printMessage(String target, String nick, String msg) {
		// A target equal to our own nickname means the message was addressed to us privately; any
		// other target is taken to be a channel. Private lines from ourselves are ignored.
		if (target.equals(nickname)) {
			if (nick.equals(nickname)) {
				return;
			}
			// private message
			IRCPrivateMessagePanel panel = null;
			int idx = tabbedPane.indexOfTab(nick);
			if (idx != -1) {
				panel = (IRCPrivateMessagePanel) tabbedPane.getComponentAt(idx);
			} else {
				panel = new IRCPrivateMessagePanel(this, nick);
				tabbedPane.add(nick, panel);
				// The tab is looked up again after it is added, because the new index is needed
				// for the icon below.
				idx = tabbedPane.indexOfTab(nick);
			}
			panel.addText(nick, msg);
			// The update icon is set only when the user is not already viewing that tab.
			if (tabbedPane.getSelectedIndex() != idx) {
				tabbedPane.setIconAt(idx, UPDATE_IMG);
			}
		} else {
			int idx = tabbedPane.indexOfTab(target);
			if (idx != -1) {
				IRCChannelPanel channelPanel = (IRCChannelPanel) tabbedPane
						.getComponentAt(idx);
				channelPanel.addText(nick, msg);
				if (tabbedPane.getSelectedIndex() != idx) {
					tabbedPane.setIconAt(idx, UPDATE_IMG);
				}
			}
		}
	}

	public void handleIRCCommand(String cmd) {
		// Only slash commands are handled here; null, empty and plain text input are ignored.
		if ((cmd == null) || (cmd.length() == 0) || (cmd.charAt(0) != '/')) {
			return;
		}
		String lower = cmd.trim().toLowerCase();
		if (lower.startsWith("/msg ") || lower.startsWith("/privmsg ")) {
			// The split uses the trimmed original text, not the lower-cased copy, so the nick and
			// message keep their case. It splits on each single whitespace character, so "/msg bob
			// hi" gives ["/msg", "bob", "", "hi"], and the message becomes " hi".
			String[] arr = cmd.trim().split("\\s");
			// A command word, a nick and at least one message token are required.
			if (arr.length < 3) {
				// no message
				return;
			}
			String nick = arr[1];
			// The match is case-sensitive. A NickServ message goes out as a raw command through
			// execute, and no tab is opened for it.
			if (nick.equals("NickServ")) {
				// send the lower case command
				StringBuilder sb = new StringBuilder("privmsg");
				// For example, "/msg NickServ help register" becomes "privmsg NickServ :help
				// register"; execute sends it unchanged because it has no leading slash.
				sb.append(' ').append(nick).append(" :").append(arr[2]);
				// skip the first three elements of this array
				for (int i = 3; i < arr.length; i++) {
					sb.append(' ').append(arr[i]);
				}
				execute(sb.toString());
				return;
			}
			// Messages to ourselves are dropped. This check ignores case, unlike the exact match
			// in printMessage.
			if (nick.equalsIgnoreCase(nickname)) {
				return;
			}
			StringBuilder msg = new StringBuilder(arr[2]);
			// skip the first three elements of this array
			for (int i = 3; i < arr.length; i++) {
				msg.append(' ').append(arr[i]);
			}
			IRCPrivateMessagePanel panel = null;
			int idx = tabbedPane.indexOfTab(nick);
			if (idx != -1) {
				panel = (IRCPrivateMessagePanel) tabbedPane.getComponentAt(idx);
			} else {
				panel = new IRCPrivateMessagePanel(this, nick);
				tabbedPane.add(nick, panel);
				// Only a newly created tab is selected; an existing tab keeps the current
				// selection.
				tabbedPane.setSelectedComponent(panel);
			}
			if (panel != null) {
				// The text is sent and also shown in the tab under our own nickname.
				sendPrivMsg(nick, msg.toString());
				panel.addText(nickname, msg.toString());
			}
		} else {
			// Any other slash command goes to the server raw, for example "/join #x" is sent as
			// "join #x".
			execute(cmd);
		}
	}

	void quitIRC() {
		// close all tabs except the server tab
		int tabCount = tabbedPane.getTabCount();
		// The loop runs from the last tab down to index 1 so each removal leaves lower indices
		// unchanged. The server tab at index 0 is kept.
		for (int idx = tabCount - 1; idx > 0; idx--) {
			Component component = tabbedPane.getComponentAt(idx);
			if (component instanceof IRCChannelPanel) {
				((IRCChannelPanel) component).channelClosed();
			}
			// This is IRCTabbedPane.remove(int), which also calls partChannel on channel panels.
			tabbedPane.remove(idx);
		}
		serverPanel.reset();
		// Setting the field to null afterwards makes execute and sendPrivMsg no-ops until the next
		// connect.
		if ((ircConnection != null) && ircConnection.isConnected()) {
			ircConnection.doQuit();
		}
		ircConnection = null;
		synchronized (cards) {
			CardLayout cardLayout = (CardLayout) cards.getLayout();
			// The first card is the connection panel, since it was added to cards first.
			cardLayout.first(cards);
		}
	}

	void closeChannel(String channel) {
		if (channel == null) {
			return;
		}
		int idx = tabbedPane.indexOfTab(channel);
		if (idx != -1) {
			IRCChannelPanel channelPanel = (IRCChannelPanel) tabbedPane
					.getComponentAt(idx);
			channelPanel.channelClosed();
			tabbedPane.remove(idx);
		}
	}

	void createChannel(String channel, String[] names) {
		// A channel that already has a tab is ignored, and its tab is not selected.
		if (tabbedPane.indexOfTab(channel) < 0) {
			IRCChannelPanel channelPanel = new IRCChannelPanel(this, channel,
					names);
			tabbedPane.add(channel, channelPanel);
			tabbedPane.setSelectedComponent(channelPanel);
		}
	}

	void execute(String cmd) {
		if ((ircConnection != null) && (cmd != null) && (cmd.length() > 0)) {
			if (cmd.charAt(0) == '/') {
				// Exactly one leading slash is stripped before sending.
				ircConnection.send(cmd.substring(1));
			} else {
				ircConnection.send(cmd);
			}
		}
	}

	void addUser(String channel, String nick) {
		int idx = tabbedPane.indexOfTab(channel);
		if (idx != -1) {
			IRCChannelPanel channelPanel = (IRCChannelPanel) tabbedPane
					.getComponentAt(idx);
			channelPanel.addMember(nick);
		}
	}

	void removeUser(String channel, String nick) {
		int idx = tabbedPane.indexOfTab(channel);
		if (idx != -1) {
			IRCChannelPanel channelPanel = (IRCChannelPanel) tabbedPane
					.getComponentAt(idx);
			channelPanel.removeMember(nick);
		}
	}

	void sendPrivMsg(String target, String msg) {
		if ((ircConnection != null) && (msg != null)) {
			ircConnection.doPrivmsg(target, msg);
		}
	}

	synchronized String getNickname() {
		return nickname;
	}

	synchronized void setNickname(String name) {
		nickname = name;
	}

	void openPrivateMessagePanel(String nick) {
		// Opening a chat with our own nick does nothing. Otherwise an existing tab is reused or a
		// new one is added, and in both cases it is selected.
		if (nick.equals(nickname)) {
			return;
		}
		// private message
		IRCPrivateMessagePanel panel = null;
		int idx = tabbedPane.indexOfTab(nick);
		if (idx != -1) {
			panel = (IRCPrivateMessagePanel) tabbedPane.getComponentAt(idx);
		} else {
			panel = new IRCPrivateMessagePanel(this, nick);
			tabbedPane.add(nick, panel);
		}
		tabbedPane.setSelectedComponent(panel);
	}

	void connectToIRC(String server, int port, String nickname, String passwd,
			String channel) {
		// The nickname is stored before connecting so that events arriving afterwards can be told
		// apart as our own.
		this.nickname = nickname;
		// A single port is passed, and the nickname also serves as the user name.
		ircConnection = new IRCConnection(server, new int[] { port }, passwd, nickname,
				nickname, "foo@bar.com");
		ircConnection.setPong(true);
		// IRCConnection is a Thread; as a daemon it will not keep the JVM alive on its own.
		ircConnection.setDaemon(true);
		ircConnection.setColors(true);
		ircConnection.addIRCEventListener(new IRCListener(this));
		ircConnection.addIRCEventListener(new IRCChannelListener(this));
		try {
			// The join is sent only after connect returns and only for a non-blank channel. The
			// client card is shown only on success. On any exception the connection is discarded
			// and the dialog names the server.
			ircConnection.connect();
			if ((channel != null) && (channel.trim().length() > 0)) {
				execute("/join " + channel);
			}
			CardLayout cardLayout = (CardLayout) cards.getLayout();
			cardLayout.last(cards);
		} catch (Exception ex) {
			log.error("Failed to connect to the IRC server", ex);
			ircConnection = null;
			JOptionPane.showMessageDialog(MetisMainFrame.getInstance(), MessageFormat.format(rb.getString("CONNECT_ERROR_MSG"), server),
					rb.getString("CONNECT_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Passing true starts a channel listing: the first time it builds the Channels tab, and later
	 * times it clears the existing table model. Passing false ends the listing and sizes the
	 * columns. A true call while a listing is already running only repaints. A false call before
	 * the table exists returns at once.
	 */
	synchronized void setLoadingChannels(boolean flag) {
		if (!flag && channels == null) {
			return;
		}
		if (!loadingChannels && flag) {
			loadingChannels = true;
			// The tab is found by its localized label, so that label must not clash with a channel
			// or nick tab title.
			int idx = tabbedPane.indexOfTab(rb.getString("CHANNELS_LBL"));
			if (idx == -1) {
				JPanel panel = new JPanel();
				channelsTableModel = new IRCChannelsTableModel();
				// The table shows a TableSorter wrapped around the model; resetColumnSizes relies
				// on this wrapping to reach the model.
				TableSorter sorter = new TableSorter(channelsTableModel);
				channels = new JTable(sorter);
				channels.setDefaultRenderer(JTextPane.class,
						new IRCTextRenderer());
				channels.setDefaultRenderer(Integer.class,
						new FormattedNumberCellRenderer());
				channels.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				channels.setShowGrid(false);
				channels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				channels.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						if (e.getClickCount() == 2) {
							// Double-clicking a row joins that channel.
							joinChannel();
						}
					}
				});
				sorter.setTableHeader(channels.getTableHeader());
				JScrollPane scrollPane = new JScrollPane(channels,
						JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				panel.setLayout(new BorderLayout());
				panel.add(scrollPane, BorderLayout.CENTER);
				tabbedPane.add(rb.getString("CHANNELS_LBL"), panel);
			} else {
				channelsTableModel.clearChannels();
			}
		} else if (!flag) {
			loadingChannels = false;
			resetColumnSizes(channels);
		}
		channels.repaint();
	}

	synchronized void addChannel(IRCChannelModel channel) {
		if (channel != null && loadingChannels && channelsTableModel != null) {
			String channelName = channel.getName();
			// Channels are added only while a listing is running, and only names starting with '#'
			// are kept; for example, "&local" is skipped.
			if (channelName != null && channelName.charAt(0) == '#') {
				channelsTableModel.addChannel(channel);
			}
		}
	}

	private void resetColumnSizes(JTable table) {
		// table.getModel() is the TableSorter, so the real model is unwrapped from it.
		TableSorter sorter = ((TableSorter) table.getModel());
		IRCChannelsTableModel model = (IRCChannelsTableModel) sorter
				.getTableModel();
		int columnCount = model.getColumnCount();
		TableCellRenderer headerRenderer = table.getTableHeader()
				.getDefaultRenderer();
		Component comp;
		for (int i = 0; i < columnCount; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			// Each column is sized to the larger of the header width and the rendered width of the
			// model's maxLengthValues entry for that column. For example, a header of 60 px and a
			// cell of 140 px give a width of 140.
			comp = headerRenderer.getTableCellRendererComponent(table, column
					.getHeaderValue(), false, false, 0, 0);
			int headerWidth = comp.getPreferredSize().width;
			comp = table.getDefaultRenderer(model.getColumnClass(i))
					.getTableCellRendererComponent(table,
							model.maxLengthValues[i], false, false, 0, i);
			int cellWidth = comp.getPreferredSize().width;
			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
		}
	}

	private synchronized void joinChannel() {
		int row = channels.getSelectedRow();
		if (row != -1) {
			// getValueAt on the JTable takes view indexes, so the selected row gives the right
			// channel name even when the rows are sorted. Column 0 holds the channel name.
			String channelName = (String) channels.getValueAt(row, 0);
			if (channelName != null) {
				execute("/join " + channelName);
			}
		}
	}
}

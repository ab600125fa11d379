package metis.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.schwering.irc.lib.IRCUser;

/**
 * Feeds the IRC panel's own listeners the calls irclib makes for a server's lines, and checks what the panel shows.
 */
public class IRCListenerTest {

	private static final IRCUser ZEZIMA = new IRCUser("Zezima", "zezima", "127.0.0.1");
	private static final IRCUser DURIAL = new IRCUser("Durial321", "durial", "127.0.0.1");
	private static final IRCUser GERTJAARS = new IRCUser("Gertjaars", "gertjaars", "127.0.0.1");

	private final List<Throwable> errors = new ArrayList<>();
	private IRCPanel panel;
	private IRCTabbedPane tabs;
	private IRCListener listener;
	private IRCChannelListener channelListener;

	@Before
	public void setUp() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> errors.add(ex));
		SwingUtilities.invokeAndWait(() -> panel = new IRCPanel());
		tabs = find(panel, IRCTabbedPane.class);
		// as IRCPanel.connectToIRC does, without a server
		panel.setNickname("Zezima");
		listener = new IRCListener(panel);
		channelListener = new IRCChannelListener(panel);
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void testChannelAndPrivateMessages() throws Exception {
		listener.onJoin("#runescape", ZEZIMA);
		reply(353, "Zezima = #runescape", "@Zezima %Durial321");
		listener.onJoin("#runescape", GERTJAARS);
		listener.onPrivmsg("#runescape", DURIAL, "Selling \u00034rune\u0003 scimitar");
		listener.onPart("#runescape", GERTJAARS, "");
		flush();
		IRCChannelPanel channel = (IRCChannelPanel) tabs.getComponentAt(tabs.indexOfTab("#runescape"));
		JList<?> members = find(channel, JList.class);
		Assert.assertEquals(2, members.getModel().getSize());
		Assert.assertEquals("@Zezima", members.getModel().getElementAt(0).toString());
		Assert.assertEquals("%Durial321", members.getModel().getElementAt(1).toString());
		String text = channel.outputArea.getText();
		Assert.assertTrue(text, text.contains("] Gertjaars has joined #runescape\n"));
		Assert.assertTrue(text, text.contains("] Durial321: Selling rune scimitar\n"));
		Assert.assertTrue(text, text.contains("] Gertjaars has left #runescape\n"));
		// only the coloured word is red, and the text after it has no background of its own
		Assert.assertNotEquals(Color.RED, StyleConstants.getForeground(style(channel, "Selling")));
		Assert.assertEquals(Color.RED, StyleConstants.getForeground(style(channel, "rune scimitar")));
		Assert.assertFalse(style(channel, " scimitar").isDefined(StyleConstants.Background));

		// a double-click on a member opens a private message tab
		SwingUtilities.invokeAndWait(() -> {
			members.setSelectedIndex(1);
			MouseEvent click = new MouseEvent(members, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
			for (MouseListener mouseListener : members.getMouseListeners()) {
				mouseListener.mouseClicked(click);
			}
		});
		Assert.assertEquals("Durial321", tabs.getTitleAt(tabs.getSelectedIndex()));

		listener.onNick(ZEZIMA, "Zezima2");
		flush();
		listener.onPrivmsg("Zezima2", DURIAL, "Trade me");
		listener.onPrivmsg("Zezima2", GERTJAARS, "Hi");
		flush();
		Assert.assertEquals("Zezima2", panel.getNickname());
		Assert.assertTrue(text(0).contains("] Zezima is now known as Zezima2\n"));
		Assert.assertTrue(text(tabs.indexOfTab("Durial321")).contains("] Durial321: Trade me\n"));
		Assert.assertTrue(text(tabs.indexOfTab("Gertjaars")).contains("] Gertjaars: Hi\n"));
		Assert.assertEquals(4, tabs.getTabCount());
		Assert.assertEquals("[]", errors.toString());
	}

	@Test
	public void testChannelList() throws Exception {
		// a /list from a server that sends no 321 before it
		reply(323, "Zezima", "End of LIST");
		reply(321, "Zezima Channel", "Users  Name");
		reply(322, "Zezima #runescape 2", "[+nt] Welcome to \u00034RuneScape");
		reply(322, "Zezima #rshelp 1", "Ask here");
		reply(322, "Zezima &SERVER 0", "Server Messages");
		reply(323, "Zezima", "End of LIST");
		flush();
		Assert.assertEquals("[]", errors.toString());
		JTable table = find(tabs.getComponentAt(tabs.indexOfTab("Channels")), JTable.class);
		Assert.assertEquals(2, table.getRowCount());
		Assert.assertEquals("#runescape", table.getValueAt(0, 0));
		Assert.assertEquals("Welcome to RuneScape", ((JTextPane) table.getValueAt(0, 1)).getText());
		Assert.assertEquals(2, table.getValueAt(0, 2));
		Assert.assertEquals("#rshelp", table.getValueAt(1, 0));
		Assert.assertEquals("Ask here", ((JTextPane) table.getValueAt(1, 1)).getText());
	}

	@Test
	public void testSecretChannelAndKicks() throws Exception {
		// a secret channel's names reply marks it with '@'
		reply(353, "Zezima @ #clan", "@Durial321 +Gertjaars Zezima");
		listener.onKick("#clan", DURIAL, "Gertjaars", "spam");
		flush();
		JList<?> members = find(tabs.getComponentAt(tabs.indexOfTab("#clan")), JList.class);
		Assert.assertEquals(2, members.getModel().getSize());
		listener.onKick("#clan", DURIAL, "Zezima", "bye");
		flush();
		Assert.assertEquals(-1, tabs.indexOfTab("#clan"));
		Assert.assertTrue(text(0).contains("] Durial321 has kicked Zezima (bye)\n"));
	}

	@Test
	public void testNickServMessage() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			SwingUtilities.invokeAndWait(() -> panel.connectToIRC("127.0.0.1", server.getLocalPort(), "Zezima", null, ""));
			try (Socket client = server.accept()) {
				client.setSoTimeout(5000);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
				SwingUtilities.invokeAndWait(() -> panel.handleIRCCommand("/msg NickServ identify my pass"));
				String line = in.readLine();
				while (!line.startsWith("privmsg")) {
					line = in.readLine();
				}
				Assert.assertEquals("privmsg NickServ :identify my pass", line);
			}
			SwingUtilities.invokeAndWait(panel::quitIRC);
		}
		Assert.assertEquals("[]", errors.toString());
	}

	/** A numeric reply goes to both listeners, as IRCConnection hands it on. */
	private void reply(int num, String value, String msg) {
		channelListener.onReply(num, value, msg);
		listener.onReply(num, value, msg);
	}

	/** Waits until the listeners' updates have run on the event thread. */
	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static AttributeSet style(IRCBasePanel panel, String text) {
		return panel.doc.getCharacterElement(panel.outputArea.getText().indexOf(text)).getAttributes();
	}

	private String text(int tab) {
		return ((IRCBasePanel) tabs.getComponentAt(tab)).outputArea.getText();
	}

	private static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

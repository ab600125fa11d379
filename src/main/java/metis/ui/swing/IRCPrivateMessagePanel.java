/*
 * A chat tab for one user; text typed into it is sent as a private message to that nick through
 * the owning IRCPanel.
 */
package metis.ui.swing;

public class IRCPrivateMessagePanel extends IRCBasePanel {

	private static final long serialVersionUID = 1L;

	private String user;

	public IRCPrivateMessagePanel(IRCPanel ircPanel, String user) {
		super(ircPanel);
		this.user = user;
	}

	protected void initComponents() {
		super.initComponents();
	}

	protected void initListeners() {
		super.initListeners();
	}

	protected void sendText(String msg) {
		ircPanel.sendPrivMsg(user, msg);
	}
}

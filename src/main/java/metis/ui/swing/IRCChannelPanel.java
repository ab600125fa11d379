/*
 * One channel's chat view. It adds a member list on the east side of the base panel, sends typed
 * text to the channel by name, and opens a private chat when a member is double-clicked.
 * closedChannel makes partChannel send /part at most once, and after channelClosed no /part is
 * sent.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class IRCChannelPanel extends IRCBasePanel {

    private static final long serialVersionUID = 1L;
    /** The prefixes of channel modes that a member may be listed with. */
    private static final String MODE_PREFIXES = "~&@%+";
    private String name;
    private JList membersList;
    private boolean closedChannel;

    public IRCChannelPanel(IRCPanel ircPanel, String name) {
        this(ircPanel, name, null);
    }

    public IRCChannelPanel(IRCPanel ircPanel, String name, String[] users) {
        super(ircPanel);
        this.name = name;
        if (users != null) {
            for (String user : users) {
                // This runs after the base constructor has already built membersList through the
                // overridden initComponents.
                addMember(user);
            }
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // membersList has no field initializer, so the value set here during the base constructor
        // is not overwritten afterwards.
        membersList = new JList<>(new IRCUserListModel());
        JScrollPane scrollPane = new JScrollPane(membersList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        membersList.setFocusable(false);
        this.add(scrollPane, BorderLayout.EAST);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        membersList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    String nick = Objects.toString(membersList.getSelectedValue(), null);
                    if (nick != null) {
                        // A leading mode prefix is stripped, so double-clicking "@nick" opens a
                        // chat with "nick".
                        if (MODE_PREFIXES.indexOf(nick.charAt(0)) != -1) {
                            nick = nick.substring(1);
                        }
                        ircPanel.openPrivateMessagePanel(nick);
                    }
                }
            }

        });
    }

    @Override
    protected void sendText(String msg) {
        ircPanel.sendPrivMsg(name, msg);
    }

    public void addMember(String name) {
        IRCUserListModel model = (IRCUserListModel) membersList.getModel();
        model.add(name);
    }

    public void removeMember(String name) {
        IRCUserListModel model = (IRCUserListModel) membersList.getModel();
        model.remove(name);
        // Members may be listed with a mode prefix, so the bare name and every prefixed form of it
        // are removed.
        for (char prefix : MODE_PREFIXES.toCharArray()) {
            model.remove(prefix + name);
        }
    }

    void partChannel() {
        if (!closedChannel) {
            ircPanel.execute("/part " + name);
            closedChannel = true;
        }

    }

    void channelClosed() {
        closedChannel = true;
    }

}

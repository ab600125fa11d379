/*
 * Turns the replies to an IRC channel listing into updates on ircPanel. The list start and list
 * end replies toggle its loading state, and each list entry becomes an IRCChannelModel passed to
 * addChannel. Every call on the panel is queued with SwingUtilities.invokeLater, so it runs on the
 * Swing event thread.
 */
package metis.ui.swing;

import javax.swing.SwingUtilities;

import metis.model.IRCChannelModel;

import org.schwering.irc.lib.IRCEventAdapter;

public class IRCChannelListener extends IRCEventAdapter {

    private IRCPanel ircPanel;

    public IRCChannelListener(IRCPanel ircPanel) {
        super();
        this.ircPanel = ircPanel;
    }

    @Override
    public void onReply(int num, String value, String msg) {
        switch (num) {
            case RPL_LISTSTART:
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        ircPanel.setLoadingChannels(true);
                    }

                });
                break;
            case RPL_LIST:
                try {
                    // The value is split on whitespace: token 1 is the channel name and token 2 is
                    // its user count. A topic that begins with "[+" loses everything up to its
                    // first space. For example, value "me #chan 12" with msg "[+nt] Hello" gives
                    // #chan, 12 and "Hello".
                    String[] arr = value.split("\\s");
                    if (arr.length > 2) {
                        final IRCChannelModel channel = new IRCChannelModel(arr[1].trim(),
                                Integer.parseInt(arr[2]),
                                msg.startsWith("[+") ? msg.substring(msg.indexOf(' ') + 1).trim() : msg.trim());
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                ircPanel.addChannel(channel);
                            }

                        });
                    }
                } catch (NumberFormatException ex) {
                    // entries with a non-numeric user count are skipped
                }
                break;
            case RPL_LISTEND:
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        ircPanel.setLoadingChannels(false);
                    }

                });
                break;

        }
    }

}

/*
 * Turns callbacks from the IRC library into updates on an IRCPanel: joins, parts, kicks and nick
 * changes adjust channels and users, names replies create channel views, and other events become
 * text lines. Every call that changes the panel is posted with SwingUtilities.invokeLater so it
 * runs on the Swing event thread in arrival order, while getNickname is read directly to tell the
 * user's own actions from other people's.
 */
package metis.ui.swing;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.schwering.irc.lib.IRCEventAdapter;
import org.schwering.irc.lib.IRCModeParser;
import org.schwering.irc.lib.IRCUser;

/**
 * IRC listener for <code>IRCPanel</code>, based on org.schwering.irc.lib.IRCEventAdapter.
 */
public class IRCListener extends IRCEventAdapter
{

    private static Logger log = Logger.getLogger(IRCListener.class);
    
    private IRCPanel ircPanel;
    
    private final static ResourceBundle rb = ResourceBundle.getBundle(IRCListener.class.getName());
	
    public IRCListener(IRCPanel ircPanel)
    {
        this.ircPanel = ircPanel;
    }
        
    /**
     * Only echoes the mode line to standard output after the adapter's default handling; nothing
     * reaches the panel.
     */
    public void onMode(String channel, IRCUser user, IRCModeParser parser)
    {
        super.onMode(channel, user, parser);
        
        System.out.println("onMode(channel, user, parser) - (" + channel + ", " + user.getNick() + ", " + parser.getLine());
    }
    
    public void onRegistered()
    {
        printServerMessage(rb.getString("CONNECTED"));
    }

    /**
     * The disconnect notice is queued before quitIRC, and invokeLater runs tasks in order, so the
     * message is printed before the session is torn down.
     */
    public void onDisconnected()
    {
        printServerMessage(rb.getString("DISCONNECTED"));
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                ircPanel.quitIRC();
            }
        });
    }

    public void onError(String msg)
    {
        String errorMsg = MessageFormat.format(rb.getString("ERROR_MSG"), msg);
        printServerMessage(errorMsg);
        log.error(errorMsg);
    }

    /**
     * The reply number is passed as a String so MessageFormat prints the raw digits rather than a
     * locale-formatted number such as 1,002.
     */
    public void onError(int num, String msg)
    {
        String errorMsg = MessageFormat.format(rb.getString("ERROR_NUM_MSG"), String.valueOf(num), msg);
        printServerMessage(errorMsg);
        log.error(errorMsg);
    }

    public void onInvite(String chan, IRCUser u, String nickPass)
    {
        printMessage(ircPanel.getNickname(), u.getNick(), MessageFormat.format(rb.getString("INVITE_MSG"), u.getNick(), chan, nickPass));
    }

    /**
     * The user's own join is ignored here; the channel view is created from the names reply in
     * onReply.
     */
    public void onJoin(String chan, IRCUser u)
    {
        String nickname = u.getNick(); 
        
        if (!nickname.equals(ircPanel.getNickname()))
        {
            printChannelMessage(chan, MessageFormat.format(rb.getString("JOIN_MSG"), u.getNick(), chan));
                
            final String channel = chan;
            
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ircPanel.addUser(channel, nickname);
                }
            });
        }
    }

    /**
     * nickPass is the nick that was kicked and u the one who kicked.
     */
    public void onKick(String chan, IRCUser u, String nickPass, String msg)
    {
        String kickMsg = MessageFormat.format(rb.getString("KICK_MSG"), u.getNick(), nickPass, msg);
        final String channel = chan;
        
        if (nickPass.equals(ircPanel.getNickname()))
        {
            // the channel closes, so the server tab tells why
            printServerMessage(kickMsg);
            
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ircPanel.closeChannel(channel);
                }
            });
        }
        else
        {
            // For anyone else, the notice goes to the channel and only that nick is removed from
            // its user list.
            printChannelMessage(chan, kickMsg);
            
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ircPanel.removeUser(channel, nickPass);
                }
            });
        }
    }

    public void onNotice(String target, IRCUser user, String msg)
    {
        printServerMessage(MessageFormat.format(rb.getString("NOTICE_MSG"), user.getNick(), msg), Color.RED);
    }

    /**
     * The stored nickname is updated only for the user's own change, so later own-join and
     * own-part checks compare against the new name; every change, anyone's, is announced on the
     * server tab.
     */
    public void onNick(final IRCUser u, final String newNick)
    {
        if (u.getNick().equals(ircPanel.getNickname()))
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ircPanel.setNickname(newNick);
                }
            });
        }
        
        printServerMessage(MessageFormat.format(rb.getString("NICK_MSG"), u.getNick(), newNick));
    }

    /**
     * Leaving a channel oneself just closes its view with no message; other people's parts are
     * announced and removed from the user list.
     */
    public void onPart(String chan, IRCUser u, String msg)
    {        
        String nickname = u.getNick();
        final String channel = chan;
        
        if (u.getNick().equals(ircPanel.getNickname()))
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ircPanel.closeChannel(channel);
                }
            });
        }
        else
        {
            printChannelMessage(chan, MessageFormat.format(rb.getString("PART_MSG"), nickname, channel));
            
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ircPanel.removeUser(channel, nickname);
                }
            });
        }
    }

    /**
     * chan is the message target, a channel name or the user's own nickname for a private message,
     * and is passed through unchanged.
     */
    public void onPrivmsg(String chan, IRCUser u, String msg)
    {
        printMessage(chan, u.getNick(), msg);
    }

    public void onQuit(IRCUser u, String msg)
    {
        printServerMessage(MessageFormat.format(rb.getString("QUIT_MSG"), u.getNick(), msg));
    }

    /**
     * Channel-list replies are dropped, names replies build a channel view, and any other number
     * is printed on the server tab.
     */
    public void onReply(int num, String value, String msg)
    {
        switch (num)
        {
            case RPL_LISTSTART: // Start of /LIST
                break;
                
            case RPL_LIST: // Part of /LIST                
                break;
                
            case RPL_LISTEND: // End of /LIST                
                break;
                
            case RPL_NAMREPLY: // Part of /NAMES
            {
                // The channel is the last word, after the channel's type (=, * or @).
                int index = value.lastIndexOf(' ');
                
                // For example, value "mynick = #metis" puts the last space before "#metis", so the
                // substring is "#metis".
                String channel = value.substring(index + 1).trim();
                
                // Each whitespace character separates one entry, e.g. "@op alice bob" gives three
                // names.
                final String[] names = msg.split("\\s");
                
                // Servers may send several names replies for a large channel, so createChannel can
                // be called more than once for the same channel.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        ircPanel.createChannel(channel, names);
                    }
                });
                   
                break;
            }

            default:
                printServerMessage(msg);

        }
    }

    public void onTopic(String chan, IRCUser u, String topic)
    {
        printChannelMessage(chan, MessageFormat.format(rb.getString("TOPIC_MSG"), u.getNick(), topic));
    }

    /**
     * Like the helpers below, it queues the panel call for the event thread and returns at once,
     * so callbacks never touch Swing components directly.
     */
    private void printChannelMessage(final String channel, final String msg)
    {
        SwingUtilities.invokeLater(new Runnable() {
           public void run()
           {
              ircPanel.printChannelMessage(channel, msg);
           } 
        });
    }
    
    private void printMessage(final String target, final String nick, final String msg)
    {
        SwingUtilities.invokeLater(new Runnable() {
           public void run()
           {
              ircPanel.printMessage(target, nick, msg);
           } 
        });
    }
    
    /**
     * Server messages default to this violet; only notices pass their own colour.
     */
    private void printServerMessage(final String msg)
    {
        printServerMessage(msg, new Color(148, 0, 211));
    }
    
    private void printServerMessage(final String msg, final Color colour)
    {
        SwingUtilities.invokeLater(new Runnable() {
           public void run()
           {
              ircPanel.printServerMessage(msg, colour);
           } 
        });
    }
    
}

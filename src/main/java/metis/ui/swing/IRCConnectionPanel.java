/*
 * Builds a form for picking an IRC server from a fixed list and entering port, nickname and
 * channel, with Connect and Clear buttons below it. Submitting runs actionPerformed, which parses
 * and checks the input, asks the user to accept a disclaimer and only then hands the values to the
 * owning IRCPanel. Clear puts the fields back to the defaults set when the form is built.
 */
package metis.ui.swing;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import metis.Constants;
import metis.model.ConfigurationModel;
import metis.util.ConfigurationUtil;

/**
 * Panel for entering IRC connection parameters.
 */
public class IRCConnectionPanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private JComboBox serverField;
    private IRCPortField portField;
    private PlayerNameField nickField;
    private JTextField channelField;
    private JButton connectButton;
    private JButton clearButton;
    
    /**
     * The panel that owns this form; it receives the values once the user confirms a connection.
     */
    private IRCPanel ircPanel;
    
    private final static ResourceBundle rb = ResourceBundle.getBundle(IRCConnectionPanel.class.getName());
	
    /**
     * Components are built before listeners are attached, because initListeners registers on the
     * buttons and fields that initComponents creates; swapping the two calls would fail with a
     * NullPointerException.
     */
    public IRCConnectionPanel(IRCPanel ircPanel)
    {
        this.ircPanel = ircPanel;

        initComponents();
        initListeners();
    }
    
    private void initComponents()
    {
        JLabel serverLbl = new JLabel(rb.getString("SERVER_LBL"));
        JLabel portLbl = new JLabel(rb.getString("PORT_LBL"));
        JLabel nicknameLbl = new JLabel(rb.getString("NICK_LBL"));
        JLabel channelLbl = new JLabel(rb.getString("CHANNEL_LBL"));
        
        // The choices come from the shared server list in Constants, and with editing turned off
        // below, the selected item can only be one of those entries or null.
        serverField = new JComboBox<>(Constants.instance.IRC_SERVERS);
        portField = new IRCPortField();
        nickField = new PlayerNameField();
        channelField = new JTextField(25);
        
        serverField.setEditable(false);
        // 6667 is the customary plain-text IRC port; the Clear button restores the same value.
        portField.setText("6667");
        nickField.setText(ConfigurationUtil.getConfiguration().getDefaultPlayerName());
        
        connectButton = new JButton(rb.getString("CONNECT_LBL"));
        clearButton = new JButton(rb.getString("CLEAR_LBL"));
        
        JPanel inputPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        
        setLayout(new GridBagLayout());
        inputPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
                
        // Labels sit in column 0 and their inputs in column 1, one row each for server, port,
        // nickname and channel (rows 0 to 3).
        inputPanel.add(serverLbl, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(serverField, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(portLbl, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(portField, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(nicknameLbl, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(nickField, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(channelLbl, new GridBagConstraints(0, 3, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        inputPanel.add(channelField, new GridBagConstraints(1, 3, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        
        buttonPanel.add(connectButton);
        buttonPanel.add(clearButton);        
                
        /*
         * Add sub-panels to this panel.
         */
        add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 0.8, 0.8, GridBagConstraints.NORTH, GridBagConstraints.NONE,
            new Insets(2, 2, 2, 2), 0, 0));
        // The button row goes beneath the inputs and stretches across the panel so FlowLayout can
        // centre the buttons.
        add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.SOUTH,
            GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Shared handler for the Connect button and for Enter in the port, nickname and channel
     * fields, so every way of submitting goes through the same checks.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            String server = (String)serverField.getSelectedItem();
            // A blank or non-numeric port, for example "66a7", makes parseInt throw, which skips
            // the remaining checks and lands in the catch block below.
            int port = Integer.parseInt(portField.getText());
            String nick = nickField.getText();
            String channel = channelField.getText();

            // Only server and nickname must be non-blank; an empty channel is passed on as typed.
            if (server == null || server.trim().length() == 0 || nick == null || nick.trim().length() == 0)
            {
                JOptionPane.showMessageDialog(MetisMainFrame.getInstance(), rb.getString("ERROR_MSG"), rb.getString("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Any answer other than OK, including closing the dialog, leaves the form as it is and
            // opens no connection.
            int option = JOptionPane.showConfirmDialog(MetisMainFrame.getInstance(), rb.getString("DISCLAIMER_MSG"), rb.getString("DISCLAIMER_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
            
            if (option == JOptionPane.OK_OPTION)
                ircPanel.connectToIRC(server, port, nick, null, channel);
        }
        catch (NumberFormatException ex)
        {
            // Shown with no parent component, unlike the blank-field error above, which is placed
            // over the main frame.
            JOptionPane.showMessageDialog(null, rb.getString("ERROR_MSG"), rb.getString("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    protected void initListeners()
    {
        connectButton.addActionListener(this);
        portField.addActionListener(this);
        nickField.addActionListener(this);
        channelField.addActionListener(this);
        
        // Restores the defaults from initComponents: first server in the list, port 6667,
        // configured default nickname and an empty channel; the configuration is read again on
        // each click, so a changed default name is picked up.
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConfigurationModel config = ConfigurationUtil.getConfiguration();
                
                serverField.setSelectedIndex(0);
                portField.setText("6667"); 
                nickField.setText(config.getDefaultPlayerName());
                channelField.setText(null);
            }
        });
    }
    
}

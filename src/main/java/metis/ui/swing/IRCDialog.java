/*
 * Shows an IRCPanel as the whole body of a 600 by 400 dialog, with the inherited button panel
 * hidden.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Dialog for logging into an IRC server.
 */
public class IRCDialog extends BaseMetisDialog
{
    private static final long serialVersionUID = 1L;

    private final static ResourceBundle rb = ResourceBundle.getBundle(IRCDialog.class.getName());

    private IRCPanel ircPanel;

    public IRCDialog(MetisMainFrame owner)
    {
        super(owner);

        setTitle(rb.getString("TITLE"));
    }

    @Override
    protected void initComponents()
    {
        super.initComponents();

        // The inherited buttons are hidden, leaving the IRCPanel as the only content.
        buttonPanel.setVisible(false);

        ircPanel = new IRCPanel();

        getContentPane().add(ircPanel, BorderLayout.CENTER);

        Dimension size = new Dimension(600, 400);
        setMinimumSize(size);
        setPreferredSize(size);
    }

    @Override
    protected void initListeners()
    {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                // Hiding first takes the window off screen before quitIRC runs; dispose comes last
                // so the panel is still intact while it quits.
                setVisible(false);
                ircPanel.quitIRC();
                dispose();
            }
        });
    }

}

/*
 * A dialog with three tabs: a countdown TimerPanel, a SkullTimerPanel and a StopwatchPanel, each a
 * separate panel instance. Tab labels come from the dialog's bundle, and the inherited button
 * panel is hidden.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

/**
 * A dialog that has timers and a stopwatch in it.
 */
public class TimersDialog extends BaseMetisDialog
{
	private static final long serialVersionUID = 1L;
	
	private static final ResourceBundle rb = ResourceBundle.getBundle(TimersDialog.class.getName());

	public TimersDialog(MetisMainFrame owner)
	{
		super(owner);
		this.setTitle("Metis - Timers & Stopwatch");
	}
	protected void initComponents()
	{
		// The base setup runs first, so the content pane and buttonPanel exist before the tabs are
		// added and the button row is hidden.
		super.initComponents();
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.add(rb.getString("COUNTDOWN_TIMER_LBL"), new TimerPanel());
		tabbedPane.add(rb.getString("SKULL_TIMER_LBL"), new SkullTimerPanel());
		tabbedPane.add(rb.getString("STOPWATCH_LBL"), new StopwatchPanel());
		this.getContentPane().add(tabbedPane, BorderLayout.CENTER);
		buttonPanel.setVisible(false);
		// The same 300x200 size serves as both minimum and preferred size.
		Dimension size = new Dimension(300, 200);
		this.setMinimumSize(size);
		this.setPreferredSize(size);
	}
}

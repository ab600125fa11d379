/*
 * Builds a titled panel with a time field, a Start button and a Reset button, and runs a countdown
 * by scheduling a MetisTimer task once per second on a java.util.Timer. The Start button's label
 * also records whether a countdown is running: actionPerformed compares the label with START_LBL
 * to decide whether to parse the time and start, or to cancel. Pressing Enter in the field goes
 * through the same method. A start stores the entered text in initialTime so that Reset can
 * restore it. Subclasses can override the task factory, the bundle and the reset text.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel that has a generic Timer in it.
 */
public class TimerPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	protected TimerField timerField;
	protected JButton startTimerButton;
	protected JButton resetTimerButton;
	/**
	 * countdownTimer and timer are created together on each start and cancelled together. Both
	 * stay null until the first start that gets past the zero check.
	 */
	protected transient MetisTimer countdownTimer;
	protected transient Timer timer;
	/**
	 * When true, a start at 0 minutes and 0 seconds is ignored. Nothing in this class changes the
	 * value.
	 */
	protected boolean isCountdownTimer = true;
	
	private static Logger log = Logger.getLogger(TimerPanel.class);
	/**
	 * Set by any start whose text parses, including a 0:00 start that is then ignored. Reset
	 * restores this text.
	 */
	protected String initialTime;
	
	public TimerPanel()
	{
		super();
		// Components must be created first, because initListeners dereferences the buttons and the
		// field.
		initComponents();
		initListeners();
	}
	protected ResourceBundle getResourceBundle()
	{
		// Uses TimerPanel.class rather than getClass(), so a subclass reads this same bundle
		// unless it overrides the method.
		return ResourceBundle.getBundle(TimerPanel.class.getName());
	}
	protected void initComponents()
	{
		this.setLayout(new BorderLayout());
		
		ResourceBundle rb = getResourceBundle();
		JPanel timerPanel = new JPanel();
		timerPanel.setLayout(new GridBagLayout());
		
		timerField = new TimerField();
		timerField.setText(rb.getString("INITIAL_TIMER"));
		startTimerButton = new JButton(rb.getString("START_LBL"));
		resetTimerButton = new JButton(rb.getString("RESET_LBL"));

		// The field spans both columns of row 0, and the buttons share row 1. Reset's weight of .9
		// takes most of the extra width, which keeps Start at the left edge.
		timerPanel.add(timerField, new GridBagConstraints(0, 0, 2, 1, .1, .1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		timerPanel.add(startTimerButton, new GridBagConstraints(0, 1, 1, 1, .1,
				.1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		timerPanel.add(resetTimerButton, new GridBagConstraints(1, 1, 1, 1, .9,
				.1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		
		timerPanel.setBorder(BorderFactory.createTitledBorder(rb
				.getString("BORDER_TITLE")));
		this.add(timerPanel, BorderLayout.CENTER);
	}
	protected void initListeners()
	{
		startTimerButton.addActionListener(this);
		timerField.addActionListener(this);
		// Reset cancels any running task and timer, puts back the last started time, and relabels
		// the button so the next press starts again.
		resetTimerButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(countdownTimer != null)
				{
					countdownTimer.cancel();
					timer.cancel();
				}
				timerField.setText(getInitialTime());
				startTimerButton.setText(getResourceBundle().getString("START_LBL"));
			}
		});		
	}
	public void actionPerformed(ActionEvent e)
	{
		ResourceBundle rb = getResourceBundle();

		// Example: if the label reads START_LBL, the text is parsed and a countdown starts. Any
		// other label, such as STOP_LBL, takes the stop branch.
		if(rb.getString("START_LBL").equals(startTimerButton.getText()))
		{
			try
			{
				String time = timerField.getText().trim();
				int idx = time.indexOf(':');
				// Example: "5" has no colon, so idx becomes 1 and the text becomes "5:00", which
				// is also written back to the field.
				if(idx == -1)
				{
					idx = time.length();
					time = time + ':' + "00";
					timerField.setText(time);
				}
				// "12:34" gives mins 12 and secs 34. Non-numeric text throws NumberFormatException
				// before anything is scheduled, so the label stays Start.
				int mins = Integer.parseInt(time.substring(0,idx));
				int secs = Integer.parseInt(time.substring(idx+1));
				initialTime = time;
				if(isCountdownTimer && mins == 0 && secs == 0)
				{
					return;
				}
				countdownTimer = getTimerTask();
				countdownTimer.setTime(mins, secs);
				// The timer runs on a daemon thread, so it does not keep the JVM alive. The first
				// tick comes after 1000 ms, then one every 1000 ms at a fixed rate.
				timer = new Timer("Countdown Timer", true);
				timer.scheduleAtFixedRate(countdownTimer, 1000, 1000);
				startTimerButton.setText(rb.getString("STOP_LBL"));
			}
			catch (NumberFormatException ex)
			{
				log.error("Failed to parse the time.", ex);
			}
		}
		else
		{
			// Cancels both the task and its timer thread. The next start builds fresh ones.
			if(countdownTimer != null)
			{
				countdownTimer.cancel();
				timer.cancel();
			}
			startTimerButton.setText(rb.getString("START_LBL"));
		}
	}
	protected MetisTimer getTimerTask()
	{
		// Each start gets a new task, because a java.util.TimerTask that has been scheduled cannot
		// be scheduled again.
		return new MetisTimer(timerField);
	}
	protected String getInitialTime()
	{
		// Falls back to the bundle's INITIAL_TIMER text before any start has stored initialTime.
		return initialTime != null
				? initialTime
				: getResourceBundle()
						.getString("INITIAL_TIMER");
	}
}

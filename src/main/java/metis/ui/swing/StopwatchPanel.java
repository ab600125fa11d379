/*
 * A TimerPanel variant that clears the countdown flag, uses a MetisStopwatchTimer bound to the
 * timer field, and reads its initial time from its own resource bundle.
 */
package metis.ui.swing;

import java.util.ResourceBundle;

public class StopwatchPanel extends TimerPanel {
    private static final long serialVersionUID = 1L;

    public StopwatchPanel() {
        super();

        isCountdownTimer = false;
    }

    @Override
    protected ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle(StopwatchPanel.class.getName());
    }

    @Override
    protected MetisTimer getTimerTask() {
        return new MetisStopwatchTimer(timerField);
    }

    @Override
    protected String getInitialTime() {
        return getResourceBundle().getString("INITIAL_TIMER");
    }
}

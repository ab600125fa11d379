/*
 * A TimerPanel whose timer text cannot be edited, taking its resource bundle and initial time text
 * from a bundle named after this class.
 */
package metis.ui.swing;

import java.util.ResourceBundle;

public class SkullTimerPanel extends TimerPanel {
    private static final long serialVersionUID = 1L;

    public SkullTimerPanel() {
        super();

        timerField.setEditable(false);
    }

    @Override
    protected ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle(SkullTimerPanel.class.getName());
    }

    @Override
    protected String getInitialTime() {
        return getResourceBundle().getString("INITIAL_TIMER");
    }
}

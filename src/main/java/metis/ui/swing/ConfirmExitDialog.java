/*
 * Shows a modal exit confirmation with a checkbox to stop future prompts, and exposes that
 * checkbox's state as recorded when OK is handled.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmExitDialog extends BaseMetisDialog {
	private static final long serialVersionUID = 1L;

	private JCheckBox stopPrompting;
	private boolean stopPromptingFlag;

	private final static ResourceBundle rb = ResourceBundle
			.getBundle(ConfirmExitDialog.class.getName());

	public ConfirmExitDialog(MetisMainFrame owner) {
		super(owner);
		// Because the dialog is modal, showing it blocks the caller until it closes, so
		// getStopPrompting can be read right afterwards.
		setModal(true);
		setTitle(rb.getString("TITLE"));
	}

	protected void initComponents() {
		super.initComponents();

		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new GridBagLayout());
		JLabel message = new JLabel(rb.getString("CONFIRM_LBL"));
		stopPrompting = new JCheckBox(rb.getString("DISABLE_LBL"), false);

		messagePanel.add(message, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(10, 10, 1, 10), 0, 0));
		messagePanel.add(stopPrompting, new GridBagConstraints(0, 1, 1, 1,
				0.5, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(1, 10, 5, 10), 0, 0));

		getContentPane().add(messagePanel, BorderLayout.CENTER);
	}

	protected void okPressed() {
		// The flag is set only here; if okPressed never runs it stays false, whatever the checkbox
		// shows.
		stopPromptingFlag = stopPrompting.isSelected();
	}

	public boolean getStopPrompting() {
		return stopPromptingFlag;
	}
}

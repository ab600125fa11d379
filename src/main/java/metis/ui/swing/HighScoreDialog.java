/*
 * Shows a HighScorePanel in a dialog whose title comes from a resource bundle, hides the inherited
 * button panel and sets a 300 by 450 minimum and preferred size.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

public class HighScoreDialog extends BaseMetisDialog {

	private static final long serialVersionUID = 1L;
	private static final ResourceBundle rb = ResourceBundle
			.getBundle(HighScoreDialog.class.getName());

	public HighScoreDialog(MetisMainFrame owner) {
		super(owner);
		setTitle(rb.getString("TITLE"));
	}

	protected void initComponents() {
		super.initComponents();

		getContentPane().add(new HighScorePanel(), BorderLayout.CENTER);
		buttonPanel.setVisible(false);

		Dimension size = new Dimension(300, 450);
		setMinimumSize(size);
		setPreferredSize(size);
	}

}

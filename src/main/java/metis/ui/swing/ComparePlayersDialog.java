/*
 * A dialog titled from its resource bundle. It shows a ComparePlayersPanel, hides the inherited
 * button panel, and is fixed at a 350 by 450 minimum and preferred size.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

public class ComparePlayersDialog extends BaseMetisDialog {

	/** Default serial version UID */
	private static final long serialVersionUID = 1L;
	private static final ResourceBundle rb = ResourceBundle.getBundle(ComparePlayersDialog.class.getName());
	
	public ComparePlayersDialog(final MetisMainFrame owner) {
		super(owner);
		
		this.setTitle(rb.getString("TITLE")); //$NON-NLS-1$
	}
	
	@Override
	protected void initComponents() {
		// Runs first so the inherited content pane and buttonPanel exist before they are used
		// below.
		super.initComponents();
		
		final ComparePlayersPanel panel = new ComparePlayersPanel();
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		buttonPanel.setVisible(false);
		
		final Dimension size = new Dimension(350, 450);
		setMinimumSize(size);
		setPreferredSize(size);
	}
}

package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

/**
 * Dialog that contains a read-only status panel, which has information about
 * each of the worlds.
 * 
 * @see WorldsStatusPanel
 */
public class WorldsStatusDialog extends BaseMetisDialog
{
	private static final long serialVersionUID = 1L;
	
	private static final ResourceBundle rb = ResourceBundle.getBundle(WorldsStatusDialog.class.getName());
	private WorldsStatusPanel worldsStatusPanel;
	
	public WorldsStatusDialog(MetisMainFrame owner)
	{
		super(owner);
		this.setTitle(rb.getString("TITLE"));
	}
	/**
	 * initializes components
	 */
	protected void initComponents()
	{
		super.initComponents();
		// The status panel is read-only, so the inherited button row is hidden.
		buttonPanel.setVisible(false);
		// The panel reads from the main frame's worlds controller and takes this dialog as its
		// parent.
		worldsStatusPanel = new WorldsStatusPanel(owner.getWorldsController(), this);
		this.getContentPane().add(worldsStatusPanel, BorderLayout.CENTER);
		Dimension size = new Dimension(250, 400);
		this.setMinimumSize(size);
		this.setPreferredSize(size);
	}
}

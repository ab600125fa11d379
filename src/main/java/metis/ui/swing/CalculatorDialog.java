package metis.ui.swing;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * Dialog to show the calculator so users
 * can quickly calculate some numbers.
 */
public class CalculatorDialog extends BaseMetisDialog {
	
	private static final long serialVersionUID = 1L;
	
	private CalculatorPanel calcPanel;
	
	private static final ResourceBundle rb = ResourceBundle.getBundle(CalculatorDialog.class.getName());
	
	public CalculatorDialog(MetisMainFrame owner) {
		super(owner);
		// TITLE is looked up in this class's own bundle, not the base one.
		this.setTitle(rb.getString(TITLE));
	}
	
	/**
	 * Initialize the UI components.
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		// The base class still builds the OK and cancel buttons and their listeners; they are only
		// hidden here.
		this.buttonPanel.setVisible(false);
		this.calcPanel = new CalculatorPanel();
		this.getContentPane().add(calcPanel, BorderLayout.CENTER);
		this.setResizable(false);
	}

	/**
	 * Initialize the listeners.
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		// calcPanel is non-null here because the base constructor runs initComponents before
		// initListeners.
		this.addKeyListener(calcPanel);
	}

}

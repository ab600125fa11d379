package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import metis.model.ConfigurationModel;
import metis.util.ConfigurationUtil;

/**
 * Parent class for dialogs brought up by the Metis program.
 */
public class BaseMetisDialog extends JDialog {
	
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** Panel containing cancel and ok buttons */
	protected JPanel buttonPanel;
	
	/** Cancel button */
	protected JButton cancelButton;
	
	/** OK button */
	protected JButton okButton;
	
	/** The Metis client UI frame serving as the 'owner' for this dialog */
	protected MetisMainFrame owner;
	
	/** The program configuration */
	protected ConfigurationModel configModel;
	
	/** Boolean flag whether the cancel button was pressed or not */
	protected boolean isCancelled = true;
	
	/** The core resource bundle for this dialog */
	private static final ResourceBundle rb = ResourceBundle.getBundle(BaseMetisDialog.class.getName());
	
	/** Constant for the dialog title */
	protected static final String TITLE = "TITLE";
	
	/**
	 * The dialog is modeless, so setVisible(true) does not block. isCancelled stays true until a
	 * button is pressed.
	 */
	public BaseMetisDialog(MetisMainFrame owner) {
		super(owner, false);
		this.owner = owner;
		configModel = ConfigurationUtil.getConfiguration();
		
		// Both init methods are overridable and run from this constructor, before any subclass
		// field initializers or constructor body. Overrides must not rely on subclass state set
		// there. Listeners come second because they attach to the buttons built in initComponents.
		initComponents();
		initListeners();
	}
	
	/**
	 * Hooks run before the flag is set and before the dialog is hidden and disposed.
	 */
	protected void cancelPressed() { }
	
	protected void okPressed() { }
	
	/**
	 * Initialize the UI components.
	 */
	protected void initComponents() {
		this.getContentPane().setLayout(new BorderLayout());
		
		buttonPanel = new JPanel();
		// Labels come from the bundle named after this class. A missing key throws
		// MissingResourceException during construction.
		cancelButton = new JButton(rb.getString("CANCEL"));
		okButton = new JButton(rb.getString("OK"));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,1,1));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
	}
	
	/**
	 * Initialize the listeners.
	 */
	protected void initListeners() {
		cancelButton.addActionListener(new ActionListener() {
			/**
			 * Handle cancel clicked.
			 */
			public void actionPerformed(ActionEvent e) {
				cancelPressed();
				isCancelled = true;
				setVisible(false);
				dispose();
			}
		});
		
		okButton.addActionListener(new ActionListener() {
			/**
			 * Handle ok clicked.
			 */
			public void actionPerformed(ActionEvent e) {
				okPressed();
				isCancelled = false;
				setVisible(false);
				dispose();
			}
		});
	}
	
	/**
	 * Whether the dialog was cancelled or not.
	 * @return True if cancel was clicked, false otherwise.
	 */
	public boolean isCancelled() {
		// Closing the window without either button leaves this true, because the flag starts as
		// true.
		return isCancelled;
	}
}

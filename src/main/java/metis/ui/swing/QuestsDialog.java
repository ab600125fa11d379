package metis.ui.swing;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import metis.util.QuestsController;

/**
 * The <tt>QuestsDialog</tt> is responsible for displaying Metis quests
 * to the user.
 * 
 */
public class QuestsDialog extends BaseMetisDialog
{
  /**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

  /**
   * The quests panel.
   */
  private QuestsPanel questsPanel;

  /**
   * the <tt>ResourceBundle</tt> for this class
   */
  private static final ResourceBundle rb = ResourceBundle.getBundle(QuestsDialog.class.getName());

  /**
   * Creates a new instance of QuestsDialog.
   */
  public QuestsDialog(MetisMainFrame owner, QuestsController quests) {
    // The panel is built from the controller given here.
    super(owner);
    setTitle(rb.getString("TITLE"));
    questsPanel = new QuestsPanel(quests);
    getContentPane().add(questsPanel, BorderLayout.CENTER);
    setResizable(false);
  }

  // ==========================================
  // =====      INITIALIZATION SECTION      ===
  // ==========================================

  /**
   * Initialize the components for the view.
   */
  @Override
  protected void initComponents() {
    // buttonPanel is built by the base initComponents, so that call must run before it is hidden.
    super.initComponents();
    buttonPanel.setVisible(false);
  }
}

package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * A simple text area dialog that allows a user to write down notes.
 * 
 */
public class NotesDialog extends BaseMetisDialog
{
  private static final long serialVersionUID = 1L;
  // Notes panel
  private NotesPanel notesPanel;
  // Resource bundle for this class
  private static final ResourceBundle rb = ResourceBundle.getBundle(NotesDialog.class.getName());

  /**
   * Constructs a simple notes dialog.
   * 
   * @param owner The frame that owns this dialog.
   */
  public NotesDialog(MetisMainFrame owner)
  {
    super(owner);
    setTitle(rb.getString("TITLE"));
  }

  /**
   * Initializes this object's GUI components.
   */
  protected void initComponents()
  {
    super.initComponents();

    // The base dialog's buttons are hidden, so closing the window is what stores the notes.
    buttonPanel.setVisible(false);
    // Starts from the main frame's current notes.
    notesPanel = new NotesPanel(owner.getNotes());

    getContentPane().add(notesPanel, BorderLayout.CENTER);
    // 350x275 is both the minimum and the preferred size.
    Dimension size = new Dimension(350, 275);
    setMinimumSize(size);
    setPreferredSize(size);
  }

  /**
   * Initializes this object's listeners.
   */
  protected void initListeners()
  {
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        NotesDialog.this.setVisible(false);
        // Notes go into the config first, and the main frame then takes them from there, so both
        // notes panels show the same text.
        configModel.setNotes(notesPanel.getNotes());
        owner.setNotes(configModel.getNotes());
        dispose();
      }
    });
  }
}

package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import metis.util.ConfigurationUtil;

import org.apache.log4j.Logger;

/**
 * The <tt>NotesPanel</tt> is responsible for showing the notes.
 * 
 */
public class NotesPanel extends JPanel
{
  /**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
   * the text area holding the notes
   */
  private JTextArea notesArea;

  /**
   * the button for saving the notes to a file
   */
  private JButton saveButton;

  /**
   * the <tt>ResourceBundle</tt> for this class
   */
  private static final ResourceBundle rb = ResourceBundle.getBundle(NotesPanel.class.getName());

  /**
   * The logger for this class.
   */
  private static Logger log = Logger.getLogger(NotesPanel.class);

  // ============================
  // === CONSTRUCTOR SECTION ===
  // ============================

  /**
   * Creates a new instance of NotesPanel
   */
  public NotesPanel() {
    // A null text leaves the notes area empty.
    this(null);
  }

  /**
   * Creates a new instance of NotesPanel
   * @param notes the notes
   */
  public NotesPanel(String notes) {
    // Components must exist before listeners are attached, since initListeners uses saveButton.
    initComponents(notes);
    initListeners();
  }

  // ================================
  // === INITIALIZATION SECTION ===
  // ================================

  private void initComponents(String notes) {
    // create main holder
    setLayout(new BorderLayout());


    // add components
    notesArea = new JTextArea(notes, 50, 60);

    // save button
    saveButton = new JButton(rb.getString("SAVE_LBL"));

    // create sub holders
    JScrollPane scrollPane = new JScrollPane(notesArea,
                                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Right-aligned with 2-pixel gaps, so the save button sits at the bottom right under the
    // notes.
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
    buttonPanel.add(saveButton);

    add(scrollPane, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);
  }

  private void initListeners() {
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveNotes();
      }
    });
  }

  // ================================
  // === MISC SECTION ===
  // ================================

  /**
   * Saves the notes to a file.
   */
  private void saveNotes() {
    // save the auto-saved notes
    ConfigurationUtil.saveNotes(getNotes());

    // create the chooser
    JFileChooser fc = new JFileChooser();
    // The chooser opens in the user's home directory.
    File homeDir = new File(System.getProperty("user.home"));
    fc.setCurrentDirectory(homeDir);
    fc.addChoosableFileFilter(new FileFilter() {
      public boolean accept(File file) {
        // Directories must be accepted, or the user could not browse into folders in the dialog.
        return file.isDirectory() || file.getName().endsWith(".txt");
      }

      public String getDescription() {
        return rb.getString("TXT_FILE_DESCRIPTION");
      }
    });

    // The auto-save above runs even if the dialog is cancelled; only APPROVE_OPTION writes a file.
    int result = fc.showSaveDialog(getParent());

    if (result == JFileChooser.APPROVE_OPTION) {
      File saveFile = fc.getSelectedFile();
      StringBuilder fileName = new StringBuilder(saveFile.getAbsolutePath());
      // ".txt" is added only when the name has no dot at all: "notes" becomes "notes.txt", but
      // "notes.bak" is kept as typed.
      if (saveFile.getName().lastIndexOf(".") == -1)
        saveFile = new File(fileName.append(".txt").toString());

      PrintWriter pw = null;

      // PrintWriter never throws IOException on writes, so only opening the FileWriter can reach
      // this catch.
      try {
        pw = new PrintWriter(new FileWriter(saveFile));
        String notes = getNotes();
        // getNotes returns null for an empty area, so empty notes give an empty file.
        if (notes != null) pw.println(notes);
      } catch (IOException ex) {
        log.error("Failed to save the notes.", ex);
        JOptionPane.showMessageDialog(getParent(), MessageFormat.format(rb.getString("SAVE_ERROR_MSG"), saveFile),
                                      rb.getString("SAVE_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
      } finally {
        // pw stays null when the FileWriter could not be opened.
        if (pw != null) {
          pw.flush();
          pw.close();
        }
      }
    }
  }

  // ================================
  // === GETTER/SETTER SECTION ===
  // ================================

  /**
   * Returns the notes.
   * @return the notes or <tt>null</tt> if not set
   */
  String getNotes() {
    String text = notesArea.getText();
    // Empty text is reported as null, so callers treat blank notes as unset.
    if (text != null && text.length() == 0) text = null;
    return text;
  }

  /**
   * Sets the notes.
   * @param notes the notes
   */
  void setNotes(String notes) {
    notesArea.setText(notes);
  }
}

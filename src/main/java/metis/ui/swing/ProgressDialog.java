package metis.ui.swing;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * The progress dialog to display during initialization.
 */
public class ProgressDialog extends JDialog {
  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The progress bar.
   */
  private JProgressBar progressBar;

  /**
   * Creates a new instance of <tt>ProgressDialog</tt> given the
   * frame owner, the minimum progress value, and the maximum.
   * @param owner the owner frame for this dialog
   * @param min the minimum progress value
   * @param max the maximum progress value
   */
  public ProgressDialog(JFrame owner, int min, int max) {
    // The title is fixed and not taken from a resource bundle.
    super(owner, "Metis");
    getContentPane().setLayout(new BorderLayout());
    ImageIcon logo = ImageUtils.getImageFromResource("images/logo.gif");
    getContentPane().add(new JLabel(logo), BorderLayout.CENTER);
    progressBar = new JProgressBar(min, max);
    progressBar.setStringPainted(true);
    // With string painting on and a null string, the bar shows its percentage until setNote
    // supplies text.
    progressBar.setString(null);
    getContentPane().add(progressBar, BorderLayout.SOUTH);
  }

  /**
   * Sets the progress value.
   * @param state the state
   */
  void setProgress(int state) {
    progressBar.setValue(state);
  }

  /**
   * Sets the note.
   * @param str the display text
   */
  void setNote(String str) {
    // Passing null goes back to showing the percentage.
    progressBar.setString(str);
  }
}

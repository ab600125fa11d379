package metis.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import metis.model.CustomLinkModel;
import metis.model.QuestModel;

import org.apache.log4j.Logger;

/**
 * An action listener for quests.
 * 
 */
public class QuestActionListener implements ActionListener {
  /**
   * The <tt>QuestModel</tt>.
   */
  private QuestModel model;

  /**
   * The logger for this class.
   */
  private static Logger log = Logger.getLogger(QuestActionListener.class);

  /**
   * Creates a new instance of <tt>QuestActionListener</tt>.
   * @param model the quest model for the action
   */
  public QuestActionListener(QuestModel model) {
    this.model = model;
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e) {
    // Every failure is only logged, including a null or malformed URL, so the click has no visible
    // effect.
    try {
      // open the quest link in the main frame
      MetisMainFrame.getInstance().openLink(new CustomLinkModel(new URL(model.getURL()), model.getName()), false);
    } catch (Exception ex) {
      // mask from the view all exceptions
      log.error("Failed to open the quest " + model, ex);
    }
  }
}

package metis.ui.swing;

import javax.swing.JMenuItem;

import metis.model.QuestModel;

/**
 * A custom <tt>JMenuItem</tt> used to display Metis
 * quests to the user.
 * 
 */
public class QuestMenuItem extends JMenuItem
{

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates a new instance of <tt>QuestMenuItem</tt>
   * with the model given.
   */
  public QuestMenuItem(QuestModel model) {
    setText(model.getName());
    addActionListener(new QuestActionListener(model));
    // An item with no URL is disabled, so its listener never runs.
    if (model.getURL() == null)
      setEnabled(false);
  }
}

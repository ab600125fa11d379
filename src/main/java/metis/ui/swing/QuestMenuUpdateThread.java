/*
 * Runs as a background daemon thread that refreshes quest data and rebuilds the quests menu
 * without blocking the Swing event thread. Menu changes run on the event thread through
 * SwingUtilities.invokeLater, and the quest refresh and submenu building run on this thread.
 * Queued tasks run in order, so the clearing step finishes before the new submenus are added. The
 * menu is turned back on even if building fails.
 */
package metis.ui.swing;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import metis.model.QuestModel;
import metis.util.QuestsController;

import org.apache.log4j.Logger;

/**
 * The <tt>QuestMenuUpdateThread</tt> thread refreshes the quests
 * and rebuilds the quests menu items.
 * 
 */
public class QuestMenuUpdateThread extends Thread
{
  /**
   * The <tt>QuestsController</tt>.
   */
  private QuestsController quests;

  /**
   * The quests menu.
   */
  private JMenu questsMenu;

  /**
   * The logger for this class.
   */
  private static Logger log = Logger.getLogger(QuestMenuUpdateThread.class);

  /**
   * the <tt>ResourceBundle</tt> for this class
   */
  private static final ResourceBundle rb = ResourceBundle.getBundle(MetisMenuBar.class.getName());

  /**
   * Creates a new instance of <tt>QuestMenuUpdateThread</tt>.
   * @param menu the quests menu
   * @param quests the <tt>QuestsController</tt> used to refresh
   * the quests of the menu
   */
  public QuestMenuUpdateThread(JMenu menu, QuestsController quests) {
    // The thread name makes it easy to find in thread dumps, and daemon status means a pending
    // refresh does not keep the JVM from exiting.
    super("QuestMenuUpdateThread");
    this.questsMenu = menu;
    this.quests = quests;
    setDaemon(true);
  }

  /**
   * Runs this processor.
   */
  public void run() {
    // clear all quest item elements
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // The menu stays disabled while its contents are stale and is re-enabled by the last
        // queued task.
        questsMenu.setEnabled(false);

        // Removes items from the end down to index 1 and keeps the item at index 0, so indices of
        // items still to be removed do not shift.
        int count = questsMenu.getItemCount() - 1;
        for (int pos = count; pos > 0; pos--)
          questsMenu.remove(pos);
      }
    });

    // Localized labels are used only for display; quest lookups below use the fixed keys "Easy",
    // "Medium" and "Hard".
    final String EASY = rb.getString("EASY_LBL");
    final String MEDIUM = rb.getString("MEDIUM_LBL");
    final String HARD = rb.getString("HARD_LBL");

    // build free quests menu
    try {
      // refresh the list of quests
      quests.refresh();

      // free-to-play ----------------------------------------------------------------
      final JMenu freeSubMenu = new JMenu(rb.getString("FREE_LBL"));
      // Heavyweight popups let these menus appear above heavyweight components instead of being
      // hidden behind them.
      freeSubMenu.getPopupMenu().setLightWeightPopupEnabled(false);

      // easy free-to-play
      JMenu difficultyMenu = new JMenu(EASY);
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      List<QuestModel> questList = quests.getFreeQuests("Easy");
      for (QuestModel questModel : questList)
        difficultyMenu.add(new QuestMenuItem(questModel));
      freeSubMenu.add(difficultyMenu);

      // medium free-to-play
      difficultyMenu = new JMenu(MEDIUM);
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      questList = quests.getFreeQuests("Medium");
      for (QuestModel questModel : questList)
        difficultyMenu.add(new QuestMenuItem(questModel));
      freeSubMenu.add(difficultyMenu);

      // hard free-to-play
      difficultyMenu = new JMenu(HARD);
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      questList = quests.getFreeQuests("Hard");
      for (QuestModel questModel : questList)
        difficultyMenu.add(new QuestMenuItem(questModel));
      freeSubMenu.add(difficultyMenu);


      // members-only ----------------------------------------------------------------
      final JMenu membersSubMenu = new JMenu(rb.getString("MEMBERS_LBL"));
      membersSubMenu.getPopupMenu().setLightWeightPopupEnabled(false);

      // easy members
      questList = quests.getMemberQuests("Easy");
      // Members' easy quests are split into two submenus labelled with first-letter ranges; the
      // space characters stand in as initials when the list is empty.
      char ch1 = ' ', ch2 = ' ';
      int idx = questList.size() / 2;
      if (questList.size() > 0) {
        ch1 = questList.get(0).getName().toUpperCase().charAt(0);
        ch2 = questList.get(Math.max(idx - 1, 0)).getName().toUpperCase().charAt(0);
      }
      difficultyMenu = new JMenu(EASY + " (" + ch1 + " - " + ch2 + ")");
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      int qidx = 0;
      for (QuestModel questModel : questList) {
        char ch = questModel.getName().toUpperCase().charAt(0);
        // The first half takes items until index idx, then keeps taking items whose initial
        // matches ch2, so one letter never spans both halves. For initials A,B,C,C,D,E: idx is 3
        // and ch2 is 'C', so items 0 to 3 go first ("A - C") and the loop stops at 'D'.
        if (qidx >= idx && ch != ch2)
          break;

        difficultyMenu.add(new QuestMenuItem(questModel));
        qidx++;
      }
      membersSubMenu.add(difficultyMenu);
      // The second label spans from the first item left over to the last item, giving "D - E" in
      // the example; if nothing is left, both labels match and the second menu is empty.
      if (qidx < questList.size()) {
        ch1 = questList.get(qidx).getName().toUpperCase().charAt(0);
        ch2 = questList.get(questList.size() - 1).getName().toUpperCase().charAt(0);
      }
      difficultyMenu = new JMenu(EASY + " (" + ch1 + " - " + ch2 + ")");
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      for (int i = qidx; i < questList.size(); i++)
        difficultyMenu.add(new QuestMenuItem(questList.get(i)));
      membersSubMenu.add(difficultyMenu);

      // medium members
      questList = quests.getMemberQuests("Medium");
      idx = questList.size() / 2;
      ch1 = ' ';
      ch2 = ' ';
      if (questList.size() > 0) {
        ch1 = questList.get(0).getName().toUpperCase().charAt(0);
        ch2 = questList.get(Math.max(idx - 1, 0)).getName().toUpperCase().charAt(0);
      }
      difficultyMenu = new JMenu(MEDIUM + " (" + ch1 + " - " + ch2 + ")");
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      qidx = 0;
      for (QuestModel questModel : questList) {
        char ch = questModel.getName().toUpperCase().charAt(0);
        if (qidx >= idx && ch != ch2)
          break;

        difficultyMenu.add(new QuestMenuItem(questModel));
        qidx++;
      }
      membersSubMenu.add(difficultyMenu);
      if (qidx < questList.size()) {
        ch1 = questList.get(qidx).getName().toUpperCase().charAt(0);
        ch2 = questList.get(questList.size() - 1).getName().toUpperCase().charAt(0);
      }
      difficultyMenu = new JMenu(MEDIUM + " (" + ch1 + " - " + ch2 + ")");
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      for (int i = qidx; i < questList.size(); i++)
        difficultyMenu.add(new QuestMenuItem(questList.get(i)));
      membersSubMenu.add(difficultyMenu);

      // hard members
      difficultyMenu = new JMenu(HARD);
      difficultyMenu.getPopupMenu().setLightWeightPopupEnabled(false);
      questList = quests.getMemberQuests("Hard");
      for (QuestModel questModel : questList)
        difficultyMenu.add(new QuestMenuItem(questModel));
      membersSubMenu.add(difficultyMenu);

      // Submenus are built off the event thread and attached only on it, queued after the clearing
      // task above.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          questsMenu.add(freeSubMenu);
          questsMenu.add(membersSubMenu);
        }
      });
    } catch (Exception ex) {
      // fail quietly and log
      log.fatal("Failed to update the quests.", ex);
    }

    // This runs outside the try block, so the menu is re-enabled even when refresh or building
    // throws.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        questsMenu.setEnabled(true);
      }
    });
  }
}

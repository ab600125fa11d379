package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import metis.model.QuestModel;
import metis.util.QuestsController;

/**
 * The list of the free and members' quests with their difficulty and points; a double-click on a quest opens its
 * guide in a tab of the main window.
 */
public class QuestsPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private static final ResourceBundle rb = ResourceBundle.getBundle(QuestsPanel.class.getName());

  /**
   * Resolved from the bundle once, when the class loads. The order must match the cases in
   * getValueAt.
   */
  private static final String[] COL_NAMES = { rb.getString("NAME_LBL"), rb.getString("DIFFICULTY_LBL"),
      rb.getString("POINTS_LBL"), rb.getString("MEMBERS_LBL") };

  private final List<QuestModel> quests = new ArrayList<QuestModel>();

  private JTable questsTable;

  /**
   * Creates the list of the quests the controller holds.
   * 
   * @param controller the quests' controller
   */
  public QuestsPanel(QuestsController controller) {
    super(new BorderLayout());
    // A null controller gives an empty table.
    if (controller != null) {
      // Free quests come first, then members' quests. A row number is an index into this list,
      // since the table has no sorter.
      quests.addAll(controller.getFreeQuests());
      quests.addAll(controller.getMemberQuests());
    }

    questsTable = new JTable(new AbstractTableModel() {
      private static final long serialVersionUID = 1L;

      public int getRowCount() {
        return quests.size();
      }

      public int getColumnCount() {
        return COL_NAMES.length;
      }

      public String getColumnName(int col) {
        return COL_NAMES[col];
      }

      public Object getValueAt(int row, int col) {
        QuestModel quest = quests.get(row);
        switch (col) {
          case 0:
            return quest.getName();
          case 1:
            return quest.getDifficulty();
          case 2:
            return quest.getPoints();
          default:
            // Covers column 3, the members' flag, shown as a translated yes or no.
            return rb.getString(quest.isMembers() ? "YES_LBL" : "NO_LBL");
        }
      }
    });
    questsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    FontMetrics metrics = questsTable.getFontMetrics(questsTable.getFont());
    int nameWidth = 0;
    // The name column is sized to the widest name plus 10 pixels. This sets only the preferred
    // width, and the table may still shrink it.
    for (QuestModel quest : quests)
      nameWidth = Math.max(nameWidth, metrics.stringWidth(quest.getName()));
    questsTable.getColumnModel().getColumn(0).setPreferredWidth(nameWidth + 10);
    questsTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // The first click of the pair selects the row. With no selection, the row is -1 and
        // openQuest ignores it.
        if (e.getClickCount() == 2)
          openQuest(questsTable.getSelectedRow());
      }
    });

    JScrollPane scrollPane = new JScrollPane(questsTable);
    scrollPane.setPreferredSize(new Dimension(450, 400));
    add(scrollPane, BorderLayout.CENTER);
  }

  /**
   * Opens the guide of the quest in the given row.
   * 
   * @param row the row of the quest
   */
  void openQuest(int row) {
    // Passes null as the event, so the listener's action must not rely on it.
    if (row >= 0)
      new QuestActionListener(quests.get(row)).actionPerformed(null);
  }
}

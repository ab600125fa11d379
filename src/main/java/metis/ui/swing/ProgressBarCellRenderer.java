package metis.ui.swing;

import java.awt.Component;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import metis.Constants;
import metis.model.HighScoreModel;
import metis.model.SkillPlannerModel;
import metis.util.SkillPlannerController;

/**
 * The <tt>ProgressBarCellRenderer</tt> renders a table cell value
 * in a progress bar.
 * 
 */
public class ProgressBarCellRenderer extends JProgressBar implements TableCellRenderer
{
  /**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

  /**
   * the <tt>ResourceBundle</tt> for this class
   */
  private static final ResourceBundle rb = ResourceBundle.getBundle(ProgressBarCellRenderer.class.getName());

  /**
   * Returns a progress bar showing the progress of a skill toward its target level.
   *
   * @param table the JTable that is asking the renderer
   * @param value the value of the cell to be rendered. It is up
   * to the specific renderer to interpret and draw the value.
   * For example, if value is the string "true", it could be rendered as a string
   * or it could be rendered as a check box that is checked.
   * null is a valid value
   * @param isSelected true is the cell is to be rendered with the selection highlighted; otherwise false
   * @param row the row index of the cell being drawn. When drawing the header, the value of
   * row is -1
   * @param column the column index of the cell being drawn
   * @param hasFocus If true, render cell appropriately. For example, put a special border on the cell,
   *                 if the cell can be edited, render in the color used to indicate editing.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Return a progress bar showing the percent to the target level

    HighScoreModel.Skill skill = (HighScoreModel.Skill) value;
    // SKILL_XP is indexed by level minus one, so by default the bar runs from the current level's
    // XP to the next level's.
    short startLevel = (short) (skill.getLevel() - 1);
    short targetLevel = (short) skill.getLevel();
    long xp = skill.getXP();

    // get the saved skill
    TableSorter sorter = (TableSorter) table.getModel();
    // This assumes the table model is a TableSorter wrapping a SkillPlannerTableModel.
    SkillPlannerTableModel model = (SkillPlannerTableModel) sorter.getTableModel();
    SkillPlannerModel skillModel = SkillPlannerController.getInstance().getSkillPlan(model.getHighScoreModel().getPlayerName(), skill.getName());
    // A saved plan replaces the range with its own start and target levels.
    if (skillModel != null) {
      startLevel = (short) (skillModel.getStartLevel() - 1);
      targetLevel = (short) (skillModel.getTargetLevel() - 1);
    }

    // An index of 99 or more, or a range that does not increase, is shown as 100%.
    if (startLevel < 99 && targetLevel < 99 && startLevel < targetLevel) {
      // With a start of 1000 XP, a target of 2000 and xp 1500, max is 1000 and progress is 500,
      // which shows 50.0%. XP outside the range gives a value below 0% or above 100%.
      int xpLeft = (int) (Constants.instance.SKILL_XP[targetLevel] - xp);

      int max = (int) (Constants.instance.SKILL_XP[targetLevel] - Constants.instance.SKILL_XP[startLevel]);
      int progress = max - xpLeft;
      float percent = (float) progress / max;

      setMinimum(0);
      setMaximum(max);
      setValue(progress);

      NumberFormat formatter = NumberFormat.getPercentInstance();
      formatter.setMinimumFractionDigits(1);
      formatter.setMaximumFractionDigits(1);
      // targetLevel is an index, so adding one gives the level number shown.
      String tooltip = MessageFormat.format(rb.getString("PERCENT_COMPLETE_LBL"), formatter.format(percent), targetLevel + 1);
      setString(formatter.format(percent));
      setStringPainted(true);
      setToolTipText(tooltip);
    } else {
      setMinimum(0);
      setMaximum(1);
      setValue(1);

      NumberFormat formatter = NumberFormat.getPercentInstance();
      formatter.setMinimumFractionDigits(1);
      formatter.setMaximumFractionDigits(1);
      setString(formatter.format(1.0));
      setStringPainted(true);
      setToolTipText(rb.getString("MAX_PROGRESS_LBL"));
    }

    // One shared component is returned for every cell, so each call must set every property it
    // shows.
    return this;
  }
}

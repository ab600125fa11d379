package metis.ui.swing;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import metis.model.HighScoreModel;
import metis.model.HighScoreModel.Skill;
import metis.model.SkillPlannerModel;
import metis.util.SkillPlannerController;

/**
 * The table model used for the skill planner table.
 *
 */
public class SkillPlannerTableModel extends AbstractTableModel {
    /** */
    private static final long serialVersionUID = 1L;

    /** Used for internationalization. */
    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillPlannerTableModel.class.getName());

    /** The high score model wrapping our current user. */
    private HighScoreModel highScoreModel;

    /** The skills shown in the table. */
    private List<Skill> skills;

    /**
     * The column names.
     */
    private static final String[] COL_NAMES = { rb.getString("NAME_LBL"), rb.getString("LEVEL_LBL"),
            rb.getString("TARGET_LBL"), rb.getString("PROGRESS_LBL") };

    /**
     * The maximum length values for each column.
     */
    String[] maxLengthValues = COL_NAMES;

    /**
     * Creates a new <code>SkillPlannerTableModel</code> instance.
     * @param highScoreModel The high score model.
     * @param includeMembers Whether member skills will be included.
     */
    public SkillPlannerTableModel(HighScoreModel highScoreModel, boolean includeMembers) {
        this.highScoreModel = highScoreModel;
        // The members choice is fixed when the model is built; the panel builds a new model when
        // it changes.
        skills = highScoreModel.getSkills(includeMembers);
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int col) {
        // col must be 0 to 3; any other value fails on the array.
        return COL_NAMES[col];
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        return COL_NAMES.length;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return skills.size();
    }

    /**
     * {@inheritDoc}
     */
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return Short.class;
            case 2:
                return Short.class;
            case 3:
                return Skill.class; // Set this as skill so that the progress bar renderer will be used.
            default:
                return Object.class;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int row, int col) {
        Skill skill = skills.get(row);
        short level = (short) skill.getLevel();
        // The default target is the next level, capped at 99: level 42 gives 43, level 99 stays
        // 99.
        short target = level < 99 ? (short) (level + 1) : level;

        // First look up to see if the skill model has a target. Those always
        // will override the default target.
        SkillPlannerModel skillModel = SkillPlannerController.getInstance().getSkillPlan(
                highScoreModel.getPlayerName(), skill.getName());

        // A saved plan overrides the default target. The plan is looked up on every cell read, so
        // new targets show on the next repaint without rebuilding the model.
        if (skillModel != null)
            target = skillModel.getTargetLevel();

        switch (col) {
            case 0:
                return skill.getName();
            case 1:
                return skill.getLevel();
            case 2:
                return target;
            case 3:
                return skill;
            default:
                return null;
        }
    }

    /**
     * Returns the high score model (ie. the skills).
     * @return The high score model.
     */
    HighScoreModel getHighScoreModel() {
        return highScoreModel;
    }

    /**
     * Returns the actual skill model for the given row.
     * @param row The row to get the skill information from.
     * @return The skill model.
     */
    HighScoreModel.Skill getSkill(int row) {
        // Rows out of range give null here, whereas getValueAt fails on the list lookup.
        if (row >= 0 && row < skills.size())
            return skills.get(row);

        return null;
    }
}

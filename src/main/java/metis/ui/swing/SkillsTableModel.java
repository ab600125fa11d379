/*
 * Adapts a list of SkillCalculatorModel entries to a three-column Swing table of level, name and
 * count, with headers read from a resource bundle named after the class. Each row maps to the list
 * element at the same index. The constructor also records the longest name and count strings found
 * in the list.
 */
package metis.ui.swing;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import metis.model.SkillCalculatorModel;

public class SkillsTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillsTableModel.class.getName());

    private List<SkillCalculatorModel> skills;

    private final static String COL_NAMES[] = {
            rb.getString("LEVEL_LBL"),
            rb.getString("NAME_LBL"),
            rb.getString("COUNT_LBL")
    };

    /**
     * Sample widest values per column: a fixed "99" for level, with the other two filled in by the
     * constructor.
     */
    String maxLengthValues[] = { "99", "", "" };

    public SkillsTableModel(List<SkillCalculatorModel> skills) {
        this.skills = skills;

        // A value is replaced only by a strictly longer string, so of two names of equal length
        // the earlier one stays.
        for (SkillCalculatorModel model : skills) {
            if (model.getTask().getName().length() > maxLengthValues[1].length()) {
                maxLengthValues[1] = model.getTask().getName();
            }
            if (model.getCountStr().length() > maxLengthValues[2].length()) {
                maxLengthValues[2] = model.getCountStr();
            }
        }
    }

    public String getColumnName(int col) {
        return COL_NAMES[col];
    }

    public int getColumnCount() {
        return COL_NAMES.length;
    }

    public int getRowCount() {
        return skills.size();
    }

    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return Short.class;

            case 1:
                return String.class;

            case 2:
                return Integer.class;
        }
        return Object.class;
    }

    public Object getValueAt(int row, int col) {
        SkillCalculatorModel scm = skills.get(row);
        switch (col) {
            case 0:
                return scm.getTask().getLevel();

            case 1:
                return scm.getTask().getName();

            case 2:
                return scm.getCount();
        }
        return null;
    }

    SkillCalculatorModel getSkillModel(int row) {
        // Returns null for rows out of range, such as -1, which JTable reports when nothing is
        // selected.
        return row >= 0 && row < skills.size() ? skills.get(row) : null;
    }
}

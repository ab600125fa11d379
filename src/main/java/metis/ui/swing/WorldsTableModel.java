/*
 * Adapts a list of WorldModel objects to a three-column JTable model of id, city and player count,
 * with column labels from a resource bundle. While it is built, it also records the longest text
 * seen in each column, which WorldsStatusPanel renders to size the columns.
 */
package metis.ui.swing;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import metis.model.WorldModel;

/**
 * Simple table model for displaying the list of worlds in a JTable.
 *
 */
public class WorldsTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private static final ResourceBundle rb = ResourceBundle.getBundle(WorldsTableModel.class.getName());

    private List<WorldModel> worlds;

    /**
     * Column order here must match the case numbers in getColumnClass and getValueAt.
     */
    private static final String[] COL_NAMES = {rb.getString("ID_LBL"), rb.getString("CITY_LBL"), rb.getString("PLAYERS_LBL")};

    /**
     * Package-private so the panel can read it. It starts as the header labels, and the
     * constructor replaces an entry only with a longer value.
     */
    String[] maxLengthValues = {rb.getString("ID_LBL"), rb.getString("CITY_LBL"), rb.getString("PLAYERS_LBL")};

    public WorldsTableModel(List<WorldModel> worlds) {
        this.worlds = worlds;

        // determine max length for proper column resizing
        for (WorldModel world : worlds) {
            // Compares character counts, not pixel widths; for example, a 9-character city
            // replaces a 4-character label, while a value of equal length keeps the earlier text.
            if (String.valueOf(world.getId()).length() > maxLengthValues[0].length()) {
                maxLengthValues[0] = String.valueOf(world.getId());
            }
            if (world.getCity().length() > maxLengthValues[1].length()) {
                maxLengthValues[1] = world.getCity();
            }
            if (String.valueOf(world.getPlayerCount()).length() > maxLengthValues[2].length()) {
                maxLengthValues[2] = String.valueOf(world.getPlayerCount());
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
        return worlds.size();
    }

    /**
     * Reporting Short for the id and player-count columns makes JTable pick the panel's Short
     * renderer for those cells.
     */
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return Short.class;
            case 1:
                return String.class;
            case 2:
                return Short.class;
            default:
                return Object.class;
        }
    }

    public Object getValueAt(int row, int col) {
        WorldModel world = worlds.get(row);
        switch (col) {
            case 0:
                return world.getId();
            case 1:
                return world.getCity();
            case 2:
                return world.getPlayerCount();
            default:
                return null;
        }
    }

}

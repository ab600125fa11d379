/*
 * Presents another table model's rows through a list of indices, so sorting never moves the
 * underlying data. The list is rebuilt on every change of the wrapped model and on each header
 * click, and getValueAt maps each shown row through it. Per-class comparators set beforehand
 * decide how the values of a column compare.
 */
package metis.ui.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another sorted by a column; a click on the table's header sorts by the
 * column clicked, a second click on the same column reverses the order.
 */
public class TableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private TableModel tableModel;
	/**
	 * rows.get(i) is the model row shown at view row i.
	 */
	private List<Integer> rows = new ArrayList<Integer>();
	private Map<Class<?>, Comparator<Object>> comparators = new HashMap<Class<?>, Comparator<Object>>();
	/**
	 * -1 leaves the rows in model order.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				sort();
			}
		});
		sort();
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	@SuppressWarnings("unchecked")
	public void setColumnComparator(Class<?> type, Comparator<?> comparator) {
		// Keyed by the exact column class, as sort looks it up; it takes effect at the next sort.
		comparators.put(type, (Comparator<Object>) comparator);
	}

	public void setTableHeader(final JTableHeader tableHeader) {
		// the header sorts only the sorter shown now: drop the listener of the one before
		MouseListener previous = (MouseListener) tableHeader.getClientProperty(TableSorter.class);
		if (previous != null) {
			tableHeader.removeMouseListener(previous);
		}
		MouseListener listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = tableHeader.columnAtPoint(e.getPoint());
				if (column != -1) {
					// Converts the clicked view column to the model's column, so sorting stays
					// right after columns are dragged.
					column = tableHeader.getColumnModel().getColumn(column).getModelIndex();
					// A new column starts ascending and the same column again flips: two clicks on
					// column 2 give ascending, then descending.
					ascending = column != sortColumn || !ascending;
					sortColumn = column;
					sort();
				}
			}
		};
		tableHeader.putClientProperty(TableSorter.class, listener);
		tableHeader.addMouseListener(listener);
	}

	private void sort() {
		rows.clear();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			rows.add(i);
		}
		if (sortColumn != -1) {
			Collections.sort(rows, new Comparator<Integer>() {
				@SuppressWarnings("unchecked")
				public int compare(Integer row1, Integer row2) {
					Object o1 = tableModel.getValueAt(row1, sortColumn);
					Object o2 = tableModel.getValueAt(row2, sortColumn);
					Comparator<Object> comparator = comparators.get(tableModel.getColumnClass(sortColumn));
					int result;
					// Nulls sort before any value when ascending.
					if (o1 == null || o2 == null) {
						result = o1 == null ? (o2 == null ? 0 : -1) : 1;
					} else if (comparator != null) {
						result = comparator.compare(o1, o2);
					} else if (o1 instanceof Comparable) {
						result = ((Comparable<Object>) o1).compareTo(o2);
					} else {
						// Values with neither a comparator nor Comparable are compared by their
						// text.
						result = o1.toString().compareTo(o2.toString());
					}
					// Negation reverses the order; Collections.sort is stable, so equal rows keep
					// their model order.
					return ascending ? result : -result;
				}
			});
		}
		// Fired even when unsorted, so the view also refreshes after the wrapped model changes.
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(rows.get(row), column);
	}
}

package metis.ui.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the styled text panes of the IRC channel list (the coloured topics); other values show as text.
 */
public class IRCTextRenderer implements TableCellRenderer {

	private DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The pane held in the model is itself returned as the renderer. Only its background is
		// changed, so its styled text keeps its colours.
		if (value instanceof JTextPane) {
			JTextPane pane = (JTextPane) value;
			// Made opaque so the selection background is painted.
			pane.setOpaque(true);
			pane.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return pane;
		}
		// One shared default renderer serves every other value.
		return textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}

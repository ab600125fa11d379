package metis.ui.swing;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that shows numbers with the locale's grouping; other values show as they are.
 */
public class FormattedNumberCellRenderer extends DefaultTableCellRenderer {

	/** Default serial version UID */
	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		// The format follows the default locale at each call. In an English locale, 1234567 shows
		// as "1,234,567". Null shows as empty.
		setText(value instanceof Number ? NumberFormat.getInstance().format(value) : value == null ? "" : value.toString());
	}
}

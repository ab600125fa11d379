/*
 * Renders formatted numbers as its parent does, but centred horizontally.
 */
package metis.ui.swing;

public class CenteredFormattedNumberCellRenderer extends FormattedNumberCellRenderer {

	/** Default serial version UID */
	private static final long serialVersionUID = 1L;

	@Override
	public int getHorizontalAlignment() {
		return CENTER;
	}
}

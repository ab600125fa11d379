/*
 * Replaces the tool tip's single-line label with a read-only, transparent text area, so line
 * breaks in the tip show as separate lines. The tip is sized to the area plus its own border
 * insets.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JToolTip;

/**
 * A tool tip that shows each "\n" separated line of its text on a line of its own.
 */
public class JMultiLineToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;

	private JTextArea textArea = new JTextArea();

	public JMultiLineToolTip() {
		setLayout(new BorderLayout());
		textArea.setEditable(false);
		textArea.setOpaque(false);
		textArea.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		add(textArea, BorderLayout.CENTER);
	}

	@Override
	public void setTipText(String tipText) {
		textArea.setText(tipText);
		// Font and colour are copied on each setTipText, so the area matches what the tip holds at
		// that moment.
		textArea.setFont(getFont());
		textArea.setForeground(getForeground());
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = textArea.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
	}
}

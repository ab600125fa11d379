package metis.ui.swing;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * We can't use the standard <code>JTabbedPane</code> because we need to ensure
 * that channels are parted before their tabs get removed.
 */
public class IRCTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public IRCTabbedPane() {
		super();
	}

	/**
	 * @see JTabbedPane#JTabbedPane(int)
	 */
	public IRCTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}

	/**
	 * @see JTabbedPane#JTabbedPane(int, int)
	 */
	public IRCTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}

	/**
	 * @see JTabbedPane#remove(Component)
	 */
	public void remove(Component component) {
		// The channel is parted before the component leaves the pane. Every remove path here does
		// this, so callers get the part without calling it themselves.
		if (component instanceof IRCChannelPanel) {
			((IRCChannelPanel) component).partChannel();
		}
		super.remove(component);
	}

	/**
	 * @see JTabbedPane#remove(int)
	 */
	public void remove(int index) {
		Component component = getComponentAt(index);
		if (component instanceof IRCChannelPanel) {
			((IRCChannelPanel) component).partChannel();
		}
		super.remove(index);
	}

	/**
	 * @see JTabbedPane#removeAll()
	 */
	public void removeAll() {
		int tabCount = getTabCount();
		// Every channel tab is parted first, from the last tab down. All tabs are then removed in
		// one call.
		for (int idx = tabCount; idx > 0; idx--) {
			Component component = getComponentAt(idx - 1);
			if (component instanceof IRCChannelPanel) {
				((IRCChannelPanel) component).partChannel();
			}
		}
		super.removeAll();
	}

	/**
	 * @see JTabbedPane#removeTabAt(int)
	 */
	public void removeTabAt(int index) {
		Component component = getComponentAt(index);
		if (component instanceof IRCChannelPanel) {
			((IRCChannelPanel) component).partChannel();
		}
		super.removeTabAt(index);
	}
}

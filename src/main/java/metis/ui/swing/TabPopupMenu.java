/*
 * Attaches a one-item popup menu to a JTabbedPane that closes the tab under the mouse, except for
 * tab indexes given as ignored. A mouse listener on the pane records the clicked tab index in
 * closeIdx and shows the menu on popup triggers. The menu item then removes that tab and resets
 * the index to -1.
 */
package metis.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class TabPopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    private JTabbedPane tabbedPane;
    private Set<Integer> ignoredTabs;

    private JMenuItem closeTabMenuItem;

    private int closeIdx;

    private static final ResourceBundle rb = ResourceBundle.getBundle(TabPopupMenu.class.getName());

    /**
     * The instance stays reachable only through the listeners it registers on the pane.
     */
    private TabPopupMenu(JTabbedPane pane, Integer ... ignoredTabs) {
        this.tabbedPane = pane;
        this.ignoredTabs = new HashSet<Integer>();
        closeIdx = -1;

        for (Integer i : ignoredTabs) {
            this.ignoredTabs.add(i);
        }

        initComponents();
        initListeners();
    }

    public static void addTabPopupMenu(JTabbedPane pane, Integer ... ignoredTabs) {
        new TabPopupMenu(pane, ignoredTabs);
    }

    private void initComponents() {
        setLightWeightPopupEnabled(false);
        closeTabMenuItem = new JMenuItem(rb.getString("CLOSE_LBL"));
        add(closeTabMenuItem);
    }

    private void initListeners() {
        closeTabMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (closeIdx != -1) {
                    tabbedPane.removeTabAt(closeIdx);
                    closeIdx = -1;
                }
            }
        });
        // Both press and release are checked because platforms differ in which of the two is the
        // popup trigger.
        tabbedPane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
        });
    }

    private void maybeShowPopup(MouseEvent e) {
        closeIdx = tabbedPane.indexAtLocation(e.getX(), e.getY());
        // Ignored indexes are positions fixed at creation; removing a tab shifts later tabs down
        // by one while this set stays the same.
        if (e.isPopupTrigger() && closeIdx != -1 && !ignoredTabs.contains(closeIdx)) {
            show(tabbedPane, e.getX(), e.getY());
        }
    }
}

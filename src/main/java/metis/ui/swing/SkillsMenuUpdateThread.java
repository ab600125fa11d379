package metis.ui.swing;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import metis.model.SkillGuideModel;
import metis.util.SkillGuidesController;

import org.apache.log4j.Logger;

/**
 * The thread that handles the updating of the skills menu.
 */
public class SkillsMenuUpdateThread extends Thread {
    /** A link to our skills shown in the menu. */
    private SkillGuidesController skills;

    /** The skills menu. */
    private JMenu skillsMenu;

    /** The logger. */
    private static Logger log = Logger.getLogger(SkillsMenuUpdateThread.class);

    /** Internationalization stuff. */
    private static final ResourceBundle rb = ResourceBundle.getBundle(MetisMenuBar.class.getName());

    /**
     * Creates a new <code>SkillsMenuUpdateThread</code> instance.
     * @param menu The menu to update members and F2P skill under.
     * @param skills The skills list.
     */
    public SkillsMenuUpdateThread(JMenu menu, SkillGuidesController skills) {
        super("SkillsMenuUpdateThread");
        this.skillsMenu = menu;
        this.skills = skills;
        // A daemon thread, so a slow refresh never keeps the JVM running at exit.
        setDaemon(true);
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        // Clear the skills menu out.
        SwingUtilities.invokeLater(new Runnable() {
            @SuppressWarnings("synthetic-access")
            public void run() {
                // The menu is disabled and emptied on the event thread before the refresh, so a
                // half-built menu can never be opened.
                SkillsMenuUpdateThread.this.skillsMenu.setEnabled(false);
                SkillsMenuUpdateThread.this.skillsMenu.removeAll();
            }
        });

        // Create the two top level menu items.
        try {
            // The refresh runs on this thread, not the event thread, so the interface stays
            // responsive while it runs.
            skills.refresh();

            // The submenu containing all free to play skills.
            final JMenu freeSubMenu = new JMenu(rb.getString("FREE_LBL"));
            // Heavyweight popups so the submenu shows above any heavyweight components it
            // overlaps.
            freeSubMenu.getPopupMenu().setLightWeightPopupEnabled(false);

            List<SkillGuideModel> skillList = skills.getFreeSkills();

            // The submenus are built here but only attached to the visible menu on the event
            // thread.
            for (SkillGuideModel skillModel : skillList)
                freeSubMenu.add(new SkillGuideMenuItem(skillModel));

            // The submenu containing all of the members skills.
            final JMenu membersSubMenu = new JMenu(rb.getString("MEMBERS_LBL"));
            membersSubMenu.getPopupMenu().setLightWeightPopupEnabled(false);

            skillList = skills.getMemberSkills();

            for (SkillGuideModel skillModel : skillList)
                membersSubMenu.add(new SkillGuideMenuItem(skillModel));

            // Both submenus are attached together once both are built; if anything above fails,
            // neither is added and the menu stays empty.
            SwingUtilities.invokeLater(new Runnable() {
                @SuppressWarnings("synthetic-access")
                public void run() {
                    SkillsMenuUpdateThread.this.skillsMenu.add(freeSubMenu);
                    SkillsMenuUpdateThread.this.skillsMenu.add(membersSubMenu);
                }
            });
        } catch (Exception ex) {
            log.fatal("Failed to update the quests.", ex);
        }

        // Re-enabling happens whether or not the refresh failed. Tasks passed to invokeLater run
        // in order, so this follows the clear and the adds.
        SwingUtilities.invokeLater(new Runnable() {
            @SuppressWarnings("synthetic-access")
            public void run() {
                SkillsMenuUpdateThread.this.skillsMenu.setEnabled(true);
            }
        });
    }
}

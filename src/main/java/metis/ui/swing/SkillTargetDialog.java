package metis.ui.swing;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import metis.model.SkillPlannerModel;
import metis.util.SkillPlannerController;

/**
 * A dialog that allows the user to modify the skill planner model.
 */
public class SkillTargetDialog extends BaseMetisDialog {
    /** */
    private static final long serialVersionUID = 1L;

    /** The internationalized strings. */
    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillTargetDialog.class.getName());

    /** The skills panel that will be updated. */
    private SkillPlannerPanel skillsPanel;

    /** The panel that handles the target skill levels. */
    private SkillTargetPanel panel;

    /** The player name. */
    private String playerName;

    /**
     * Creates a new <code>SkillTargetDialog</code> instance with an owner reference.
     * @param owner The owning frame.
     * @param panel The panel to update with the newly set target skill levels.
     * @param playerName The name of the player to edit.
     */
    public SkillTargetDialog(MetisMainFrame owner, SkillPlannerPanel panel, String playerName) {
        super(owner);
        setTitle(rb.getString("TITLE"));
        this.playerName = playerName;
        this.panel.setPlayerName(playerName);
        skillsPanel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initComponents() {
        super.initComponents();

        panel = new SkillTargetPanel();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void okPressed() {
        // Only rows with both levels filled produce targets, so a skill with a blank row keeps its
        // existing plan in the map.
        List<SkillPlannerModel> skillTargets = panel.getSkillTargets();

        // Add these to the user's skill plan.
        Map<String, SkillPlannerModel> skillPlan = SkillPlannerController.getInstance().getSkillPlans(playerName);

        // Entries are keyed by skill name, so a new target replaces any earlier plan for that
        // skill in this map.
        for (SkillPlannerModel model : skillTargets)
            skillPlan.put(model.getName(), model);

        // Force the active skill table to update.
        skillsPanel.actionPerformed(null);
    }
}

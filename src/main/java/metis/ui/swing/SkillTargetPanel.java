/*
 * Builds a grid form with one row per entry in Constants.instance.SKILLS, each holding the skill
 * name plus start and target SkillLevelField inputs kept in three arrays that share one index.
 * setPlayerName fills the inputs from the player's saved skill plans or, when a skill has no plan,
 * from the player's current levels. getSkillTargets turns each row with both inputs filled back
 * into a SkillPlannerModel. Both rely on the arrays the constructor creates.
 */
package metis.ui.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import metis.Constants;
import metis.model.HighScoreModel;
import metis.model.SkillPlannerModel;
import metis.util.ScoresController;
import metis.util.SkillPlannerController;

import org.apache.log4j.Logger;

/**
 * A form that is used to store the target levels for each of the skills.
 *
 */
public class SkillTargetPanel extends JPanel {
    /** */
    private static final long serialVersionUID = 1L;

    /** Each of the skill labels. */
    private JLabel skillLabels[];

    /** The current starting level for each skill. */
    private SkillLevelField[] startLevels;

    /** The targets for each of the skills. */
    private SkillLevelField[] targetLevels;

    /** Used for i18n. */
    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillTargetPanel.class.getName());

    /** The logger used to notify us of any errors. */
    private static Logger log = Logger.getLogger(SkillTargetPanel.class);

    /**
     * Creates a new <code>SkillTargetPanel</code> instance.
     */
    public SkillTargetPanel() {
        initComponents();
        initListeners();
    }

    /**
     * Initialize all of the components for this panel.
     */
    private void initComponents() {
        // Row 0 holds the column headings, so skill rows start at gridy 1 while idx starts at 0.
        int gridy = 1;
        int idx = 0;
        JLabel startLbl;
        JLabel targetLbl;

        setLayout(new GridBagLayout());

        // Initialize all of the components.
        skillLabels = new JLabel[Constants.instance.SKILLS.length];
        startLevels = new SkillLevelField[Constants.instance.SKILLS.length];
        targetLevels = new SkillLevelField[Constants.instance.SKILLS.length];

        startLbl = new JLabel(rb.getString("START_LEVEL_LBL"));
        targetLbl = new JLabel(rb.getString("TARGET_LEVEL_LBL"));

        add(startLbl, new GridBagConstraints(1, 0, 1, 1, .20, .20, GridBagConstraints.NORTH,
                GridBagConstraints.NONE, new Insets(1, 5, 1, 10), 0, 0));
        add(targetLbl, new GridBagConstraints(2, 0, 1, 1, .20, .20, GridBagConstraints.NORTH,
                GridBagConstraints.NONE, new Insets(1, 5, 1, 5), 0, 0));

        // idx ties each label and both fields to one skill, which getSkillTargets relies on when
        // it reads the name back from the label.
        for (final String skillName : Constants.instance.SKILLS) {
            skillLabels[idx] = new JLabel(skillName);
            startLevels[idx] = new SkillLevelField();
            targetLevels[idx] = new SkillLevelField();

            add(skillLabels[idx], new GridBagConstraints(0, gridy, 1, 1, .20, .20,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
                    0, 0));
            add(startLevels[idx], new GridBagConstraints(1, gridy, 1, 1, .20, .20,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            add(targetLevels[idx], new GridBagConstraints(2, gridy, 1, 1, .20, .20,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

            idx++;
            gridy++;
        }
    }

    /**
     * Initializes the panel contents based off the given player.
     * @param playerName The player's name.
     */
    void setPlayerName(String playerName) {
        HighScoreModel scores = null;
        Map<String, SkillPlannerModel> skillPlans = null;

        try {
            // A failed lookup is only logged; scores stays null and the loop below leaves every
            // field unchanged.
            scores = ScoresController.getScores(playerName);
        } catch (Exception ex) {
            log.error("Failed to lookup the player's stats.", ex);
        }

        // containsKey is called on this map only when the score lookup succeeded, so a map must be
        // returned in that case.
        skillPlans = SkillPlannerController.getInstance().getSkillPlans(playerName);

        int idx = 0;
        for (final String skillName : Constants.instance.SKILLS) {
            if (scores != null) {
                if (skillPlans.containsKey(skillName)) {
                    SkillPlannerModel model = skillPlans.get(skillName);

                    // Levels of zero or less are skipped, leaving that field empty; values written
                    // here still pass through SkillLevelField's 1 to 99 check.
                    if (model.getStartLevel() > 0)
                        startLevels[idx].setText(String.valueOf(model.getStartLevel()));

                    if (model.getTargetLevel() > 0)
                        targetLevels[idx].setText(String.valueOf(model.getTargetLevel()));
                } else {
                    // Without a plan the start is the current level and the target one more, so
                    // level 40 gives 40 and 41; level 99 gives "100", which the two-column field
                    // refuses, leaving the target empty.
                    startLevels[idx].setText(scores.getSkill(skillName).getLevelStr());
                    targetLevels[idx].setText(String.valueOf((int) scores.getSkill(skillName).getLevel() + 1));
                }
            }
            // idx advances even when scores is null, keeping it aligned with the SKILLS order.
            idx++;
        }
    }

    /**
     * Initializes the listeners for this panel.
     */
    private void initListeners() {
    }

    /**
     * Returns the skill targets.
     * @return A list of skill target models.
     */
    List<SkillPlannerModel> getSkillTargets() {
        List<SkillPlannerModel> targets = new LinkedList<SkillPlannerModel>();

        // Rows are read in SKILLS order and the returned list keeps that order.
        for (int idx = 0; idx < skillLabels.length; idx++) {
            String skillName = skillLabels[idx].getText();

            // A row with either field blank is skipped, so clearing a field omits that skill
            // instead of storing a zero.
            if (startLevels[idx].getText().length() > 0 && targetLevels[idx].getText().length() > 0) {
                try {
                    // "01" parses to 1; a parse failure is logged and only that row is dropped.
                    short startLvl = Short.parseShort(startLevels[idx].getText());
                    short targetLvl = Short.parseShort(targetLevels[idx].getText());

                    targets.add(new SkillPlannerModel(skillName, startLvl, targetLvl));
                } catch (NumberFormatException ex) {
                    log.error("Failed to parse the levels for: " + skillName, ex);
                }
            }
        }

        return targets;
    }
}

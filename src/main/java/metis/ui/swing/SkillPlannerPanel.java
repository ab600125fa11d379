/*
 * Lets the user enter a player name, fetch that player's skills and show them in a sortable table
 * with name, level, target and progress columns. Submitting, pressing Enter in the name field, or
 * a call from the target dialog all run actionPerformed, which trims the name, stores it in
 * lastName and calls lookupUser. The edit-targets button is enabled only when that lookup
 * succeeds, and toggling the members checkbox repeats the lookup for the stored name. lookupUser
 * installs a new TableSorter each time, and SkillComparator reads that sorter back from the table
 * to find whose skill plans apply.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import metis.Constants;
import metis.model.HighScoreModel;
import metis.model.HighScoreModel.Skill;
import metis.model.SkillPlannerModel;
import metis.util.ConfigurationUtil;
import metis.util.ScoresController;
import metis.util.SkillPlannerController;

import org.apache.log4j.Logger;

/**
 * A panel that is used by the skills planner.
 */
public class SkillPlannerPanel extends JPanel implements ActionListener {
    /** */
    private static final long serialVersionUID = 1L;

    /** The label prompting for a user's account name. */
    private JLabel playerLabel;

    /** The user name text field. */
    private PlayerNameField userTextField;

    /** The submit button. */
    private JButton submitButton;

    /** The checkbox for whether members' skills will be shown. */
    private JCheckBox showMembersSkills;

    /** The table that holds the user's skills. */
    private JTable skillTable;

    /** The last name that was searched for. */
    private String lastName;

    /** The button to edit the target skills. */
    private JButton editTargetsButton;

    /** The resource bundle for i18n. */
    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillPlannerPanel.class.getName());

    /** The logger. */
    private static Logger log = Logger.getLogger(SkillPlannerPanel.class);

    /**
     * Creates a new <code>SkillPlannerPanel</code> instance.
     */
    public SkillPlannerPanel() {
        // initListeners attaches to the components created by initComponents, so this order must
        // stay.
        initComponents();
        initListeners();
    }

    /**
     * Initializes all the components for this panel.
     */
    private void initComponents() {
        setLayout(new BorderLayout(5, 5));

        // Setup the panel for submitting the name of the account.
        playerLabel = new JLabel(rb.getString("DEFAULT_NAME_LBL"));
        userTextField = new PlayerNameField();
        submitButton = new JButton(rb.getString("CALCULATE_LBL"));
        editTargetsButton = new JButton(rb.getString("EDIT_TARGETS_LBL"));
        showMembersSkills = new JCheckBox(rb.getString("P2P_LBL"), true);

        // The field starts with the configured default player name, but nothing is looked up until
        // the user submits.
        userTextField.setText(ConfigurationUtil.getConfiguration().getDefaultPlayerName());
        // Stays disabled until a lookup succeeds, since the target dialog works on a looked-up
        // player.
        editTargetsButton.setEnabled(false);

        JPanel playerPanel = new JPanel();
        playerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        playerPanel.add(playerLabel);
        playerPanel.add(userTextField);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        // The controls stack in column 0 of rows 0 to 2, and the edit button goes in column 1 of
        // row 2, beside the submit button.
        inputPanel.add(playerPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        2, 2, 2, 2), 0, 0));
        inputPanel.add(showMembersSkills,
                new GridBagConstraints(0, 1, 1, 1, 0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        2, 2, 2, 2), 0, 0));
        inputPanel.add(submitButton,
                new GridBagConstraints(0, 2, 1, 1, 0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        2, 2, 2, 2), 0, 0));
        inputPanel.add(editTargetsButton,
                new GridBagConstraints(1, 2, 1, 1, 0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        2, 2, 2, 10), 0, 0));

        skillTable = new JTable();
        skillTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        skillTable.setShowGrid(false);
        // These renderers are picked by column class: SkillPlannerTableModel reports Short for the
        // level and target columns and Skill for the progress column.
        skillTable.setDefaultRenderer(Short.class, new CenteredFormattedNumberCellRenderer());
        skillTable.setDefaultRenderer(Skill.class, new ProgressBarCellRenderer());

        JScrollPane scrollPane = new JScrollPane(skillTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createTitledBorder(rb.getString("BORDER_TITLE")));

        add(inputPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // The event is never read, so SkillTargetDialog calls this with null to refresh the table
        // after saving targets.
        String username = userTextField.getText();

        // A blank or whitespace-only name leaves the table as it is and only disables target
        // editing.
        if (username != null && username.trim().length() > 0) {
            // lastName keeps the trimmed name so the checkbox listener can tell whether the field
            // still names the player in the table.
            lastName = username.trim();
            editTargetsButton.setEnabled(lookupUser(lastName));
        } else
            editTargetsButton.setEnabled(false);
    }

    /**
     * Initializes the listeners for this panel.
     */
    private void initListeners() {
        // Both the button and Enter in the name field run the same actionPerformed.
        submitButton.addActionListener(this);
        userTextField.addActionListener(this);
        editTargetsButton.addActionListener(new ActionListener() {
            @SuppressWarnings("synthetic-access")
            public void actionPerformed(ActionEvent e) {
                // Takes the field's current text, which can differ from lastName if the name was
                // edited after the last lookup.
                String playerName = userTextField.getText();

                SkillTargetDialog dialog = new SkillTargetDialog(MetisMainFrame.getInstance(), SkillPlannerPanel.this,
                        playerName);
                // Sized and centred on screen before it is shown.
                dialog.pack();
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
            }
        });
        showMembersSkills.addItemListener(new ItemListener() {
            @SuppressWarnings("synthetic-access")
            public void itemStateChanged(ItemEvent e) {
                // For a checkbox every change is either SELECTED or DESELECTED, so switching on
                // and off both reload.
                if (e.getStateChange() == ItemEvent.SELECTED || e.getStateChange() == ItemEvent.DESELECTED) {
                    String username = userTextField.getText();

                    // Reloads only when the field still names the last submitted player, ignoring
                    // case, so member skills are added or dropped without resubmitting; the result
                    // does not change the edit button.
                    if (username != null && username.trim().length() > 0
                            && username.trim().equalsIgnoreCase(lastName)) {
                        lookupUser(lastName);
                    }
                }
            }
        });
    }

    /**
     * Looks up the user's skill levels and updates the table.
     * @param username The name of the player to look up.
     * @return Whether the player's stats were found.
     */
    @SuppressWarnings("unchecked")
    private boolean lookupUser(String username) {
        try {
            // Any failure here or while building the model lands in the catch, leaves the table's
            // previous model in place and returns false.
            HighScoreModel scores = ScoresController.getScores(username);
            SkillPlannerTableModel tableModel = new SkillPlannerTableModel(scores,
                    showMembersSkills.isSelected());

            // Each lookup wraps a fresh table model in a new sorter, and the Skill-class column
            // sorts by fraction of progress toward the target.
            TableSorter sorter = new TableSorter(tableModel);
            sorter.setColumnComparator(Skill.class, new SkillComparator());

            skillTable.setModel(sorter);
            // The header is bound to the new sorter after setModel so header clicks sort the
            // current data.
            sorter.setTableHeader(skillTable.getTableHeader());
            skillTable.repaint();
            return true;
        } catch (Exception ex) {
            log.error("Failed to lookup the player's stats.", ex);
            // The player name fills the placeholder in the localized message.
            JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("LOOKUP_ERROR_MSG"), username),
                    rb.getString("LOOKUP_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * This comparator sorts the skills based off of percent complete. For instance, lets say a player
     * has attack at level 2, strength at level 3, and the target for both of these skills is 4.
     * Strength should show up as more "complete" than attack with this comparator.
     */
    class SkillComparator implements Serializable, Comparator<Object> {
        /** */
        private static final long serialVersionUID = 1L;

        /**
         * Creates a new <code>SkillComparator</code> instance.
         */
        public SkillComparator() {
        }

        /**
         * {@inheritDoc}
         */
        public int compare(Object obj1, Object obj2) {
            // Each call turns both skills into a fraction of XP progress between a start and a
            // target level; a skill without a usable range keeps 1.0 and so sorts as complete.
            Skill s1 = (Skill) obj1;
            Skill s2 = (Skill) obj2;
            float percent1 = 1.0f;
            float percent2 = 1.0f;

            // Without a saved plan the range runs from one below the current level up to the
            // current level.
            short startLevel1 = (short) (s1.getLevel() - 1.0f); // The previous target level.
            short targetLevel1 = (short) s1.getLevel();
            long xp1 = s1.getXP();
            short startLevel2 = (short) (s2.getLevel() - 1.0f);
            short targetLevel2 = (short) s2.getLevel();
            long xp2 = s2.getXP();

            // The player is found through the table's current model, so this only works while that
            // model is the TableSorter over a SkillPlannerTableModel installed by lookupUser.
            TableSorter sorter = (TableSorter) skillTable.getModel();
            SkillPlannerTableModel model = (SkillPlannerTableModel) sorter.getTableModel();

            // Look up the target level for skill1.
            SkillPlannerModel skillModel = SkillPlannerController.getInstance().getSkillPlan(
                    model.getHighScoreModel().getPlayerName(), s1.getName());

            if (skillModel != null) {
                // A saved plan replaces both ends of the range, each reduced by one before it
                // indexes SKILL_XP.
                startLevel1 = (short) (skillModel.getStartLevel() - 1); // The previous target level.
                targetLevel1 = (short) (skillModel.getTargetLevel() - 1);
            }

            // Look up the target level for skill2.
            skillModel = SkillPlannerController.getInstance().getSkillPlan(
                    model.getHighScoreModel().getPlayerName(), s2.getName());

            if (skillModel != null) {
                startLevel2 = (short) (skillModel.getStartLevel() - 1); // The previous target level.
                targetLevel2 = (short) (skillModel.getTargetLevel() - 1);
            }

            // The range is used only when both ends are below 99 and start is below target;
            // otherwise percent1 stays 1.0.
            if ((startLevel1 < 99) && (targetLevel1 < 99)
                    && (startLevel1 < targetLevel1)) {
                // With made-up table values, a start entry of 100, a target entry of 300 and 250
                // XP give xpLeft 50, max 200, progress 150 and a fraction of 0.75.
                int xpLeft = (int) (Constants.instance.SKILL_XP[targetLevel1] - xp1);
                int max = (int) (Constants.instance.SKILL_XP[targetLevel1] - Constants.instance.SKILL_XP[startLevel1]);
                int progress = max - xpLeft;
                percent1 = (float) progress / (float) max;
            }

            if ((startLevel2 < 99) && (targetLevel2 < 99)
                    && (startLevel2 < targetLevel2)) {
                int xpLeft = (int) (Constants.instance.SKILL_XP[targetLevel2] - xp2);
                int max = (int) (Constants.instance.SKILL_XP[targetLevel2] - Constants.instance.SKILL_XP[startLevel2]);
                int progress = max - xpLeft;
                percent2 = (float) progress / (float) max;
            }

            // A smaller fraction returns -1 by any margin; otherwise fractions within 1e-7 count
            // as equal and a larger one returns 1.
            if (percent1 < percent2)
                return -1;
            else if (Math.abs(percent1 - percent2) < 1e-7)
                return 0;
            else
                return 1;
        }
    }
}

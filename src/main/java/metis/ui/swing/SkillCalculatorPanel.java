/*
 * Lets a player pick a skill and one of its task groups, fill in current XP from the high scores,
 * and list how many of each task reach a target level. The constructor lays out five input rows
 * and a message row above a table, then routes the skill box and both buttons to actionPerformed.
 * A successful lookup keeps the player's scores in a field that skill changes and every
 * calculation read, and a failed lookup clears it. Each calculation parses both fields and shows
 * its result through a new TableSorter.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import metis.model.HighScoreModel;
import metis.model.SkillModel;
import metis.util.ScoresController;
import metis.util.SkillCalculator;
import metis.util.SkillsController;

import org.apache.log4j.Logger;

/**
 * The skill calculator: how many of each task of a skill's group take a player from the current XP to a target
 * level.
 */
public class SkillCalculatorPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private JComboBox<SkillModel> skills;
    private JComboBox<SkillModel.Group> groups;
    private PlayerNameComboBox playerNameField;
    private JButton lookupButton;
    private XPField xpField;
    private SkillLevelField targetLevelField;
    private JButton calculateButton;
    private JLabel messageLabel;
    private JTable tasksTable;
    /**
     * Scores from the last successful lookup; null before any lookup and after a failure, in which
     * case showSkillXP leaves the XP field as typed and calculate passes null on.
     */
    private HighScoreModel scores;

    private static final ResourceBundle rb = ResourceBundle.getBundle(SkillCalculatorPanel.class.getName());
    private static Logger log = Logger.getLogger(SkillCalculatorPanel.class);

    public SkillCalculatorPanel() {
        super(new BorderLayout(5, 5));

        skills = new JComboBox<>(SkillsController.getSkills());
        groups = new JComboBox<>();
        playerNameField = PlayerNameComboBox.newInstance();
        lookupButton = new JButton(rb.getString("LOOKUP_LBL"));
        xpField = new XPField();
        targetLevelField = new SkillLevelField();
        calculateButton = new JButton(rb.getString("CALCULATE_LBL"));
        // A single space, not an empty string, keeps the label's row height, so the layout does
        // not shift when a message appears; clearing the message uses a space too.
        messageLabel = new JLabel(" ");
        tasksTable = new JTable();
        tasksTable.setDefaultRenderer(Short.class, new CenteredFormattedNumberCellRenderer());
        tasksTable.setDefaultRenderer(Integer.class, new FormattedNumberCellRenderer());

        JPanel inputPanel = new JPanel(new GridBagLayout());
        addRow(inputPanel, 0, "SKILL_LBL", skills, null);
        addRow(inputPanel, 1, "GROUP_LBL", groups, null);
        addRow(inputPanel, 2, "PLAYER_LBL", playerNameField, lookupButton);
        addRow(inputPanel, 3, "XP_LBL", xpField, null);
        addRow(inputPanel, 4, "TARGET_LBL", targetLevelField, calculateButton);
        inputPanel.add(messageLabel, new GridBagConstraints(0, 5, 3, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

        add(inputPanel, BorderLayout.NORTH);
        add(new JScrollPane(tasksTable), BorderLayout.CENTER);

        skills.addActionListener(this);
        lookupButton.addActionListener(this);
        calculateButton.addActionListener(this);
        updateGroups();
    }

    /**
     * Puts a label in column 0, the field in column 1 and the button in column 2; with no button
     * the field spans columns 1 and 2, so every field ends at the same right edge.
     */
    private void addRow(JPanel panel, int row, String key, JComponent field, JComponent button) {
        panel.add(new JLabel(rb.getString(key)), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, button == null ? 2 : 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
        if (button != null)
            panel.add(button, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
    }

    /**
     * Only the skill box and the two buttons are registered, so the last branch is reached only
     * from Calculate.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == skills) {
            updateGroups();
            showSkillXP();
        } else if (e.getSource() == lookupButton) {
            lookupPlayer();
        } else {
            calculate();
        }
    }

    private void updateGroups() {
        groups.removeAllItems();
        SkillModel skill = (SkillModel) skills.getSelectedItem();
        if (skill != null)
            for (SkillModel.Group group : skill.getGroups())
                groups.addItem(group);
    }

    private void lookupPlayer() {
        // Reads the editor's text, so a typed name counts before it is committed to the box; a
        // blank name returns without touching the scores or the message.
        String playerName = (String) playerNameField.getEditor().getItem();
        if (playerName == null || playerName.trim().length() == 0)
            return;
        try {
            scores = ScoresController.getScores(playerName.trim());
            PlayerNameComboBox.addNames(playerName.trim());
            messageLabel.setText(" ");
            showSkillXP();
        } catch (Exception ex) {
            log.error("Failed to lookup the player's stats.", ex);
            scores = null;
            messageLabel.setText(rb.getString("LOOKUP_ERROR_MSG"));
        }
    }

    private void showSkillXP() {
        SkillModel skill = (SkillModel) skills.getSelectedItem();
        // Overwrites the field only when the scores hold the selected skill. The XP is written
        // with the default locale's grouping, e.g. 1234567 as "1,234,567" in English, which
        // calculate parses back with the same formatter.
        if (scores != null && skill != null && scores.getSkill(skill.getName()) != null)
            xpField.setText(NumberFormat.getInstance().format(scores.getSkill(skill.getName()).getXP()));
    }

    private void calculate() {
        SkillModel skill = (SkillModel) skills.getSelectedItem();
        SkillModel.Group group = (SkillModel.Group) groups.getSelectedItem();
        try {
            // parse reads the number at the start of the text and ignores what follows, so "1,000
            // xp" gives 1000; an empty or non-numeric start throws ParseException.
            long xp = NumberFormat.getInstance().parse(xpField.getText()).longValue();
            // An empty field, letters or a level above 32767 throw NumberFormatException, which is
            // shown as the entry error.
            short targetLevel = Short.parseShort(targetLevelField.getText());
            SkillsTableModel model = new SkillsTableModel(
                    SkillCalculator.calculate(scores, skill, group, xp, targetLevel, true));
            TableSorter sorter = new TableSorter(model);
            tasksTable.setModel(sorter);
            // Moves the header's click listener onto this sorter; it follows setModel so header
            // clicks sort the model now shown.
            sorter.setTableHeader(tasksTable.getTableHeader());
            messageLabel.setText(" ");
        } catch (ParseException ex) {
            messageLabel.setText(rb.getString("ENTRY_ERROR_MSG"));
        } catch (NumberFormatException ex) {
            messageLabel.setText(rb.getString("ENTRY_ERROR_MSG"));
        }
    }
}

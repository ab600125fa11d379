/*
 * Shows one player's skill levels and experience in a scrollable grid, and fills it by looking the
 * player up on request. The constructor builds the layout first, then wires the button and the
 * Enter key of the name box, and both of these end in actionPerformed. That method normalises the
 * typed name and hands it to lookupUser, which fetches a HighScoreModel through ScoresController,
 * blanks the per-skill labels and refills them through updateLabel. Each skill in
 * Constants.instance.SKILLS owns one grid row, followed by fixed Overall and Combat rows. A failed
 * lookup is logged and reported in a dialog.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import metis.Constants;
import metis.model.HighScoreModel;
import metis.util.ScoresController;

import org.apache.log4j.Logger;

public class HighScorePanel extends CommonSkillsPanel implements ActionListener {

    private static final long serialVersionUID = 1L;
    private JLabel playerLabel;
    private PlayerNameComboBox userNameField;
    private JButton submitButton;
    /**
     * Maps each skill name to its two value labels: index 0 holds the level and index 1 the XP. It
     * is filled once in initComponents for every entry of Constants.instance.SKILLS, so lookups by
     * those names always find an entry.
     */
    private Map<String, JLabel[]> playerLabels = new HashMap<>();
    private JLabel overallLabel;
    private JLabel overallXPLabel;
    private JLabel combatLabel;
    private JLabel combatXPLabel;

    /**
     * Label and message texts. Keys such as RANK_LBL, NEXT_LEVEL_LBL and LOOKUP_ERROR_MSG are
     * MessageFormat patterns that take one argument.
     */
    private static final ResourceBundle rb = ResourceBundle.getBundle(HighScorePanel.class.getName());
    private static Logger log = Logger.getLogger(HighScorePanel.class);

    public HighScorePanel() {
        super();
        initComponents();
        initListeners();
    }

    private void initComponents() {
        this.setLayout(new BorderLayout(5, 5));

        Font font = new JLabel().getFont();
        playerLabel = new JLabel(rb.getString("DEFAULT_NAME_LBL"));
        playerLabel.setFont(font.deriveFont(font.getSize2D() + 2));
        userNameField = PlayerNameComboBox.newInstance();
        submitButton = new JButton(rb.getString("LOOKUP_LBL"));

        JPanel playerPanel = new JPanel();
        playerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        playerPanel.add(playerLabel);

        // The value labels must exist before the grid loop further down adds them.
        for (String skillName : Constants.instance.SKILLS) {
            playerLabels.put(skillName, new JLabel[]{new JLabel(), new JLabel()});
        }

        overallLabel = new JLabel();
        overallXPLabel = new JLabel();
        combatLabel = new JLabel();
        combatXPLabel = new JLabel();

        JPanel statsPanel = new JPanel(new GridBagLayout());

        // Row 0 holds the player name centred across all three columns, and row 1 holds the bold
        // headings.
        statsPanel.add(playerPanel, new GridBagConstraints(0, 0, 3, 1, 0.2, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        Font boldFont = new JLabel().getFont().deriveFont(Font.BOLD);

        JLabel skillLabel = new JLabel(rb.getString("SKILL_LBL"));
        JLabel levelLabel = new JLabel(rb.getString("LEVEL_LBL"));
        JLabel xpLabel = new JLabel(rb.getString("XP_LBL"));
        skillLabel.setFont(boldFont);
        levelLabel.setFont(boldFont);
        xpLabel.setFont(boldFont);
        statsPanel.add(skillLabel, new GridBagConstraints(0, 1, 1, 1, 0.2, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        statsPanel.add(levelLabel, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.2,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 20, 2, 10), 0, 0));
        statsPanel.add(xpLabel, new GridBagConstraints(2, 1, 1, 1, 0.2, 0.2,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 2, 2), 0, 0));

        // Skill rows start at grid row 2, below the name and the headings, with one row per skill
        // in SKILLS order. After the loop, gridy is one past the last skill row, which is where
        // the Overall row goes.
        int gridy = 2;
        for (String skillName : Constants.instance.SKILLS) {
            statsPanel.add(skillLabels.get(skillName), new GridBagConstraints(0, gridy, 1, 1,
                    0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

            JLabel[] arr = playerLabels.get(skillName);
            statsPanel.add(arr[0], new GridBagConstraints(1, gridy, 1, 1, 0.2, 0.2,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 20, 2, 10), 0, 0));
            statsPanel.add(arr[1], new GridBagConstraints(2, gridy, 1, 1, 0.2, 0.2,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 2, 2), 0, 0));
            gridy++;
        }

        // A top inset of 10 separates the Overall and Combat totals from the skill rows.
        statsPanel.add(new JLabel(rb.getString("OVERALL_LBL")), new GridBagConstraints(0, gridy, 1, 1,
                0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 1, 2, 2), 0, 0));
        statsPanel.add(overallLabel, new GridBagConstraints(1, gridy, 1, 1, 0.2, 0.2,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 20, 2, 10), 0, 0));
        statsPanel.add(overallXPLabel, new GridBagConstraints(2, gridy, 1, 1, 0.2, 0.2,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 2, 2), 0, 0));
        gridy++;
        statsPanel.add(new JLabel(rb.getString("COMBAT_LBL")), new GridBagConstraints(0, gridy, 1, 1,
                0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 1, 2, 2), 0, 0));
        statsPanel.add(combatLabel, new GridBagConstraints(1, gridy, 1, 1, 0.2, 0.2,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 20, 2, 10), 0, 0));
        statsPanel.add(combatXPLabel, new GridBagConstraints(2, gridy, 1, 1, 0.2, 0.2,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 2, 2), 0, 0));

        JPanel searchPanel = new JPanel(new GridBagLayout());
        searchPanel.add(new JLabel(rb.getString("PLAYER_LBL")), new GridBagConstraints(0, 0, 1, 1,
                0.2, 0.2, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        searchPanel.add(userNameField, new GridBagConstraints(1, 0, 1, 1,
                0.6, 0.6, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
        searchPanel.add(submitButton, new GridBagConstraints(2, 0, 1, 1,
                0.2, 0.2, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        // The stats grid is fixed at 235 by 625, and the scroll pane shows scrollbars when the
        // visible area is smaller.
        Dimension size = new Dimension(235, 625);

        statsPanel.setMinimumSize(size);
        statsPanel.setPreferredSize(size);

        JScrollPane scrollPane = new JScrollPane(statsPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createTitledBorder(rb.getString("BORDER_TITLE")));

        this.add(searchPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);

    }

    private void initListeners() {
        submitButton.addActionListener(this);

        // Pressing Enter in the combo box's editor runs the same lookup as the button. A null
        // event is passed because actionPerformed never reads it.
        userNameField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    HighScorePanel.this.actionPerformed(null);
                }
            }

        });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the editor's text rather than the selected item, so a name that was typed but not
        // committed is used. The name is remembered and selected before the blank check.
        String username = (String) userNameField.getEditor().getItem();
        PlayerNameComboBox.addNames(username);
        userNameField.setSelectedItem(username);
        // Blank or null names stop here. Otherwise the name is trimmed and lowercased, and its
        // first character is uppercased, so "  pLaYeR oNe " becomes "Player one".
        if (username != null && username.trim().length() > 0) {
            char[] arr = username.trim().toLowerCase().toCharArray();
            arr[0] = Character.toUpperCase(arr[0]);
            lookupUser(String.valueOf(arr));
        }
    }

    private void lookupUser(String username) {
        try {
            // The scores are fetched first. If this throws, the previous player's labels stay as
            // they were and only the error dialog appears.
            HighScoreModel scores = ScoresController.getScores(username);
            playerLabel.setToolTipText(username);
            playerLabel.setText(username);
            // Blanks only the per-skill labels before the refill; the Overall and Combat labels
            // are simply overwritten by the last two calls.
            for (String key : playerLabels.keySet()) {
                JLabel[] arr = playerLabels.get(key);
                for (int i = 0; i < arr.length; i++) {
                    arr[i].setText(null);
                }
            }
            for (String skillName : Constants.instance.SKILLS) {
                JLabel[] arr = playerLabels.get(skillName);
                updateLabel(arr[0], arr[1], scores, skillName);
            }
            updateLabel(overallLabel, overallXPLabel, scores, "Overall");
            updateLabel(combatLabel, combatXPLabel, scores, "Combat");

        } catch (Exception ex) {
            // Any exception raised in the try block, whether from the fetch or from filling a
            // label, is handled here, and the message includes the normalised username.
            log.error("Failed to lookup the player's stats.", ex);
            JOptionPane.showMessageDialog(this, MessageFormat.format(rb.getString("LOOKUP_ERROR_MSG"), username),
                    rb.getString("LOOKUP_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Fills one level label and one XP label from the named skill. The XP label's tooltip shows
     * the rank, and for ordinary skills the level label's tooltip shows the XP still needed.
     */
    private void updateLabel(JLabel skillLabel, JLabel skillXPLabel, HighScoreModel model, String skillName) {
        HighScoreModel.Skill skill = model.getSkill(skillName);
        skillLabel.setText(skill.getLevelStr());
        skillXPLabel.setText(skill.getXPStr());
        String tooltip = MessageFormat.format(rb.getString("RANK_LBL"), skill.getRankStr());
        skillXPLabel.setToolTipText(tooltip);
        // Overall and Combat get no next-level tooltip.
        if (!"Overall".equals(skillName) && !"Combat".equals(skillName)) {
            long xp = skill.getXP();
            short level = (short) skill.getLevel();
            // The remaining XP is the SKILL_XP entry indexed by the current level, minus the
            // current XP, and it is 0 at level 99. For example, an entry of 1,154 with 1,000 XP
            // gives 154, which is formatted with the default locale's grouping.
            long diffXP = level == 99 ? 0 : Constants.instance.SKILL_XP[level] - xp;
            NumberFormat formatter = NumberFormat.getInstance();

            String msg = MessageFormat.format(rb.getString("NEXT_LEVEL_LBL"), formatter.format(diffXP));
            skillLabel.setToolTipText(msg);
        }
    }

}

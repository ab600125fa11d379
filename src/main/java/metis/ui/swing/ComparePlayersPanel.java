/*
 * Builds a Swing panel where the user types two player names and sees their skill levels side by
 * side, with the higher value shown in bold. Pressing the compare button or Enter in either name
 * editor calls actionPerformed. That method normalises the names and hands them to comparePlayers,
 * which fetches both score sets through ScoresController and fills each label pair via
 * updateLabels. The playerLabels map holds one reusable label pair per skill in
 * Constants.instance.SKILLS. It is created once in initComponents and overwritten on every
 * comparison.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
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
import javax.swing.JToolTip;

import metis.Constants;
import metis.model.HighScoreModel;
import metis.util.ConfigurationUtil;
import metis.util.ScoresController;

import org.apache.log4j.Logger;

/**
 * Lays out a three-column grid: skill names in column 0, player one in column 1 and player two in
 * column 2. The search fields sit above that grid.
 */
public class ComparePlayersPanel
	extends CommonSkillsPanel
	implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Column headers that start with the bundle's placeholder text and are replaced by the
	 * normalised player names after each lookup.
	 */
	private JLabel playerLabel1;
	private JLabel playerLabel2;
	private PlayerNameComboBox firstPlayerNameField;
	private PlayerNameComboBox secondPlayerNameField;
	private JButton submitButton;
	/**
	 * Maps each skill name to a two-element array: index 0 is player one's level label and index 1
	 * is player two's. Keys match Constants.instance.SKILLS.
	 */
	private Map<String,JLabel[]> playerLabels;
	private JLabel overallLabel1;
	private JLabel overallLabel2;
	private JLabel combatLabel1;
	private JLabel combatLabel2;
	
	private static Logger log = Logger.getLogger(ComparePlayersPanel.class);
	private static final ResourceBundle rb = ResourceBundle.getBundle(ComparePlayersPanel.class.getName());
	
	/**
	 * The map must exist before initComponents fills it, and listeners are attached only after the
	 * components they target have been created.
	 */
	public ComparePlayersPanel()
	{
		playerLabels = new HashMap<String,JLabel[]>();
		
		initComponents();
		initListeners();
	}
	
	private void initComponents()
	{
		this.setLayout(new BorderLayout(5, 5));
		
		playerLabel1 = new JLabel(rb.getString("PLAYER_1_LBL"));
		playerLabel2 = new JLabel(rb.getString("PLAYER_2_LBL"));
		firstPlayerNameField = PlayerNameComboBox.newInstance();
		secondPlayerNameField = PlayerNameComboBox.newInstance();
		submitButton = new JButton(rb.getString("COMPARE_LBL"));
		
		// Each value label overrides createToolTip so that the "\n" in tooltips built by
		// updateLabels appears as separate lines.
		overallLabel1 = new JLabel() {
			private static final long serialVersionUID = 1L;

			@Override
			public JToolTip createToolTip()
			{
				return new JMultiLineToolTip();
			}
		};
		
		overallLabel2 = new JLabel() {
			private static final long serialVersionUID = 1L;

			@Override
			public JToolTip createToolTip()
			{
				return new JMultiLineToolTip();
			}
			
		};
		
		combatLabel1 = new JLabel() {
			private static final long serialVersionUID = 1L;

			@Override
			public JToolTip createToolTip()
			{
				return new JMultiLineToolTip();
			}
		};
		
		combatLabel2 = new JLabel() {
			private static final long serialVersionUID = 1L;

			@Override
			public JToolTip createToolTip()
			{
				return new JMultiLineToolTip();
			}
			
		};
		
		// Preselects the configured default player in the first box; the second box starts without
		// a preset.
		firstPlayerNameField.setSelectedItem(ConfigurationUtil.getConfiguration().getDefaultPlayerName());
		
		// Creates a fresh label pair per skill; a duplicated skill name would replace the earlier
		// pair in the map.
		for(String skillName : Constants.instance.SKILLS)
		{
			playerLabels.put(skillName, new JLabel[] {
				new JLabel() {
					private static final long serialVersionUID = 1L;

					@Override
					public JToolTip createToolTip()
					{
						return new JMultiLineToolTip();
					}
				},
				new JLabel() {
					private static final long serialVersionUID = 1L;

					@Override
					public JToolTip createToolTip()
					{
						return new JMultiLineToolTip();
					}
				}
			});
		}
		
		JPanel statsPanel = new JPanel(new GridBagLayout());
		JLabel skillLabel = new JLabel(rb.getString("SKILL_LBL"));
		JLabel levelLabel1 = new JLabel(rb.getString("LEVEL_LBL"));
		JLabel levelLabel2 = new JLabel(rb.getString("LEVEL_LBL"));
		Font boldFont = skillLabel.getFont().deriveFont(Font.BOLD);
		skillLabel.setFont(boldFont);
		levelLabel1.setFont(boldFont);
		levelLabel2.setFont(boldFont);
		
		// Row 0 holds the player name headers and row 1 the bold column headings; skill rows start
		// at row 2.
		statsPanel.add(playerLabel1, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));
		statsPanel.add(playerLabel2, new GridBagConstraints(2, 0, 1, 1, 0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		
		statsPanel.add(skillLabel, new GridBagConstraints(0, 1, 1, 1, 0.2, 0.2, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		statsPanel.add(levelLabel1, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.2, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));
		statsPanel.add(levelLabel2, new GridBagConstraints(2, 1, 1, 1, 0.2, 0.2, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		
		// Row counter example: with 23 skills, skill rows run 2 to 24, Overall lands on 25 and
		// Combat on 26.
		int gridy = 2;
		for(String skillName : Constants.instance.SKILLS)
		{
			// skillLabels is inherited from CommonSkillsPanel and supplies the name label for each
			// skill in column 0.
			statsPanel.add(skillLabels.get(skillName), new GridBagConstraints(0, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			JLabel[] arr = playerLabels.get(skillName);
			statsPanel.add(arr[0], new GridBagConstraints(1, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));
			statsPanel.add(arr[1], new GridBagConstraints(2, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
			++gridy;
		}
		
		statsPanel.add(new JLabel(rb.getString("OVERALL_LBL")), new GridBagConstraints(0, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 1, 2, 2), 0, 0));
		statsPanel.add(overallLabel1, new GridBagConstraints(1, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 20, 2, 10), 0, 0));
		statsPanel.add(overallLabel2, new GridBagConstraints(2, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 2, 2), 0, 0));
		
		gridy += 1;
		statsPanel.add(new JLabel(rb.getString("COMBAT_LBL")), new GridBagConstraints(0, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 1, 2, 2), 0, 0));
		statsPanel.add(combatLabel1, new GridBagConstraints(1, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 20, 2, 10), 0, 0));
		statsPanel.add(combatLabel2, new GridBagConstraints(2, gridy, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 10, 2, 2), 0, 0));
		
		JPanel searchPanel = new JPanel(new GridBagLayout());
		
		searchPanel.add(new JLabel(rb.getString("PLAYER_LBL")), new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		searchPanel.add(firstPlayerNameField, new GridBagConstraints(1, 0, 1, 1, 0.7, 0.7, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		searchPanel.add(new JLabel(rb.getString("PLAYER_LBL")), new GridBagConstraints(0, 1, 1, 1, 0.2, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		searchPanel.add(secondPlayerNameField, new GridBagConstraints(1, 1, 1, 1, 0.7, 0.7, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		// Places the compare button to the right of the second name field, on the same row.
		searchPanel.add(submitButton, new GridBagConstraints(2, 1, 2, 1, 0.2, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		
		JScrollPane scrollPane = new JScrollPane(statsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createTitledBorder(rb.getString("COMPARE_TITLE")));
		
		this.add(searchPanel, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	private void initListeners()
	{
		submitButton.addActionListener(this);
		
		// Listens on the combo box's editor component so Enter works while the user is still
		// typing; the null event is fine because actionPerformed never reads it.
		firstPlayerNameField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
					ComparePlayersPanel.this.actionPerformed(null);
			}
		});
		
		secondPlayerNameField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
					ComparePlayersPanel.this.actionPerformed(null);
			}
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Reads the editor text rather than the selected item, so a typed but uncommitted name is
		// used.
		String player1 = (String) firstPlayerNameField.getEditor().getItem();
		String player2 = (String) secondPlayerNameField.getEditor().getItem();
		
		// Names are recorded before the blank check below, so empty input also reaches addNames.
		PlayerNameComboBox.addNames(player1, player2);
		
		firstPlayerNameField.setSelectedItem(player1);
		secondPlayerNameField.setSelectedItem(player2);
		
		// Both names must be non-blank; otherwise the method returns without any message or
		// lookup.
		if(player1 != null && player1.trim().length() > 0 && player2 != null && player2.trim().length() > 0)
		{
			// Normalises the name by trimming, lowercasing and uppercasing the first letter, e.g.
			// "  zEZIMA " becomes "Zezima". The trim check above guarantees index 0 exists.
			char[] arr1 = player1.trim().toLowerCase().toCharArray();
			arr1[0] = Character.toUpperCase(arr1[0]);
			
			char[] arr2 = player2.trim().toLowerCase().toCharArray();
			arr2[0] = Character.toUpperCase(arr2[0]);
			
			comparePlayers(String.valueOf(arr1), String.valueOf(arr2));
		}
	}
	
	private void comparePlayers(String player1, String player2)
	{
		try
		{
			// Any exception, whether from the fetch or from a label update, is logged and reported
			// in an error dialog. Labels that were not yet reached keep their previous values.
			HighScoreModel[] scores = ScoresController.getScores(player1, player2);
			
			playerLabel1.setText(player1);
			playerLabel1.setToolTipText(player1);
			
			playerLabel2.setText(player2);
			playerLabel2.setToolTipText(player2);
			
			// Clears the text of every skill label first. Fonts and tooltips are not reset here
			// because updateLabels overwrites them.
			for(String key : playerLabels.keySet())
			{
				JLabel[] arr = playerLabels.get(key);
				
				for(int i=0;i<arr.length;++i)
				{
					arr[i].setText(null);
				}
			}
			
			// set skill data
			for(String skillName : Constants.instance.SKILLS)
			{
				JLabel[] arr = playerLabels.get(skillName);
				updateLabels(arr[0], arr[1], scores, skillName);
			}
			
			// Overall and Combat are looked up by fixed key names through the same getSkill path
			// as the regular skills.
			updateLabels(overallLabel1, overallLabel2, scores, "Overall");
			updateLabels(combatLabel1, combatLabel2, scores, "Combat");
		}
		catch(Exception ex)
		{
			log.error("Failed to get the players' scores.", ex);
			JOptionPane.showMessageDialog(MetisMainFrame.getInstance(), rb.getString("LOOKUP_ERROR_MSG"), rb.getString("LOOKUP_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Expects scores[0] to belong to player one and scores[1] to player two, matching the argument
	 * order passed to ScoresController.getScores.
	 */
	private void updateLabels(JLabel label1, JLabel label2, HighScoreModel[] scores, String skill)
	{
		HighScoreModel.Skill skill1 = scores[0].getSkill(skill);
		HighScoreModel.Skill skill2 = scores[1].getSkill(skill);
		
		// XP differences are taken from each player's side, so 1500 versus 1000 XP gives +500 and
		// -500. A missing skill counts as 0 XP, and if both are missing both differences stay 0.
		long playerOneDiff = 0;
		long playerTwoDiff = 0;
		
		if(skill1 != null)
		{
			if(skill2 != null)
			{
				playerOneDiff = skill1.getXP() - skill2.getXP();
				playerTwoDiff = skill2.getXP() - skill1.getXP();
			}
			else
			{
				playerOneDiff = skill1.getXP();
				playerTwoDiff = (skill1.getXP() * -1);
			}
		}
		else if(skill2 != null)
		{
			playerOneDiff = (skill2.getXP() * -1);
			playerTwoDiff = skill2.getXP();
		}
		
		// A player without data for this skill is shown at level 1.
		float lvl1 = 1f;
		if(skill1 != null)
		{
			lvl1 = skill1.getLevel();
			
			// The tooltip has two lines, the XP string and the signed difference; a missing skill
			// shows "0" as its XP.
			label1.setToolTipText(MessageFormat.format(rb.getString("LEVEL_TOOLTIP_LBL"), skill1.getXPStr())
				+ "\n" + MessageFormat.format(rb.getString("DIFF_TOOLTIP_LBL"), formatNumber(playerOneDiff)));
		}
		else
		{
			label1.setToolTipText(MessageFormat.format(rb.getString("LEVEL_TOOLTIP_LBL"), "0")
					+ "\n" + MessageFormat.format(rb.getString("DIFF_TOOLTIP_LBL"), formatNumber(playerOneDiff)));
		}
		
		float lvl2 = 1f;
		if(skill2 != null)
		{
			lvl2 = skill2.getLevel();
			
			label2.setToolTipText(MessageFormat.format(rb.getString("LEVEL_TOOLTIP_LBL"), skill2.getXPStr())
					+ "\n" + MessageFormat.format(rb.getString("DIFF_TOOLTIP_LBL"), formatNumber(playerTwoDiff)));
		}
		else
		{
			label2.setToolTipText(MessageFormat.format(rb.getString("LEVEL_TOOLTIP_LBL"), "0")
					+ "\n" + MessageFormat.format(rb.getString("DIFF_TOOLTIP_LBL"), formatNumber(playerTwoDiff)));
		}
		
		// A positive result means player one leads. If only one side has the skill, that side wins
		// (1 or -1). If neither has it, the result stays 0.
		int comparison = 0;
		if(skill1 != null && skill2 != null)
			comparison = skill1.compareTo(skill2);
		else if(skill1 != null || skill2 != null)
			comparison = (skill1 != null) ? 1 : -1;
		
		Font plainFont = label1.getFont().deriveFont(Font.PLAIN);
		Font boldFont = label1.getFont().deriveFont(Font.BOLD);
		
		// Bolds the leading side's label. On a tie, or when both sides lack data, both labels
		// become plain so no bolding carries over from an earlier comparison.
		if((skill1 != null || skill2 != null) && comparison != 0)
		{
			if(skill1 != null && comparison >= 0)
			{
				if(skill2 == null || comparison > 0)
				{
					label1.setFont(boldFont);
					label2.setFont(plainFont);
				}
			}
			else
			{
				label1.setFont(plainFont);
				label2.setFont(boldFont);
			}
		}
		else
		{
			label1.setFont(plainFont);
			label2.setFont(plainFont);
		}
		
		// Shows up to two fraction digits using the default locale, e.g. 99f becomes "99" and
		// 85.5f becomes "85.5".
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMinimumFractionDigits(0);
		formatter.setMaximumFractionDigits(2);
		
		label1.setText(formatter.format(lvl1));
		label2.setText(formatter.format(lvl2));
	}
	
	/**
	 * Groups digits per the default locale and keeps the sign, e.g. -1234567 becomes "-1,234,567"
	 * in an English locale.
	 */
	private String formatNumber(long num)
	{
		NumberFormat formatter = NumberFormat.getInstance();
		return formatter.format(num);
	}
}

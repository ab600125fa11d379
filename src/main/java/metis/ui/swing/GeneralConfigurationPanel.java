/*
 * Builds the general preferences form and fills it from the ConfigurationModel returned by
 * ConfigurationUtil.getConfiguration(). Package-private getters let a caller read the user's
 * choices back. The constructor must run initComponents before initListeners, because the
 * listeners use fields that initComponents creates. The listeners keep enabled states consistent:
 * the timer sound options depend on one another, and the two best-world checkboxes exclude each
 * other and disable the custom world id while either is selected. Stored player names are checked
 * and cleared through the static methods of PlayerNameComboBox.
 */
package metis.ui.swing;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import metis.model.ConfigurationModel;
import metis.model.FilterModel;
import metis.model.SkinModel;
import metis.util.ConfigurationUtil;

/**
 * The general configuration page. Contains general/miscellaneous preferences
 */

public class GeneralConfigurationPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private PlayerNameField defaultPlayerField;
	/**
	 * Each box is filled straight from a configuration array, so items are model objects;
	 * getSelectedSkin casts them back to SkinModel.
	 */
	private JComboBox skins, questFilters, skillGuideFilters;
	private JCheckBox muteLoadingMusic, enableTimerSound, defaultTimerSound,
			saveOpenLinks, useMozilla;
	private JTextField userTimerSoundFile;
	private JButton browseFileButton, clearUsersButton;
	private JCheckBox useStaticWorlds, bestMembersWorld, bestFreeWorld; 
	private WorldIdField customWorldId;
	
	/**
	 * The bundle is looked up by this class's fully qualified name, and every visible label is
	 * fetched from it by key, so a missing key throws MissingResourceException while the panel is
	 * being built.
	 */
	private static final ResourceBundle rb = ResourceBundle
			.getBundle(GeneralConfigurationPanel.class.getName());

	public GeneralConfigurationPanel() {
		initComponents();
		initListeners();
	}

	/**
	 * Returns the default player name as filled in by the user.
	 * 
	 * @return The default player name.
	 */
	String getPlayerName() {
		// Surrounding whitespace is dropped, so "  name " is returned as "name" and a blank field
		// gives an empty string.
		return defaultPlayerField.getText().trim();
	}

	boolean getSaveOpenLinks() {
		return saveOpenLinks.isSelected();
	}

	/**
	 * Returns the currently selected skin.
	 * 
	 * @return The currently selected skin.
	 */
	SkinModel getSelectedSkin() {
		// Returns null if nothing is selected; the cast assumes every item came from
		// configModel.getSkins().
		return (SkinModel) skins.getSelectedItem();
	}

	/**
	 * Returns the value of the mute loading music checkbox.
	 * 
	 * @return The value of the mute loading music checkbox.
	 */
	boolean getMuteLoadingMusic() {
		return muteLoadingMusic.isSelected();
	}

	private void initComponents() {

		// This one configuration object seeds every initial value below, including the arrays the
		// combo boxes are built from.
		ConfigurationModel configModel = ConfigurationUtil.getConfiguration();

		/** The general configuration panel's layout */
		setLayout(new GridBagLayout());

		/** Labels */
		JLabel playerLabel = new JLabel(rb.getString("PLAYER_LBL"));
		JLabel skinsLabel = new JLabel(rb.getString("SKIN_LBL"));
		JLabel questsLabel = new JLabel(rb.getString("QUESTS_LBL"));
		JLabel skillsLabel = new JLabel(rb.getString("SKILLS_LBL"));

		/** Input fields */
		defaultPlayerField = new PlayerNameField();
		skins = new JComboBox(configModel.getSkins());
		questFilters = new JComboBox(configModel.getQuestFilters());
		skillGuideFilters = new JComboBox(configModel.getSkillGuideFilters());

		/** Music/Sound checkboxes */
		muteLoadingMusic = new JCheckBox(rb.getString("MUTE_MUSIC_LBL"),
				configModel.getMuteLoadingMusic());

		enableTimerSound = new JCheckBox(rb.getString("ENABLE_SOUND_LBL"),
				configModel.getEnableTimerSound());
		defaultTimerSound = new JCheckBox(rb.getString("DEFAULT_SOUND_LBL"),
				configModel.getUseDefaultTimerSound());
		userTimerSoundFile = new JTextField(
				configModel.getUserTimerSoundFile(), 30);
		browseFileButton = new JButton(rb.getString("BROWSE_LBL"));
		clearUsersButton = new JButton(rb.getString("CLEAR_USERS_LBL"));

		// This checkbox gets no stored state in its constructor, because the OS branch below
		// decides it.
		useMozilla = new JCheckBox(rb.getString("USE_MOZILLA_LBL"));
		String osName = System.getProperty("os.name");
		// The match is by substring of os.name. On Windows the stored choice applies and the user
		// may change it. On Linux it is forced on and on Mac OS X forced off, both locked. On any
		// other OS it stays unselected and enabled, and the stored value is ignored.
		if (osName.indexOf("Windows") != -1) {
			useMozilla.setSelected(configModel.getUseMozilla());
			useMozilla.setEnabled(true);
		} else if (osName.indexOf("Linux") != -1) {
			useMozilla.setSelected(true);
			useMozilla.setEnabled(false);
		} else if (osName.indexOf("Mac OS X") != -1) {
			useMozilla.setSelected(false);
			useMozilla.setEnabled(false);
		}
		
		useStaticWorlds = new JCheckBox(rb.getString("STATIC_WORLDS_LBL"), 
				configModel.getUseStaticWorlds());
		bestFreeWorld = new JCheckBox(rb.getString("BEST_FREE_WORLD_LBL"), 
				configModel.getUseBestFreeWorld());
		bestMembersWorld = new JCheckBox(rb.getString("BEST_MEMBERS_WORLD_LBL"), 
				configModel.getUseBestMembersWorld());
		customWorldId = new WorldIdField();

		saveOpenLinks = new JCheckBox(rb.getString("SAVE_OPEN_LINKS_LBL"),
				configModel.getSaveOpenLinks());

		// The field is enabled only when neither best-world box is selected, the same rule the two
		// world listeners apply later.
		customWorldId.setText(String.valueOf(configModel.getCustomWorldId()));
		customWorldId.setEnabled(!bestFreeWorld.isSelected() && !bestMembersWorld.isSelected());

		// Listeners are attached only after this method returns, so the initial enabled states
		// must be worked out here by hand, using the same rules as the enableTimerSound and
		// defaultTimerSound listeners.
		defaultTimerSound.setEnabled(enableTimerSound.isSelected());
		userTimerSoundFile.setEnabled(enableTimerSound.isSelected()
				&& !defaultTimerSound.isSelected());
		browseFileButton.setEnabled(userTimerSoundFile.isEnabled());

		// Enabled only if stored player names exist; the clear action turns it off again.
		clearUsersButton
				.setEnabled(PlayerNameComboBox.getNames().size() > 0);
		
		/** Select the default values from the configuration model */
		defaultPlayerField.setText(configModel.getDefaultPlayerName());

		// Clearing the selection first means a selected index still below zero after the loop
		// shows that no name matched. Falling back to index 0 needs at least one skin, since
		// JComboBox rejects an index past its size.
		skins.setSelectedIndex(-1);
		SkinModel defaultSkin = configModel.getDefaultSkin();
		// A null or system-default skin selects the first entry. Otherwise skins are matched by
		// name, not identity: a default named like the item at index 2 selects index 2, and an
		// unknown name falls back to 0.
		if (defaultSkin != null && !defaultSkin.isSystemDefault()) {
			SkinModel[] arr = configModel.getSkins();
			for (int i = 0; i < arr.length; i++) {
				if (defaultSkin.getName().equals(arr[i].getName())) {
					skins.setSelectedIndex(i);
					break;
				}
			}
			if (skins.getSelectedIndex() < 0) {
				skins.setSelectedIndex(0);
			}
		} else {
			skins.setSelectedIndex(0);
		}

		// Matched by name as for skins, but here a null default and a missing name both reach the
		// single fallback to index 0 below.
		questFilters.setSelectedIndex(-1);
		FilterModel defaultFilter = configModel.getDefaultQuestFilter();
		if (defaultFilter != null) {
			FilterModel[] arr = configModel.getQuestFilters();
			for (int i = 0; i < arr.length; i++) {
				if (defaultFilter.getName().equals(arr[i].getName())) {
					questFilters.setSelectedIndex(i);
					break;
				}
			}
		}
		if (questFilters.getSelectedIndex() < 0) {
			questFilters.setSelectedIndex(0);
		}

		skillGuideFilters.setSelectedIndex(-1);
		// The defaultFilter variable is reused for the skill guide filter; the matching and the
		// fallback to index 0 work as for quests.
		defaultFilter = configModel.getDefaultSkillGuideFilter();
		if (defaultFilter != null) {
			FilterModel[] arr = configModel.getSkillGuideFilters();
			for (int i = 0; i < arr.length; i++) {
				if (defaultFilter.getName().equals(arr[i].getName())) {
					skillGuideFilters.setSelectedIndex(i);
					break;
				}
			}
		}
		if (skillGuideFilters.getSelectedIndex() < 0) {
			skillGuideFilters.setSelectedIndex(0);
		}

		/** Add components to the panel */
		add(playerLabel, new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		add(defaultPlayerField, new GridBagConstraints(1, 0, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(clearUsersButton, new GridBagConstraints(0, 1, 2, 1, 0.2, 0.2,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
						1, 1, 1, 1), 0, 0));
		add(skinsLabel, new GridBagConstraints(0, 2, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(skins, new GridBagConstraints(1, 2, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(questsLabel, new GridBagConstraints(0, 3, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(questFilters, new GridBagConstraints(1, 3, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(skillsLabel, new GridBagConstraints(0, 4, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(skillGuideFilters, new GridBagConstraints(1, 4, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		add(saveOpenLinks, new GridBagConstraints(0, 5, 2, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		add(enableTimerSound, new GridBagConstraints(0, 6, 2, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		add(defaultTimerSound, new GridBagConstraints(0, 7, 2, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		add(useMozilla, new GridBagConstraints(0, 8, 2, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		// The sound file label, text field and browse button share a left-aligned FlowLayout
		// subpanel, so they sit in one grid cell that spans both columns.
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
		panel.add(new JLabel(rb.getString("SOUND_FILE_LBL")));
		panel.add(userTimerSoundFile);
		panel.add(browseFileButton);
		add(panel, new GridBagConstraints(0, 9, 2, 1, 0.8, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1), 0, 0));

		// The world options are grouped in a titled sub-grid. A nested panel keeps the custom
		// world label and its id field side by side in one row.
		JPanel worldPanel = new JPanel();
		worldPanel.setLayout(new GridBagLayout());
		worldPanel.setBorder(BorderFactory.createTitledBorder(rb
				.getString("WORLD_PANEL_TITLE")));

		worldPanel.add(bestFreeWorld, new GridBagConstraints(0, 0, 1, 1, 0.2,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		worldPanel.add(bestMembersWorld, new GridBagConstraints(0, 1, 1, 1, 0.2,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		worldPanel.add(useStaticWorlds, new GridBagConstraints(0, 2, 1, 1, 0.2,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		
		JPanel customWorldPanel = new JPanel();
		customWorldPanel.setLayout(new GridBagLayout());
		customWorldPanel.add(new JLabel(rb.getString("CUSTOM_WORLD_LBL")),
				new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(1, 1, 1, 1), 0, 0));
		customWorldPanel.add(customWorldId, new GridBagConstraints(1, 0, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						1, 1, 1, 1), 0, 0));
		
		worldPanel.add(customWorldPanel, new GridBagConstraints(0, 3, 1, 1, 0.2,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		// Row 10 is the last row; it takes the 0.8 horizontal weight and fills both ways, like the
		// sound file row.
		add(worldPanel, new GridBagConstraints(0, 10, 2, 1, 0.8, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1), 0, 0));
	}

	private void initListeners() {

		useMozilla.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// The message appears whenever the box ends up selected. The setSelected calls in
				// initComponents run before this listener exists, so no dialog shows at start-up.
				if (useMozilla.isSelected()) {
					JOptionPane.showMessageDialog(MetisMainFrame.getInstance(),
							rb.getString("MOZILLA_INFO_MSG"));
				}
			}
		});

		enableTimerSound.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// The rules cascade. With sound enabled and default off, the file field and browse
				// button are enabled. With default on, only the default checkbox stays enabled.
				// With sound disabled, all three are disabled, whatever the default box holds.
				defaultTimerSound.setEnabled(enableTimerSound.isSelected());
				userTimerSoundFile.setEnabled(enableTimerSound.isSelected()
						&& !defaultTimerSound.isSelected());
				browseFileButton.setEnabled(userTimerSoundFile.isEnabled());
			}
		});

		defaultTimerSound.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// The file field is usable only when sound is enabled and the default sound is not
				// chosen; the browse button always follows the field.
				userTimerSoundFile.setEnabled(enableTimerSound.isSelected()
						&& !defaultTimerSound.isSelected());
				browseFileButton.setEnabled(userTimerSoundFile.isEnabled());
			}
		});

		browseFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileFilter() {

					// Directories are accepted so the user can move through folders. The extension
					// test ignores case, so "ALARM.WAV" is listed.
					public boolean accept(File file) {
						return (file.isDirectory() || file.getName().toLowerCase().endsWith(".wav"));
					}

					public String getDescription() {
						return "*.wav";
					}

				});
				int rc = fc.showOpenDialog(GeneralConfigurationPanel.this);
				// On cancel or error the text field keeps its old path.
				if (rc == JFileChooser.APPROVE_OPTION)
					userTimerSoundFile.setText(fc.getSelectedFile()
							.getAbsolutePath());
			}
		});

		clearUsersButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes null to PlayerNameComboBox.setNames and then disables the button, which
				// initComponents enabled only when stored names existed.
				PlayerNameComboBox.setNames(null);
				clearUsersButton.setEnabled(false);
			}
		});
		
		bestMembersWorld.addItemListener(new ItemListener() { 
			public void itemStateChanged(ItemEvent e) {
				if (bestMembersWorld.isSelected()) {
					// Clearing the other box fires its listener, whose else branch also disables
					// customWorldId because this box is selected. The field ends disabled either
					// way.
					bestFreeWorld.setSelected(false);
					customWorldId.setEnabled(false);
				} else {
					// When this box is cleared, the custom id becomes editable again only if the
					// free-world box is not selected either.
					customWorldId.setEnabled(!bestFreeWorld.isSelected());
				}
			} 
		});
		
		bestFreeWorld.addItemListener(new ItemListener() { 
			public void itemStateChanged(ItemEvent e) {
				// Mirrors the members-world listener, so at most one best-world box is selected at
				// a time.
				if (bestFreeWorld.isSelected()) {
					bestMembersWorld.setSelected(false);
					customWorldId.setEnabled(false);
				} else {
					customWorldId.setEnabled(!bestMembersWorld.isSelected());
				}
			} 
		});
	}

	/**
	 * Callers attach their own listeners to the combo boxes, so they can react to a change of skin
	 * or filter without reaching into the fields.
	 */
	void addSkinsItemListener(final ItemListener listener) {
		skins.addItemListener(listener);
	}

	void addQuestGuidesItemListener(final ItemListener listener) {
		questFilters.addItemListener(listener);
	}

	void addSkillGuidesItemListener(final ItemListener listener) {
		skillGuideFilters.addItemListener(listener);
	}

	/**
	 * Returns the live component, not a copy, so changes a caller makes to it show in this panel.
	 */
	JComboBox getSkins() {
		return skins;
	}

	JComboBox getQuestGuides() {
		return questFilters;
	}

	JComboBox getSkillGuides() {
		return skillGuideFilters;
	}

	boolean getUseTimerSound() {
		return enableTimerSound.isSelected();
	}

	boolean getUseDefaultSound() {
		return defaultTimerSound.isSelected();
	}

	boolean getUseMozilla() {
		return useMozilla.isSelected();
	}

	String getUserSoundFile() {
		return userTimerSoundFile.getText();
	}
	
	boolean useBestMembersWorld() {
		return bestMembersWorld.isSelected();
	}
	
	boolean useBestFreeWorld() {
		return bestFreeWorld.isSelected();
	}
	
	/** 
	 * Returns the custom world id.
	 * If text is not parseable as a short int, will return 0.
	 * @return The custom world id, or 0.
	 */
	short getWorldId() {
		try { 
			// For example, "301" gives 301, while "abc", an empty field or "40000", which is
			// outside the short range, all throw NumberFormatException and give 0.
			return Short.parseShort(customWorldId.getText());
		} catch (NumberFormatException ex) { 
			return 0;
		}
		
	}
	
	boolean useStaticWorlds() {
		return useStaticWorlds.isSelected();
	}
}

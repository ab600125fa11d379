/*
 * Builds a tabbed settings dialog over the inherited configModel and writes the edited values back
 * into it. initComponents creates three tabs: general settings, image capture with the email
 * server settings, and custom links. It seeds the image and mail controls from the model.
 * initListeners must run after it, because its handlers attach to fields that initComponents
 * assigns. Skin and guide-filter choices are written to the model and applied as soon as they are
 * selected, while the other controls are copied into the model only in okPressed. The mail server
 * controls follow enableMailComponents, which enables them only while upload to at least one image
 * host is checked.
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
import java.io.File;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import metis.model.EmailModel;
import metis.model.FilterModel;
import metis.model.SkinModel;

import org.apache.log4j.Logger;

public class ConfigurationDialog extends BaseMetisDialog {
	private static final long serialVersionUID = 1L;

	private JPanel mailPanel;
	private JTextField smtpServerField;
	private JTextField smtpPortField;
	private JTextField emailAddressField;
	private JTextField replyToAddressField;
	private JTextField smtpUsernameField;
	private JPasswordField smtpPasswordField;
	private JCheckBox smtpUseAuth;
	private JCheckBox smtpSSLConnection;
	/**
	 * Holds lowercase ImageIO writer format names in sorted order; okPressed saves its selection
	 * as the image format.
	 */
	private JComboBox imageFormats;
	private JTextField imageSaveDir;
	private JButton imageSaveDirButton;
	private JTextField imageshackField;
	private JTextField photobucketField;
	private JCheckBox imageshackUpload;
	private JCheckBox photobucketUpload;
	private GeneralConfigurationPanel generalPanel;
	private CustomLinksPanel customLinksPanel;

	private static Logger log = Logger
			.getLogger(ConfigurationDialog.class);
	private final static ResourceBundle rb = ResourceBundle
			.getBundle(ConfigurationDialog.class.getName());

	public ConfigurationDialog(MetisMainFrame owner) {
		super(owner);
		setTitle(rb.getString("TITLE"));
	}

	protected void initComponents() {
		super.initComponents();

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		// image capture tab
		JPanel imageCapturePanel = new JPanel();
		// ImageIO may report one format under several spellings, for example "jpg", "JPG" and
		// "jpeg". Lowercasing them into a TreeSet folds the case duplicates and sorts the rest, so
		// that list becomes "jpeg", "jpg".
		String[] arr = ImageIO.getWriterFormatNames();
		Set<String> set = new TreeSet<String>();
		boolean foundFormat = false;
		String selectedFormat = configModel.getImageFormat();
		for (int i = 0; i < arr.length; i++) {
			String format = arr[i].toLowerCase();
			// Only the writer name is lowercased before the comparison, so a stored value such as
			// "PNG" never matches.
			if (format.equals(selectedFormat)) {
				foundFormat = true;
			}
			set.add(format);
		}
		imageFormats = new JComboBox(set.toArray(new String[0]));
		// Without a match the combo box keeps its first entry, and okPressed will then save that
		// entry as the format.
		if (foundFormat) {
			imageFormats.setSelectedItem(selectedFormat);
		}
		imageCapturePanel.setLayout(new BorderLayout());
		JLabel formatLabel = new JLabel(rb.getString("FORMAT_LBL"));
		JLabel imageDirLabel = new JLabel(rb.getString("SAVE_LBL"));
		JLabel imageshackLabel = new JLabel(rb.getString("REGISTRATION_LBL"));
		JLabel photobucketLabel = new JLabel(rb.getString("PIN_LBL"));
		imageshackField = new JTextField(configModel.getImageshackPIN(), 25);
		photobucketField = new JTextField(configModel.getPhotobucketPIN(), 10);

		JPanel imageshackPanel = new JPanel();
		imageshackPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		imageshackPanel.add(imageshackLabel);
		imageshackPanel.add(imageshackField);

		JPanel photobucketPanel = new JPanel();
		photobucketPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		photobucketPanel.add(photobucketLabel);
		photobucketPanel.add(photobucketField);

		imageshackUpload = new JCheckBox(
				rb.getString("UPLOAD_IMAGESHACK_LBL"),
				configModel.getUploadToImageshack());

		photobucketUpload = new JCheckBox(
				rb.getString("UPLOAD_PHOTOBUCKET_LBL"),
				configModel.getUploadToPhotobucket());

		// Each PIN field is editable only while its upload box is checked; the change listeners in
		// initListeners keep this in step afterwards.
		imageshackField.setEnabled(configModel.getUploadToImageshack());
		imageshackField.setText(configModel.getImageshackPIN());
		photobucketField.setEnabled(configModel.getUploadToPhotobucket());
		photobucketField.setText(configModel.getPhotobucketPIN());

		imageSaveDir = new JTextField(configModel.getImageSaveDirectory(), 20);
		imageSaveDirButton = new JButton(rb.getString("BROWSE_LBL"));
		JPanel imageFormatPanel = new JPanel();
		imageFormatPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		imageFormatPanel.add(formatLabel);
		imageFormatPanel.add(imageFormats);

		// email server settings
		EmailModel emailModel = configModel.getEmailModel();
		mailPanel = new JPanel();
		smtpServerField = new JTextField(emailModel.getServer(), 20);
		// The port is shown as text and parsed back in okPressed, where non-numeric input becomes
		// -1.
		smtpPortField = new JTextField(String.valueOf(emailModel.getPort()), 7);
		emailAddressField = new JTextField(emailModel.getEmailAddress(), 20);
		replyToAddressField = new JTextField(emailModel.getReplyToAddress(), 20);
		smtpUsernameField = new JTextField(emailModel.getUsername(), 10);
		smtpPasswordField = new JPasswordField(emailModel.getPassword(), 10);
		smtpSSLConnection = new JCheckBox(rb.getString("USE_SSL_LBL"),
				emailModel.useSSL());
		smtpUseAuth = new JCheckBox(rb.getString("AUTHENTICATION_LBL"),
				emailModel.useAuthentication());
		JLabel serverLabel = new JLabel(rb.getString("SERVER_LBL"));
		JLabel portLabel = new JLabel(rb.getString("PORT_LBL"));
		JLabel emailLabel = new JLabel(rb.getString("EMAIL_LBL"));
		JLabel replyToLabel = new JLabel(rb.getString("REPLY_TO_LBL"));
		JLabel userLabel = new JLabel(rb.getString("USER_LBL"));
		JLabel passwordLabel = new JLabel(rb.getString("PASSWORD_LBL"));

		// These states are overridden by the enableMailComponents call below, which also requires
		// an upload host to be checked.
		smtpUsernameField.setEnabled(emailModel.useAuthentication());
		smtpPasswordField.setEnabled(emailModel.useAuthentication());

		// Column 0 holds labels with weight 0.2 and column 1 holds inputs with weight 0.8, so most
		// extra width goes to the inputs. Checkbox rows span both columns.
		mailPanel.setLayout(new GridBagLayout());
		mailPanel.setBorder(BorderFactory
				.createTitledBorder("Email Server Settings"));
		mailPanel.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		mailPanel
				.add(smtpServerField, new GridBagConstraints(1, 0, 1, 1, 0.8,
						0.2, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
						0, 0));
		mailPanel.add(portLabel, new GridBagConstraints(0, 1, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		// Wrapping the port field in a left-aligned FlowLayout keeps it at its 7-column preferred
		// width instead of letting the HORIZONTAL fill stretch it.
		JPanel portPanel = new JPanel();
		portPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		portPanel.add(smtpPortField);
		mailPanel.add(portPanel, new GridBagConstraints(1, 1, 1, 1, 0.8, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		mailPanel.add(emailLabel, new GridBagConstraints(0, 2, 1, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		mailPanel.add(emailAddressField, new GridBagConstraints(1, 2, 1, 1,
				0.8, 0.2, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		mailPanel.add(replyToLabel, new GridBagConstraints(0, 3, 1, 1, 0.2,
			0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(1, 1, 1, 1), 0, 0));
		mailPanel.add(replyToAddressField, new GridBagConstraints(1, 3, 1, 1, 0.8,
			0.2, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		mailPanel.add(smtpUseAuth, new GridBagConstraints(0, 4, 2, 1, 0.2, 0.2,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0));
		// The 16-pixel left inset indents the user and password labels under the authentication
		// checkbox they depend on.
		mailPanel
				.add(userLabel, new GridBagConstraints(0, 5, 1, 1, 0.2, 0.2,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(1, 16, 1, 1), 0, 0));
		mailPanel.add(smtpUsernameField, new GridBagConstraints(1, 5, 1, 1,
				0.8, 0.2, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		mailPanel.add(passwordLabel, new GridBagConstraints(0, 6, 1, 1, 0.2,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 16, 1, 1), 0, 0));
		mailPanel.add(smtpPasswordField, new GridBagConstraints(1, 6, 1, 1,
				0.8, 0.2, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		mailPanel.add(smtpSSLConnection, new GridBagConstraints(0, 7, 2, 1,
				0.2, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		// This call must come after every mail field is created, since enableMailComponents
		// touches them all. With both upload boxes unchecked, the whole mail section starts
		// disabled whatever the authentication setting.
		enableMailComponents(imageshackUpload.isSelected()
				|| photobucketUpload.isSelected());

		// assemble the image panel
		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new GridBagLayout());
		// The image panel reuses the two-column grid. The browse button spans both columns and is
		// anchored NORTHEAST, so it sits at the right edge below the directory field.
		imagePanel
				.add(imageFormatPanel, new GridBagConstraints(0, 0, 2, 1, 0.2,
						0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(1, 1, 1, 1), 0, 0));
		imagePanel.add(imageDirLabel, new GridBagConstraints(0, 1, 1, 1, 0.2,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		imagePanel.add(imageSaveDir, new GridBagConstraints(1, 1, 1, 1, 0.8,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		imagePanel
				.add(imageSaveDirButton, new GridBagConstraints(0, 2, 2, 1, 0.8,
						0.2, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets(1, 1, 1, 1), 0, 0));
		imagePanel.add(imageshackUpload, new GridBagConstraints(0, 3, 2, 1,
				0.2, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		imagePanel.add(imageshackPanel, new GridBagConstraints(0, 4, 2, 1, 0.8,
				0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1), 0, 0));
		imagePanel.add(photobucketUpload, new GridBagConstraints(0, 5, 2, 1,
				0.2, 0.2, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1), 0, 0));
		imagePanel.add(photobucketPanel, new GridBagConstraints(0, 6, 2, 1,
				0.8, 0.2, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

		// assemble the image capture panel
		imageCapturePanel.add(imagePanel, BorderLayout.NORTH);
		// imagePanel in the NORTH slot keeps its preferred height, while the mail panel in CENTER
		// takes any extra height of the tab.
		imageCapturePanel.add(mailPanel, BorderLayout.CENTER);

		generalPanel = new GeneralConfigurationPanel();
		// The general panel is wrapped in a NORTH slot so it keeps its preferred height instead of
		// stretching to fill the tab.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(generalPanel, BorderLayout.NORTH);

		customLinksPanel = new CustomLinksPanel();

		// assemble tabs
		tabbedPane.add(rb.getString("GENERAL_TAB_LBL"), panel);
		tabbedPane.add(rb.getString("IMAGE_TAB_LBL"), imageCapturePanel);
		tabbedPane.add(rb.getString("CUSTOM_TAB_LBL"), customLinksPanel);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Wires handlers to controls created in initComponents, so it relies on those fields already
	 * being set.
	 */
	protected void initListeners() {
		super.initListeners();

		generalPanel.addSkinsItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox skins = generalPanel.getSkins();
				// Changing a combo box selection fires a DESELECTED event for the old item and a
				// SELECTED event for the new one. Returning on the former makes the update run
				// once per change.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				// The skin is applied and stored in the model at once rather than in okPressed.
				updateLookAndFeel((SkinModel) skins.getSelectedItem());
				configModel.setDefaultSkin((SkinModel) skins.getSelectedItem());
			}
		});

		generalPanel.addQuestGuidesItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox questFilters = generalPanel.getQuestGuides();
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				configModel.setDefaultQuestFilter((FilterModel) questFilters
						.getSelectedItem());
				// The cast assumes the owner's menu bar is a MetisMenuBar and throws
				// ClassCastException otherwise. The quests menu is rebuilt right after the new
				// default filter is stored.
				MetisMenuBar menuBar = (MetisMenuBar) owner.getJMenuBar();
				menuBar.refreshQuestsMenu();
			}
		});

		generalPanel.addSkillGuidesItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				JComboBox skillGuideFilters = generalPanel.getSkillGuides();
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				configModel
						.setDefaultSkillGuideFilter((FilterModel) skillGuideFilters
								.getSelectedItem());
				MetisMenuBar menuBar = (MetisMenuBar) owner.getJMenuBar();
				// Mirrors the quest handler: the skill filter is stored first, then the skills
				// menu is rebuilt from it.
				menuBar.refreshSkillsMenu();
			}
		});

		imageSaveDirButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.setDialogTitle(rb.getString("SAVE_DIR_TITLE"));
				// The chooser starts in the directory saved in the model, not the one in the text
				// field, and only when that path exists and is a directory. Otherwise JFileChooser
				// opens in its default directory.
				String saveDir = configModel.getImageSaveDirectory();
				if (saveDir != null) {
					File startDir = new File(saveDir);
					if (startDir.exists() && startDir.isDirectory()) {
						fc.setCurrentDirectory(startDir);
					}
				}
				int retVal = fc.showSaveDialog(ConfigurationDialog.this);
				if (retVal == JFileChooser.APPROVE_OPTION) {
					// Only the text field changes here; okPressed copies it into the model.
					String dir = fc.getSelectedFile().getAbsolutePath();
					imageSaveDir.setText(dir);
				}
			}
		});

		// A ChangeListener on a checkbox also fires for rollover, press and arm changes. Each
		// handler therefore sets states from isSelected instead of toggling them, so repeated
		// calls give the same result.
		smtpUseAuth.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (smtpUseAuth.isSelected()) {
					smtpUsernameField.setEnabled(true);
					smtpPasswordField.setEnabled(true);
				} else {
					smtpUsernameField.setEnabled(false);
					smtpPasswordField.setEnabled(false);
				}
			}
		});

		// Unchecking Imageshack disables the mail section only when Photobucket is also unchecked,
		// because the mail controls follow the OR of both boxes.
		imageshackUpload.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (imageshackUpload.isSelected()) {
					imageshackField.setEnabled(true);
				} else {
					imageshackField.setEnabled(false);
				}
				enableMailComponents(imageshackUpload.isSelected()
						|| photobucketUpload.isSelected());
			}
		});

		photobucketUpload.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (photobucketUpload.isSelected()) {
					photobucketField.setEnabled(true);
				} else {
					photobucketField.setEnabled(false);
				}
				enableMailComponents(imageshackUpload.isSelected()
						|| photobucketUpload.isSelected());
			}
		});
	}

	/**
	 * Copies the controls back into the model and reads the general and custom-links panels
	 * through their getters. PINs, the server and the addresses are trimmed; the save directory is
	 * stored as typed.
	 */
	protected void okPressed() {
		configModel.setMuteLoadingMusic(generalPanel.getMuteLoadingMusic());
		configModel.setDefaultPlayerName(generalPanel.getPlayerName());
		configModel.setImageFormat((String) imageFormats.getSelectedItem());
		configModel.setImageSaveDirectory(imageSaveDir.getText());
		configModel.setUploadToImageshack(imageshackUpload.isSelected());
		configModel.setUploadToPhotobucket(photobucketUpload.isSelected());
		configModel.setImageshackPIN(imageshackField.getText().trim());
		configModel.setPhotobucketPIN(photobucketField.getText().trim());
		configModel.setCustomLinks(customLinksPanel.getLinks());
		configModel
				.setEnableTimerSound(generalPanel.getUseTimerSound());
		configModel.setUseDefaultTimerSound(generalPanel
				.getUseDefaultSound());
		configModel.setUserTimerSoundFile(generalPanel
				.getUserSoundFile());
		configModel.setUseStaticWorlds(generalPanel.useStaticWorlds());
		configModel.setUseBestFreeWorld(generalPanel.useBestFreeWorld());
		configModel.setUseBestMembersWorld(generalPanel.useBestMembersWorld());
		configModel.setCustomWorldId(generalPanel.getWorldId());
		configModel.setSaveOpenLinks(generalPanel.getSaveOpenLinks());
		configModel.setUseMozilla(generalPanel.getUseMozilla());
		
		// Called only after the world options above have been stored in the model.
		CheckWorldsThread.getInstance().resetThread();

		EmailModel emailModel = configModel.getEmailModel();
		emailModel.setServer(smtpServerField.getText().trim());
		// Trimmed input such as " 25 " parses to 25. Empty or non-numeric text throws
		// NumberFormatException and is stored as -1.
		try {
			emailModel.setPort(Integer.parseInt(smtpPortField.getText().trim()));
		} catch (NumberFormatException ex) {
			emailModel.setPort(-1);
		}
		emailModel.setEmailAddress(emailAddressField.getText().trim());
		emailModel.setReplyToAddress(replyToAddressField.getText().trim());
		emailModel.setUsername(smtpUsernameField.getText().trim());
		// getPassword returns a char array, which String.valueOf turns into the string the model
		// stores.
		char[] arr = smtpPasswordField.getPassword();
		emailModel.setPassword(String.valueOf(arr));
		emailModel.setUseAuthentication(smtpUseAuth.isSelected());
		emailModel.setUseSSL(smtpSSLConnection.isSelected());

		// The Go menu is refreshed last, after every setting above has been written to the model.
		MetisMenuBar menuBar = (MetisMenuBar) owner.getJMenuBar();
		menuBar.refreshGoMenu();
	}

	/**
	 * Uses the platform look and feel when the skin is the system default, and otherwise the
	 * skin's class name. Both this dialog and its owner are refreshed through
	 * updateComponentTreeUI, and pack resizes the dialog to its new preferred size. Any exception
	 * is logged; if setLookAndFeel itself throws, the current look and feel stays in place.
	 */
	private void updateLookAndFeel(SkinModel skinModel) {
		try {
			String lnfClass;
			if (skinModel.isSystemDefault()) {
				lnfClass = UIManager.getSystemLookAndFeelClassName();
			} else {
				lnfClass = skinModel.getClassName();
			}
			UIManager.setLookAndFeel(lnfClass);
			SwingUtilities.updateComponentTreeUI(this);
			SwingUtilities.updateComponentTreeUI(owner);
			owner.repaint();
			pack();
		} catch (Exception ex) {
			log.error("Failed to load the look and feel.", ex);
		}
	}

	/**
	 * Enables or disables the whole mail section. User and password need both the flag and a
	 * checked authentication box: with the flag true and authentication unchecked, the server,
	 * port, address fields and both checkboxes are enabled, but user and password stay disabled.
	 */
	private void enableMailComponents(boolean flag) {
		smtpServerField.setEnabled(flag);
		smtpPortField.setEnabled(flag);
		emailAddressField.setEnabled(flag);
                replyToAddressField.setEnabled(flag);
		smtpUseAuth.setEnabled(flag);
		smtpUsernameField.setEnabled(flag && smtpUseAuth.isSelected());
		smtpPasswordField.setEnabled(flag && smtpUseAuth.isSelected());
		smtpSSLConnection.setEnabled(flag);
	}
}

/*
 * Holds every user setting as a bean: window geometry and layout, game and world options, link
 * lists, look-and-feel and guide-source choices with their defaults, timer sound, screenshot
 * format, folder and uploads, e-mail settings and notes. Each getter returns the stored value
 * itself and each setter stores what it is given, with no checks or copies. A Point, Dimension,
 * list or array passed in therefore stays shared with the caller. Fields nobody sets keep the Java
 * defaults of false, 0 or null, except the screenshot folder and the e-mail settings, which start
 * filled.
 */
package metis.model;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.List;

import metis.Constants;

/**
 * The user's settings, read and saved by {@link metis.util.ConfigurationUtil}.
 */
public class ConfigurationModel {

	private String version;
	private boolean frameMaximized;
	private Point framePosition;
	private Dimension frameSize;
	/**
	 * Both divider positions are plain ints with no range check, and are 0 until set.
	 */
	private int bottomDividerPosition;
	private int sideDividerPosition;
	/**
	 * Like every boolean here, this is false until set. MetisMenuBar reads it and the side panel
	 * flag to set its View check boxes' start state.
	 */
	private boolean showBottomPanel;
	private boolean showSidePanel;
	private boolean promptOnExit;
	private String defaultPlayerName;
	private boolean muteLoadingMusic;
	/**
	 * Also sets the start state of the menu bar's high detail check box.
	 */
	private boolean useHighDetail;
	private boolean useStaticWorlds;
	private boolean useMozilla;
	private boolean useBestFreeWorld;
	private boolean useBestMembersWorld;
	/**
	 * A short, so a stored world id must fit in -32768 to 32767. It is 0 until set.
	 */
	private short customWorldId;
	/**
	 * Null until set. CustomLinksPanel and the menu bar's go menu both test for null before
	 * reading it, and the go menu also skips an empty list.
	 */
	private List<CustomLinkModel> customLinks;
	private boolean saveOpenLinks;
	private List<CustomLinkModel> openLinks;
	/**
	 * The skins offered and the chosen one. Metis.main treats a null default, or one whose
	 * isSystemDefault is true, as the platform look-and-feel.
	 */
	private SkinModel[] skins;
	private SkinModel defaultSkin;
	/**
	 * When a default filter is null, Metis.main and MetisMenuBar leave the matching system
	 * property untouched, so the factory keeps whatever class it last named.
	 */
	private FilterModel[] questFilters;
	private FilterModel defaultQuestFilter;
	private FilterModel[] skillGuideFilters;
	private FilterModel defaultSkillGuideFilter;
	private boolean enableTimerSound;
	private boolean useDefaultTimerSound;
	private String userTimerSoundFile;
	private String imageFormat;
	/**
	 * Starts as the screenshots folder inside the user's Metis folder, an absolute path fixed when
	 * the model is built.
	 */
	private String imageSaveDirectory = new File(Constants.METIS_DIR, "screenshots").getAbsolutePath();
	private boolean uploadToImageshack;
	/**
	 * The PINs are held as strings, which keeps leading zeros and any letters intact.
	 */
	private String imageshackPIN;
	private boolean uploadToPhotobucket;
	private String photobucketPIN;
	/**
	 * Starts as a new EmailModel, so getEmailModel returns non-null unless null is set.
	 */
	private EmailModel emailModel = new EmailModel();
	private String notes;

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isFrameMaximized() {
		return this.frameMaximized;
	}

	public void setFrameMaximized(boolean frameMaximized) {
		this.frameMaximized = frameMaximized;
	}

	/**
	 * Returns the stored Point itself, so moving it changes the setting without a setter call.
	 * getFrameSize works the same way.
	 */
	public Point getFramePosition() {
		return this.framePosition;
	}

	public void setFramePosition(Point framePosition) {
		this.framePosition = framePosition;
	}

	public Dimension getFrameSize() {
		return this.frameSize;
	}

	public void setFrameSize(Dimension frameSize) {
		this.frameSize = frameSize;
	}

	public int getBottomDividerPosition() {
		return this.bottomDividerPosition;
	}

	public void setBottomDividerPosition(int bottomDividerPosition) {
		this.bottomDividerPosition = bottomDividerPosition;
	}

	public int getSideDividerPosition() {
		return this.sideDividerPosition;
	}

	public void setSideDividerPosition(int sideDividerPosition) {
		this.sideDividerPosition = sideDividerPosition;
	}

	public boolean getShowBottomPanel() {
		return this.showBottomPanel;
	}

	public void setShowBottomPanel(boolean showBottomPanel) {
		this.showBottomPanel = showBottomPanel;
	}

	public boolean getShowSidePanel() {
		return this.showSidePanel;
	}

	public void setShowSidePanel(boolean showSidePanel) {
		this.showSidePanel = showSidePanel;
	}

	public boolean getPromptOnExit() {
		return this.promptOnExit;
	}

	public void setPromptOnExit(boolean promptOnExit) {
		this.promptOnExit = promptOnExit;
	}

	public String getDefaultPlayerName() {
		return this.defaultPlayerName;
	}

	public void setDefaultPlayerName(String defaultPlayerName) {
		this.defaultPlayerName = defaultPlayerName;
	}

	public boolean getMuteLoadingMusic() {
		return this.muteLoadingMusic;
	}

	public void setMuteLoadingMusic(boolean muteLoadingMusic) {
		this.muteLoadingMusic = muteLoadingMusic;
	}

	public boolean getUseHighDetail() {
		return this.useHighDetail;
	}

	public void setUseHighDetail(boolean useHighDetail) {
		this.useHighDetail = useHighDetail;
	}

	public boolean getUseStaticWorlds() {
		return this.useStaticWorlds;
	}

	public void setUseStaticWorlds(boolean useStaticWorlds) {
		this.useStaticWorlds = useStaticWorlds;
	}

	public boolean getUseMozilla() {
		return this.useMozilla;
	}

	public void setUseMozilla(boolean useMozilla) {
		this.useMozilla = useMozilla;
	}

	public boolean getUseBestFreeWorld() {
		return this.useBestFreeWorld;
	}

	public void setUseBestFreeWorld(boolean useBestFreeWorld) {
		this.useBestFreeWorld = useBestFreeWorld;
	}

	public boolean getUseBestMembersWorld() {
		return this.useBestMembersWorld;
	}

	public void setUseBestMembersWorld(boolean useBestMembersWorld) {
		this.useBestMembersWorld = useBestMembersWorld;
	}

	public short getCustomWorldId() {
		return this.customWorldId;
	}

	public void setCustomWorldId(short customWorldId) {
		this.customWorldId = customWorldId;
	}

	/**
	 * Returns the stored list itself, or null. The links panel copies its elements into its own
	 * model rather than editing this list.
	 */
	public List<CustomLinkModel> getCustomLinks() {
		return this.customLinks;
	}

	public void setCustomLinks(List<CustomLinkModel> customLinks) {
		this.customLinks = customLinks;
	}

	public boolean getSaveOpenLinks() {
		return this.saveOpenLinks;
	}

	public void setSaveOpenLinks(boolean saveOpenLinks) {
		this.saveOpenLinks = saveOpenLinks;
	}

	public List<CustomLinkModel> getOpenLinks() {
		return this.openLinks;
	}

	public void setOpenLinks(List<CustomLinkModel> openLinks) {
		this.openLinks = openLinks;
	}

	/**
	 * Returns the array itself, so replacing an element changes the saved choices.
	 */
	public SkinModel[] getSkins() {
		return this.skins;
	}

	public void setSkins(SkinModel[] skins) {
		this.skins = skins;
	}

	public SkinModel getDefaultSkin() {
		return this.defaultSkin;
	}

	public void setDefaultSkin(SkinModel defaultSkin) {
		this.defaultSkin = defaultSkin;
	}

	public FilterModel[] getQuestFilters() {
		return this.questFilters;
	}

	public void setQuestFilters(FilterModel[] questFilters) {
		this.questFilters = questFilters;
	}

	public FilterModel getDefaultQuestFilter() {
		return this.defaultQuestFilter;
	}

	public void setDefaultQuestFilter(FilterModel defaultQuestFilter) {
		this.defaultQuestFilter = defaultQuestFilter;
	}

	public FilterModel[] getSkillGuideFilters() {
		return this.skillGuideFilters;
	}

	public void setSkillGuideFilters(FilterModel[] skillGuideFilters) {
		this.skillGuideFilters = skillGuideFilters;
	}

	public FilterModel getDefaultSkillGuideFilter() {
		return this.defaultSkillGuideFilter;
	}

	public void setDefaultSkillGuideFilter(FilterModel defaultSkillGuideFilter) {
		this.defaultSkillGuideFilter = defaultSkillGuideFilter;
	}

	public boolean getEnableTimerSound() {
		return this.enableTimerSound;
	}

	public void setEnableTimerSound(boolean enableTimerSound) {
		this.enableTimerSound = enableTimerSound;
	}

	public boolean getUseDefaultTimerSound() {
		return this.useDefaultTimerSound;
	}

	public void setUseDefaultTimerSound(boolean useDefaultTimerSound) {
		this.useDefaultTimerSound = useDefaultTimerSound;
	}

	public String getUserTimerSoundFile() {
		return this.userTimerSoundFile;
	}

	public void setUserTimerSoundFile(String userTimerSoundFile) {
		this.userTimerSoundFile = userTimerSoundFile;
	}

	public String getImageFormat() {
		return this.imageFormat;
	}

	public void setImageFormat(String imageFormat) {
		this.imageFormat = imageFormat;
	}

	public String getImageSaveDirectory() {
		return this.imageSaveDirectory;
	}

	public void setImageSaveDirectory(String imageSaveDirectory) {
		this.imageSaveDirectory = imageSaveDirectory;
	}

	public boolean getUploadToImageshack() {
		return this.uploadToImageshack;
	}

	public void setUploadToImageshack(boolean uploadToImageshack) {
		this.uploadToImageshack = uploadToImageshack;
	}

	public String getImageshackPIN() {
		return this.imageshackPIN;
	}

	public void setImageshackPIN(String imageshackPIN) {
		this.imageshackPIN = imageshackPIN;
	}

	public boolean getUploadToPhotobucket() {
		return this.uploadToPhotobucket;
	}

	public void setUploadToPhotobucket(boolean uploadToPhotobucket) {
		this.uploadToPhotobucket = uploadToPhotobucket;
	}

	public String getPhotobucketPIN() {
		return this.photobucketPIN;
	}

	public void setPhotobucketPIN(String photobucketPIN) {
		this.photobucketPIN = photobucketPIN;
	}

	public EmailModel getEmailModel() {
		return this.emailModel;
	}

	public void setEmailModel(EmailModel emailModel) {
		this.emailModel = emailModel;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}

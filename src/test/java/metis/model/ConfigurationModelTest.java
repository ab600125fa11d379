/*
 * Checks that a ConfigurationModel gives back, unchanged, every setting it was given. The @Before
 * method runs again before each test, so every test starts with a newly built model filled with
 * the same known values and reads back one or a few of them. Java assert statements run only when
 * the JVM has assertions enabled, and the expression after the colon becomes the failure message.
 */
package metis.model;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConfigurationModelTest {

	/**
	 * Rebuilt by setUp before each test, so no test can see changes made by another.
	 */
	private ConfigurationModel model;

	@Before
	public void setUp() throws Exception {

		this.model = new ConfigurationModel();

		// The two divider values differ (100 here, 200 for the side divider), so a getter that
		// read the wrong field would fail.
		this.model.setBottomDividerPosition(100);

		List<CustomLinkModel> list = new LinkedList<CustomLinkModel>();
		// The single custom link. testGetCustomLinks expects exactly one entry, and its URL text
		// must come back exactly as written here, with no trailing slash added.
		list.add(new CustomLinkModel(new URL("http://www.google.com"), "Google"));
		this.model.setCustomLinks(list);
		this.model.setCustomWorldId((short) 18);
		this.model.setDefaultPlayerName("playerName");
		this.model.setDefaultQuestFilter(new FilterModel("tip.it", "metis.util.TipItQuestFilter.class"));
		// A SkinModel made with no arguments is the one testGetDefaultSkin expects to report
		// itself as the system default.
		this.model.setDefaultSkin(new SkinModel());

		// Only the address, port, server and SSL flag are set, and testGetEmailModel checks just
		// these four.
		EmailModel emailModel = new EmailModel();
		emailModel.setEmailAddress("email@example.com");
		emailModel.setPort(993);
		emailModel.setServer("mail.example.com");
		emailModel.setUseSSL(true);

		this.model.setEmailModel(emailModel);

		this.model.setEnableTimerSound(true);
		this.model.setFrameMaximized(false);
		// Point and Dimension compare by value, so the tests can check these settings against new,
		// equal objects.
		this.model.setFramePosition(new Point(10, 10));
		this.model.setFrameSize(new Dimension(800, 600));
		this.model.setImageFormat("JPEG");
		this.model.setImageSaveDirectory("images");
		this.model.setImageshackPIN("imageshack_pin");
		this.model.setMuteLoadingMusic(true);
		this.model.setNotes("My notes.");

		// A new list is made here rather than reusing the first one. This keeps the custom links
		// above a one-element list whatever the model keeps. The order of this list, foo then bar,
		// is what testGetOpenQuestGuides checks.
		list = new LinkedList<CustomLinkModel>();
		list.add(new CustomLinkModel(new URL("http://www.google.com"), "foo"));
		list.add(new CustomLinkModel(new URL("http://www.yahoo.com"), "bar"));

		this.model.setOpenLinks(list);
		this.model.setPhotobucketPIN("photobucket_pin");
		this.model.setPromptOnExit(true);
		// Two quest filters in a fixed order. testGetQuestFilters reads the name of the first and
		// the class name of the second, so swapping them makes it fail.
		this.model.setQuestFilters(new FilterModel[] {
				new FilterModel("RuneHQ", "metis.util.RuneHQQuestFilter.class"),
				new FilterModel("Runevillage", "metis.util.RuneVillageFilter.class") });
		this.model.setSaveOpenLinks(true);
		this.model.setSkillGuideFilters(new FilterModel[] { new FilterModel("tip.it",
				"metis.util.TipItSkillGuideFilter.class") });
		this.model.setShowBottomPanel(true);
		this.model.setShowSidePanel(false);
		this.model.setSideDividerPosition(200);
		// The first skin is the no-argument default and the second is a named skin. testGetSkins
		// relies on this order to tell them apart.
		this.model.setSkins(new SkinModel[] { new SkinModel(), new SkinModel("skin", "skin.class") });
		this.model.setUploadToImageshack(false);
		this.model.setUploadToPhotobucket(true);
		this.model.setUseBestFreeWorld(false);
		this.model.setUseBestMembersWorld(true);
		this.model.setUseDefaultTimerSound(false);
		this.model.setUseHighDetail(true);
		this.model.setUserTimerSoundFile("timer.wav");
		this.model.setUseStaticWorlds(false);
		this.model.setVersion("X.y.z");
	}

	@Test
	public void testGetBottomDividerPosition() {
		assert this.model.getBottomDividerPosition() == 100 : this.model.getBottomDividerPosition();
	}

	@Test
	public void testGetCustomLinks() {
		List<CustomLinkModel> links = this.model.getCustomLinks();
		Assert.assertNotNull(links);
		assert 1 == links.size() : links.size();
		Assert.assertEquals("Google", links.get(0).getDescription());
		// getURL builds a new URL from the stored URI, so this also checks that the round trip
		// keeps the text as written.
		Assert.assertEquals("http://www.google.com", links.get(0).getURL().toExternalForm());
	}

	@Test
	public void testGetCustomWorldId() {
		assert 18 == this.model.getCustomWorldId() : (int) this.model.getCustomWorldId();
	}

	@Test
	public void testGetEmailModel() {
		EmailModel emailModel = this.model.getEmailModel();
		Assert.assertEquals("email@example.com", emailModel.getEmailAddress());
		assert 993 == emailModel.getPort() : emailModel.getPort();
		Assert.assertEquals("mail.example.com", emailModel.getServer());
		assert emailModel.useSSL();
	}

	@Test
	public void testGetImageSaveDirectory() {
		Assert.assertEquals("images", this.model.getImageSaveDirectory());
	}

	@Test
	public void testGetDefaultPlayerName() {
		Assert.assertEquals("playerName", this.model.getDefaultPlayerName());
	}

	@Test
	public void testGetDefaultQuestFilter() {
		FilterModel filter = this.model.getDefaultQuestFilter();
		Assert.assertEquals("tip.it", filter.getName());
		Assert.assertEquals("metis.util.TipItQuestFilter.class", filter.getClassName());
	}

	@Test
	public void testGetDefaultSkin() {
		assert this.model.getDefaultSkin().isSystemDefault();
	}

	@Test
	public void testGetEnableTimerSound() {
		assert this.model.getEnableTimerSound();
	}

	@Test
	public void testGetFramePosition() {
		Assert.assertEquals(new Point(10, 10), this.model.getFramePosition());
	}

	@Test
	public void testGetFrameSize() {
		Assert.assertEquals(new Dimension(800, 600), this.model.getFrameSize());
	}

	@Test
	public void testGetImageFormat() {
		Assert.assertEquals("JPEG", this.model.getImageFormat());
	}

	@Test
	public void testGetImageshackPIN() {
		Assert.assertEquals("imageshack_pin", this.model.getImageshackPIN());
	}

	@Test
	public void testGetMuteLoadingMusic() {
		assert this.model.getMuteLoadingMusic();
	}

	@Test
	public void testGetNotes() {
		Assert.assertEquals("My notes.", this.model.getNotes());
	}

	@Test
	public void testGetOpenQuestGuides() {
		List<CustomLinkModel> list = this.model.getOpenLinks();
		Assert.assertNotNull(list);
		assert 2 == list.size() : list.size();
		// Only the first entry is checked, and its description shows that the list kept the order
		// it was given in.
		Assert.assertEquals("foo", list.get(0).getDescription());
	}

	@Test
	public void testGetPhotobucketPIN() {
		Assert.assertEquals("photobucket_pin", this.model.getPhotobucketPIN());
	}

	@Test
	public void testGetPromptOnExit() {
		assert this.model.getPromptOnExit();
	}

	@Test
	public void testGetQuestFilters() {
		FilterModel[] filters = this.model.getQuestFilters();
		Assert.assertEquals(2, filters.length);
		Assert.assertEquals("RuneHQ", filters[0].getName());
		Assert.assertEquals("metis.util.RuneVillageFilter.class", filters[1].getClassName());
	}

	@Test
	public void testGetSaveOpenLinks() {
		assert this.model.getSaveOpenLinks();
	}

	@Test
	public void testGetShowBottomPanel() {
		assert this.model.getShowBottomPanel();
	}

	@Test
	public void testGetShowSidePanel() {
		// The negated checks cover settings that setUp sets to false, so a getter stuck at true
		// would fail here.
		assert !this.model.getShowSidePanel();
	}

	@Test
	public void testGetSideDividerPosition() {
		assert 200 == this.model.getSideDividerPosition() : this.model.getSideDividerPosition();
	}

	@Test
	public void testGetSkillGuideFilters() {
		FilterModel[] filters = this.model.getSkillGuideFilters();
		Assert.assertEquals(1, filters.length);
		Assert.assertEquals("tip.it", filters[0].getName());
		Assert.assertEquals("metis.util.TipItSkillGuideFilter.class", filters[0].getClassName());
	}

	@Test
	public void testGetSkins() {
		SkinModel[] skins = this.model.getSkins();
		assert 2 == skins.length : skins.length;
		// The skin name after the colon is printed only when the check fails, to show which skin
		// broke it.
		assert skins[0].isSystemDefault() : skins[0].getName();
		assert !skins[1].isSystemDefault() : skins[1].getName();
		Assert.assertEquals("skin", skins[1].getName());
	}

	@Test
	public void testGetUploadToImageshack() {
		assert !this.model.getUploadToImageshack();
	}

	@Test
	public void testGetUploadToPhotobucket() {
		assert this.model.getUploadToPhotobucket();
	}

	@Test
	public void testGetUseBestFreeWorld() {
		assert !this.model.getUseBestFreeWorld();
	}

	@Test
	public void testGetUseBestMembersWorld() {
		assert this.model.getUseBestMembersWorld();
	}

	@Test
	public void testGetUseDefaultTimerSound() {
		assert !this.model.getUseDefaultTimerSound();
	}

	@Test
	public void testGetUseHighDetail() {
		assert this.model.getUseHighDetail();
	}

	@Test
	public void testGetUserTimerSoundFile() {
		Assert.assertEquals("timer.wav", this.model.getUserTimerSoundFile());
	}

	@Test
	public void testGetUseStaticWorlds() {
		assert !this.model.getUseStaticWorlds();
	}

	@Test
	public void testGetVersion() {
		Assert.assertEquals("X.y.z", this.model.getVersion());
	}

	@Test
	public void testIsFrameMaximized() {
		// The frame was set to not maximized, so isFrameMaximized must report false.
		assert !this.model.isFrameMaximized();
	}
}

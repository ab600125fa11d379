/*
 * Checks that ConfigurationUtil falls back to its built-in defaults when the Metis folder has no
 * config file, and that a saved configuration parses back and saves again to identical bytes. It
 * also checks that a skins file that fails to parse makes getConfiguration return null on every
 * call rather than keep a partial result, and that notes round-trip. Two tests reset the private
 * static cache by reflection so that getConfiguration reads from disk again.
 */
package metis.util;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import metis.Constants;
import metis.model.ConfigurationModel;
import metis.model.CustomLinkModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * Reads the configuration from an empty Metis folder, then saves one and
 * reads it back.
 */
public class ConfigurationUtilTest {

	@Test
	public void testSaveAndReadBack() throws Exception {
		File file = new File(Constants.METIS_DIR, ConfigurationUtil.CONFIG_XML);
		// Precondition: the user's config file must not exist yet, or the defaults below would not
		// be the built-in ones.
		Assert.assertFalse(file.exists());
		ConfigurationModel defaults = ConfigurationUtil.getConfiguration();
		Assert.assertEquals(9, defaults.getSkins().length);
		Assert.assertEquals(3, defaults.getQuestFilters().length);
		Assert.assertEquals(3, defaults.getSkillGuideFilters().length);
		Assert.assertEquals("png", defaults.getImageFormat());
		assert defaults.getPromptOnExit() && defaults.getUseHighDetail();

		// Each model gets the default option arrays, so the skin and filter set on it are members
		// of those same arrays.
		ConfigurationModel model = newModel(defaults);
		model.setFrameMaximized(true);
		model.setFramePosition(new Point(10, 20));
		model.setFrameSize(new Dimension(800, 600));
		model.setDefaultPlayerName("Zezima");
		model.setDefaultSkin(defaults.getSkins()[2]);
		model.setDefaultSkillGuideFilter(defaults.getSkillGuideFilters()[1]);
		model.setUseStaticWorlds(true);
		model.setCustomWorldId((short) 2);
		List<CustomLinkModel> links = new LinkedList<CustomLinkModel>();
		links.add(new CustomLinkModel(new URL("http://www.runescape.com/"), "RuneScape"));
		model.setCustomLinks(links);
		model.getEmailModel().setServer("smtp.example.com");
		model.getEmailModel().setPort(25);
		try {
			ConfigurationUtil.saveConfiguration(model);
			byte[] saved = Files.readAllBytes(file.toPath());

			// Read it back as getConfiguration reads the user's file.
			ConfigurationModel read = newModel(defaults);
			SAXParserFactory.newInstance().newSAXParser().parse(
				file, new ConfigurationHandler(read));
			// Same object, not just equal: reading the file matches the saved skin back to an
			// entry of the array passed in.
			Assert.assertSame(defaults.getSkins()[2], read.getDefaultSkin());
			Assert.assertEquals(links, read.getCustomLinks());

			// Everything read saves back to the same file.
			ConfigurationUtil.saveConfiguration(read);
			// A byte-for-byte match shows that no field is lost or changed by a read followed by a
			// save.
			Assert.assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
		}
		finally {
			file.delete();
			// Removing the parent only succeeds when it is empty, so a folder that holds other
			// files is left in place.
			file.getParentFile().delete();
		}
	}

	@Test
	public void testFailedReadIsNotKept() throws Exception {
		Field cached = ConfigurationUtil.class.getDeclaredField("configModel");
		cached.setAccessible(true);
		File skins = new File(Constants.METIS_DIR, ConfigurationUtil.SKINS_XML);
		skins.getParentFile().mkdirs();
		// The XML is cut off inside a tag, so parsing it fails.
		Files.write(skins.toPath(), "<skins><skin".getBytes("UTF-8"));
		try {
			// Clear the cache so that getConfiguration has to read the broken file.
			cached.set(null, null);
			Assert.assertNull(ConfigurationUtil.getConfiguration());
			// a later call reads again instead of returning a half-read configuration
			Assert.assertNull(ConfigurationUtil.getConfiguration());
		}
		finally {
			skins.delete();
			// Clear the cache again so later tests do not see state left by this one.
			cached.set(null, null);
		}
	}

	@Test
	public void testNotesReadBackUnchanged() {
		// The blank line checks that consecutive line breaks survive the save and load.
		String notes = "Bank at Varrock\n\nBuy runes";
		ConfigurationUtil.saveNotes(notes);
		Assert.assertEquals(notes, ConfigurationUtil.loadNotes());
	}

	private static ConfigurationModel newModel(ConfigurationModel defaults) {
		ConfigurationModel model = new ConfigurationModel();
		model.setSkins(defaults.getSkins());
		model.setQuestFilters(defaults.getQuestFilters());
		model.setSkillGuideFilters(defaults.getSkillGuideFilters());
		return model;
	}
}

/*
 * Tests HighScoreFilter against live responses from the remote high-score service for two sample
 * players and one name expected not to exist, so every test needs network access.
 */
package metis.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import metis.model.HighScoreModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class HighScoreFilterTest {

	private HighScoreFilter maxedFilter;
	private HighScoreFilter sampleFilter;

	/**
	 * Setup fetches and processes both players' data again before every test.
	 */
	@Before
	public void testProcess() throws Exception {
		maxedFilter = new HighScoreFilter("SampleMaxed");
		sampleFilter = new HighScoreFilter("SamplePlayer");

		URL url = new URL(
			"http://hiscore.runescape.com/index_lite.ws?player=SampleMaxed");
		URLConnection conn = url.openConnection();
		BufferedReader in = new BufferedReader(
			new InputStreamReader(conn.getInputStream()));

		maxedFilter.process(in);
		in.close();

		url = new URL(
			"http://hiscore.runescape.com/index_lite.ws?player=SamplePlayer");
		conn = url.openConnection();
		in = new BufferedReader(
			new InputStreamReader(conn.getInputStream()));
		sampleFilter.process(in);
		in.close();
	}

	@Test
	public void testMaxedPlayer() throws Exception {
		HighScoreModel model = maxedFilter.getHighScoreModel();
		Assert.assertEquals("SampleMaxed", model.getPlayerName());
		List<HighScoreModel.Skill> list = model.getSkills(true);
		for(HighScoreModel.Skill skill : list) {
			// Checked with assert, so it only runs under -ea; each skill returned must be level
			// 99.
			assert skill.getLevel() == 99 : skill.getName() + ": " + skill.getLevel();
		}
	}

	@Test
	public void testSamplePlayer() throws Exception {
		HighScoreModel model = sampleFilter.getHighScoreModel();
		Assert.assertEquals("SamplePlayer", model.getPlayerName());

		// Lower bounds rather than exact levels, so any level at or above each threshold passes.
		assert model.getSkill("Fletching").getLevel() >= 81 : model.getSkill("Fletching").getLevel();
		assert model.getSkill("Attack").getLevel() >= 70 : model.getSkill("Attack").getLevel();
		assert model.getSkill("Crafting").getLevel() >= 59 : model.getSkill("Crafting").getLevel();
		assert model.getSkill("Farming").getLevel() >= 45 : model.getSkill("Farming").getLevel();
		assert model.getSkill("Construction").getLevel() >= 40 : model.getSkill("Construction").getLevel();
	}

	/**
	 * HttpURLConnection throws FileNotFoundException from getInputStream on a 404 response, so the
	 * test passes at the connection call and the lines after it are not reached.
	 */
	@Test(expected=FileNotFoundException.class)
	public void testInvalidUser() throws Exception {
		URL url = new URL(
			"http://hiscore.runescape.com/index_lite.ws?player=asdf");
		URLConnection conn = url.openConnection();
		BufferedReader in = new BufferedReader(
			new InputStreamReader(conn.getInputStream()));

		HighScoreFilter invalidFilter = new HighScoreFilter("asdf");
		invalidFilter.process(in);
		in.close();
		HighScoreModel model = invalidFilter.getHighScoreModel();
		Assert.assertEquals("asdf", model.getPlayerName());
		List<HighScoreModel.Skill> list = model.getSkills(true);
		for(HighScoreModel.Skill skill : list) {
			assert skill.getLevel() == 1 : skill.getLevel();
		}
	}
}

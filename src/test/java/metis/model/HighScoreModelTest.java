/*
 * Checks that setSkill stores each skill under its name and that getSkills filters by members
 * status. The test expects Attack to be among the free skills and Construction not, so
 * Construction is stored as a members skill.
 */
package metis.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import metis.Constants;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class HighScoreModelTest {

	private HighScoreModel model;

	@Before
	public void setUp() {
		this.model = new HighScoreModel("player_name");
		// Levels go in as short and come back as float, so 70 reads back as 70.0.
		this.model.setSkill("Attack", 100000, (short) 70, Constants.instance.SKILL_XP[70]);
		this.model.setSkill("Construction", 100000, (short) 10, Constants.instance.SKILL_XP[10]);
	}

	@Test
	public void testGetPlayerName() {
		Assert.assertEquals("player_name", this.model.getPlayerName());
	}

	@Test
	public void testGetSkill() {
		HighScoreModel.Skill skill = this.model.getSkill("Attack");
		Assert.assertEquals("Attack", skill.getName());
		assert skill.getRank() == 100000 : skill.getRank();
		assert 70.0f == skill.getLevel() : skill.getLevel();
		assert skill.getXP() == Constants.instance.SKILL_XP[70] : skill.getXP();

		skill = this.model.getSkill("Construction");
		Assert.assertEquals("Construction", skill.getName());
		assert skill.getRank() == 100000 : skill.getRank();
		assert 10.0f == skill.getLevel() : skill.getLevel();
		assert skill.getXP() == Constants.instance.SKILL_XP[10] : skill.getXP();
	}

	@Test
	public void testGetSkills() {
		List<HighScoreModel.Skill> skills = this.model.getSkills(true);
		assert 2 == skills.size() : skills.size();

		Set<String> skillNames = new HashSet<String>();
		skillNames.add("Attack");
		skillNames.add("Construction");

		// remove returns true only for a name still in the set, so each expected skill must appear
		// exactly once. The order of the list is not checked.
		for (HighScoreModel.Skill skill : skills) {
			assert skillNames.remove(skill.getName());
		}

		// Leaving out members skills leaves only Attack.
		skills = this.model.getSkills(false);
		assert 1 == skills.size() : skills.size();
		Assert.assertEquals(skills.get(0).getName(), "Attack");
	}
}

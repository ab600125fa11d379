/*
 * Tests HighScoreModel.Skill directly through its package-private constructor, which this class
 * can call because it is in the same package. One skill is marked free and one members-only, and
 * both use XP values from SKILL_XP at their levels.
 */
package metis.model;

import java.text.NumberFormat;

import metis.Constants;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class HighScoreModelSkillTest {

	private HighScoreModel.Skill freeSkill;
	private HighScoreModel.Skill memberSkill;
	private NumberFormat formatter;

	@Before
	public void setUp() {
		// Each expected string is made with this same default-locale formatter, so the checks pass
		// whatever grouping separator the locale uses.
		this.formatter = NumberFormat.getInstance();
		this.freeSkill = new HighScoreModel.Skill("Attack", 100000, 70, Constants.instance.SKILL_XP[70], false);
		this.memberSkill = new HighScoreModel.Skill("Agility", 1000, 80, Constants.instance.SKILL_XP[80], true);
	}

	@Test
	public void testGetName() {
		Assert.assertEquals("Attack", this.freeSkill.getName());
		Assert.assertEquals("Agility", this.memberSkill.getName());
	}

	@Test
	public void testGetRank() {
		assert this.freeSkill.getRank() == 100000 : this.freeSkill.getRank();
		assert this.memberSkill.getRank() == 1000 : this.memberSkill.getRank();
	}

	@Test
	public void testGetRankStr() {
		Assert.assertEquals(this.formatter.format(100000), this.freeSkill.getRankStr());
		Assert.assertEquals(this.formatter.format(1000), this.memberSkill.getRankStr());
	}

	@Test
	public void testIsMembers() {
		assert !this.freeSkill.isMembers();
		assert this.memberSkill.isMembers();
	}

	@Test
	public void testGetLevel() {
		assert 70.0f == this.freeSkill.getLevel() : this.freeSkill.getLevel();
		assert 80.0f == this.memberSkill.getLevel() : this.memberSkill.getLevel();
	}

	@Test
	public void testGetLevelStr() {
		// getLevelStr allows zero to two fraction digits, so the float 70.0 prints as 70, the same
		// as formatting the integer 70.
		Assert.assertEquals(this.formatter.format(70), this.freeSkill.getLevelStr());
		Assert.assertEquals(this.formatter.format(80), this.memberSkill.getLevelStr());
	}

	@Test
	public void testGetXP() {
		assert Constants.instance.SKILL_XP[70] == this.freeSkill.getXP() : this.freeSkill.getXP();
		assert Constants.instance.SKILL_XP[80] == this.memberSkill.getXP() : this.memberSkill.getXP();
	}

	@Test
	public void testGetXPStr() {
		Assert.assertEquals(this.formatter.format(Constants.instance.SKILL_XP[70]), this.freeSkill.getXPStr());
		Assert.assertEquals(this.formatter.format(Constants.instance.SKILL_XP[80]), this.memberSkill.getXPStr());
	}

	@Test
	public void testCompareTo() {
		HighScoreModel.Skill skill = new HighScoreModel.Skill("Attack", 100000, 70, Constants.instance.SKILL_XP[70] + 1L,
			false);

		// Ordering goes by level first. Level 70 is below 80, so the member skill sorts higher
		// whatever its XP.
		assert this.freeSkill.compareTo(this.memberSkill) < 0;
		assert this.freeSkill.compareTo(this.freeSkill) == 0;
		assert this.memberSkill.compareTo(this.freeSkill) > 0;
		// At the same level of 70, the copy with one more XP point sorts higher, so XP breaks the
		// tie.
		assert this.freeSkill.compareTo(skill) < 0;
		assert skill.compareTo(this.freeSkill) > 0;
	}

	@Test
	public void testEqualSkillsHashAlike() {
		HighScoreModel.Skill skill = new HighScoreModel.Skill("Strength", 90000, 70, Constants.instance.SKILL_XP[70],
			false);

		// equals and hashCode use only level and XP. A skill with another name and rank but the
		// same level and XP is therefore equal, and both hash the text "70.0" followed by the XP.
		assert this.freeSkill.equals(skill);
		assert this.freeSkill.hashCode() == skill.hashCode();
	}
}

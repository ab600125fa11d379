package metis.model;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import metis.Constants;

import org.apache.log4j.Logger;

/**
 * Holds one player's skills keyed by name. Whether a skill is members-only is decided once, when
 * it is set.
 */
public class HighScoreModel implements Serializable {

	private static final long serialVersionUID = 7176720424607366052L;

	private String playerName;
	private Map<String, Skill> skills;
	/**
	 * Filled once at class load from Constants.instance.FREE_SKILLS. Any name not listed there,
	 * including an unknown one, counts as members-only.
	 */
	private static Set<String> FREE_SKILLS;
	private static Logger log = Logger.getLogger(HighScoreModel.class);

	static {
		FREE_SKILLS = new HashSet<String>(Constants.instance.FREE_SKILLS.length);
		for (String skill : Constants.instance.FREE_SKILLS) {
			FREE_SKILLS.add(skill);
		}
	}

	/**
	 * Creates a new high score model for the specified player.
	 * 
	 * @param playerName
	 *            the name of the player this model represents
	 */
	public HighScoreModel(String playerName) {
		this.playerName = playerName;
		this.skills = new HashMap<String, Skill>();
	}

	/**
	 * Gets the name of the player this <tt>HighScoreModel</tt> represents.
	 * 
	 * @return the name of the player this <tt>HighScoreModel</tt> represents
	 */
	public String getPlayerName() {
		return this.playerName;
	}

	/**
	 * Sets the specified skill's details for this player.
	 * 
	 * @param name
	 *            the name of the skill
	 * @param rank
	 *            the global rank for the skill
	 * @param level
	 *            the level of the skill
	 * @param xp
	 *            the exp for the skill
	 */
	public void setSkill(String name, int rank, short level, long xp) {
		try {
			// Exact, case-sensitive match. Setting the same name again replaces the earlier entry.
			boolean isP2P = !FREE_SKILLS.contains(name);
			Skill skillDetail = new Skill(name, rank, level, xp, isP2P);
			this.skills.put(name, skillDetail);
		} catch (NumberFormatException ex) {
			log.error("Error while setting the skill: " + name, ex);
		}
	}

	/**
	 * Gets the specified skill's details for this player.
	 * 
	 * @param name
	 *            the name of the skill
	 * @return the single requested skill, or null if the skill hasn't been set
	 */
	public Skill getSkill(String name) {
		// "Combat" is never stored. It is rebuilt on every call from five skills, with rank fixed
		// at 1 and marked free.
		if ("Combat".equals(name)) {
			return new Skill(name, 1, getCombatLevel(), getCombatXP(), false);
		}
		return this.skills.get(name);
	}

	/**
	 * Gets the all the skills' details for this player.
	 * 
	 * @param includeMembers
	 *            <code>true</code> to include members' skills
	 * @return a collection of the skills that have been set, in the order of
	 *         the known skill names
	 */
	public List<Skill> getSkills(boolean includeMembers) {
		// Follows the order of Constants.instance.SKILLS. Stored skills whose names are not in
		// that array are left out.
		List<Skill> list = new ArrayList<Skill>(Constants.instance.SKILLS.length);
		Skill skill;
		for (String name : Constants.instance.SKILLS) {
			skill = this.skills.get(name);
			if (skill != null) {
				// Free skills are always listed; members skills only when includeMembers is true.
				if (skill.isMembers() && includeMembers) {
					list.add(skill);
				} else if (!skill.isMembers()) {
					list.add(skill);
				}
			}
		}

		return list;
	}

	/**
	 * Calculates the user's combat level using the <tt>Attack</tt>,
	 * <tt>Strength</tt>, <tt>Defence</tt>, <tt>Hitpoints</tt>, and
	 * <tt>Prayer</tt> combat skill levels.
	 * 
	 * @return the combat level of the user
	 */
	private float getCombatLevel() {
		float attackLvl;
		float strengthLvl;
		float defenceLvl;
		float hitpointLvl;
		float prayerLvl;

		// A missing skill counts as level 1, so partial data still gives a level.
		attackLvl = this.getSkill("Attack") != null ? this.getSkill("Attack").getLevel() : 1.0f;
		strengthLvl = this.getSkill("Strength") != null ? this.getSkill("Strength").getLevel() : 1.0f;
		defenceLvl = this.getSkill("Defence") != null ? this.getSkill("Defence").getLevel() : 1.0f;
		hitpointLvl = this.getSkill("Hitpoints") != null ? this.getSkill("Hitpoints").getLevel() : 1.0f;
		prayerLvl = this.getSkill("Prayer") != null ? this.getSkill("Prayer").getLevel() : 1.0f;

		// Fractional result. With Attack 70 and the others at 1: (1.3*71 + 1 + 1 + 0.499) * 0.25 =
		// 23.69975, shown as "23.7".
		return (float) ((1.3 * (attackLvl + strengthLvl) + hitpointLvl + defenceLvl + 0.499 * prayerLvl) * 0.25);
	}

	/**
	 * Calculates the user's combat XP using the <tt>Attack</tt>,
	 * <tt>Strength</tt>, <tt>Defence</tt>, <tt>Hitpoints</tt>, and
	 * <tt>Prayer</tt> combat skill levels.
	 * 
	 * @return the combat XP of the user
	 */
	private long getCombatXP() {
		// A missing skill adds 0 XP.
		long total = this.getSkill("Attack") != null ? this.getSkill("Attack").getXP() : 0L;
		total += this.getSkill("Strength") != null ? this.getSkill("Strength").getXP() : 0L;
		total += this.getSkill("Defence") != null ? this.getSkill("Defence").getXP() : 0L;
		total += this.getSkill("Hitpoints") != null ? this.getSkill("Hitpoints").getXP() : 0L;
		total += this.getSkill("Prayer") != null ? this.getSkill("Prayer").getXP() : 0L;

		return total;
	}

	/**
	 * Has no setters and a package-private constructor, so only this package can create one.
	 */
	public static class Skill implements Comparable<Skill>, Serializable {

		private static final long serialVersionUID = 4957535592449356931L;

		private String name;
		private int rank;
		private float level;
		private long xp;
		private boolean isP2P;

		Skill(String name, int rank, float level, long xp, boolean isP2P) {
			this.name = name;
			this.rank = rank;
			// A rank below 1 means unranked. It is stored as 0 and getRankStr then returns "".
			if (rank < 1)
				this.rank = 0;
			this.level = level;
			// Level is never below 1, and XP below 1 becomes 0.
			if (level < 1)
				this.level = 1.0f;
			this.xp = xp;
			if (xp < 1)
				this.xp = 0;
			this.isP2P = isP2P;
		}

		public String getName() {
			return this.name;
		}

		public int getRank() {
			return this.rank;
		}

		public String getRankStr() {
			NumberFormat formatter = NumberFormat.getInstance();
			// Uses the default locale's grouping, e.g. 100000 becomes "100,000" in English.
			return (this.rank > 0) ? formatter.format(this.rank) : "";
		}

		public boolean isMembers() {
			return this.isP2P;
		}

		public float getLevel() {
			return this.level;
		}

		public String getLevelStr() {
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMinimumFractionDigits(0);
			// Up to two decimals, so whole levels show "70" and a computed combat level shows
			// "23.7".
			formatter.setMaximumFractionDigits(2);
			return (this.level > 0) ? formatter.format(this.level) : "";
		}

		public long getXP() {
			return this.xp;
		}

		public String getXPStr() {
			NumberFormat formatter = NumberFormat.getInstance();
			return (this.xp > 0) ? formatter.format(this.xp) : "0";
		}

		/**
		 * Orders by level, then by XP. Name and rank are ignored.
		 */
		public int compareTo(Skill other) {
			if (this.level > other.level)
				return 1;
			if (this.level < other.level)
				return -1;
			if (this.xp > other.xp)
				return 1;
			if (this.xp < other.xp)
				return -1;
			return 0;
		}

		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof Skill))
				return false;
			// Follows compareTo, so two different skills with the same level and XP are equal.
			return (this.compareTo((Skill) obj) == 0);
		}

		public int hashCode() {
			StringBuilder sb = new StringBuilder();
			// Built from the same two fields equals uses, so equal skills hash alike.
			sb.append(this.level).append(this.xp);
			return sb.toString().hashCode();
		}
	}
}

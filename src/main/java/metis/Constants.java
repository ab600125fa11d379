package metis;

import java.io.File;

/**
 * Constants shared by all of Metis.
 */
public class Constants {

	/** The version of Metis. */
	public static final String VERSION = "1.0";

	/** The user's Metis folder. */
	public static final String METIS_DIR = new File(System.getProperty("user.home"), ".metis").getAbsolutePath();

	/** The e-mail upload address of Imageshack, for a registration code. */
	public static final String IMAGESHACK_EMAIL = "{0}@imageshack.us";

	/** The e-mail upload address of Photobucket, for a PIN. */
	public static final String PHOTOBUCKET_EMAIL = "{0}@photobucket.com";

	/**
	 * The single shared instance. The arrays below are instance fields, so code reaches them
	 * through it.
	 */
	public static final Constants instance = new Constants();

	/** The skills of the game, in the order the hiscores list them. */
	public final String[] SKILLS = { "Attack", "Defence", "Strength", "Hitpoints", "Ranged", "Prayer", "Magic",
			"Cooking", "Woodcutting", "Fletching", "Fishing", "Firemaking", "Crafting", "Smithing", "Mining",
			"Herblore", "Agility", "Thieving", "Slayer", "Farming", "Runecrafting", "Hunter", "Construction" };

	/** The skills free players may train. */
	public final String[] FREE_SKILLS = { "Attack", "Defence", "Strength", "Hitpoints", "Ranged", "Prayer", "Magic",
			"Cooking", "Woodcutting", "Fishing", "Firemaking", "Crafting", "Smithing", "Mining", "Runecrafting" };

	/** One skill a line of the hiscores' lite page. */
	public final String[] SCORES_SKILLS;

	/** The XP needed for level i + 1 at index i. */
	public final long[] SKILL_XP = new long[99];

	/** The IRC servers the connection panel offers. */
	public final String[] IRC_SERVERS = { "irc.swiftirc.net", "irc.quakenet.org", "irc.rizon.net" };

	private Constants() {
		// Index 0 is the overall line and the skills follow in SKILLS order, so SCORES_SKILLS[i +
		// 1] is SKILLS[i].
		SCORES_SKILLS = new String[SKILLS.length + 1];
		SCORES_SKILLS[0] = "Overall";
		System.arraycopy(SKILLS, 0, SCORES_SKILLS, 1, SKILLS.length);

		// The game's experience table: each level adds floor(l + 300 * 2^(l / 7)) / 4 XP.
		double points = 0;
		// Index 0 stays 0 because level 1 needs no XP. Index 98 is level 99. For level 1 the step
		// is floor(1 + 300 * 2^(1/7)) = floor(332.2) = 332, so SKILL_XP[1] = floor(332 / 4) = 83.
		for (int level = 1; level < SKILL_XP.length; level++) {
			// Each term is floored before it is added to the running double. Only the total is
			// divided by 4 and floored, so the quarters are never summed.
			points += Math.floor(level + 300 * Math.pow(2, level / 7.0));
			SKILL_XP[level] = (long) Math.floor(points / 4);
		}
	}
}

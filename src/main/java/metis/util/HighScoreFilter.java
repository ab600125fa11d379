package metis.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Pattern;

import metis.Constants;
import metis.model.HighScoreModel;

/**
 * HighScoreFilter takes input from the runescape scores page and
 * packages it as a HighScoreModel.
 */
public class HighScoreFilter {

	/**
	 * HighScoreModel to store our work.
	 */
	private HighScoreModel model;

	/**
	 * Create a HighScoreFilter for this player's name.
	 * 
	 * @param playerName player name to look up
	 */
	HighScoreFilter(String playerName) {
		model = new HighScoreModel(playerName);
	}

	/**
	 * Process some input from the BufferedReader
	 * 
	 * @param raw_scores input file/stream
	 * @throws IOException
	 */
	void process(BufferedReader raw_scores) throws IOException {

		// Each line is "rank,level,xp", e.g. "1234,99,13034431". Fields after the third are
		// ignored.
		Pattern p = Pattern.compile(",");

		// read each line in order (the order is defined by the skills array)
		for (String skillName : Constants.instance.SCORES_SKILLS) {
			// Reads at most one line per entry of SCORES_SKILLS. A shorter stream leaves the
			// remaining skills unset, and extra lines are not read.
			String inputLine = raw_scores.readLine();

			// bail if we are done reading input
			if (null == inputLine) {
				break;
			}

			// split along the dividers and process
			String[] items = p.split(inputLine);
			// A non-numeric field throws NumberFormatException, and the level must fit in a short.
			int rank = Integer.parseInt(items[0]);
			short level = Short.parseShort(items[1]);
			long xp = Long.parseLong(items[2]);

			// set info in our model
			model.setSkill(skillName, rank, level, xp);
		}
	}

	/**
	 * Get the newly-processed HighScoreModel
	 * 
	 * @return new HighScoreModel
	 */
	public HighScoreModel getHighScoreModel() {
		return model;
	}
}

package metis.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import metis.MetisException;
import metis.model.HighScoreModel;

/**
 * This class makes use of the HighScoreFilter to retrieve and return
 * HighScoreModels' of player's high scores.
 */
public class ScoresController {

    /**
     * Returns the high scores for the given player name.
     * @param playerName The name of the player.
     * @return The HighScoreModel representing the player's high scores.
     * @throws MetisException (A general error/exception)
     */
    public static HighScoreModel getScores(String playerName) throws MetisException {
        try {
            // String.valueOf turns a null name into "null" before encoding. UTF-8 encoding makes
            // names with spaces safe in the query, e.g. "Zezima Jr" becomes "Zezima+Jr".
            URL highScoreURL = new URL("http://hiscore.runescape.com/index_lite.ws?player="
                + URLEncoder.encode(String.valueOf(playerName), "UTF-8"));
            URLConnection conn = highScoreURL.openConnection();
            // Process the file
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            HighScoreFilter filter = new HighScoreFilter(playerName);
            // The reader is closed in finally, so it is released even when parsing throws.
            try {
                filter.process(in);
            } finally {
                in.close();
            }
            return filter.getHighScoreModel();
        } catch (MalformedURLException ex) {
            throw new MetisException(ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new MetisException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the high scores for the given player names.
     * @param firstPlayerName The name of the first player.
     * @param secondPlayerName The name of the second player.
     * @return The HighScoreModels representing the players' high scores.
     * @throws MetisException (A general error/exception)
     */
    public static HighScoreModel[] getScores(String firstPlayerName, String secondPlayerName) throws MetisException {
        // The players are fetched one after the other. A failure on either throws, and the first
        // result is discarded.
        HighScoreModel[] models = new HighScoreModel[2];
        try {
            URL highScoreURL = new URL("http://hiscore.runescape.com/index_lite.ws?player="
                + URLEncoder.encode(String.valueOf(firstPlayerName), "UTF-8"));
            URLConnection conn = highScoreURL.openConnection();
            // Process the file
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            HighScoreFilter filter = new HighScoreFilter(firstPlayerName);
            try {
                filter.process(in);
            } finally {
                in.close();
            }
            models[0] = filter.getHighScoreModel();
            // The second request reuses the variables. The first reader is already closed at this
            // point.
            highScoreURL = new URL("http://hiscore.runescape.com/index_lite.ws?player="
                + URLEncoder.encode(String.valueOf(secondPlayerName), "UTF-8"));
            conn = highScoreURL.openConnection();
            // Process the file
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            filter = new HighScoreFilter(secondPlayerName);
            try {
                filter.process(in);
            } finally {
                in.close();
            }
            models[1] = filter.getHighScoreModel();
            return models;
        } catch (MalformedURLException ex) {
            throw new MetisException(ex.getMessage(), ex);
        } catch (IOException ex) {
            throw new MetisException(ex.getMessage(), ex);
        }
    }

}

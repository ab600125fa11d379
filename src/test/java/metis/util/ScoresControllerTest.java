package metis.util;

import metis.MetisException;
import metis.model.HighScoreModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test cases for {@link ScoresController}.
 * 
 */
public class ScoresControllerTest
{

    /**
     * Test looking up one player's high scores.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testGetScores() throws Exception
    {
        HighScoreModel model = ScoresController.getScores("SamplePlayer");

        Assert.assertEquals("SamplePlayer", model.getPlayerName());
        // A Java assert, so this check runs only when the JVM is started with -ea; Assert calls
        // run always.
        assert model.getSkill("Attack").getLevel() >= 70 : model.getSkill("Attack").getLevel();
    }

    /**
     * Test looking up two players' high scores to compare them.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testGetScoresOfTwoPlayers() throws Exception
    {
        // Models come back in the order the names were passed.
        HighScoreModel[] models = ScoresController.getScores("SampleMaxed", "SamplePlayer");

        Assert.assertEquals("SampleMaxed", models[0].getPlayerName());
        // The third argument is a zero tolerance, so the level must be exactly 99.
        Assert.assertEquals(99, models[0].getSkill("Attack").getLevel(), 0);
        Assert.assertEquals("SamplePlayer", models[1].getPlayerName());
        assert models[1].getSkill("Attack").getLevel() < 99 : models[1].getSkill("Attack").getLevel();
    }

    /**
     * Test looking up a player the hiscores do not know.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test(expected = MetisException.class)
    public void testGetScoresOfUnknownPlayer() throws Exception
    {
        // A name the hiscores do not know must throw MetisException.
        ScoresController.getScores("asdf");
    }

}

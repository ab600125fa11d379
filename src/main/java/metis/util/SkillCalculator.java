package metis.util;

import java.util.LinkedList;
import java.util.List;

import metis.Constants;
import metis.model.HighScoreModel;
import metis.model.SkillCalculatorModel;
import metis.model.SkillModel;

/**
 * Skill calculator class.
 */
public class SkillCalculator {

    /**
     * Returns a list of skill calculator models, one per task of the skill
     * group, each holding how often the task must be done to reach the target
     * level. Members' tasks are skipped if the last parameter is false.
     * @param playerStats The HighScoreModel representing the player's high scores.
     * @param skillModel The current SkillModel for the player.
     * @param skillGroup The skill group being calculated.
     * @param skillXP The current XP for the skill.
     * @param targetSkillLevel The target skill level.
     * @param includeMembersTasks True to include members' tasks, else false.
     * @return A list of SkillCalculatorModels.
     */
    public static final List<SkillCalculatorModel> calculate(
        HighScoreModel playerStats, // NOPMD (ignored)
        SkillModel skillModel,
        SkillModel.Group skillGroup,
        long skillXP,
        short targetSkillLevel,
        boolean includeMembersTasks) {
        List<SkillCalculatorModel> list = new LinkedList<SkillCalculatorModel>();
        // SKILL_XP is indexed by level minus one, so targetSkillLevel must be from 1 to the array
        // length. requiredXP is negative when skillXP already exceeds the target.
        long requiredXP = Constants.instance.SKILL_XP[targetSkillLevel - 1] - skillXP;
        List<SkillModel.Task> tasks = skillModel.getTasks(skillGroup);
        for (SkillModel.Task task : tasks) {
            // Members' tasks are dropped only when includeMembersTasks is false.
            if (!includeMembersTasks) { // Skip members' tasks
                if (task.isMembers()) {
                    continue;
                }
            }
            // The count is the required XP divided by the task's XP, passed through Math.ceil and
            // cast to int.
            SkillCalculatorModel calcModel = new SkillCalculatorModel(task,
                (int) Math.ceil(requiredXP / task.getXP()));
            list.add(calcModel);
        }
        return list;
    }

}

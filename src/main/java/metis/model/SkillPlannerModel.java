/*
 * Holds a skill name with a start level and a target level for a plan. Only the name can change
 * after construction, and the no-argument constructor leaves the name null and both levels at 0.
 */
package metis.model;

public class SkillPlannerModel {
    private String name;
    private short startLevel;
    private short targetLevel;

    public SkillPlannerModel() {
    }

    public SkillPlannerModel(String name, short startLevel, short targetLevel) {
        this.name = name;
        this.startLevel = startLevel;
        this.targetLevel = targetLevel;
    }

    public String getName() {
        return this.name;
    }

    public short getStartLevel() {
        return this.startLevel;
    }

    public short getTargetLevel() {
        return this.targetLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Renders as name[start,target], for example "x[1,99]".
     */
    public String toString() {
        return this.name + '[' + this.startLevel + ',' + this.targetLevel + ']';
    }


    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SkillPlannerModel)) {
            return false;
        }

        SkillPlannerModel other = (SkillPlannerModel) obj;
        return this.name.equals(other.name) && this.startLevel == other.startLevel
                && this.targetLevel == other.targetLevel;
    }

    /**
     * Hashes the three fields joined into one string. ("x", 1, 99) and ("x", 19, 9) both give
     * "x199" and so share a hash, while equals still tells them apart.
     */
    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name)
                .append(this.startLevel)
                .append(this.targetLevel);
        return sb.toString().hashCode();
    }
}

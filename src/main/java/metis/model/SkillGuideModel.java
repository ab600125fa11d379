/*
 * Describes one skill guide by name, members flag and link. Sorting, equality and hash use only
 * the name, and toString returns that same name, so the shown text is the text the ordering is
 * based on.
 */
package metis.model;

public class SkillGuideModel implements Comparable<SkillGuideModel> {

    private String name;
    private boolean isMembers;
    private String url;

    public SkillGuideModel(String name, boolean isMembers, String url) {
        this.name = name;
        this.isMembers = isMembers;
        this.url = url;
    }

    public String getName() {
        return this.name;
    }

    public String getURL() {
        return this.url;
    }

    public boolean isMembers() {
        return this.isMembers;
    }

    @Override
    public int compareTo(SkillGuideModel obj) {
        return this.name.compareTo(obj.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SkillGuideModel)) {
            return false;
        }

        // Compares names through getName rather than compareTo, but the result agrees: the names
        // are equal exactly when compareTo returns 0.
        return this.name.equals(((SkillGuideModel)obj).getName());
    }

    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        return sb.toString().hashCode();
    }

    public String toString() {
        return this.name;
    }
}

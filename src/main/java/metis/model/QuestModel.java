/*
 * Describes one quest by name, difficulty label, members flag, link and points. Instances are
 * sorted, compared and hashed by name only, so the other fields never affect set or map lookups.
 */
package metis.model;

public class QuestModel implements Comparable<QuestModel> {
    
    /**
     * These are the expected difficulty labels, but the constructor stores whatever string it is
     * given without checking it against them.
     */
    public static final String EASY = "Easy";
    public static final String MEDIUM = "Medium";
    public static final String HARD = "Hard";
    
    private String name;
    private String difficulty;
    private boolean isMembers;
    private String url;
    private short points;
    
    public QuestModel(String name, String difficulty, boolean isMembers, String url, short points) {
        this.name = name;
        this.difficulty = difficulty;
        this.isMembers = isMembers;
        this.url = url;
        this.points = points;
    }
    
    public String getDifficulty() {
        return this.difficulty;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getURL() {
        return this.url;
    }
    
    public short getPoints() {
        return this.points;
    }
    
    public boolean isMembers() {
        return this.isMembers;
    }
    
    /**
     * String order on the name; for example "easy" sorts before "medium", and "medium" sorts after
     * "hard".
     */
    public int compareTo(QuestModel obj) {
        return this.name.compareTo(obj.name);
    }
    
    public String toString() {
        return this.name;
    }
    
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof QuestModel)) {
            return false;
        }
        
        return this.compareTo((QuestModel)obj) == 0;
    }
    
    /**
     * Hashes just the name, which matches equals, since equals compares names through compareTo.
     */
    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        return sb.toString().hashCode();
    }
}

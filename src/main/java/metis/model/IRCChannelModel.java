/*
 * Holds one IRC channel's name, user count and topic as an immutable value. Ordering, equality and
 * hash all rest on the name alone, so two snapshots of one channel with different counts or topics
 * compare equal and hash alike.
 */
package metis.model;

public class IRCChannelModel implements Comparable<IRCChannelModel> {
    
    private String name;
    private int userCount;
    private String topic;
    
    public IRCChannelModel(String name, int userCount, String topic) {
        this.name = name;
        this.userCount = userCount;
        this.topic = topic;
    }
    
    public String getName() {
        return this.name;
    }
    
    public int getUserCount() {
        return this.userCount;
    }
    
    public String getTopic() {
        return this.topic;
    }
    
    /**
     * Plain String order on the name; user count and topic play no part.
     */
    @Override
    public int compareTo(IRCChannelModel obj) {
        return this.name.compareTo(obj.name);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof IRCChannelModel)) {
            return false;
        }
        
        return this.compareTo((IRCChannelModel)obj) == 0;
    }
    
    public int hashCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        return sb.toString().hashCode();
    }
}

package metis.model;

import java.io.Serializable;

/**
 * Object used to describe a specific RuneScape world.
 */
public class WorldModel implements Comparable<WorldModel>, Serializable {

    /**
	 * Serial version UID for serialization.
	 */
	private static final long serialVersionUID = 5799833779030144000L;
	/** The ID of this world in the RuneScape client. */
    private short id;
    /** Whether or not the world is a paid, members only world. */
    private boolean isMember;
    /** The URL of the game server for this world. */
    private String url;
    /** The number of players currently logged into this RuneScape world. */
    private short count;
    /** The city where the RuneScape server for this world is located. */
    private String city;
    /** The current theme for this world. If empty, then assumed this world is running on a default theme. */
    private String theme;
    
    /**
     * Create a new WorldModel using the given values.
     * @param pId The ID of the world inside the RuneScape client.
     * @param pIsMember Whether or not the world is a paid, members only world.
     * @param pCity The city where the RuneScape server for this world is located.
     * @param pCount The number of players currently logged into this RuneScape world.
     * @param pTheme The current theme for this world. If empty, then assumed this world is running on a default theme.
     * @param pURL The URL of the game server for this world.
     */
    public WorldModel(short pId, boolean pIsMember, String pCity, short pCount, String pTheme, String pURL) {
        // Values are stored exactly as given, with no checks, so null strings and a negative count
        // are kept.
        this.id = pId;
        this.isMember = pIsMember;
        this.city = pCity;
        this.count = pCount;
        this.theme = pTheme;
        this.url = pURL;
    }
    
    /**
     * The ID of this world in the RuneScape client.
     * @return The ID of this world in the RuneScape client.
     */
    public short getId() { return id; }
    
    /**
     * Whether or not the world is a paid, members only world.
     * @return True if this is a members only world, false otherwise.
     */
    public boolean isMembers() { return isMember; }
    
    /**
     * The city where the RuneScape server for this world is located.
     * @return The city where the RuneScape server for this world is located.
     */
    public String getCity() { return city; }
    
    /**
     * The current theme for this world. If empty, then assumed this world is running on a default theme.
     * @return The current theme for this world. If empty, then assumed this world is running on a default theme.
     */
    public String getTheme() { return theme; }
    
    /**
     * The number of players currently logged into this RuneScape world.
     * @return the number of players currently logged into this RuneScape world.
     */
    public short getPlayerCount() { return count; }
    
    /**
     * The URL of the game server for this world.
     * @return The URL for this world.
     */
    public String getURL() { 
    	return url;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(WorldModel obj) {
        // Ordering uses only the id, ascending. Worlds that share an id compare as 0 even if their
        // city, count, theme or URL differ.
        if(this.id < obj.id) {
            return -1;
        }
        if(this.id > obj.id) {
            return 1;
        }
        return 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality goes through compareTo, so two worlds with the same id are equal whatever their
		// other fields hold. This keeps equals consistent with the sort order.
		if(obj != null && obj instanceof WorldModel)
			return compareTo((WorldModel) obj) == 0;
		return false;
	}
	
	/**
	 * Only the id is hashed, which matches equals. For example, id 42 hashes as the string "42",
	 * so equal worlds always land in the same bucket.
	 */
	@Override
	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.id);
		
		return sb.toString().hashCode();
	}

}

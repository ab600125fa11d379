/*
 * Unit tests for IRCChannelModel's getters and its name-based ordering and equality. The Java
 * assert statements check something only when the JVM runs with assertions enabled, whereas the
 * assertEquals calls always check.
 */
package metis.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class IRCChannelModelTest {

    private IRCChannelModel channelModel;
    
    @Before
    public void setUp() {
        channelModel = new IRCChannelModel("#metis", 150, "Topic");
    }
    
    @Test
    public void testGetName() {
        assertEquals("#metis", channelModel.getName());
    }

    @Test
    public void testGetUserCount() {
        assertEquals(channelModel.getUserCount(), 150);
    }

    @Test
    public void testGetTopic() {
        assertEquals("Topic", channelModel.getTopic());
    }

    @Test
    public void testCompareTo() {
        IRCChannelModel before = new IRCChannelModel("#achannel", 1, null);
        IRCChannelModel after = new IRCChannelModel("#zchannel", 1, null);
        IRCChannelModel same = new IRCChannelModel("#metis", 150, "Topic");
        
        // #achannel and #zchannel fall on either side of #metis in String order, and the same name
        // compares as 0 whatever the count.
        assert before.compareTo(channelModel) < 0;
        assert after.compareTo(channelModel) > 0;
        assert same.compareTo(channelModel) == 0;
    }

    @Test
    public void testSameChannelHashesAlike() {
        // Count and topic differ from the fixture, yet the object must be equal and hash alike
        // because only the name counts.
        IRCChannelModel seenAgain = new IRCChannelModel("#metis", 151, "New topic");

        assert seenAgain.equals(channelModel);
        assert seenAgain.hashCode() == channelModel.hashCode();
    }

}

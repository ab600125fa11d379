package metis.util;

import metis.model.WorldModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test cases for {@link WorldsController}.
 * 
 */
public class WorldsControllerTest
{

    /**
     * Test reading the worlds and the best free and members' worlds from the world list.
     * 
     * @throws Exception
     *             if there are failures
     */
    @Test
    public void testGetInstance() throws Exception
    {
        WorldsController controller = WorldsController.getInstance();

        WorldModel free = controller.getBestFreeWorld();
        WorldModel members = controller.getBestMembersWorld();

        Assert.assertNotNull(free);
        Assert.assertFalse(free.isMembers());
        Assert.assertNotNull(members);
        Assert.assertTrue(members.isMembers());
    }

}

package metis.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test cases for {@link HttpUtil}.
 * 
 */
public class HttpUtilTest
{

    /**
     * Test getting the HTML for the Metis world browser.
     */
    @Test
    public void testGetHtml()
    {
        String html =
                "<html><frameset cols=\"*\" frameborder=\"0\" border=\"0\"><frame "
                        + "src=\"TestURL\" noresize scrolling=\"auto\" /></frameset></html>";

        // Attribute order, quoting and the self-closing frame tag must all match the builder
        // exactly.
        Assert.assertEquals(html, HttpUtil.getHtml("TestURL"));
    }

}

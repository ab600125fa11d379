package metis.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Unit test cases for {@link HtmlUtil}.
 * 
 */
public class HtmlUtilTest
{

    /**
     * Test converting the text 'foo&amp;bar'.
     */
    @Test
    public void testConvertAmp()
    {
        // Each test puts one entity between plain words, so the text on either side must come back
        // unchanged.
        String text = HtmlUtil.convert("foo&amp;bar");
        Assert.assertEquals("foo&bar", text);
    }

    /**
     * Test converting the text 'foo&nbsp;bar'.
     */
    @Test
    public void testConvertNbsp()
    {
        String text = HtmlUtil.convert("foo&nbsp;bar");
        // The entity is expected to become an ordinary space, not a non-breaking space character.
        Assert.assertEquals("foo bar", text);
    }

    /**
     * Test converting the text 'foo&gt;bar'.
     */
    @Test
    public void testConvertGt()
    {
        String text = HtmlUtil.convert("foo&gt;bar");
        Assert.assertEquals("foo>bar", text);
    }

    /**
     * Test converting the text 'foo&lt;bar'.
     */
    @Test
    public void testConvertLt()
    {
        String text = HtmlUtil.convert("foo&lt;bar");
        Assert.assertEquals("foo<bar", text);
    }

    /**
     * Test converting the text 'foo&quot;bar'.
     */
    @Test
    public void testConvertQuot()
    {
        String text = HtmlUtil.convert("foo&quot;bar");
        Assert.assertEquals("foo\"bar", text);
    }

}

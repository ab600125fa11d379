package metis.util;

/**
 * Helper functions for working with HTTP in Metis.
 * 
 */
public class HttpUtil
{

    /**
     * The HTML template for the Metis world browser.
     * 
     * @param worldURL
     *            the URL to the world URL
     * @return the HTML for the browser
     */
    public static final String getHtml(String worldURL)
    {
        // The output is compared character for character in HttpUtilTest, so any change to this
        // markup must be mirrored there.
        return new StringBuilder(200).append("<html>").append("<frameset cols=\"*\" frameborder=\"0\" border=\"0\">")
                        .append("<frame src=\"").append(worldURL).append("\" noresize scrolling=\"auto\" />")
                        .append("</frameset></html>").toString();
    }

}

package metis.util;

/**
 * Converts the HTML entities found in the text of web pages.
 */
public class HtmlUtil {

    /**
     * "&amp;" comes last so that each entity is decoded only once: "&amp;lt;" becomes "&lt;", not
     * "<".
     */
    private static final String[][] ENTITIES = { { "&nbsp;", " " }, { "&gt;", ">" }, { "&lt;", "<" },
            { "&quot;", "\"" }, { "&amp;", "&" } };

    /**
     * Decodes the HTML entities in the text passed.
     * 
     * @param text the text to convert
     * @return the text with its entities decoded
     */
    public static String convert(String text) {
        for (String[] entity : ENTITIES) {
            // Every occurrence is replaced; a null text throws NullPointerException here.
            text = text.replace(entity[0], entity[1]);
        }
        return text;
    }
}

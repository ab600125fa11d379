package metis.ui.swing;

import java.awt.Color;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;
import org.schwering.irc.lib.IRCUtil;

/**
 * Converts mIRC colour codes to Strings with colours.
 */
public class IRCColourUtil
{

    private static Logger log = Logger.getLogger(IRCColourUtil.class);

    /**
     * Adds a message to a Document. The message may contain mIRC-style formatting codes for
     * colour, and bold and underlined text.
     * @param doc the Document.
     * @param msg the message to add.
     * @param addNewline whether to add a newline character at the end of output.
     */
    public static void addColouredMessage(DefaultStyledDocument doc, String msg, boolean addNewline)
    {
	// One attribute set is changed in place as codes are read, and each flushed segment is
	// inserted with whatever it holds at that moment.
	SimpleAttributeSet attrSet = new SimpleAttributeSet();

	// Read from an empty set, so this is the StyleConstants default (black). Colour resets return
	// to it rather than to any style already in the document.
	Color defaultForeground = StyleConstants.getForeground(attrSet);

	StringBuilder sb = new StringBuilder();
	int size = msg.length();

	boolean inBold = false;
	boolean inUnderline = false;

	for (int idx = 0; idx < size; idx++)
	{

	    char ch = msg.charAt(idx);

	    if (ch == IRCUtil.colorIndicator || ch == IRCUtil.boldIndicator || ch == IRCUtil.underlinedIndicator)
	    {
		// The text before a formatting code keeps the formatting it had.

		try
		{
		    // Flush before the attributes change; otherwise the text so far would be drawn in the
		    // new style.
		    doc.insertString(doc.getLength(), IRCUtil.parseColors(sb.toString()), attrSet);
		}
		catch (Exception exc)
		{
		    // A failed insert loses only this segment; the loop goes on with the rest of the
		    // message.
		    exc.printStackTrace();
		}

		// Empty the buffer so the flushed text is not inserted again.
		sb.delete(0, sb.length());
	    }

	    if (ch == IRCUtil.colorIndicator)
	    {

		StringBuilder fgColour = new StringBuilder();
		StringBuilder bgColour = new StringBuilder();

		// Colour codes can be one or two-digit. If no digits follow, the colour is reset.

		if ((idx + 1) < msg.length() && Character.isDigit(msg.charAt(idx + 1)))
		{
		    idx++;

		    fgColour.append(msg.charAt(idx));

		    if ((idx + 1) < msg.length() && Character.isDigit(msg.charAt(idx + 1)))
		    {
			idx++;
			fgColour.append(msg.charAt(idx));
		    }

		    if ((idx + 1) < msg.length() && msg.charAt(idx + 1) == ',')
		    {
			idx++;

			// Another digit follows; colour is a 'code,code' code.

			if ((idx + 1) < msg.length() && Character.isDigit(msg.charAt(idx + 1)))
			{
			    idx++;
			    bgColour.append(msg.charAt(idx));

			    if ((idx + 1) < msg.length() && Character.isDigit(msg.charAt(idx + 1)))
			    {
				idx++;
				bgColour.append(msg.charAt(idx));
			    }
			}
			else
			{
			    // No digit follows; the comma is text and the foreground stays.
			    idx--;
			}
		    }

		    if (fgColour.length() > 0)
		    {
			Color c = getColor(fgColour.toString());

			if (c != null)
			    StyleConstants.setForeground(attrSet, c);
			else
			    StyleConstants.setForeground(attrSet, defaultForeground);
		    }

		    if (bgColour.length() > 0)
		    {
			Color c = getColor(bgColour.toString());

			if (c != null)
			    StyleConstants.setBackground(attrSet, c);
			else
			    attrSet.removeAttribute(StyleConstants.Background);
		    }
		}
		else
		{
		    // No digits following; reset the colour settings.

		    StyleConstants.setForeground(attrSet, defaultForeground);
		    attrSet.removeAttribute(StyleConstants.Background);
		}

	    }
	    else if (ch == IRCUtil.boldIndicator)
	    {
		// Turn on/off bold formatting.

		if (!inBold)
		{
		    inBold = true;
		}
		else
		{
		    inBold = false;
		}

		StyleConstants.setBold(attrSet, inBold);

	    }
	    else if (ch == IRCUtil.underlinedIndicator)
	    {
		// Turn on/off underline formatting.

		if (!inUnderline)
		{
		    inUnderline = true;
		}
		else
		{
		    inUnderline = false;
		}

		StyleConstants.setUnderline(attrSet, inUnderline);

	    }
	    else
		sb.append(ch);

	} // for

	// The newline is added after the loop, so it takes the attributes left by the last code.
	if (addNewline)
	    sb.append('\n');

	// Final flush for any text after the last code, or the whole message if it had none.
	try
	{
	    doc.insertString(doc.getLength(), IRCUtil.parseColors(sb.toString()), attrSet);
	}
	catch (Exception exc)
	{
	    exc.printStackTrace();
	}

	return;

    }

    /**
     * Converts a mIRC colour code to a colour.
     * 
     * @return the Color object to which the String is mapped.
     */
    private static Color getColor(String codeStr)
    {
	try
	{
	    // The caller passes at most two digits, so the code is 0 to 99.
	    short code = Short.parseShort(codeStr);

	    // Codes fold onto the 16 palette entries. For example, 16 gives white and 99 (99 % 16 = 3)
	    // gives green.
	    switch (code % 16)
	    {
		case 0:
		    return Color.WHITE;

		case 1:
		    return Color.BLACK;

		case 2:
		    return new Color(0, 0, 128);

		case 3:
		    return Color.GREEN;

		case 4:
		    return Color.RED;

		case 5:
		    return new Color(165, 42, 42);

		case 6:
		    return new Color(160, 32, 240);

		case 7:
		    return Color.ORANGE;

		case 8:
		    return Color.YELLOW;

		case 9:
		    return new Color(152, 251, 152);

		case 10:
		    return new Color(180, 205, 205);

		case 11:
		    return new Color(224, 255, 255);

		case 12:
		    return new Color(173, 216, 230);

		case 13:
		    return Color.PINK;

		case 14:
		    return new Color(112, 128, 144);

		case 15:
		    return new Color(211, 211, 211);

		default:
		    return null;

	    }
	}
	catch (NumberFormatException ex)
	{
	    log.error("Invalid mIRC colour code: " + codeStr, ex);
	}

	return null;

    }

}

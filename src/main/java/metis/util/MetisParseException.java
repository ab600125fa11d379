package metis.util;

import metis.MetisException;

/**
 * Represents exceptional cases related to parsing.
 * 
 */
public class MetisParseException extends MetisException
{

    /**
     * The version ID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of {@link MetisParseException}.
     */
    public MetisParseException()
    {
        super();
    }

    /**
     * Creates a new instance of <code>MetisParseException</code> with the
     * specified detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public MetisParseException(String msg)
    {
        // Thrown by the RuneHQ filters when the expected table is not found in the page.
        super(msg);
    }

    /**
     * Creates a new instance of <code>MetisParseException</code> with the
     * specified detail message, and root exception.
     * 
     * @param msg
     *            the detail message.
     * @param t
     *            the root exception.
     */
    public MetisParseException(String msg, Throwable t)
    {
        // Keeps the parser exception as the cause, so failures wrapped by QuestsController still
        // carry the original stack trace.
        super(msg, t);
    }

}

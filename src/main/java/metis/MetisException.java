package metis;

/**
 * The checked exception thrown by Metis when a job fails.
 */
public class MetisException extends Exception {

	/**
	 * Exceptions are Serializable, and a fixed UID keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	public MetisException() {
		super();
	}

	public MetisException(String message) {
		super(message);
	}

	public MetisException(String message, Throwable cause) {
		super(message, cause);
	}
}

package no.dravivio.common.msg;

/**
 * Standard expected exception.
 */
@SuppressWarnings("serial")
public class DatabaseException extends ApplicationException
{
	/**
	 * Also used for generic wrappers of other exceptions.
	 */
	public static final int UNKNOWN_ERROR = 0;
	/**
	 * A vendor-specific error occurred on the server.
	 */
	public static final int VENDOR_ERROR = 1;
	/**
	 * A feature that is not implemented on this server was called.
	 */
	public static final int NOT_IMPLEMENTED = 2;
	/**
	 * Wrong content type (for example, storing an XML node tree where a binary
	 * document is expected)
	 */
	public static final int WRONG_CONTENT_TYPE = 3;
	/**
	 * Operation not allowed due to insufficient permissions.
	 */
	public static final int PERMISSION_DENIED = 4;
	/**
	 * A method was called with an invalid or malformed URI.
	 */
	public static final int INVALID_URI = 5;
	/**
	 * A method was called with the name of a service that does not exist (or is
	 * not supported).
	 */
	public static final int NO_SUCH_SERVICE = 100;
	/**
	 * Thrown on an attempt to retrieve or create a non-existent collection.
	 */
	public static final int NO_SUCH_COLLECTION = 200;
	/**
	 * Thrown if the URI of a collection contains invalid characters.
	 */
	public static final int INVALID_COLLECTION = 201;
	/**
	 * Thrown if an operation is called on a collection object whose underlying
	 * collection has been closed.
	 */
	public static final int COLLECTION_CLOSED = 202;
	/**
	 * Thrown if a named resource is not found in a collection.
	 */
	public static final int NO_SUCH_RESOURCE = 300;
	/**
	 * Thrown if the name of a resource is invalid.
	 */
	public static final int INVALID_RESOURCE = 301;
	/**
	 * Thrown if the resource type is unknown.
	 */
	public static final int UNKNOWN_RESOURCE_TYPE = 302;
	/**
	 * Thrown on an attempt to retrieve a non-existent database.
	 */
	public static final int NO_SUCH_DATABASE = 400;
	/**
	 * Thrown if the name of a database is invalid
	 */
	public static final int INVALID_DATABASE = 401;
	/**
	 * Stores one of the error constants
	 */
	public final int errorCode;

	/** @see DatabaseException#DatabaseException(int, String, Throwable) */
	public DatabaseException(String message)
	{
		// String-only forms use UNKNOWN_ERROR as the error code.
		this(UNKNOWN_ERROR, message);
	}

	/** @see DatabaseException#DatabaseException(int, String, Throwable) */
	public DatabaseException(String message, Throwable t)
	{
		this(UNKNOWN_ERROR, message, t);
	}

	/** @see DatabaseException#DatabaseException(int, String, Throwable) */
	public DatabaseException(int errorCode)
	{
		// Empty message text; only the error code identifies the failure.
		this(errorCode, "");
	}

	/**
	 * Creates a new <code>DatabaseException</code> with error code and detailed message.
	 * 
	 * @param errorCode one of the error constants defined in this class.
	 * @param message detailed message
	 */
	public DatabaseException(int errorCode, String message)
	{
		// errorCode is kept only in this field; the Msg built by the superclass has
		// UNSPECIFIED_ID, so toString never shows the code.
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Creates a new <code>DatabaseException</code> with error code, detailed message and root cause.
	 * 
	 * @param errorCode one of the error constants defined in this class.
	 * @param message detailed message
	 * @param t the root cause
	 */
	public DatabaseException(int errorCode, String message, Throwable t)
	{
		// Same as above, with the cause passed on; the error code does not reach the Msg category
		// or id.
		super(message, t);
		this.errorCode = errorCode;
	}

	/** Returns the error code of this exception. */
	public int getErrorCode()
	{
		// One of the constants above unless a caller passed another value, since the constructors
		// do not check it.
		return errorCode;
	}
}

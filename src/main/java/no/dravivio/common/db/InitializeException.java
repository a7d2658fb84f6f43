package no.dravivio.common.db;

/**
 * Thrown when the storage system or one of its backends cannot be set up: missing or unreadable
 * configuration, no JDBC connection, or a failing create statement.
 */
public class InitializeException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InitializeException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying failure, such as the JDBC error, as the cause.
	 */
	public InitializeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

package no.dravivio.common.lm;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * thrown to indicate errors in the LicenseManagement
 * 
 */
public class LicenseManagementException extends Exception
{

	static final long serialVersionUID = -8772505265748348369L;
	
	/**
	 * Kept separately from the standard cause, so only the printStackTrace overrides here show it.
	 */
	private Exception embedded = null;

	/**
	 * @param string
	 */
	public LicenseManagementException(String string)
	{
		super(string);
	}

	/**
	 * @param cause
	 */
	public LicenseManagementException(Exception cause)
	{
		// This constructor leaves the message null.
		this.setEmbeddedException(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public LicenseManagementException(String message, Exception cause) {
		super(message);
		this.setEmbeddedException(cause);
	}
	
	/**
	 * sets an embedded exception, from which this exception originated
	 * 
	 * @param embed an exception that resulted in this exception being thrown
	 */
	protected void setEmbeddedException(final Exception embed)
	{
		this.embedded = embed;
	}

	/**
	 * Returns the embedded exception, i.e. an exception that resulted in this
	 * exception being thrown.
	 * 
	 * @return an exception that resulted in this exception being thrown
	 */
	public Exception getEmbeddedException()
	{
		return this.embedded;
	}


	public void printStackTrace(PrintWriter s)
	{
		super.printStackTrace(s);
		// The embedded trace is printed after this exception's own trace, between marker lines.
		if (null != this.embedded)
		{
			s.println("--[embedded exception]--------");
			this.embedded.printStackTrace(s);
			s.println("------------------------------");
		}
	}

	public void printStackTrace(PrintStream ps)
	{
		PrintWriter pw = new PrintWriter(ps);
		this.printStackTrace(pw);
	}

}

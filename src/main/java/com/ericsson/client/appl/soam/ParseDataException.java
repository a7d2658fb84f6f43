package com.ericsson.client.appl.soam;

/**
 * Failure while fetching or parsing a performance file. The error code is the FTP reply or node
 * transfer status that caused it when one is known (greater than 0), -1 for a timeout, and 0
 * otherwise.
 */
public class ParseDataException extends RuntimeException
{
    private static final long serialVersionUID = 2380447185306395432L;

    /**
     * Stays 0 unless the three-argument constructor is used; the message-only constructor leaves
     * it 0.
     */
    private int errorCode;

    public ParseDataException(String message)
    {
        super(message);
    }

    public ParseDataException(String message, Throwable cause, int errorCode)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * @param message the message
     * @param cause the cause, may be null
     * @return the exception, with error code 0
     */
    public static ParseDataException create(String message, Throwable cause)
    {
        return create(message, cause, 0);
    }

    /**
     * @param message the message
     * @param cause the cause, may be null
     * @param errorCode the FTP reply or transfer status code
     * @return the exception
     */
    public static ParseDataException create(String message, Throwable cause, int errorCode)
    {
        // The code is not checked; by the class rule, a positive code is a server code, -1 a
        // timeout and 0 unknown.
        return new ParseDataException(message, cause, errorCode);
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}

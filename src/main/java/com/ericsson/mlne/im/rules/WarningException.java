package com.ericsson.mlne.im.rules;

/**
 * Specialized Exception used to indicate warnings during execution of actions.
 *
 */
public class WarningException extends Exception 
{
    /**
     * Constructs a WarningException with no detail message.
     */
    public WarningException() {
        // No message and no cause are stored.
        super();
    }

    /**
     * Does not capture a stack trace.
     */
    public synchronized Throwable fillInStackTrace() {
        // Returning this skips capturing the stack, which makes the exception cheap to create;
        // traces from it show no frames.
        return this;
    }    
    
	/**
	 * UID for serialization.
	 */
	private static final long serialVersionUID = -339663625038582158L;
}

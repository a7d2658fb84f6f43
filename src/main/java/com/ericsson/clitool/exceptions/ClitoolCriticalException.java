package com.ericsson.clitool.exceptions;

/**
 * Critical exception which will impact the running of CLI tool
 * 
 */
public class ClitoolCriticalException extends RuntimeException {
	private static final long serialVersionUID = 6250124950935196314L;
	
	/**
	 * Unchecked, so callers can throw it without declaring it and it propagates until caught.
	 */
	public ClitoolCriticalException(String msg) {
		super(msg);
	}
}

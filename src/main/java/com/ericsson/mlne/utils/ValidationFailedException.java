/*
 * Carries a message and an optional dialog title for a failed validation, and the title defaults
 * to an empty string. Both are kept in fields rather than passed to the superclass, so
 * getMessage() returns null; callers read getErrorMsg() instead.
 */
package com.ericsson.mlne.utils;

public class ValidationFailedException extends Exception {
	
	private static final long serialVersionUID = 3569115490133072552L;

	private String errorBoxTitle;
	private String errorMsg;

	public ValidationFailedException(String errorBoxTitle, String errorMsg) {
		super();
		this.errorBoxTitle = errorBoxTitle;
		this.errorMsg = errorMsg;
	}
	
	public ValidationFailedException(String errorMsg) {
		super();
		
		this.errorBoxTitle = "";
		this.errorMsg = errorMsg;
	}

	public String getErrorBoxTitle() {
		return errorBoxTitle;
	}

	public void setErrorBoxTitle(String errorBoxTitle) {
		this.errorBoxTitle = errorBoxTitle;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	/**
	 * Returns without recording the stack, so instances thrown by the validators carry no stack
	 * trace.
	 */
	@Override
	public synchronized Throwable fillInStackTrace() {
	    return this;
	}
}

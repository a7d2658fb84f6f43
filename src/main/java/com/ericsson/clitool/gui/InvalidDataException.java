package com.ericsson.clitool.gui;

/**
 * Thrown by the dialogs' input checks; the message is shown to the user as it stands.
 */
public class InvalidDataException extends Exception {
	private static final long serialVersionUID = -2745101638476210952L;

	public InvalidDataException(String msg) {
		super(msg);
	}
}

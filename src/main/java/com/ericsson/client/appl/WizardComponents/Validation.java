package com.ericsson.client.appl.WizardComponents;

/**
 * This class is responsible for holding validation issues for ValidationListeners
 *
 */
public abstract class Validation {
	/**
	 * Validation is either a warning or an error. No use in having an "ok" validation type, as there then is no validation passed to the validation listeners
	 *
	 */
	public static enum Severity {
		WARNING, ERROR
	}
	protected Severity severity;
	protected String message;

	public Validation(Severity severity, String message) {
		super();
		this.severity = severity;
		this.message = message;
	}

	public abstract boolean isValid(Object value);

	public Severity getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}

}

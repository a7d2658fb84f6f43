/*
 * Event that carries a Validation, with its severity and message, from the component that raised
 * it to its listeners.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventObject;

public class ValidationEvent extends EventObject {

	private static final long serialVersionUID = -1486810462453469516L;

	public Validation getValidation() {
		return validation;
	}

	protected Validation validation;

	public ValidationEvent(Object source, Validation validation) {
		super(source);
		this.validation = validation;
	}
}

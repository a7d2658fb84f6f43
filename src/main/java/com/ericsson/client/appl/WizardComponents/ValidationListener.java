/*
 * Callbacks that receive validation outcomes: warning, error or valid.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventListener;

public interface ValidationListener extends EventListener{
	public void warning(ValidationEvent ve);
	public void error(ValidationEvent ve);
	public void valid(ValidationEvent ve);
}

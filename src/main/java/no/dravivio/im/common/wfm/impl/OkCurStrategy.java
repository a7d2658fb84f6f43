package no.dravivio.im.common.wfm.impl;

/**
 * Validation strategy where an activity is OK as soon as it is the current activity, for
 * activities that only show information.
 */
public class OkCurStrategy extends AbstractValidationStrategy {

	public OkCurStrategy(String name) {
		super(name);
	}

	/**
	 * The engine validates only the current activity, so the activity is OK.
	 */
	public String validateState(AbstractActivity act) {
		// This always returns "OK" and never looks at the activity or its attributes.
		return "OK";
	}
}

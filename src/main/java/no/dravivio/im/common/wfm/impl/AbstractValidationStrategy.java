package no.dravivio.im.common.wfm.impl;

/**
 * The base class of the activity validation strategies. A strategy decides the state of the
 * current activity of a workflow when the workflow is validated. The workflow definition names
 * the strategy of an activity in the extended attribute TMN:ValidationStrategy.
 */
public abstract class AbstractValidationStrategy {

	/** The activity is OK as soon as it is the current activity. */
	public static final String OK_WHEN_CURRENT = "OK_WHEN_CURRENT";

	/**
	 * The activity is OK when its attributes are set; may be followed by the attributes to check,
	 * as in OK_WHEN_ALL_SET(att1,att2).
	 */
	public static final String OK_WHEN_ALL_SET = "OK_WHEN_ALL_SET";

	/**
	 * The activity is OK when its page reports no validation errors; may be followed by the
	 * attributes that must be set, as in PAGE_VALIDATION(att1,att2) or PAGE_VALIDATION(All).
	 */
	public static final String PAGE_VALIDATION = "PAGE_VALIDATION";

	/** The strategy name. */
	private String name;

	/**
	 * Creates a strategy.
	 *
	 * @param name the strategy name
	 */
	public AbstractValidationStrategy(String name) {
		// The name is only stored and returned by getName, and subclasses such as OkCurStrategy
		// pass it through unchanged. AbstractActivity.validateState calls equals on the result of
		// validateState, so implementations must never return null.
		this.name = name;
	}

	/**
	 * Gets the strategy name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Validates the state of an activity.
	 *
	 * @param act the activity
	 * @return the new state of the activity
	 */
	public abstract String validateState(AbstractActivity act);
}

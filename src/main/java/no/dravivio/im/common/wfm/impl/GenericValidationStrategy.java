package no.dravivio.im.common.wfm.impl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The class represents a generic user task activity validation strategy.
 */
public class GenericValidationStrategy extends AbstractValidationStrategy {
	private static final String PAGE_VALIDATION_ERRORS = "PageValidationErrors";

	private static final String ALL_ATTRIBUTES = "All";

	public Set contraintSet = new HashSet();

	public GenericValidationStrategy(String name) {
		super(name);
	}

	/**
	 * The activity keeps its own state when constraints exist and are not met, unless that state
	 * is already OK or OK_COMMITTED. Otherwise the result is "ENABLED" if the page error map holds
	 * a non-empty set for this activity, and "OK" if not.
	 */
	public String validateState(AbstractActivity act) {
		String state = act.getState();
		if (!contraintSet.isEmpty()) {
			// All attributes for the activity must be valid
			if (contraintSet.contains(ALL_ATTRIBUTES)) {
				if (act.getModel().isAllActivityAttributesSet(act.getId())) {
					state = "OK";
				}
			}
			// Only the attributes in the constraint set must be valid
			else {
				if (act.getModel().isAllActivityAttributesSet(act.getId(),
						contraintSet)) {
					state = "OK";
				}
			}
			// The attribute constraints are not fulfilled - keep the current state
			if (!state.equals("OK")
					&& !state.equals("OK_COMMITTED")) {
				return state;
			}
		}

		// Check the validation error map element
		state = "OK";
		ModelAttribute pageValidationAttribute = act.getModel().getAttribute(
				PAGE_VALIDATION_ERRORS);
		if (pageValidationAttribute != null
				&& pageValidationAttribute.getValue() instanceof Map) {
			Map pageValidationErrors = (Map) pageValidationAttribute.getValue();
			if (pageValidationErrors.containsKey(act.getId())) {
				// Each value in the page error map must be a HashSet. Any other type fails this
				// cast.
				HashSet errorsForActivity = (HashSet) pageValidationErrors
						.get(act.getId());
				if (!errorsForActivity.isEmpty())
					state = "ENABLED";
			}
		}
		return state;
	}

	public void addConstraint(String attId) {
		contraintSet.add(attId);
	}

}

package no.dravivio.im.common.wfm.impl;

import java.util.HashSet;
import java.util.Set;

/**
 * Validation strategy where an activity is OK when its attributes are set: the attributes named
 * as constraints, or all the activity's attributes when no constraint is given.
 */
public class OkSetStrategy extends AbstractValidationStrategy {

	/** The ids of the attributes that must be set. */
	private Set constraintSet = new HashSet();

	/**
	 * The name goes to AbstractValidationStrategy; constraints are added afterwards through
	 * addConstraint.
	 */
	public OkSetStrategy(String name) {
		super(name);
	}

	/**
	 * "OK" when the attributes are set, else "ENABLED": the activity may be worked on, but the
	 * workflow may not go on from it.
	 */
	public String validateState(AbstractActivity act) {
		AbstractWFModel model = act.getModel();
		boolean allSet;
		// An empty constraint set does not mean nothing is required: every attribute of the
		// activity must then be set.
		if (constraintSet.isEmpty()) {
			allSet = model.isAllActivityAttributesSet(act.getId());
		} else {
			allSet = model.isAllActivityAttributesSet(act.getId(), constraintSet);
		}
		return allSet ? "OK" : "ENABLED";
	}

	/**
	 * Adds an attribute that must be set.
	 *
	 * @param attId the attribute id
	 */
	public void addConstraint(String attId) {
		// Ids are trimmed, so padding in the definition still matches the attribute. A repeated id
		// is stored once. A null id throws NullPointerException.
		constraintSet.add(attId.trim());
	}
}

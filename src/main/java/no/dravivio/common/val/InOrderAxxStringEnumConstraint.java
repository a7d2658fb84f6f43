package no.dravivio.common.val;

import java.util.LinkedList;

/**
 * This AxxStringEnumConstraint maintains the order of the enum elements.
 */
public class InOrderAxxStringEnumConstraint extends AxxStringEnumConstraint {
    public InOrderAxxStringEnumConstraint() {
	// LinkedList entries keep the string values in the order they were added.
	super.setEntries(new LinkedList());
    }

    public InOrderAxxStringEnumConstraint(String constraintId) {
	super(constraintId);
	super.setEntries(new LinkedList());
    }
}

/*
 * Replaces the enum's entry storage with a LinkedList so values are kept in the order they were
 * added. clone gives the copy its own list, so later additions to either object do not show up in
 * the other.
 */
package no.dravivio.common.val;

import java.util.LinkedList;

/**
 * This AxxEnumConstraint maintains the order of the enum elements.
 */
public class InOrderAxxEnumConstraint extends AxxEnumConstraint {
    public InOrderAxxEnumConstraint() {
	setEntries(new LinkedList());
    }

    public InOrderAxxEnumConstraint(String constraintId) {
	super(constraintId);
	setEntries(new LinkedList());
    }

    public void addValue(int value,String label,String description) {
	super.addValue(value,label,description); 
    }

    public Object clone() {
	InOrderAxxEnumConstraint copy = (InOrderAxxEnumConstraint)super.clone();
        copy.setEntries(new LinkedList(getEntries()));
        return copy;
    }
}

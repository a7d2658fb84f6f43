package com.ericsson.client.appl.WizardComponents;

/**
 * NB: This class does not descend from {@link UserPriorityMapping}
 * */
public class UserPriorityGroup {
	/**
	 * Has no accessors or other code that uses it.
	 */
	private double UserPriority;
}

package no.dravivio.client.gui.wfwizard;

import no.dravivio.im.common.wfm.Activity;

/**
 * Empty implementations so subclasses override only the events they need.
 */
public abstract class WizardModelAdapter implements WizardModelListener
{
    /**
     * Current changed
     * @param activity The new activity
     */
	public void currentChanged(ActivityItem activity) {}

	/**
     * Activity state changed
     * @param activity The activity
     */
	public void activityChanged(Activity activity) {}

	/**
     * Activity inserted
     * @param activity The activity
     * @param insertAfter The predecessor or null if inserted on index 0
     */
	public void insert(Activity activity,Activity insertAfter) {}

	/**
     * Activity removed
     * @param activity The activity
     */
	public void remove(Activity activity) {}

	/**
     * Workflow state changed
     * @param state The new state
     */
	public void workflowStateChanged(String state) {}
}

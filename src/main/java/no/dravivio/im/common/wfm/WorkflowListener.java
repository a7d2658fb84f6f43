package no.dravivio.im.common.wfm;

/**
 * Listener for changes in a running workflow: the workflow state, and the activities on the
 * current workflow path.
 */
public interface WorkflowListener {

	/**
	 * Signals that the workflow state has changed.
	 *
	 * @param state the new state: "INCOMPLETE", "COMPLETE" or "COMMITTED"
	 */
	void workflowStateChanged(String state);

	/**
	 * Signals that an activity has been inserted in the workflow path.
	 *
	 * @param activity the new activity
	 * @param insertAfter the predecessor, or null if this is the new starting activity
	 */
	void insert(Activity activity, Activity insertAfter);

	/**
	 * Signals that an activity has been removed from the workflow path.
	 *
	 * @param activity the activity
	 */
	void remove(Activity activity);

	/**
	 * Signals that an activity has changed its state.
	 *
	 * @param activity the activity
	 */
	void activityChanged(Activity activity);
}

package no.dravivio.im.common.wfm;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.msg.SystemException;

/**
 * A workflow engine. It runs the activities of a workflow, choosing the path through the workflow
 * from the values of the workflow attributes, tells its listeners when the path or the state of
 * an activity changes, and commits the attributes when the workflow is done.
 */
public interface WFEngine extends ICleanUp {

	/**
	 * Gets the activities on the current workflow path.
	 *
	 * @return the activities, in path order
	 * @throws SystemException if the path cannot be computed
	 */
	Activity[] getActivities() throws SystemException;

	/**
	 * Adds a listener for workflow and activity changes.
	 *
	 * @param listener the listener
	 * @throws SystemException on failure
	 */
	void addWorkflowListener(WorkflowListener listener) throws SystemException;

	/**
	 * Sets an attribute value and validates the workflow.
	 *
	 * @param attId the attribute id
	 * @param value the new value
	 * @throws SystemException if no model holds the attribute
	 */
	void set(String attId, Object value) throws SystemException;

	/**
	 * Sets an attribute value within a context and validates the workflow.
	 *
	 * @param context the context the id is relative to, or null
	 * @param id the attribute id
	 * @param value the new value
	 * @throws SystemException if no model holds the attribute
	 */
	void set(Object context, String id, Object value) throws SystemException;

	/**
	 * Gets an attribute value.
	 *
	 * @param id the attribute id
	 * @return the value, or null if not set or unknown
	 * @throws SystemException on failure
	 */
	Object get(String id) throws SystemException;

	/**
	 * Gets an attribute value within a context.
	 *
	 * @param context the context the id is relative to, or null
	 * @param id the attribute id
	 * @return the value, or null if not set or unknown
	 * @throws SystemException on failure
	 */
	Object get(Object context, String id) throws SystemException;

	/**
	 * Sets the activity the user is working on.
	 *
	 * @param currentActivityId the activity id
	 * @throws SystemException if the activity is not in the workflow
	 */
	void setCurrentActivity(String currentActivityId) throws SystemException;

	/**
	 * Gets the activity the user is working on.
	 *
	 * @return the activity id, or null if none is set yet
	 * @throws SystemException on failure
	 */
	String getCurrentActivity() throws SystemException;

	/**
	 * Gets the activity that was current before the current one.
	 *
	 * @return the activity id, or null if none
	 * @throws SystemException on failure
	 */
	String getPreviousActivity() throws SystemException;

	/**
	 * Commits the workflow models.
	 *
	 * @param fb receives the progress of the commit
	 * @throws CommitFailedException if a model could not be committed
	 */
	void commit(IStatusFeedback fb) throws CommitFailedException;

	/**
	 * Aborts a running commit before its next model.
	 */
	void abort();
}

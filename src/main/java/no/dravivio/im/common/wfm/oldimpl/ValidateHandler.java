package no.dravivio.im.common.wfm.oldimpl;

/**
 * Validates activities of a workflow: it is registered for activity ids and reads the workflow
 * model.
 */
public interface ValidateHandler {

	/**
	 * Registers the handler for an activity.
	 *
	 * @param actId the activity id
	 */
	void add(String actId);

	/**
	 * Checks if the handler validates an activity.
	 *
	 * @param actId the activity id
	 * @return true, if the handler is registered for the activity
	 */
	boolean accept(String actId);

	/**
	 * Sets the workflow model the handler reads.
	 *
	 * @param model the model
	 */
	void setModel(WFModel model);
}

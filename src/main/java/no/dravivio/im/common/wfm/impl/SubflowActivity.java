package no.dravivio.im.common.wfm.impl;

/**
 * An activity that stands for a subflow: another workflow, run by its own engine, whose
 * activities take the place of this activity on the workflow path.
 */
public class SubflowActivity extends AbstractActivity {

	/**
	 * A fixed id keeps serialized activities readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -5260735519627427413L;

	/** The id of the subflow's workflow. */
	private String workflowId;

	/**
	 * Creates a subflow activity.
	 *
	 * @param id the activity id
	 * @param name the activity name
	 * @param workflowId the id of the subflow's workflow, by which the engine factory creates its
	 *          engine
	 */
	public SubflowActivity(String id, String name, String workflowId) {
		super(id, name);
		// The workflow id is stored as given and is not checked.
		this.workflowId = workflowId;
	}

	/**
	 * Gets the id of the subflow's workflow.
	 *
	 * @return the workflow id
	 */
	public String getWorkflowId() {
		return workflowId;
	}

	/**
	 * @return true
	 */
	public boolean isSubflowActivity() {
		// Always true, so code walking the path can tell this activity from one it runs itself.
		return true;
	}
}

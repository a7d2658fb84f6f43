package no.dravivio.im.common.wfm.impl;

/**
 * The activity used for a workflow definition activity that names no activity class of its own.
 */
public class GenericActivity extends AbstractActivity {

	private static final long serialVersionUID = 6126364395385218853L;

	/**
	 * Creates a generic activity.
	 *
	 * @param id the activity id
	 * @param name the activity name
	 */
	public GenericActivity(String id, String name) {
		// This class adds nothing. Its initial and dynamic attributes stay null, and without a
		// strategy it keeps its state.
		super(id, name);
	}
}

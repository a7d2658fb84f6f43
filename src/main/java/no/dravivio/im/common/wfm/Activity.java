package no.dravivio.im.common.wfm;

import java.io.Serializable;

/**
 * A step in a workflow, as seen by the users of a workflow engine.
 * The state is one of "DISABLED", "ENABLED", "OK", "OK_COMMITTED" and "ERROR".
 * Activities are handed to remote workflow listeners, so they are serializable.
 */
public interface Activity extends Serializable {

	/**
	 * Gets the activity id.
	 *
	 * @return the activity id
	 */
	String getId();

	/**
	 * Gets the activity name.
	 *
	 * @return the activity name
	 */
	String getName();

	/**
	 * Gets the activity state.
	 *
	 * @return the activity state
	 */
	String getState();

	/**
	 * Sets the activity state.
	 *
	 * @param state the new state
	 */
	void setState(String state);
}

package no.dravivio.im.common.wfm;

import java.util.List;

/**
 * Listener that is told when an attribute value is set. A set listener may itself have set
 * listeners, which are told in turn.
 */
public interface SetListener extends ChangeListener {

	/**
	 * Handles that an attribute has been set.
	 *
	 * @param attId the id of the attribute that was set
	 * @param value the new value
	 */
	void handleSet(String attId, Object value);

	/**
	 * Gets the listeners that are told after this one.
	 *
	 * @return the set listeners, or null if there are none
	 */
	List getSetListeners();
}

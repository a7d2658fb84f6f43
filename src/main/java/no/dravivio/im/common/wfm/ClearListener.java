package no.dravivio.im.common.wfm;

import java.util.List;

/**
 * Listener that is told when an attribute is cleared. A clear listener may itself have clear
 * listeners, which are told in turn.
 */
public interface ClearListener extends ChangeListener {

	/**
	 * Handles that an attribute has been cleared.
	 *
	 * @param attId the id of the attribute that was cleared
	 */
	void handleClear(String attId);

	/**
	 * Gets the listeners that are told after this one.
	 *
	 * @return the clear listeners, or null if there are none
	 */
	List getClearListeners();
}

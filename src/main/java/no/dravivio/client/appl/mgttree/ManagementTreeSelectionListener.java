package no.dravivio.client.appl.mgttree;

import java.util.EventListener;

import no.dravivio.mgt.MOID;

/**
 * Told when the selection of a management tree has settled on a managed object.
 */
public interface ManagementTreeSelectionListener extends EventListener {

	/**
	 * @param moid the managed object selected
	 */
	void treeSelection(MOID moid);
}

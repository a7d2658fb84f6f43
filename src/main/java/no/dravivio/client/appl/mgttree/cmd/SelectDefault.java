/*
 * Resets the management tree panel to its default path, reaching the panel through the
 * ManagementTree view registered in the application context.
 */
package no.dravivio.client.appl.mgttree.cmd;

import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Set the default selection in the Management tree.
 * 
 * @AxxActionCategory mgttree
 */
public class SelectDefault extends AxxAction {
	private static final long serialVersionUID = 7463738994579317560L;

	/**
	 * Constructor.
	 */
	public SelectDefault() {
		super("SelectDefault", "$ManagementTree.SELECT_DEFAULT", "Select.gif",
				"$ManagementTree.SELECT_DEFAULT_MNEMONIC", null, ' ');
	}

	/**
	 * Select the default.
	 */
	@Override
	public AxxResult execute(AxxParam params) {
		ManagementTree view = (ManagementTree) appContext.get(ManagementTree.class);
		// The params argument is not read, and the action always returns OK.
		view.getManagementTreePanel().setDefaultPath();
		return OK;
	}
}

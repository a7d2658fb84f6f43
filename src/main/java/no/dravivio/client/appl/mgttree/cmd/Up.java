/*
 * Moves the management tree panel's selection to the parent node through goUp, taking the panel
 * from the application context. Parameters are ignored, and OK is always returned.
 */
package no.dravivio.client.appl.mgttree.cmd;

import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Select the parent tree node.
 * 
 * @AxxActionCategory mgttree
 */
public class Up extends AxxAction {
	private static final long serialVersionUID = 1682860614318507351L;

	/**
	 * Constructor.
	 */
	public Up() {
		super("Up", "$UP", "Up.gif", "$ManagementTree.UP_DESCR", null, ' ');
	}

	/**
	 * Select the parent tree item.
	 */
	@Override
	public AxxResult execute(AxxParam params) {
		ManagementTreePanel panel = (ManagementTreePanel) appContext.get(ManagementTreePanel.class);
		panel.goUp();
		return OK;
	}
}

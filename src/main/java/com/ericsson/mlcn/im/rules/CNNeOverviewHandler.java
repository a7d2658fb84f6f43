/*
 * Runs once when the form handler installs: it builds a command that opens the current node's NE
 * overview and executes it only for ML6651 nodes.
 */
package com.ericsson.mlcn.im.rules;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.mgt.MOID;

public class CNNeOverviewHandler implements IFormHandler {

	@Override
	public void installHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		MOID ne = MLNEUtil.getMoid();
		// The form's context name becomes the viewer label, and the node's resource id goes into
		// an escaped MOID under eqroot.
		String mlc6651URL = "Viewer.Open(viewerLabel:'"
				+ form.getApplicationContext().getName()
				+ "',address:'%env.mlcn.mlleafnode_ne_overview%"
				+ "?moid=\\'MOID[com.ericsson.mlcn.im.MLCN,eqroot,"
				+ ne.getResourceId().toString() + "]\\'')";

		// Only ML6651 nodes open the NE overview viewer
		if (MLNEUtil.isType(new MLNE.NodeType[]{MLNE.NodeType.ML6651})) {
			// Runs with the global application context, not the appContext argument.
			CommandManager.getInstance().execute(mlc6651URL,
					ApplicationManager.getInstance().getContext());
		}
	}

	/**
	 * Install keeps no state, so there is nothing to undo.
	 */
	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

	}

}

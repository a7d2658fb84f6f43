/*
 * Selects all content by delegating to the ISelectOperations implementation registered in the
 * application context.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.ISelectOperations;
import no.dravivio.client.lang.CommonConstants;

/**
 * Implements command select all. Plugin methods used:
 * <i>ISelectOperations.selectAll()</i>
 */
public class SelectAllAction extends AxxAction implements CommonConstants {

	public SelectAllAction() {
		super("SelectAll", "$SELECT_ALL", null, "$SELECT_ALL_DESCR",
				"control A", "$SELECT_ALL_MNEMONIC");
	}

	public AxxResult execute(AxxParam p) {
		// The implementation is looked up by its interface class and used without a null check.
		ISelectOperations c = (ISelectOperations) appContext
				.get(ISelectOperations.class);
		c.selectAll();
		return OK;
	}
}

package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;

/**
 * Based on product capabilities decides to disable or not attribute id field in SlotStatusTable form.
 * 
 */
public class SlotStatusTableHandler implements IFormHandler {

	/**
	 * Uses instance of MLNEUtil to decide based on product capabilities decides to disable or not attribute id field in SlotStatusTable attribute group.
	 */
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {

		// A capability value of exactly 1 hides the Id column. Any other value, including a failed
		// lookup, leaves the column visible.
		int slotCapacityVisSupp = MLNEUtil.getCapability("SlotCapacityVisSupp", MLNEUtil.getSnmpResource());

		if (slotCapacityVisSupp == 1) {
			AxxFormModel model = form.getModel();
			AxxFormNode table = model.getNode("SlotStatusTable");
			table.setProperty("exclude", "Id");
		}
	}

	/**
	 * Currently nothing done
	 * 
	 * @param appContext
	 * @param form
	 * 
	 * @see no.dravivio.client.gui.forms.IFormHandler#uninstallHandler(no.dravivio.client.gui.ApplicationContext, no.dravivio.client.gui.forms.AxxFormContainer)
	 */
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

	}

}

/*
 * Validates the Ethernet queue form before saving by checking each row of the TrafficClass table
 * in the first EplConfigureQoS attribute list. Packet aging time must be 0-100, and the number of
 * 64k segments must be 1-128. The inherited validation runs only after all rows pass.
 */
package com.ericsson.mlne.im.fa.ethernet.callback;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class EthernetQueuesConfigureCallback extends FormSaveCallback {

	private static final String ATTR_TRAFFICCLASS = "TrafficClass";
	
	@Override
	public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
		Attribute attribute;

		for (MoAttributeList attributeList : list) {
			if(attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS")){
				attribute = attributeList.getAttribute("TrafficClass");
				// A missing or non-table TrafficClass attribute fails validation without a dialog,
				// as does having no EplConfigureQoS list at all.
				if(attribute != null && attribute.getValue() != null && attribute.getValue() instanceof AxxMBTableModel) {
					AxxMBTableModel trafficClass = (AxxMBTableModel)attribute.getValue();
					Map[] rows = trafficClass.getRows();
					Integer aging = null;
					Integer queue = null;
					for(Map<?,?> row : rows) {
						aging = (Integer)row.get("PacketAgingTime");
						if(aging < 0 || aging > 100) {
							ShowError(appContext, "Aging must be in the interval 0-100");
							return false;
						}
						queue = (Integer)row.get("NrOf64kSegments");
						// Zero is rejected for the queue size, although aging accepts it; for
						// example, a queue of 0 fails and a queue of 128 passes.
						if(queue <= 0 || queue > 128) {
							ShowError(appContext, "Queue Size must be in the interval 1-128");
							return false;
						}
					}
					// The inherited check comes last, so its result matters only when every row is
					// in range.
					if(!super.validate(appContext,list))
						return false;
						
					return true;
				}
				return false;	
			}
		}

		return false;
	}

	private void ShowError(final ApplicationContext appContext, final String inString) {
		TranslationManager tm = TranslationManager.getInstance();
		appContext.showErrorDialog(tm.getString("Ethernet - Configure Queues"), tm.getString(inString));
	}
}

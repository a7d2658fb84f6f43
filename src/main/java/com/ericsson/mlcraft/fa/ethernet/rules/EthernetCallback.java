/*
 * Before a save, warns when the number of traffic-class queues is about to change. If the first
 * attribute list marks the count as writable, its NumOfTrQueues is compared with the value read
 * from the management service for the same object. The save then goes on to the superclass check
 * unless the user cancels or the read fails.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class EthernetCallback extends FormSaveCallback {

	private static Logger log = Logger.getLogger();

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		if ((Boolean) list[0].getAttribute("NumberOfTrafficClassQueuesWritable").getValue()) {
			AxxInteger numQueues = (AxxInteger) list[0].getAttribute("NumOfTrQueues").getValue();
			try {
				AxxInteger queuesCurrent = (AxxInteger) MgtUtil.getInstance().getMgtService().getAttribute(list[0].getMOID(), "NumOfTrQueues");
				if (!queuesCurrent.equals(numQueues)) {
					int res = appContext.showWarningDialog("$ETHERNET.TRAFFIC_CLASS_WARNING_MESSAGE", "$ETHERNET.TRAFFIC_CLASS_WARNING_HEADER", JOptionPane.OK_CANCEL_OPTION);
					// Only Cancel stops the save; OK or any other dialog result lets it continue.
					if (res == JOptionPane.CANCEL_OPTION) {
						return false;
					}
				}
			} catch (MBeanException e) {
				log.error(e);
				return false;
			} catch (OperationException e) {
				log.error(e);
				return false;
			}
		}
		if (!super.validate(appContext, list)) {
			return false;
		}
		return true;
	}

}

package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MoAttributeList;

/**
 * The class responsible for showing a warning to the user on the form save
 * action in the QosUserDefinedPriorityMapping form.
 */
public class EthernetSwitchUserDefPrioMappingCallback extends FormSaveCallback {
	/**
	 * Shows the warning to the user about changed value of the Active TC Queues.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] list) {
		TranslationManager tm = TranslationManager.getInstance();
		// The inner getString translates the key, and the outer call then translates that result
		// again.
		int res = appContext
				.showWarningDialog(
						tm.getString(tm
								.getString("$ETHERNET.QOS_ETHERNET_SWITCH_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),
						tm.getString("$ETHERNET.ETHERNET_SWITCH_QOS_USER_DEFINED_PRIORITY_MAPPING"),
						JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the dialog, cancels the save before the
		// superclass validation runs.
		if (res != JOptionPane.YES_OPTION)
			return false;

		if (!super.validate(appContext, list))
			return false;
		return true;
	}
}

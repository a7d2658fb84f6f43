/*
 * Checks an EPL user-defined priority mapping form before saving. The TrafficClassMapping table
 * must have rows, each Integer TrafficClass must lie in 0 to 7, and the user must confirm a
 * warning. Only then does the parent FormSaveCallback check run.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MoAttributeList;

//CHECKSTYLE:OFF
public class EplUserDefinedPriorityCallback extends FormSaveCallback {

	/**
	 * Returns true only when every step passes; the first failing check shows its dialog, if any,
	 * and ends the call with false.
	 */
	@Override
	public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {

		// Only the first attribute list is checked.
		final AxxMBTableModel mappingTable = (AxxMBTableModel) list[0].getAttribute("TrafficClassMapping").getValue();
		final Map<?,?>[] rows = mappingTable.getRows();

		if (rows.length < 1) {
			final TranslationManager tm = TranslationManager.getInstance();
			appContext.showErrorDialog(tm.getString("Cannot save an empty table, please reload the page."));
			return false;
		}

		for (int i = 0; i < rows.length; i++) {
			final Map<?,?> row = rows[i];
			
			final Object obj = row.get("TrafficClass");
			// Only Integer values are range-checked; a missing TrafficClass makes getClass()
			// throw.
			if (obj.getClass().equals(Integer.class)) {
				final int val = ((Integer) obj).intValue();
				// For example, a TrafficClass of 8 or -1 stops the save with an error, while 0 or
				// 7 passes.
				if (val < 0 || val > 7) {
					final TranslationManager tm = TranslationManager.getInstance();
					appContext.showErrorDialog(tm.getString("Traffic Class must be in interval 0-7"));
					return false;
				}
			}
		}

		// save action shows a warning dialog first
		final TranslationManager tm = TranslationManager.getInstance();
		final int res = appContext.showWarningDialog(tm.getString(tm
				.getString("$ETHERNET.QOS_EPL_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),
				tm.getString("$ETHERNET.EPL_QOS_USER_DEFINED_PRIORITY_MAPPING"), ApplicationContext.TYPE_YES_NO);
		// Any answer other than the first button cancels the save.
		if (res != 0) {
			return false;
		}

		// The parent check runs last, so it is reached only after the user has confirmed the
		// warning.
		if(!super.validate(appContext, list)){
			return false;
		}
		return true;
	}

}

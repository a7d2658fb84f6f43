/*
 * Checks, before an IMA group table is saved, whether any deleted row still carries ATM cross
 * connections. validate takes the table model from the ImaGroupTable attribute of the first
 * attribute list and passes its deleted-rows map to checkXc. For each deleted row, checkXc reads
 * the VCC and VPC counts of the matching ATM interface and, if any exist, shows a yes/no warning.
 * A ConcurrentModificationException during that walk reruns it once from the start; any other
 * exception, or a second one, is logged and the method returns false.
 */
package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class AllImaGroupCallback extends FormSaveCallback {
	private static TranslationManager tm = TranslationManager.getInstance();

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] attrList) {
		try {
			AxxMBTableModel table = (AxxMBTableModel) attrList[0].getAttribute("ImaGroupTable").getValue();

			Map deleteRows = table.getDeletedRows(); // <Long index, Map row>

			try {
				checkXc(appContext, table, deleteRows);
			} catch (ConcurrentModificationException cme) {
				checkXc(appContext, table, deleteRows);
			}
			// True only when rows are still marked deleted after the check, read afresh from the
			// table.
			return !table.getDeletedRows().isEmpty();
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			Logger.getLogger().error("Saving failed. Can't do ATM cross connection check", e);
		}
		return false;
	}

	private void checkXc(ApplicationContext appContext, AxxMBTableModel table, Map deleteRows) throws Exception {
		for (Iterator e = deleteRows.values().iterator(); e.hasNext();) {
			Map row = (Map) e.next();
			MOID moid = (MOID) row.get("Id");

			// Kept apart because moid is rewritten below, and the warning names the interface by
			// the row's original id.
			MOID atmMoid = (MOID) row.get("Id");
			Integer atmIndex = (Integer) MgtUtil.getInstance().getAttribute(moid, "AtmIndex");

			// Replace the port nb in the Atm moid with the atm index
			moid = MOID.createMOID(moid.toString().replaceFirst(":\\d+", ":" + atmIndex));

			// Search for xc in the atmports
			Integer vccs = (Integer) MgtUtil.getInstance().getAttribute(moid, "AtmInterfaceConfVccs");
			Integer vpcs = (Integer) MgtUtil.getInstance().getAttribute(moid, "AtmInterfaceConfVpcs");

			// Found an XC
			if (vccs.intValue() + vpcs.intValue() > 0) {
				int yesno = appContext.showWarningDialog(tm.getFormattedString(
						"$IImaLang.CROSS_CONNECTION_WARNING", new Object[] { MgtUtil.getInstance().getAttribute(atmMoid, "IfName") }),
						ApplicationContext.TYPE_YES_NO);

				if (yesno == 1) {
					table.clearAllDataOverhead(row);
				}
			}
		}
	}
}

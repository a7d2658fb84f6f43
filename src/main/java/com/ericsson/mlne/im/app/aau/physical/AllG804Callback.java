/*
 * Validates a form save that deletes G804 devices, warning about rows whose ATM interface is a
 * cross-connect member. validate walks the table's deleted rows, asks the user about each such
 * row, and clears the row when the answer is 1. It then reports whether any deleted rows remain.
 */
package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.ConcurrentModificationException;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class AllG804Callback extends FormSaveCallback {

    private static TranslationManager tm = TranslationManager.getInstance();

    @Override
    public boolean validate(ApplicationContext context, MoAttributeList[] list) {

        try {
            // Any failure, including a missing attribute or a wrong cast, is logged and makes
            // validate return false.
            final AxxMBTableModel table = (AxxMBTableModel) (list[0].getAttribute("G804Devices")).getValue();
            final Map<?, ?> deleteRows = table.getDeletedRows();

            try {
                // If the deleted-row map changes during the walk, the check runs once more from
                // the start; a second ConcurrentModificationException goes to the outer handler.
                checkXc(context, table, deleteRows);
            } catch (ConcurrentModificationException cme) {
                checkXc(context, table, deleteRows);
            }

            // Reads the deleted rows again after the check and returns true only when at least one
            // remains.
            return !table.getDeletedRows().isEmpty();

        } catch (Exception ex) {
            Logger.getLogger().warn(ex);
            Logger.getLogger().error("Saving failed. Can't do ATM cross connection check", ex);
            return false;
        }
    }

    private void checkXc(ApplicationContext context, final AxxMBTableModel table, final Map<?, ?> deleteRows) throws Exception {
        for (Object deleteRow : deleteRows.values()) {
            Map<?, ?> row = (Map<?, ?>) deleteRow;
            final MOID moid = (MOID) row.get("Id");
            // The row's Id MOID leads to its ATM interface through AtmIndex; a null
            // MemberOfCrossConnect fails on unboxing.
            final MOID atmMoid = (MOID) MgtUtil.getInstance().getAttribute(moid, "AtmIndex");
            final Boolean isCrossConnect = (Boolean) MgtUtil.getInstance().getAttribute(atmMoid, "MemberOfCrossConnect");

            if (isCrossConnect) {
                int yesno = context.showWarningDialog(tm.getFormattedString(
                        "$IImaLang.CROSS_CONNECTION_WARNING", new Object[] {MgtUtil.getInstance().getAttribute(atmMoid, "Moi")}), ApplicationContext.TYPE_YES_NO);

                if (yesno == 1) {
                    table.clearAllDataOverhead(row);
                }
            }
        }
    }
}

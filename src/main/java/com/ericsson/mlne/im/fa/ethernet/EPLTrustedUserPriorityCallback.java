/*
 * Checks a user priority mapping table before a form save. Each row's NetworkPriority must lie in
 * 0 to 7. The first row outside that range shows an error naming that row's UserPriority and
 * refuses the save. Only when every row passes does the base save validation decide the result.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MoAttributeList;

/**
 * User priority mapping entry callback. Checks for valid priority value.
 */
public class EPLTrustedUserPriorityCallback extends FormSaveCallback {
    private final String ERROR_MSG = "$ETHERNET.EPL_TRUSTED_PRIO_MAPPING_ERROR_MSG";
    private final String ATTR_PRIORITY_MAPPING = "PriorityMapping";

    @Override
    public boolean validate(final ApplicationContext appContext,
            final MoAttributeList[] list) {
        // Only the first attribute list is read, and the table must be stored there under
        // PriorityMapping.
        final AxxMBTableModel tablevalue = (AxxMBTableModel) list[0].getAttribute(
                ATTR_PRIORITY_MAPPING).getValue();
        final Map<String, Integer>[] values = tablevalue.getRows();

        int nwValue = 0;
        for (int i = 0; i < values.length; i++) {
            nwValue = values[i].get("NetworkPriority").intValue();
            // For example, a NetworkPriority of 8 stops the loop at that row, so later rows are
            // not checked.
            if ((nwValue > 7) || (nwValue < 0)) {
                appContext.showErrorDialog(TranslationManager.getInstance()
                        .getFormattedString(ERROR_MSG,
                                new Object[] { new Integer(values[i].get("UserPriority").intValue()) }));
                return false;
            }
        }
        if (!super.validate(appContext, list)) {
            return false;
        }
        return true;
    }
}

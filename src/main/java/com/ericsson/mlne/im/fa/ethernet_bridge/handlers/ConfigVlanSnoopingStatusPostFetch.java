package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormPostFetch;

/**
 * Class for IFormPostFetch. It restores the row selection after data has been
 * fetched.
 */
public class ConfigVlanSnoopingStatusPostFetch implements IFormPostFetch {

    /**
     * When created, restore rows selection.
     */
    public void postFetch(AxxFormModel model, ApplicationContext appCtx) {

        // With no SELECTED_ROW_ID in the context, the previous selection is left alone. The stored
        // id is split on "_" into the Protocol, VlanId and VlanInnerTag key columns, so it must
        // carry those three parts in that order.
        Object valueObj = appCtx.get("SELECTED_ROW_ID");
        if (valueObj != null) {
            UIUtils.restoreRowSelection("VlanSnoopingStatusTable",
                    valueObj.toString(), "_", "Protocol", "VlanId", "VlanInnerTag");
        }

    }
}

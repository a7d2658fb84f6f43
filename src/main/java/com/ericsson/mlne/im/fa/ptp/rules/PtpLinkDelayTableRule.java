/*
 * Disables the link delay table and shows the profile notice when the node's PTP profile, read
 * over SNMP, is 0; it acts only for an AxxMBTableModel callback and returns null in every case.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PtpLinkDelayTableRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String OID_PTP_PROFILE = SnmpUtil.lookupOIDviaName("com.ericsson.mlne.im.fa.ptp.PTP", "Profile");

    /**
     * Same id as in PtpInterfaceTableRule, so both rules make the same named form node visible.
     */
    private static final String ID_READONLY_MSG_PROFILE = "PtpInterfaceReadOnlyMsgProfile";

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "Name" };
    }

    @Override
    public String getDestinationAttributeName() {

        return "TsuAdminStatus";
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (!(callback instanceof AxxMBTableModel)) {
            return null;
        }

        // The reply is cast and unboxed, so a null reply throws NullPointerException.
        int profile = (Integer) (getAdapter().getAttribute(OID_PTP_PROFILE, null));
        if (profile == 0) { // Device's profile is Disabled
            // (1)Disable the table
            UIUtils.getFormNodeByName("LinkDelayTable").setProperty("enabled", false);
            // show the tip
            UIUtils.setFormNodesVisibility(true, ID_READONLY_MSG_PROFILE);

            return null;
        }

        // Any other profile leaves the table as the form set it.
        return null;
    }

    private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }

}

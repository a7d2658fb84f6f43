/*
 * Locks parts of the PTP interface table form according to the node's PTP settings read over SNMP.
 * evaluate acts only when called from a PtpInterfaceTableModel. With profile 0 it disables the
 * table and the restart button and shows the profile notice. Otherwise, with device type 2, it
 * disables the TsuAdminStatus column and shows the device-type notice; it returns null in every
 * case.
 */
package com.ericsson.mlne.im.fa.ptp.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ptp.PtpInterfaceTableModel;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PtpInterfaceTableRule extends EnhancedAbstractDefaultRule implements IMC {

    /**
     * OIDs are resolved once, at class load, from the PTP MO's attribute names.
     */
    private static final String OID_PTP_PROFILE = SnmpUtil.lookupOIDviaName("com.ericsson.mlne.im.fa.ptp.PTP", "Profile");

    private static final String OID_PTP_DEVICETYPE = SnmpUtil.lookupOIDviaName("com.ericsson.mlne.im.fa.ptp.PTP", "DeviceType");

    private static final String ID_READONLY_MSG_PROFILE = "PtpInterfaceReadOnlyMsgProfile";

    private static final String ID_READONLY_MSG_DEVICETYPE = "PtpInterfaceReadOnlyMsgDeviceType";

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "Name" };
    }

    @Override
    public String getDestinationAttributeName() {

        return "TsuAdminStatus";
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (!(callback instanceof PtpInterfaceTableModel)) {
            return null;
        }

        // The reply is cast to Integer and unboxed, so a null reply throws NullPointerException
        // here.
        int profile = (Integer) (getAdapter().getAttribute(OID_PTP_PROFILE, null));
        if (profile == 0) { // Device's profile is Disabled
            // (1)Disable the table
            UIUtils.getFormNodeByName("PtpInterfaceTable").setProperty("enabled", false);
            // (2)disable the Restart button
            UIUtils.getFormNodeByName("BtnPTPInterfaceRestart").setProperty("enabled", false);
            // (3)show the tip
            UIUtils.setFormNodesVisibility(true, ID_READONLY_MSG_PROFILE);

            // Returning here skips the device-type check, so the two notices are never shown by
            // the same call.
            return null;
        }

        int deviceType = (Integer) (getAdapter().getAttribute(OID_PTP_DEVICETYPE, null));
        // Other device types change nothing; the column stays as the form set it.
        if (deviceType == 2) {// device type is 'BoundaryClock'
            UIUtils.disableColumnInTable("PtpInterfaceTable", getDestinationAttributeName());
            // show the tip
            UIUtils.setFormNodesVisibility(true, ID_READONLY_MSG_DEVICETYPE);

        }

        return null;
    }

    /**
     * Looks up the adapter anew on each call instead of keeping it in a field.
     */
    private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }

}

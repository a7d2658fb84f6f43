/*
 * Shows or hides groups of the clock port status form once, when the form is installed, based on
 * values read through the SNMP adapter: the customer VLAN group for bridge mode 3, the boundary
 * clock group for device type 2, and the G82751 group for profile 3. Each value is fetched
 * separately through getAdapter, and uninstalling undoes nothing.
 */
package com.ericsson.mlne.im.fa.ptp.handler;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;

public class PtpClockPortStatusHandler implements IFormHandler, IMC {

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        AxxFormModel model = form.getModel();
        handleCustomerVlanGroup(model);
        handleBoundaryClockGroup(model);
        handleG82751Group(model);
    }

    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }

    private void handleCustomerVlanGroup(AxxFormModel model) {
        // Uses equality, so any bridge mode other than 3 sets visible to false rather than leaving
        // the form definition's value.
        int bridgeMode = (Integer) getAdapter().getAttribute("xfBridgeMode", null);
        model.getNode("PTP_CLOCK_CUSTOMER_VLAN").setProperty("visible", bridgeMode == 3);
    }

    private void handleBoundaryClockGroup(AxxFormModel model) {
        int deviceType = (Integer) getAdapter().getAttribute("xfPtpDeviceType", null);
        model.getNode("PTP_CLOCK_BOUNDARY_CLOCK").setProperty("visible", deviceType == 2);
        // Only one of the two port nodes is set visible here; the other keeps whatever visibility
        // the form definition gives it.
        if (MLNEUtil.isAutoSwPortAssignmentSupported()) {
            model.getNode("ConnectedInterface").setProperty("visible", true);
        } else {
            model.getNode("ConnectedBridgePort").setProperty("visible", true);
        }
    }

    private void handleG82751Group(AxxFormModel model) {
        int profile = (Integer) getAdapter().getAttribute("xfPtpProfile", null);
        model.getNode("PTP_CLOCK_G82751").setProperty("visible", profile == 3);
    }

    /**
     * Looks up the adapter from the shared SNMP resource on every call rather than caching it.
     */
    private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }
}

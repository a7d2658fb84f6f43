/*
 * Wizard page for the native Ethernet layer-1 connection task. It supplies the existing native
 * Ethernet connections and the reasons a new one cannot be made through the hooks it overrides
 * from AbstractTaskSelection. When the page is left, it stores the free radio links and records
 * whether the selection starts a new connection or reconfigures an existing one.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.WizardComponents.RadioLink;
import com.ericsson.client.appl.WizardComponents.RlIme;
import com.ericsson.client.appl.WizardComponents.WcUtilities;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "NE_TASK")
public class NeTaskSelectionPage extends AbstractTaskSelection {

    public NeTaskSelectionPage() {
        super("NE_TASK", "Native Ethernet WAN Interface Layer 1 Connection", tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_DESCRIPTION"));
    }

    @Override
    public void pageWillBecomeInvisible() {
        super.pageWillBecomeInvisible();

        set("AvailableRadioLinks", RadioLink.getUnassignedAndConfigured());

        // Nothing is set while no connection is selected, so SelectedTask keeps whatever value it
        // had before.
        if (selected != null) {
            // An unconfigured selection starts a new connection, so SelectedRLIME is cleared; a
            // configured one is passed on as SelectedNativeEth for reconfiguration.
            if (selected.getState() == AbstractDataComponent.ConfigState.UNCONFIGURED) {
            	set("SelectedTask", "NewNativeEth");
                set("SelectedRLIME", null);
            } else {
                set("SelectedTask", "ReconfigurationL1NativeEth");
                set("SelectedNativeEth", selected);
            }
        }
    }

    @Override
    List<Layer1Connection> getExistingConnections() {
        return Layer1Connection.getByType(NativeEthernetConnection.class);
    }

    @Override
    List<String> getTypeSpecificErrors() {
        List<String> errors = new LinkedList<String>();

        // The RL-IME error is raised only when native Ethernet connections are at least as many as
        // RL-IMEs and none of them is disconnected. For example, 2 connections, 2 RL-IMEs and all
        // connected gives the error, while one disconnected connection suppresses it.
        if (NativeEthernetConnection.getAll().size() >= RlIme.getAll().size()) {
            if(WcUtilities.filterDisconnectedInterfaceConnections(NativeEthernetConnection.getAll()).size() <= 0) {
        	errors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_RLIME_ERROR"));
            }
        }

        // Likewise, having no unassigned configured radio link is an error only if no disconnected
        // native Ethernet connection could be reused instead.
        if (RadioLink.getUnassignedAndConfigured().size() <= 0) {
            if(WcUtilities.filterDisconnectedInterfaceConnections(NativeEthernetConnection.getAll()).size() <= 0 )
            errors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_RL_ERROR"));
        }
        return errors;
    }
}

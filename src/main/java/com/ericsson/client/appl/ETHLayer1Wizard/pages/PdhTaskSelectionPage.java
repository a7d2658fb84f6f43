/*
 * Wizard page for the Ethernet over PDH layer-1 connection task, the PDH counterpart of the native
 * Ethernet page. It supplies the existing PDH connections and the PDH-IME shortage error to
 * AbstractTaskSelection. When the page is left, it records the available PDH-IMEs and whether the
 * selection is a new or a reconfigured PDH connection.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.WcUtilities;

import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.annotations.PluginData;

@PluginData(id = "PDH_TASK")
public class PdhTaskSelectionPage extends AbstractTaskSelection {

    public PdhTaskSelectionPage() {
        super("PDH_TASK", "Ethernet Over PDH WAN Interface Layer 1 Connection", tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_DESCRIPTION"));
    }

    /**
     * Returns the string for the same key that SelectEPLPage uses as its empty-list text.
     */
    protected String getNoModifieableString() {
        return tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_NO_EPL_TEXT");
    }

    @Override
    public void pageWillBecomeInvisible() {

        set("AvailablePdhImes", PdhIme.getAvailablePDH());
        // An unconfigured selection gives NewPDH and any other state gives ReconfigurationL1PDH;
        // with no selection, SelectedTask is left unchanged.
        if (selected != null) {
            String t = (selected.getState() == AbstractDataComponent.ConfigState.UNCONFIGURED) ?
                               "NewPDH" : "ReconfigurationL1PDH";
            set("SelectedTask", t);
        }

        super.pageWillBecomeInvisible();
    }

    @Override
    List<String> getTypeSpecificErrors() {
        List<String> errors = new LinkedList<String>();

        // Raises the error only when the connections are at least as many as the PDH-IMEs and no
        // disconnected connection is left to reuse. For example, 1 connection and 1 PDH-IME, both
        // connected, gives the error.
        if (EthernetOverPdhConnection.getAll().size() >= PdhIme.getAll().size()) {
            if(WcUtilities.filterDisconnectedInterfaceConnections(EthernetOverPdhConnection.getAll()).size() <= 0)
                errors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTPDH_PDHIME_ERROR"));
        }
        return errors;
    }

    @Override
    List<Layer1Connection> getExistingConnections() {
        return Layer1Connection.getByType(EthernetOverPdhConnection.class);
    }
}

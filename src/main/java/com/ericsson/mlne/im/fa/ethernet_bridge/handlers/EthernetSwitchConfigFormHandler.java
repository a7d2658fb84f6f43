package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;

/**
 * <p>
 * EthernetSwitchConfigFormHandler
 * </p>
 */
public class EthernetSwitchConfigFormHandler implements IFormHandler {


    /**
     * Constructor
     */
    public EthernetSwitchConfigFormHandler() {
    }

    /**
     * Show the ArpRetransmitTime field only when at least one
     * xfCesServerEntry row exists.
     * 
     * @param appContext
     *            application context.
     * @param form
     *            AxxFormContainer.
     */
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // The field is shown only when the CES server index table has at least one row. It is
        // never hidden here, so its default visibility must be hidden for this to have any effect.
        AxxFormModel formModel = form.getModel();
        SnmpResource snmpResource = (SnmpResource)SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = snmpResource.getAdapter();
        // Reads through the global SNMP resource, not through this form's MOID.
        if (snmpAdapter.getIndexTable("xfCesServerEntry", null).getRowCount() != 0) {
            formModel.getNode("ArpRetransmitTime").setProperty("visible", "true");
        }
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Nothing to do here
    }


}

/*
 * Form handler for LAN DCN forms. On install it delegates to an EthernetSwitchPortFormHandler, but
 * only when automatic switch port assignment is supported. On uninstall it acts only if the
 * desktop window address names the LAN DCN interface config form and an MLCraftFormViewer has
 * focus. It then rewrites that viewer's address so the query points at the MOID held by the DCN
 * context's OpenLanDcnViewAction.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.dcn.OpenLanDcnViewAction;
import com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPortFormHandler;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.mgt.MOID;

/**
 * This class is used by the forms framework. It will get actions that will try to refresh the form.
 */

public class LanDcnRefreshHandler implements IFormHandler {
    
    /**
     * Set only by installHandler when auto switch port assignment is supported; otherwise it stays
     * null.
     */
    private IFormHandler ethernetSwitchPortFormHandler;
    
    private static final String FORM_NAME_LAN_DCN_INTERFACE_CONF = "LanDcnInterfaceConfig.form";

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        
        if(EthernetUtil.isAutoSwPortAssignmentSupported()){
        ethernetSwitchPortFormHandler = new EthernetSwitchPortFormHandler();
        ethernetSwitchPortFormHandler.installHandler(appContext, form);
       }
        
    }
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

        if (appContext.getDesktopWindow().getAddress().toString().contains(FORM_NAME_LAN_DCN_INTERFACE_CONF)
                && Desktop.getInstance().getAppFocus() instanceof MLCraftFormViewer) {

            MLCraftFormViewer mfv = (MLCraftFormViewer) form.getApplicationContext().getDesktopWindow();
            OpenLanDcnViewAction action = (OpenLanDcnViewAction) ApplicationManager.getInstance()
                    .getApplicationContext("DCN").getAction(OpenLanDcnViewAction.class);
            MOID moid = action.getLanDcnMoid();
            // Without a MOID from the action the viewer address is left as it is.
            if (moid == null) {
                return;
            }
            String newMOID = moid.toString();

            Address address = mfv.getAddress();

            int start = address.getQuery().indexOf("MOID");
            int end = address.getQuery().indexOf("]");

            // The span from the first "MOID" up to and including the first "]" is replaced by the
            // new MOID text, e.g. "a=MOID[x]&b" becomes "a=" plus moid.toString() plus "&b";
            // String.replace changes every occurrence of that span.
            String newQuery = address.getQuery().replace(address.getQuery().substring(start, end + 1), newMOID);
            address.setAddress(new Address(address.getProtocol(), address.getPath(), newQuery, address.getAnchor())
                    .toString());
        }
    }
}

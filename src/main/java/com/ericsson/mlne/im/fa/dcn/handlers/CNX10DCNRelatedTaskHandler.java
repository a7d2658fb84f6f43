/*
 * Hides task links on a DCN form according to what the network element supports and what the user
 * may do. installHandler walks every node in the form model once and applies three independent
 * checks against the element's MOID: local-access configuration needs write access to the security
 * feature, CN210/CN510 elements keep only two OSPF task links, and the OSPFv3 status link needs
 * IPv6 support. Nodes are only hidden here, never shown, so visibility set elsewhere can only be
 * reduced.
 */
package com.ericsson.mlne.im.fa.dcn.handlers;

import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.Component;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class CNX10DCNRelatedTaskHandler implements IFormHandler {

    protected AxxFormModel model;
    protected AxxFormContainer form = null;
    /**
     * Matched against Class.toString(), which prefixes the class name with "class ", so only
     * components of exactly that class count as task links; subclasses do not match.
     */
    private final String PARAGRAPH_LINK = "class no.dravivio.client.gui.forms.elements.ParagraphLink";
    private final String OSPF_STATUS = "OSPF_STATUS";
    private final String OSPF_CONFIGURE = "Configure OSPF Areas";
    private final String OSPFV3_STATUS = "OSPFV3_STATUS";

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        this.model = form.getModel();
        AxxFormNode[] nodes = model.getAllNodes();
        // The form's object is resolved to its network element once; every check below queries
        // that element.
        MOID neMoid = MgtUtil.getInstance().getNe(model.getMOID());
        for (AxxFormNode node : nodes) {
            hideOspfRelatedTasksForCn210AndCn510(node, form, neMoid);
            hideOspfv3RelatedTasksIfNeNotSupported(node, form, neMoid);
            hideConfigureLocalAccess(node, form, neMoid);
        }        
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    }
    
    private void hideConfigureLocalAccess(AxxFormNode node, AxxFormContainer form, MOID neMoid) {
        Component c = form.getComponent(node);
        // Hidden only when the user lacks write access to SecurityFeature on this element; the
        // null-id guard skips nodes without an id.
        if (node.getId() != null && node.getId().equals("ConfigureLocalAccess") && !UserRoleUtil.hasWriteAccess(neMoid, "SecurityFeature")) {
            c.setVisible(false);
        }
    }

    private void hideOspfRelatedTasksForCn210AndCn510(AxxFormNode node, AxxFormContainer form, MOID neMoid) {

        // For CN210 and CN510 only "Configure OSPF Areas" and the OSPF status
        // task stay visible; other task links are hidden
        Component c = form.getComponent(node);
        if (MMUUtil.isCN210_510(neMoid) && 
                node.getId() != null && 
                !node.getId().equals(OSPF_CONFIGURE) && 
                !node.getId().equals(OSPF_STATUS) && 
                c != null && c.getClass().toString().equals(PARAGRAPH_LINK)) {
            c.setVisible(false);
        }
    }

    private void hideOspfv3RelatedTasksIfNeNotSupported(AxxFormNode node, AxxFormContainer form, MOID neMoid) {

        // Starts false, so a failed attribute read hides the OSPFv3 status link.
        boolean isIPv6Supported = false;
        try {
            // Queried once per node. A null result fails on unboxing inside the try, so it is
            // logged and treated as unsupported like any other exception.
            isIPv6Supported = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsIPv6Supported");
        } catch (Exception e) {
            Logger.getLogger().error("Failed to get IsIPv6Supported.", e);
        }

        if (!isIPv6Supported) {
            Component c = form.getComponent(node);
            if (node.getId() != null && node.getId().equals(OSPFV3_STATUS) && 
                    c != null && c.getClass().toString().equals(PARAGRAPH_LINK)) {
                c.setVisible(false);
            }
        }
    }
}

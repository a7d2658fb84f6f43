/*
 * Hides the ACMS15MinSet, ACMS24hSet and ACMS15MinReset nodes of a form when it is installed. It
 * finds the MMU parent of the form's object through RelationSearchUtil and asks the management
 * service for the object's class. Only an object under a carrier MMU that is neither an RLP_IF nor
 * a BondingIF keeps the three nodes visible.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.handlers;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class ACMSHandler implements IFormHandler {

    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        AxxFormModel formModel = form.getModel();
        MOID moidOnForm = formModel.getMOID();

        MOID mmuMoid = RelationSearchUtil.getParent(moidOnForm, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);

        // Any one of the three tests is enough to hide the nodes: a non-carrier MMU, an RLP_IF
        // object or a BondingIF object.
        if (!RelationSearchUtil.isCarrierMMU(mmuMoid) || MgtUtil.getInstance().getMgtService().isInstanceOf(moidOnForm, "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF") || MgtUtil.getInstance().getMgtService().isInstanceOf(moidOnForm, "com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF")) {
            String[] attributes = { "ACMS15MinSet", "ACMS24hSet", "ACMS15MinReset" };
            changeNodesStatus(formModel, attributes, "visible", false);
        }

    }

    /**
     * Does nothing, so nodes hidden by installHandler stay hidden on this form.
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }

    /**
     * Sets one property to the same value on each named node. Names with no node in the model are
     * skipped, so an attribute a form lacks causes no error.
     */
    public void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value) {
        for (String attr : attributes) {
            // Make some changes on the model
            AxxFormNode node = formModel.getNode(attr);
            if (node != null) {
                node.setProperty(property, value);
            }
        }
    }
}

/*
 * Sets up the control and protection form of a radio link termination and keeps it updated.
 * installHandler reads whether the far end is in contact and shows or hides the far-end groups. It
 * enables ProtectionMode nodes in the equipment groups whose side supports manual switching. It
 * then starts a ControlProtectionPoller thread that copies protection and equipment attributes
 * into form nodes every 7 seconds. Far-end MOIDs are resolved through RadioLinkModelStructure, and
 * when the far end is not in contact they stay null so far-end updates are skipped.
 * uninstallHandler stops the poller by clearing its run flag.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

/**
 * Handler is responsible to add far end informations to the Control and Protection
 * radiolink-terminal tab.
 */
public class ControlProtectionHandler implements IFormHandler {

    /**
     * Visibility of this node is read as the sign that a near-end manual switch is in progress.
     */
    private static final String EQP_MANUAL_SWITCH_PROGRESS_GROUP_NEAREND = "ProgressGroup";

    /**
     * Far-end counterpart of the progress group, checked the same way.
     */
    private static final String EQP_MANUAL_SWITCH_PROGRESS_GROUP_FAREND = "FarEndProgressGroup";

    /**
     * Set first in installHandler and read by every other method and by the poller, so nothing may
     * run before installHandler.
     */
    private AxxFormModel formModel = null;
    /**
     * At most one poller exists; a new one is started only while this is null.
     */
    private ControlProtectionPoller controlProtectionPoller;

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        // Must precede the following calls, which all read formModel.
        this.formModel = form.getModel();
        boolean isFarEndInContact = getIsFarEndInContact(formModel.getMOID());
        setFarEnd(isFarEndInContact);
        setEqpSwitchModeAttributeState();
        // The contact flag decides whether far-end MOIDs are resolved for polling.
        startControlProtectionPoller(isFarEndInContact);
    }

    /**
     * Shutdown only clears the flag, so the thread ends after its current sleep without running
     * another update. Nulling the field lets a later install start a fresh poller.
     */
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
        if (controlProtectionPoller != null)
            controlProtectionPoller.shutdown();
        controlProtectionPoller = null;
    }


    private void startControlProtectionPoller(boolean isFarEndInContact) {
        MOID rltMoid = formModel.getMOID();
        MOID farEndRLTMOID = null;
        // Without contact farEndRLTMOID stays null, both far-end lookups below return null, and
        // the poller skips the far end.
        if (isFarEndInContact)
            farEndRLTMOID = getFarEndRltMoid(rltMoid);
        
        try {
            if (controlProtectionPoller == null) {
                // Unboxing a null attribute throws NullPointerException. That exception, like any
                // other read failure, lands in the catch below, and no poller is started.
                boolean isRadioLinkProtectionSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid, "RadioLinkProtectionSupported");
                boolean isEquipmentProtectionSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid, "EquipmentProtectionSupported");
                MOID protMoidNe = getProtectionModeMoid(rltMoid);
                MOID protMoidFe = getProtectionModeMoid(farEndRLTMOID);
                MOID eqpMoidNe = getEqpMoid(rltMoid);
                MOID eqpMoidFe = getEqpMoid(farEndRLTMOID);
                
                controlProtectionPoller = new ControlProtectionPoller(isRadioLinkProtectionSupported, isEquipmentProtectionSupported, protMoidNe, protMoidFe, eqpMoidNe, eqpMoidFe);
                controlProtectionPoller.start();
            }
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
    }

    /**
     * Follows the ProtectionMode reference to its MOID. It returns null for a null input, a null
     * reference, or a read error, which is logged.
     */
    private MOID getProtectionModeMoid(MOID rltMoid) {
        MOID protectionModeMoid = null;
        if (rltMoid != null) {
            try {
                AttRef protModeRef = (AttRef) MgtUtil.getInstance().getAttribute(rltMoid, "ProtectionMode");
                protectionModeMoid = protModeRef != null ? protModeRef.getMoid() : null;
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }
        }
        return protectionModeMoid;
    }

    /**
     * Same as getProtectionModeMoid but follows the EquipmentProtection reference.
     */
    private MOID getEqpMoid(MOID rltMoid) {
        MOID eqpMoid = null;
        if (rltMoid != null) {
            try {
                AttRef eqpRef = (AttRef) MgtUtil.getInstance().getAttribute(rltMoid, "EquipmentProtection");
                eqpMoid = eqpRef != null ? eqpRef.getMoid() : null;
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }
        }
        return eqpMoid;
    }
    
    /**
     * Looks the termination up by the index taken from the MOID. It returns null when the
     * termination or its far end is not found.
     */
    private MOID getFarEndRltMoid(MOID nearEndRltMoid) {
        MOID farEndRltMoid = null;
        IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Util.getIndex(nearEndRltMoid));
        if (rlt != null) {
            IRadioLinkTermNode farendRlt = rlt.getFarEnd();
            if (farendRlt != null)
                farEndRltMoid = farendRlt.getMOID();
        }
        return farEndRltMoid;
    }

    /**
     * Both flags default to false. If the near-end read throws, the far-end read is skipped as
     * well.
     */
    private void setEqpSwitchModeAttributeState() {
        boolean isNearEndEqpManualSwitchSupported = false;
        boolean isFarEndEqpManualSwitchSupported = false;
        MOID rltMOID = formModel.getMOID();
        MOID farEndRLTMOID = getFarEndRltMoid(rltMOID);
        try {
            isNearEndEqpManualSwitchSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMOID, "EqpManualSwitchSupported");
            if (farEndRLTMOID != null)
                isFarEndEqpManualSwitchSupported = (Boolean) MgtUtil.getInstance().getAttribute(farEndRLTMOID, "EqpManualSwitchSupported");
        } catch (Exception ex) {
        }
        if (isNearEndEqpManualSwitchSupported || isFarEndEqpManualSwitchSupported) {
            AxxFormNode[] ProtectionModeNodes = formModel.getNodes("ProtectionMode");
            for (int i = 0; i < ProtectionModeNodes.length; i++) {
                // The parent group id tells which side a ProtectionMode node belongs to. A node is
                // enabled only when that side supports manual switching.
                String groupName = ProtectionModeNodes[i].getParent().getId();
                if ((isNearEndEqpManualSwitchSupported && groupName.equals("EQPGroup"))
                        || (isFarEndEqpManualSwitchSupported && groupName.equals("FarEndEQPGroup")))
                    ProtectionModeNodes[i].setProperty("enabled", true);
            }
        }
    }

    /**
     * A read error or a null attribute is treated as not in contact.
     */
    private boolean getIsFarEndInContact(MOID rltMoid) {
        Boolean isFarEndInContact = null;
        try {
            isFarEndInContact = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid, "FarEndInContact");
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }
        if (isFarEndInContact != null)
            return isFarEndInContact;
        else
            return false;
    }

    /**
     * Shows or hides the far end groups on the form depending on whether the far end is in contact.
     *
     * @param isFarEndInContact
     */
    private void setFarEnd(boolean isFarEndInContact) {
        // Any exception, for example from a missing far-end termination or a null support flag,
        // stops the remaining steps silently. The visibility changes already made stay in place.
        MOID rltMOID = formModel.getMOID();
        try {
            if (isFarEndInContact) {
                // visible farend group
                formModel.getNode("FarEndGroup").setProperty("visible", true);
                formModel.getNode("FarEndNotConnectGroup").setProperty("visible", false);

                // Resolves the far-end termination through the model rather than through
                // getFarEndRltMoid.
                MOID farEndRLTMOID = RadioLinkModelStructure.getInstance().getRLT(Util.getIndex(rltMOID))
                        .getFarEnd().getMOID();
                boolean isRadioLinkProtectionSupported = (Boolean) MgtUtil.getInstance().getAttribute(farEndRLTMOID, "RadioLinkProtectionSupported");
                boolean isEquipmentProtectionSupported = (Boolean) MgtUtil.getInstance().getAttribute(farEndRLTMOID, "EquipmentProtectionSupported");
                boolean isFarEndEqpManualSwitchSupported = (Boolean) MgtUtil.getInstance().getAttribute(farEndRLTMOID, "EqpManualSwitchSupported");

                // visible manual switch command
                formModel.getNode("FarEndEqpManualSwitchCommand").setProperty("visible",
                        isFarEndEqpManualSwitchSupported);

                // visible farend rlp
                formModel.getNode("FarEndRLPGroup").setProperty("visible",
                        isRadioLinkProtectionSupported);
                // Each far-end group is shown only when the far end reports support for that
                // protection type.
                formModel.getNode("FarEndEQPGroup").setProperty("visible",
                        isEquipmentProtectionSupported);
            } else {
                formModel.getNode("FarEndGroup").setProperty("visible", false);
                formModel.getNode("FarEndNotConnectGroup").setProperty("visible", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Background thread; every field except run is set once in the constructor and only read
     * afterwards.
     */
    private class ControlProtectionPoller extends Thread {

        /**
         * Delay in milliseconds before each update round.
         */
        private static final long UPDATE_INTERVAL_MILLISECOND = 7000;
        private static final String RLP_STATUS = "Status";
        private static final String RLP_ACTIVE_CT = "ActiveCT";
        private static final String RLP_TX1_OPER_STATUS = "TxOperStatus1";
        private static final String RLP_TX2_OPER_STATUS = "TxOperStatus2";
        private static final String EQP_ACTIVE_UNIT = "ActiveUnit";

        /**
         * Read by the polling loop and cleared by shutdown.
         */
        private volatile boolean run = true;
        private boolean isRadioLinkProtectionSupported = false;
        private boolean isEquipmentProtectionSupported = false;
        private MOID protMoidNe = null;
        private MOID protMoidFe = null;
        private MOID eqpMoidNe = null;
        private MOID eqpMoidFe = null;

        /**
         * Form nodes are looked up once in the constructor. A node missing from the form stays
         * null and is never updated.
         */
        private AxxFormNode protStatusNe = null;
        private AxxFormNode protStatusFe = null;
        private AxxFormNode activeCtNodeNe = null;
        private AxxFormNode activeCtNodeFe = null;
        private AxxFormNode txOperStatus1NodeNe = null;
        private AxxFormNode txOperStatus2NodeNe = null;
        private AxxFormNode txOperStatus1NodeFe = null;
        private AxxFormNode txOperStatus2NodeFe = null;
        private AxxFormNode activeMmuNodeNe = null;
        private AxxFormNode activeMmuNodeFe = null;

        public ControlProtectionPoller(boolean rlpSupported, boolean eqpSupported, MOID protMoidNe, MOID protMoidFe, MOID eqpMoidNe,
                MOID eqpMoidFe) {
            this.isRadioLinkProtectionSupported = rlpSupported;
            this.isEquipmentProtectionSupported = eqpSupported;
            this.protMoidNe = protMoidNe;
            this.protMoidFe = protMoidFe;
            this.eqpMoidNe = eqpMoidNe;
            this.eqpMoidFe = eqpMoidFe;

            // Nodes are matched by name under the given group, which separates near-end from
            // far-end fields with the same name.
            this.protStatusNe = getFormNode("RLPGroup", RLP_STATUS);
            this.protStatusFe = getFormNode("FarEndRLPGroup", RLP_STATUS);
            this.activeCtNodeNe = getFormNode("RLPGroup", RLP_ACTIVE_CT);
            this.activeCtNodeFe = getFormNode("FarEndRLPGroup", RLP_ACTIVE_CT);
            this.txOperStatus1NodeNe = getFormNode("RLPGroup", RLP_TX1_OPER_STATUS);
            this.txOperStatus1NodeFe = getFormNode("FarEndRLPGroup", RLP_TX1_OPER_STATUS);
            this.txOperStatus2NodeNe = getFormNode("RLPGroup", RLP_TX2_OPER_STATUS);
            this.txOperStatus2NodeFe = getFormNode("FarEndRLPGroup", RLP_TX2_OPER_STATUS);

            this.activeMmuNodeNe = getFormNode("EQPGroup", EQP_ACTIVE_UNIT);
            this.activeMmuNodeFe = getFormNode("FarEndEQPGroup", EQP_ACTIVE_UNIT);
        }

        /**
         * Shutdown the polling thread.
         */
        public void shutdown() {
            run = false;
        }

        @Override
        public void run() {
            // Sleeps before each update, so the first update comes 7 seconds after start. The flag
            // is checked again after the sleep so that a shutdown during the sleep prevents one
            // more update. Exceptions, including interruption, are ignored and the loop continues
            // while the flag is set.
            while (run) {
                try {
                    sleep(UPDATE_INTERVAL_MILLISECOND);
                    if (run)
                        updateAttributes();
                } catch (Exception ex) {
                    // Intentionally left blank
                }
            }
        }

        /**
         * The support flags come from the near-end termination as read when the poller was
         * created.
         */
        private void updateAttributes() {
            if (isRadioLinkProtectionSupported)
                updateRlpAttributes();
            if (isEquipmentProtectionSupported)
                updateEqpAttributes();
        }

        private void updateRlpAttributes() {
            updateFormNodeAttribute(protMoidNe, RLP_STATUS, this.protStatusNe);
            updateFormNodeAttribute(protMoidNe, RLP_ACTIVE_CT, this.activeCtNodeNe);
            updateFormNodeAttribute(protMoidNe, RLP_TX1_OPER_STATUS, this.txOperStatus1NodeNe);
            updateFormNodeAttribute(protMoidNe, RLP_TX2_OPER_STATUS, this.txOperStatus2NodeNe);
            // Far-end fields update only when a far-end protection MOID was resolved.
            if (protMoidFe != null) {
                updateFormNodeAttribute(protMoidFe, RLP_STATUS, this.protStatusFe);
                updateFormNodeAttribute(protMoidFe, RLP_ACTIVE_CT, this.activeCtNodeFe);
                updateFormNodeAttribute(protMoidFe, RLP_TX1_OPER_STATUS, this.txOperStatus1NodeFe);
                updateFormNodeAttribute(protMoidFe, RLP_TX2_OPER_STATUS, this.txOperStatus2NodeFe);
            }
        }

        private void updateEqpAttributes() {
            // While the progress group is visible, the active unit is not overwritten.
            if (!this.isManualSwitchInProgress(false))
                updateFormNodeAttribute(eqpMoidNe, EQP_ACTIVE_UNIT, this.activeMmuNodeNe);
            if (eqpMoidFe != null) {
                if (!this.isManualSwitchInProgress(true))
                    updateFormNodeAttribute(eqpMoidFe, EQP_ACTIVE_UNIT, this.activeMmuNodeFe);
            }
        }

        private boolean isManualSwitchInProgress(boolean isFarEnd) {
            boolean isManualSwitchInProgress = false;
            String progressGroupName = isFarEnd ? EQP_MANUAL_SWITCH_PROGRESS_GROUP_FAREND
                    : EQP_MANUAL_SWITCH_PROGRESS_GROUP_NEAREND;
            AxxFormNode progressGroup = formModel.getNode(progressGroupName);
            if (progressGroup != null) {
                Object visible = progressGroup.getProperty("visible");
                if (visible != null) {
                    // Comparing the text form with "true", ignoring case, accepts both a Boolean
                    // and a String property value.
                    isManualSwitchInProgress = Boolean.TRUE.toString().equalsIgnoreCase(String.valueOf(visible));
                }
            }
            return isManualSwitchInProgress;
        }

        /**
         * A null MOID is skipped and read errors are ignored, so the node keeps its previous
         * value.
         */
        private void updateFormNodeAttribute(MOID moid, String attrName, AxxFormNode formNode) {
            if (moid != null) {
                try {
                    Object attribute = MgtUtil.getInstance().getAttribute(moid, attrName);
                    setFormNodeValue(formNode, attribute);

                } catch (Exception e) {
                    // Intentionally left blank
                }
            }
        }

        private void setFormNodeValue(AxxFormNode node, Object value) {
            // A null value never clears a node.
            if (node != null && value != null) {
                node.setValue(value);
            }
        }

        private AxxFormNode getFormNode(String parentId, String nodeName) {
            AxxFormNode attributeNode = null;
            // Only the first matching node is used; null is returned when nothing matches.
            AxxFormNode[] nodes = formModel.getNodes(parentId, nodeName);
            if (nodes != null && nodes.length > 0)
                attributeNode = nodes[0];

            return attributeNode;
        }
    }
}

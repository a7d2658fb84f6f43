/*
 * Enables, disables, shows or hides the near-end and far-end remove-loop buttons in the open form
 * viewers whenever FarEndInContact changes. From the context MOID it derives the Radio_Link_Hop,
 * reads that hop's far-end and near-end control loop MOIDs, and handles each loop in turn. The
 * near-end buttons are enabled only when auto loop removal is supported and the near-end RAU is
 * available and not in repair. The far-end buttons are visible only while the far-end terminal is
 * in contact, and are then enabled only when removal is supported.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ControlRlLoopRule extends EnhancedAbstractDefaultRule {

    protected static Logger log = Logger.getLogger();

    private static final String NEAR_END_REMOVE_LOOP_GROUP = "NeRmLoop";

    private static final String FAR_END_REMOVE_LOOP_GROUP = "FeRmLoop";

    /**
     * Near-end loops are recognised by ":nearEnd" anywhere in the object id; the Boolean is
     * unboxed to the primitive result.
     */
    private boolean isNearEnd(MOID moid) {
        return new Boolean(moid.getObjectId().getId().indexOf(":nearEnd") >= 0);
    }

    public String[] getSourceAttributeNames() {
        return new String[] { "FarEndInContact" };
    }

    public String getDestinationAttributeName() {
        return "FarEndInContact";
    }

    /**
     * Drops the last colon-separated segment of the object id, so an id a:b:c becomes a:b under
     * the Radio_Link_Hop class; an id without a colon makes substring throw.
     */
    private MOID transferMOID(MOID moid) {
        String index = moid.getObjectId().getId();
        index = index.substring(0, index.lastIndexOf(":"));
        MOID result = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", index,
                moid.getResourceId());
        return result;
    }

    /**
     * Slot 0 holds the far-end loop and slot 1 the near-end loop; both stay null if either lookup
     * throws, since they are stored only after both reads succeed.
     */
    private MOID[] getLoopMoidsArray(MOID hopMoid) {

        MOID[] RLLoopArray = new MOID[2];
        MOID feLoopMoid = null;
        MOID neLoopMoid = null;

        try {
            feLoopMoid = ((AttRef) MgtUtil.getInstance().getAttribute(hopMoid, "FeControlLoop")).getMoid();
            neLoopMoid = ((AttRef) MgtUtil.getInstance().getAttribute(hopMoid, "NeControlLoop")).getMoid();
            RLLoopArray[0] = feLoopMoid;
            RLLoopArray[1] = neLoopMoid;
        } catch (Exception e) {
            log.error(e);
        }
        return RLLoopArray;
    }

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {

        if (null != sourceContext && (sourceContext instanceof MOID)) {

            List<AxxFormNode> neRmLoopNodes = getNodes(NEAR_END_REMOVE_LOOP_GROUP);
            List<AxxFormNode> feRmLoopNodes = getNodes(FAR_END_REMOVE_LOOP_GROUP);

            // Both button groups must be present in at least one viewer, otherwise the rule does
            // nothing.
            if (neRmLoopNodes.isEmpty() || feRmLoopNodes.isEmpty()) {
                return null;
            }

            // rootMOID is also the parent used below for the RAU and far-end terminal searches.
            MOID moid = (MOID) sourceContext;
            MOID rootMOID = transferMOID(moid);
            MOID[] loopMoidsArray = getLoopMoidsArray(rootMOID);
            for (int i = 0; i < loopMoidsArray.length; i++) {
                moid = loopMoidsArray[i];
                // Each loop has its own try, so an error on one loop, including a null attribute
                // value failing the Boolean unboxing, is logged and the other loop is still
                // processed.
                try {
                    //Step 1 check is auto remove enable supported
                    boolean isAutoRemoveEnableSupported = (Boolean) MgtUtil.getInstance().getAttribute(moid,
                            "IsAutoRemoveLoopSupported");

                    if (isNearEnd(moid)) {
                        //Step 2 Near end RAU unit and rau state
                        MOID rauMOID = RelationSearchUtil.getChild(rootMOID,
                                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End");
                        boolean isNearEndRauAvailable = (Boolean) MgtUtil.getInstance().getAttribute(rauMOID,
                                "IsAvailable");
                        boolean isInRepair = (Boolean) MgtUtil.getInstance().getAttribute(rauMOID, "UnitInRepair");
                        // Example: available true and in repair true gives false, so the near-end
                        // buttons are disabled.
                        if (isNearEndRauAvailable) {//if NearEndRauAvailable = true ,it need to check isInRepair
                            isNearEndRauAvailable = isNearEndRauAvailable & !isInRepair;
                        }

                        if (isAutoRemoveEnableSupported && isNearEndRauAvailable) {
                            // enable near end remove loop button
                            for (AxxFormNode node : neRmLoopNodes) {
                                node.setProperty("enabled", true);
                            }
                        } else {
                            // disable near end remove loop button
                            for (AxxFormNode node : neRmLoopNodes) {
                                node.setProperty("enabled", false);
                            }
                        }
                    } else {
                        //Step 2 Far end RAU unit and rau state
                        MOID farEndTerminal = RelationSearchUtil.getChild(rootMOID,
                                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
                        // InContact is read from the far-end terminal found under the hop, not
                        // from the loop; a null value fails the unboxing and leaves the far-end
                        // buttons unchanged.
                        boolean isFarEndAvailable = (Boolean) MgtUtil.getInstance().getAttribute(farEndTerminal,
                                "InContact");
                        // show the far end remove loop button only when the far end is in contact
                        if (isFarEndAvailable) {
                            for (AxxFormNode node : feRmLoopNodes) {
                                node.setProperty("visible", true);
                            }
                            // The enabled state is only set while the buttons are visible; a
                            // hidden group keeps its last enabled state.
                            if (isAutoRemoveEnableSupported) {
                                // enable far end remove loop button
                                for (AxxFormNode node : feRmLoopNodes) {
                                    node.setProperty("enabled", true);
                                }
                            } else {
                                // disable far end remove loop button
                                for (AxxFormNode node : feRmLoopNodes) {
                                    node.setProperty("enabled", false);
                                }
                            }

                        } else {
                            for (AxxFormNode node : feRmLoopNodes) {
                                node.setProperty("visible", false);
                            }
                        }
                    }
                } catch (Exception e) {
                    log.error(e);
                }
            }

        }
        return null;
    }

    /**
     * Collects the named node from every registered application whose key text contains the viewer
     * class name, skipping null keys and viewers without that node; the result is empty when none
     * match.
     */
    private List<AxxFormNode> getNodes(String nodeName) {
        List<AxxFormNode> nodes = new ArrayList<AxxFormNode>();

        Map<?, ?> applications = ApplicationManager.getInstance().getApplications();
        for (Object name : applications.keySet()) {

            if (name == null || !name.toString().contains("MLCraftFormViewer")) {
                continue;
            }

            AxxFormNode node = ((MLCraftFormViewer) applications.get(name)).getModel().getNode(nodeName);
            if (node != null) {
                nodes.add(node);
            }
        }
        return nodes;
    }

}

/*
 * Picks which related-tasks attribute group to show on the AlarmsAndStatus object, based on the
 * class of the network element that owns the subject. For an MLCN element it reads the IsAdaptive
 * source value and scans the callback contexts for the AlarmsAndStatus object and a near- or
 * far-end AlarmsAndStatusTerminal. It then chooses a group name from three things: adaptive or
 * not, whether the link is protected, and the CN_R2 node type. For an MLTN element it finds the
 * MMU below the radio link hop and chooses a group from the MMU class and its TrafficType.
 * evaluate always returns null; its only effect is the showAttributes call.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.app.rl.common.xframework.NETermOidResolver;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ShowRelatedTasksRule extends EnhancedAbstractDefaultRule {

    public AttributeList evaluate(Object any, AttributeList fromAttributeValues, IContextProvider callback, Object obj) {

        // The subject MOID counts as far end when its object id contains ":farEnd". This flag
        // decides which terminal context is accepted below.
        boolean isFarEnd = ((MOID)any).getObjectId().getId().indexOf(":farEnd") >= 0;

        MOID alarmsAndStatusMoid = null;
        MOID alarmsAndStatusTerminalMoid = null;
        // The network element is found from an "eqroot" MOID built on the subject's resource id.
        // An element whose class is neither MLCN nor MLTN shows nothing.
        MOID neMoid = IMUtil.getInstance()
        .getNe(new MOID(null, "eqroot", ((MOID) any).getResourceId()));
        if(neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
            ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();

            // Index 0 is "IsAdaptive", the only name returned by getSourceAttributeNames.
            Attribute att = fromAttributeValues.getAttribute(this
                    .getSourceAttributeNames()[0]);
            Boolean isAdaptive = (Boolean) att.getValue();

            // A null IsAdaptive value leaves every group hidden.
            if (isAdaptive != null) {
                if (isAdaptive) {

                    // When several contexts match, the last one wins. A far-end subject accepts
                    // only a terminal with ":farEnd" in its id, and a near-end subject accepts
                    // only one with ":nearEnd".
                    for (int i = 0; i < callback.getContexts().length; i++) {
                        MOID moid = (MOID) callback.getContexts()[i];
                        if (moid.getClassname().compareTo(
                                AlarmsAndStatus.class.getName()) == 0) {
                            alarmsAndStatusMoid = moid;
                        } else if (moid.getClassname().compareTo(
                                AlarmsAndStatusTerminal.class.getName()) == 0) {
                            if (isFarEnd) {
                                if (moid.getObjectId().getId().indexOf(":farEnd") >= 0) {
                                    alarmsAndStatusTerminalMoid = moid;
                                }
                            }
                            else {
                                if (moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                                    alarmsAndStatusTerminalMoid = moid;
                                }
                            }
                        }
                    }

                    // A far-end subject still runs the scan but never shows anything, because this
                    // test requires a near-end subject. Example: adaptive, protected, CN_R2 gives
                    // "CN710RelatedTasksIsAdaptiveProtection".
                    if (alarmsAndStatusMoid != null && alarmsAndStatusTerminalMoid != null && !isFarEnd) {
                        if (this.hasProtection(alarmsAndStatusMoid, mgtServer)) {
                            if(isCnR2()) {
                                showAttributes(alarmsAndStatusMoid, "CN710RelatedTasksIsAdaptiveProtection");
                            } else {
                                showAttributes(alarmsAndStatusMoid, "MLCNRelatedTasksIsAdaptiveProtection");
                            }
                        } else {
                            if (isCnR2()) {
                                showAttributes(alarmsAndStatusMoid, "CN710RelatedTasksIsAdaptive");
                            } else {
                                showAttributes(alarmsAndStatusMoid, "MLCNRelatedTasksIsAdaptive");
                            }
                        }
                    }
                } else {
                    // The non-adaptive path does nothing for a far-end subject and only looks for
                    // the near-end terminal.
                    if (!isFarEnd) {
                        for (int i = 0; i < callback.getContexts().length; i++) {
                            MOID moid = (MOID) callback.getContexts()[i];
                            if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                                alarmsAndStatusMoid = moid;
                            } else if (moid.getClassname().compareTo(
                                    AlarmsAndStatusTerminal.class.getName()) == 0) {
                                if (moid.getObjectId().getId().indexOf(":nearEnd") >= 0) {
                                    alarmsAndStatusTerminalMoid = moid;
                                }
                            }

                        }
                        if (alarmsAndStatusMoid != null && alarmsAndStatusTerminalMoid != null) {
                            // Same choice as the adaptive path without the IsAdaptive part.
                            // Example: unprotected, not CN_R2 gives "MLCNRelatedTasks".
                            if (this.hasProtection(alarmsAndStatusMoid, mgtServer)) {
                                if(isCnR2()) {
                                    showAttributes(alarmsAndStatusMoid, "CN710RelatedTasksProtection");
                                } else {
                                    showAttributes(alarmsAndStatusMoid, "MLCNRelatedTasksProtection");
                                }
                            } else {
                                if (isCnR2()) {
                                    showAttributes(alarmsAndStatusMoid, "CN710RelatedTasks");
                                } else {
                                    showAttributes(alarmsAndStatusMoid, "MLCNRelatedTasks");
                                }
                            }
                        }
                    }
                }
            }
        }
        else if(neMoid.getClassname().equals("com.ericsson.mltn.im.MLTN")){
            // The MLTN path ignores IsAdaptive and the near/far end and keeps the last
            // AlarmsAndStatus context it finds.
            for (int i = 0; i < callback.getContexts().length; i++) {
                MOID moid = (MOID) callback.getContexts()[i];
                if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                    alarmsAndStatusMoid = moid;
                }
            }
            showRelatedTaskForTN(neMoid, alarmsAndStatusMoid);
        }

        return null;
    }

    /**
     * The hop MOID reuses the AlarmsAndStatus object id and resource id. The resolver turns it
     * into a terminal id, and the ExtType of that terminal decides protection. A null MOID gives
     * false.
     */
    private Boolean hasProtection(MOID moid, ManagementServer mgtServer) {
        if (moid != null) {
            NETermOidResolver resolver = new NETermOidResolver();
            MOID hopMOID = new MOID(
                    "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", moid
                    .getObjectId().toString(), moid.getResourceId());
            String terminalId = resolver.resolve(hopMOID).toString();
            MOID terminalMOID = new MOID(
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal",
                    terminalId, moid.getResourceId());

            // This default, value 1, stays in place when reading ExtType throws, so a failed read
            // counts as unprotected.
            AxxEnum extType = new AxxEnum(1, "EXT_TERM_TYPE");
            try {
                extType = (AxxEnum) mgtServer.getAttribute(terminalMOID, "ExtType");
            } catch (OperationException e) {
                Logger.getLogger().warn(e);
            } catch (MBeanException e) {
                Logger.getLogger().warn(e);
            }

            // ExtType 9 means protected on any node. ExtType 11 means protected only when the node
            // is CN_R2. Example: ExtType 11 on a node that is not CN_R2 returns false.
            if (((Integer) extType.getValue()).intValue() == 9) {
                return true;
            }
            else if (isCnR2()) {
                if (((Integer) extType.getValue()).intValue() == 11) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Node-type check shared by the group choice and hasProtection.
     */
    private Boolean isCnR2() {
        return MLNEUtil.isType(MLNE.NodeType.CN_R2);
    }

    /**
     * The rule framework supplies this attribute's value in fromAttributeValues for evaluate.
     */
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "IsAdaptive" };
    }

    /**
     * Names the attribute this rule drives.
     */
    @Override
    public String getDestinationAttributeName() {
        return "RelatedTasksGroup";
    }

    private void showRelatedTaskForTN(MOID aeMOID,MOID alarmAndStatusMoid)
    {
        // The hop MOID is built from the AlarmsAndStatus object id, in the same way as in
        // hasProtection. The MMU is then looked up as its child.
        MOID hopMoid = new MOID(
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", alarmAndStatusMoid
                .getObjectId().toString(), alarmAndStatusMoid.getResourceId());

        MOID mmuMOID=RelationSearchUtil.getChild(hopMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        // TrafficType stays 0 when the read fails. For the MMU3_B group of classes that selects
        // "MLTNRelatedTasksForMMU3B".
        Integer trafficType = 0;
        try {
            AxxEnum ttypeEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(mmuMOID,
                    "TrafficType");
            trafficType = (Integer) ttypeEnum.getValue();
        } catch (Exception e) {
            // traffic type stays 0 when it cannot be read
        }

        // SDH MMU2_E and MMU2_F show the SDH group only.
        if(mmuMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E") || mmuMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F"))
        {
            this.showAttributes(alarmAndStatusMoid, "MLTNRelatedTasksForSDH");
        }
        else if (mmuMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")||mmuMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A")||mmuMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002") || mmuMOID.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001")) {
            // Only TrafficType 1 gives the generic group on these MMU classes. Example:
            // TrafficType 2 on MMU4_A gives "MLTNRelatedTasksForMMU3B".
            if (trafficType.intValue() == 1) {
            	this.showAttributes(alarmAndStatusMoid, "MLTNRelatedTasks");
            } else {
            	this.showAttributes(alarmAndStatusMoid, "MLTNRelatedTasksForMMU3B");
            }
        }else{
        	// Every other MMU class gets the generic group whatever its traffic type.
        	this.showAttributes(alarmAndStatusMoid, "MLTNRelatedTasks");
        }
    }
}

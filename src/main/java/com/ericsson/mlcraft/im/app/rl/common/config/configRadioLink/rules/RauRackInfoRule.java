/*
 * Shows or hides the near-end or far-end rack/slot, master/slave and CN 810 attributes of the
 * radio-link configuration object, and the terminal's remote Tx switch-over attribute, according
 * to ProtectionMode and the terminal's MMU class. evaluate finds the configuration and terminal
 * MOIDs among the callback contexts and may update the switch-over attribute first. It then picks
 * one of three display sets by looking up the MMU of the terminal's hop. Every change is made by
 * firing visibility or accessibility events through inherited helpers, so nothing is written back
 * into the attribute list.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Holds no per-evaluation fields; each call derives everything again from the callback contexts,
 * the source context and the attribute list.
 */
public class RauRackInfoRule extends RLAbstractRule {

    /**
     * Compared for exact equality with the toString of the ProtectionMode value, so the text must
     * match, including the parenthesised suffix.
     */
    private static final String PROTECTION_MODE_HOT                            = "1+1 Hot(3)";
    private static final String PROTECTION_MODE_UNAVAILABLE                    = "not applicable(999)";
    private static final String PROTECTION_MODE_WORK                           = "1+1 Work(4)";

    /**
     * Each far-end name pairs with the near-end name of the same role below, and every display
     * method picks one of the pair with the isFarEnd ternary.
     */
    private static final String ATTR_NAME_FAR_END_RACK_SLOT_INFO               = "FarEndrackSlotInfo";
    private static final String ATTR_NAME_FAR_END_RF_SLOT_INFO                 = "FarEndRFRackSlotInfo";
    private static final String ATTR_NAME_FAR_END_MASTER_SLAVE_INFO            = "FarEndmasterSlaveInfo";
    private static final String ATTR_NAME_FAR_END_RF_MASTER_SLAVE_INFO         = "FarEndRFMasterSlaveInfo";
    private static final String ATTR_NAME_FAR_END_CN810_RACK_SLOT_INFO         = "FarEndcn810rackSlotInfo";
    private static final String ATTR_NAME_FAR_END_CN810_RF_RACK_SLOT_INFO      = "FarEndCN810RFRackSlotInfo";

    private static final String ATTR_NAME_NEAR_END_RACK_SLOT_INFO              = "rackSlotInfo";
    private static final String ATTR_NAME_NEAR_END_RF_RACK_SLOT_INFO           = "RFRackSlotInfo";
    private static final String ATTR_NAME_NEAR_END_MASTER_SLAVE_INFO           = "masterSlaveInfo";
    private static final String ATTR_NAME_NEAR_END_RF_MASTER_SLAVE_INFO        = "RFMasterSlaveInfo";
    private static final String ATTR_NAME_NEAR_END_CN810_RACK_SLOT_INFO        = "cn810rackSlotInfo";
    private static final String ATTR_NAME_NEAR_END_CN810_RF_RACK_SLOT_INFO     = "CN810RFRackSlotInfo";

    private static final String ATTR_NAME_RL_TX_REMOTE_TX_SWITCH_OVER          = "RLTxRemoteTxSwitchOver";

    /**
     * Returns null instead of a changed list; all effects go out as fired property-change events.
     */
    @Override
    public AttributeList evaluate(final Object sourceContext, final AttributeList list, final IContextProvider callback, final Object userData)
    {
        // Either lookup yields null when no context of that class is present, and that null is
        // then passed on as the target of the events.
        final MOID radioConfMoid = getContextMoidByClassName(callback,
                                                             "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink");
        final MOID endTerminalMoid = getContextMoidByClassName(callback, "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal");
        final boolean isFarEnd = isFarEnd(sourceContext);

        // The switch-over update runs only when the source context equals the terminal found in
        // the contexts; a null terminal MOID never matches.
        if (isSameContext(sourceContext, endTerminalMoid)) {
            evaluateTxRemoteTxSwitchOver(endTerminalMoid, list);
        }

        if (isFarEnd) {

            evaluateRackInfo(sourceContext, list, radioConfMoid, isFarEnd);

        } else {
            evaluateRackInfo(sourceContext, list, radioConfMoid, isFarEnd);

        }
        return null;
    }

    /**
     * The order sets the priority: rack/slot MMU types are tested first, then CN 810, and
     * master/slave is the fallback. The source context is cast to MOID, so a context of another
     * type throws ClassCastException.
     */
    private void evaluateRackInfo(final Object sourceContext, final AttributeList list, final MOID radioConfMoid, final boolean isFarEnd)
    {
        if (isRackSlotInfoShown((MOID) sourceContext, isFarEnd)) {

            displayRackInfo(radioConfMoid, isFarEnd);
        } else if (isRa1ABInfoShown((MOID) sourceContext, isFarEnd)) {

            displayRa1ABInfo(radioConfMoid, isFarEnd);

        } else {
            displayMasterSlaveInfo(radioConfMoid, isFarEnd, isOnePlusOneVisible(list));
        }
    }

    /**
     * Each display method shows exactly one pair and hides the other four attributes of that side,
     * so moving between MMU types leaves no earlier set visible.
     */
    private void displayRackInfo(final MOID radioConfMoid, final boolean isFarEnd)
    {
        showAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_RACK_SLOT_INFO);
        showAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RF_SLOT_INFO : ATTR_NAME_NEAR_END_RF_RACK_SLOT_INFO);

        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_MASTER_SLAVE_INFO : ATTR_NAME_NEAR_END_MASTER_SLAVE_INFO);
        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RF_MASTER_SLAVE_INFO : ATTR_NAME_NEAR_END_RF_MASTER_SLAVE_INFO);

        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_CN810_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_CN810_RACK_SLOT_INFO);
        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_CN810_RF_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_CN810_RF_RACK_SLOT_INFO);
    }

    private void displayRa1ABInfo(final MOID radioConfMoid, final boolean isFarEnd)
    {
        showAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_CN810_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_CN810_RACK_SLOT_INFO);
        showAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_CN810_RF_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_CN810_RF_RACK_SLOT_INFO);

        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_RACK_SLOT_INFO);
        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RF_SLOT_INFO : ATTR_NAME_NEAR_END_RF_RACK_SLOT_INFO);

        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_MASTER_SLAVE_INFO : ATTR_NAME_NEAR_END_MASTER_SLAVE_INFO);
        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RF_MASTER_SLAVE_INFO : ATTR_NAME_NEAR_END_RF_MASTER_SLAVE_INFO);
    }

    /**
     * The protection mode chooses between the plain rack/slot pair and the master/slave pair. For
     * example, "1+1 Work(4)" gives true, which hides rackSlotInfo and shows masterSlaveInfo, while
     * a missing ProtectionMode gives false and does the opposite. The CN 810 pair is always hidden
     * here.
     */
    private void displayMasterSlaveInfo(final MOID radioConfMoid, final boolean isFarEnd, final boolean onePlusOneVisible)
    {
        showElement(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_RACK_SLOT_INFO, !onePlusOneVisible);
        showElement(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RF_SLOT_INFO : ATTR_NAME_NEAR_END_RF_RACK_SLOT_INFO, !onePlusOneVisible);

        showElement(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_MASTER_SLAVE_INFO : ATTR_NAME_NEAR_END_MASTER_SLAVE_INFO, onePlusOneVisible);
        showElement(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_RF_MASTER_SLAVE_INFO : ATTR_NAME_NEAR_END_RF_MASTER_SLAVE_INFO, onePlusOneVisible);

        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_CN810_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_CN810_RACK_SLOT_INFO);
        hideAttribute(radioConfMoid, isFarEnd ? ATTR_NAME_FAR_END_CN810_RF_RACK_SLOT_INFO : ATTR_NAME_NEAR_END_CN810_RF_RACK_SLOT_INFO);
    }

    /**
     * Does a linear scan and returns the first context whose class name matches exactly,
     * re-reading getContexts on each pass. Every context is cast to MOID, so a context of another
     * type throws.
     */
    private MOID getContextMoidByClassName(final IContextProvider callback, final String className)
    {
        for (int i = 0; callback.getContexts() != null && i < callback.getContexts().length; i++) {
            final MOID moidInContext = (MOID) callback.getContexts()[i];
            if (moidInContext.getClassname().compareTo(className) == 0) {
                return moidInContext;
            }
        }
        return null;
    }

    /**
     * Only the Hot and Work modes count as 1+1. The "1+0" default is never compared, so a missing
     * attribute or any other value gives false.
     */
    private boolean isOnePlusOneVisible(final AttributeList list)
    {
        final Attribute protectionModeAttr = list.getAttribute("ProtectionMode");
        String protectionVal = "1+0";
        if (protectionModeAttr != null) {
            protectionVal = protectionModeAttr.getValue().toString();
            if (PROTECTION_MODE_HOT.equals(protectionVal) || PROTECTION_MODE_WORK.equals(protectionVal)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSameContext(final Object sourceContext, final MOID endTerminalMoid)
    {
        if (sourceContext instanceof MOID) {
            return ((MOID) sourceContext).equals(endTerminalMoid);
        }
        return false;

    }

    /**
     * A missing ProtectionMode or "not applicable(999)" fires no event, leaving the switch-over
     * attribute as it was. Hot shows it and sets its access, and any other mode hides it.
     */
    private void evaluateTxRemoteTxSwitchOver(final MOID endTerminalMoid, final AttributeList list)
    {
        final Attribute protectionModeAttr = list.getAttribute("ProtectionMode");
        if (protectionModeAttr != null) {
            final String protectionVal = protectionModeAttr.getValue().toString();
            if (PROTECTION_MODE_UNAVAILABLE.equals(protectionVal)) {
                return;
            } else {
                if (PROTECTION_MODE_HOT.equals(protectionVal)) {
                    showAttribute(endTerminalMoid, ATTR_NAME_RL_TX_REMOTE_TX_SWITCH_OVER);
                    final Attribute rLTxRemoteTxSwitchOverAvailable = list.getAttribute("RLTxRemoteTxSwitchOverAvailable");
                    // Read-only unless the availability flag is present and true. For example, a
                    // value of true gives isReadOnly false and state 3, while a null value or
                    // false gives state 1.
                    accessAttributeReadOnly(endTerminalMoid, ATTR_NAME_RL_TX_REMOTE_TX_SWITCH_OVER,
                                            rLTxRemoteTxSwitchOverAvailable.getValue() == null || !rLTxRemoteTxSwitchOverAvailable.getBooleanValue());
                } else {
                    hideAttribute(endTerminalMoid, ATTR_NAME_RL_TX_REMOTE_TX_SWITCH_OVER);
                }
            }
        }
    }

    /**
     * Passes 1 as the state for read-only and 3 otherwise, with no user data attached.
     */
    private void accessAttributeReadOnly(final MOID moid, final String attr, final boolean isReadOnly)
    {
        final AccessibilityStateChangeEvent event = new AccessibilityStateChangeEvent(moid, attr, null, isReadOnly ? 1 : 3);
        event.setUserData(null);
        firePropertyChange(event);
    }

    /**
     * Unlike the inherited showAttribute and hideAttribute, this takes the visibility as a flag,
     * so a computed condition can drive either outcome with one call.
     */
    private void showElement(final Object sourceContext, final String attribute, final boolean visible) {
        final AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, attribute, null, visible);
        event.setUserData(null);
        firePropertyChange(event);
    }

    /**
     * The far-end list is checked when isFarEnd is set, and only the three CN types are checked
     * for the near end. The MMU is looked up in the low slot only.
     */
    private boolean isRackSlotInfoShown(final MOID radioTerminalMoid, final boolean isFarEnd)
    {
        return isValidMmuType(radioTerminalMoid, isFarEnd,
                              isFarEnd ? new String[] { "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End",
                                                       "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End" }
                              :

                              new String[] { "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210",
                                            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510",
                                            "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710" });

    }

    /**
     * Passes a single class name through the varargs parameter of isValidMmuType.
     */
    private boolean isRa1ABInfoShown(final MOID radioTerminalMoid, final boolean isFarEnd)
    {
        return isValidMmuType(radioTerminalMoid, isFarEnd, isFarEnd ? "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End" :
                                                                     "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810");
    }

    /**
     * Returns false when no MMU is found; otherwise it needs an exact string match with one of the
     * given class names.
     */
    private boolean isValidMmuType(final MOID radioTerminalMoid, final boolean isFarEnd, final String... mmuClassNames)
    {

        final MOID mmuMoid = getMMUMoid(radioTerminalMoid, isFarEnd, false);
        if (mmuMoid != null) {
            for (final String mmuClassName : mmuClassNames) {

                if (mmuMoid.getClassname().equals(mmuClassName)) {
                    return true;

                }
            }
        }
        return false;
    }

    private MOID getMMUMoid(final MOID radioTerminalMoid, final boolean farEnd, final boolean highSlot) {

        // Resolves the logical terminal of the hop first, then asks RLMoidHelper for that
        // terminal's MMU with the given end and slot flags.
        return RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(radioTerminalMoid), farEnd, highSlot);

    }

    private MOID getRLXFMLTNTermMOID(final MOID radioTerminalMoid) {
        // The hop id is the part of the terminal id from the first ':' up to the last ':'
        String index = radioTerminalMoid.getObjectId().getId();
        // For id "X:1:2" this keeps ":1:2", and the next line cuts it to ":1", giving
        // "Radio_Link_Hop:1". With one colon the suffix becomes empty, and with none indexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException.
        index = index.substring(index.indexOf(":"));
        index = index.substring(0, index.lastIndexOf(":"));
        // The hop MOID is built directly from the derived name and the terminal's resource id, not
        // looked up, so a wrong id yields a hop with no children.
        final MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index,
                                      radioTerminalMoid.getResourceId());
        String className = "";
        // The terminal class follows the end of the given MOID as the inherited isFarEnd reports
        // it, not the farEnd flag passed to getMMUMoid.
        if (isFarEnd(radioTerminalMoid)) {
            className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
        } else {
            className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
        }
        // Takes the first child of the matching terminal class. An empty result returns null,
        // which is then handed to RLMoidHelper.
        final MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * ProtectionMode is the only declared source attribute, and both isOnePlusOneVisible and
     * evaluateTxRemoteTxSwitchOver read it from the evaluated list.
     */
    @Override
    public String[] getSourceAttributeNames()
    {
        final String[] attriNames = new String[] { "ProtectionMode"
        };
        return attriNames;
    }
}

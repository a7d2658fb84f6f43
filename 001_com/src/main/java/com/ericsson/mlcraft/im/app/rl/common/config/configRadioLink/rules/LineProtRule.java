package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Calculate the visibility of the properties
 *
 * Sets the visibility, value and state of the LineProtectionMode property
 * from the protection mode and the PtP setting.
 *
 */
public class LineProtRule extends AbstractDefaultRule implements
        ConfigureRadioLinkConstants {
    //
    // Protection mode values
    //
    private static final int UNPROT = 2;
    private static final int HOT = 3;
    private static final int WORK = 4;
    private static final int SD = 5;
    private static final int ERB = 6;

    private static final int LINE_PROTECTION_UNPROTECTED = 2;
    private static final int LINE_PROTECTION_SI_LOW_POS = 3;
    private static final int LINE_PROTECTION_SI_HIGH_POS = 4;
    private static final int LINE_PROTECTION_EEP = 5;
    private static final int LINE_PROTECTION_ELP = 6;

    /**
     * Get all the source attributes of this rule.
     * All attributes are read only, and they will be set to read only attribute list when evaluate is called.
     *
     * @return string array of source attribute names.
     */
    @Override
    public String[] getSourceAttributeNames() {
        String[] sa = { "ProtectionMode",
                "PtPEnabled"};
        return sa;
    }

    @Override
    public String getDestinationAttributeName() {
        return "LineProtectionMode";
    }

    /**
     * The rule is usually called by the attribute that needs to be calculated (destination),
     * <br>that means only this attribute <b>getDestinationAttributeName</b> may be calculated here.
     * <br>The index and context attributes are passed in as read only attributes in the <b>list</b> attribute list.
     *
     * @param obj the radio terminal MOID.
     * @param list List of attributes which are passed in, read-only
     * @param callback context, can be ignored
     * @param object this parameter is no used in this implementation.
     * @return null, the property state will be changed in this method.
     */
    public AttributeList evaluate(Object obj, AttributeList list,
            IContextProvider callback, Object object) {
        // get the current setting:
        Attribute protModeAttr = list.getAttribute("ProtectionMode");

        if (protModeAttr == null || protModeAttr.getValue() == null) {
            return null;
        }

        final int protMode = ((AxxEnum) protModeAttr.getValue()).value();

        boolean visible = false;

        // Only modes 3 to 6 make the property visible; mode 2 and any unknown mode hide it.
        switch (protMode) {
            case UNPROT:
                visible = false;
                break;
            case HOT:
                visible = true;
                break;
            case WORK:
                visible = true;
                break;
            case SD:
                visible = true;
                break;
            case ERB:
                visible = true;
                break;
        }

        // If PtP mode is enabled always hide the propety
        Attribute ptpEnabledAttr = list.getAttribute("PtPEnabled");

        // A missing PtP value returns before anything is updated, so the value and the visibility
        // both stay unchanged.
        if (ptpEnabledAttr == null || ptpEnabledAttr.getValue() == null) {
            return null;
        } else {
            boolean ptpEnabled = ((Boolean) ptpEnabledAttr.getValue()).booleanValue();
            if (ptpEnabled) {
                visible = false;
            }
        }

        // Change the LineProtection value for the supported low slot MMU types
        updateLineProtection(obj, list, visible);

        propertyVisibilityChange(obj, visible, null);
        return null;
    }

    /**
     * Update the LineProtection mode value when the property is visible and
     * the low slot MMU is one of the supported types.
     * @param obj
     * @param list
     * @param visible
     */
    private void updateLineProtection(Object obj, AttributeList list,
                                    boolean visible) {
        // This assumes LowSlotMMUMocMoi is present in the list with a non-null String value;
        // otherwise it throws.
        String lowSlotMMUMocMoiStr = (String) list.getAttribute("LowSlotMMUMocMoi").getValue();
        //LineProtectionMode can be modified only when MMU3 B, MMU4 A, MMU 1002 or MMU 1001 is used
        if(visible && (lowSlotMMUMocMoiStr.contains("MMU3 B") || lowSlotMMUMocMoiStr.contains("MMU4 A")
                || lowSlotMMUMocMoiStr.contains("MMU 1002") || lowSlotMMUMocMoiStr.contains("MMU 1001"))) {
            updateLineProtectionForMMU(obj, list);
        }
    }

    /**
     * Calculates the new LineProtection value and sets it if it differs from the current one.
     * In SD mode SI low positioned is set and the property is disabled.
     * Otherwise, for short haul the current value is kept if it is a protected one, else SI low
     * positioned is set; if not short haul the current value is kept.
     * @param obj
     * @param list
     */
    private void updateLineProtectionForMMU(Object obj, AttributeList list) {
        boolean isShortHaul = isShortHaul((MOID) obj);
        final Attribute protModeAttr = list.getAttribute("ProtectionMode");
        // The protection mode is read again from the list; evaluate has already checked that it is
        // non-null.
        final int protMode = ((AxxEnum) protModeAttr.getValue()).value();
        AxxEnum currentLineProtEnum = (AxxEnum) list.getAttribute("LineProtectionMode").getValue();
        int currentLineProtVal = currentLineProtEnum.value();

        AxxEnum newLineProtectionEnum = null;
        //In SD mode SI low positioned is set.
        if (protMode == SD) {
            // SD always forces SI low positioned, whatever the current value, and the unprotected
            // option is left in the constraint.
            newLineProtectionEnum = new AxxEnum(LINE_PROTECTION_SI_LOW_POS, "LINE_PROTECTION");
        } else {
            if (isShortHaul) {
                //In case of shorthaul, a protected value is kept, otherwise SI low positioned is set.
                if (currentLineProtVal == LINE_PROTECTION_EEP
                        || currentLineProtVal == LINE_PROTECTION_ELP
                        || currentLineProtVal == LINE_PROTECTION_SI_HIGH_POS
                        || currentLineProtVal == LINE_PROTECTION_SI_LOW_POS) {
                    newLineProtectionEnum = new AxxEnum(currentLineProtVal, "LINE_PROTECTION");
                } else {
                    newLineProtectionEnum = new AxxEnum(LINE_PROTECTION_SI_LOW_POS, "LINE_PROTECTION");
                }
            } else {
                // For hops that are not short haul, the same enum instance as the current value is
                // used, so the constraint edit below acts on the current value's constraint.
                newLineProtectionEnum = currentLineProtEnum;
            }
            //Outside SD mode the unprotected mode is removed from the LineProtectionMode property.
            ((AxxEnumConstraint) newLineProtectionEnum.getConstraint()).removeValue(LINE_PROTECTION_UNPROTECTED);
        }
        // Only a real change is written, so re-evaluating with the same inputs causes no
        // value-change event.
        if (newLineProtectionEnum.value() != currentLineProtEnum.value()) {
            this.propertyValueChange(obj, newLineProtectionEnum, currentLineProtEnum, null);
        }

        //Set LineProtectionMode property enabled unless SD is selected
        this.propertyStateChange(obj, protMode != SD, null);
    }

    /**
     * The hop is short haul if the RAU of its first terminal is a RAU or a MINI-LINK 6363.
     * @param radioTerminalMOID the radio terminal MOID.
     * @return boolean
     */
    private boolean isShortHaul(MOID radioTerminalMOID) {
        boolean IsShortHaul = false;

        // Example: an id "x:1:farEnd" becomes ":1" after the two substrings, giving the hop name
        // "Radio_Link_Hop:1". An id with no ':' throws StringIndexOutOfBoundsException.
        String index = radioTerminalMOID.getObjectId().getId();
        index = index.substring(index.indexOf(":"));
        index = index.substring(0, index.lastIndexOf(":"));

        MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index,
                radioTerminalMOID.getResourceId());
        MOIDList rlTerm = RelationSearchUtil.getChildren(hopMoid,
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1);
        // Only the first child terminal is checked, so this throws if the hop has no terminals.
        MOID rauMoid = RLMoidHelper.getRAUMoid((MOID) rlTerm.get(0), false, false);
        String rauOid = rauMoid.getObjectId().toString().trim();

        // Matching is by substring on the object id, so any id containing "RAU" counts as short
        // haul.
        IsShortHaul = (rauOid.contains("RAU") || rauOid.contains("MINI-LINK 6363"));

        return IsShortHaul;
    }
}

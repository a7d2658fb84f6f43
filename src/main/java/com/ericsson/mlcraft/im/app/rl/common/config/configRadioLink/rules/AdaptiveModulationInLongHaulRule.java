/*
 * For terminals whose IsHC attribute does not read as true, forces the Adaptive attribute to true,
 * selects it and disables it. This happens when the low-slot MMU descriptor contains "MMU3 B" or
 * the terminal capability manager reports a long-haul terminal. All inputs come from the attribute
 * list and the management server; no source attributes are declared, and the destination name is a
 * fixed placeholder.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule sets Adaptive Modulation and disables the Adaptive Modulation gui
 * attribute for Long Haul and MMU3 B terminals that are not HC.
 * 
 */
public class AdaptiveModulationInLongHaulRule extends EnhancedAbstractDefaultRule
        implements ConfigureRadioLinkConstants {

    /**
     * @return null
     */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes,
            IContextProvider callback, Object userData) {
        // A null source or a missing TerminalMOID attribute makes the rule do nothing.
        if (sourceContext == null || attributes.getAttribute("TerminalMOID") == null) {
            return null;
        }
        MOID termMOID = (MOID) attributes.getAttribute("TerminalMOID").getValue();
        // HC terminals are left untouched whatever their MMU or haul type.
        if (!isHC(termMOID)) {
            // A plain substring match on the value's text form; a missing attribute counts as not
            // MMU3 B.
            boolean isMmu3B = attributes.getAttribute("LowSlotMMUMocMoi") != null && 
                attributes.getAttribute("LowSlotMMUMocMoi").getValue().toString().indexOf("MMU3 B") != -1;
            if (isMmu3B || isLongHaul(termMOID)) {
                hideAdapModulationInLongHaul(sourceContext, attributes);
            }
        }
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return new String("This Destination is not used: AdaptiveModulationInLongHaulRule");
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {};
    }

    // Check if the terminal MOID is long haul type
    private boolean isLongHaul(MOID moid) {
        TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();
        return manager.isLongHaul(moid);
    }

    private void hideAdapModulationInLongHaul(Object sourceContext, AttributeList attributes) {
        Attribute adaptive = attributes.getAttribute("Adaptive");
        if (adaptive != null) {
            // Setting the list value, firing a select and disabling the control keep the data and
            // the GUI in agreement and stop the user from clearing the box.
            attributes.set("Adaptive", Boolean.TRUE);
            selectAttributes(sourceContext, Boolean.TRUE, "Adaptive"); 
            disableAttributes(sourceContext, "Adaptive");
        }
    }
    

    private boolean isHC(MOID termMoid) {
        boolean isHc = false;
        try {
            // Any exception, including unboxing a null result, leaves isHc false, so the terminal
            // is handled as non-HC.
            isHc = (Boolean)MgtUtil.getInstance().getAttribute(termMoid, "IsHC");
        } catch (Exception e) {}
        return isHc;
    }

}

package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.AC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows PreferredTxRadio and PreferredRxRadio from the switch mode and the node's protection mode
 * and capability.
 */
public class PreferredRxTxRadioRule extends EnhancedAbstractDefaultRule implements AC {

    private static Logger log = Logger.getLogger();

    /**
     * Checked with indexOf on the mode's decimal string, so a mode whose digits appear in this
     * text, such as a single digit 3 to 6, matches.
     */
    private final String PROTMODES4SHOWNRXRA = "3|4|5|6";

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
                Object userData) {

        MOID udm = (MOID) sourceContext;

        Attribute attSwitchMode = attributes.getAttribute("SwitchMode");
        AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
        boolean isManual = (switchMode.value() == 2);

        AxxEnum pm = null;
        boolean pc = false;
        try {
            // Both values come from the node; if the read fails, pm stays null and both radios
            // are hidden.
            pm = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(udm, "ProtectionMode");
            pc = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(udm, "RLProtectionCapability");
        } catch (OperationException | MBeanException e) {
            log.error(e);
        }

        Integer protectionMode = pm == null ? null : (Integer) pm.getValue();

        // PreferredTxRadio is only visible outside manual switch mode, in protection mode 3, with protection capability
        changeAttributesVisibility(sourceContext, !isManual
                    && protectionMode != null && protectionMode.intValue() == 3 && pc, "PreferredTxRadio");

        // PreferredRxRadio is only visible outside manual switch mode, in protection modes 3 to 6, with protection capability
        changeAttributesVisibility(sourceContext, !isManual
                    && PROTMODES4SHOWNRXRA.indexOf(String.valueOf(protectionMode)) >= 0 && pc, "PreferredRxRadio");

        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        // The re-run triggers are ActiveTxAvailable and SwitchMode; a node-side ProtectionMode
        // change alone does not re-run the rule.
        return "PreferredTxRadio";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "ActiveTxAvailable", "SwitchMode" };
    }

}

/*
 * Sets visibility of the preferred Tx and Rx radio fields. It uses SwitchMode from the form, plus
 * ProtectionMode and RLProtectionCapability read live from the node on each evaluation. Both
 * fields are hidden in switch mode 2 or when the node reports no protection capability. Otherwise
 * Tx shows only for protection mode 3, and Rx for modes 3 to 6.
 */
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

public class PreferredRxTxRadioRule extends EnhancedAbstractDefaultRule implements AC
{
    private static Logger log = Logger.getLogger();

    // Protection modes for which the preferred Rx radio is shown
    private final String PROTMODES4SHOWNRXRA = "3|4|5|6";

    @Override
    public String getDestinationAttributeName()
    {
        return "PreferredTxRadio";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String []{
            "ActiveTxAvailable", "SwitchMode"
        };
    }

    @Override
    public AttributeList evaluate (final Object sourceContext, final AttributeList attributes, final IContextProvider callback,
            final Object userData)
    {
        MOID udm = (MOID) sourceContext;
        Attribute attSwitchMode = attributes.getAttribute ("SwitchMode");
        AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
        boolean isManual = switchMode.value() == 2;
        AxxEnum pm = null;
        boolean pc = false;

        try
        {
            // Read through the management service each time rather than from the attribute list,
            // so neither value appears among the source attribute names.
            pm = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute (udm, "ProtectionMode");
            // If a read throws, pm stays null and both radios are hidden; pc stays
            // false.
            pc = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute (udm, "RLProtectionCapability");
        }
        catch (OperationException e)
        {
            log.error (e);
        }
        catch (MBeanException e)
        {
            log.error (e);
        }

        // With mode 4 the Rx check finds "4" in the mode list and shows Rx while Tx stays hidden.
        // A null mode becomes the text "null", which matches nothing, so both fields stay hidden.
        Integer protectionMode = pm == null ? null : (Integer) pm.getValue();

        changeAttributesVisibility (sourceContext, !isManual && protectionMode != null && protectionMode.intValue() == 3 && pc, "PreferredTxRadio");

        // Preferred Rx Radio is only shown for the protection modes listed in PROTMODES4SHOWNRXRA
        changeAttributesVisibility (sourceContext, !isManual && PROTMODES4SHOWNRXRA.indexOf(String.valueOf(protectionMode)) >= 0 && pc, "PreferredRxRadio");

        return null;
    }
}

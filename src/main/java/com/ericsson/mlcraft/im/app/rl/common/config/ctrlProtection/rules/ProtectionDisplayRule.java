/*
 * Form rule that sets the state and visibility of the control-protection fields. It combines the
 * form's ConfigurationPossible, IsUnprotected, optional IsUnprotectedSD, LineProtection and
 * SwitchMode values with the ProtectionMode read from the node. Setting groups follow the
 * configuration and protection flags. ActiveMMU, ActiveRxRadio and ActiveTxRadio are tied to
 * manual switch mode, and far-end objects get both preferred-radio fields set to false.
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

public class ProtectionDisplayRule extends EnhancedAbstractDefaultRule implements AC {

    private static final String IS_UNPROTECTED_SD = "IsUnprotectedSD";
    /*
     * (non-Javadoc)
     *
     * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList,
     * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
                Object userData) {

        boolean isCfgPossible = attributes.getAttribute("ConfigurationPossible").getBooleanValue();
        boolean isUnprotected = attributes.getAttribute("IsUnprotected").getBooleanValue();
        // IS_UNPROTECTED_SD is optional; a missing attribute counts as false
        Attribute isUnprotectedSDAttr = attributes.getAttribute(IS_UNPROTECTED_SD);
        boolean isUnprotectedSD = isUnprotectedSDAttr != null && isUnprotectedSDAttr.getBooleanValue();
        changeAttributesState(sourceContext, isCfgPossible, "ProtectedSettingGroup");
        changeAttributesVisibility(sourceContext, !isUnprotected, "ProtectedSettingGroup");
        changeAttributesVisibility(sourceContext, isUnprotected, "UnprotectedSettingGroup");

        boolean lineProtectionSingleIf = lineProtectionSingleIf(attributes);
        // Manual mode drives all three active-unit fields below.
        boolean isManual = isManualMode(attributes);

        // ActiveMMU is only selectable in Manual mode, when LineProtection is not single IF and not unprotected SD
        changeAttributesState(sourceContext, isManual && !lineProtectionSingleIf && !isUnprotectedSD, "ActiveMMU");

        // ActiveRxRadio depends only on manual mode.
        changeAttributesState(sourceContext, isManual, "ActiveRxRadio");
        // ActiveTxRadio also needs the node's ProtectionMode to be 3; for example, manual mode
        // with node mode 4 gives false.
        changeAttributesState(sourceContext,
                    isManual && isProtectionMode((MOID) sourceContext, 3),
                    "ActiveTxRadio");

        // Far end is found from the ":farEnd" marker in the object id.
        boolean isFarEnd = (((MOID) sourceContext).getObjectId().getId().contains(":farEnd"));

        // Near-end objects leave the preferred-radio fields unchanged here.
        if (isFarEnd)
            changeAttributesState(sourceContext, false, "PreferredRxRadio", "PreferredTxRadio");
        return null;
    }

    private boolean lineProtectionSingleIf(AttributeList attributes) {
        Attribute attLineProtectionSingleIf = attributes.getAttribute("LineProtection");
        AxxEnum enumLineProtectionSingleIf = (AxxEnum) attLineProtectionSingleIf.getValue();
        // LineProtection values 3 and 4 count as single IF; for example, value 3 with manual mode
        // still gives ActiveMMU false.
        return (enumLineProtectionSingleIf.value() == 3 || enumLineProtectionSingleIf
                    .value() == 4);
    }

    private boolean isManualMode(AttributeList attributes) {
        Attribute attSwitchMode = attributes.getAttribute("SwitchMode");
        AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();
        // SwitchMode value 2 is manual mode.
        return (switchMode.value() == 2);
    }

    private boolean isProtectionMode(MOID m, int mode) {
        return (getProtectionModeInt(m) == mode);
    }

    /**
     * Reads from the node rather than the form list, so an unsaved ProtectionMode edit in the form
     * does not change the result.
     */
    private Integer getProtectionModeInt(MOID m) {
        try {
            AxxEnum pm = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(m, "ProtectionMode");
            return (Integer) pm.getValue();
        } catch (OperationException | MBeanException e) {
            Logger.getLogger().error(e);
        }
        // A failed read returns -1, which matches no mode asked for, so ActiveTxRadio is given
        // false.
        return -1;
    }

    /*
     * (non-Javadoc)
     *
     * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        // Destination name reported to the rule framework; the fields actually changed are the
        // ones named in evaluate.
        return "FarEndGroup";
    }

    /*
     * (non-Javadoc)
     *
     * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
     */
    @Override
    public String[] getSourceAttributeNames() {
        // IsUnprotectedSD is read but is not among the re-run triggers.
        return new String[] { "ConfigurationPossible", "IsUnprotected", "ActiveMMU", "LineProtection", "SwitchMode" };
    }
}

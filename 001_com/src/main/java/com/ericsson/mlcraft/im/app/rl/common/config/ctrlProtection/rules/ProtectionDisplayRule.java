/*
 * Drives enabled state and visibility on the protection form from the current attribute values
 * each time a listed source attribute changes. ConfigurationPossible gates the protected group,
 * and IsUnprotected decides whether the protected or the unprotected group is shown. The
 * active-unit and active-radio fields are enabled only in switch mode 2, with extra conditions
 * from LineProtection and IsUnprotectedSD. Far-end objects get their preferred radio fields
 * disabled.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for Protection setting group visibility depending on the selected SwitchMode
 *
 */
public class ProtectionDisplayRule extends EnhancedAbstractDefaultRule implements AC
{
    private static final String IS_UNPROTECTED_SD = "IsUnprotectedSD";

    @Override
    public String getDestinationAttributeName()
    {
        return "FarEndGroup";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        return new String []{
            "ConfigurationPossible", "IsUnprotected", "ActiveMMU", "LineProtection", "SwitchMode"
        };
    }

    @Override
    public AttributeList evaluate (final Object sourceContext, final AttributeList attributes, final IContextProvider callback,
            final Object userData)
    {
        boolean isCfgPossible = attributes.getAttribute ("ConfigurationPossible").getBooleanValue();
        boolean isUnprotected = attributes.getAttribute ("IsUnprotected").getBooleanValue();
        // IsUnprotectedSD is not a listed source attribute, so it can be missing from the list; a
        // null is treated the same as false below.
        Attribute isUnprotectedSD = attributes.getAttribute (IS_UNPROTECTED_SD);

        changeAttributesState (sourceContext, isCfgPossible, "ProtectedSettingGroup");

        // We will show two different groups, depending on the "IsUnprotected" value
        changeAttributesVisibility (sourceContext, !isUnprotected, "ProtectedSettingGroup");
        changeAttributesVisibility (sourceContext, isUnprotected, "UnprotectedSettingGroup");

        Attribute attLineProtectionSingleIf = attributes.getAttribute ("LineProtection");
        AxxEnum enumLineProtectionSingleIf = (AxxEnum) attLineProtectionSingleIf.getValue();
        // LineProtection values 3 and 4 both count as single-interface and keep ActiveMMU
        // disabled; any other value leaves that decision to the switch mode.
        boolean lineProtectionSingleIf = enumLineProtectionSingleIf.value() == 3 || enumLineProtectionSingleIf.value() == 4;

        // SwitchMode is a listed source attribute, so a change to it alone runs this
        // rule again.
        Attribute attSwitchMode = attributes.getAttribute ("SwitchMode");
        AxxEnum switchMode = (AxxEnum) attSwitchMode.getValue();

        boolean isManual = switchMode.value() == 2;
        // Example: SwitchMode 2, LineProtection 4 and IsUnprotectedSD absent give ActiveMMU
        // disabled, while the active Rx/Tx radios stay enabled because their condition ignores
        // LineProtection.
        changeAttributesState(sourceContext, (isManual && !lineProtectionSingleIf && (isUnprotectedSD==null || !isUnprotectedSD.getBooleanValue())), "ActiveMMU");

        changeAttributesState(sourceContext, (isManual && (isUnprotectedSD==null || !isUnprotectedSD.getBooleanValue())), "ActiveRxRadio","ActiveTxRadio");

        // Preferred radios are read-only on the far end
        MOID moid = (MOID) sourceContext;
        // Far end is detected by the text ":farEnd" anywhere in the object id; near-end objects
        // keep whatever state the preferred radios already have.
        boolean isFarEnd = moid.getObjectId().getId().indexOf(":farEnd") >=0 ;
        if(isFarEnd)
        {
            changeAttributesState(sourceContext, false, "PreferredRxRadio","PreferredTxRadio");
        }

        // Null return: all effects of the rule go through the changeAttributes calls above.
        return null;
    }
}

/*
 * Sets the state of the OutputPowerType field from AvaliableOutputPowerType. Value 2 disables the
 * field and marks its form node as needing no license, value 3 enables it, and any other value
 * hides it. The constructor switches off synchronous result return, and evaluate returns no
 * attribute list.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.forms.nodes.LicensedAttribute;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class OutputPowerTypeRule extends EnhancedAbstractDefaultRule {

    /**
     * Codes of AvaliableOutputPowerType that evaluate switches on.
     */
    private static final int HIGH_POWER = 3;
    private static final int STANDARD_POWER = 2;
    private static final String AVALIABLE_OUTPUT_POWER_TYPE = "AvaliableOutputPowerType";    
    private static final String OUTPUT_POWER_TYPE = "OutputPowerType";
    
    public OutputPowerTypeRule() {
        setReturnSynchronousResult(false);
    }

    @Override
    public AttributeList evaluate(Object sourceContext,
            AttributeList list, IContextProvider callback, Object userData) {
      
        Attribute avaliableOutputPowerTypeAttr = list.getAttribute(AVALIABLE_OUTPUT_POWER_TYPE);
        AxxEnum avaliableOutputPowerType = (AxxEnum)avaliableOutputPowerTypeAttr.getValue();        
        // The source attribute must hold a non-null AxxEnum, because value() is read from it
        // without a check.
        switch (avaliableOutputPowerType.value()) {
            case STANDARD_POWER:
                disableAttributes(sourceContext,OUTPUT_POWER_TYPE);
                // The node is looked up by name through UIUtils, not through sourceContext; the
                // cast through Object converts the returned type to LicensedAttribute.
                LicensedAttribute outPowerType = (LicensedAttribute) (Object) UIUtils.getFormNodeByName(OUTPUT_POWER_TYPE);
                // Only the standard-power case sets license status; the high-power case leaves the
                // node's status as it is.
                outPowerType.setLicenseStatus(LicenseStatus.NO_LICENSE_NEEDED);
                break;           
            case HIGH_POWER:
                enableAttributes(sourceContext, OUTPUT_POWER_TYPE);                
                break;
            default:               
                // Reached for every code other than 2 and 3, for example 0 or 1.
                hideAttributes(sourceContext,OUTPUT_POWER_TYPE);
                break;
        }
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {AVALIABLE_OUTPUT_POWER_TYPE};
    }

    @Override
    public String getDestinationAttributeName() {
        return OUTPUT_POWER_TYPE;
    }
}

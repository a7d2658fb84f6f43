/*
 * Lets only one of the two linktrace target fields be edited, chosen by TargetIsMepId, and locks
 * that field as well while TestStatus has value 1. The other target field is always disabled. The
 * rule listens only to TargetIsMepId and names TargetMEP as its destination, although it also
 * changes TargetMACAddr.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LinktraceTestDestRule extends EnhancedAbstractDefaultRule {

    private static final String TARGET_MAC_ADDRESS = "TargetMACAddr";
    private static final String TARGET_MA_ENDPOINT = "TargetMEP";
    private static final String E_TARGET_IS_MPID = "TargetIsMepId";
    
    public AttributeList evaluate(Object sourceContext,
            AttributeList supportingAttributes,
            IContextProvider contextProvider,
            Object ruleExtra ){
        
        // Without a table model as the callback, the rule makes no changes.
        if(!(contextProvider instanceof AxxMBTableModel)){
            return null;
        }
        
        // Both attributes must be in the supporting list with non-null values, because
        // getBooleanValue and the cast are applied to them without a check.
        Attribute targetIsMPId = supportingAttributes.getAttribute(E_TARGET_IS_MPID);
        Attribute testStatusAttribute = supportingAttributes.getAttribute("TestStatus");
        AxxColorEnum testStatusAxxColorEnum = (AxxColorEnum)testStatusAttribute.getValue();
        int testStatusOrdinal = testStatusAxxColorEnum.value();
        
        // Example: TargetIsMepId true with status 0 enables TargetMEP and disables TargetMACAddr,
        // while with status 1 both fields end up disabled.
        if(targetIsMPId.getBooleanValue()){
            if(testStatusOrdinal == 1) {
                disableAttributes(sourceContext , TARGET_MA_ENDPOINT);
            }
            else {
                enableAttributes(sourceContext , TARGET_MA_ENDPOINT);
            }
            disableAttributes(sourceContext, TARGET_MAC_ADDRESS);
        }else{
            if(testStatusOrdinal == 1) {
                disableAttributes(sourceContext, TARGET_MAC_ADDRESS);
            }
            else {
                enableAttributes(sourceContext, TARGET_MAC_ADDRESS);
            }
            disableAttributes(sourceContext, TARGET_MA_ENDPOINT);
        }
        
        return null;
    }
    
    public String[] getSourceAttributeNames() {
        return new String[]{E_TARGET_IS_MPID};
    }
    
    public String getDestinationAttributeName() {
        return TARGET_MA_ENDPOINT;
    }
    
    

}

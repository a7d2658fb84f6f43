/*
 * Rule that locks the VlanName field for the row that is VLAN 1 and still carries the name
 * "Default VLAN"; it never enables the field again.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VLanNameRule extends EnhancedAbstractDefaultRule implements IMC {
    /**
     * Compared exactly, with case and spacing as written.
     */
    private final String DEFAULT_VLAN = "Default VLAN";
    
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        Attribute attribute = list.getAttribute("VlanId");
        if(attribute != null) {
            // The VlanId value is parsed from its string form, so it must be numeric.
            Integer vlanId = new Integer(attribute.getValue().toString());
            
            String vlanName = list.getAttribute("VlanName").getValue().toString();
            
            // Both conditions must hold; renaming the VLAN or any other id leaves the field
            // editable.
            if(vlanName.equals(DEFAULT_VLAN) && vlanId == 1) {
                disableAttributes(sourceContext, "VlanName");
            }
        }
        
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {"VlanName"};
    }

    @Override
    public String getDestinationAttributeName() {
        return "VlanName";
    }

}

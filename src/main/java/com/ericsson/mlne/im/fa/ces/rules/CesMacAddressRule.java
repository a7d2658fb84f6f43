/*
 * Form rule that, when the first edited attribute list has a MacAddressSelection value of 1,
 * writes the zero MAC constant into the ConfiguredMacAddress form node and marks that node edited.
 * It reads and writes ConfiguredMacAddress and returns null in every case.
 */
package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Common rule
 */
public class CesMacAddressRule extends EnhancedAbstractDefaultRule {

    /**
     * A single shared instance, reused by every evaluation that writes it.
     */
    private static final MacAddress MACADDRESS_ZERO = new MacAddress("00:00:00:00:00:00");

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#evaluate(Object,AttributeList,IContextProvider,Object)
     */
    @SuppressWarnings({ "rawtypes", "unused" })
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        
        // Acts only on forms with at least one edited attribute list, and the length check keeps
        // the [0] lookup below in bounds.
        if(callback instanceof AxxFormModel && ((AxxFormModel)callback).getEditedAttributes().length != 0) {
            AxxEnum macSelect;
            Attribute macSel = ((AxxFormModel)callback).getEditedAttributes()[0].getAttribute("MacAddressSelection");
            // If the first edited list has no MacAddressSelection attribute, nothing is changed.
            if (macSel != null) {
                macSelect = (AxxEnum)macSel.getValue();
                if(macSelect.value() == 1) {
                    ((AxxFormModel)callback).getNode("ConfiguredMacAddress").setValue(MACADDRESS_ZERO);
                    ((AxxFormModel)callback).getNode("ConfiguredMacAddress").setEdited(true);
                }
            }
            
        }
        
        return null;
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames() {
        // The source is the same attribute as the destination.
        return new String[] { "ConfiguredMacAddress" };
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName() {
        return "ConfiguredMacAddress";
    }

}

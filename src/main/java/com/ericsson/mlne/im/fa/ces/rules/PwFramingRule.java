package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Implementation of the rule regarding PW Framing and Interface relationship.
 * The rule makes Framing field as editable when interface has changed to a non-zero value
 */
public class PwFramingRule extends EnhancedAbstractDefaultRule {

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#evaluate(Object,AttributeList,IContextProvider,Object)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (callback instanceof AxxFormModel) {
            
            AxxFormModel formModel = (AxxFormModel)callback;
            
            AxxFormNode framingNode = formModel.getNode("Framing");
            AxxFormNode moduleNode = formModel.getNode("Module");
            AxxFormNode interfaceNode;
            
            // Only act when both the Module and the Interface attributes are edited.
            if (moduleNode.isEdited() && formModel.getNode("Interface").isEdited()) {
                interfaceNode = formModel.getNode("Interface");
                                
                // The cast assumes Interface holds an AxxEnum.
                if(((AxxEnum)interfaceNode.getValue()).value() != 0) {
                    framingNode.setEdited(true); // this will enable the 'Framing' field in the dialog
                }
            }
            
        }
        return null;
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames() {
        return new String[] { "Interface", "Module" };
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName() {
        return "Framing";
    }

}

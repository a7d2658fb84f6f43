/*
 * Form rule that fits the PayloadSize step integer to the number of set time slots in
 * ConnectedTimeSlots. It runs only when that form node is edited and EmulationMode has value 21.
 * The count of 1 bits becomes the step size, and eight times the count becomes the minimum, while
 * the current value and maximum are kept. If the range already matches but the payload size is
 * illegal, the rule only marks the PayloadSize node edited.
 */
package com.ericsson.mlne.im.fa.ces.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Implementation of the rule regarding PW Payload Size and Connected Time Slots/PW TimeSlot Map
 * relationship. The rule synchronizes the minimum, maximum and step value of PayloadSize attribute
 * with the value of ConnectedTimeSlots attribute.
 */
public class PwPayloadSizeRule extends EnhancedAbstractDefaultRule
{

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#evaluate(Object,AttributeList,IContextProvider,Object)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public AttributeList evaluate( Object sourceContext, AttributeList list, IContextProvider callback, Object userData )
    {
        if ((callback instanceof AxxFormModel))
        {
            AxxFormModel formModel = (AxxFormModel)callback;
            
            AxxFormNode connectedtimeSlotsNode = formModel.getNode("ConnectedTimeSlots");
            if(connectedtimeSlotsNode.isEdited()) {
                AxxEnum emulationMode = (AxxEnum)list.getAttribute("EmulationMode").getValue();
                // Any other emulation mode leaves PayloadSize unchanged.
                if(emulationMode.value() == 21) {
                    AxxBitsString timeSlots = (AxxBitsString)list.getAttribute("ConnectedTimeSlots").getValue();    
                    String timeSlotsBinaryString = timeSlots.getBinaryString();
                    // Removing every 0 leaves only the 1 characters, so the remaining length is
                    // the number of set slots; for example, 11100000 gives 3.
                    timeSlotsBinaryString = timeSlotsBinaryString.replaceAll("0", ""); // clear zeros
                    int timeSlotsCount = timeSlotsBinaryString.length();
                    AxxStepInteger payloadSize = (AxxStepInteger)list.getAttribute("PayloadSize").getValue();
                    // For example, 3 set slots need step 3 and minimum 24; if either one differs,
                    // a new value is built.
                    if(payloadSize.getStepSize() != timeSlotsCount || payloadSize.getMinValue() != 8*timeSlotsCount) {
                        // With no slots set, the minimum becomes 0 and the step is 1 rather than
                        // 0.
                        propertyValueChange(sourceContext, 
                                new AxxStepInteger(payloadSize.value(), 8*timeSlotsCount, payloadSize.getMaxValue(), timeSlotsCount == 0 ? 1L : timeSlotsCount), null, null);
                    }
                    // if other value is not legal
                    else if(!payloadSize.isLegal()) {
                        // Here the range is already correct, so the node is only flagged edited
                        // and its value is not changed; a node that is already edited is left
                        // alone.
                        AxxFormNode payloadSizeNode = formModel.getNode("PayloadSize");
                        if(!payloadSizeNode.isEdited())
                            payloadSizeNode.setEdited(true);
                    }
                }
            }
        }
        
        
        return null;
    }

    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames()
    {
        // Only an edit of ConnectedTimeSlots triggers the rule, although it also reads
        // EmulationMode and PayloadSize.
        return new String[] { "ConnectedTimeSlots" };
    }
    
    
    /**
     * @see no.dravivio.mgt.rule.inf.Rule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName()
    {
        return "PayloadSize";
    }

}

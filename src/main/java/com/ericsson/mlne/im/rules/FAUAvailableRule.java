/*
 * Shows or hides the FAU settings group from the boolean FAUAvailable attribute. evaluate reads
 * that attribute from the given list and fires an AttributeVisibilityChangeEvent for the group,
 * carrying TRUE when the flag is set and FALSE otherwise, with no user data. The source and
 * destination names declare that attribute and the group, and evaluate returns null.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class FAUAvailableRule extends AbstractDefaultRule implements IMC {

    private final String FAU_SETTINGS_GROUP_ID   = "FAUSettings";

    private final String FAU_AVAILABLE = "FAUAvailable";
    public FAUAvailableRule() {
        super();
    }
    
    public AttributeList evaluate(Object sourceContext, AttributeList list,
            IContextProvider callback, Object userData) {
        
        // The attribute is dereferenced at once, so the list must contain FAUAvailable.
        Attribute fauAvailableAttr = list.getAttribute(FAU_AVAILABLE);
        boolean  fauAvailable = fauAvailableAttr.getBooleanValue();
        if (fauAvailable){
            
            // Both branches build the same event and differ only in the visibility flag; a false
            // value, for example, hides the whole group.
            AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
                    sourceContext, FAU_SETTINGS_GROUP_ID,
                    null, Boolean.TRUE);
            event.setUserData(null);
            firePropertyChange(event);
        } else {
            AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(
                    sourceContext, FAU_SETTINGS_GROUP_ID,
                    null, Boolean.FALSE);
            event.setUserData(null);
            firePropertyChange(event);
        }
        return null;
    }
    
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {FAU_AVAILABLE};
    }

    @Override
    public String getDestinationAttributeName() {
        return FAU_SETTINGS_GROUP_ID;
    }
}

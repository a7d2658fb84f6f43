package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This is a rule that is associated with attribute TypeOfTrQueueMapping. 
 * <p>
 * Rule will be fired upon change in the TypeOfTrQueueMapping Attribute.
 *
 * <ul> 
 * <li>If TypeOfTrQueueMapping has no value, TypeOfTrQueueMapping and
 * LinkGroup are hidden.
 * <li>Otherwise the PrioMappingLink drill down is only visible when both the
 * stored and the new value are 3.
 * </ul>
 */

public class PriorityMappingRule extends AbstractDefaultRule {

    private static final Logger log = Logger.getLogger();

    private static final String PRIO_MAPPING_LINK_ID_NAME = "PrioMappingLink";
    
    private static final String RELATED_TASKS_ID_NAME = "LinkGroup";
    
    public PriorityMappingRule() {
        // The rule is triggered by TypeOfTrQueueMapping and targets PrioMappingLink by default.
        super(new String[] {"TypeOfTrQueueMapping"},PRIO_MAPPING_LINK_ID_NAME);
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list,
          IContextProvider callback, Object userData) {
        
        Attribute typeOfTrQueueMappingAttr = list.getAttribute("TypeOfTrQueueMapping");
        // A null value hides both LinkGroup and TypeOfTrQueueMapping itself. It returns early, so
        // PrioMappingLink visibility is left unchanged.
        if (typeOfTrQueueMappingAttr.getValue() == null) {
           changeAttributeVisibility(sourceContext, false, RELATED_TASKS_ID_NAME);
           changeAttributeVisibility(sourceContext, false, "TypeOfTrQueueMapping");
           return null;
        }
        
        int newValue = ((AxxEnum) typeOfTrQueueMappingAttr.getValue()).value();
        
        ManagementServer server = MgtUtil.getInstance().getMgtService();       
        
        try {
            // The stored node value is compared with the edited one. The link shows only when both
            // are 3, so choosing 3 without saving it yet keeps the link hidden. If the read fails,
            // the error is logged and visibility stays unchanged.
            int oldValue = ((AxxEnum) server.getAttribute((MOID)sourceContext, "TypeOfTrQueueMapping")).value();
            
            final int PRIORITY_RECORD_LIST_FORM = 3;
            boolean isLinkDisplayed = (oldValue == PRIORITY_RECORD_LIST_FORM && newValue == PRIORITY_RECORD_LIST_FORM);
            
            changeAttributeVisibility(sourceContext, isLinkDisplayed, PRIO_MAPPING_LINK_ID_NAME); 
            
        } catch (OperationException e) {
            
            log.error(e);
            
        } catch (MBeanException e) {
            
            log.error(e);
            
        }       
        
        return null;
    }

    /**
     * This method sets the visibility of an attribute
     * @param sourceContext Object
     * @param visible boolean
     * @param attribute String
     */
    private void changeAttributeVisibility(Object sourceContext, boolean visible, String attribute) {
        
        // The old value is always passed as null and the visibility flag is the new value.
        AttributeVisibilityChangeEvent ev = new AttributeVisibilityChangeEvent(sourceContext, attribute, null, visible);
        ev.setUserData(null);
        firePropertyChange(ev);        
    }
}

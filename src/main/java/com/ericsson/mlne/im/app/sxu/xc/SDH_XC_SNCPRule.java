/*
 * Reacts to edited cross-connection attributes in two ways. It shows or hides the A and B
 * protection tabs depending on whether AProt or BProt holds a termination point. When SNCP_TypeA
 * has value 1, it pushes the A-side TraceMismatch, ExcessiveError and SignalDegrade values to
 * value 2 of TRUTH_VALUE. Every effect goes out as a property-change event through
 * firePropertyChange. Tab visibility and which values were forced are kept in instance fields
 * between evaluate calls, so the events each call fires depend on earlier calls on the same
 * instance.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SDH_XC_SNCPRule extends AbstractDefaultRule {

    //Name of the attributes that will trigger the rule when their value change.
    private final static String AProtAttributeName = "AProt";
    private final static String BProtAttributeName = "BProt";

    /**
     * Names of the tabs whose visibility follows AProt and BProt.
     */
    private final static String ATabName = "AProtTab";
    private final static String BTabName = "BProtTab";

       
    /**
     * Set when evaluate forces the matching A-side value to 2. Cleared when SNCP_TypeA is seen
     * with any value other than 1.
     */
    private boolean traceAttributeChanged = false;
    private boolean signalAttributeChanged = false;
    private boolean excessiveAttributeChanged = false;
              
    public SDH_XC_SNCPRule()
    {
        // The default rule lists AProt and BProt as its source attributes and has no destination
        // attribute.
        super(new String[] { AProtAttributeName, BProtAttributeName }, null);
    }

    public SDH_XC_SNCPRule(String[] sourceAttNames, String destAttName)
    {
        super(sourceAttNames, destAttName);
    }
    
    /**
     * Last visibility sent for each tab, used as the old value in the next visibility event. Both
     * tabs start visible.
     */
    protected boolean visibleAProt = true;
    protected boolean visibleBProt = true;

    /**
     * Only attributes present in list are handled, so a call carrying just AProt leaves the B tab
     * and the SNCP fields untouched.
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
    {
        AttributeList currentChanges = new AttributeList();
        
        Attribute aprotAttribute = list.getAttribute(AProtAttributeName);
        if (aprotAttribute != null)
        {
            // A TPointInfo without a MOID hides the tab and any other shows it. For example,
            // clearing AProt while the tab is visible fires an AProtTab event from true to false
            // and stores false.
            TPointInfo pInfo = (TPointInfo)aprotAttribute.getValue();
            if(pInfo.isEmpty()){
                AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ATabName, visibleAProt,false);
                event.setUserData(null);                  
                firePropertyChange(event);
                visibleAProt = false;
            }else{
            	AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, ATabName, visibleAProt,true);
                event.setUserData(null);               
                firePropertyChange(event);
                visibleAProt = true;
            }

        }
        
        aprotAttribute = list.getAttribute(BProtAttributeName);
        if (aprotAttribute != null)
        {
            // Same steps for BProt and its tab.
            TPointInfo pInfo = (TPointInfo)aprotAttribute.getValue();
            if(pInfo.isEmpty()){
                AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext,  BTabName, visibleBProt,false);
                event.setUserData(null);
                firePropertyChange(event);
                visibleBProt = false;
            }else{
            	AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext,  BTabName, visibleBProt,true);
                event.setUserData(null);
                firePropertyChange(event);
                visibleBProt = true;
            }

        }
        
        aprotAttribute = list.getAttribute("SNCP_TypeA");
        if (aprotAttribute != null)
        {
            // Only value 1 forces the alarm settings. Any other value just clears the three flags
            // and does not restore the earlier values.
            int sncpValue = ((AxxEnum)aprotAttribute.getValue()).value();
                     
            if(sncpValue == 1){
                // Value 2 of TRUTH_VALUE, the target shared by all three attributes.
                AxxEnum disable = new AxxEnum(2,"TRUTH_VALUE");
                
                Attribute attr = list.getAttribute("TraceMismatchA");
                if(attr != null){ 
                    AxxEnum oldValue = (AxxEnum)attr.getValue(); 
                    // A value already at 2 is left alone, so repeating evaluate while SNCP_TypeA
                    // is still 1 fires no new events for it.
                    if(oldValue.value() != 2){
                        AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, 
                                "TraceMismatchA", oldValue, disable);
                        valueChangeEvent.setUserData(null);              
                        firePropertyChange(valueChangeEvent);
        
                        // The value-change event is followed by an edited-state event for the same
                        // attribute, in that order.
                        AttributeEditedStateChangeEvent stateChangeEvent = new AttributeEditedStateChangeEvent(
                                        sourceContext, "TraceMismatchA", false, true);
                        stateChangeEvent.setUserData(null);          
                        firePropertyChange(stateChangeEvent);
        
                        traceAttributeChanged = true;
                    }
                }
                
                attr = list.getAttribute("ExcessiveErrorA");
                if(attr != null){ 
                    // ExcessiveErrorA and SignalDegradeA below go through the same steps as
                    // TraceMismatchA.
                    AxxEnum oldValue = (AxxEnum)list.getAttribute("ExcessiveErrorA").getValue(); 
                    if(oldValue.value() != 2){
                        AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, 
                                "ExcessiveErrorA", oldValue, disable);
                        valueChangeEvent.setUserData(null);              
                        firePropertyChange(valueChangeEvent);
        
                        AttributeEditedStateChangeEvent stateChangeEvent = new AttributeEditedStateChangeEvent(
                                        sourceContext, "ExcessiveErrorA", false, true);
                        stateChangeEvent.setUserData(null);          
                        firePropertyChange(stateChangeEvent);
        
                        excessiveAttributeChanged = true;
                    }
                }
                              
                attr = list.getAttribute("SignalDegradeA");
                if(attr != null){ 
                    AxxEnum oldValue = (AxxEnum)list.getAttribute("SignalDegradeA").getValue(); 
                    if(oldValue.value() != 2){
                        AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, 
                                "SignalDegradeA", oldValue, disable);
                        valueChangeEvent.setUserData(null);              
                        firePropertyChange(valueChangeEvent);
        
                        AttributeEditedStateChangeEvent stateChangeEvent = new AttributeEditedStateChangeEvent(
                                        sourceContext, "SignalDegradeA", false, true);
                        stateChangeEvent.setUserData(null);          
                        firePropertyChange(stateChangeEvent);
        
                        signalAttributeChanged = true;
                    }
                }
                        
            }
            else
            {
                if(traceAttributeChanged){
                    traceAttributeChanged = false;
                }

                if(excessiveAttributeChanged){
                    excessiveAttributeChanged = false;
                }

                if(signalAttributeChanged){
                    signalAttributeChanged = false;
                }

            }
           
                     
        }

        // Nothing is ever added to currentChanges, so callers get an empty list, and the fired
        // events carry every change.
        return currentChanges;
    
    }    

}

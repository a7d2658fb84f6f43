/*
 * Rebuilds the FlowControl choices from LanVariant, the SFPo-parent flag, PullDownInterfaceUsage
 * and AutoNegotiate, then fires a value-change event when the result differs. The first call on
 * any instance caches the labels for values 1, 2 and 3 of FlowControl's existing constraint in
 * static fields shared by every instance, and every later constraint is built from those labels.
 * For variants at or above CR1903_RULES_APPLIES that have a PullDownInterfaceUsage attribute, the
 * rule also reads the live usage value through the management service and enables or disables
 * EthernetSyncMode to match. For variants above LAN_V3, Layer 1 usage or ManualConfigSpeed 3, 5 or
 * 7 forces FlowControl to value 2.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * The rule class which extends the functionality of LAN interface
 * configuration <br>
 * 
 */
public class LanInterfaceConfigRule extends AbstractDefaultRule
{
    
    /**
     * Public and non-final. A LanVariant at or above this value switches on the extended SFPo and
     * pull-down checks.
     */
    public static int CR1903_RULES_APPLIES = 13;
    
    private static final int LAN_V3 = 3;

    /**
     * PullDownInterfaceUsage value that limits FlowControl to Deactivated only and, for variants
     * above LAN_V3, forces value 2.
     */
    private static final int LAYER_1 = 0x202;

    /**
     * Together with the two fields below, this label is empty until the first evaluate copies it
     * from positions 1 to 3 of FlowControl's constraint. The fields are static, so every instance
     * shares them.
     */
    private static String ACTIVATED = "";

    private static String DEACTIVATED = "";

    private static String AUTO_NEGOTIATION = "";

    /**
     * Cleared once the labels are cached, so later calls on any instance skip the lookup.
     */
    private static volatile boolean firstTime = true;
    

    /*
     * Default constructor
     */
    public LanInterfaceConfigRule()
    {
        setReturnSynchronousResult(false);
    }
    
        
    /*(non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
    {
        
        // Check the LAN variant value
        Object variant = list.getAttribute("LanVariant");
        int lanVariant = 0;
        // Without a LanVariant attribute the variant stays 0. That is below both thresholds, so
        // only values 1 and 2 are offered and nothing is forced.
        if (variant != null)
            lanVariant = (list.getAttribute("LanVariant").getIntValue());
               
        int pullDownInterfaceUsage = 0;
        
        // Get the destination attribute
        AxxEnum value = (AxxEnum) (list.getAttribute("FlowControl").getValue());
        AxxEnum flowControl = value;
        
        // Initialize the values the first time this is run..
        AxxEnumConstraint oldConstraint = (AxxEnumConstraint) flowControl.getConstraint();
        
        if (firstTime)
        {	
        	AxxEnumConstraint oldEnumConstraint = null; 
        		
    		// After the cast this test fails only for a null constraint. Returning here leaves
    		// firstTime set, so the next call retries the lookup.
    		if (!(oldConstraint instanceof AxxEnumConstraint)) 
    		{
    			return null;
    		}
    		
    		oldEnumConstraint = oldConstraint;
    		
            // The positions 1, 2 and 3 must match the values used with these labels in addValue
            // below.
            ACTIVATED = oldEnumConstraint.getLabel(1);
            DEACTIVATED = oldEnumConstraint.getLabel(2);
            AUTO_NEGOTIATION = oldEnumConstraint.getLabel(3);
            firstTime = false;
        }

        // Get the value of the source
        value = (AxxEnum) (list.getAttribute("AutoNegotiate").getValue());
        
        int autoNegotiate = value.value();
        
        AxxEnumConstraint newConstraint = new AxxEnumConstraint("FLOW_CONTROL");
         
               
        if (lanVariant >= CR1903_RULES_APPLIES) {
            
            boolean isLanInterfaceParentAnSFPo = false;
            
            // A missing flag attribute leaves the flag false.
            if (list.getAttribute("IsLanInterfaceParentAnSFPo") != null)
            isLanInterfaceParentAnSFPo = (list.getAttribute("IsLanInterfaceParentAnSFPo").getBooleanValue());
           
            if( list.getAttribute("PullDownInterfaceUsage") != null) {
                
                try
                {
                    // The MOID is rebuilt from the source context's string form so that the live
                    // usage value is read from the management service rather than from the list.
                    // Any exception is logged and ends evaluation without touching FlowControl.
                    MOID moids = new MOID(sourceContext.toString());
                    AxxEnum pullDownNodeInterfaceUsage = (AxxEnum)MgtUtil.getInstance().getAttribute(moids, "PullDownInterfaceUsage");
                    
                    // Each call fires exactly one state event for EthernetSyncMode: disabled when
                    // the live value is 0x201, enabled otherwise.
                    if(pullDownNodeInterfaceUsage.value()==0x201){
                        disableAttributes(sourceContext,"EthernetSyncMode" );
                    }
                    else {
                        enableAttributes(sourceContext,"EthernetSyncMode" );
                    }               
                    
                }
                
                catch(Exception ex)
                {
                    Logger.getLogger().error(ex);
                    return null;
                }
                // The flow-control decision below uses the list's value, not the live value read
                // above.
                value = (AxxEnum) (list.getAttribute("PullDownInterfaceUsage").getValue());
                pullDownInterfaceUsage = value.value();
            }
            
            // Example: with an SFPo parent, the constraint holds only value 2 whatever
            // AutoNegotiate is.
            if (isLanInterfaceParentAnSFPo || pullDownInterfaceUsage == LAYER_1) {
                newConstraint.addValue(2, DEACTIVATED, "");                
            }else {          
                {
                    // Value 3 is offered only when AutoNegotiate is 1.
                    if (autoNegotiate == 1) 
                    {
                        newConstraint.addValue(1, ACTIVATED, "");
                        newConstraint.addValue(2, DEACTIVATED, "");
                        newConstraint.addValue(3, AUTO_NEGOTIATION, "");
                        
                    } else 
                    {
                        newConstraint.addValue(1, ACTIVATED, "");
                        newConstraint.addValue(2, DEACTIVATED, "");
                    }
                }
            }
            
        } else
        {
            // Variants below CR1903_RULES_APPLIES always get values 1 and 2.
            newConstraint.addValue(1, ACTIVATED, "");
            newConstraint.addValue(2, DEACTIVATED, "");
        }
        
                    
        // The current value is carried over and only the constraint changes, unless the forcing
        // below replaces it.
        AxxEnum newFlowControl = new AxxEnum(flowControl.value(), newConstraint);
        
        
        // ---------------------------------------------------------------------------------------------------------------//
        
        // Force flow control to deactivated for Layer 1 usage or manual speeds 3, 5 and 7
        Object DuplexStatus = (list.getAttribute("ManualConfigSpeed"));
        int DuplexStatusVal = 0;
        // With no ManualConfigSpeed attribute the speed stays 0, which never matches 3, 5 or 7.
        if (DuplexStatus != null) {
        AxxEnum DuplexSpeedValue = (AxxEnum) (list.getAttribute("ManualConfigSpeed").getValue());         
        DuplexStatusVal = DuplexSpeedValue.value();
        }
        // Example: variant 13 with ManualConfigSpeed 5 forces value 2. Variant 3 forces nothing.
        // For variants 4 to 12, pullDownInterfaceUsage stays 0, so only the speed can force.
        if ( lanVariant > LAN_V3 )
        {
            if((pullDownInterfaceUsage == LAYER_1)
                ||(3 == DuplexStatusVal)
                    ||(5 == DuplexStatusVal)
                        ||(7 == DuplexStatusVal))
            {
                int defaultValue = 2;
                
                newFlowControl = new AxxEnum(defaultValue, newConstraint);
            }
        }
        
        if (!CompareAxxEnum(newFlowControl, flowControl))
        {
            // The old value and the user data are passed as null here.
            AttributeValueChangeEvent event = new AttributeValueChangeEvent(
                sourceContext, getDestinationAttributeName(), null, newFlowControl);
            event.setUserData(null);
            firePropertyChange(event);
                
        } 	
        
        
        return null;
    }
    
    
    
	/*(non-Javadoc)
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
    public String[] getSourceAttributeNames()
    {
        // A change to either attribute triggers evaluate.
        return new String[] { "FlowControlChangeable",
            "AutoNegotiate"};
        
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName()
    {
        return "FlowControl";
    }
    
    /**
     * Compare two AxxEnum
     * 
     * @param firstEnum
     * @param secondEnum
     * @return true if the two AxxEnum are equal.
     */
    private boolean CompareAxxEnum( AxxEnum firstEnum, AxxEnum secondEnum )
    {
        // Same test as in the other rules: equal values, then constraints both null, or equal
        // toString() output with matching validity for each value in the first constraint.
        boolean same = false;
        if ( firstEnum != null && secondEnum != null )
        {
            if ( firstEnum.getValue().equals( secondEnum.getValue() ) )
            {
                AxxEnumConstraint firstEnumConstraint = (AxxEnumConstraint) firstEnum.getConstraint();
                AxxEnumConstraint secondEnumConstraint = (AxxEnumConstraint) secondEnum.getConstraint();
                if ( firstEnumConstraint != null && secondEnumConstraint != null )
                {
                    same = firstEnumConstraint.toString().equals( secondEnumConstraint.toString() );
                    if ( same )
                    {
                        AxxEnum[] enums = firstEnumConstraint.getAxxValueSet();
                        for ( int i = 0; i < enums.length; i++ )
                        {
                            int enumValue = enums[i].value();
                            if ( firstEnumConstraint.isValid( enumValue ) != secondEnumConstraint.isValid( enumValue ) )
                            {
                                same = false;
                                break;
                            }
                        }
                    }
                } else
                    same = ( firstEnumConstraint == null && secondEnumConstraint == null );
            }
        }
        return same;
    }
    
    
    /*
     * 
     * Method to disable dependent attributes
     *
     */
    protected void disableAttributes(Object sourceContext, String ... attributes) {
        // One state event is fired per name with the enabled flag false. The method below fires
        // the same event with true.
        for (String attribute : attributes) {
            AttributeStateChangeEvent asce = new AttributeStateChangeEvent(sourceContext, attribute, null, false);
            asce.setUserData(null);
            firePropertyChange(asce);
        }
    }

    /*
     * 
     * Method to enable dependent attributes
     * 
     *
     */
    protected void enableAttributes(Object sourceContext, String ... attributes) {
        for (String attribute : attributes) {
            AttributeStateChangeEvent asce = new AttributeStateChangeEvent(sourceContext, attribute, null, true);
            asce.setUserData(null);
            firePropertyChange(asce);
        }
    }
    
}

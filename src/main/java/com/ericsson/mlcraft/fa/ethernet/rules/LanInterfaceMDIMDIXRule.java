/*
 * Restricts the MdiMdix choices according to AutoNegotiate, but only for LAN variants at or above
 * CR1903_RULES_APPLIES whose parent is not an SFPo. The first qualifying call caches the labels
 * for values 1, 2 and 3 of MdiMdix's existing constraint in static fields shared by every
 * instance. AutoNegotiate 1 offers only value 1; any other value offers all three. A current value
 * that falls outside the new set is reset to 1. When the result differs, the form node is marked
 * edited if the value itself changed, and a value-change event is fired.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * The rule class which extends the functionality of LAN interface MDI MDIX configuration <br>
 * 
 */
public class LanInterfaceMDIMDIXRule extends AbstractDefaultRule
{
    
    /**
     * Same threshold as in LanInterfaceConfigRule, but declared separately here.
     */
    public static int CR1903_RULES_APPLIES = 13;

    /**
     * Together with the two fields below, this label is empty until the first qualifying evaluate
     * copies it from MdiMdix's constraint positions 1 to 3. The fields are static, so every
     * instance shares them.
     */
    private static String AUTO = "";

    private static String MANUAL_NORMAL = "";

    private static String MANUAL_SWITCHED = "";
    
    /**
     * Cleared only after the labels are cached. Calls that return before this point leave it set.
     */
    private static volatile boolean firstTime = true;
    
    /*
     *  Default constructor
     */
    public LanInterfaceMDIMDIXRule()
    {
        setReturnSynchronousResult(false);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object,
     * no.dravivio.mgt.AttributeList,
     * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
    {
        
        // Check the LAN variant value
        Object variant = list.getAttribute("LanVariant");
        int lanVariant = 0;
        Attribute isLanInterfaceParentAnSFPoAttr;
        Boolean isLanInterfaceSFPo = false;
        
        if (variant != null) {
            lanVariant = (list.getAttribute("LanVariant").getIntValue());
        }
        
        // Get whether the parent of the LAN interface is an SFPo
        isLanInterfaceParentAnSFPoAttr = list.getAttribute("IsLanInterfaceParentAnSFPo");
        // Without the SFPo flag attribute nothing is done, even if LanVariant qualifies.
        if (isLanInterfaceParentAnSFPoAttr == null) {
            return null;
        } else {
            isLanInterfaceSFPo = isLanInterfaceParentAnSFPoAttr.getBooleanValue();
        }
        
        // Variants below the threshold and SFPo parents leave MdiMdix untouched and fire no event.
        if (lanVariant >= CR1903_RULES_APPLIES && !isLanInterfaceSFPo) {
            
            
            // Get the value of the auto negotiation
            AxxEnum value = (AxxEnum) (list.getAttribute("AutoNegotiate").getValue());
            
            int autoNegotiate = value.value();
            
            // Get the destination attribute
            value = (AxxEnum) (list.getAttribute("MdiMdix").getValue());
            AxxEnum mdiMdix = value;
            
            // Initialize the values the first time this is run..
            AxxEnumConstraint oldConstraint = (AxxEnumConstraint) mdiMdix.getConstraint();
            
            if (firstTime)
            {       
                AxxEnumConstraint oldEnumConstraint = null; 
                
                // Once the cast has succeeded this test fails only for a null constraint.
                // Returning keeps firstTime set for a retry on the next call.
                if (!(oldConstraint instanceof AxxEnumConstraint)) 
                {
                    return null;
                }  
                oldEnumConstraint = oldConstraint;
                AUTO = oldEnumConstraint.getLabel(1);
                MANUAL_NORMAL = oldEnumConstraint.getLabel(2);
                MANUAL_SWITCHED = oldEnumConstraint.getLabel(3);
                firstTime = false;
            }
            
            // Build MDI MDIX constraints
            
            AxxEnumConstraint newConstraint = new AxxEnumConstraint("MDI_MDIX");
            
            // AutoNegotiate 1 offers only value 1; any other value offers 1, 2 and 3.
            if (autoNegotiate == 1) 
            {
                newConstraint.addValue(1, AUTO, "");
            } else 
            {
                newConstraint.addValue(1, AUTO, "");
                newConstraint.addValue(2, MANUAL_NORMAL, "");
                newConstraint.addValue(3, MANUAL_SWITCHED, "");
            }
            
            AxxEnum newMdiMdix = new AxxEnum(mdiMdix.value(), newConstraint);
            
            // Example: a current value of 3 with AutoNegotiate 1 is not valid in {1}, so the new
            // enum is set to 1.
            if (newConstraint.isValid(mdiMdix.value())) {
                newMdiMdix.setValue(mdiMdix.value());
            } else {
                newMdiMdix.setValue(1);
            }
            
            // A change in the constraint alone is enough to fire, even when the value stays the
            // same.
            if (!CompareAxxEnum(newMdiMdix, mdiMdix)) {
                AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), null, newMdiMdix);
                event.setUserData(newMdiMdix);
                
                // The callback must be an AxxFormModel that holds an MdiMdix node, or this cast
                // and lookup fail.
                AxxFormModel formModel = (AxxFormModel) callback;
                AxxFormNode mdimdixNode = formModel.getNode("MdiMdix");
                
                // The node is marked edited only when the value was actually reset, not when only
                // the choices changed.
                if (!newMdiMdix.getValue().equals(mdiMdix.getValue())){
                    mdimdixNode.setEdited(true);
                }
                
                firePropertyChange(event);
            }
        }
        
        return null;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
     */
    public String[] getSourceAttributeNames()
    {
        // Only a change to AutoNegotiate triggers evaluate.
        return new String[] { "AutoNegotiate" };
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
     */
    public String getDestinationAttributeName()
    {
        return "MdiMdix";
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
    
}

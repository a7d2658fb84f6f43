package com.ericsson.mlne.im.app.rl.rlv4.logical.protect;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule that shows one of two switch-over attributes depending on node support, and keeps the
 * "Disable" choice of the selection enum in step with SwitchMode.
 */
public class TxSwitchConfigRule  extends EnhancedAbstractDefaultRule
{
    
	//attribute name
    private static final String TX_SWITCH_OVER_CONFIGURATION="TxSwitchOverConfiguration";
    private static final String TX_SWITCH_OVER_CONFIG_SELECTION="TxSwitchOverConfigSelection";    
    
    /**
     * {@inheritDoc}
     */
    public AttributeList evaluate(Object context, AttributeList attributes, IContextProvider callback, Object userData)
    {

        //show or hide attribute "TxSwitchOverCongiguration" and "TxSwitchOverCongigSelection"
        showTxSwitchConfigure(context, attributes);
        
        //check the new attribute "TxSwitchOverCongigSelection" value status
        setTxSwitchConfigureStatus(context, attributes);
        
		// Changes are applied through the context by the helper calls, so nothing is returned.
		return null;
    }    
    
    /**
     * 
     * @param context the caller's context
     * @param attributes the AttributeList
     */
    private void showTxSwitchConfigure(Object context, AttributeList attributes)
    {

        //if the node does not support Tx switch Over Configure ,then show the TxSwitchOverConfiguration,
        //otherwise show TxswitchOverConfigureSelection
        boolean isTxSwitchOverConfigSupported  = isTxSwitchConfSupported(attributes);
        
        // Exactly one of the two attributes is visible at a time: the selection when supported,
        // the configuration attribute otherwise.
        changeAttributesVisibility(context, isTxSwitchOverConfigSupported, 
                TX_SWITCH_OVER_CONFIG_SELECTION);
        changeAttributesVisibility(context, !isTxSwitchOverConfigSupported, 
                TX_SWITCH_OVER_CONFIGURATION);           
    }
    
    /**
     * Set the TxSwitchOverConfigSelection attribute status
     * 
     * @param context the caller's context
     * @param attributes the AttributeList
     */
    private void setTxSwitchConfigureStatus(Object context, AttributeList attributes)
    {
        Attribute switchModeAttr = attributes.getAttribute("SwitchMode");
        AxxEnum switchMode = (AxxEnum)switchModeAttr.getValue();   

        // The selection's choices and writability are only managed when the node supports it.
        if (isTxSwitchConfSupported(attributes))
        {
            Attribute txSwitchOverConfigSelectionAttr = 
                    attributes.getAttribute(TX_SWITCH_OVER_CONFIG_SELECTION); 
            AxxEnum txSwitchOverConfigSelection = (AxxEnum)txSwitchOverConfigSelectionAttr.getValue();
            AxxEnumConstraint txSwitchCons = (AxxEnumConstraint)txSwitchOverConfigSelection.getConstraint();
            // Enum value of the "Disable" choice in the selection constraint.
            final int DISABLE = 4;

			// the "Disable" choice is only offered for switch mode 3
			if (switchMode.value() == 3)
            {
                // Only added when absent, so repeated evaluation never adds it twice.
                if (!txSwitchCons.containsValue(DISABLE))
                {
                    // The constraint is cloned and set through a new AxxEnum instead of being
                    // changed in place.
                    AxxEnumConstraint txSwitchConsNew = (AxxEnumConstraint)txSwitchCons.clone();
                    txSwitchConsNew.addValue(DISABLE, "Disable", "");                    
                    // Keeps the currently selected value; only the set of allowed choices changes.
                    setAttributeValue(context,  TX_SWITCH_OVER_CONFIG_SELECTION,
                            null, new AxxEnum(txSwitchOverConfigSelection.value(), txSwitchConsNew));
                }
            }
            else
            {
                // Any other switch mode removes "Disable". The selection is reset to 5 because the
                // current value may be the one just removed.
                if (txSwitchCons.containsValue(DISABLE))
                {
					final int ENABLE_LOCAL = 5;
                	AxxEnumConstraint txSwitchConsNew = (AxxEnumConstraint)txSwitchCons.clone();
                	txSwitchConsNew.removeValue(DISABLE);
                	setAttributeValue(context, TX_SWITCH_OVER_CONFIG_SELECTION,
                			null, new AxxEnum(ENABLE_LOCAL, txSwitchConsNew));
                }
            }

            //TxSwitchOverConfigSelection is only writable when SwitchMode is 2 or 4
            changeAttributesState(context, switchModeAttr != null &&
				(switchMode.value() == 2 ||
					switchMode.value() == 4),
                    TX_SWITCH_OVER_CONFIG_SELECTION);
        }
    }
    
    /**
     * 
     * @param attributes the attributes
     * @return if the node support the tx switch over configure
     */
    private boolean isTxSwitchConfSupported(AttributeList attributes)
    {

        // A missing attribute counts as not supported.
        Attribute isTxSwitchOverConfigSupportedAttr = attributes.getAttribute("IsTxSwitchOverConfigSelectionSupported");
        boolean isTxSwitchOverConfigSupported = (isTxSwitchOverConfigSupportedAttr != null &&
            isTxSwitchOverConfigSupportedAttr.getBooleanValue());   
        
        return isTxSwitchOverConfigSupported;
    }   
    
    /** {@inheritDoc} */
    @Override
    public String getDestinationAttributeName()
    {
        
        return TX_SWITCH_OVER_CONFIGURATION;
    }

    /** {@inheritDoc} */
    @Override
    public String[] getSourceAttributeNames()
    {
        
        return new String[] {TX_SWITCH_OVER_CONFIG_SELECTION};
    }
}

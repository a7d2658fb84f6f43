/*
 * Keeps the BER threshold choice list in step with the current radio settings. evaluate stores the
 * context in a field and passes it to updateGUIControls. That method reads channel spacing, the
 * capacity/modulation value and the XPIC and adaptive flags, then asks TerminalCapabilityManager
 * for the permitted BER values. It fires a property change only when the resulting value plus
 * constraint differs from the current one, as judged by CompareAxxEnum.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The Class BitErrorRatesRule.
 * Updates the bit error rate threshold constraint according to the selected capacity settings.
 */
public class BitErrorRatesRule extends EnhancedAbstractDefaultRule implements IMC, ConfigureRadioLinkConstants{

	/**
	 * Set on every evaluate call and overwritten by the next one; a null context is stored before
	 * the null check returns.
	 */
	private MOID neOrFeMOID = null;
	
	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		neOrFeMOID = (MOID) sourceContext;

		if (neOrFeMOID == null) {
			return null;
		}
		updateGUIControls(attributes, neOrFeMOID);
		return null;
	}
	
	
	/**
	 * Update the GUI Controls affected by this rule.
	 * 
	 * @param attributes
	 * @param sourceContext
	 */
	private void updateGUIControls(AttributeList attributes, MOID sourceContext) {
		
		Attribute channelSpacing = attributes.getAttribute("ChannelSpacing");
		Attribute capacityModulation =  null;
		Attribute berThreshold = attributes.getAttribute("BERThreshold");
		Attribute adaptive = attributes.getAttribute("Adaptive");
		Attribute xpic = attributes.getAttribute("Xpic");
		Attribute moid = attributes.getAttribute("TerminalMOID");
		
		// Nothing is updated unless all four of these attributes are present in the list.
		if(channelSpacing != null && berThreshold != null && adaptive != null && xpic != null){
			
			// The capacity value depends on the mode: adaptive uses MinBitPipeCapacityModulation,
			// fixed mode uses BitPipeCapacityModulation, and a missing one skips the update.
			if(adaptive.getBooleanValue()){
				capacityModulation = attributes.getAttribute("MinBitPipeCapacityModulation");
			}else {
				capacityModulation = attributes.getAttribute("BitPipeCapacityModulation");
			}
			
			if(capacityModulation != null) {
				AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();
				AxxEnum selectedCapModOld = (AxxEnum) capacityModulation.getValue();
				AxxEnum selectedBER = (AxxEnum) berThreshold.getValue();
				boolean selectedAdaptive = adaptive.getBooleanValue();
				boolean selectedXPIC = xpic != null && xpic.getBooleanValue();
				MOID selectedMoid = (MOID) moid.getValue();
				AxxEnumConstraint newBER = null;

				TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
				newBER = capabilityManager.getBitErrorRates(selectedMoid, selectedXPIC, selectedAdaptive, selectedChannelSpacing, selectedCapModOld,selectedBER);

				// Keeps the currently selected BER value and attaches the newly computed
				// constraint, so only the allowed-value list can change here. For example, value 3
				// with an unchanged constraint compares equal and fires no event.
				AxxEnum newValue = new AxxEnum(selectedBER.value(), newBER);
				if (!CompareAxxEnum(selectedBER, newValue)) {

					propertyValueChange(sourceContext, newValue, selectedBER, null);
				}
				
			}
			
		}
		
	}
	
	/**
	 * @param first
	 * @param second
	 * @return true
	 * 		if the AxxEnum.getValue attributes of each AxxEnum are equal and the AxxEnum.getConstraint attributes of each AxxEnum are equal;
	 * 		false otherwise
	 */
	private boolean CompareAxxEnum(AxxEnum first, AxxEnum second)
	{
		boolean result = false;

		// Either argument null, or differing values, leaves the result false.
		if(first!= null && second!=null && first.getValue().equals(second.getValue())){
			AxxEnumConstraint firstConstraint = (AxxEnumConstraint) first.getConstraint();
			AxxEnumConstraint secondConstraint = (AxxEnumConstraint) second.getConstraint();
			
			if(firstConstraint != null && secondConstraint != null){
				// Constraints are compared by their string form rather than by object identity, so
				// two separately built constraints with the same text count as equal.
				result = firstConstraint.toString().equals( secondConstraint.toString());				
			}else{
				// Both constraints null counts as equal; exactly one null counts as different.
				result = firstConstraint == null && secondConstraint == null;
			}
		}		
		return result;
	}

	
	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		// BitPipeCapacityModulation is the only declared source attribute; the other values are
		// read from the same list when the rule runs.
		return new String[] {"BitPipeCapacityModulation"};
	}

	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		return "BERThreshold";
	}
}

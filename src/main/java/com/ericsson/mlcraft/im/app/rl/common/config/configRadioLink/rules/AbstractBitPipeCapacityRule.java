/*
 * Recomputes the row index and max row index of a bit-pipe capacity from channel spacing, capacity
 * modulation, the adaptive flag and XPIC. It looks them up through TerminalCapabilityManager and
 * fires a value event plus an edited event whenever a result differs from the current value.
 * Subclasses supply every attribute name through the abstract getters and extra work through
 * updateValue. evaluate stores the attribute list, context and terminal in fields before calling
 * updateValue, so getCapacityModulation and subclass code depend on that order. The fields persist
 * between calls.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class AbstractBitPipeCapacityRule extends RLAbstractRule implements ConfigureRadioLinkConstants {
	/**
	 * A fresh empty list is created on each evaluate that reaches the terminal check, and it is
	 * returned. This class never adds to it.
	 */
	protected AttributeList changedAttributes;
	/**
	 * Set by evaluate, so getCapacityModulation works only after evaluate has stored it.
	 */
	protected AttributeList attributeList;
	protected MOID terminalMoid = null;
	protected Object context = null;
	
	protected abstract void updateValue(AttributeList attributeList);
	
	protected abstract String getChannelSpacingName();
	protected abstract String getCapacityModulationName();
	protected abstract String getRowIndexName();
	protected abstract String getMaxRowIndexName();
	protected abstract String getTerminalName();
	protected abstract String getBitPipeSupportedName();
	protected abstract String getChannelSpacingNotBitPipeSupportedName();
	protected abstract String getXPIC_Name();
	protected abstract String getAdaptiveName();
	protected abstract String getMaxCapacityModulationName();
	protected abstract String getMinCapacityModulationName();
	
	/**
	 * In adaptive mode the minimum modulation is the one that drives capacity. Otherwise the fixed
	 * modulation is used.
	 */
	protected Attribute getCapacityModulation() {
		Attribute adaptive = attributeList.getAttribute(getAdaptiveName());
		if(adaptive.getBooleanValue()){
			return attributeList.getAttribute(getMinCapacityModulationName());
		}
		else{
			return attributeList.getAttribute(getCapacityModulationName());
		}
	}
	
	public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider context, Object userData) {
		
		//Check if Far End is configured
		if(isFarEnd(sourceContext)){
			Attribute FarEndInContact = sourceAttributes.getAttribute("FarEndInContact");
			if(FarEndInContact == null || (FarEndInContact != null && !FarEndInContact.getBooleanValue())){
				return null;
			}
		}
		
		//Check if Bit pipe is supported
		Attribute supportedAttribute = sourceAttributes.getAttribute(getBitPipeSupportedName());
		Attribute channelSpacingNotBitPipeSupportedAttribute = sourceAttributes.getAttribute(getChannelSpacingNotBitPipeSupportedName());
		Boolean bitPipeSupported=supportedAttribute!=null?supportedAttribute.getBooleanValue():false;
		Boolean channelSpacingNotBitPipeSupported=channelSpacingNotBitPipeSupportedAttribute!=null?channelSpacingNotBitPipeSupportedAttribute.getBooleanValue():false;
		
		// Either flag being true is enough to continue. Missing attributes count as false.
		if(!bitPipeSupported && !channelSpacingNotBitPipeSupported){
			return null;
		}
		
		
		// Set attributeList and context so it is available to other methods in this class
		attributeList = sourceAttributes;
		// These fields are stored before the terminal check, so an early return below still leaves
		// them updated.
		this.context = sourceContext;
		
		//Get terminal moid
		Attribute termAttribute = sourceAttributes.getAttribute(getTerminalName());
		if(termAttribute == null){
			return null;
		}
		// The terminal attribute's value must be a MOID, and a null value stops evaluation.
		terminalMoid = (MOID) termAttribute.getValue();
		if(terminalMoid == null){
			return null;
		}
		
		
		//Initialize AttributeList to store changed values
		changedAttributes = new AttributeList();
		
		//Update attribute value
		updateValue(sourceAttributes); //Do not count for changedAttributes
		
		//Get channel spacing and capacity modulation
		Attribute channelSpacing = sourceAttributes.getAttribute(getChannelSpacingName());
		Attribute adaptive = attributeList.getAttribute(getAdaptiveName());
		Attribute capacityModulation = null;
		// This repeats the choice made in getCapacityModulation, but reads from sourceAttributes.
		if(adaptive.getBooleanValue()){
			capacityModulation = sourceAttributes.getAttribute(getMinCapacityModulationName());
		} else {
			capacityModulation = sourceAttributes.getAttribute(getCapacityModulationName());
		}
		Attribute maxCapacityModulation = sourceAttributes.getAttribute(getMaxCapacityModulationName());
		Attribute xpic = attributeList.getAttribute(getXPIC_Name());
		
		AxxEnum selectedChannelSpacing = (AxxEnum) channelSpacing.getValue();
		AxxEnum selectedCapMod = (AxxEnum) capacityModulation.getValue();
		AxxEnum selectedMaxCapMod = (AxxEnum)maxCapacityModulation.getValue();
		boolean selectedAdaptive = adaptive.getBooleanValue();
		// A missing XPIC attribute counts as off.
		boolean selectedXPIC = (xpic == null ? false :xpic.getBooleanValue());

		// --------------------- Calculate the new value of the RowIndex attribute ---------------------
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();

		//Current value of the capacity attribute
		Attribute currentRowIndexAttribute = sourceAttributes.getAttribute(getRowIndexName());
		// A null current value suppresses the row index events entirely.
		Integer currentRowIndex = (Integer)currentRowIndexAttribute.getValue();

		// Calculated new value for the capacity attribute
		Integer rowIndex = capabilityManager.getRowIndexIgnoreNoOfE1s(terminalMoid, selectedXPIC, selectedAdaptive, selectedChannelSpacing, selectedCapMod);

		// If the calculated and the current value differ, fire value change and edited events
		if(currentRowIndex != null && currentRowIndex.compareTo(rowIndex)!= 0) {
			// The event carries the new row index in both value slots. The edited event follows,
			// so the change is shown as a user edit.
			AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, getRowIndexName(), rowIndex, rowIndex);
			event.setUserData(null);
			firePropertyChange(event);
			AttributeEditedStateChangeEvent editEvent = new AttributeEditedStateChangeEvent(sourceContext, getRowIndexName(), true, true);
			editEvent.setUserData(null);
			firePropertyChange(editEvent);
		}
		// ----------------- Calculate the new value of the MaxRowIndex attribute -----------------------
		Attribute currentMaxRowIndexAttribute = sourceAttributes.getAttribute(getMaxRowIndexName());
		Integer currentMaxRowIndex = (Integer)currentMaxRowIndexAttribute.getValue();

		// Same lookup as the row index, but with the maximum modulation.
		Integer maxRowIndex = capabilityManager.getRowIndexIgnoreNoOfE1s(terminalMoid, selectedXPIC, selectedAdaptive, selectedChannelSpacing, selectedMaxCapMod);
		
		boolean isAdaptiveStatic = false;
		// Only a static, non-zero row is checked. If its capability entry is adaptive-static, the
		// max row index becomes 0, for example 12 becomes 0 and an event fires if the current
		// value is not 0.
		if(!selectedAdaptive && maxRowIndex != 0){
			// for static row capacities only, check for adaptive static
			TerminalCapabilityTable.TerminalCapabilityEntry terminalCapabilityEntry = capabilityManager.getCapabilityEntry(terminalMoid, maxRowIndex);
			isAdaptiveStatic = terminalCapabilityEntry.isAdaptiveStatic();
			if(isAdaptiveStatic){
				maxRowIndex = 0;
			}
		}
		
		// For a plain static row, neither adaptive nor adaptive-static, the max row index is never
		// updated.
		if((selectedAdaptive || isAdaptiveStatic) && currentMaxRowIndex != null && currentMaxRowIndex.compareTo(maxRowIndex) != 0) {
			AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, getMaxRowIndexName(), maxRowIndex, maxRowIndex);
			event.setUserData(null);
			firePropertyChange(event);
			AttributeEditedStateChangeEvent editEvent = new AttributeEditedStateChangeEvent(sourceContext, getMaxRowIndexName(), true, true);
			editEvent.setUserData(null);
			firePropertyChange(editEvent);
		}
		// On the full path this returns a non-null list, unlike the early exits.
		return changedAttributes;
	}
	
	/**
	 * Returns true only when both values are non-null, their getValue results are equal, and their
	 * constraints are either both null or have equal toString text. A null constraint on one side
	 * only gives false.
	 */
	boolean compareAxxEnum(AxxEnum first, AxxEnum second){
		boolean result = false;
		if(first != null && second != null ){
			if(first.getValue().equals(second.getValue())){
				AxxEnumConstraint c1 = (AxxEnumConstraint)first.getConstraint();
				AxxEnumConstraint c2 = (AxxEnumConstraint)second.getConstraint();
				if(c1 != null && c2 != null){
					result = c1.toString().equals(c2.toString());
				} else {
					result = c1 == null && c2 == null;
				}
			}
		}
		return result;
	}
}

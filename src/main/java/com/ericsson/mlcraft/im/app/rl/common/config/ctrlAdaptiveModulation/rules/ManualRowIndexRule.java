/*
 * Keeps ManualRowIndex consistent with the chosen channel spacing, capacity modulation and XPIC
 * while manual mode 3 or 4 is selected. It asks the terminal capability manager for the matching
 * row index on the terminal. If that index differs from the current one, it fires a value-change
 * event followed by an edited-state event for ManualRowIndex. In other modes nothing happens, and
 * the rule always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulationConstants;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The rule which implements the behavior of the combined Capacity Modulation 
 * and Manual Mode in the Control Adaptive Modulation form. 
 */
public class ManualRowIndexRule extends EnhancedAbstractDefaultRule implements ControlAdaptiveModulationConstants {

	@Override
	public String getDestinationAttributeName() {
		return ATTR_MANUALROWINDEX;
	}

	@Override
	public String[] getSourceAttributeNames() { 
		// evaluate reads these by index, so the array order must stay fixed.
		return new String[] { ATTR_CHANNEL_SPACING, ATTR_MANUAL_CAPMOD, ATTR_MANUAL_MODE, ATTR_XPIC, ATTR_TERMINAL_MOID };
	}

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

		final Attribute manualMode = list.getAttribute(getSourceAttributeNames()[2]);
		final int manualModeCode = ((AxxEnum) manualMode.getValue()).value();
		if ((manualModeCode == 3) ||
				(manualModeCode == 4)) { 

			final Attribute channelSpacing = list.getAttribute(getSourceAttributeNames()[0]);
			final Attribute capacityModulation = list.getAttribute(getSourceAttributeNames()[1]);
			final Attribute xpic = list.getAttribute(getSourceAttributeNames()[3]);			

			AxxEnum selectedChannelSpacing = (AxxEnum)channelSpacing.getValue();
			AxxEnum selectedCapMod = (AxxEnum)capacityModulation.getValue();
			boolean selectedXPIC = xpic.getBooleanValue();

			final Attribute terminalMOID = list.getAttribute(getSourceAttributeNames()[4]);

			final TerminalCapabilityManager termCap = TerminalCapabilityManager.getTerminalCapabilityManager();
			// The lookup result is unboxed below, so it must not be null.
			Integer selectedRowIndex = termCap.getRowIndexIgnoreNoOfE1s((MOID)terminalMOID.getValue(), selectedXPIC, true, selectedChannelSpacing, selectedCapMod);

			// ManualRowIndex is not among the source names but must still be present in the list.
			Integer currentRowIndex = list.getAttribute(getDestinationAttributeName()).getIntValue();
			// Integers are compared by intValue rather than by reference. For example, current 2
			// and selected 5 fire events carrying 2 as the old value and 5 as the new one.
			if(selectedRowIndex.intValue() != currentRowIndex.intValue()){
			final AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), currentRowIndex, selectedRowIndex);
			event.setUserData(null);;
			firePropertyChange(event);
			// The edited-state event follows the value event and marks ManualRowIndex as edited,
			// so the rule-driven change is treated as a user edit.
			final AttributeEditedStateChangeEvent event2 = new AttributeEditedStateChangeEvent(sourceContext, getDestinationAttributeName(), true, true);
			event2.setUserData(null);
			firePropertyChange(event2);
			}
		}
		return null;
	}
}

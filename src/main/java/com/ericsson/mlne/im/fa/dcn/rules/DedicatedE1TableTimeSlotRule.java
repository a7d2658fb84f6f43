package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.dcn.DCNOverTrafficHelper;
import com.ericsson.mlne.im.fa.dcn.model.DedicatedE1TableModel;
import com.ericsson.mlne.im.fa.dcn.model.OverChanE1TableModel;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxBitsStringConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Keeps the Timeslots column in step with Framing, with a separate default for the cross
 * connection table and the dedicated table.
 */
public class DedicatedE1TableTimeSlotRule extends EnhancedAbstractDefaultRule {

	private static final String[] SOURCE_ATTRS = {
		"Framing",
		"Timeslots",
		"AssignedE1"
	};

	private static final String DESTINATION_ATTR = "Timeslots";
	private static final String FRAMING = "Framing";
	
	// Possible values in the enum selection for Framing
	private final static int FRAMING_UNFRAMED = 9;
	private final static int FRAMING_BASIC    = 4;
	private final static int FRAMING_CRC4     = 5;

	public DedicatedE1TableTimeSlotRule() {
		super(DESTINATION_ATTR, SOURCE_ATTRS);
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		
		if (sourceContext == null) {

			// after the row is added, it is the 1st time for the rule run. so, set the default value:
			AxxBitsString defaultValue = null;
			
			// The OverChanE1TableModel check must come first, because the else branch would also
			// match it as a DedicatedE1TableModel.
			if (callback instanceof OverChanE1TableModel) { // Cross Connection table
				AxxMBTableModel tableModel = (AxxMBTableModel)callback;
				defaultValue = defaultValueofTimeslots("0x00");

				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION_ATTR, defaultValue);

			}else if (callback instanceof DedicatedE1TableModel) { // not Cross Connection table
				AxxMBTableModel tableModel = (AxxMBTableModel)callback;
				// 0x7FFFFFFF sets 31 of the 32 bits, and slot 0 stays disabled in the constraint.
				defaultValue = defaultValueofTimeslots("0x7FFFFFFF");

				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION_ATTR, defaultValue);

			}

		} else { // after the row is added, it is not the 1st time for the rule run.
			if (callback instanceof DedicatedE1TableModel && !(callback instanceof OverChanE1TableModel)) { // not Cross Connection table

				AxxEnum framing = (AxxEnum)list.getAttribute(FRAMING).getValue();
				Object timeslots = list.getAttribute(DESTINATION_ATTR).getValue();

				// "Timeslots" need be set to not available (-) while "Framing" has value "unframed"
				if(framing != null && framing.value() == FRAMING_UNFRAMED
					&& !(timeslots instanceof NotAvailableValue)){

						// A value displayed as "0-31" is replaced by the default before it is
						// hidden, so a later restore brings back the default instead.
						if ("0-31".equals(timeslots.toString())) {
							AxxBitsString defaultValue = defaultValueofTimeslots("0x7FFFFFFF");
							timeslots = defaultValue;
						}

						// The hidden value is kept inside NotAvailableValue so that switching to a
						// framed mode can restore it.
						propertyValueChange(sourceContext, new NotAvailableValue(timeslots), null, userData);
						propertyStateChange(sourceContext, false, userData);

				}

				// "Timeslots" need be editable while "Framing" has value "doubleframe" or "multiframe"
				if(framing != null && (framing.value() == FRAMING_BASIC
					|| framing.value() == FRAMING_CRC4)
					&& timeslots instanceof NotAvailableValue){

						propertyValueChange(sourceContext, ((NotAvailableValue)timeslots).getHiddenValue(), null, userData);
						propertyStateChange(sourceContext, true, userData);
				}
			}
		}
		return null;
	}
	
	/**
	 * Builds a 32-bit timeslot value labelled "i - TS i", where slot 0 can never be toggled.
	 */
	private AxxBitsString defaultValueofTimeslots(String val){

		AxxBitsString defaultValue = new AxxBitsString(val, 32);
		AxxBitsStringConstraint timeSlotsConstraint = new AxxBitsStringConstraint(32);



		for (int i = 0; i < 32; i++) {
			// update the bit labels with a more proper definition
			timeSlotsConstraint.setBitLabel(i, i + " - " + "TS " + i);

			if (i == 0) {
				timeSlotsConstraint.setBitEnable(i, false);
			}
		}

		defaultValue.setConstraint(timeSlotsConstraint);
		
		return defaultValue;
	}
}

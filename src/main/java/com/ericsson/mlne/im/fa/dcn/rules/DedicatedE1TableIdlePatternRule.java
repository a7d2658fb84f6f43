package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.dcn.DCNOverTrafficHelper;
import com.ericsson.mlne.im.fa.dcn.model.DedicatedE1TableModel;
import com.ericsson.mlne.im.fa.dcn.model.OverChanE1TableModel;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxHexString;
import no.dravivio.common.val.AxxHexStringConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Keeps the idle pattern column of the dedicated E1 table in step with Framing: a default on row
 * creation, then hidden and read-only while unframed, restored and editable when framed again.
 */
public class DedicatedE1TableIdlePatternRule extends EnhancedAbstractDefaultRule {

	private static final String[] SOURCE_ATTRS = {
		"Framing",
		"IdlePattern",
		"AssignedE1"
	};

	private static final String DESTINATION_ATTR = "IdlePattern";
	private static final String FRAMING = "Framing";
	
	// Possible values in the enum selection for Framing
	private final static int FRAMING_UNFRAMED = 9;
	private final static int FRAMING_BASIC    = 4;
	private final static int FRAMING_CRC4     = 5;

	public DedicatedE1TableIdlePatternRule() {
		super(DESTINATION_ATTR, SOURCE_ATTRS);
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {

		// A null source context means the rule runs for a newly added row, so only the table-wide
		// default is set here.
		if (sourceContext == null) {

			// after the row is added, it is the 1st time for the rule run. so, set the default value:
			AxxHexString defaultValue = defaultValueofIdlePattern();
			
			if (callback instanceof OverChanE1TableModel || callback instanceof DedicatedE1TableModel) {
				AxxMBTableModel tableModel = (AxxMBTableModel)callback;

				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION_ATTR, defaultValue);
			}

		} else { // after the row is added, it is not the 1st time for the rule run.
			// Checked in this order because OverChanE1TableModel rows must be excluded even when
			// they also pass the DedicatedE1TableModel check.
			if (callback instanceof DedicatedE1TableModel && !(callback instanceof OverChanE1TableModel)) { // not Cross Connection table

				AxxEnum framing = (AxxEnum)list.getAttribute(FRAMING).getValue();
				Object idlePattern = list.getAttribute(DESTINATION_ATTR).getValue();

				// "Idle Pattern" need be set to not available (-) while "Framing" has value "unframed"
				if(framing != null && framing.value() == FRAMING_UNFRAMED
					&& !(idlePattern instanceof NotAvailableValue)){

						// Wrapping the current value in NotAvailableValue keeps it hidden, so
						// switching back to a framed mode can restore it unchanged.
						propertyValueChange(sourceContext, new NotAvailableValue(idlePattern), null, userData);
						propertyStateChange(sourceContext, false, userData);
				}

				// "Idle Pattern" need be editable while "Framing" has value "doubleframe" or "multiframe"
				if (framing != null && (framing.value() == FRAMING_BASIC
					|| framing.value() == FRAMING_CRC4)
					&& idlePattern instanceof NotAvailableValue){

						// Unwraps the value hidden when Framing was set to unframed, so the user's
						// earlier pattern comes back.
						propertyValueChange(sourceContext, ((NotAvailableValue)idlePattern).getHiddenValue(), null, userData);
						propertyStateChange(sourceContext, true, userData);
				}

			}
		}

		return null;
	}
	
	/**
	 * Builds an 8-bit default of FF: two hex digits times 4 bits gives a bit count of 8.
	 */
	private AxxHexString defaultValueofIdlePattern(){

		AxxHexString defaultValue = new AxxHexString("FF", 2);
		AxxHexStringConstraint con = new AxxHexStringConstraint(defaultValue.getFormattedLength() * 4);



		// Labels run in reverse, so index 0 reads "7 - Bit 7" and index 7 reads "0 - Bit 0 LSB".
		for (int i = 0; i < con.getBitCount(); i++) {
			// update the bit labels with a more proper definition
			if (i == con.getBitCount() - 1) {
				con.setBitLabel(i, (con.getBitCount() - 1 - i)+ " - " + "Bit " + (con.getBitCount() - 1 - i)+" LSB");
			}else{
				con.setBitLabel(i, (con.getBitCount() - 1 - i)+ " - " + "Bit " + (con.getBitCount() - 1 - i));
			}
		}

		defaultValue.setConstraint(con);
		
		return defaultValue;
	}
}

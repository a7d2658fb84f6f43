/*
 * Sets the default ClockSource choices when the rule is evaluated with no source context. The
 * choices depend on the kind of E1 table model passed as the callback. A channelized table gets
 * the single choice Through-Timing (id 3). A dedicated table gets Rx Clock (id 1) and Internal (id
 * 2), with Rx Clock as the default. DCNOverTrafficHelper applies the value to the table model.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.dcn.DCNOverTrafficHelper;
import com.ericsson.mlne.im.fa.dcn.model.DedicatedE1TableModel;
import com.ericsson.mlne.im.fa.dcn.model.OverChanE1TableModel;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DedicatedE1TableClockSourceRule extends EnhancedAbstractDefaultRule {
	
	private static final String SOURCE_ATTRS[] = { "E1", "ClockSource", "AssignedE1"};
	private static final String DESTINATION = "ClockSource";
	
	private static final String CLOCK_SOURCE_THROUGH_TIMING = "Through-Timing";
	private static final String CLOCK_SOURCE_RX_CLOCK = "Rx Clock";
	private static final String CLOCK_SOURCE_INTERNAL = "Internal";
	
	private static final int THROUGH_TIMING = 3;
	private static final int RX_CLOCK = 1;
	private static final int INTERNAL = 2;

	
	public DedicatedE1TableClockSourceRule() {
		super(DESTINATION, SOURCE_ATTRS);
	}
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
		
		// Evaluations with a source context, and callbacks of any other type, leave the column
		// unchanged.
		if (sourceContext == null) {
			// The channelized model is tested first, and the else-if means at most one default is
			// ever applied per call.
			if (callback instanceof OverChanE1TableModel) {
				AxxMBTableModel tableModel = (AxxMBTableModel) callback;
				AxxEnumConstraint con = new AxxEnumConstraint();
				con.addValue(THROUGH_TIMING, CLOCK_SOURCE_THROUGH_TIMING, "");
				
				// Id 3 is the only entry in this constraint, so channelized rows cannot select any
				// other clock source.
				AxxEnum value = new AxxEnum(THROUGH_TIMING, con);
				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION, value);
			}
			
			else if (callback instanceof DedicatedE1TableModel) {
				AxxMBTableModel tableModel = (AxxMBTableModel) callback;
				AxxEnumConstraint con = new AxxEnumConstraint();
				con.addValue(RX_CLOCK, CLOCK_SOURCE_RX_CLOCK, "");
				con.addValue(INTERNAL, CLOCK_SOURCE_INTERNAL, "");
				
				// The default is id 1, which shows as "Rx Clock".
				AxxEnum value = new AxxEnum(RX_CLOCK, con);
				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION, value);
			}
		}
		
		return null;
	}
}

/*
 * Sets the default Framing choices when the rule is evaluated with no source context. The choices
 * depend on the kind of E1 table model passed as the callback. A channelized table offers Basic
 * Frame (4) and CRC-4 Multiframe (5), with Basic Frame as the default. A dedicated table also
 * offers Unframed (9) and defaults to it. DCNOverTrafficHelper applies the value to the table
 * model.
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

public class DedicatedE1TableFramingRule extends EnhancedAbstractDefaultRule {
	
	private static final String SOURCE_ATTRS[] = { "E1", "Framing", "AssignedE1"};
	private static final String DESTINATION_ATTR = "Framing";
	
	private static final String FRAMING_UNFRAMED = "Unframed";
	private static final String FRAMING_BASIC = "Basic Frame";
	private static final String FRAMING_CRC4_MULTI = "CRC-4 Multiframe";
	
	private static final int UNFRAMED = 9;
	private static final int BASIC = 4;
	private static final int CRC4 = 5;

	
	public DedicatedE1TableFramingRule() {
		super(DESTINATION_ATTR, SOURCE_ATTRS);
	}
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
		
		// Evaluations with a source context, and callbacks of any other type, leave the Framing
		// column unchanged.
		if (sourceContext == null) {
			if (callback instanceof OverChanE1TableModel) {
				AxxMBTableModel tableModel = (AxxMBTableModel) callback;

				AxxEnumConstraint con = new AxxEnumConstraint();
				con.addValue(BASIC, FRAMING_BASIC, "");
				con.addValue(CRC4, FRAMING_CRC4_MULTI, "");

				// Id 4 matches the "Basic Frame" entry, so that is the initial selection for
				// channelized rows.
				AxxEnum value = new AxxEnum(BASIC, con);
				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION_ATTR, value);
			}
			
			else if (callback instanceof DedicatedE1TableModel) {
				AxxMBTableModel tableModel = (AxxMBTableModel) callback;

				AxxEnumConstraint con = new AxxEnumConstraint();
				con.addValue(BASIC, FRAMING_BASIC, "");
				con.addValue(CRC4, FRAMING_CRC4_MULTI, "");
				con.addValue(UNFRAMED, FRAMING_UNFRAMED, "");

				// Dedicated rows start as Unframed (id 9), which is the one choice channelized
				// rows do not have.
				AxxEnum value = new AxxEnum(UNFRAMED, con);
				DCNOverTrafficHelper.setDefaultValue(tableModel, DESTINATION_ATTR, value);
			}
		}
		
		return null;
	}
}

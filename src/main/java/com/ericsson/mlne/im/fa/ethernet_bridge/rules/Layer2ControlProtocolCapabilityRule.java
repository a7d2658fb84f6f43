/*
 * Sets each table row's Disposition field editable or not from three bits of its protocol
 * capability value. It acts only when the context provider is a table model, and then re-checks
 * every row, not just the one that changed.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class Layer2ControlProtocolCapabilityRule extends
		EnhancedAbstractDefaultRule implements IMC {
	
	/**
	 * Bit positions read from the capability bytes with BitsWrap.
	 */
	private static final int INDEX_PEER = 0;
	private static final int INDEX_FORWARD = 1;
	private static final int INDEX_TUNNELING = 2;

	@Override
	public AttributeList evaluate(Object contextCtrl, AttributeList ctx,
			IContextProvider contProvider, Object userData) {
		if(contProvider instanceof AxxMBTableModel) {
			AxxMBTableModel table = (AxxMBTableModel) contProvider;
			Map<?, ?>[] rows = table.getRows();
			for(Map<?, ?> row : rows) {
				ByteArray value = (ByteArray) row.get("Layer2ProtocolCapabilitiy");
				byte[] capability = value.byteValue();
				// Disposition is disabled only when none of the three bits is set; any one set bit
				// enables it, so a value with only the forward bit set leaves it editable.
				if(BitsWrap.getBitValue(capability, INDEX_PEER) == false && BitsWrap.getBitValue(capability, INDEX_FORWARD) == false
						&& BitsWrap.getBitValue(capability, INDEX_TUNNELING) == false) {
					disableAttributes(row, "Disposition");
				} else {
					enableAttributes(row, "Disposition");
				}
			}
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// This name must match the key read from each row above, spelling included.
		return new String[] { "Layer2ProtocolCapabilitiy" };
	}

}

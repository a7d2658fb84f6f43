/*
 * Walks every row of the protocol table model passed as the callback and decides whether each
 * row's ProtocolDisposition can be edited. Rows are judged by their ProtocolName text and by bits
 * 0 and 1 of their ProtocolCapability bytes. Nothing is returned: the rule acts only through
 * enableAttributes and disableAttributes on the row maps. A callback that is not a table model
 * leaves every row untouched.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule to check protocol capability
 * only LACP, LAMP, LOAM and ESMC are slow protocols,so set protocol disposition as enable.
 */
public class EPLLayer2ControlProtocolCapabilityRule extends EnhancedAbstractDefaultRule implements IMC{
	private String LACP_DES = "Link Aggregation Control Protocol (LACP)";
	private String LAMP_DES = "Link Aggregation Marker Protocol (LAMP)";
	private String LOAM_DES = "Link OAM";
	private String ESMC_DES = "Ethernet Synchronization Messaging Channel";
	
	private static final int INDEX_PEER = 0;
	private static final int INDEX_FORWARD = 1;
	@Override
    public AttributeList evaluate(final Object sourceContext, AttributeList list, final IContextProvider callback, final Object userData) {

        if (callback instanceof AxxMBTableModel) {
        	AxxMBTableModel tableModel = (AxxMBTableModel) callback;
            Map<?, ?>[] maps = tableModel.getRows();
            for (Map<?, ?> row : maps) {
                ByteArray capability = (ByteArray) row.get("ProtocolCapability");
                String name = (String) row.get("ProtocolName");
                // Exact, case-sensitive match against the four description strings; any other
                // name, even one spelled slightly differently, gets its disposition disabled.
                Boolean isSlowprotocol = name.equals(LACP_DES) || name.equals(LAMP_DES) || name.equals(LOAM_DES) || name.equals(ESMC_DES);
                byte[] value = capability.byteValue();
                if (!isSlowprotocol) {
                    disableAttributes(row, "ProtocolDisposition");
                } else {
                	enableAttributes(row, "ProtocolDisposition");
                	// The row is enabled first and then disabled again when neither capability bit
                	// is set, so a listed protocol stays editable only if the INDEX_PEER or
                	// INDEX_FORWARD bit is on.
                	if (!(BitsWrap.getBitValue(value, INDEX_PEER) || BitsWrap.getBitValue(value, INDEX_FORWARD))) {
                		disableAttributes(row, "ProtocolDisposition");
                	}
                }
            }
        }
        return null;
    }

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "ProtocolDisposition" };
	}

}

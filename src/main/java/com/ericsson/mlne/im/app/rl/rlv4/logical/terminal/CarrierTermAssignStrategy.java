/*
 * Maps a write of carrier-termination assignments onto SNMP sets. createEntry records the base OID
 * from the snmpOID field, and set then writes each map entry to that base OID extended with the
 * RLT's and the CT's interface indexes. The value written is 1 for "Assign" and 2 otherwise. get
 * returns an empty AxxEnum and getOID returns null, so only writes reach the device.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Map;
import java.util.Set;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class CarrierTermAssignStrategy extends AbstractMappingStrategy {

	private static final int INT_NOT_ACTIVE = 2;
	private static final int INT_ACTIVE = 1;

	/**
	 * Shared by every entry this instance creates, and the last createEntry call wins. It stays
	 * null until createEntry runs, so set needs that call first.
	 */
	private String snmpOid;
	
	public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		return null;
	}

	public MappingEntry createEntry(String mbean, String attribute, Map fields) {
		Map values = (Map)fields.get("snmpOID");
		snmpOid = (String)values.get("value");

		return new MappingEntry(attribute, this);
	}

	public Object get(MOID moid, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {	
		return new AxxEnum();
	}

	public void set(MOID moid, String attribute, MappingEntry entry, SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException {
		// keys are "<rlt>.<ct>", values "Assign" or otherwise
		Map v = (Map)value;
		Set<Map.Entry<String, String>> entrySet = v.entrySet();
		for (Map.Entry<String, String> ent: entrySet) {
			// A key without a dot makes ss[1] throw ArrayIndexOutOfBoundsException. Both parts
			// must also parse as integers.
			String[] ss = ent.getKey().split("\\.");
			String rlt = ss[0];
			String ct = ss[1];

			IRadioLinkTermNode theRlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rlt));

			Integer realValue = "Assign".equals(ent.getValue())? INT_ACTIVE : INT_NOT_ACTIVE;

			int rauif_index = RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(ct)).getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
			// Called before the RLT's interface index is read below, so that index reflects the
			// RLT after switched() returns.
			theRlt.switched(); // switch
			int rlb_rlp_IfIndex = theRlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
			
			// For example, with RLT interface 1001 and CT interface 2002, an "Assign" entry sets
			// the base OID followed by ".1001.2002" to 1.
			String realOid = snmpOid + "." + rlb_rlp_IfIndex + "." + rauif_index;
			
			adapter.setAttribute(realOid, realValue, null);

		}
		

	}
}

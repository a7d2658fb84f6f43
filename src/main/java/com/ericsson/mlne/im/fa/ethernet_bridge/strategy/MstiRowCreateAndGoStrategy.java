/*
 * Builds the SNMP row index for an MSTI row from its MstiId attribute and, before handing the row
 * to the parent create-and-go logic, replaces the VLanIds varbind's range string with a byte
 * array. The two overrides act at different points: createIndexPart supplies the OID suffix, and
 * setAttributes rewrites the varbind map keyed by column OID plus that suffix.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class MstiRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

	@Override
	protected String createIndexPart(AttributeList alist, String[] indices,
			boolean removeIndices) {
		// The index comes only from MstiId; the other indices and removeIndices are ignored, and a
		// missing MstiId gives an empty index part.
		StringBuffer sb = new StringBuffer();
		Attribute att = alist.getAttribute("MstiId");
		if (att != null)
			sb.append(toOid(att.getValue()));
		return sb.toString();
	}

	/* The VLanIds value is given as a range string; it is sent to the NE as a 4096 bit byte array. */
	@Override
	protected Object setAttributes(SnmpAdapter adapter, MOID tableMoid,
			RowCreateAndGoEntry entry, String oidAppend, Map varbinds) {
		// The varbind key is the VLanIds column OID with the row suffix appended, so oidAppend
		// must match the suffix that createIndexPart produced.
		String vlanIdsOID = entry.getBeanMapping().get("VLanIds").getSnmpOid();
		ByteArray arr = null;
		try {
			arr = ValueConverter.stringRangeToByteArray(varbinds.get(vlanIdsOID+oidAppend).toString(), 4096);
		} catch (IllegalArgumentException e) {
			Logger.getLogger().warn(e);
		} catch (ParseException e) {
			Logger.getLogger().warn(e);
		}
		// If conversion throws IllegalArgumentException or ParseException, the warning is logged
		// and arr is still null, so null is stored under the key.
		varbinds.put(vlanIdsOID+oidAppend, arr);

		return super.setAttributes(adapter, tableMoid, entry, oidAppend, varbinds);
	}
}

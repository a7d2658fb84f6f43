/*
 * Builds the SNMP OID for an attribute by appending the MBean's object-id index, minus its prefix
 * up to ':' and its first two dot components, to the entry's base OID, optionally passed through
 * the entry's index mappers.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.IndexStrategy;
import no.dravivio.il.snmp.strategy.idx.IndexBuilder;
import no.dravivio.mgt.MOID;

public class BufferSizeStrategy extends IndexStrategy {

	static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");

	@Override
	public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		IndexEntry iEntry = (IndexEntry) entry;
		// Without an object id the base OID is returned alone.
		if (mbean.getObjectId() == null) {
			return iEntry.getSnmpOid();
		}

		String oid = mbean.getObjectId().toString();
		int index = oid.indexOf(':');
		if (index != -1) {
			// drop the prefix and the first two index components
			oid = oid.substring(index+1);
			int secondPoint = oid.indexOf(".",oid.indexOf(".")+1);
			oid = oid.substring(secondPoint+1);
		}
		
		if (iEntry.getMappers() != null) {
			oid = IndexBuilder.buildIndex(oid, iEntry.getMappers(), adapter);
		}

		// Example: base "x" and index "3.4" give "x.3.4".
		String snmpOid = iEntry.getSnmpOid() + "." + oid;
		if (log.isDebugEnabled()) {
			log.debug("IndexStrategy::getOID(" + mbean + " " + attribute + " " + "snmpOID=" + snmpOid);
		}
		
		return snmpOid;
	}

}

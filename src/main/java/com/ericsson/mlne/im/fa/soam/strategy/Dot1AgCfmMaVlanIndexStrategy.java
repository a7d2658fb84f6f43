/*
 * Builds the SNMP OID for a row from its MBean object id. The text after the first ':' is
 * rewritten by the entry's index mappers if it has any. It is then appended to the entry's OID
 * after ".1.", and the result is logged at debug level.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.IndexStrategy;
import no.dravivio.il.snmp.strategy.idx.IndexBuilder;
import no.dravivio.mgt.MOID;

public class Dot1AgCfmMaVlanIndexStrategy extends IndexStrategy {
	static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");

	@Override
	public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		IndexEntry iEntry = (IndexEntry) entry;
		// With no object id, the entry's own OID is returned without an index.
		if (mbean.getObjectId() == null)
			return iEntry.getSnmpOid();
		String oid = mbean.getObjectId().toString();
		int index = oid.indexOf(':');
		// An id with no ':' is used whole as the index.
		if (index != -1) {
			oid = oid.substring(index + 1);
		}
		if (iEntry.getMappers() != null) {
			oid = IndexBuilder.buildIndex(oid, iEntry.getMappers(), adapter);
		}
		// Example: entry OID "1.3.6" and id "Ma:2.5" with no mappers give "1.3.6.1.2.5".
		String snmpOid = iEntry.getSnmpOid() + ".1." + oid;
		if (log.isDebugEnabled()) {
			log.debug("IndexStrategy::getOID(" + mbean + " " + attribute + " " + "snmpOID=" + snmpOid);
		}
		return snmpOid;
	}
}

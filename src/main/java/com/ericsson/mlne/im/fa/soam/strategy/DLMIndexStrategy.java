/*
 * Maps an MBean to an SNMP OID from the text of its object id. An id without ':' gives an empty
 * string. A PMSession id with ':' gives the entry's OID plus the last dot-separated part of the
 * id. Any other id with ':' gives only the text up to and including that colon.
 */
package com.ericsson.mlne.im.fa.soam.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.IndexStrategy;
import no.dravivio.mgt.MOID;

public class DLMIndexStrategy extends IndexStrategy {
	@Override
	public String getOID(MOID mbean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		// The value returned by the base call is not used.
		super.getOID(mbean, attribute, entry, supressError, adapter);
		String ret = null;
		IndexEntry iEntry = (IndexEntry) entry;
		final boolean isPMSession = mbean.getClassname().equals("com.ericsson.mlne.im.fa.soam.PMSession");
		// With no object id, the entry's base OID is returned with no index.
		if (mbean.getObjectId() == null) {
			return iEntry.getSnmpOid();
		}
		String oidText = mbean.getObjectId().toString();
		int index = oidText.indexOf(':');
		// The text up to and including ':', empty for an id with no ':'.
		ret = oidText.substring(0, index + 1);
		if (index != -1) {
			// Example: for a PMSession id "S:3.7", "7" is kept, giving "<entry oid>.7".
			oidText = oidText.substring(oidText.lastIndexOf('.') + 1);
			if (isPMSession)
				ret = entry.getSnmpOid() + "." + oidText;
		}
		return ret;
	}
}

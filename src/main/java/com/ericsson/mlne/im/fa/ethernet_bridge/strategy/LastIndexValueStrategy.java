/*
 * Returns, as the attribute value, the text of the MOID's object id after its last dot, or after
 * its first colon when it has no dot.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.ValueStrategy;
import no.dravivio.mgt.MOID;

public class LastIndexValueStrategy extends ValueStrategy{

	public Object get(MOID moid, String attribute, MappingEntry entry,
			boolean supressError, SnmpAdapter adapter) {

		String oid = moid.getObjectId().toString();
		
		// "x:3.7" gives "7" and "LAN:4" gives "4"; an id with neither a dot nor a colon is
		// returned whole, because indexOf yields -1 and substring starts at 0.
		int index = oid.lastIndexOf('.');
		if (index!=-1) {
			oid = oid.substring(index+1);
		} else {
			index = oid.indexOf( ':' );
			oid = oid.substring(index+1);
		}
		return oid;
	}
}

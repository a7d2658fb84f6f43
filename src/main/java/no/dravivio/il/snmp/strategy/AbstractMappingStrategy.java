/*
 * Gives mapping strategies a default getValueOrOid that prefers an SNMP OID over a read value.
 */
package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.MappingStrategy;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.ValueOrOid;
import no.dravivio.mgt.MOID;

public abstract class AbstractMappingStrategy implements MappingStrategy {

    public ValueOrOid getValueOrOid(MOID moid, String attribute, MappingEntry me, boolean suppressNames,
            SnmpAdapter adapter) {
        ValueOrOid retvalue = null;
        String snmpOid = getOID(moid, attribute, me, suppressNames, adapter);
        // The value is fetched only when getOID returns null, so get is never called when an OID
        // is available.
        if (snmpOid == null) {
            Object value = get(moid, attribute, me, suppressNames, adapter);
            // 0: value
            retvalue = new ValueOrOid(0, value);
        } else {
            // 1: OID
            retvalue = new ValueOrOid(1, snmpOid);
        }
        return retvalue;
    }
}

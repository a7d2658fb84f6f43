package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;

/**
 * Mapping entry for a scalar attribute that resolves to one fixed SNMP OID.
 */
public class ScalarEntry extends MappingEntry
{
    private String snmpOID;

    public ScalarEntry(String mbean, String attribute, String snmpOID, String offset, ScalarStrategy strategy)
    {
        super(attribute, strategy);
        this.snmpOID = snmpOID;
        // An optional offset is appended as one more dotted component, e.g. "1.3.6.1.2.1.1.5" with
        // offset "0" gives "1.3.6.1.2.1.1.5.0".
        if (offset != null)
        {
            this.snmpOID += "." + offset;
        }
    }

    public String getSnmpOid()
    {
        return snmpOID;
    }
}

package no.dravivio.il.snmp;

/**
 * <p>Title: Interface converter</p>
 * <p>Description: Conver jnt type and their snmp value types: usually there are a
 * set of mappings between most of the VB, C, C++, CLI type</p>
 */
public interface ValueConverter {


    /**
     * Converts between jnt types and SNMP values; the SNMP direction also takes the SNMP type and
     * the OID.
     */
    public Object convertToJava(String jntType, Object snmpValue);

    public Object convertToSNMP(String jntType, Object javaValue, String snmpType, String oid);
}

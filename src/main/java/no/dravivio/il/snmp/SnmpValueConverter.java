/*
 * Converts values between Java objects and SNMP values, keyed by OID and optionally a type name.
 */
package no.dravivio.il.snmp;

/**
 * Convert value between Java and SNMP
 */
public interface SnmpValueConverter {
    public Object convertToJava(String oid, Object snmpValue);

    public Object convertToSNMP(String oid, String javaValue, Object snmpValue);

    public Object convertToJava(String oid, String jntType, Object snmpValue);
}

package no.dravivio.il.snmp.strategy;

import no.dravivio.il.snmp.MappingEntry;

/**
 * Describes a table attribute: its SNMP OID, the row identity prefix and the row MBean class.
 */
public class ComplexTableEntry extends MappingEntry {

    // parentIndexed indicates whether the OID identifier is indexed on the parent entry
    protected String snmpOID;
    protected String oidPrefix;
    protected String className;
    protected boolean parentIndexed;

    public ComplexTableEntry(String mbean, String attribute, String snmpOID, String className, boolean hasParentIndex, ComplexTableStrategy strategy) {
        super(attribute, strategy);
        this.parentIndexed = false;
        this.snmpOID = snmpOID;
        // Without an OID name the prefix is always the SNMP OID itself.
        this.oidPrefix = snmpOID;
        this.className = className;
        this.parentIndexed = hasParentIndex;
    }

    /**
     * Create a new table entry
     *
     * @param mbean MBean identifier
     * @param attribute Attribute identifier
     * @param snmpOID SNMP OID
     * @param oidName OID name
     * @param className MBean reference class name
     * @param hasParentIndex Indicates whether the OID identifier is indexed on
     * the parent entry or not.
     * @param strategy ComplexTableStrategy applied strategy
     */
    public ComplexTableEntry(String mbean, String attribute, String snmpOID, String oidName, String className, boolean hasParentIndex, ComplexTableStrategy strategy) {
        super(attribute, strategy);
        this.parentIndexed = false;
        this.snmpOID = snmpOID;
        // The OID name, when given, replaces the SNMP OID as the prefix used in row identities.
        this.oidPrefix = (oidName != null ? oidName : snmpOID);
        this.className = className;
        this.parentIndexed = hasParentIndex;
    }

    /**
     * Get SNMP Object IDentifier
     *
     * @return String
     *
     */
    public String getSnmpOid() {
        return this.snmpOID;
    }

    /**
     * Get Object IDentfier prefix
     *
     * @return String
     *
     */
    public String getOidPrefix() {
        return this.oidPrefix;
    }

    /**
     * Get table reference MBean class identity
     *
     * @return String
     *
     */
    public String getClassName() {
        return className;
    }

    public boolean hasParentIndex() {
        return this.parentIndexed;
    }

}

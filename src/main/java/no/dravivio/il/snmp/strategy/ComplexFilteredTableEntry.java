package no.dravivio.il.snmp.strategy;

/**
 * Adds the column names that the filtered row provider uses to select and name rows.
 */
public class ComplexFilteredTableEntry extends ComplexTableEntry {

    /**
     * Column whose value must equal the start index for a row to be kept.
     */
    private String filterColumnName;
    /**
     * Column whose value becomes the last part of each row identity.
     */
    private String indexColumnName;

    /**
     * Create instance of entry class
     *
     * @param mbean managed bean identity
     * @param attribute attribute name
     * @param snmpOID SNMP OID
     * @param oidName OID name
     * @param className MBean reference class name
     * @param filterColumnName used to filter rows
     * @param indexColumnName row OID index column identifier
     * @param hasParentIndex Indicates whether the OID identifier is indexed on the parent entry or not
     * @param strategy ComplexFilteredTableStrategy applied strategy
     */
    public ComplexFilteredTableEntry(
        String mbean,
        String attribute,
        String snmpOID,
        String oidName,
        String className,
        String filterColumnName,
        String indexColumnName,
        boolean hasParentIndex,
        ComplexFilteredTableStrategy strategy) {
        super(mbean, attribute, snmpOID, oidName, className, hasParentIndex, strategy);
        this.indexColumnName = indexColumnName;
        this.filterColumnName = filterColumnName;
    }

    /**
     * Get OID filter column name
     *
     * @return String
     */
    public String getFilterColumnName() {
        return this.filterColumnName;
    }

    /**
     * Get Index column name
     *
     * @return String
     */
    public String getIndexColumnName() {
        return this.indexColumnName;
    }
}

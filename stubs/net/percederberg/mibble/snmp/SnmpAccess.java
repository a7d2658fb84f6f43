/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.snmp.SnmpAccess), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble.snmp;

/**
 * The access (MAX-ACCESS or ACCESS) of an OBJECT-TYPE.
 */
public class SnmpAccess {

    public static final SnmpAccess NOT_ACCESSIBLE = new SnmpAccess("not-accessible");
    public static final SnmpAccess ACCESSIBLE_FOR_NOTIFY = new SnmpAccess("accessible-for-notify");
    public static final SnmpAccess READ_ONLY = new SnmpAccess("read-only");
    public static final SnmpAccess READ_WRITE = new SnmpAccess("read-write");
    public static final SnmpAccess READ_CREATE = new SnmpAccess("read-create");
    public static final SnmpAccess WRITE_ONLY = new SnmpAccess("write-only");
    public static final SnmpAccess NOT_IMPLEMENTED = new SnmpAccess("not-implemented");

    private final String description;

    private SnmpAccess(String description) {
        this.description = description;
    }

    /** @return the access as written in the MIB, e.g. "read-only" */
    public String toString() {
        return description;
    }
}

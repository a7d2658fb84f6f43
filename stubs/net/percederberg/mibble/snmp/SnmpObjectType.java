/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.snmp.SnmpObjectType), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

/**
 * The OBJECT-TYPE macro type: the syntax and access of an SNMP object.
 */
public class SnmpObjectType extends MibType {

    private final MibType syntax;
    private final SnmpAccess access;

    public SnmpObjectType(MibType syntax, SnmpAccess access) {
        super("OBJECT-TYPE", null);
        this.syntax = syntax;
        this.access = access;
    }

    /** @return the SYNTAX type */
    public MibType getSyntax() {
        return syntax;
    }

    /** @return the access, or null if the MIB gives none */
    public SnmpAccess getAccess() {
        return access;
    }
}

/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.value.ObjectIdentifierValue), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble.value;

import net.percederberg.mibble.MibValue;

/**
 * An object identifier value.
 */
public class ObjectIdentifierValue extends MibValue {

    private final String oid;

    /**
     * @param oid the numeric OID, dotted, e.g. "1.3.6.1.2.1"
     */
    public ObjectIdentifierValue(String oid) {
        super("OBJECT IDENTIFIER");
        this.oid = oid;
    }

    /** @return the numeric OID, dotted, e.g. "1.3.6.1.2.1" */
    public String toString() {
        return oid;
    }

    public boolean equals(Object obj) {
        return obj instanceof ObjectIdentifierValue && oid.equals(((ObjectIdentifierValue) obj).oid);
    }

    public int hashCode() {
        return oid.hashCode();
    }
}

/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.type.ObjectIdentifierType), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble.type;

import net.percederberg.mibble.MibType;
import net.percederberg.mibble.MibValue;
import net.percederberg.mibble.value.ObjectIdentifierValue;

/**
 * The OBJECT IDENTIFIER type.
 */
public class ObjectIdentifierType extends MibType {

    public ObjectIdentifierType() {
        super("OBJECT IDENTIFIER", null);
    }

    /**
     * @return true for an object identifier value
     */
    public boolean isCompatible(MibValue value) {
        return value instanceof ObjectIdentifierValue;
    }
}

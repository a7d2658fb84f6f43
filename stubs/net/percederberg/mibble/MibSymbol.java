/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibSymbol), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

/**
 * A named symbol defined in a MIB: a value (MibValueSymbol) or a type (MibTypeSymbol).
 */
public abstract class MibSymbol {

    private final String name;

    protected MibSymbol(String name) {
        this.name = name;
    }

    /** @return the symbol name */
    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}

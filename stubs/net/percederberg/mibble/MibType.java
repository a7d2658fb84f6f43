/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibType), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

/**
 * A type in a MIB. A type that was given by the name of a defined type (for example a textual
 * convention) keeps that type symbol as its reference symbol.
 */
public abstract class MibType {

    private final String name;
    private final MibTypeSymbol referenceSymbol;

    protected MibType(String name, MibTypeSymbol referenceSymbol) {
        this.name = name;
        this.referenceSymbol = referenceSymbol;
    }

    /** @return the name of the base type, e.g. "INTEGER", "OCTET STRING" or "OBJECT IDENTIFIER" */
    public String getName() {
        return name;
    }

    /** @return the defined type this type was given by, or null for a built-in type */
    public MibTypeSymbol getReferenceSymbol() {
        return referenceSymbol;
    }

    /**
     * @param value a value
     * @return true if the value can be a value of this type
     */
    public boolean isCompatible(MibValue value) {
        // False for every value unless a subclass overrides it; in Mibble this method is abstract.
        return false;
    }

    public String toString() {
        return name;
    }
}

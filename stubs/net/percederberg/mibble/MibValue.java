/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibValue), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

/**
 * A value defined in a MIB.
 */
public abstract class MibValue {

    private final String name;

    protected MibValue(String name) {
        this.name = name;
    }

    /** @return the name of the value kind */
    public String getName() {
        return name;
    }
}

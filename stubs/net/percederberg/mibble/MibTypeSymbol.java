/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibTypeSymbol), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

/**
 * A named type defined in a MIB, e.g. a textual convention or an application type such as
 * Gauge32.
 */
public class MibTypeSymbol extends MibSymbol {

    MibTypeSymbol(String name) {
        super(name);
    }
}

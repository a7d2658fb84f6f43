/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.Mib), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A loaded MIB module and its symbols, in the order they are defined.
 */
public class Mib {

    private final String name;
    final ArrayList<MibSymbol> symbols = new ArrayList<MibSymbol>();

    Mib(String name) {
        this.name = name;
    }

    /** @return the module name */
    public String getName() {
        return name;
    }

    /** @return all symbols of the MIB (an ArrayList of MibSymbol) */
    public Collection getAllSymbols() {
        return symbols;
    }

    public String toString() {
        return name;
    }
}

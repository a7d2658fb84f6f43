/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibLoaderException), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

/**
 * Thrown when a MIB file can not be loaded; the log holds the problems found.
 */
public class MibLoaderException extends Exception {

    private static final long serialVersionUID = 1L;

    private final MibLoaderLog log;

    public MibLoaderException(MibLoaderLog log) {
        super("errors found while loading MIB files (" + log.count() + " log entries)");
        this.log = log;
    }

    /** @return the problems found */
    public MibLoaderLog getLog() {
        return log;
    }
}

/*
 * Stand-in for the Mibble MIB parser library (net.percederberg.mibble.MibLoaderLog), which no package
 * registry serves. Written for this build with the members its callers in 001_com
 * (SimpleMIBDictionaryCreator) and 029_cyberons (MIBCompilerWrapper) use; the MIB files are
 * parsed by jsmiparser (org.jsmiparser:jsmiparser-api) through MibLoader.
 */
package net.percederberg.mibble;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The problems found when loading MIB files.
 */
public class MibLoaderLog {

    private final List<LogEntry> entries = new ArrayList<LogEntry>();

    void add(LogEntry entry) {
        entries.add(entry);
    }

    /** @return the number of entries */
    public int count() {
        return entries.size();
    }

    /** @return the entries (LogEntry) */
    public Iterator entries() {
        return entries.iterator();
    }

    /**
     * One problem: its file, line and message.
     */
    public static class LogEntry {
        private final File file;
        private final int line;
        private final String message;

        LogEntry(File file, int line, String message) {
            this.file = file;
            this.line = line;
            this.message = message;
        }

        /** @return the line number, or -1 if unknown */
        public int getLineNumber() {
            return line;
        }

        public String getMessage() {
            return message;
        }

        public String toString() {
            return (file == null ? "" : file.getName()) + ":" + line + ": " + message;
        }
    }
}

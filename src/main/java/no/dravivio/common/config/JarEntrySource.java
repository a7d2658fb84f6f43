package no.dravivio.common.config;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A ConfigSource for one entry of a jar file, created by the SourceJar that indexes the jar.
 */
public class JarEntrySource extends ConfigSource {
    private SourceJar jar;
    private JarEntry entry;

    public JarEntrySource(SourceJar jar, SourceId id, JarEntry entry) {
        super(id, jar.getFactory());
        this.jar = jar;
        this.entry = entry;
    }

    /**
     * The jar is opened for each stream and closed when the stream is closed. Returns null when the
     * entry is no longer in the jar.
     */
    public InputStream getInputStream() throws IOException {
        final JarFile jarfile = jar.getJarFile();
        // The entry is looked up again by name so a jar changed since indexing is seen; the stored
        // entry is only used for its name.
        JarEntry current = jarfile.getJarEntry(entry.getName());
        if (current == null) {
            // Closed here because no stream will close it.
            jarfile.close();
            return null;
        }
        // The caller must close this stream, otherwise the jar stays open.
        return new FilterInputStream(jarfile.getInputStream(current)) {
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    // In finally so the jar is closed even if closing the entry stream throws.
                    jarfile.close();
                }
            }
        };
    }

    public boolean exists() {
        boolean exists = false;
        try {
            JarFile jarfile = jar.getJarFile();
            try {
                exists = jarfile.getJarEntry(entry.getName()) != null;
            } finally {
                jarfile.close();
            }
        } catch (IOException e) {
            // An unreadable jar has no entries
        }
        return exists;
    }

    public String toString() {
        return getId() + " [" + jar + "!" + entry.getName() + "]";
    }
}

/*
 * Exposes the files inside a jar as config sources. Each non-directory entry is indexed by a
 * SourceId built from its base name, and entries can be limited to paths that start with
 * offsetPath. The container listens to the jar's FileConfigSource: it rescans on any update and
 * clears the index when the jar is deleted, and in both cases it re-fires SOURCE_UPDATED to its
 * own listeners. Disposing it also disposes that backing source.
 */
package no.dravivio.common.config;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.CollectionUtils;

public class SourceJar extends SourceContainer implements ConfigSourceListener {

    private FileConfigSource jarsource;
    private Map jarEntries = new HashMap();
    private String offsetPath;

    public SourceJar(FileConfigSource jarsource) {
        this(jarsource, null);
    }

    public SourceJar(FileConfigSource jarsource, String offsetPath) {
        super(jarsource.getFactory());
        this.jarsource = jarsource;
        // Jar entry names have no leading slash, so one is stripped here to let the prefix test
        // match.
        if (offsetPath != null && offsetPath.startsWith("/"))
            offsetPath = offsetPath.substring(1);
        this.offsetPath = offsetPath;
        synchEntries();
        jarsource.addConfigSourceListener(this);
    }

    public void configSourceUpdate(ConfigSourceEvent evt) {
        switch (evt.getType()) {
            case ConfigSourceEvent.SOURCE_DELETED:
                jarEntries.clear();
                fireConfigSourceEvent(ConfigSourceEvent.SOURCE_UPDATED, ".jar file removed");
                break;

            default:
                synchEntries();
                fireConfigSourceEvent(ConfigSourceEvent.SOURCE_UPDATED, null);
                break;
        }
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof SourceJar) {
            File file = jarsource.getFile();
            File other = ((SourceJar) o).jarsource.getFile();
            result = file.equals(other);
        }
        return result;
    }

    public int hashCode() {
        return jarsource.getFile().hashCode();
    }

    /**
     * This container owns the backing source: its listener is removed and then the source is
     * disposed.
     */
    public void dispose() {
        super.dispose();
        jarsource.removeConfigSourceListener(this);
        jarsource.dispose();
    }

    public String toString() {
        return "jar:" + jarsource.toString();
    }

    void forAllDo(Closure closure) {
        CollectionUtils.forAllDo(jarEntries.keySet(), closure);
    }

    protected ConfigSource createSource(SourceId sid, int requestType) {
        ConfigSource source = null;
        // requestType is ignored: a jar has no nested containers, so a source comes only from a
        // direct entry match.
        JarEntry jarentry = (JarEntry) jarEntries.get(sid);
        if (jarentry != null) {
            // Can make source for current container
            source = new JarEntrySource(this, sid, jarentry);
        }
        return source;
    }

    protected File getFile() {
        return jarsource.getFile();
    }

    /**
     * Opens a new JarFile on each call; the caller owns it and must close it.
     */
    JarFile getJarFile() throws IOException {
        return new JarFile(getFile());
    }

    private void synchEntries() {
        File file = jarsource.getFile();
        try {
            JarFile jarfile = new JarFile(file);
            Enumeration entries = jarfile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (!(entry.isDirectory())) {
                    final String path = entry.getName();
                    if (offsetPath != null && !path.startsWith(offsetPath))
                        continue;

                    // Only the base name counts: "conf/a/x.xml" and "conf/b/x.xml" both map to
                    // x.xml, and the later entry overwrites the earlier one.
                    int lastIdx = path.lastIndexOf('/');
                    String name = path.substring(lastIdx + 1);
                    SourceId sid = new SourceId(name);
                    jarEntries.put(sid, entry);
                }
            }
            jarfile.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}

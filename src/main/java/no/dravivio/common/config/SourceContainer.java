package no.dravivio.common.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Transformer;
import org.apache.log4j.Category;

/**
 * Abstract base class for source file containers. Subclasses represents jar files (or entries in jar files) and
 * file system directories.
 */
public abstract class SourceContainer {

    /**
     * Cache of sources found directly in this container, keyed by SourceId; sources found in
     * children are not stored here.
     */
    private Map sources = new HashMap();
    private List listeners = new ArrayList();
    private ConfigSourceFactory factory;

    static Category cat
            = Category.getInstance("SourceContainer");
    static final int CURRENT = 1;
    static final int CHILDREN = 2;
    /**
     * Bit flags for createSource, tested with '&', so BOTH asks for the current container and its
     * children.
     */
    static final int BOTH = CURRENT | CHILDREN;

    SourceContainer(ConfigSourceFactory factory) {
        this.factory = factory;
    }

    /**
     * Retrieve the source for a specific source id from within this container.
     * @param sid The id of the wanted source
     * @return The found source, or <code>null</code> if not found
     */
    public ConfigSource getSource(SourceId sid) {
        return getSource(sid, true);
    }

    /**
     * Add a listener for file events in this container.
     * @param listener The listener to add
     */
    public void addConfigSourceListener(ConfigSourceListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a file event listener from this container.
     * @param listener The listener to remove
     */
    public void removeConfigSourceListener(ConfigSourceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get the source factory for this container.  Contained ConfigSources will use the same factory.
     * @return The factory associated with this container
     */
    public ConfigSourceFactory getFactory() {
        return factory;
    }

    /**
     * Ask for this container to dispose itself, thereby removing any listeners or other resources.
     */
    public void dispose() {
    }

    /**
     * Call the given closure on all content of this container, ie. all contained file sources.
     * @param closure The Closure to execute
     */
    abstract void forAllDo(Closure closure);

    /**
     * Get the file for this container, or <code>null</code> if this container is virtual and contains no physical file.
     * @return The file, or <code>null</code> if no file
     */
    protected abstract File getFile();

    /**
     * Builds a source for sid, or returns null; requestType is CURRENT, CHILDREN or BOTH.
     */
    protected abstract ConfigSource createSource(SourceId sid, int requestType);

    /**
     * Looks in the cache first. On a miss with tryCreate set, it tries this container, then its
     * children. Only a hit in this container is cached, so a child's source is looked up again on
     * every call.
     */
    protected ConfigSource getSource(SourceId sid, boolean tryCreate) {
        ConfigSource source = (ConfigSource) sources.get(sid);
        if (tryCreate && source == null) {
            // Try for current container
            source = createSource(sid, CURRENT);
            if (source != null)
                sources.put(sid, source);
            else {
                // Try for children
                source = createSource(sid, CHILDREN);
            }
        }
        return source;
    }

    /**
     * Drops and disposes a cached source when its file goes away, so the next lookup builds a
     * fresh one.
     */
    protected void removeCachedSource(SourceId sid) {
        // Deregister source in case cached
        ConfigSource source = (ConfigSource) sources.get(sid);
        if (source != null) {
            sources.remove(sid);
            source.dispose();
        }

        if (cat.isDebugEnabled())
            cat.debug(sid + " invalid for " + this);
    }

    protected void fireConfigSourceEvent(String info) {
        // Change type 2 is the same value checkUpdated and SourceJar use for "containers changed".
        fireConfigSourceEvent(ConfigSourceEvent.SOURCE_UPDATED, info);
    }

    protected void fireConfigSourceEvent(int change, String info) {
        ConfigSourceEvent evt = new ConfigSourceEvent(this, change, info);
        fireConfigSourceEvent(evt);
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread. The list is not
     * copied, so adding or removing a listener during delivery can break the iteration.
     */
    protected void fireConfigSourceEvent(ConfigSourceEvent evt) {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            ConfigSourceListener listener = (ConfigSourceListener) iter.next();
            listener.configSourceUpdate(evt);
        }
    }

    /**
     * Turns any object into a SourceId by parsing its toString() as a full name.
     */
    protected Transformer toSourceId = new Transformer() {
        public Object transform(Object input) {
            return new SourceId(input.toString());
        }};

}

/*
 * Mirrors a directory tree as nested config-source containers. The constructor lists the directory
 * through ResourceRepository, builds a child SourceDir for each subdirectory (which recurses the
 * same way) and registers with the factory's UpdateMonitor when there is one. A lookup by SourceId
 * tries a file in this directory first and then the children, and events from any child are
 * re-fired from here. Change handling has two steps: checkUpdated diffs the listing and stores the
 * result, then fireUpdate rebuilds the children from that stored listing and notifies listeners.
 */
package no.dravivio.common.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.ResourceRepository;
import no.dravivio.common.update.Updatable;
import no.dravivio.common.update.UpdateMonitor;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class SourceDir extends SourceContainer implements Updatable {

    private static final Predicate dirPredicate = new ClassPredicate(SourceDir.class);
    private static final Predicate jarPredicate = new ClassPredicate(SourceJar.class);

    private File dir;
    /**
     * Listing from the constructor or from the last checkUpdated that saw a change; it may be
     * null, and every reader treats null as empty.
     */
    private File[] dirlist;
    /**
     * SourceIds of every name in dirlist, subdirectories included, built on first use; null means
     * it is rebuilt on next use.
     */
    private Set<SourceId> sourceIdCache;
    /**
     * Guarded by its own monitor, which is separate from the lock on this object.
     */
    private Map<File, SourceContainer> children = new HashMap<File, SourceContainer>();
    /**
     * Description from the last check, or null when that check found no change; fireUpdate passes
     * it as the event info.
     */
    private transient String lastChangeDescr;
    private ResourceRepository resourceRepository;

    public SourceDir(File dir, ConfigSourceFactory factory) {
        super(factory);
        this.resourceRepository = ResourceRepository.getInstance();
        this.dir = dir;
        dirlist = resourceRepository.listFiles(dir);
        updateChildren(dirlist);
        UpdateMonitor updateMonitor = factory.getUpdateMonitor();
        if (updateMonitor != null) {
            updateMonitor.add(this);
        }
    }

    /**
     * Compares the listings as sets, so a change of order alone doesn't count. Returns 2 on a
     * change and 0 otherwise. On a change it stores the new listing, empties the id cache, records
     * the description and drops cached sources named after removed files; children are left alone
     * until fireUpdate.
     */
    public synchronized int checkUpdated() {
        int update = 0;

        // Check all files
        File[] newlist = resourceRepository.listFiles(dir);
        Set<File> old;
        if (dirlist != null) {
            old = new HashSet<File>(Arrays.asList(dirlist));
        } else {
            old = Collections.emptySet();
        }

        Set<File> set;
        if (newlist != null) {
            set = new HashSet<File>(Arrays.asList(newlist));
        } else {
            set = Collections.emptySet();
        }
        boolean changed = !old.equals(set);

        if (changed) {
            // Assume containers have changed state if files have changed.
            update = 2;
            dirlist = newlist;
            if (sourceIdCache != null) {
                sourceIdCache.clear();
            }

            // Example: old {a.xml, b.xml} and new {b.xml, c.xml} give added {c.xml}, removed
            // {a.xml} and the text "added: c.xml removed: a.xml ".
            Set<File> added = new HashSet<File>(set);
            Set<File> removed = new HashSet<File>(old);
            added.removeAll(old);
            removed.removeAll(set);

            StringBuffer sb = new StringBuffer();
            appendIfNonEmpty(sb, added, "added");
            appendIfNonEmpty(sb, removed, "removed");
            lastChangeDescr = sb.toString();

            Iterator<File> iter = removed.iterator();
            while (iter.hasNext()) {
                File file = iter.next();
                // SourceId equality is by full name, so the bare file name matches a source cached
                // under the same name.
                SourceId sid = new SourceId(file.getName());
                removeCachedSource(sid);
            }
        } else {
            lastChangeDescr = null;
        }
        return update;
    }

    /**
     * Clears the id cache so it is rebuilt from the current listing, then syncs the children to
     * that listing and notifies listeners.
     */
    public void fireUpdate(int type) {
        sourceIdCache = null;
        updateChildren(dirlist);
        super.fireConfigSourceEvent(type, lastChangeDescr);
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof SourceDir) {
            result = dir.equals(((SourceDir) o).dir);
        }
        return result;
    }

    public int hashCode() {
        return dir.hashCode();
    }

    public String toString() {
        return dir.getPath();
    }

    /**
     * Visits this directory's own ids first, from a copy, then recurses into each child while
     * holding the children lock, so no child is added or removed during the walk.
     */
    void forAllDo(final Closure closure) {
        CollectionUtils.forAllDo(getSourceIdCache(), closure);
        synchronized (children) {
            CollectionUtils.forAllDo(children.values(), new Closure() {

                public void execute(Object input) {
                    ((SourceContainer) input).forAllDo(closure);
                }
            });
        }
    }

    protected File getFile() {
        return dir;
    }

    /**
     * The forwarding listener is attached only for a new file; a second container for the same
     * file is logged and dropped.
     */
    protected void addChild(SourceContainer cont) {
        // Assume symlinks aren't used.
        File file = cont.getFile();
        synchronized (children) {
            if (children.containsKey(file)) {
                cat.warn("Already contains " + file.getPath());
            } else {
                cont.addConfigSourceListener(childListener);
                children.put(file, cont);
            }
        }

        if (cat.isDebugEnabled())
            cat.debug("Child added " + cont);
    }

    /**
     * The listener is detached before dispose, so the removed child's events stop reaching this
     * directory's listeners.
     */
    protected void removeChild(File file) {
        SourceContainer cont;
        synchronized (children) {
            cont = children.remove(file);
        }
        if (cont != null) {
            cont.removeConfigSourceListener(childListener);
            cont.dispose();
            if (cat.isDebugEnabled())
                cat.debug("Child removed " + cont);
        } else
            cat.warn(file + " was not associated with any container");

    }

    /**
     * Search order: a file directly here (CURRENT), then the own files of each direct child
     * directory, then each jar child, and only then deeper levels, by recursing into child
     * directories with CHILDREN alone. Example: with x/a.xml and a jar child holding a.xml,
     * x/a.xml wins; with only x/y/a.xml and that jar, the jar wins. Among siblings the HashMap
     * decides the order, which is not defined.
     */
    protected ConfigSource createSource(SourceId sid, int requestType) {
        ConfigSource result = null;
        ConfigSourceFactory factory = getFactory();
        String fullname = sid.getFullName();

        File file = new File(dir, fullname);

        if ((requestType & CURRENT) == CURRENT) {
            // Check if we can create source for this container
            if (ResourceRepository.getInstance().exists(file)) {
                result = new FileConfigSource(file, factory);
                if (cat.isDebugEnabled()) {
                    cat.debug("Created source " + result);
                }
            }
        }
        if (result == null) {
            if ((requestType & CHILDREN) == CHILDREN) {
                SourceForId sfi = new SourceForId(sid);
                Collection<SourceContainer> childrenCopy;
                synchronized (children) {
                    // Snapshot so that the nested lookups run without holding the lock.
                    childrenCopy = new ArrayList<SourceContainer>(children.values());
                }
                // Traverse all child directories and try to create it there.
                Collection<SourceDir> selection = CollectionUtils.select(childrenCopy, dirPredicate);
                // find stops at the first container whose evaluate succeeds, and that container's
                // source is left in sfi.
                if (CollectionUtils.find(selection, sfi) != null) {
                    result = sfi.source;
                } else {
                    // Traverse any jar children
                    Collection<SourceContainer> jars = CollectionUtils.select(childrenCopy, jarPredicate);
                    if (CollectionUtils.find(jars, sfi) != null) {
                        result = sfi.source;
                    }
                }

                if (result == null) {
                    // Only directories are recursed into; SourceJar.createSource ignores
                    // requestType, so the jars were already searched in full above.
                    for (Iterator<SourceDir> iter = selection.iterator(); iter.hasNext();) {
                        SourceDir child = iter.next();
                        result = child.createSource(sid, SourceContainer.CHILDREN);
                        if (result != null) {
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each evaluate overwrites source, so source only holds the match right after a find that
     * returned non-null.
     */
    static class SourceForId implements Predicate {
        SourceId id;
        ConfigSource source;

        SourceForId(SourceId id) {
            this.id = id;
        }

        public boolean evaluate(Object arg) {
            SourceContainer cont = (SourceContainer) arg;
            source = cont.createSource(id, CURRENT);
            return source != null;
        }
    }

    /**
     * Update state of containers. A copy is created of the original keys of the container table indexed by File.
     * All files in the input directory listing are checked if it's a keys in the container table. If so it'll
     * be removed from the duplicated copy. This way it's possible to find the new elements, and the ones that have been
     * removed.  All files in the directory that aren't in the original container table, are checked if they represents
     * directories. If so containers are created for them and added to the original container table. After that any
     * remaining elements in the duplicated copy is removed from the original container table.
     *
     * The method is synchronized on the container table.
     * @param files The current directory listing, may be <code>null</code>
     */
    protected void updateChildren(File[] files) {
        // A null listing removes every child. Removal applies to any child kind, so a jar child
        // stays only while its file is in the listing. New children are made only for
        // subdirectories, and building one lists its whole subtree.
        synchronized (children) {
            Collection<File> oldFiles = new HashSet<File>(children.keySet());
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    oldFiles.remove(file);
                    if (!children.containsKey(file)
                            && resourceRepository.isDirectory(file)) {
                        SourceDir child = new SourceDir(file, getFactory());
                        addChild(child);
                    }
                }
            }

            // Remove no longer existing containers
            for (Iterator<File> iter = oldFiles.iterator(); iter.hasNext();) {
                File file = iter.next();
                removeChild(file);
            }
        }
    }

    /**
     * Returns a copy, so callers can iterate it while checkUpdated clears the cached set under the
     * same lock.
     */
    private synchronized Set<SourceId> getSourceIdCache() {
        if (sourceIdCache == null) {
            sourceIdCache = new HashSet<SourceId>();
            if (dirlist != null && sourceIdCache.size() != dirlist.length) {
                for (int i = 0; i < dirlist.length; i++) {
                    File file = dirlist[i];
                    // Each name is split into parts; for example "strings.mv.props" gives id
                    // strings, type mv and extension props.
                    sourceIdCache.add(new SourceId(file.getName()));
                }
            }
        }
        return new HashSet<SourceId>(sourceIdCache);
    }

    /**
     * Writes, for example, "added: a.xml b.xml " with a trailing space; the names come in set
     * order, which is not defined.
     */
    private void appendIfNonEmpty(StringBuffer sb, Set<File> set, String label) {
        if (!set.isEmpty()) {
            sb.append(label).append(": ");
            for (Iterator<File> iter = set.iterator(); iter.hasNext();) {
                File file = iter.next();
                sb.append(file.getName()).append(" ");
            }
        }
    }

    /**
     * Passes each child's event object up unchanged, so events from any depth reach the listeners
     * here.
     */
    private ConfigSourceListener childListener
            = new ConfigSourceListener() {

        public void configSourceUpdate(ConfigSourceEvent evt) {
            fireConfigSourceEvent(evt);
        }};

    private static class ClassPredicate implements Predicate {

        private final Class<?> clazz;

        public ClassPredicate(Class<?> clazz) {
            this.clazz = clazz;
        }

        /**
         * The class must match exactly, so subclasses of SourceDir or SourceJar fall into neither
         * group; null never matches.
         */
        public boolean evaluate(Object arg) {
            return arg != null && arg.getClass().equals(clazz);
        }

    }
}

package no.dravivio.mgt.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Passes the queries of a managed resource to the synch loaders whose patterns match them,
 * or, when none does, to the resource's relation DB for a relation (a path of two or more
 * elements) and to the default loader otherwise. A pattern matches a query when they have as many
 * elements and each pair of elements names the same class or either is "*".
 */
public class LoaderManager {

    private static Logger log = Logger.getLogger("SynchLoader");

    /** The property listing the class names of the synch loaders, separated by spaces. */
    public static final String LOADERS = "loaders";

    private ManagedResource resource;
    /**
     * Kept in the order of the LOADERS property; queryMBeans asks them in that order, so the first
     * loader's objects come first in the result.
     */
    private List<ISynchLoader> loaders = new ArrayList<ISynchLoader>();
    private DefaultLoader defaultLoader;

    /**
     * Creates a manager without synch loaders.
     */
    public LoaderManager(ManagedResource resource) {
        this.resource = resource;
    }

    /**
     * Creates a manager with the synch loaders named by the property {@link #LOADERS}. A
     * loader that cannot be created is logged and left out.
     */
    public LoaderManager(Map<String, String> properties, ManagedResource resource) {
        this(resource);
        String names = properties.get(LOADERS);
        if (names != null) {
            StringTokenizer st = new StringTokenizer(names);
            while (st.hasMoreTokens()) {
                // StringTokenizer splits on whitespace, so a class name cannot hold a space; an
                // empty or blank property adds no loader.
                addLoader(st.nextToken());
            }
        }
    }

    private void addLoader(String className) {
        try {
            // The class needs a public no-argument constructor and must implement ISynchLoader; a
            // failed cast or any creation failure is caught below.
            ISynchLoader loader = (ISynchLoader) Class.forName(className).newInstance();
            // The resource is set before the loader joins the list, so every loader in the list
            // has been given it.
            loader.setResource(resource);
            loaders.add(loader);
        } catch (Exception e) {
            log.error("Unable to create synch loader " + className, e);
        }
    }

    public void setDefaultLoader(DefaultLoader defaultLoader) {
        this.defaultLoader = defaultLoader;
    }

    /**
     * Returns the objects found by the loaders whose patterns match the query, without
     * duplicates; or, when no pattern matches, those related in the resource's relation DB (a
     * relation query, none when the DB holds none), else those found by the default loader. Without a default loader the list
     * is then empty.
     */
    public MOIDList queryMBeans(QueryPath query) {
        String path = query.toPath();
        // LinkedHashSet drops an object found by several matching loaders and keeps the order in
        // which objects were first found.
        Set<MOID> found = new LinkedHashSet<MOID>();
        boolean matched = false;
        // an object asked for by its id alone, of no class, is no class loader's: the default
        // loader finds it among the objects of the resource
        MOID asked = query.getQueryPathElements().length == 1 ? query.getQueryPathElements()[0].getElementMOID() : null;
        boolean byIdOnly = asked != null && asked.getClassname() == null && asked.getObjectId() != null;
        Iterator<ISynchLoader> iter = loaders.iterator();
        // With byIdOnly set no loader is asked, so matched stays false; a one-element query then
        // skips the relation DB and goes to the default loader.
        while (!byIdOnly && iter.hasNext()) {
            ISynchLoader loader = iter.next();
            if (hasMatchingPattern(loader, path)) {
                matched = true;
                MOIDList result = loader.queryMBeans(query);
                // A null result still counts as matched; it adds nothing, and the default loader
                // is not asked.
                if (result != null) {
                    found.addAll(result);
                }
            }
        }
        if (!matched) {
            // a relation no loader serves (e.g. the cross-connects' XCRelation to their SNCP
            // groups, which the cross-connect loader puts into the relation DB) is answered from
            // the resource's relation DB; the default loader reads only the first element, which
            // would answer the parent as its own child
            if (query.getQueryPathElements().length > 1 && resource != null && resource.getRelationDB() != null) {
                try {
                    RelationResult[] related = resource.getRelationDB().queryMBeans(query);
                    MOIDList result = new MOIDList();
                    for (int i = 0; i < related.length; i++) {
                        result.add(related[i].getMOID());
                    }
                    // Returned even when empty; only RelationNotFoundException falls through to
                    // the default loader.
                    return result;
                } catch (RelationNotFoundException e) {
                    // none: the default loader answers
                }
            }
            if (defaultLoader != null) {
                return defaultLoader.queryMBeans(query);
            }
            return new MOIDList();
        }
        return new MOIDList(found);
    }

    /**
     * Returns the loaders having a pattern whose last element is the class, that is the loaders
     * loading objects of the class.
     */
    public Loader[] getLoaderFor(String className) {
        List<Loader> result = new ArrayList<Loader>();
        Iterator<ISynchLoader> iter = loaders.iterator();
        while (iter.hasNext()) {
            ISynchLoader loader = iter.next();
            // Only loaders that also implement Loader can be returned; others are skipped even if
            // a pattern ends in the class.
            if (!(loader instanceof Loader)) {
                continue;
            }
            String[] patterns = loader.getPatterns();
            for (int i = 0; i < patterns.length; i++) {
                String pattern = patterns[i];
                // lastIndexOf gives -1 for a one-element pattern, so the whole pattern is taken,
                // e.g. a.b.Slot/a.b.Module gives a.b.Module.
                String last = pattern.substring(pattern.lastIndexOf(QueryPath.SEPARATOR) + 1);
                if (last.equals(className)) {
                    result.add((Loader) loader);
                    // One matching pattern is enough; the break keeps a loader from being added
                    // twice.
                    break;
                }
            }
        }
        return result.toArray(new Loader[result.size()]);
    }

    private static boolean hasMatchingPattern(ISynchLoader loader, String path) {
        String[] patterns = loader.getPatterns();
        for (int i = 0; i < patterns.length; i++) {
            if (matches(patterns[i], path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether a pattern matches a path, both in the form of {@link QueryPath#toPath()}.
     */
    private static boolean matches(String pattern, String path) {
        // split drops trailing empty elements but keeps leading ones, e.g. /a.b.Module gives an
        // empty first element, which the check below rejects.
        String[] p = pattern.split(QueryPath.SEPARATOR);
        String[] q = path.split(QueryPath.SEPARATOR);
        // A pattern of two elements never matches a query of one, and the reverse.
        if (p.length != q.length) {
            return false;
        }
        // a search for objects of any class (a single element) is not one for each loader's class:
        // only a loader registered without a class takes it
        if (q.length == 1 && q[0].equals("*")) {
            return p[0].equals("*");
        }
        for (int i = 0; i < p.length; i++) {
            // a pattern element of an empty class (registerPattern("", ...)) names no class
            if (p[i].length() == 0) {
                return false;
            }
            if (!p[i].equals("*") && !q[i].equals("*") && !p[i].equals(q[i])) {
                return false;
            }
        }
        return true;
    }
}

package no.dravivio.mgt.query_new;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.deploy.RelationDef;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

/**
 * The relation loaders of a managed resource by their relation definitions. A loader answers
 * a query of two elements when the classes, the relation type and the roles of the query
 * match those of its definition; a part not given in the query (null or "*") matches any.
 */
public class RelationsDB {

    /**
     * LinkedHashMap keeps the order in which definitions were added, and get returns loaders in
     * that order; definitions equal by RelationDef.equals replace each other.
     */
    private Map<RelationDef, RelationLoader> loaders = new LinkedHashMap<RelationDef, RelationLoader>();

    /**
     * Adds a loader; a loader already added for the definition is replaced.
     */
    public void put(RelationDef relationDef, RelationLoader loader) {
        loaders.put(relationDef, loader);
    }

    /**
     * Tells whether a loader answers the query.
     */
    public boolean hasRelationLoader(QueryPath queryPath) {
        return !get(queryPath).isEmpty();
    }

    /**
     * Returns the loaders answering the query, in the order added.
     */
    public List<RelationLoader> get(QueryPath queryPath) {
        List<RelationLoader> result = new ArrayList<RelationLoader>();
        QueryPathElement[] elements = queryPath.getQueryPathElements();
        // Only queries of exactly two elements are answered; any other length gets an empty list.
        if (elements.length != 2) {
            return result;
        }
        QueryPathElement from = elements[0];
        QueryPathElement to = elements[1];
        // The relation type may be given on either element; the first element's wins when both
        // have one.
        String relType = from.getRelationType() != null ? from.getRelationType() : to.getRelationType();
        Iterator<Map.Entry<RelationDef, RelationLoader>> iter = loaders.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<RelationDef, RelationLoader> entry = iter.next();
            RelationDef def = entry.getKey();
            // roleFrom is read from the first element and roleTo from the second.
            if (matches(className(from.getElementMOID()), def.getFromClass())
                    && matches(className(to.getElementMOID()), def.getToClass())
                    && matches(relType, def.getRelationType())
                    && matches(from.getRoleFrom(), def.getFromRole())
                    && matches(to.getRoleTo(), def.getToRole())) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    private static String className(MOID moid) {
        return moid == null ? null : moid.getClassname();
    }

    private static boolean matches(String queried, String defined) {
        // A definition part that is null is matched only by a query part of null or "*".
        return queried == null || queried.equals("*") || queried.equals(defined);
    }
}

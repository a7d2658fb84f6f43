/*
 * Resolves configuration entities, including inheritance between SNMP bean mappings, and caches
 * each non-null result by key. With no entity, the key is looked up in the containers included by
 * the given container, and the first hit wins. With an SnmpBeanMapping, its parent classes are
 * looked up in the same container and folded into one mapping, which is merged beneath the
 * original so the original's attribute, operation and transformer entries win on name clashes. The
 * cache belongs to each instance; clear and remove drop entries, and getInstance returns a fresh
 * resolver with an empty cache.
 */
package no.dravivio.il.snmp.xml;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigEntityResolver;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.mgt.MappingTransformerEntry;

public class SNMPInheritanceResolver implements ConfigEntityResolver {

    /**
     * Maps key to resolved entity; once a key is cached, later calls return the stored value
     * whatever ent and cont are passed.
     */
    private Map cache = new HashMap();
    private static Logger log = Logger.getLogger();

    public void clear() {
        cache.clear();
    }

    public void remove(Object id) {
        cache.remove(id);
    }

    /**
     * Returns a new resolver rather than this one, so each caller gets its own empty cache.
     */
    public ConfigEntityResolver getInstance() {
        return new SNMPInheritanceResolver();
    }

    public Object resolve(Object key, Object ent, ConfigContainerImpl cont) {
        Object result = null;

        if (cache.containsKey(key)) {
            result = cache.get(key);
        } else {
            if (ent == null) {
                // Included containers are searched in iteration order, and the loop stops at the
                // first non-null value.
                Iterator<ConfigContainer> parents = cont.getIncluded().iterator();
                while (parents.hasNext()) {
                    ConfigContainerImpl parent = (ConfigContainerImpl) parents.next();
                    result = parent.get(key);
                    if (result != null) {
                        cache.put(key, result);
                        break;
                    }
                }
            } else {
                SnmpBeanMapping orgMapping = (SnmpBeanMapping) ent;
                Set<String> parentClasses = orgMapping.getParentClasses();

                // With no parents, the entity itself is the result and is cached below.
                if (parentClasses.isEmpty()) {
                    result = ent;
                } else {
                    Iterator<String> iter = parentClasses.iterator();
                    // The first parent seeds the fold. It may be null if no definition exists;
                    // merge treats a null side as absent, so the fold still works.
                    String parentCl = iter.next();
                    SnmpBeanMapping parentMapping = (SnmpBeanMapping) cont.get(parentCl);
                    if (parentMapping == null) {
                        log.warn("Unable to find def for " + parentCl + " (referred from " + key + ")");
                    }
                    while (iter.hasNext()) {
                        parentCl = iter.next();
                        SnmpBeanMapping nextParentMapping = (SnmpBeanMapping) cont.get(parentCl);
                        if (nextParentMapping == null) {
                            log.warn("Unable to find def for " + parentCl + " (referred from " + key + ")");
                        }

                        // Earlier parents override later ones. With parents A then B then C, this
                        // computes merge(merge(A, B), C), so A's entries beat B's, and both beat
                        // C's.
                        parentMapping = merge(parentMapping, nextParentMapping);
                    }
                    // The original's own entries override every parent's. If no parent was found,
                    // parentMapping is null and the original mapping is returned as is.
                    result = merge(orgMapping, parentMapping);
                }

            }
            // A null result is not cached, so a failed lookup is tried again on the next call.
            if (result != null) {
                cache.put(key, result);
            }

        }
        return result;

    }

    /*
     * Merges two mappings. Attribute, operation and transformer entries of
     * orgInfo override those of extInfo with the same key. If one of them is
     * null, the other one is returned.
     */
    private SnmpBeanMapping merge(SnmpBeanMapping orgInfo, SnmpBeanMapping extInfo) {
        SnmpBeanMapping result = null;
        if (orgInfo == null) {
            result = extInfo;
        } else if (extInfo == null) {
            result = orgInfo;
        } else {
            Collection<MappingEntry> atts = merge(orgInfo.getAttEntries(), extInfo.getAttEntries());
            Collection<OperationMappingEntry> ops = merge(orgInfo.getOpEntries(), extInfo.getOpEntries());
            Collection<MappingTransformerEntry> transformers = merge(orgInfo.getTransformerEntries(), extInfo.getTransformerEntries());
            // The result takes its bean class name and context from orgInfo only, and its parent
            // classes from orgInfo only (set below).
            result = new SnmpBeanMapping(orgInfo.getBeanClassname(), orgInfo.getContext());
            Iterator<MappingEntry> iter = atts.iterator();
            while (iter.hasNext()) {
                result.addEntry(iter.next());
            }
            Iterator<OperationMappingEntry> iter1 = ops.iterator();
            while (iter1.hasNext()) {
                result.addEntry(iter1.next());
            }
            Iterator<MappingTransformerEntry> iter2 = transformers.iterator();
            while (iter2.hasNext()) {
                result.addEntry(iter2.next());
            }
            result.setParentClasses(orgInfo.getParentClasses());
        }
        return result;
    }


    // Entries in sub override entries in sup with the same attribute, operation or transformer name.
    private Collection merge(Collection sub, Collection sup) {
        // LinkedHashMap keeps first-insertion order. Keys from sup keep their position even when
        // sub replaces their value, and keys only in sub are appended. Example: sup [a1, b1] and
        // sub [b2, c2] give [a1, b2, c2].
        Map map = new LinkedHashMap();
        if (sup != null && sup.iterator() != null) {
            Iterator iter = sup.iterator();
            while (iter.hasNext()) {
                Object mappingEntry = iter.next();
                // The key is the attribute, operation name or transformer, depending on the entry
                // type; entries of any other type are dropped.
                if (mappingEntry instanceof MappingEntry) {
                    map.put(((MappingEntry) mappingEntry).getAttribute(), mappingEntry);
                } else if (mappingEntry instanceof OperationMappingEntry) {
                    map.put(((OperationMappingEntry) mappingEntry).getOperationName(), mappingEntry);
                } else if (mappingEntry instanceof MappingTransformerEntry) {
                    map.put(((MappingTransformerEntry) mappingEntry).getTransformer(), mappingEntry);
                }
            }
        }

        if (sub != null && sub.iterator() != null) {
            Iterator iter = sub.iterator();
            while (iter.hasNext()) {
                Object mappingEntry = iter.next();
                if (mappingEntry instanceof MappingEntry) {
                    map.put(((MappingEntry) mappingEntry).getAttribute(), mappingEntry);
                } else if (mappingEntry instanceof OperationMappingEntry) {
                    map.put(((OperationMappingEntry) mappingEntry).getOperationName(), mappingEntry);
                } else if (mappingEntry instanceof MappingTransformerEntry) {
                    map.put(((MappingTransformerEntry) mappingEntry).getTransformer(), mappingEntry);
                }

            }
        }
        // The returned view is backed by this local map, which nothing else holds.
        return map.values();
    }
}

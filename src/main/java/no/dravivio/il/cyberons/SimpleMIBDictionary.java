/*
 * Holds MIB entries in two maps, one keyed by OID string and one by node name, and register fills
 * both. Name lookups ignore any instance suffix after the first dot, and OID lookups fall back to
 * the nearest registered ancestor.
 */
package no.dravivio.il.cyberons;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Simple in-memory MIB dictionary mapping OIDs and node names to dictionary entries.
 */
public class SimpleMIBDictionary implements MIBDictionary, Serializable {

	private static final long serialVersionUID = -3140632670181605314L;
	
    private final HashMap<String,DictionaryEntry> oid2nameMap;
    private final HashMap<String,DictionaryEntry> nodeLookupMap;

    private final int version = 1;
    
    public SimpleMIBDictionary() {
        oid2nameMap = new HashMap<String,DictionaryEntry>();
        nodeLookupMap = new HashMap<String,DictionaryEntry>();
    }

    public int getVersion() {
    	return this.version;
    }
    
    @Override
    public DictionaryEntry lookupNode(final String sName) {
    	// Only the part before the first '.' is the key, so "ifDescr.3" looks up "ifDescr".
    	String key = sName.substring(0, 
    			sName.indexOf(".")>=0 ? sName.indexOf(".") : sName.length());
        DictionaryEntry node = nodeLookupMap.get(key);
        return node;
    }

    @Override
    public DictionaryEntry lookupOID(String name) {
        DictionaryEntry entry = oid2nameMap.get(name);
        // Trailing components are dropped one at a time, so "1.3.6.1.2.1.1.3.0" finds the entry
        // for "1.3.6.1.2.1.1.3" if that is the longest registered prefix; null is returned once no
        // dot remains.
        while (entry == null) {
            final int end = name.lastIndexOf(".");
            if (end == -1) {
                // ok we've now failed to find anything.
                return null;
            }
            name = name.substring(0, end);
            
            entry = oid2nameMap.get(name);
        }
        return entry;
    }

    public void register(final String entryName, final String entryOid, final String baseSyntax, final String[] childrenNames, final String access) {
        final DictionaryEntry entry = new DictionaryEntry(entryName, entryOid, baseSyntax, childrenNames, access);
        // A new entry replaces any entry under the same OID and the same name; an older entry
        // registered with this name but another OID stays in the OID map.
        oid2nameMap.remove(entryOid);
        oid2nameMap.put(entryOid, entry);
        nodeLookupMap.remove(entryName);
        nodeLookupMap.put(entryName, entry);
    }

    public void register(final String entryName, final String entryOid, final int known_syntax, final String[] childrenNames, 
    		final String access) {
        final DictionaryEntry entry = new DictionaryEntry(entryName, entryOid, known_syntax, childrenNames, access);
        oid2nameMap.remove(entryOid);
        oid2nameMap.put(entryOid, entry);
        this.nodeLookupMap.remove(entryName);
        nodeLookupMap.put(entryName, entry);
    }
}

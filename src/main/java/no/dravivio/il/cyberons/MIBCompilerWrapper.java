package no.dravivio.il.cyberons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.percederberg.mibble.Mib;
import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.MibSymbol;
import net.percederberg.mibble.MibTypeSymbol;
import net.percederberg.mibble.MibValue;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpAccess;
import net.percederberg.mibble.snmp.SnmpObjectType;
import net.percederberg.mibble.type.ObjectIdentifierType;

import no.dravivio.common.msg.EnvironmentException;

/**
 * MIBCompilerWrapper wraps the percederberg mibble MibCompiler.
 * Instances of this class are used to get from the current loaded dictionary the oid object of a given
 * Array[] of String, such as name "XCVR" and returns oid ".1.23.45.78"
 */
public class MIBCompilerWrapper implements MIBDictionary {

    private final MibLoader mibCompiler;
    private final EntryCache entryCache = new EntryCache();

    /**
     * This map is used to lookup for mapping the Syntax of certain OID based on not having Base-Syntax
     */
    private final Map<String, String> noBaseSyntax = new HashMap<String, String>();

    /**
     * MIBCompilerWrapper constructor, this constructor builds the @see noBaseSyntax map with preloaded data.
     * @param loader The loaded and compiled MibLoader  to use.
     */
    public MIBCompilerWrapper(MibLoader loader) {
        // These type names map to GAUGE when a syntax refers to them by name, overriding the
        // syntax name the symbol would otherwise give.
        noBaseSyntax.put(new String("Unsigned32"), "GAUGE");
        noBaseSyntax.put(new String("VlanIndex"), "GAUGE");
        noBaseSyntax.put(new String("Gauge32"), "GAUGE");
        noBaseSyntax.put(new String("XfCounterThreshold15Min"), "GAUGE");
        mibCompiler = loader;
    }

    /**
     * Inner class EntryCache, caches DictionaryEntry instances by OID and by name.
     */
    private class EntryCache {
        /**
         * Keyed by OID string; entries looked up by name are reached through name2oidMap first.
         */
        private final HashMap<String, Cacheable> entryHashMap = new HashMap<String, Cacheable>();
        private final HashMap<String, String> name2oidMap = new HashMap<String, String>();

        /**
         * public DictionaryEntry Cached method, return entry from cache, null if not found.
         * @param OID The MIB specific DictionaryEntry for the OID.
         * @return DictionaryEntry cached in via OID, null if not found.
         */
        public DictionaryEntry lookupOID(String OID) {
            Cacheable cacheObj = entryHashMap.get(OID);
            if (cacheObj == null) return null;
            return cacheObj.entry;
        }

        /**
         * public DictionaryEntry Cached method, return entry from cache, null if not found.
         * @param name The name of that MIB specific DictionaryEntry.
         * @return DictionaryEntry cached with key = name.
         */
        public DictionaryEntry lookupNode(String name) {
            // An unknown name gives a null key, which then falls through to a null result from
            // lookupOID.
            String key = name2oidMap.get(name);
            return lookupOID(key);
        }

        /**
         * public DictionaryEntry Cached method, sets an entry in the hashMap(s).
         * If already contain mapping will replace.
         * @param OID The MIB specific DictionaryEntry for the OID.
         * @param entry The DictionaryEntry for the OID
         */
        public void putEntry(String OID, DictionaryEntry entry) {
            Cacheable cacheObj = entryHashMap.get(OID);
            if (cacheObj != null) {
                entryHashMap.remove(OID);
            }
            // A fresh holder is always stored, so a repeated OID keeps only the latest entry.
            cacheObj = new Cacheable(entry);
            entryHashMap.put(OID, cacheObj);
        }

        /**
         * public DictionaryEntry Cached method, sets an entry in the hashMap(s).
         * If already contain mapping will replace.
         * @param name The name of that MIB specific DictionaryEntry.
         * @param OID The MIB specific DictionaryEntry for the OID.
         * @param entry The DictionaryEntry for the OID
         */
        public void putEntry(String name, String OID, DictionaryEntry entry) {
            // The name index is written first; it points at the OID key that the next call fills.
            name2oidMap.put(name, OID);
            putEntry(OID, entry);
        }

        /**
         * Cacheable private inner class holding DictionaryEntry information.
         */
        private class Cacheable {
            private final DictionaryEntry entry;

            public Cacheable(DictionaryEntry entry) {
                this.entry = entry;
            }

        }
    }

    /**
     * Method from the MIBDictionary, lookup and return the DictionaryEntry for the given entryName.
     * This method either pulls data from the EntryCache, or makes in instance of a private MibInfo class,
     * instantiating it "resolves" all the information needed for this entryName and stores this DictionaryEntry
     * in the cache for future requests.
     * @param entryName The name of the DictionaryEntry to return.
     * @return The corresponding DictionaryEntry instance for the entryName.
     */
    @Override
    public DictionaryEntry lookupNode(String entryName) {
        DictionaryEntry entry = entryCache.lookupNode(entryName);

        if (entry == null) {
            // The name is passed to the OID search, which matches either an OID string or a symbol
            // name.
            MibInfo mibInfo = genMibInfoByOid(entryName);
            if (mibInfo == null) {
                throw new EnvironmentException("Given entryName " + entryName + " can not be found on Mib");
            }
            // Null syntax and access become empty strings, so a DictionaryEntry never receives
            // null for either.
            String syntax = mibInfo.getSyntax() != null ? mibInfo.getSyntax() : "";

            String access = mibInfo.getAccess() != null ? mibInfo.getAccess().toString() : "";

            entry = new DictionaryEntry(mibInfo.getName(),  // name
                    mibInfo.getOid().toString(), // oid, always valid
                    syntax, // syntax, empty if unknown
                    mibInfo.getChildren(), // string[] of child names, can be null
                    access); // access, empty if unknown
            
            // Cached under both the symbol name and its OID, so a later lookup by either form hits
            // the cache.
            entryCache.putEntry(mibInfo.getName(), mibInfo.getOid().toString(), entry);
        }

        return entry;
    }

    /**
     * Method from the MIBDictionary, lookup and return the DictionaryEntry for the given OID.
     * @see lookupNode
     * @param oid The oid of the DictionaryEntry to return.
     * @return The corresponding DictionaryEntry instance for the OID.
     */
    @Override
    public DictionaryEntry lookupOID(String oid) {
        DictionaryEntry entry = entryCache.lookupOID(oid);

        if (entry == null) {
            // A miss scans every loaded MIB, which costs time linear in the symbol count, so the
            // cache matters for repeated lookups.
            MibInfo mibInfo = genMibInfoByOid(oid);
            if (mibInfo == null) {
                throw new EnvironmentException("Given oid " + oid + " can not be found on Mib");
            }
            String syntax = mibInfo.getSyntax() != null ? mibInfo.getSyntax() : "";

            String access = mibInfo.getAccess() != null ? mibInfo.getAccess().toString() : "";
            entry = new DictionaryEntry(mibInfo.getName(),  // name
                    mibInfo.getOid().toString(), // OID, always valid
                    syntax, // syntax, empty if unknown
                    mibInfo.getChildren(), // string[] of child names, can be null
                    access); // access, empty if unknown

            // Only the OID key is cached here, so a later lookupNode by name still searches the
            // MIBs once.
            entryCache.putEntry(oid, entry);
        }

        return entry;
    }

    /**
     * Instances of this private class store additional information about a MibValueSymbol, these instances
     * are generated "on the fly" to provide the DictionaryEntries with all the relevant info to be able to create
     * a DictionaryEntry instance.
     */
    private class MibInfo {
        private final String name;
        private final MibValue oid;
        private String[] children = null;
        private SnmpAccess access = null;
        private String syntax = null;

        /**
         * MibInfo instance constructor, this MibInfo instance will contain all relevant data on the given
         * valueSymbol and oid.
         * @param valueSymbol The valueSymbol to use in this info instance
         * @param oid The MibValue oid to use in this info instance, can (and should) be instance.getValue()
         */
        public MibInfo(MibValueSymbol valueSymbol, MibValue oid) {
            name = valueSymbol.getName();
            this.oid = oid;
            // Access and syntax are set only for OBJECT-TYPE symbols; for other symbols both stay
            // null.
            if (valueSymbol.getType() instanceof SnmpObjectType) {
                SnmpObjectType type = (SnmpObjectType) valueSymbol.getType();
                access = type.getAccess();

                MibTypeSymbol reference_symbol = type.getSyntax().getReferenceSymbol();
                String reference = reference_symbol != null ? reference_symbol.getName() : null;

                // A referenced type listed in noBaseSyntax, for example Unsigned32, gives "GAUGE"
                // instead of the syntax name.
                if ((reference != null) && (noBaseSyntax.get(reference) != null)) {
                    syntax = noBaseSyntax.get(reference);
                } else {
                    syntax = type.getSyntax().getName();
                }
            }

            // Children stay null rather than an empty array when the symbol has no children.
            if (valueSymbol.getChildCount() > 0) {
                children = new String[valueSymbol.getChildCount()];
                for (int i = 0; i < children.length; i++) {
                    children[i] = valueSymbol.getChild(i).getName();
                }
            }
        }

        /**
         * Retrieve the name of the symbol used to create this MibInfo instance.
         * @return The value symbol name.
         */
        public String getName() {
            return name;
        }

        /**
         * Retrieve the oid of the symbol used to create this MibInfo instance.
         * @return The value symbol oid.
         */
        public MibValue getOid() {
            return oid;
        }

        /**
         * Retrieve the SnmpAccess of the symbol used to create this MibInfo instance.
         * @return The value symbol SnmpAccess, Null if not found on instantiation.
         */
        public SnmpAccess getAccess() {
            return access;
        }

        /**
         * Retrieve the Syntax of the symbol used to create this MibInfo instance.
         * @return The value symbol Syntax, Null if not found on instantiation.
         */
        public String getSyntax() {
            return syntax;
        }

        /**
         * Retrieve the Children of the symbol used to create this MibInfo instance.
         * @return The value symbol Children, Null if not found on instantiation.
         */
        public String[] getChildren() {
            return children;
        }
    }

    /**
     * Private method genMibInfoByOid, used to generate the MibInfo for the given OID.
     * @param oid The oid to generate the mibInfo for. If the symbol can not be found, the return value is null
     * @return The generated MibInfo, null if not found.
     */
    private MibInfo genMibInfoByOid(String oid) {
        Mib[] allMibs = mibCompiler.getAllMibs();

        for (Mib singleMib : allMibs) {
            // The cast assumes getAllSymbols returns an ArrayList; any other list type throws
            // ClassCastException.
            ArrayList<MibSymbol> symbolList = (ArrayList<MibSymbol>) singleMib.getAllSymbols();
            Iterator<MibSymbol> symbolsIterator = symbolList.iterator();
            ObjectIdentifierType templateOidType = new ObjectIdentifierType();

            while (symbolsIterator.hasNext()) {
                MibSymbol symbol = symbolsIterator.next();
                if (symbol instanceof MibValueSymbol) {
                    MibValue oidInMibLoader = ((MibValueSymbol) symbol).getValue();
                    // Only values compatible with OBJECT IDENTIFIER are considered, so non-OID
                    // value symbols are skipped.
                    if (templateOidType.isCompatible(oidInMibLoader)) {
                        String entryName = ((MibValueSymbol) symbol).getName();
                        // The OID text is compared ignoring case, but the symbol name is matched
                        // exactly; the first match across all MIBs wins.
                        if (oidInMibLoader.toString().equalsIgnoreCase(oid) || entryName.equals(oid)) {
                            return new MibInfo((MibValueSymbol) symbol, oidInMibLoader);
                        }
                    }
                }
            }
        }
        // Null signals that nothing matched, and both public lookups turn this into
        // EnvironmentException.
        return null;
    }
}

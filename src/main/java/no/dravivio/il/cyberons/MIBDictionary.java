package no.dravivio.il.cyberons;

/**
 *
 * Main interface for interacting with the cyberons library.
 *
 **/
public interface MIBDictionary {
    /**
     * Takes a bare MO name; lookupOID takes an OID string.
     */
    public DictionaryEntry lookupNode(String node);
    public DictionaryEntry lookupOID(String oid);
}

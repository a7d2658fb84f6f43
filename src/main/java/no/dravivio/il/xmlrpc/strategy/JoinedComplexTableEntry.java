package no.dravivio.il.xmlrpc.strategy;

/**
 * The mapping entry for the complex table strategy joining several tables.
 */
public class JoinedComplexTableEntry extends ComplexTableEntry {

    private final String[] classIDs; // The class/tab id's that are joined
    private final String[] classNames; // The classes/tables that are joined

    public JoinedComplexTableEntry(String mbean,
                                   String attribute,
                                   String[] classIDs,
                                   String[] classNames,
                                   String filter,
                                   ComplexTableStrategy strategy) {
        // The first class id and name stand for the whole join in the base entry, so both arrays
        // must be non-empty.
        super(mbean, attribute, classIDs[0], classNames[0], filter, strategy); // name of the first class
        this.classIDs = classIDs;
        this.classNames = classNames;
    }

    // Ex classNames[classname1,classname2], oID : class10.1 class20.1
    public String[] getOidPrefixes() {
        String[] prefixes = new String[classIDs.length];
        for (int i = 0; i < prefixes.length; i++) {
            // Prefixes are "class" followed by the class id; example: ids "10" and "20" give
            // "class10" and "class20".
            prefixes[i] = "class"+classIDs[i];
        }
        return prefixes;
    }

    public String[] getClassIDs() {
        // The internal array is returned, so changes to it affect this entry.
        return classIDs;
    }

    public String[] getClassNames() {
        return classNames;
    }

}

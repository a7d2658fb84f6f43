/*
 * Table entry that also holds a set of row indexes to hide, parsed from a comma-separated string.
 */
package no.dravivio.il.snmp.strategy;

import java.util.HashMap;
import java.util.StringTokenizer;

public class ExcludeIndexTableEntry extends ComplexTableEntry {
    private HashMap EXCLUDE = new HashMap();

    public ExcludeIndexTableEntry(String mbean, String attribute, String snmpOID, String oidName, String className, boolean hasParentIndex, String excludeIndexes, ExcludeIndexTableStrategy strategy) {
        super(mbean, attribute, snmpOID, oidName, className, hasParentIndex, strategy);
        // Tokens become map keys and the value is unused, so duplicates collapse and empty tokens,
        // as in 'a,,b', are skipped; null input would throw, so the strategy passes an empty
        // string instead.
        StringTokenizer tokenizer = new StringTokenizer(excludeIndexes, ",");
        while (tokenizer.hasMoreTokens()) {
            EXCLUDE.put(tokenizer.nextToken(), new Integer(0));
        }
    }

    public HashMap getExcludeMap() {
        return EXCLUDE;
    }
}

package no.dravivio.il.snmp.strategy.idx;

import no.dravivio.il.snmp.SnmpAdapter;

/**
 * Copies every input component, joined by dots ("*" in an index format).
 */
public class IndexMapperAll implements IndexMapper {
    private char dot = '.';

    public void map(int[] input, StringBuffer output, SnmpAdapter adapter) {
        // For example, {1, 3, 6} gives "1.3.6". Empty input appends nothing, and the adapter is
        // not used.
        for (int i = 0; i < input.length; i++) {
            output.append(input[i]);
            if (i < input.length-1) {
                output.append(dot);
            }
        }
    }

}

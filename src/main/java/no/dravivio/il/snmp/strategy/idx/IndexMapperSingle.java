/*
 * Appends the index number at one zero-based position; a position past the end of the array throws
 * ArrayIndexOutOfBoundsException.
 */
package no.dravivio.il.snmp.strategy.idx;

import no.dravivio.il.snmp.SnmpAdapter;

public class IndexMapperSingle implements IndexMapper {
    private int single;

    public IndexMapperSingle(int idx) {
        single = idx;
    }

    public void map(int[] input, StringBuffer output, SnmpAdapter adapter) {
        output.append(input[single]);
    }

}

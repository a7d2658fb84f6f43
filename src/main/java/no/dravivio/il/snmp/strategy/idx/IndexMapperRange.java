/*
 * Appends the index numbers from position start up to, but not including, end, joined by dots;
 * start 1 and end 3 on [5,7,9] give '7.9'.
 */
package no.dravivio.il.snmp.strategy.idx;

import no.dravivio.il.snmp.SnmpAdapter;

public class IndexMapperRange implements IndexMapper {
    private char dot = '.';
    private int start;
    private int end;

    public IndexMapperRange(int s, int e) {
        start = s;
        end = e;
    }

    public void map(int[] input, StringBuffer output, SnmpAdapter adapter) {
        for (int i = start; i < end; i++) {
            output.append(input[i]);
            if (i < end-1) {
                output.append(dot);
            }
        }
    }

}

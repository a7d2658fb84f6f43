/*
 * Appends the fixed text given after '=' in the format, ignoring the index numbers and the
 * adapter.
 */
package no.dravivio.il.snmp.strategy.idx;

import no.dravivio.il.snmp.SnmpAdapter;

public class IndexMapperConstant implements IndexMapper {
    private String constant;

    public IndexMapperConstant(String c) {
        constant = c;
    }

    public void map(int[] input, StringBuffer output, SnmpAdapter adapter) {
        output.append(constant);
    }

}

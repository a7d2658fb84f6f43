/*
 * Appends one piece of a built index, given the parsed index numbers.
 */
package no.dravivio.il.snmp.strategy.idx;

import no.dravivio.il.snmp.SnmpAdapter;

public interface IndexMapper {

    void map(int[] index, StringBuffer output, SnmpAdapter adapter);
}

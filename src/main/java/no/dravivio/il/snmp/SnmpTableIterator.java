/*
 * Extends AxxIterator with next_n_table, which takes a count and yields an SnmpTable.
 */
package no.dravivio.il.snmp;

import no.dravivio.common.AxxIterator;

public interface SnmpTableIterator extends AxxIterator
{
   public SnmpTable next_n_table(int n);
   public Object next();
}

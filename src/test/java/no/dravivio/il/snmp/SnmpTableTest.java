/*
 * SnmpTable.setColumnName, given a column's current name, must leave the column's values in place.
 */
package no.dravivio.il.snmp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Renaming a column keeps its values.
 */
public class SnmpTableTest {

  @Test
  public void renamingColumnToItsOwnNameKeepsValues() {
    SnmpTable table = new SnmpTable(new String[] {"ifDescr"});
    table.setValueAt(0, "ifDescr", "eth0");
    table.setColumnName(0, "ifDescr");
    assertEquals("eth0", table.getValueAt(0, 0));
  }
}

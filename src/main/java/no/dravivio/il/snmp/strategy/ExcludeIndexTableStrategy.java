/*
 * Variant of ComplexTableStrategy whose table rows omit configured indexes. createEntry also reads
 * the 'indexColSnmp' list into an ExcludeIndexTableEntry. getRowProvider hands that entry's
 * exclude map to a provider whose getRows drops matching rows, and because the row iterator calls
 * getRows, the iterator is filtered too.
 */
package no.dravivio.il.snmp.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

public class ExcludeIndexTableStrategy extends ComplexTableStrategy {
  protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {
    // Relies on get having stored the current entry in mappingEntry just before this call; any
    // other entry type fails the cast.
    ExcludeIndexTableEntry entry = (ExcludeIndexTableEntry) mappingEntry;
    return new ExcludeIndexTableRowProvider(entry.getExcludeMap(), rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint);
  }

  public MappingEntry createEntry(String mbean, String attribute, Map fields) {
    boolean parentInd = false;
    String snmpOID = readValue(fields, "snmpOID", "value", mbean, attribute, true);
    if (snmpOID == null)
      return null;
    String className = readValue(fields, "className", "value", mbean, attribute, true);
    if (className == null)
      return null;
    String filteredIndexes = readValue(fields, "indexColSnmp", "value", mbean, attribute, false);
    if (filteredIndexes == null)
      filteredIndexes = "";
    // Here any parentIndexed field turns parent indexing on, whatever its value.
    parentInd = (fields.get("parentIndexed") != null);

    // optional
    String oidName = readValue(fields, "oidName", "value", mbean, attribute, false);
    return new ExcludeIndexTableEntry(mbean, attribute, snmpOID, oidName, className, parentInd, filteredIndexes, this);
  }

  public static class ExcludeIndexTableRowProvider extends ComplexTableRowProvider {
    private HashMap excludeFilter;

    ExcludeIndexTableRowProvider(HashMap filterMap, String rowClassname, String oidPrefix, String tableOid, String startIndex, AxxIntConstraint rowsConstraint) {
      super(rowClassname, oidPrefix, tableOid, startIndex, rowsConstraint);
      this.excludeFilter = filterMap;
    }

    /**
     * Keeps the base order and drops each row whose index part, as MOIDUtil extracts it, is a key
     * of the exclude map, e.g. rows with indexes 1, 2 and 3 and exclude '2' give rows 1 and 3.
     */
    public MOID[] getRows(ManagedResource mr) {
      MOID[] allRows = super.getRows(mr);
      ArrayList holder = new ArrayList();
      for (int i = 0; i < allRows.length; i++) {
        String index = MOIDUtil.getIndexPart(allRows[i]);
        if (excludeFilter.get(index) == null) {
          holder.add(allRows[i]);
        }
      }
      MOID[] filtered = new MOID[holder.size()];
      holder.toArray(filtered);
      return filtered;
    }
  }
}

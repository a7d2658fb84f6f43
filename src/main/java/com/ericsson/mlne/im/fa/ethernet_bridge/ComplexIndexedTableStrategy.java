/*
 * Table strategy that trims the parent index to the part after its first dot before creating the
 * row provider. For example, 3.1.5 becomes 1.5. An index without a dot is kept whole, because
 * indexOf returns -1 and the substring then starts at 0.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;

public class ComplexIndexedTableStrategy extends ComplexTableStrategy
{
    /*
     * Strips the leading part up to the first '.' from the parent index.
     */
    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix, String snmpOid, String parentIndex,
            AxxIntConstraint rowsConstraint)
    {
        parentIndex=parentIndex.substring(parentIndex.indexOf(".")+1);
        ComplexTableRowProvider complexIndexedTableRowProvider = new ComplexTableRowProvider(rowClassname, oidPrefix,
                snmpOid, parentIndex,rowsConstraint);

        return complexIndexedTableRowProvider;
    }

    /**
     * Passes every argument straight to ComplexTableRowProvider and adds no behavior of its own.
     */
    static public class ComplexIndexedTableRowProvider extends ComplexTableRowProvider
    {
        public ComplexIndexedTableRowProvider(String rowClassName, String oidPrefix, String snmpOid, String startIndex,AxxIntConstraint rowsConstraint)
        {
            super(rowClassName,oidPrefix,snmpOid,startIndex,rowsConstraint);
        }

    }
}

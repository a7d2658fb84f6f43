/*
 * Creates a remote syslog server row in one create-and-go step. invoke stores the adapter and
 * builds a RowCreateAndGoEntry from the subclass's row-status column and indices, with operation
 * name AddRow and sendIndices off. It passes that entry to the parent invoke and returns the
 * resulting row MOID. createIndexPart reads the stored adapter, so it depends on invoke having set
 * it first; it picks the lowest of 1, 2 and 3 not already present in the subclass's table.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * Abstract Add remote syslog server strategy.
 * A new index will be generate and the row create anb go
 * 
 *
 */
public abstract class RemoteSysLogServerCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy implements IMC {

    /**
     * Set at the start of each invoke call and read afterwards by createIndexPart; it is shared
     * instance state.
     */
    SnmpAdapter adapter;

    // Supported Index 1,2,3 and the max remote server is only 3.
    private static Integer[] allowedIndexs = {1,2,3};

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        this.adapter = adapter;

        RowCreateAndGoEntry rowCreateAndGoEntry = new RowCreateAndGoEntry(this, getRowStatusName());

        rowCreateAndGoEntry.setIndices(getIndices());
        rowCreateAndGoEntry.setOperationName("AddRow");
        rowCreateAndGoEntry.setSendIndices(false);
        rowCreateAndGoEntry.setBeanMapping(opEntry.getBeanMapping());

        // The parent's result is cast to MOID, the identifier of the row just created.
        MOID row = (MOID) super.invoke(params, adapter, rowCreateAndGoEntry);

        return row;
    }

    /*
     * Picks the first allowed index not already used in the table.
     */
    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
        // Reads the rows currently in the subclass's table to learn which indices are taken.
        SnmpTable indexTable = adapter.getIndexTable(getTableName(), null);
        Integer newIndex = 1;

        List<Integer> usedIndexList = new ArrayList<Integer>();

        for (int i = 0; i < indexTable.getRowCount(); i++) {
            // Column 0 holds the row index; its text form is parsed, so a value that is not
            // numeric throws NumberFormatException.
            Integer index = Integer.valueOf(indexTable.getValueAt(i, 0)+"");
            usedIndexList.add(index);
        }

        // Example: used indices {1, 3} select 2. With {1, 2, 3} all taken, no allowed index
        // matches and newIndex keeps its default of 1.
        for (int i = 0; i < allowedIndexs.length; i++) {
            if (!usedIndexList.contains(allowedIndexs[i])) {
                newIndex = allowedIndexs[i];
                break;
            }
        }
        return toOid(newIndex);
    }

    protected abstract String getRowStatusName();

    protected abstract String[] getIndices();

    protected abstract String getTableName();
}

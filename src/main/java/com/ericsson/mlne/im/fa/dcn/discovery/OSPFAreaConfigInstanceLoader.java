/*
 * Discovers OSPF area configuration instances by reading the row indexes of an SNMP table and
 * turning each row into a managed-object id. Subclasses choose the model class, its simple name,
 * the table id and the requested columns through four protected hooks, which both the constructor
 * and getInstances consult.
 */
package com.ericsson.mlne.im.fa.dcn.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlne.im.fa.dcn.OSPFAreaConfigTable;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class OSPFAreaConfigInstanceLoader extends MLNE_InstanceLoader {

    /**
     * init() runs from this constructor, so a subclass override of ospfAreaConfigTableClass() is
     * already the one registered; the overrides return constants and need no subclass fields.
     */
    public OSPFAreaConfigInstanceLoader() {
        init();
    }

    protected void init() {
        registerPattern(ospfAreaConfigTableClass());
    }

    @Override
    protected MOIDList getInstances(MOID moid) {
        // Each row becomes an instance named as the table name, a colon and the row's instance
        // index, e.g. OSPFv2AreaConfigTable:3 for index 3, under the resource id of the given
        // moid; an empty table gives an empty list.
        MOIDList m = new MOIDList();
        SnmpTable snmpTable = snmpAdapter.getTable(getTableId(), getOIDS(), 0, null).getIndexTable();
        for (int row = 0; row < snmpTable.getRowCount(); row++) {
            m.addAll(addInstance(new MOID(ospfAreaConfigTableClass(), ospfAreaConfigTableName() + ":"
                    + snmpTable.getValueAt(row, "instance"), moid.getResourceId())));
        }
        return m;
    }

    protected String ospfAreaConfigTableClass() {
        return OSPFAreaConfigTable.class.getName();
    }

    protected String ospfAreaConfigTableName() {
        return OSPFAreaConfigTable.class.getSimpleName();
    }

    protected String[] getOIDS() {
        return new String[1];
    }

    protected String getTableId() {
        return "";
    }
}

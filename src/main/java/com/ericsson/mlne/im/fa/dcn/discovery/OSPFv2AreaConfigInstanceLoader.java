/*
 * Points the OSPF area loader at the OSPFv2 area configuration SNMP table and its model class,
 * requesting the area type and row status columns when rows are read for discovery.
 */
package com.ericsson.mlne.im.fa.dcn.discovery;

import com.ericsson.mlne.im.fa.dcn.OSPFv2AreaConfigTable;

public class OSPFv2AreaConfigInstanceLoader extends OSPFAreaConfigInstanceLoader {
    @Override
    protected String ospfAreaConfigTableClass() {
        return OSPFv2AreaConfigTable.class.getName();
    }

    @Override
    protected String ospfAreaConfigTableName() {
        return OSPFv2AreaConfigTable.class.getSimpleName();
    }

    @Override
    protected String[] getOIDS() {
        return new String[]{"xfDcnOSPFAreaType", "xfDcnOSPFAreaConfigRowStatus"};
    }

    @Override
    protected String getTableId() {
        return "xfDcnOSPFAreaConfigTable";
    }
}

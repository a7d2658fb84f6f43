/*
 * Points the OSPF area loader at the IPv6 OSPF area configuration SNMP table and the OSPFv3 model
 * class, requesting that table's area type and row status columns.
 */
package com.ericsson.mlne.im.fa.dcn.discovery;

import com.ericsson.mlne.im.fa.dcn.OSPFv3AreaConfigTable;

public class OSPFv3AreaConfigInstanceLoader extends OSPFAreaConfigInstanceLoader{
    @Override
    protected String ospfAreaConfigTableClass(){
        return OSPFv3AreaConfigTable.class.getName();
    }

    @Override
    protected String ospfAreaConfigTableName() {
        return OSPFv3AreaConfigTable.class.getSimpleName();
    }

    @Override
    protected String[] getOIDS(){
        return new String []{"xfDcnIPv6OSPFAreaType", "xfDcnIPv6OSPFAreaConfigRowStatus"};
    }

    @Override
    protected String getTableId() {
        return "xfDcnIPv6OSPFAreaConfigTable";
    }
}

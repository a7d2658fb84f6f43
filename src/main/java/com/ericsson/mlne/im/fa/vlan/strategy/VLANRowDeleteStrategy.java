/*
 * Destroys a VLAN row. On nodes that support DCN over L3 it first clears the row's L3 interface
 * flag. It then rewrites the row's MOID so the base strategy deletes by the trimmed index.
 */
package com.ericsson.mlne.im.fa.vlan.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowDestroyStrategy;
import com.ericsson.mlne.im.fa.ethernet_bridge.VLANUtility;

import java.util.HashMap;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class VLANRowDeleteStrategy extends MLCraftRowDestroyStrategy {
    private static final String VLAN_L3_IF_ENABLE = "xfVlanL3IfEnable";

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        MOID rowMoid = (MOID) params[0];
        String index = MOIDUtil.getIndexPart(rowMoid);
        // Keeps only what follows the first character with code 46. If there is no such character,
        // indexOf gives -1 and the whole index is kept.
        index = index.substring(index.indexOf(46) + 1, index.length());
        
        // The flag is cleared while the row still exists, using the same trimmed index as the
        // delete.
        if(VLANUtility.isDcnOverL3Supported(adapter.getRootMoid())){
            HashMap<String, Object> oid = new HashMap<String, Object>();
            oid.put(VLAN_L3_IF_ENABLE+"."+index, false);
            adapter.setAttributes(oid, null);

        }
        
        String oidWithOutIndex = MOIDUtil.getOidWithoutIndex(rowMoid);
        MOID staticOID = new MOID(rowMoid.getClassname(), oidWithOutIndex + index, rowMoid.getResourceId());
        // params[0] is replaced in place, so both the base strategy and the caller see the rebuilt
        // MOID.
        params[0] = staticOID;
        return super.invoke(params, adapter, opEntry);
    }
}

/*
 * Deletes a port mirror row by writing a row-status value at the row's index. The value depends on
 * the Ethernet switch variant, which is read from the management server.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.snmp.MLCraftRowDestroyStrategy;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowDestroyEntry;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

public class RowDeleteMirrorPortStrategy extends MLCraftRowDestroyStrategy {

    /**
     * Looks up the first EthernetSwitch MBean under the equipment resource and reads its Variant.
     * Any exception, including an empty query result, is logged and yields -1.
     */
    private int getSwitchVariant() {
        int variant = -1;
        try {
            // Query the Ethernet switch and read its variant
            RID rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            MgtUtil mu = MgtUtil.getInstance();
            ManagementServer ms = mu.getMgtService();
            MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "*", rid);
            MOID switchMoid = ms.queryMBeans(searchMoid).get(0);
            variant = (Integer)ms.getAttribute(switchMoid, "Variant");
        } catch (Exception e) {
            Logger.getLogger().warn("Switch variant not found", e);
        }
        return variant;
    }

    // Row status value used for deletion depends on the switch variant
    private int getDestroyValue() {
        // Variants below 6, including the -1 fallback, use 0; variant 6 and above use 2.
        return getSwitchVariant() < 6 ? 0: 2;
    }

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry entry) {

        MOID row = (MOID)params[0];
        String idx = MOIDUtil.getIndexPart(row);

        RowDestroyEntry destroyEntry = (RowDestroyEntry)entry;

        Integer statusDeleteValue = getDestroyValue();
        String statusOid = destroyEntry.getRowStatusOid();
        // For index 4 the set goes to the entry's row-status OID followed by .4; the switch
        // variant is queried again on every delete.
        adapter.setAttribute(statusOid + "." + idx, statusDeleteValue, null);

        return null;
    }
}

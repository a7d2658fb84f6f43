/*
 * Collects the managed interface objects of one interface type on the current network element and
 * groups them by module slot. The constructor first reads the equipment MOID, the SNMP adapter and
 * the ANSI flag from global services. Then prepareIfData, which is protected and so called by
 * subclass or package code, walks the shared cached ifTable. It looks up the MOID for each
 * matching row through the management service and records it in three protected collections: the
 * flat list, the slot list and the per-slot map. The public getters read those collections and
 * return clones or an empty list.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

public class ElectricalIFField implements IElectricalIFField {

    protected MOID neMoid;
    protected SnmpAdapter snmpAdapter;
    protected boolean isANSI = false;

    // ifTable data
    protected MOIDList ifMOIDList = new MOIDList();

    // slot # list
    protected List<Long> ifSlotList = new ArrayList<Long>();

    // MoidList by slot
    protected HashMap<Long, MOIDList> moduleIFMap = new HashMap<Long, MOIDList>();

    public ElectricalIFField() {
        neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        snmpAdapter = getSnmpResource().getAdapter();
        isANSI = NativeEthernetConnection.isAnsi();
    }

    /**
     * Retrieve the SNMP resource
     *
     * @return SnmpResource
     */
    private SnmpResource getSnmpResource() {

        // Returns the first SnmpResource among the container's managed resources. It returns null
        // when there is none or when the resource collection is null.
        MBeanContainer mbeanContainer = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = mbeanContainer.getMResources();
        SnmpResource resource = null;

        if (resources != null) {
            Iterator<ManagedResource> iter = resources.iterator();

            while (iter.hasNext()) {
                ManagedResource mres = iter.next();

                if (mres instanceof SnmpResource) {
                    resource = (SnmpResource) mres;

                    break;
                }
            }
        }

        return resource;
    }

    /**
     * Query ifTable and filter target MO members by description
     *
     * @param ifType
     *            Value of ifDescr
     * @param ifClassType
     *            <br>
     *            Value of expected MO class
     */
    protected void prepareIfData(String ifType, String ifClassType) {
        SnmpTable ifTable = IfTableAndIfxTableManager.getInstance().getIfTable();
        if (ifTable == null || ifTable.getRowCount() == 0) {
            return;
        }

        // Column 0 of the index table holds each row's ifIndex as a string. Its rows line up with
        // the ifTable rows read below.
        List<?> ifxIndexes = ifTable.getIndexTable().getColumn(0);

        // pick out new IF data
        for (int i = 0; i < ifTable.getRowCount(); i++) {
            String desc = (String) ifTable.getColumn(0).get(i);

            if (desc.equals(ifType)) {
                long ifIndex = Long.parseLong((String) ifxIndexes.get(i));

                long slot = StaticSnmpIdxHelper.instance().getSlotNo(ifIndex);

                // For example, ifType "E1" with ifIndex 1001 gives the key "E1:1001". It is
                // searched under ifClassType on the equipment's resource ID.
                MOID ifMOID = new MOID(ifClassType, ifType + ":" + ifIndex, neMoid.getResourceId());
                MOIDList ifMOList = MgtUtil.getInstance().getMgtService().queryMBeans(ifMOID);

                // Only the first query result is kept. A row whose query finds no MBean is skipped
                // and adds no slot. Results are appended to the existing collections, so calling
                // this again adds the same MOIDs a second time.
                if (!ifMOList.isEmpty()) {
                    ifMOID = ifMOList.get(0);
                    ifMOIDList.add(ifMOID);

                    if (!ifSlotList.contains(slot)) {
                        ifSlotList.add(slot);
                    }

                    if (!moduleIFMap.containsKey(slot)) {
                        moduleIFMap.put(slot, new MOIDList());
                    }

                    moduleIFMap.get(slot).add(ifMOID);
                }
            }
        }
    }

    @Override
    public MOIDList getAllIfMoidList() {
        // The caller gets clone() of the internal list rather than the list itself.
        return (MOIDList) ifMOIDList.clone();
    }

    @Override
    public MOIDList getIfMoidListByModuleSlot(long moduleSlot) {
        // A slot that prepareIfData never recorded yields a new empty list, never null.
        if (moduleIFMap.containsKey(moduleSlot)) {
            return (MOIDList) moduleIFMap.get(moduleSlot).clone();
        } else {
            return new MOIDList();
        }
    }

    @Override
    public MOIDList getIfMoidListByModuleMoid(MOID moduleMoid) {
        // The index part of the module MOID must parse as a long, or Long.valueOf throws
        // NumberFormatException. The slot is then worked out by the same helper used for interface
        // indexes in prepareIfData.
        Long slot = StaticSnmpIdxHelper.instance().getSlotNo(Long.valueOf(MOIDUtil.getIndexPart(moduleMoid)));

        return getIfMoidListByModuleSlot(slot);
    }

    @Override
    public boolean isIfActiveLoop(MOID ifMoid) {
        // In this class every interface is reported as not an active loop.
        return false;
    }
}

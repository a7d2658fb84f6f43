/*
 * Builds the child list of an NPU unit during discovery. init registers the NPU variant classes
 * and maps interface MOC names to model classes. getChildren keeps the inherited children and
 * reads the NPU's index from its object id. It then scans every row of the shared ifTable, adding
 * RL-IME, PDH-IME, E1, LAN-DCN and LocalAccess children by index range, slot and index type. L3
 * VLAN interfaces found during the scan are held back and attached under the LAN-DCN interface at
 * the end. On a working NPU with no LAN-DCN row, a LAN-DCN interface is added anyway, with an
 * index taken from SITE-LAN, an NPU3 LAN row, or the lowest or highest LAN index on the slot.
 */
package com.ericsson.mlcraft.app.npu.discovery;

import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.discovery.ModuleLoader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;

/**
 * mocToClass, resource, log, mltnEntityCache, registerPattern and addParentChild are inherited,
 * not declared here.
 */
public class NpuLoader extends ModuleLoader {

    //======================================== 
    //	METHODS 
    //======================================== 

    @Override
    protected void init() {
        // the element's module loader answers the same queries for these units first: the shared
        // query cache would give this loader its result instead of the unit's own children
        setUseCache(false);
        // Seventeen NPU variant classes are registered, each with a null second argument.
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_B", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_C", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU1_D", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_210_R2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_510_R2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_C", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU3_D", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1001", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1002", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.NPU_1003", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.PNM_1001", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_710", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_810_R2", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_ML6651", null);
        registerPattern("com.ericsson.mlne.im.barebone.npu.CN_ML6366", null);

        // Several MOC names share the generic Port class; only User Input, User Output, RL-IME,
        // PDH-IME and PT Radio Channel map to their own classes.
        mocToClass.put("E1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("DS1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("J1", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("Bridge", "com.ericsson.mlne.im.common.physical.Port");

        mocToClass.put("LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("LAN-DCN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("TR/SITE-LAN", "com.ericsson.mlne.im.common.physical.Port");
        mocToClass.put("User Input", "com.ericsson.mlne.im.common.physical.User_Input");
        mocToClass.put("User Output", "com.ericsson.mlne.im.common.physical.User_Output");
        mocToClass.put("O&M", "com.ericsson.mlne.im.common.physical.Port");

        mocToClass.put("RL-IME", "com.ericsson.mlne.im.fa.ethernet_im.RLIme");
        mocToClass.put("PDH-IME", "com.ericsson.mlne.im.app.etu.interfaces.PDH_IME");
        mocToClass.put("PT Radio Channel", "com.ericsson.mlne.im.app.attached.pt.physical.PT");
    }

    @Override
    protected MOIDList getChildren(MOID parent) {
        // The inherited children are kept, and everything found below is appended to this list.
        MOIDList children = super.getChildren(parent);

        StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
        String moidStr = parent.getObjectId().getId();
        // The object id has the form "<name>:<index>", and the text after the first ':' must parse
        // as a long, e.g. "NPU:5" gives 5; any other suffix throws NumberFormatException.
        String npuIdxStr = moidStr.substring(moidStr.indexOf(':') + 1);
        long npuIdx = Long.parseLong(npuIdxStr);

        long npuSlotNo = helper.getSlotNo(npuIdx);

        // Get the RL IF index range of the NPU.
        long npuIfIdxStart = helper.createIfStaticIndex(
                127L, 0L, 0L, 189L, helper.getSlotNo(npuIdx), 0L);
        // The RL range is inclusive and 128 indices wide: start through start + 127.
        long npuIfIdxEnd = (npuIfIdxStart + 128) - 1;

        // Get an instance of the ifTableAndifXTable Manager class
        SnmpTable snmpTable = IfTableAndIfxTableManager.getInstance().getIfTable();
        // Column 0 of the index table holds one key per ifTable row, and the same position i is
        // later used to read the table's own column 0.
        List<Object> items = snmpTable.getIndexTable().getColumn(0);

        MOID lanDcnInterfaceMoid = null;
        // The "*" strings mean "no index found yet" and are tested for that value after the loop.
        boolean lanDcnFound = false; // true: found it is installed | false: couldn't find the column on ifTable
        boolean isProtectiveNpu = false;
        long lowestIndexOfLANOnNPU = Long.MAX_VALUE;
        long highestIndexOfLANOnNPU = Long.MIN_VALUE;
        String lanDcnIdx = "*";
        String lanIdx = "*";
        MOIDList l3VlanIfs = new MOIDList();
        //Get the value of the IsWorkingNPU attribute on the Physical Object
        try {
            // If the attribute read throws, isProtectiveNpu stays false, so the unit is treated as
            // a working NPU.
            isProtectiveNpu = !(Boolean) MgtUtil.getInstance().getMgtService().getAttribute(parent, "IsWorkingNPU");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }

        for (int i = 0; i < items.size(); i++) {

            String key = items.get(i).toString();
            String idStr = key.substring(key.indexOf(".") + 1);
            // The ifIndex is the key text after its first '.', e.g. "x.1234" gives 1234; a key
            // with no '.' is parsed whole.
            long id = Long.parseLong(idStr);
            long idSlotNo = helper.getSlotNo(id);
            // Unlike the checks below, this test uses the index range only, not the slot number.
            if ((id >= npuIfIdxStart) && (id <= npuIfIdxEnd)) {
                MOID ifMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME" + ":" + id,
                        resource.getRID());
                children.addAll(addParentChild(parent, ifMoid));
            }

            // PDH-IME and E1 both need the row on the NPU's slot; because of the else-if, an index
            // of the first type is never tested for the second.
            if ((npuSlotNo == idSlotNo) && helper.isIndexOfSameType(id, 226L)) {
                MOID ifMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.PdhIme",
                        "PDH-IME" + ":" + id, resource.getRID());

                children.addAll(addParentChild(parent, ifMoid));
            } else if ((npuSlotNo == idSlotNo) && helper.isIndexOfSameType(id, 240L)) {
                // Only add the E1s to the NPU in the specified iDUs
                if (MLNEUtil.isType(MLNE.NodeType.CN_710, MLNE.NodeType.CN_810, MLNE.NodeType.CN_810_R2, MLNE.NodeType.ML6651) == true) {
                    MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + id, resource.getRID());
                    children.addAll(addParentChild(parent, ifMoid));
                }
            }

            // Only a working NPU gets LAN-DCN children. The MOC from the entity cache becomes the
            // id prefix, and if several rows match, the last one is the interface that later
            // receives the L3 VLANs.
            if (isProtectiveNpu == false && helper.isLanDcnIfIdx(id)) {
                MLNE_IfInfo ifInfo = this.mltnEntityCache.getIfInfo(id);
                String moc = ifInfo.getMoc();

                lanDcnInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", moc + ':' + id, parent.getResourceId());
                children.addAll(addParentChild(parent, lanDcnInterfaceMoid));
                lanDcnFound = true;
            }
            // L3 VLAN rows are collected whatever their slot and whether or not the NPU is
            // protective; they are attached only after the loop.
            if (helper.isL3VlanIfIdx(id)) {
                MLNE_IfInfo ifInfo = this.mltnEntityCache.getIfInfo(id);
                String moc = ifInfo.getMoc();
                MOID l3VlanInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.L3VlanInterface", moc + ':' + id, parent.getResourceId());
                l3VlanIfs.add(l3VlanInterfaceMoid);
            }
            // The min and max start at the opposite extremes, so the first LAN index on this slot
            // sets both.
            if (helper.isLanIfIdx(id) && (npuSlotNo == idSlotNo)) {
                lowestIndexOfLANOnNPU = (id < lowestIndexOfLANOnNPU) ? id : lowestIndexOfLANOnNPU;
                highestIndexOfLANOnNPU = (id > highestIndexOfLANOnNPU) ? id : highestIndexOfLANOnNPU;
            }
            // This reads the table's value at row i, not the index key, and the last SITE-LAN row
            // wins.
            if (snmpTable.getColumn(0).get(i).toString().equals("SITE-LAN")) {
                lanDcnIdx = Long.toString(id);
            }
            // On an NPU3, remember the index of its LAN interface
            OID oid = parent.getObjectId();
            // This is recomputed from the parent on every row and always equals npuIdx.
            long index = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
            SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
            // This local variable shadows the field read through this.mltnEntityCache above.
            MLNE_EntityCacheIf mltnEntityCache = MLNE_EntityCache.instance(resource.getRID(), snmpAdapter);
            MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(index);
            String val = phy.getMoc();
            boolean isNpu3 = val.equals("NPU3");
            if (isNpu3 && snmpTable.getColumn(0).get(i).toString().equals("LAN")) {
                lanIdx = Long.toString(id);
            }

            // Add LocalAccess DCN-IME in NPU area, since idx of localAccess are fixed
            if (isProtectiveNpu == false && helper.isIndexOfSameType(id, 251L)) {
                MOID localAccessMoid = new MOID("com.ericsson.mlne.im.fa.dcn.LocalAccess", "LocalAccess" + ":" + id, parent.getResourceId());
                children.addAll(addParentChild(parent, localAccessMoid));
            }
        }

        // This forced path runs only on a working NPU whose scan set no LAN-DCN interface.
        if (isProtectiveNpu == false && (lanDcnFound == false)) {
            // A SITE-LAN index found in the scan is used as it is; otherwise one is picked below.
            if (lanDcnIdx.equals("*")) {
                String npuMoc = (String) resource.getAttribute(parent, "Moc");
                // The MOC here comes from the resource attribute "Moc", not from the entity cache.
                // An NPU3 without a LAN row falls through to the switch.
                if (npuMoc.equals("NPU3") && !lanIdx.equals("*")) {
                    lanDcnIdx = lanIdx;
                } else {
                    int npuType = Util.getNpuType().value();
                    // These NPU types use the highest LAN index, all others the lowest
                    switch (npuType) {
                        case 60:
                        case 87:
                        case 97:
                        case 107:
                        case 110:
                            // For example, with LAN indices 100 and 103 on the slot, these types
                            // get "103" and the default gets "100". With no LAN index on the slot,
                            // the untouched extreme value is turned into the string.
                            lanDcnIdx = Long.toString(highestIndexOfLANOnNPU);
                            break;
                        default:
                            lanDcnIdx = Long.toString(lowestIndexOfLANOnNPU);
                    }
                }
            }
            // add LAN-DCN interface to NPU by force
            lanDcnInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN" + ":" + lanDcnIdx, parent.getResourceId());
            children.addAll(addParentChild(parent, lanDcnInterfaceMoid));
        }

        //Add L3VlanInterfaces additionally to the LanDcnInterface if any is found
        if (lanDcnInterfaceMoid != null) {
            for (MOID child : l3VlanIfs) {
                children.addAll(addParentChild(lanDcnInterfaceMoid, child));
            }
        }

        return children;
    }
}

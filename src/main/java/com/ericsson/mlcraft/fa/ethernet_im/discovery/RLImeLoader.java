/*
 * Discovers RL-IME interface groups: init registers the RL-IME class and a table from
 * node-reported labels to classes, getParent finds the module or Ethernet object that holds a
 * node, and getChildren lists the packet links tied to an RL-IME. The constructor runs init, so
 * the lookup rules exist before either lookup is asked for. getParent works from the entity cache
 * and the chassis type, while getChildren scans the SNMP link index table and appends its matches
 * to what the base class already returns.
 */
package com.ericsson.mlcraft.fa.ethernet_im.discovery;

import com.ericsson.mlcraft.common.discovery.InterfaceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

public class RLImeLoader extends InterfaceLoader{

    public RLImeLoader(){
        // Filling the rules here means a loader is ready as soon as it is built; a lookup made
        // before init would find no class for these labels.
        init();
    }

    /**
     * Initializes RLImeLoader
     */
    @Override
    protected void init(){
        registerPattern("com.ericsson.mlne.im.fa.ethernet_im.RLIme", null);
        nearEndMocLut.addRule("RL-IME", "com.ericsson.mlne.im.fa.ethernet_im.RLIme");
        // Two labels give the same class, so a node reporting either "RL-IME" or "IM Group" is
        // typed as RLIme.
        nearEndMocLut.addRule("IM Group", "com.ericsson.mlne.im.fa.ethernet_im.RLIme");

        nearEndMocLut.addRule("PACKET LINK", "com.ericsson.mlne.im.fa.ethernet_im.PacketLink");
        nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");

         // For CN
        nearEndMocLut.addRule("NPU3 B", "com.ericsson.mlne.im.barebone.npu.NPU3_B");
        nearEndMocLut.addRule("NPU3 C", "com.ericsson.mlne.im.barebone.npu.NPU3_C");
        nearEndMocLut.addRule("NPU3 D", "com.ericsson.mlne.im.barebone.npu.NPU3_D");
        nearEndMocLut.addRule("NPU1 C", "com.ericsson.mlne.im.barebone.npu.NPU1_C");
        nearEndMocLut.addRule("NPU1 D", "com.ericsson.mlne.im.barebone.npu.NPU1_D");
        nearEndMocLut.addRule("CN 710", "com.ericsson.mlne.im.barebone.npu.CN_710");
        nearEndMocLut.addRule("CN 810", "com.ericsson.mlne.im.barebone.npu.CN_810");
        nearEndMocLut.addRule("CN 810 R2", "com.ericsson.mlne.im.barebone.npu.CN_810_R2");
        nearEndMocLut.addRule("CN 510 R2", "com.ericsson.mlne.im.barebone.npu.CN_510_R2");
        nearEndMocLut.addRule("CN 210 R2", "com.ericsson.mlne.im.barebone.npu.CN_210_R2");
    }

    /**
     * @see com.ericsson.mlcraft.common.discovery.InterfaceLoader#getParent(no.dravivio.mgt.MOID)
     */
    @Override
    protected MOID getParent(MOID node){
        OID oid = node.getObjectId();
        // The index is the text after the first ':', e.g. "Packet Link:7" gives 7; an id without
        // ':' makes indexOf return -1, so the whole id is parsed, and any non-numeric text throws
        // NumberFormatException.
        long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
        long slotIdx = StaticSnmpIdxHelper.instance().getSlotNo(idx);
        AxxEnum chassisType = getChassisType();
        if(chassisType != null){
            // The slot is turned into a module index according to the chassis type, which is why a
            // null chassis type skips every lookup.
            long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(slotIdx, chassisType);
            // On chassis whose label contains "cn 810" or "cn 710" the parent is always the single
            // Ethernet object, not a module. The match is case-sensitive lower case.
            if(((chassisType.getLabel().toString().indexOf("cn 810")) != -1) ||
                    ((chassisType.getLabel().toString().indexOf("cn 710")) != -1)){
                return new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", resource.getRID());
            } else{
                MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(moduleIdx);
                if(phy != null){
                    String moduleMoc = phy.getMoc();
                    // The module id is rebuilt as MOC, ':' and module index, e.g. MOC "NPU3 B"
                    // with index 1 gives "NPU3 B:1"; findClass returning null for it leads to the
                    // null result below.
                    OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);
                    String className = findClass(null, moduleOid);                    
                    if(className != null){
                        return new MOID(className, moduleOid.getId(), resource.getRID());
                    }
                }
            }
        }
        // Returns null when the chassis type is unknown, the module is not cached, or no class
        // matches.
        return null;
    }

    /**
     * @see com.ericsson.mlcraft.common.discovery.InterfaceLoader#getChildren(no.dravivio.mgt.MOID)
     */
    @Override
    protected MOIDList getChildren(MOID parent){
        // Packet links are added to the base class's children rather than replacing them.
        MOIDList m = super.getChildren(parent);
        long parentIdx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));
        SnmpTable table = snmpAdapter.getIndexTable("xfBridgeRLIMELinkEntry", null);
        for (int i = 0; i < table.getRowCount(); i++){
            String index = (String) table.getValueAt(i, 0);
            // An index with no dot gives -1, so substring(0, -1) throws and the scan stops.
            int dotPos = index.indexOf(".");
            // Index is "rlImeIdx.packetLinkIdx", the reverse of the PDH-IME link table order, e.g.
            // "5.2" links packet link 2 to RL-IME 5.
            long rlImeIdx = Long.parseLong(index.substring(0, dotPos));
            long packetLinkIdx = Long.parseLong(index.substring(dotPos+1));
            if (rlImeIdx == parentIdx){
                // Packet link children are built straight from the index without a cache lookup,
                // under the parent's resource id.
                MOID ifMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.PacketLink",
                        "Packet Link:"+packetLinkIdx, parent.getResourceId());
                // The list returned by addParentChild is appended, so one matching row can add
                // more than the link itself.
                m.addAll(addParentChild(parent, ifMoid));
            }
        }
        return m;
    }
}

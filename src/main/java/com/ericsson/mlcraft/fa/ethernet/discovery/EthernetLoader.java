/*
 * Acts as the relation loader for the Ethernet domain MBean and decides which child MBeans sit
 * below it, based on the class of the network element root and on values read over SNMP. MLCN
 * roots must match one of the probed MMU or chassis variants or they get no children, and some
 * variants also enable a bounded number of RL-IME interfaces. POD roots get only the SFP status
 * MBean. All other roots, and supported MLCN roots, get the switch, service, connected-interface
 * and SOAM children. Each pair is built through addParentChild, with the loader resource's RID.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class is responsible for creating appropriate MLNE MBeans for 
 * Ethernet. It creates appropriate MBeans depending of type of platform:
 * EthernetSwitch, EplService, ConnectedLan, ConnectedL3Vlan, ConnectedWan,
 * RL-IME interfaces and SOAM, or the SFP status MBean on POD.
 */

public class EthernetLoader extends MLNE_RelationLoader {
    /**
     * Registers the Ethernet class pattern in the constructor, so the binding exists before the
     * framework calls getParent or getChildren.
     */
    public EthernetLoader() {
        init();
    }
    
    private void init(){
        registerPattern("com.ericsson.mlne.im.fa.ethernet.Ethernet", null);
    }

    
    /**
     * Every matching node is placed directly under the network element that IMUtil resolves for
     * it.
     */
    protected MOID getParent(MOID node){
        MOID parent = IMUtil.getInstance().getNe(node);
        return parent;
    }
    

    protected MOIDList getChildren(MOID parent) {
        MOIDList m = new MOIDList();
        
        // The class name of this root chooses between the MLCN, POD and default branches below.
        MOID eqroot = IMUtil.getInstance().getNe(parent);
        boolean loadRlIme = false; //flag to represent that RL-IME should be loaded or not.
        int numberOfRlImeToLoad = 0;
        
        if(eqroot.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
            // Each probe queries the near-end master MMU through snmpAdapter; more than one may be
            // true, and the if/else chain below then decides precedence.
            boolean isCN210 = MMUUtil.isNearEndMasterMMUCN210(snmpAdapter , eqroot);
            boolean isCN510 = MMUUtil.isNearEndMasterMMUCN510(snmpAdapter , eqroot);
            boolean isCN710 = MMUUtil.isNearEndMasterMMUCN710(snmpAdapter , eqroot);
            boolean isCN810 = MMUUtil.isNearEndMasterMMUCN810(snmpAdapter , eqroot);
            boolean isCN_R2=MMUUtil.isNearEndMasterMMUCNx10_R2(snmpAdapter , eqroot);
            boolean isML6651 = false;
            boolean isML6366 = false;

            // chassis type values of ML6651 and ML6366
            try{
                // Any exception while reading the chassis type leaves both flags false, so the
                // element then counts as neither chassis.
                isML6651 = Util.getChassisType().value() == 27;
                isML6366 = Util.getChassisType().value() == 31;
            }catch(Exception e){
            }

            // An MLCN matching none of the seven variants gets an empty list, so no Ethernet
            // children at all are created for it.
            if (!isCN210 && !isCN510 && !isCN710 
                    && !isCN810 && !isCN_R2 && !isML6651 &&!isML6366) {
                return m;
            }
            
            // CN710 takes precedence over R2, and R2 over CN810. The counts 3, 2 and 5 are upper
            // bounds on how many RL-IME rows addRlImes attaches. CN210, CN510, ML6651 and ML6366
            // continue past this point but load no RL-IME.
            if (isCN710) {
                loadRlIme = true;
                numberOfRlImeToLoad = 3;
            } else if (isCN_R2) {
                loadRlIme = true;
                numberOfRlImeToLoad = 2;
            } else if (isCN810) {
                loadRlIme = true;
                numberOfRlImeToLoad = 5;
            }
            
        } else if (eqroot.getClassname().equals("com.ericsson.pod.im.POD")) {
            // Stays null when the SFP table has no index rows.
            MOID SFPDiagMoid = null;
            // Only the index table of this fetch is used; the first index of row 0 becomes the
            // instance id, for example index 7 gives "*:7".
            SnmpTable table = snmpAdapter.getTable("xfCNSfpEntry", new String[] {
                    "xfCNSfpReceivedPower"}, 1, null);
            SnmpTable indexTable = table.getIndexTable();
            if (indexTable.getRowCount() > 0) {
                SFPDiagMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.SFPStatusandConfig", "*:"
                        + indexTable.getValueAt(0, 0).toString(), resource.getRID());
            }
            m.addAll(addParentChild(parent, SFPDiagMoid));
            // Returns early, so a POD gets none of the switch, service, connected-interface or
            // SOAM children.
            return m;
        }
        
        long npuIndex = getNPUIndex();

        // The NPU index is the instance suffix of the forwarding-type attribute. A missing value
        // or any value other than 1 (for example 2) adds EthernetSwitch; only a status of exactly
        // 1 suppresses it.
        Integer hxTaf = (Integer) snmpAdapter.getAttribute(
                "xfNPU3EthForwardingTypeStatus." + npuIndex, null);
        if (hxTaf == null || hxTaf.intValue() != 1) {
            MOID ethernetSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
                    chopString("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", '.'), resource.getRID());            
            m.addAll(addParentChild(parent, ethernetSwitchMoid));
        }
        
        //EplService is shown when the new QoS mib is not supported or improved L1 is supported.
        if(!EthernetQoSUtil.isNewQoSMibSupported() || EthernetUtil.isImprovedL1Supported())            
        {
        	MOID eplServiceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", 
        			chopString("com.ericsson.mlne.im.fa.ethernet.EplService", '.'), resource.getRID());
        	m.addAll(addParentChild(parent, eplServiceMoid));
        }
        
        // ConnectedLan, ConnectedL3Vlan and ConnectedWan are added unconditionally for every root
        // that reaches this point.
        MOID connectedLanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedLan",
                chopString("com.ericsson.mlne.im.fa.ethernet.ConnectedLan", '.'), resource.getRID());
        m.addAll(addParentChild(parent, connectedLanMoid));
        
        MOID connectedL3VlanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan",
                chopString("com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan", '.'), resource.getRID());
        m.addAll(addParentChild(parent, connectedL3VlanMoid));
        
        MOID connectedWanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan",
                chopString("com.ericsson.mlne.im.fa.ethernet.ConnectedWan", '.'), resource.getRID());
        m.addAll(addParentChild(parent, connectedWanMoid));
        
        if (loadRlIme && numberOfRlImeToLoad > 0) {
            addRlImes(parent, m , numberOfRlImeToLoad);
            loadRlIme = false;

        }
       
        // The SOAM MOID is used as a query template against the management server. The child is
        // attached only when exactly one MBean matches; zero matches or several add nothing.
        MOID ethernetSoamMoid = new MOID("com.ericsson.mlne.im.fa.soam.SOAM",
                chopString("com.ericsson.mlne.im.fa.soam.SOAM", '.'), resource.getRID());
        MOIDList ethernetSoamMoidList = getManagementServer().
        	queryMBeans(ethernetSoamMoid);
        if (ethernetSoamMoidList.size() == 1) {
            m.addAll(addParentChild(parent, ethernetSoamMoidList.get(0)));
        }
        return m;
    }
    
    /**
     * Scans all ifTable rows (ifIndex and ifDescr, with no row limit) in table order and appends
     * to m in place. For each row whose description equals "RL-IME", ignoring case, it adds an
     * RLIme child named "<moc>:<ifIndex>" under the parent's resource id. It stops once the
     * requested count is used up: with a count of 3 and four such rows, only the first three are
     * added. A null table adds nothing.
     */
    private void addRlImes(MOID parent, MOIDList m , int numberOfRlImeToLoad){
        
        SnmpTable table = snmpAdapter.getTable("ifTable",
                new String[] { "ifIndex", "ifDescr" }, Integer.MAX_VALUE, null);
        if (table == null) {
            return;
        }
        List<?> items = table.getColumn(0);
        
        for (int i = 0; i < items.size(); i++) {
            // The ifIndex column arrives as Integer and is converted to long through its string
            // form.
            String idx = ((Integer) items.get(i)).toString();
            long index = Long.parseLong(idx);
            String description = table.getValueAt(i, 1).toString();
            if ("RL-IME".equalsIgnoreCase(description)) {

                String moc = null;
                // The managed-object class for the child's id comes from the entity cache, keyed
                // by ifIndex.
                MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(index);
                moc = ifInfo.getMoc();

                MOID rlImeInterfaceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", moc
                        + ':' + index, parent.getResourceId());
                m.addAll(addParentChild(parent,
                        rlImeInterfaceMoid));
                numberOfRlImeToLoad --;
            }
            if(numberOfRlImeToLoad <1){
                return;
            }
        }
    }

}

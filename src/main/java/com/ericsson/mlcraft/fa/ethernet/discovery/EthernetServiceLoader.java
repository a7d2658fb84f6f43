/*
 * Relation loader for EthernetService that always places the node under the fixed Ethernet MOID
 * and gives it one child, EplService, both on this loader's resource RID.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class is responsible for creating appropriate MLNE MBeans for 
 * Ethernet Service: the EplService MBean below the Ethernet domain.
 */

public class EthernetServiceLoader extends MLNE_RelationLoader implements MLCraftConstants, IMC {
    public EthernetServiceLoader() {
        init();
    }
    
    private void init(){
        registerPattern("com.ericsson.mlne.im.fa.ethernet.EthernetService", null);
    }

    
    /**
     * Ignores node: every matched EthernetService gets the same Ethernet parent, built like the
     * other fixed MOIDs in this package from chopString of the class name.
     */
    protected MOID getParent(MOID node){
        MOID parent = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", 
                chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'), resource.getRID());
        return parent;
    }
    

    /**
     * Adds EplService without any condition, unlike EthernetLoader, where that child depends on
     * the QoS MIB and improved-L1 checks.
     */
    protected MOIDList getChildren(MOID parent) {
        MOIDList m = new MOIDList();
        MOID eplServiceMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", 
                chopString("com.ericsson.mlne.im.fa.ethernet.EplService", '.'), resource.getRID());
        m.addAll(addParentChild(parent, eplServiceMoid));
        return m;
    }
}

/*
 * Instance loader for the EthernetService class. Whatever the search, it reports exactly one
 * EthernetService instance, named by chopString of the class name, on the resource id of the
 * searched MOID.
 */
package com.ericsson.mlcraft.fa.ethernet.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class is responsible for creating the EthernetService
 * MLNE MBean instance.
 */

public class EthernetServiceInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC {
    public EthernetServiceInstanceLoader() {
        init();
    }
    
    private void init(){
        registerPattern("com.ericsson.mlne.im.fa.ethernet.EthernetService");
    }

    
    /**
     * Only the resource id of searchMoid is used; its class and object id do not affect the
     * result.
     */
    protected MOIDList getInstances(MOID searchMoid){
         MOIDList m = new MOIDList();
         m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.ethernet.EthernetService", 
                                         chopString("com.ericsson.mlne.im.fa.ethernet.EthernetService", '.'), 
                                        searchMoid.getResourceId())));
         return m;
    }
}

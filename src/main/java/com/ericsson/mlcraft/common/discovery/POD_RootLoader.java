/*
 * Loads the root of the managed-object tree. It registers the root classes, reports no parent, and
 * builds its children from the chassis found by a query plus fixed Radio_Link_Hops and Ethernet
 * objects.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class POD_RootLoader extends MLNE_RelationLoader
{
    public POD_RootLoader()
    {
        init();
    }

    private void init()
    {
        // register patterns
        registerPattern("com.ericsson.pod.im.POD", null);
        
        registerPattern("com.ericsson.mlne.im.fa.ethernet.Ethernet", null);

        mocToClass.put("MLPOD", "com.ericsson.mlne.im.barebone.chassis.MLPOD");
    }

    /**
     * Returning null marks this node as having no parent.
     */
    protected MOID getParent(MOID node)
    {
        return null;
    }

    protected MOIDList getChildren(MOID parent)
    {
        // Adds chassis and other (hard-coded) children for this root
        MOIDList m = new MOIDList();

        RID rid = parent.getResourceId();
        // Falls back to the RID of the loader's own resource when the parent MOID carries none.
        if (rid == null) rid = resource.getRID();
        
        // The chassis index from this helper forms the "*:" + index key of the query below.
        long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
        
        // Obtain moid of chassis
        MOIDList chassis = getManagementServer().queryMBeans(
            new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:" + chassisIdx,
                    rid));

        MOID chassisMoid = null;

        // When the query finds no chassis, the chassis is left out of the children; when it finds
        // several, only the first is used.
        if(chassis.size() > 0){
            chassisMoid = chassis.get(0);
            m.addAll(addParentChild(parent, chassisMoid));
        }

        // Radio_Link_Hops and Ethernet are built, not queried, so they are added on every call,
        // and they use resource.getRID() rather than the fallback rid.
        MOID rlHopsMoid = new MOID(
            "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
            chopString(
                "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
                '.'), resource.getRID());
        m.addAll(addParentChild(parent, rlHopsMoid));
        
        MOID ethernetMoid = new MOID(
            "com.ericsson.mlne.im.fa.ethernet.Ethernet",
            chopString(
                "com.ericsson.mlne.im.fa.ethernet.Ethernet",
                '.'), resource.getRID());
        m.addAll(addParentChild(parent, ethernetMoid));
        
        return m;
    }
}

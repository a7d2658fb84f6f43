/*
 * Interface model for the radio side of a PT unit. It reports the class "PT-RF" and takes its Moi
 * from a per-resource entity cache rather than from the MBean. Its unit label is built the same
 * way as the PT LAN interface's, from the Moi of the parent PT.
 */
package com.ericsson.mlne.im.app.attached.pt.interfaces;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PT_RF extends Interface {

    private static final long serialVersionUID = 1826719469484646876L;

    /**
     * Assigned on every getMoi call and holds the cache for the resource of the last MOID read.
     */
    protected MLNE_EntityCacheIf mltnEntityCache;

    /**
     * Instantiates a new ptRfInterface.
     *
     * @param mbi the MBeanInfo
     */
    @SuppressWarnings("deprecation")
	public PT_RF(MBeanInfo mbi) {
        super(mbi);
    }


    @Override
    public String getMoc() {
        return "PT-RF";

    }

    @Override
    public String getMoi() {

        // The cache is fetched for this MOID's resource; Util.getIndex(moid) selects the
        // physical-info entry whose Moi is returned.
        mltnEntityCache = MLNE_EntityCache.instance(moid.getResourceId());
        return mltnEntityCache.getPhysInfo(Util.getIndex(moid)).getMoi();
    }
    
	@Override
	public String getUnitId() {
		// Finds the PT-class parent of this MOID and prefixes its Moi with "PT ".
		MOID ptMOID = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.attached.pt.physical.PT");
		 return "PT " + (String) resource.getAttribute(ptMOID, "Moi");
	}
}

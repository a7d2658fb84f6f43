/*
 * Maps the chassis MOC reported for a network element to a chassis class and builds one chassis
 * MOID for discovery. init registers the handled chassis class names and fills the MOC-to-class
 * table; getInstances then reads the cached physical info for the chassis index and, when its MOC
 * is in that table, adds an instance of the mapped class.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class MLCN_ChassisInstanceLoader extends ChassisInstanceLoader {

    @Override
    protected void init() {
        registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis");
        registerPattern("com.ericsson.mlne.im.barebone.chassis.MLCN");
        registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_CN_710");
        registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_CN_810");
        registerPattern("com.ericsson.mlne.im.barebone.chassis.MLCN_R2");

        // Keys must match the MOC text exactly, spaces included, so "AMM CN 710" maps but
        // "AMM_CN_710" does not.
        mocToClass.put("MLCN", "com.ericsson.mlne.im.barebone.chassis.MLCN");
        mocToClass.put("AMM CN 710", "com.ericsson.mlne.im.barebone.chassis.AMM_CN_710");
        mocToClass.put("AMM CN 810", "com.ericsson.mlne.im.barebone.chassis.AMM_CN_810");
        mocToClass.put("MLCN R2", "com.ericsson.mlne.im.barebone.chassis.MLCN_R2");
    }

    @Override
    protected MOIDList getInstances(final MOID searchMoid) {
        final MOIDList m = new MOIDList();
        // Only searches for the generic Chassis class are answered; any other class gets null.
        if (!searchMoid.getClassname().equals("com.ericsson.mlne.im.barebone.chassis.Chassis"))
            return null;

        RID rid = searchMoid.getResourceId();
        // A search MOID without a resource ID falls back to this loader's resource ID.
        if (rid == null)
            rid = resource.getRID();

        final long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
        final MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(chassisIdx);
        // Missing cached physical info for the chassis index returns null rather than an empty
        // list.
        if (phy != null) {
            final String chassisMoc = phy.getMoc();
            // An unknown MOC gives an empty list, not null, so callers must handle both.
            if (mocToClass.containsKey(chassisMoc)) {
                final String className = mocToClass.get(chassisMoc).toString();
                // The instance name is the MOC, a colon and the chassis index, e.g. "MLCN R2:"
                // followed by that index.
                final MOID chassisMoid = new MOID(className, chassisMoc + ':' + StaticSnmpIdxHelper.instance().getChassisIdx(), rid);
                m.addAll(addInstance(chassisMoid));
            }
        } else
            return null;

        return m;
    }
}

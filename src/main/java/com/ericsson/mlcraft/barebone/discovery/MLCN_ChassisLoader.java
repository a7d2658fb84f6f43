/*
 * Registers the chassis classes this loader handles and builds one Slot child for each slot a
 * chassis reports in its NoOfSlots attribute.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MLCN_ChassisLoader extends ChassisLoader {

    @Override
    protected void init() {
        registerPattern("com.ericsson.mlne.im.barebone.chassis.Chassis", null);
        registerPattern("com.ericsson.mlne.im.barebone.chassis.MLCN", null);
        registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_CN_710", null);
        registerPattern("com.ericsson.mlne.im.barebone.chassis.AMM_CN_810", null);
        registerPattern("com.ericsson.mlne.im.barebone.chassis.MLCN_R2", null);
    }

    @Override
    protected MOIDList getChildren(final MOID parent) {

        final MOIDList m = new MOIDList();

        // R2, 710 and 810 chassis number their slots from 0 and every other chassis from 2; a null
        // parent takes the else branch.
        int firstSlot = -1;
        if(parent != null && parent.getClassname().equals("com.ericsson.mlne.im.barebone.chassis.MLCN_R2")) {
            firstSlot = 0;
        } else if(parent != null && (parent.getClassname().equals("com.ericsson.mlne.im.barebone.chassis.AMM_CN_710") || parent.getClassname().equals("com.ericsson.mlne.im.barebone.chassis.AMM_CN_810")) ) {
            firstSlot = 0;
        } else {
            firstSlot = 2;
        }
        final Long noOfSlots = (Long) getAttribute(parent, "NoOfSlots");
        // Slot i maps to physical slot firstSlot + i. For example, three slots on a plain MLCN
        // chassis give slots 2, 3 and 4.
        for (int i = 0; i < noOfSlots.intValue(); i++) {
            // Each Slot MOID is named from the helper's SNMP slot index and carries this
            // resource's RID; the lists returned by addParentChild are collected into m.
            final MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(firstSlot + i), resource.getRID());
            m.addAll(addParentChild(parent, slotMoid));
        }

        return m;
    }

}

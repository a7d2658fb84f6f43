/*
 * Near-end CN 510 unit on MMU2_X_Near_End that finds its XPIC companion's RF interface, builds a
 * master/slave MocMoi label and adjusts alarm severities. getDiffMaSMocMoi also sets the isMaster
 * flag, and getInaccessible reads that flag, so inaccessible handling follows the most recent
 * label computation. High temperature uses a lazily cached equipment-status MOID.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MMU_CN_510 extends MMU2_X_Near_End implements IMC {
    private static final long serialVersionUID = -4124237779333600025L;

    // holds equipmentStatus MOID that is used for severity-related info
    MOID equipmentStatusMoid = null;

    /**
     * Starts true, so until getDiffMaSMocMoi has run, getInaccessible treats the unit as master.
     */
    private boolean isMaster = true;

    public MMU_CN_510(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(70, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }

    // return RF moid of companion MMU
    @Override
    protected MOID getCompRFInterfaceMoid(Integer newVal) {
        Integer compIdx = (Integer) resource.getAttribute(moid, "XpicCompanionIndex");
        // A missing index and an index of 0 are both treated as having no companion.
        if (compIdx == null || compIdx.intValue() == 0) {
            // no companion
            return null;
        }

        String currMMUOid = moid.getObjectId().getId();
        // Keeps the object id up to and including its first colon and then appends the companion
        // index, so "X:2" with index 3 gives "X:3". With no colon, indexOf returns -1 and the id
        // becomes just the index.
        String compOidWithoutIdx = currMMUOid.substring(0, currMMUOid.indexOf(":") + 1);
        MOID companionMMUMoid = new MOID(moid.getClassname(), compOidWithoutIdx + compIdx, moid.getResourceId());

        // Only the first matching MBean is used, and its RF child is returned. If the query finds
        // nothing, the result is null.
        MOIDList list = context.getManagementServer().queryMBeans(companionMMUMoid);
        return !list.isEmpty() ? RelationSearchUtil.getChild(list.get(0),
                "com.ericsson.mlne.im.app.rl.common.interfaces.RF") : null;

    }

    public String getDiffMaSMocMoi() {
        String mocmoi = (String) getAttribute(moid, "MocMoi");

        // Master is decided by "/2" appearing anywhere in MocMoi, and this is checked before the
        // slave lookup, so the flag is set even when the lookup fails.
        isMaster = mocmoi.contains("/2");

        try {
            MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
            Boolean hasSlave = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "HasSlave");
            // If HasSlave is null, unboxing it throws, and the catch block returns MocMoi
            // unchanged.
            if (!hasSlave) {
                return mocmoi;
            }
            // With a slave present, "MMU/2" becomes "MMU/M" and "MMU/3" becomes "MMU/S". All
            // occurrences are replaced.
            return mocmoi.replace("/2", "/M").replace("/3", "/S");

        } catch (Exception e) {
            Logger.getLogger().warn(e);
            return mocmoi;
        }
    }

    @Override
    public AxxEnum getInaccessible() {
        // inaccessible alarms at master (2) are ignored
        if (isMaster) {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }
        return super.getInaccessible();
    }

    @Override
    public AxxEnum getHighTemperature() {
        // At the moment high temperature for all CN units show acceptable state

        AxxEnum result = null;

        if (equipmentStatusMoid == null) {
            equipmentStatusMoid = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
        }

        AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid, "HighTemperature");
        result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);

        // The mapped severity object is modified in place, so any value other than 3 comes back as
        // 5.
        if ((Integer) result.getValue() != 3) {
            // all except normal => acceptable
            result.setValue(5);
        }
        return result;
    }

    public Boolean getClockEnable() {
        Integer clockEnable = (Integer) resource.getAttribute(moid, "ClockEnable");

        // Returns null when the attribute is absent. Otherwise only the value 1 gives true.
        return clockEnable == null ? null : clockEnable == 1;
    }

    @Override
    public String getHelpContext() {

        int telecomStandard = MLNEUtil.getTelecomStandard().value();

        // Both conditions are required: a CN_R2 node whose telecom standard value is 2. Every
        // other combination returns null.
        if (MLNEUtil.getType().contains(MLNE.NodeType.CN_R2) && telecomStandard == 2) {
            return "R2_ANSI";
        }
        return null;
    }

    @Override
    public Boolean getIsRFPCountersSupported() {
        return true;
    }
}

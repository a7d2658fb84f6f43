/*
 * Far-end CN 510 unit on MMU3_A_Far_End. It reports its plug-in type, labels MocMoi M or S by slot
 * parity, and reports high temperature from a lazily cached equipment-status MOID.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class MMU_CN_510_Far_End extends MMU3_A_Far_End {
    private static final long serialVersionUID = -2011692833225004178L;

    // holds equipmentStatus MOID that is used for severity-related info
    MOID equipmentStatusMoid = null;

    public MMU_CN_510_Far_End(MBeanInfo info) {
        super(info);
    }

    public String getDiffMaSMocMoi() {
        String mocmoi = (String) getAttribute(moid, "MocMoi");
        Integer slotPosition = (Integer) getAttribute(moid, "SlotPosition");
        // The label replaces the final character of MocMoi: "X/3" in slot 6 gives "X/M", and in
        // slot 7 gives "X/S".
        String msLabel = slotPosition % 2 == 0 ? "M" : "S";

        return mocmoi.substring(0, mocmoi.length() - 1) + msLabel;
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(70, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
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

        // xf2MLCraftSeverity's result is mutated before being returned, so a mapped value of 3
        // survives and any other value, such as 4, is reported as 5.
        if ((Integer) result.getValue() != 3) {
            // all except normal => acceptable
            result.setValue(5);
        }

        return result;
    }

    public String getRauSupplyVoltageText() {
        return "";
    }

}

package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Far-end CNMMU sharing type 62 with the near-end MMU2_CN.
 */
public class MMU2_CN_Far_End extends MMU2_X_Far_End {

    private static final long serialVersionUID = -2011692833225004178L;

    MOID equipmentStatusMoid = null;

    public MMU2_CN_Far_End(final MBeanInfo mbi) {
        super(mbi);
    }

    /**
     * Returns the MocMoi with its last character replaced by M for an even slot position and by S for an odd one.
     * */
    public String getDiffMaSMocMoi() {
        String mocmoi = (String) getAttribute(moid, "MocMoi");
        Integer slotPosition = (Integer) getAttribute(moid, "SlotPosition");
        // Slot 4 gives "M" and slot 5 gives "S"; a null SlotPosition throws on unboxing.
        String msLabel = ((slotPosition.intValue() % 2) == 0) ? "M" : "S";
        // The last character is overwritten whatever it is, for example "a/b/2" in slot 3 becomes
        // "a/b/S"; an empty MocMoi throws.
        mocmoi = mocmoi.substring(0, (mocmoi.length() - 1)) + msLabel;
        return mocmoi;
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(62, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }

    /**
     * Reads the high temperature from the MMU equipment status object.
     */
    @Override
    public AxxEnum getHighTemperature() {
        AxxEnum result = null;
        if (equipmentStatusMoid == null) {
            // Looked up once and cached in the field for later calls.
            equipmentStatusMoid = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
        }
        AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid, "HighTemperature");
        result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        // After mapping, only severity 3 is kept and every other value is shown as 5.
        if (((Integer) result.getValue()).intValue() != 3) {
            // any severity other than 3 is shown as 5
            result.setValue(5);
        }
        return result;
    }

    /**
     * No RAU supply voltage text for this unit.
     */
    public String getRauSupplyVoltageText() {
        return "";
    }

}

/*
 * Near-end unit with plug-in unit type 59 and isHcMMU false. It overrides getHighTemperature to
 * read the alarm from a separate equipment-status object, whose MOID is looked up on the first
 * call and cached in equipmentStatusMoid. MMU2_CS_Far_End reports the same type and reads
 * temperature the same way.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Near-end CSMMU plug-in unit.
 */
public class MMU2_CS extends MMU2_X_Near_End implements IMC {
    private static final long serialVersionUID = -5004156139203680310L;

    /**
     * Null until the first getHighTemperature call and never reset, so every later call reuses the
     * MOID found first.
     */
    MOID equipmentStatusMoid = null;

    public MMU2_CS(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(59, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }

    /**
     * Reads the high temperature from the CSMMU equipment status object.
     */
    @Override
    public AxxEnum getHighTemperature() {
        AxxEnum result = null;
        if (equipmentStatusMoid == null) {
            // The EquipmentStatus reference is read from the unit's own moid only once.
            equipmentStatusMoid = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
        }
        AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid, "HighTemperature");
        result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        // The caller only ever sees 3 or 5. For example, a converted 6 or 1 comes back as 5.
        if (((Integer) result.getValue()).intValue() != 3) {
            // any severity other than 3 is shown as 5
            result.setValue(5);
        }
        return result;
    }
}

package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Near-end CNMMU plug-in unit.
 */
public class MMU2_CN extends MMU2_X_Near_End implements IMC {

    private static final long serialVersionUID = -4124237779333600025L;

    /**
     * Resolved lazily on the first getHighTemperature call and reused afterwards.
     */
    MOID equipmentStatusMoid = null;

    // Whether the MocMoi names the master unit ("/2")
    private boolean isMaster = true;

    public MMU2_CN(final MBeanInfo mbi) {
        super(mbi);
    }

    /**
     * Returns the MocMoi with the master/slave field shown as M or S.
     * 
     * The master/slave field is "2" for the master and "3" for the slave. If the node has a slave unit, "/2" is
     * replaced by "/M" and "/3" by "/S"; otherwise the MocMoi is returned unchanged.
     * */
    public String getDiffMaSMocMoi() {
        String mocmoi = (String) getAttribute(moid, "MocMoi");
        // Must run before the slave check so isMaster is set even when the method returns early or
        // fails.
        isMaster = mocmoi.contains("/2");
        try {
            // the HasSlave attribute is read from the NE of the equipment root,
            // whose moid is built directly from the resource id
            MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
            Boolean hasSlave = ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "HasSlave")).booleanValue();
            if (!hasSlave) {
                return mocmoi;
            }

            // the node has a slave unit, so mark the unit as Master or Slave
            return mocmoi.replace("/2", "/M").replace("/3", "/S");
        } catch (final Exception e) {
            Logger.getLogger().warn(e);
            return mocmoi;
        }
    }

    /**
     * The master unit always reports severity 6.
     */
    @Override
    public AxxEnum getInaccessible() {
        // Depends on getDiffMaSMocMoi having run earlier; otherwise the default true makes this
        // unit report 6.
        if (isMaster) {
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        }

        return super.getInaccessible();

    }

    /**
     * Reads the high temperature from the CNMMU equipment status object.
     */
    @Override
    public AxxEnum getHighTemperature() {
        AxxEnum result = null;
        if (equipmentStatusMoid == null) {
            // Only the first call does this lookup; a null result leaves the field null and
            // repeats the lookup on the next call.
            equipmentStatusMoid = (MOID) validateResponse(resource.getAttribute(moid, "EquipmentStatus"));
        }
        AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid, "HighTemperature");
        result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        // After mapping, only severity 3 is kept, so for example 1 or 4 both become 5.
        if (((Integer) result.getValue()).intValue() != 3) {
            // any severity other than 3 is shown as 5
            result.setValue(5);
        }
        return result;
    }

    public Boolean getClockEnable() {
        Integer clockEnable = (Integer) resource.getAttribute(moid, "ClockEnable");
        // Null is passed through, value 1 maps to true and any other number to false.
        return clockEnable == null ? null : Boolean.valueOf(clockEnable.intValue() == 1);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(62, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }
}

package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_CN_710 extends MMU2_CN {
    private static final long serialVersionUID = -7668772135588663330L;

    /**
     * A fixed display string that is independent of the unit's MocMoi attribute.
     */
    private static final String CN_710_MOCMOI= "CN 710";

    public MMU_CN_710(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(75, "PLUGIN_UNIT");
    }

    /**
     * @return the cn 710 mocmoi - always "CN 710"
     */
    public String getCN_710MocMoi() {
        return CN_710_MOCMOI;
    }

    /**
     * For CN 710 units the MocMoi value is returned WITHOUT changes.
     *
     * @return still the MocMoi value
     */
    @Override
    public String getDiffMaSMocMoi() {
        return (String) getAttribute(moid, "MocMoi");
    }

}

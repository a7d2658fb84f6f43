/*
 * Far-end unit built directly on MMU. It reports the same plug-in unit type 8 as MMU2_ANSI, and
 * only its true isFarEndMMU distinguishes the two.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_ANSI_Far_End extends MMU {
    private static final long serialVersionUID = 4501940753205503846L;

    public MMU2_ANSI_Far_End(MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(8, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isFarEndMMU() {
        return true;
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }
}

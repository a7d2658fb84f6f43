/*
 * Far-end unit built directly on MMU that reports plug-in unit type 17, with isFarEndMMU true and
 * isHcMMU false. All other behaviour is inherited from MMU.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_Far_End extends MMU {
    private static final long serialVersionUID = -4336401325262847636L;

    public MMU2_Far_End(MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(17, "PLUGIN_UNIT");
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

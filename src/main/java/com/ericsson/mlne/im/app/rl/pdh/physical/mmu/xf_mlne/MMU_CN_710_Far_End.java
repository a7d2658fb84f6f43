/*
 * Far-end CN 710 unit that inherits MMU2_H_Far_End and only overrides its plug-in type, which uses
 * the same code as the near-end CN 710 class.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_CN_710_Far_End extends MMU2_H_Far_End {
    private static final long serialVersionUID = -2012979467368214884L;

    public MMU_CN_710_Far_End(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(75, "PLUGIN_UNIT");
    }

}

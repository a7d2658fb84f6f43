/*
 * Far-end CN 810 unit on MMU3_A_Far_End, giving the same plug-in type and the same "CN810" help
 * topic as the near-end CN 810 class.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_CN_810_Far_End extends MMU3_A_Far_End {
    private static final long serialVersionUID = -1031080940626324976L;

    public MMU_CN_810_Far_End(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(82, "PLUGIN_UNIT");
    }

    @Override
    public String getHelpContext() {
        return "CN810";
    }

}

/*
 * Far-end counterpart of MMU2_B_ANSI. It supplies MMU2_X_Far_End with the same plug-in unit type
 * 19 and isHcMMU false.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_B_ANSI_Far_End extends MMU2_X_Far_End {

    private static final long serialVersionUID = -28981950805199876L;

    public MMU2_B_ANSI_Far_End(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(19, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }

}

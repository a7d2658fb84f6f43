/*
 * Gives MMU2_X_Near_End plug-in unit type 21 and isHcMMU false, and inherits everything else.
 * MMU2_C_ANSI_Far_End reports the same type 21.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_C_ANSI extends MMU2_X_Near_End implements IMC {

    private static final long serialVersionUID = -2052192916738427548L;

    public MMU2_C_ANSI(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(21, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }
}

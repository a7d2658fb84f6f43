/*
 * Gives MMU2_X_Near_End plug-in unit type 56 and isHcMMU false, with all else inherited.
 * MMU2_D_ANSI_Far_End reports the same type 56.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Near-end MMU2 D ANSI plug-in unit.
 */
public class MMU2_D_ANSI extends MMU2_X_Near_End {

    private static final long serialVersionUID = 2758396150869092911L;

    public MMU2_D_ANSI(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(56, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }
}

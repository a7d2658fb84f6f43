/*
 * Gives MMU2_X_Near_End plug-in unit type 18 and isHcMMU false, and inherits everything else.
 * MMU2_B_Far_End reports the same type 18.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Near-end MMU2 B plug-in unit.
 */
public class MMU2_B extends MMU2_X_Near_End implements IMC {

    private static final long serialVersionUID = -3860835505237858876L;

    public MMU2_B(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(18, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }
}

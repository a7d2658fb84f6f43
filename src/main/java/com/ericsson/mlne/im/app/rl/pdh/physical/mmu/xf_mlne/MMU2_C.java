/*
 * Gives MMU2_X_Near_End plug-in unit type 20 and isHcMMU false, and inherits everything else.
 * MMU2_C_Far_End reports the same type 20.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Near-end MMU2 C plug-in unit.
 */
public class MMU2_C extends MMU2_X_Near_End implements IMC {

    private static final long serialVersionUID = -5451237725361554703L;

    public MMU2_C(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(20, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }
}

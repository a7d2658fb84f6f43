/*
 * Gives MMU2_X_Near_End plug-in unit type 19 and isHcMMU false, with nothing else overridden.
 * MMU2_B_ANSI_Far_End reports the same type 19.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Near-end MMU2 B ANSI plug-in unit.
 */
public class MMU2_B_ANSI extends MMU2_X_Near_End implements IMC {

    private static final long serialVersionUID = 974885911878804494L;

    public MMU2_B_ANSI(final MBeanInfo mbi) {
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

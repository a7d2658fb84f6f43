/*
 * An MMU2 subclass that reports plug-in unit type 8 and returns false from both isFarEndMMU and
 * isHcMMU. Everything else comes from MMU2.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU2_ANSI extends MMU2 implements IMC {

    private static final long serialVersionUID = -2846252276043623778L;

    public MMU2_ANSI(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(8, "PLUGIN_UNIT");
    }

    @Override
    protected boolean isFarEndMMU() {
        return false;
    }

    @Override
    protected boolean isHcMMU() {
        return false;
    }

}

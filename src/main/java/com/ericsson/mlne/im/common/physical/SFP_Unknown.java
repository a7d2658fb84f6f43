/*
 * SFP bean whose only difference from SFP is that getType returns a fixed PLUGIN_UNIT enum value.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SFP_Unknown extends SFP implements IMC {

    private static final long serialVersionUID = 1811728054826097267L;

    public SFP_Unknown(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(42, "PLUGIN_UNIT" );

    }
}

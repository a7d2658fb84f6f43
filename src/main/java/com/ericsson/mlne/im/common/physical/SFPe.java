/*
 * SFP bean that reports a fixed PLUGIN_UNIT enum value as its type and returns "SFPe" as its MOC
 * name instead of the inherited one.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class SFPe extends SFP  implements IMC {

    private static final long serialVersionUID = -3484494274328086645L;

    public SFPe(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(44, "PLUGIN_UNIT" );
    }
    
    @Override
    public String getMoc() {
        return "SFPe";
    }
}

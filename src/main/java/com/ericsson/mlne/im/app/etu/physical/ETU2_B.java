package com.ericsson.mlne.im.app.etu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Extends ETU directly, not ETU2, so it has the base ETU status groups; its plug-in unit type is
 * 61.
 */
public class ETU2_B extends ETU {

    private static final long serialVersionUID = -8862242031435691430L;

    public ETU2_B(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(61, "PLUGIN_UNIT");
    }

    /**
     * @return The Type of the module that is SFP1,
     */
    public String getSFP1Type() {
        return getSfpType(1);
    }

    /**
     * @return The Type of the module that is SFP2,
     */
    public String getSFP2Type() {
        return getSfpType(2);
    }

}

package com.ericsson.mlne.im.app.etu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * ETU variant reporting plug-in unit type 109.
 */
public class ETU1001 extends ETU {

    /**
     * Constructor for ETU1001
     * 
     * @param info
     */
    public ETU1001(MBeanInfo info) {
        super(info);
    }

    /**
     * Returns the plug-in unit type.
     */
    @Override
    public AxxEnum getType() {
        return new AxxEnum(109, "PLUGIN_UNIT");
    }

    /**
     * Gets the MOI
     * 
     * @return the MOI
     */
    public String getMoi() {
        String moi = (String) validateResponse(resource.getAttribute(moid, "Moi", true));
        return moi;
    }
}

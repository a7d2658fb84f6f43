/*
 * Has the same shape as LTU_12x2 and differs only in the plug-in type code it reports: 27.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_16_xE1 plug-in - Ericsson plug-in
 */
public class LTU_16x2 extends LTU {

    private static final long serialVersionUID = 8984867537695950329L;

    public LTU_16x2(MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(27, "PLUGIN_UNIT");
    }


}

/*
 * ETU2 variant that keeps every status group and alarm summary of ETU2 and only reports a
 * different plug-in unit type.
 */
package com.ericsson.mlne.im.app.etu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class ETU2_ANSI extends ETU2 {

    private static final long serialVersionUID = -2486572676092594009L;

    public ETU2_ANSI(MBeanInfo info) {
        super(info); 
    }

    @Override
    public AxxEnum getType() {
        return new AxxEnum(34, "PLUGIN_UNIT");
    }
}

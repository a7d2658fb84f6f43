/*
 * Plug-in unit model that extends NPU and only reports a fixed PLUGIN_UNIT code of 70.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CN_510_R2 extends NPU
{

    private static final long serialVersionUID = -8515964322327489626L;

    public CN_510_R2(MBeanInfo moid) {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(70, "PLUGIN_UNIT");
    }

}

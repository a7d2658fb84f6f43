/*
 * NPU subclass implementing IMC that only reports PLUGIN_UNIT code 55; NPU3_C builds its
 * switch-protection attributes on top of it.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU3_B extends NPU implements IMC
{
    private static final long serialVersionUID = 4000572928688420413L;

    public NPU3_B(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(55, "PLUGIN_UNIT");
    }
}

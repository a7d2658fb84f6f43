/*
 * NPU subclass that implements IMC and adds no attributes; it only reports the fixed PLUGIN_UNIT
 * code 13.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU2 extends NPU implements IMC
{
    private static final long serialVersionUID = 4000572928688420413L;

    public NPU2(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(13, "PLUGIN_UNIT");
    }
}

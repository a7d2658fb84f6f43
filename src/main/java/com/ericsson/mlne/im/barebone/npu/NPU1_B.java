/*
 * NPU subclass reporting PLUGIN_UNIT code 11 and exposing the clock input interface, which it
 * takes directly from the inherited doGetClockInputInterface.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU1_B extends NPU implements IMC
{
    private static final long serialVersionUID = 4000572928688420413L;

    public NPU1_B(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(11, "PLUGIN_UNIT");
    }

    public String getClockInputInterface()
    {
        return doGetClockInputInterface();
    }
}

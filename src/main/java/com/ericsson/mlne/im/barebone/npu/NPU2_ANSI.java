/*
 * NPU subclass reporting PLUGIN_UNIT code 14 and a constant BOOLEAN value of 1 for user I/O
 * availability, without querying the device.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU2_ANSI extends NPU
{
    private static final long serialVersionUID = 2510110837861474630L;

    public NPU2_ANSI(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(14, "PLUGIN_UNIT");
    }
    
    public AxxEnum getUserIOAvailable()
    {
        return new AxxEnum(1, "BOOLEAN");
    }
}

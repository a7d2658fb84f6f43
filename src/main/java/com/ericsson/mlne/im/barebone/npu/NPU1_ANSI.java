/*
 * NPU subclass reporting PLUGIN_UNIT code 10 and a constant BOOLEAN value of 1 for RMM
 * availability, with no device lookup behind either attribute.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU1_ANSI extends NPU
{
    private static final long serialVersionUID = 3416520185847641258L;

    public NPU1_ANSI(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(10, "PLUGIN_UNIT");
    }
    
    public AxxEnum getRMMAvailable()
    {
        return new AxxEnum(1, "BOOLEAN");
    }
}

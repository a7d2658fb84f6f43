/*
 * Minimal NPU subclass whose only behavior is to report a fixed PLUGIN_UNIT code of 12.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU1_B_ANSI extends NPU
{

    private static final long serialVersionUID = -3873637441078621561L;

    public NPU1_B_ANSI(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(12, "PLUGIN_UNIT");
    }
}

/*
 * Subclass of NPU3_D that drops its working-status-dependent type choice in favor of a fixed
 * PLUGIN_UNIT code of 85, keeping everything else inherited.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CN_810_R2 extends NPU3_D
{
    private static final long serialVersionUID = 290627477063833688L;

    public CN_810_R2(MBeanInfo moid)
    {
        super(moid);
    }

    public AxxEnum getType()
    {
        return new AxxEnum(85, "PLUGIN_UNIT");
    }
}

/*
 * Subclass of NPU3_C that inherits its switch-protection attributes and overrides getType to
 * return PLUGIN_UNIT code 80 unconditionally.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CN_810 extends NPU3_C
{
    private static final long serialVersionUID = 2814252900167579764L;

    public CN_810(MBeanInfo moid)
    {
        super(moid);
    }

    public AxxEnum getType()
    {
        return new AxxEnum(80, "PLUGIN_UNIT");
    }
}

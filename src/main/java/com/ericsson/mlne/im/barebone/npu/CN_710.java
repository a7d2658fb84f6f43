/*
 * Subclass of NPU3_C that keeps its inherited switch-protection attributes but reports PLUGIN_UNIT
 * code 70 whatever the working-NPU flag says.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CN_710 extends NPU3_C
{
    private static final long serialVersionUID = 4963515796228287681L;

    public CN_710(MBeanInfo moid)
    {
        super(moid);
    }

    public AxxEnum getType()
    {
        return new AxxEnum(70, "PLUGIN_UNIT");
    }

}

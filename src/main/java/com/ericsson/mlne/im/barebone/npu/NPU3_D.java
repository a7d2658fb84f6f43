/*
 * Extends NPU3_C and keeps its switch-protection and UnableToProtect attributes. It chooses
 * PLUGIN_UNIT code 83 when the inherited working-NPU flag is true and 84 otherwise.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU3_D extends NPU3_C implements IMC
{
    private static final long serialVersionUID = -3102432427617133967L;

    public NPU3_D(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        if (getIsWorkingNPU()) {
            return new AxxEnum(83, "PLUGIN_UNIT");
        } else {
            return new AxxEnum(84, "PLUGIN_UNIT");
        }
    }
    
}

/*
 * Extends NPU1_C and inherits its switch-protection and UnableToProtect attributes, but uses
 * PLUGIN_UNIT code 87 for a working NPU and 86 otherwise. It remaps the SFP lookups to indices 2
 * and 3 and adds a third at index 4.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU1_D extends NPU1_C implements IMC
{
    private static final long serialVersionUID
        = -3102432427617133967L;

    public NPU1_D(MBeanInfo moid)
    {
        super(moid);
    }

    public AxxEnum getType()
    {
        if (getIsWorkingNPU()) {
            return new AxxEnum(87, "PLUGIN_UNIT");
        } else {
            return new AxxEnum(86, "PLUGIN_UNIT");
        }
    }
    
    public String getSFP1Type()
    {
        return this.getSfpType(2);
    }
    
    public String getSFP2Type()
    {
        return this.getSfpType(3);
    }
    
    public String getSFP3Type()
    {
        return this.getSfpType(4);
    }

}

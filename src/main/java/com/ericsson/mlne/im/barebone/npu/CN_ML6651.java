/*
 * Plug-in unit model built on NPU_1002 that reports PLUGIN_UNIT code 100 and exposes three SFP
 * type attributes. Each getter passes a fixed index to the inherited getSfpType: 6, 7 and 8 for
 * SFP1 to SFP3.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CN_ML6651 extends NPU_1002 implements IMC
{
    private static final long serialVersionUID = 8859132159195935803L;

    public CN_ML6651(MBeanInfo moid)
    {
        super(moid);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(100, "PLUGIN_UNIT");
    }
    
    public String getSFP1Type()
    {
        return this.getSfpType(6);
    }
    
    public String getSFP2Type()
    {
        return this.getSfpType(7);
    }
    
    public String getSFP3Type()
    {
        return this.getSfpType(8);
    }
}

/*
 * Subclass of CN_ML6651 that inherits its three SFP type getters on indices 6, 7 and 8 and only
 * changes the PLUGIN_UNIT code to 104.
 */
package com.ericsson.mlne.im.barebone.npu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CN_ML6366 extends CN_ML6651
{
    private static final long serialVersionUID = -158098914295471309L;
    
    public CN_ML6366(MBeanInfo moid)
    {
        super(moid);
    }

    public AxxEnum getType()
    {
        return new AxxEnum(104, "PLUGIN_UNIT");
    }
}

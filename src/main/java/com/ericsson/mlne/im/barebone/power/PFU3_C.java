/*
 * PFU3_B subclass that overrides getType to report PLUGIN_UNIT code 96 instead of 48, inheriting
 * all other behaviour.
 */
package com.ericsson.mlne.im.barebone.power;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PFU3_C extends PFU3_B 
{
    private static final long serialVersionUID = -6519976822780544937L;

    public PFU3_C(MBeanInfo info) 
    {
        super(info);
    }
    
    @Override
    public AxxEnum getType() 
    {
        return new AxxEnum(96, "PLUGIN_UNIT");
    }
}

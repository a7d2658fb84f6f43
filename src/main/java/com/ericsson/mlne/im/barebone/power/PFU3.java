/*
 * PFU subclass whose only change is getType, which reports code 5 of the PLUGIN_UNIT enumeration;
 * everything else comes from PFU.
 */
package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PFU3 extends PFU implements IMC 
{
    private static final long serialVersionUID = 1781402458163202315L;

    public PFU3(MBeanInfo info) 
    {
        super(info);
    }

    @Override
    public AxxEnum getType() 
    {
        return new AxxEnum(5, "PLUGIN_UNIT");
    }
}

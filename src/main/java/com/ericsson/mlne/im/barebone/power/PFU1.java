/*
 * PFU subclass whose only change is getType, which reports code 3 of the PLUGIN_UNIT enumeration;
 * everything else comes from PFU.
 */
package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PFU1 extends PFU implements IMC 
{
    private static final long serialVersionUID = -6383846573886994087L;

    public PFU1(MBeanInfo info) 
    {
        super(info);
    }

    @Override
    public AxxEnum getType() 
    {
        return new AxxEnum(3, "PLUGIN_UNIT");
    }
}

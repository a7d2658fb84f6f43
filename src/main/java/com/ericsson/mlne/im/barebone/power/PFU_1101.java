/*
 * PFU subclass whose only change is getType, which reports code 94 of the PLUGIN_UNIT enumeration;
 * everything else comes from PFU.
 */
package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PFU_1101 extends PFU implements IMC 
{
    private static final long serialVersionUID = 7917732076636188318L;

    public PFU_1101(MBeanInfo info) 
    {
        super(info);
    }

    @Override
    public AxxEnum getType() 
    {
        return new AxxEnum(94, "PLUGIN_UNIT");
    }
}

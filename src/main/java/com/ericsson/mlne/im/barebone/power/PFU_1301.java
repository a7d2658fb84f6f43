/*
 * PFU subclass whose only change is getType, which reports code 102 of the PLUGIN_UNIT
 * enumeration; everything else comes from PFU.
 */
package com.ericsson.mlne.im.barebone.power;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PFU_1301 extends PFU implements IMC
{
    private static final long serialVersionUID = -4881586930075830977L;

    public PFU_1301(MBeanInfo info)
    {
        super(info);
    }

    @Override
    public AxxEnum getType()
    {
        return new AxxEnum(102, "PLUGIN_UNIT");
    }
}

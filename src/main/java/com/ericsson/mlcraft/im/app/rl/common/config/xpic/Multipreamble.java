/*
 * Reads XPIC multipreamble attributes of one managed object from the inherited resource, keyed by
 * moid, and turns a missing value into a default: false for the capability and 0 for the companion
 * slot.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.xpic;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class Multipreamble extends MrBean
{
    private static final long serialVersionUID         = -3619941139586171085L;

    private static final String XPIC_MULTIPREAMBLE_CAPABILITY                 = "XPICMultipreambleCapability";
    
    public Multipreamble(MBeanInfo info)
    {
        super(info);
    }
    
    public Boolean getXPICMultipreambleCapability()
    {
        Integer isMultipreambleSupported  = (Integer)resource.getAttribute(moid, XPIC_MULTIPREAMBLE_CAPABILITY);
        // Only the value 2 counts as supported, so 1 or a missing attribute gives false.
        int SUPPORTED = 2;
        return (isMultipreambleSupported == null) ? false : ( isMultipreambleSupported == SUPPORTED);
    }
    

    public Integer getCompanionSlot()
    {
        Integer companionSlot = (Integer)resource.getAttribute(moid, "CompanionSlot");
        return (companionSlot == null) ? 0 : companionSlot;
    }
    
    /**
     * True whenever the capability attribute exists, whatever its value, so 1 gives true here but
     * false above.
     */
    public Boolean getXPICRecoverySupported()
    {
        return (resource.getAttribute(moid, XPIC_MULTIPREAMBLE_CAPABILITY))  != null;
    }
}

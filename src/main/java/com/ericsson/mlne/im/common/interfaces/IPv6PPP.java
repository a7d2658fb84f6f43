package com.ericsson.mlne.im.common.interfaces;

import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.MBeanInfo;

public class IPv6PPP extends PPP {
	
    private static final long serialVersionUID = -6198745766625617192L;

    public IPv6PPP(MBeanInfo info) {   
        super(info);
    }

    /**
     * Get the display name for this MBean: the AliasName attribute, or the Moi attribute when no
     * alias is available.
     * 
     * @return A displayable name, implemented as a String.
     */
    public String getDisplayName() {
        String displayName = null;
        try {
            // A SystemException on the alias read is ignored so that Moi is used instead.
            displayName = (String) resource.getAttribute(moid, "AliasName");
        }
        catch (SystemException error) {}
        if ((displayName == null) || displayName.isEmpty()) {
            // Moi is read without a catch, so a failure here reaches the caller.
            displayName = (String) resource.getAttribute(moid, "Moi");
        }
        return displayName;
    }
}

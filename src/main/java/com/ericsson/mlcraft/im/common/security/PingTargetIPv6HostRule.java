/*
 * Enables or disables the USBEnabled attribute from the generic ping target host when IPv6 is
 * supported. The USBEnabled flag and the host address are queried from the managed object through
 * MgtUtil rather than taken from the rule's input list. USBEnabled is enabled for a real address
 * and disabled for an empty or all-zero one, but only while its stored value is true.
 */
package com.ericsson.mlcraft.im.common.security;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PingTargetIPv6HostRule extends AbstractDefaultRule {

    /*
     * (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
     */
    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "PingTargetGenericHost" };
    }

    /*
     * (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        return "IsIPv6Supported";
    }

    /*
     * (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList,no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    @Override
    public AttributeList evaluate(final Object sourceContext, final AttributeList attrList, final IContextProvider callback, final Object userData){

        MOID targetMOID = (MOID) sourceContext;
        Attribute IsIPv6Supported = attrList.getAttribute("IsIPv6Supported");
        Boolean USBActive = false;
        // Defaults kept when the lookups below fail: USB inactive and an empty address, which
        // together suppress any event.
        IPv4v6Address pingTarGenericHost = new IPv4v6Address("");

        // Any exception from either lookup is swallowed; a failure on the second keeps the first
        // value already read.
        try {
            USBActive = (Boolean) MgtUtil.getInstance().getAttribute(targetMOID, "USBEnabled");
            pingTarGenericHost = (IPv4v6Address) MgtUtil.getInstance().getAttribute(targetMOID, "PingTargetGenericHost");
        } catch (Exception e) {
        }

        // IsIPv6Supported must be present in attrList; no event fires unless it is true, the
        // stored USBEnabled value is true and a host was read.
        if (IsIPv6Supported.getBooleanValue() && USBActive && pingTarGenericHost != null) {
            // If the target host is valid, enable the USB button
            if (!"".equals(pingTarGenericHost.toString()) && !"::".equals(pingTarGenericHost.toString()) && !"0.0.0.0".equals(pingTarGenericHost.toString())
                    && !"0:0:0:0:0:0:0:0".equals(pingTarGenericHost.toString())) {
                // Example: a host of 0:0:0:0:0:0:0:0 or :: takes the else branch and disables
                // USBEnabled, while any other text enables it.
                AttributeStateChangeEvent evt1 = new AttributeStateChangeEvent(sourceContext, "USBEnabled", null, true);
                evt1.setUserData(userData);
                firePropertyChange(evt1);
            } else {
                AttributeStateChangeEvent evt1 = new AttributeStateChangeEvent(sourceContext, "USBEnabled", null, false);
                evt1.setUserData(userData);
                firePropertyChange(evt1);

            }
        }
        return null;
    }

}

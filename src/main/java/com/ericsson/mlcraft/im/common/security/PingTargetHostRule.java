package com.ericsson.mlcraft.im.common.security;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PingTargetHostRule extends AbstractDefaultRule {

    private static final String DEFAULT_IP_ADDRESS = "0.0.0.0";

    @Override
    public String[] getSourceAttributeNames() {

        return new String[] { "PingTargetHost" };
    }

    @Override
    public AttributeList evaluate(Object sourceContext, final AttributeList attrList, IContextProvider callback, Object userData){
        Attribute IsIPv6Supported = attrList.getAttribute("IsIPv6Supported");
        // No event fires when IsIPv6Supported is absent or true, leaving the state of USBEnabled
        // untouched.
        if (IsIPv6Supported != null && !IsIPv6Supported.getBooleanValue()) {

            // Disable the destination while the ping target host is the default address
            Attribute pingTarHost = attrList.getAttribute("PingTargetHost");
            if (DEFAULT_IP_ADDRESS.equals(pingTarHost.getValue().toString())) {
                AttributeStateChangeEvent evt1 = new AttributeStateChangeEvent(sourceContext, getDestinationAttributeName(), null, false);
                evt1.setUserData(userData);
                firePropertyChange(evt1);

            } else {
                AttributeStateChangeEvent evt1 = new AttributeStateChangeEvent(sourceContext, getDestinationAttributeName(), null, true);
                evt1.setUserData(userData);
                firePropertyChange(evt1);
            }
        }

        // Returns null rather than the list; the only effect is the fired state event.
        return null;
    }

    @Override
    public String getDestinationAttributeName() {
        return "USBEnabled";
    }

}

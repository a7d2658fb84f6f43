/*
 * Supplies MultiCallbackCombiner with the callback class for each routing-table attribute: both
 * IPv4 tables map to StaticRoutingCallback and both IPv6 tables map to StaticRoutingIPv6Callback.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.client.gui.forms.MultiCallbackCombiner;

public class StaticRoutingCallbackCombiner extends MultiCallbackCombiner {

    protected void setFullAttributeAndCallbackMapper() {
        // Clearing first makes each call rebuild the mapping instead of adding to it.
        fullAttributeAndCallbackMapper.clear();
        fullAttributeAndCallbackMapper.put("com.ericsson.mltn.im.MLTN.IPRoutingTable", "com.ericsson.mlne.im.rules.StaticRoutingCallback");
        fullAttributeAndCallbackMapper.put("com.ericsson.mltn.im.MLTN.IPv6RoutingTable", "com.ericsson.mlne.im.rules.StaticRoutingIPv6Callback");
        fullAttributeAndCallbackMapper.put("com.ericsson.mlcn.im.MLCN.IPRoutingTable", "com.ericsson.mlne.im.rules.StaticRoutingCallback");
        fullAttributeAndCallbackMapper.put("com.ericsson.mlcn.im.MLCN.IPv6RoutingTable", "com.ericsson.mlne.im.rules.StaticRoutingIPv6Callback");
    }
}

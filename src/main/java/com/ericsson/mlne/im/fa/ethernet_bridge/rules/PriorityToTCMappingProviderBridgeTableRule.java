/*
 * Same traffic-class locking, triggered by NetworkPcpSelection changes instead of NetworkPriority.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

public class PriorityToTCMappingProviderBridgeTableRule extends
        PriorityToTCMappingTableRule {

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "NetworkPcpSelection" };
    }

}

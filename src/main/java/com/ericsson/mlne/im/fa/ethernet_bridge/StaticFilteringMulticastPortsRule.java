/*
 * Port rule for multicast entries; it narrows the EgressPorts constraint whenever VlanId changes.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

public class StaticFilteringMulticastPortsRule extends StaticFilteringPortsRule {

    public StaticFilteringMulticastPortsRule() {
        super("EgressPorts", "VlanId");        
    }

    
}

/*
 * Port rule for unicast entries; it narrows AllowedToGoToEgressPort whenever VlanId changes.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

public class StaticFilteringUnicastPortsRule extends StaticFilteringPortsRule {

    public StaticFilteringUnicastPortsRule() {
        super("AllowedToGoToEgressPort", "VlanId");        
    }

    
}

/*
 * Passes ListOfMemberPorts as the only name in the array and StaticUntaggedPorts as the second
 * argument to the VLAN ports rule, and turns off synchronous result return.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

public class StaticUntaggedPortsRule extends VLanPortsRule {

   private static final String LIST_OF_MEMBER_PORTS = "ListOfMemberPorts";
   private static final String STATIC_UNTAGGED_PORTS = "StaticUntaggedPorts";

   public StaticUntaggedPortsRule() {
      super(new String[] { LIST_OF_MEMBER_PORTS }, STATIC_UNTAGGED_PORTS);
      setReturnSynchronousResult(false);
   }
}

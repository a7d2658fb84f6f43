/*
 * Bean for one static unicast forwarding entry. VLAN id, MAC address and receive port are all
 * derived from the object's id through VLANUtility. The egress port set is read from the stored
 * value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class StaticUnicastForwardingTable extends DefaultDynamicMBean {

   private static final long serialVersionUID = 1L;

   public StaticUnicastForwardingTable(MBeanInfo info) {
      super(info);
   }

   public Integer getVlanId() {
      return VLANUtility.getVlanId(this.getId());
   }
   
   public MacAddress getMacAddress() {
      return VLANUtility.getMacAddress(this.getId());
   }

   public Integer getReceivePort() {
      return VLANUtility.getReceivePort(this.getId());
   }

   public AxxBitInteger getAllowedToGoToEgressPort() {
      AxxBitInteger bitInteger = (AxxBitInteger) defaultGetObject("AllowedToGoToEgressPort");
      AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId())
            .getConstraint("UNI_INNI_MEMBER_PASS_FACTORY");
      // The constraint is fetched from the container's repository and attached to the returned
      // value on each read.
      bitInteger.setDynamicConstraint(con);
      return bitInteger;
   }

}

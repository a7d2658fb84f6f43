/*
 * Reports whether a pseudo-wire's Ethernet encapsulation is VLAN tagged, derived only from the
 * resource's EthVlanId, with the C-VLAN getter returning the same value.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PwEthernetEncapsulation extends MrBean {

  private static final long serialVersionUID = 6729143837291910067L;

  public PwEthernetEncapsulation(MBeanInfo moinfo) {
    super(moinfo);
  }

  public AxxEnum getEthVlanTagging() {
    int vlanId = (Integer) resourceGetAttribute(moid, "EthVlanId");
    // An EthVlanId of 0 yields 2, and any other id, for example 100, yields 1, in the TRUTH_VALUE
    // enum.
    return new AxxEnum(vlanId == 0 ? 2 : 1, "TRUTH_VALUE");
  }

  // Derived from EthVlanId; nothing to set
  public void setEthVlanTagging(AxxEnum vlanTagging) {
  }

  public AxxEnum getEthCVlanTagging() {
    return getEthVlanTagging();
  }

  // Derived from EthVlanId; nothing to set
  public void setEthCVlanTagging(AxxEnum vlanTagging) {
  }

}

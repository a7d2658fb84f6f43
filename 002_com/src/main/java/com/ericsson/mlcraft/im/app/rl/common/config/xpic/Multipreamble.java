/*
 * Wraps a managed object as typed getters, each reading one attribute through the inherited
 * resource and moid and substituting a default when that attribute is absent.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.xpic;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class Multipreamble extends MrBean {

  private static final long serialVersionUID = -3619941139586171085L;

  private static final String XPIC_MULTIPREAMBLE_CAPABILITY = "XPICMultipreambleCapability";

  /** Value reported when the capability attribute is not available. */
  private static final int XPIC_MULTIPREAMBLE_CAPABILITY_UNKNOWN = 1;

  public Multipreamble(MBeanInfo info) {
    super(info);
  }

  public Integer getXPICMultipreambleCapability() {
    Object multipreambleCapabilityValue = resource.getAttribute(moid, XPIC_MULTIPREAMBLE_CAPABILITY);
    // A null attribute yields 1; otherwise the stored value is cast to Integer and returned
    // unchanged.
    return (multipreambleCapabilityValue == null) ? XPIC_MULTIPREAMBLE_CAPABILITY_UNKNOWN : ((Integer) multipreambleCapabilityValue).intValue();
  }

  public Integer getCompanionSlot() {
    Integer companionSlot = (Integer) resource.getAttribute(moid, "CompanionSlot");
    // An absent slot reads as 0.
    return (companionSlot == null) ? 0 : companionSlot.intValue();
  }

  public Boolean getXPICRecoverySupported() {
    // True whenever the capability attribute exists, whatever its value, so it is false exactly
    // when the capability getter falls back to 1.
    return (resource.getAttribute(moid, XPIC_MULTIPREAMBLE_CAPABILITY) != null);
  }

}

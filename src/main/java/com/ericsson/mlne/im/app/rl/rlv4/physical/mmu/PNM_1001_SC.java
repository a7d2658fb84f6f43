/*
 * Defines a single-carrier MMU variant that reports plugin-unit type code 111 and otherwise
 * behaves exactly as SingleCarrierMMU.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class PNM_1001_SC extends SingleCarrierMMU {

  private static final long serialVersionUID = 3375309358686927278L;

  public PNM_1001_SC(MBeanInfo info) {
    super(info);
  }

  @Override
  public AxxEnum getType() {
    return new AxxEnum(111, "PLUGIN_UNIT");
  }
}

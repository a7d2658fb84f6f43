package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlne.im.common.interfaces.X2;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * MUX12 is an X2 that reports AdminStatus as not applicable.
 */
public class MUX12 extends X2 {
  
  private static final long serialVersionUID = -3869520862213945978L;

  public MUX12(MBeanInfo mbeanInfo) {
    super(mbeanInfo);
  }

  /**
   * The AdminStatus attribute is not supported in this class.
   * @return New AxxEnum of type NAEnum
   */
  public AxxEnum getAdminStatus(){
      // Returns an NAEnum value instead of a real admin status.
      return new AxxEnum("NAEnum");
  }
}

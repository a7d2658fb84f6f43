package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Base class for performance threshold data.
 *
 */
public abstract class PerformanceDataThreshold extends MrBean {

  private static final long serialVersionUID = -8807730347177612506L;

  /**
   * Constructor.
   *
   * @param info The info for the new object.
   */
  public PerformanceDataThreshold(final MBeanInfo info)
  {
    super(info);
  }

}

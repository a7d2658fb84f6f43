/*
 * Exposes one interval row of dual-carrier MSE and XPI performance data. Each getter reads from
 * the inherited resource and moid. Time and date are both formatted from the same "Time" attribute
 * by PerformanceUtil.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.PerformanceData;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;

public class DualCarrierPMIntervalMseAndXpiTable extends PerformanceData {
  
  private static final long serialVersionUID = -7095566031489902843L;
  
  /**
   * Shared static logger for the class.
   */
  protected static Logger log = Logger.getLogger();
  
  public DualCarrierPMIntervalMseAndXpiTable(MBeanInfo info) {
    super(info);
  }
  
  /**
   * The interval number is the object id text after its last '.', e.g. id "a.b.12" gives 12. With
   * no dot the whole id is parsed, and a non-numeric suffix throws NumberFormatException.
   */
  public Long getInterval() {
    String index = moid.getObjectId().getId();
    index = index.substring(index.lastIndexOf(".") + 1);
    return Long.parseLong(index);
  }
  
  /**
   * Get the Time
   * @return String
   */
  public String getTime() {
    return PerformanceUtil.getTime((Long)resource.getAttribute(moid, "Time"), moid);
  }
  
  /**
   * Get the Date
   * @return String
   */
  public String getDate() {
    return PerformanceUtil.getDate((Long)resource.getAttribute(moid, "Time"), moid);
  }
  
  /**
   * Get the ValidData
   * @return Boolean
   */
  public Boolean getValidData() {
    Integer test = (Integer)resource.getAttribute(moid, "ValidData");
    return new Boolean(new Integer(1).equals(test));
  }  
}

package com.ericsson.mlne.im.app.aau.common;

/**
 * Filter applied to an interface name.
 */

public interface VC_VPConnFilterInterface {
  
  /**
   * Returns whether the given interface name passes the filter.
   */
  public boolean filter(String interface1);
}

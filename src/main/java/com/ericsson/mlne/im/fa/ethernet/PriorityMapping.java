package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * PriorityMapping is an empty placeholder MBean.
 *
 */
public class PriorityMapping extends MrBean {

  /**
   * No members of its own; all behaviour comes from MrBean.
   */
  private static final long serialVersionUID = -2398583158051873938L;

  /**
   * Constructor. Creates the object from the meta info which specifies the names of all the
   * operations and properties of the MBeanInfo.
   *
   * @param info
   *          - the meta info
   */
  public PriorityMapping(MBeanInfo info) {
    super(info);
  }

}

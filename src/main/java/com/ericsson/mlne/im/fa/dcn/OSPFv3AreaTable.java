/*
 * Represents one OSPFv3 area row, whose area ID is read from the row's own object ID.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class OSPFv3AreaTable extends MrBean {

  private static final long serialVersionUID = 7546535916344381747L;

  public OSPFv3AreaTable(MBeanInfo info) {
    super(info);
  }

  public String getAreaID() {
    String idx = moid.getObjectId().getId();
    idx = idx.substring(idx.indexOf(":") + 1);
    return idx;
  }  
  
}

/*
 * Represents one OSPFv3 virtual neighbor row. Its area and router ID are both read as IP addresses
 * from different ranges of the MOID index.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class OSPFv3VirtualNeighborTable extends MrBean {

  private static final long serialVersionUID = -1418078458394143776L;

  public OSPFv3VirtualNeighborTable(MBeanInfo info) {
    super(info);
  }
  
  /**
   * The area comes from index parts 1 to 4, four elements that form one dotted address.
   */
  public IPAddress getArea() {
    return new IPAddress(MOIDUtil.getIndexPart(moid, 1, 4));
  }
  
  /**
   * The router ID starts after the area, at position 5, with -1 as the end bound.
   */
  public IPAddress getRouterID() {
    return new IPAddress(MOIDUtil.getIndexPart(moid, 5, -1));
  }
}

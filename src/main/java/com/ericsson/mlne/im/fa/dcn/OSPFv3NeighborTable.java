/*
 * Represents one OSPFv3 neighbor row. The interface index and the neighbor router ID are both
 * parsed from parts of the row's MOID index.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class OSPFv3NeighborTable extends MrBean {

  private static final long serialVersionUID = -6761657828894397216L;

  public OSPFv3NeighborTable(MBeanInfo info) {
    super(info);
  }

  /**
   * The index element at position 1 holds the interface. It must be numeric, or parseInt throws.
   */
  public int getInterfaceIndex() {
    return Integer.parseInt(MOIDUtil.getIndexAt(moid, 1));
  }

  public IPAddress getRouterID() {
    // The router ID is built from the index parts from position 2, with -1 as the end bound.
    return new IPAddress(MOIDUtil.getIndexPart(moid, 2, -1));
  }

}

/*
 * Represents one OSPFv3 interface row, whose interface number comes from the row's MOID index.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class OSPFv3InterfaceTable extends MrBean {

  private static final long serialVersionUID = 1249543156562863561L;

  public OSPFv3InterfaceTable(MBeanInfo info) {
    super(info);
  }

  /**
   * Parses the whole index part as an int, so a non-numeric index throws NumberFormatException.
   */
  public int getInterface() {
    return Integer.parseInt(MOIDUtil.getIndexPart(moid));
  }

}

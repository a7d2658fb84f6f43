/*
 * Represents one OSPFv3 stub area row, whose area ID is read from the row's own object ID.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class OSPFv3StubAreaTable extends MrBean {

  private static final long serialVersionUID = -549380533437752355L;
  
  public OSPFv3StubAreaTable(MBeanInfo info) {
    super(info);
  }
  
  public String getStubAreaID() {
    String idx = moid.getObjectId().getId();
    // Keeps the text after the first colon. With no colon, indexOf gives -1, so the whole ID is
    // returned.
    idx = idx.substring(idx.indexOf(":") + 1);
    return idx;
  } 
  
}

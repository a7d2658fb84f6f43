/*
 * Reuses the inherited OSPF area configuration table unchanged for OSPFv3, passing the bean info
 * straight to the parent.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.mgt.MBeanInfo;

public class OSPFv3AreaConfigTable extends OSPFAreaConfigTable {
  private static final long serialVersionUID = 4300249129212774886L;

  public OSPFv3AreaConfigTable(MBeanInfo info) {
    super(info);
  }
}

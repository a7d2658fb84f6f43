/*
 * Binds the inherited OSPF config table logic to the OSPFv3 classes. It also exposes the row's
 * interface as an enum value tied to the OSPFv3 interface constraint.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class OSPFv3ConfigTable extends OSPFConfigTable {

  private static final long serialVersionUID = 6330333423250667594L;

  private static final String INTERFACE_CONSTRAINT_ID = "OSPFV3_INTERFACE";

  /**
   * Parses the MOID index part as the interface number, so a non-numeric index throws
   * NumberFormatException. The enum carries the OSPFV3_INTERFACE constraint and container ID so it
   * can be shown with its label.
   */
  public AxxEnum getIfIndex() {
    return new AxxEnum(Integer.parseInt(MOIDUtil.getIndexPart(moid)), INTERFACE_CONSTRAINT_ID,
        getContainerId());
  }

  public OSPFv3ConfigTable(MBeanInfo info) {
    super(info);
  }

  /**
   * These four overrides give the inherited table code the OSPFv3 class names and simple names
   * instead of the generic ones.
   */
  @Override
  protected String getOspfAreaConfigTableClassName() {
    return OSPFv3AreaConfigTable.class.getName();
  }

  @Override
  protected String getOspfAreaConfigTableName() {
    return OSPFv3AreaConfigTable.class.getSimpleName();
  }

  @Override
  protected String getOspfConfigTableClassName() {
    return OSPFv3ConfigTable.class.getName();
  }

  @Override
  protected String getOspfConfigTableName() {
    return OSPFv3ConfigTable.class.getSimpleName();
  }

}

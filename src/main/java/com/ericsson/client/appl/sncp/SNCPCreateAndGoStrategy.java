/*
 * SNCP row-creation strategy. Before the inherited SNMP row creation runs, it turns HoldOffTime
 * into tenths as an integer. It builds the row index from Interface1Index by masking and
 * offsetting it.
 */
package com.ericsson.client.appl.sncp;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class SNCPCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

  private static long IF_SNCP_E1 = 0x2000;
  private static String STATIC_IF_TYPE_MASK = "1FFFFE1FFF";

  @Override
  public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
    // params[1] must be an AttributeList that contains a HoldOffTime attribute holding an
    // AxxStepDouble.
    AttributeList attList = (AttributeList)params[1];
    Attribute holdOffTimeAttr = attList.getAttribute("HoldOffTime");
    AxxStepDouble holdOffTimeValue = (AxxStepDouble)holdOffTimeAttr.getValue();
    // Scales to tenths and truncates toward zero: 1.5 becomes 15, and 0.25 becomes 2 (2.5 cut
    // down).
    int holdOffTimeIntValue = (int)(holdOffTimeValue.doubleValue() * 10);
    attList.set("HoldOffTime", Integer.valueOf(holdOffTimeIntValue));
    return super.invoke(params, adapter, opEntry);
  }

  @Override
  protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
    
    // Only Interface1Index is used to build the index. A String value is parsed as decimal, so
    // non-numeric text throws NumberFormatException; any other value must be a Number.
    Object index1 = alist.getAttribute("Interface1Index").getValue();
    long sncpInd;
    if (index1 instanceof String) {
      sncpInd = getSncpIndex(Long.parseLong((String)index1));
    }
    else {
      sncpInd = getSncpIndex(((Number)index1).longValue());
    }

    String theIndex = "." + sncpInd;
    return theIndex;
  }

  /**
   * Masks the interface index with the static if-type mask 0x1FFFFE1FFF
   * and adds IF_SNCP_E1 (0x2000).
   * 
   * @param if1Index
   * @return the SNCP index
   */
  public static long getSncpIndex(long if1Index){
    // The mask clears bits 13 to 16, so adding 0x2000 only sets bit 13, with no carry. Example:
    // 0x5007 & mask = 0x1007, then + 0x2000 gives 0x3007.
    long sncpIndex = if1Index & (Long.parseLong(STATIC_IF_TYPE_MASK, 16));
    sncpIndex += IF_SNCP_E1;
    return sncpIndex;
  }
}

/*
 * Builds the SNMP row index suffix for a new ring table row from its RingId and RapsVlan
 * attributes; for RingId 3 and RapsVlan 100 the result is .3.100.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;

public class RingTableCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

   @Override
   protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
      StringBuilder index = new StringBuilder(".");
      // Both index attributes are taken out of alist whatever removeIndices says.
      index.append((AxxInteger) alist.removeAttribute("RingId").getValue()); //$NON-NLS-1$
      index.append(".");
      index.append(alist.removeAttribute("RapsVlan").getIntValue()); //$NON-NLS-1$
      return index.toString();
   }
}

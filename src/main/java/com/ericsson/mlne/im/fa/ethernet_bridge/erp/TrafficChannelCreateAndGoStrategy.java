/*
 * Builds the SNMP row index for a new traffic channel from the MOID passed as the first invoke
 * parameter and the TrafficChannelNo attribute. invoke stores that MOID in a field before
 * delegating, and createIndexPart reads it, so createIndexPart relies on invoke having run first
 * on the same instance.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class TrafficChannelCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

   private MOID trafficChannelMoid = null;

   @Override
   public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

      trafficChannelMoid = (MOID) params[0];

      return super.invoke(params, adapter, opEntry);
   }

   @Override
   protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
      StringBuilder index = new StringBuilder(".");
      index.append(MOIDUtil.getIndexPart(trafficChannelMoid)); //$NON-NLS-1$
      index.append(".");
      // Unlike the ring strategy, TrafficChannelNo is read but left in alist.
      index.append(alist.getAttribute("TrafficChannelNo").getIntValue()); //$NON-NLS-1$
      return index.toString();
   }
}

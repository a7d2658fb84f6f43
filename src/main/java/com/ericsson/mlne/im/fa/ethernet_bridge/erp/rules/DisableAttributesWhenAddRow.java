/*
 * Rule triggered by RingId that disables the row's other ring attributes while a row is being
 * added in a table model, shown by a null source context, so that only the index can be set. It
 * acts on the first entry of the model's added-row map and returns null, setting no values.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DisableAttributesWhenAddRow extends EnhancedAbstractDefaultRule {

   @Override
   public String[] getSourceAttributeNames() {
      return new String[] {"RingId"};
   }

   @Override
   public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
      if (callback instanceof AxxTableModel && sourceContext == null) {

         AxxTableModel model = (AxxTableModel) callback;

         changeAttributesState(model.getAddedRows().keySet().iterator().next(), false, "Description", "Enabled",
               "TrafficVlans", "ProtectionMode", "Priority", "MDL", "PropagateTopologyChange", "SubringVraps");


      }

      return null;
   }
}

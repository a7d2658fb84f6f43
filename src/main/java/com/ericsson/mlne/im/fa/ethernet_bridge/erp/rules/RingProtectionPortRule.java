/*
 * Rule for ProtectionMode that reads port attributes of the ring configuration referenced by an
 * existing table row and sets which row attributes are editable. ProtectionMode is editable when
 * either port's Role equals 3. When ERP subrings are supported, PropagateTopologyChange is
 * editable when either port's Interface equals 0. evaluate stores the row context in a field that
 * changePortAttributeState then uses, so the helper must run only after evaluate has set it.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RingProtectionPortRule extends EnhancedAbstractDefaultRule {

   /**
    * Overwritten on each qualifying evaluate call and shared with the helper instead of being
    * passed to it.
    */
   private Object sourceContext = null;

   @Override
   public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
      if (callback instanceof AxxTableModel && sourceContext != null) {

         this.sourceContext = sourceContext;

         Attribute ringConfigurationAttr = list.getAttribute("RingConfiguration");
         if (ringConfigurationAttr != null && ringConfigurationAttr.getValue() != null) {

            MOID ringConfigurationMoid = ((AttRef) ringConfigurationAttr.getValue()).getMoid();

            changePortAttributeState("WestPort.Role", "EastPort.Role", ringConfigurationMoid, 3, "ProtectionMode");
            if (EthernetUtil.isErpSubringSupported()) {
               changePortAttributeState("WestPort.Interface", "EastPort.Interface", ringConfigurationMoid, 0,
                     "PropagateTopologyChange");
            }
         }
      }
      return null;
   }

   private void changePortAttributeState(String westSourceAttrName, String eastSourceAttrName,
         MOID ringConfigurationMoid, int sourceValue, String destinationAttrName) {
      try {
         AxxEnum westPortAttr =
               (AxxEnum) MgtUtil.getInstance().getAttribute(ringConfigurationMoid, westSourceAttrName);
         AxxEnum eastPortAttr =
               (AxxEnum) MgtUtil.getInstance().getAttribute(ringConfigurationMoid, eastSourceAttrName);
         // A match on either port is enough; for example, west Role 3 and east Role 1 makes the
         // destination editable. Any read or cast failure leaves its state as it was.
         changeAttributesState(sourceContext, (westPortAttr.value() == sourceValue)
               || (eastPortAttr.value() == sourceValue), destinationAttrName);
      } catch (Exception e) {
         // do nothing
      }
   }

   @Override
   public String[] getSourceAttributeNames() {
      return new String[] {"RingConfiguration"};
   }

   @Override
   public String getDestinationAttributeName() {
      return "ProtectionMode";
   }
}

/*
 * Rule for the Enabled attribute, evaluated when RingConfiguration changes on an existing table
 * row. It makes MDL and Priority editable only while protection is off. Enabled is made editable
 * when both ring ports have an interface, and otherwise only while it is already on. A failure
 * reading the port interfaces leaves the state of Enabled unchanged.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RingProtectionEnableRule extends EnhancedAbstractDefaultRule {

   @Override
   public String getDestinationAttributeName() {
      return "Enabled";
   }

   @Override
   public String[] getSourceAttributeNames() {
      return new String[] {"RingConfiguration"};
   }

   @Override
   public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
      if (callback instanceof AxxTableModel && sourceContext != null) {

         Attribute ringConfigurationAttr = list.getAttribute("RingConfiguration");
         // Assumes Enabled is in list with a value, because the negation on the next line unboxes
         // it.
         Boolean isRingProtectionEnabled = list.getAttribute("Enabled").getBooleanValue();

         changeAttributesState(sourceContext, !isRingProtectionEnabled, "MDL", "Priority");

         if (ringConfigurationAttr != null && ringConfigurationAttr.getValue() != null) {
            MOID ringConfigurationMoid = ((AttRef) ringConfigurationAttr.getValue()).getMoid();
            try {
               AxxEnum westPortInterface =
                     (AxxEnum) MgtUtil.getInstance().getAttribute(ringConfigurationMoid, "WestPort.Interface");
               AxxEnum eastPortInterface =
                     (AxxEnum) MgtUtil.getInstance().getAttribute(ringConfigurationMoid, "EastPort.Interface");
               // Both interface values must be above zero. For example, west 2 and east 0 falls
               // back to the current Enabled value, so protection that is on can still be switched
               // off.
               if (westPortInterface.value() > 0 && eastPortInterface.value() > 0) {
                  changeAttributesState(sourceContext, true, "Enabled");
               } else {
                  changeAttributesState(sourceContext, isRingProtectionEnabled, "Enabled");
               }
            } catch (Exception e) {
               // do nothing
            }

         }
      }
      return null;
   }
}

/*
 * Form rule that drives the low-slot and high-slot XPIC recovery fields and the multipreamble
 * companion-slot fields from the Xpic flag and per-slot attributes. evaluate runs only for a
 * form-model callback with a non-null Xpic value and source context. It calls
 * setXPICRecoveryStatus once for the low slot and once for the high slot, then sets the state of
 * both multipreamble companion slots. Per-slot lookups go through inherited helpers that take a
 * high-slot flag, and every effect is made through the inherited changeAttributes helpers, since
 * the returned list is always null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicRecoveryRule extends XpicMultipreambleBaseRule
{

   private static final String HIGH_SLOT_MULTIPREAMBLE_SUPPORTED = "HighSlotMultipreambleSupported";

   private static final String LOW_SLOT_MULTIPREAMBLE_SUPPORTED = "LowSlotMultipreambleSupported";

   private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";

   private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";

   /**
    * Attribute names of the two per-slot recovery fields whose visibility and state this rule
    * sets.
    */
   private static final String HIGH_SLOT_XPIC_RECOVERY_ENABLED = "HighSlotXPICRecoveryEnabled";

   private static final String LOW_SLOT_XPIC_RECOVERY_ENABLED = "LowSlotXPICRecoveryEnabled";

   private static final String HIGH_SLOT_XPIC_COMPANION_SLOT = "HighSlotXpicCompanionSlot";

   private static final String LOW_SLOT_XPIC_COMPANION_SLOT = "LowSlotXpicCompanionSlot";

   private static final String XPIC_RECOVERY_ENABLE_LABEL = "XPICRecoveryEnableLabel";

   /*
    * (non-Javadoc)
    * @see
    * no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList,
    * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
    */
   public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
   {
      /*
       * If this is not a form model then ignore rest of this method.
       */
      if(!(callback instanceof AxxFormModel))
      {
         // Outside a form model there are no fields to update, so nothing is changed.
         return null;
      }
      Attribute xpic = list.getAttribute("Xpic");
      // Without an Xpic value the rule cannot tell which fields to show, so it leaves every field
      // as it is.
      if(xpic == null || xpic.getValue() == null)
         return null;

      if(sourceContext == null)
         return null;

      boolean xpicEnabled = xpic.getBooleanValue();

      // The low slot is handled before the high slot; each call reads its companion slot and
      // support flag from the same list.
      setXPICRecoveryStatus(sourceContext, getXpicCompanionSlot(list, false), xpicEnabled, false, isXPICRecoverySupported(list, false));
      setXPICRecoveryStatus(sourceContext, getXpicCompanionSlot(list, true), xpicEnabled, true, isXPICRecoverySupported(list, true));

      // Each multipreamble companion slot gets the inverse of that slot's recovery-enabled value
      // in the list; for example, low-slot recovery enabled gives
      // LowSlotMultipreambleCompanionSlot the state false.
      changeAttributesState(sourceContext, !isXPICRecoveryEnabled(list, false), LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
      changeAttributesState(sourceContext, !isXPICRecoveryEnabled(list, true), HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT);
      return null;
   }

   private void setXPICRecoveryStatus(Object sourceContext, Attribute xpicCompanionSlot, boolean isXpicEnabled, boolean isHighSlot, boolean isXpicRecoverySupported)
   {

      // Visibility is set before the far-end check, so far-end objects still get their recovery
      // field and label shown or hidden.
      changeAttributesVisibility(sourceContext, isXpicEnabled, isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED : LOW_SLOT_XPIC_RECOVERY_ENABLED);
      changeAttributesVisibility(sourceContext, isXpicEnabled, XPIC_RECOVERY_ENABLE_LABEL);

      if(sourceContext instanceof MOID)
      {
         String oid = ((MOID)sourceContext).getObjectId().getId();
         // A source context that is not a MOID skips this check and always reaches the state
         // update below.
         if(oid.contains("farEnd"))
         {
            return;
         }
      }

      if(xpicCompanionSlot != null && xpicCompanionSlot.getValue() != null)
      {
         AxxEnum xpicCs = (AxxEnum)xpicCompanionSlot.getValue();
         // The state is true only when all three hold; for example, Xpic on and recovery supported
         // but a companion-slot enum value of 0 gives false.
         changeAttributesState(sourceContext, isXpicEnabled && isXpicRecoverySupported && xpicCs.value() != 0, isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED
               : LOW_SLOT_XPIC_RECOVERY_ENABLED);
      }
      else
      {
         // With no companion-slot value the recovery field is set to false together with the two
         // other named fields.
         changeAttributesState(sourceContext, false, isHighSlot ? HIGH_SLOT_XPIC_RECOVERY_ENABLED : LOW_SLOT_XPIC_RECOVERY_ENABLED, HIGH_SLOT_MULTIPREAMBLE_SUPPORTED,
               LOW_SLOT_XPIC_COMPANION_SLOT);
      }
   }

   /*
    * (non-Javadoc)
    * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
    */
   @Override
   public String getDestinationAttributeName()
   {
      return LOW_SLOT_XPIC_RECOVERY_ENABLED;
   }

   /*
    * (non-Javadoc)
    * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
    */
   @Override
   public String[] getSourceAttributeNames()
   {
      // The rule is re-run when any of these change.
      return new String[] { "Xpic", LOW_SLOT_MULTIPREAMBLE_SUPPORTED, HIGH_SLOT_MULTIPREAMBLE_SUPPORTED, HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT, HIGH_SLOT_XPIC_COMPANION_SLOT, LOW_SLOT_XPIC_COMPANION_SLOT };
   }
}

/*
 * Drives the per-slot multipreamble fields of the radio link form from the Xpic attribute and
 * returns null, so its whole effect comes through visibility and state changes. For each slot, the
 * channel polarization and carrier id fields are shown only when Xpic is on and the list reports
 * XPIC recovery supported for that slot. The carrier id is also enabled only when the slot's MMU
 * capability, read over SNMP through the base class, allows multipreamble.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicMultipreambleRule extends XpicMultipreambleBaseRule {

  /**
   * Low slot XPIC multipreamble attributes.
   */
  private static final String[] LOW_SLOT_MULTIPREAMBLE_ATTRIBUTES = { "LowSlotMMUChannelPolarization",
      LOW_SLOT_MMU_CARRIER_ID };

  /**
   * High slot XPIC multipreamble attributes.
   */
  private static final String[] HIGH_SLOT_MULTIPREAMBLE_ATTRIBUTES = { "HighSlotMMUChannelPolarization",
      HIGH_SLOT_MMU_CARRIER_ID };

  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback,
      Object userData) {

    Attribute xpic = list.getAttribute("Xpic");
    // Without an Xpic value or an MO context nothing can be decided, so the fields keep their
    // current visibility and state.
    if ((xpic == null) || (xpic.getValue() == null) || (sourceContext == null)) { // initial access
      return null;
    } else {
      boolean xpicEnabled = xpic.getBooleanValue();
      changeAttributesVisibility(sourceContext, (xpicEnabled && isXPICRecoverySupported(list, false)),
          LOW_SLOT_MULTIPREAMBLE_ATTRIBUTES);
      changeAttributesVisibility(sourceContext, (xpicEnabled && isXPICRecoverySupported(list, true)),
          HIGH_SLOT_MULTIPREAMBLE_ATTRIBUTES);
      // mutipreamble options needs to be filtered out depending on supported-ness
      changeAttributesState(sourceContext, (xpicEnabled && isMultipreambleSupportedOnGui((MOID) sourceContext, false)),
          LOW_SLOT_MMU_CARRIER_ID);
      // Each of these calls resolves the MMU MOID and reads its capability; an MMU that can't be
      // resolved or a missing capability value leaves the carrier id disabled.
      changeAttributesState(sourceContext, (xpicEnabled && isMultipreambleSupportedOnGui((MOID) sourceContext, true)),
          HIGH_SLOT_MMU_CARRIER_ID);

      return null;
    }
  }

  @Override
  public String getDestinationAttributeName() {
    return LOW_SLOT_MMU_CARRIER_ID;
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] { "Xpic" };
  }

}

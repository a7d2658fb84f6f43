/*
 * Locks or unlocks the traffic descriptor fields based on the value of TrafficDescrNumConn. The
 * value is accepted either as a plain Long or as an AxxInteger. The rule then fires one
 * AccessibilityStateChangeEvent for each of TrafficDescrParam1, TrafficPolicingEnable, CDVT, SCR,
 * MBS and MDCR. It returns null and acts only through those events.
 */
package com.ericsson.mlne.im.app.aau.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class TrafficDescrConnRule extends EnhancedAbstractDefaultRule {
  private static final String[] sourceAttributes = new String[] { "TrafficDescrNumConn" };

  @Override
  public String[] getSourceAttributeNames() {
    return sourceAttributes;
  }

  @Override
  public String getDestinationAttributeName() {
    return sourceAttributes[0];
  }

  public AttributeList evaluate(Object context, AttributeList attributeList, IContextProvider contextProvider, Object userData) {
    if (context == null) {
      return null;
    }
    long conn = 0;
    Attribute attrNumConn = attributeList.getAttribute("TrafficDescrNumConn");
    if(attrNumConn == null) {
      return null;
    }
    // The count may arrive as a raw Long or as the AxxInteger wrapper; in both cases it is widened
    // to long for the comparison below.
    if (attrNumConn.getValue() instanceof Long)
      conn = ((Long) attrNumConn.getValue()).longValue();
    else
      conn = ((AxxInteger) attrNumConn.getValue()).value();

    AccessibilityStateChangeEvent pcrEvent;
    AccessibilityStateChangeEvent policingEvent;
    AccessibilityStateChangeEvent cdvtEvent;
    AccessibilityStateChangeEvent scrEvent;
    AccessibilityStateChangeEvent mbsEvent;
    AccessibilityStateChangeEvent mdcrEvent;

    // Any positive count makes all six fields read-only (false), while zero or a negative count
    // makes them editable. For example, conn 3 locks them and conn 0 unlocks them.
    if (conn > 0) {
      pcrEvent = new AccessibilityStateChangeEvent(context, "TrafficDescrParam1", null, false);
      policingEvent = new AccessibilityStateChangeEvent(context, "TrafficPolicingEnable", null, false);
      cdvtEvent = new AccessibilityStateChangeEvent(context, "CDVT", null, false);
      scrEvent = new AccessibilityStateChangeEvent(context, "SCR", null, false);
      mbsEvent = new AccessibilityStateChangeEvent(context, "MBS", null, false);
      mdcrEvent = new AccessibilityStateChangeEvent(context, "MDCR", null, false);
    } else {
      pcrEvent = new AccessibilityStateChangeEvent(context, "TrafficDescrParam1", null, true);
      policingEvent = new AccessibilityStateChangeEvent(context, "TrafficPolicingEnable", null, true);
      cdvtEvent = new AccessibilityStateChangeEvent(context, "CDVT", null, true);
      scrEvent = new AccessibilityStateChangeEvent(context, "SCR", null, true);
      mbsEvent = new AccessibilityStateChangeEvent(context, "MBS", null, true);
      mdcrEvent = new AccessibilityStateChangeEvent(context, "MDCR", null, true);
    }

    // All six events are fired in both branches, so a field locked earlier is unlocked again once
    // the count drops to zero or below.
    firePropertyChange(pcrEvent);
    firePropertyChange(policingEvent);
    firePropertyChange(cdvtEvent);
    firePropertyChange(scrEvent);
    firePropertyChange(mbsEvent);
    firePropertyChange(mdcrEvent);

    return null;
  }
}

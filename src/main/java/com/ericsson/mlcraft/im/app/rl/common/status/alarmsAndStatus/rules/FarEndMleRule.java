/*
 * Adjusts far-end link and name visibility when TermType is 2 or 3 on a far-end object. It hides
 * the FarEndName attribute on the source object. If an AlarmsAndStatus context is present, it also
 * hides OpenFarEndLink and shows exactly one of the MSM or MLEA links, depending on IsRemoteMode.
 * Each change is sent as an AttributeVisibilityChangeEvent through the inherited
 * firePropertyChange, and evaluate returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.AC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class FarEndMleRule extends AbstractDefaultRule implements AC {

  private static final String ATTR_FAR_END_NAME  = "FarEndName";
  private static final String LAUNCH_MSM_LINK    = "OpenFarEndMSMLink";
  private static final String LAUNCH_MLEA_LINK   = "OpenFarEndMLEALink";
  private static final String LAUNCH_MLCRAFT_LINK= "OpenFarEndLink";
  private static final String ATTR_IS_REMOTE_MODE = "IsRemoteMode";

  /**
   * {@inheritDoc}
   */
  public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object) {
    // Here the first parameter is the source MOID; it is also the target of the FarEndName event
    // further down.
    MOID moid = (MOID) userData;
    // Far end is detected from the object id text containing ":farEnd"; other ids are left
    // untouched.
    boolean isFarend = moid.getObjectId().toString().indexOf(":farEnd") != -1;
    if (isFarend) {
      Attribute termTypeAttrib =  attributes.getAttribute("TermType");
      AxxEnum termType = (AxxEnum)termTypeAttrib.getValue();
      // A null TermType value skips every change, so nothing is hidden or shown.
      if (termType != null) {
        if (termType.value()==2 || termType.value()==3) {
          MOID aasMoid = null;
          // A null context array skips only the link events; the FarEndName hiding below still
          // runs.
          if (callback.getContexts() != null) {
            for (int i = 0; i < callback.getContexts().length; i++) {
              MOID aasCandidate = (MOID) callback.getContexts()[i];
              if (aasCandidate.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
                aasMoid = aasCandidate;
              }
            }
            if (aasMoid != null) {
              // The generic far-end link is hidden before one of the two specific links is made
              // visible.
              AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MLCRAFT_LINK, null, new Boolean(false));
              firePropertyChange(event);
              // IsRemoteMode must be present in the attribute list with a Boolean value; false
              // shows the MSM link and true shows the MLEA link.
              Boolean isRemoteMode = (Boolean)attributes.getAttribute(ATTR_IS_REMOTE_MODE).getValue();
              if(!isRemoteMode){
                event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MSM_LINK, null, new Boolean(true));
                firePropertyChange(event);
              } else {
                event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MLEA_LINK, null, new Boolean(true));
                firePropertyChange(event);
              }
            }
          }
        }
        // This is the same TermType test as above, kept separate so FarEndName is hidden even when
        // no AlarmsAndStatus context was found.
        if (termType.value()==2 || termType.value()==3) {
          AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(userData, ATTR_FAR_END_NAME, null, new Boolean(false));
          firePropertyChange(event);
        }
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSourceAttributeNames() {
    // Only TermType is declared as a trigger, although IsRemoteMode is also read during
    // evaluation.
    return new String[]{"TermType"};
  }

  /**
   * {@inheritDoc}
   */
  public String getDestinationAttributeName() {
    return ATTR_FAR_END_NAME;
  }

}

/*
 * Ties the visibility of the far-end group to the FarEndInContact flag. evaluate finds the
 * AlarmsAndStatus MOID among the callback contexts and passes the flag, with that MOID, to the
 * inherited propertyVisibilityChange. Nothing happens when no such context exists or the flag is
 * null, and the method always returns null.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.AC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class FarEndAvailableRule extends AbstractDefaultRule implements AC {

  private static final String ATTR_FAR_END_GROUP = "FarEndGroup";

  /**
   * {@inheritDoc}
   */
  public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object object) {

    MOID aasMoid = null;
    // When several AlarmsAndStatus contexts are present, the last one in the array is used.
    for (int i = 0; i < callback.getContexts().length; i++) {
      MOID moid = (MOID) callback.getContexts()[i];
      if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
        aasMoid = moid;
      }
    }

    if (aasMoid != null) {
      // The source attribute is looked up by the name from getSourceAttributeNames, so the two
      // stay in step.
      Attribute contactAttribute = attributes.getAttribute(getSourceAttributeNames()[0]);
      Boolean inContact = (Boolean) contactAttribute.getValue();
      // A null flag leaves visibility unchanged rather than defaulting to hidden or shown.
      if (inContact != null) {
        propertyVisibilityChange(aasMoid, inContact, null);
      }
    }

    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String[] getSourceAttributeNames() {
    return new String[]{"FarEndInContact"};
  }

  /**
   * {@inheritDoc}
   */
  public String getDestinationAttributeName() {
    // FarEndGroup is the attribute whose visibility this rule drives.
    return ATTR_FAR_END_GROUP;
  }

}

/*
 * Fires an attribute state change with the value false on the AdminStatus of each MSP context from
 * the callback that has an LTU2_155 ancestor within 6 levels. Each event carries the caller's
 * userData. No other context is touched, and evaluate returns null.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LTU2_155AdminStatusRule extends AbstractDefaultRule {

  private final String ATTR_ADMIN_STATUS = "AdminStatus";

  @Override
  public String getDestinationAttributeName() {
    return ATTR_ADMIN_STATUS;
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] { ATTR_ADMIN_STATUS };
  }

  public AttributeList evaluate(Object sourceContext, AttributeList list,
                                IContextProvider callback, Object userData) {
    // A null contexts array or null entries produce no events.
    Object[] objs = callback.getContexts();
    if (objs != null)
      for (Object obj : objs) {
        if (obj != null && obj instanceof MOID) {
          MOID moid = (MOID) obj;
          if (moid.getClassname()
              .equals("com.ericsson.mlne.im.app.ltu.interfaces.MSP")
            && RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155",
                                            6) != null) {
            AttributeStateChangeEvent event =
              new AttributeStateChangeEvent(moid, ATTR_ADMIN_STATUS, null,
                                            Boolean.FALSE);
            event.setUserData(userData);
            firePropertyChange(event);
          }

        }

      }
    return null;

  }
}

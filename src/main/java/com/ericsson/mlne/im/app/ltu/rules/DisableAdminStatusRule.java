/*
 * Rule that reacts to AdminStatus by firing a state change for that same attribute, not by
 * returning new values.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import java.util.Map;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule disables the AdminStatus attribute in every map context.
 */
public class DisableAdminStatusRule extends AbstractDefaultRule {

  private final String ATTR_ADMIN_STATUS = "AdminStatus";

  public DisableAdminStatusRule() {
    super();
  }

  @Override
  public String getDestinationAttributeName() {
    return ATTR_ADMIN_STATUS;
  }

  @Override
  public String[] getSourceAttributeNames() {
    return new String[] { ATTR_ADMIN_STATUS };
  }

  /**
   * For each Map among the provider's contexts, fires an AttributeStateChangeEvent on AdminStatus
   * with Boolean.FALSE and the caller's userData. Null and non-Map contexts are skipped, and null
   * is always returned, so no attribute values are produced.
   */
  public AttributeList evaluate(final Object sourceContext,
      final AttributeList sourceAttributeList, final IContextProvider callback, final Object userData) {

    
    final Object[] objs = callback.getContexts();
    if (objs != null) {
      for (Object obj : objs) {
        if (obj != null && obj instanceof Map) {
          final AttributeStateChangeEvent event =
              new AttributeStateChangeEvent(obj, ATTR_ADMIN_STATUS, null, Boolean.FALSE);
          event.setUserData(userData);
          firePropertyChange(event);
        }
      }
    }

    return null;
  }
}

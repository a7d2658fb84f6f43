/*
 * Rule that picks the first MLCN, MLCS or POD MOID among the callback contexts and adjusts the
 * software upgrade view for the current user. Guest users get the PC, browser and FTP controls
 * disabled and the view-user group shown, while other users get the control-user group. It does
 * nothing when there are no contexts or none of those classes.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * SoftwareUpgradeRule disables the ProcessCenter, browser and FTP controls
 * for guest (view) users and shows the group matching the user type.
 *
 */
public class SoftwareUpgradeRule extends EnhancedAbstractDefaultRule implements IMC
{
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
  {
    // The guest feature name comes from a translation key, and the user counts as a view user when
    // that named feature is enabled.
    String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
    boolean isViewUser = MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);

    MOID nEMoid = null;
    Object[] contexts = callback.getContexts();
    if (contexts == null)
    {
      return null;
    }

    for (int i = 0; i < contexts.length; i++)
    {
      MOID moid = (MOID) contexts[i];
      if (moid.getClassname().compareTo("com.ericsson.mlcn.im.MLCN") == 0
          || moid.getClassname().compareTo("com.ericsson.mlcs.im.MLCS") == 0
          || moid.getClassname().compareTo("com.ericsson.pod.im.POD") == 0)
      {
        nEMoid = moid;
        break;
      }
    }

    if (nEMoid == null)
    {
      return null;
    }

    if (isViewUser)
    {
      disableAttributes(nEMoid, "buttonPC", "buttonBrowser", "FTPActive");
      showAttributes(nEMoid, "groupviewuser");
    }
    else
    {
      showAttributes(nEMoid, "groupcontroluser");
    }
    // The rule always returns null; its only effect is the disable and show calls.
    return null;
  } //evaluate

  /**{@inheritDoc}
   */
  @Override
  public String getDestinationAttributeName()
  {
    return "SoftwareUpgradeViewUserDummy";
  }

  /**{@inheritDoc}
   */
  @Override
  public String[] getSourceAttributeNames()
  {
    return new String[] { "SoftwareUpgradeViewUserDummy" };
  }
}

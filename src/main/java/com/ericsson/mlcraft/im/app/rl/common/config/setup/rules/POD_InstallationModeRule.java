/*
 * Reacts to the InitialInstallationMode attribute of a form. It first finds the POD_Setup object
 * among the callback's contexts. It then enables four buttons and shows the warning group when the
 * value is true, or disables and hides them when false. evaluate returns null on every path; its
 * only effect is through the inherited enable, disable, show and hide calls.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.setup.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.setup.POD_Setup;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * This class will make the attributes editable depending on the state of InstallationMode flag.
 * 
 */
public class POD_InstallationModeRule extends EnhancedAbstractDefaultRule
{
  /**
   * Class.toString() yields "class " plus the qualified name, so any context classname contained
   * in that text matches.
   */
  final private String MLC_CN_SETUP_POD = POD_Setup.class.toString();

  public AttributeList evaluate(final Object userData,
                                final AttributeList attributes,
                                final IContextProvider callback,
                                final Object object)
  {
    MOID setupPODMoid = null;
    final Object[] contexts = callback.getContexts();
    // With no contexts the rule changes nothing.
    if (contexts == null) { return null; }
    for (int i = 0; i < contexts.length; i++)
    {
      final MOID moid = (MOID) contexts[ i ];

      if (MLC_CN_SETUP_POD.contains(moid.getClassname()))
      {
        setupPODMoid = moid;
        // The first matching context wins.
        break;
      }
    }

    // Without a POD_Setup context there is no target, so nothing is changed.
    if (setupPODMoid == null) { return null; }
    Attribute installationModeAttribute;
    installationModeAttribute = attributes.getAttribute(this.getSourceAttributeNames()[ 0 ]);
    if (installationModeAttribute != null)
    {
      // Unboxing a null value here would throw NullPointerException.
      final Boolean visible = (Boolean) installationModeAttribute.getValue();
      if (visible)
      {
        enableAttributes(setupPODMoid, new String[] { "button1", "button2", "button3", "button4" });
        showAttributes(setupPODMoid, new String[] { "warninggroup" });
      }
      else
      {
        disableAttributes(setupPODMoid,
                          new String[] { "button1", "button2", "button3", "button4" });
        hideAttributes(setupPODMoid, new String[] { "warninggroup" });
      }
    }
    return null;
  }

  public String[] getSourceAttributeNames()
  {
    return new String[] { "InitialInstallationMode" };
  }

  public String getDestinationAttributeName()
  {
    return "InitialInstallationMode";
  }
}

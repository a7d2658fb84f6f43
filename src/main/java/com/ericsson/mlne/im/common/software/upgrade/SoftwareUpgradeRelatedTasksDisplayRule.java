/*
 * Rule that, when SoftwareUpgradeRuleTrigger changes, shows the related-tasks attributes that
 * match the node type of the source MOID: CN710RelatedTasks for an MLCN whose IsCN710 attribute is
 * true, and RelatedTasks for an MLTN.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Display "Related Tasks" attributes.
 */
public class SoftwareUpgradeRelatedTasksDisplayRule extends EnhancedAbstractDefaultRule implements IMC
{
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
  {
    // Any failure, including the IsCN710 lookup, is logged as an error; the rule always returns
    // null and acts only through showAttributes.
    try
    {
      MOID newMOID = null;
      if (null != sourceContext)
      {
        if (sourceContext instanceof MOID)
        {
          newMOID = (MOID) sourceContext;
        }
      }
      // Other classes get no attribute shown.
      if (newMOID.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
      {
        Boolean isCN710 = (Boolean) MgtUtil.getInstance().getAttribute(newMOID, "IsCN710");
        if (isCN710)
        {
          showAttributes(sourceContext, "CN710RelatedTasks");
        }
      }
      else if (newMOID.getClassname().equals("com.ericsson.mltn.im.MLTN"))
      {
        showAttributes(sourceContext, "RelatedTasks");
      }
    }
    catch (Exception e)
    {
      Logger.getLogger().error("Error in SoftwareUpgradeRelatedTasksDisplayRule", e);
    }
    return null;
  }

  @Override
  public String getDestinationAttributeName()
  {
    return "CN710RelatedTasks";
  }

  /**{@inheritDoc}
   */
  @Override
  public String[] getSourceAttributeNames()
  {
    return new String[] { "SoftwareUpgradeRuleTrigger" };
  }
}

package com.ericsson.mlcraft.im.app.rl.mc.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.mc.POD_ViewRadioPerformance;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Hides the adaptive modulation tab and its threshold fields unless a near end terminal under the
 * radio link hop reports adaptive modulation.
 */
public class POD_ViewPerformanceRule extends ViewPerformanceRule implements AC
{
  private final String ADAPTIVE_MODULATION_TAB_ID = "adaptiveModulationTab";
  private final String AMS15SET_ID = "AMS15Set";
  private final String AMSRESET_ID = "AMSReset";
  private final String AMS24SET_ID = "AMS24Set";

  public AttributeList evaluate(final Object userData,
                                final AttributeList attributes,
                                final IContextProvider callback,
                                final Object object)
  {
    // The base rule runs first, and this rule only adds hiding on top of it.
    super.evaluate(userData, attributes, callback, object);

    // The caller's userData is used as the form bean unless a view performance context takes its
    // place below.
    MOID formBeanMoid = (MOID) userData;
    MOID viewRadioPerformanceMoid = null;

    MOID threshold15MinMoid = null;
    MOID threshold24hMoid = null;

    Boolean showAdaptiveModulationTab = false;

    // First we find the MOIDs to access the class extension of the PerformanceMonitoring
    for (int i = 0; i < callback.getContexts().length; i++)
    {
      MOID moid = (MOID) callback.getContexts()[ i ];
      String clsName = moid.getClassname();

      // When several contexts match, the last one wins for each of the three MOIDs.
      if (clsName.equals(getViewPerformanceClass()))
      {
        viewRadioPerformanceMoid = moid;
        // Hide the adaptiveModulationTab with the same object as triggered the rule with
        formBeanMoid = moid;
      }

      if (clsName.equals("com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold15Min"))
      {
        threshold15MinMoid = moid;
      }
      if (clsName.equals("com.ericsson.mlcraft.im.common.performance.rl.mc.Threshold24h"))
      {
        threshold24hMoid = moid;
      }

    }

    if (viewRadioPerformanceMoid != null)
    {
      // Only the last hop that has a near end terminal decides the result, because each one
      // overwrites the flag.
      showAdaptiveModulationTab = resolvePerformanceMoid(viewRadioPerformanceMoid,
                                                         showAdaptiveModulationTab);
    }

    // With no view performance context, the tab is always hidden.
    if (!showAdaptiveModulationTab)
    {
      // Needed MOID parsed
      handleAdaptiveModulationTab(formBeanMoid, threshold15MinMoid, threshold24hMoid);
    }

    return null;

  }

  /**
   * Method that hides the Adaptive Modulation Tab and the adaptive modulation threshold
   * fields.
   * 
   * @param formBeanMoid
   *          the formBeanMoid
   * @param threshold15MinMoid
   *          the 15 Min threshold moid
   * @param threshold24hMoid
   *          the 24 hour threshold moid
   */
  private void handleAdaptiveModulationTab(MOID formBeanMoid,
                                           MOID threshold15MinMoid,
                                           MOID threshold24hMoid)
  {
    // hide the tab and the adaptive modulation threshold fields
    hideAttributes(formBeanMoid, new String[] { ADAPTIVE_MODULATION_TAB_ID });

    // Threshold fields are hidden only when their context was found; the tab is hidden either way.
    if (threshold15MinMoid != null)
    {
      hideAttributes(threshold15MinMoid, new String[] { AMS15SET_ID });
      hideAttributes(threshold15MinMoid, new String[] { AMSRESET_ID });
    }
    if (threshold24hMoid != null)
    {
      hideAttributes(threshold24hMoid, new String[] { AMS24SET_ID });
    }
  }

  /**
   * Method that resolves the performance MOID and retrives its parent Radio_Link_Hop.
   * 
   * @param viewRadioPerformanceMoid
   *          the ViewRadioPerformance moid
   * @param showAdaptiveModulationTab
   *          indication of whether Adaptive modulation is visible
   * @return
   *         indication of if Adaptive Modulation should be visible or not
   */
  private Boolean resolvePerformanceMoid(MOID viewRadioPerformanceMoid,
                                         Boolean showAdaptiveModulationTab)
  {
    // Queries a hop that has the same object id and resource id as the view performance MOID.
    MOID rlHopQueryMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
                                   viewRadioPerformanceMoid.getObjectId().getId(),
                                   viewRadioPerformanceMoid.getResourceId());
    MOIDList rlHopMoids = MgtUtil.getInstance().getMgtService().queryMBeans(rlHopQueryMoid);

    if (rlHopMoids != null && rlHopMoids.size() > 0)
    {
      for (MOID rlHopMoid : rlHopMoids)
      {
        // Retrieve the Radio_Link_Terminal_Near_End component
        MOIDList rlxfMLNETerminalMoids = RelationSearchUtil.
            getChildren(
                        rlHopMoid,
                        "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End",
                        1);

        if (rlxfMLNETerminalMoids != null && rlxfMLNETerminalMoids.size() > 0)
        {
          // Only the first near end terminal of each hop is checked.
          MOID rlxfMLNEMoid = rlxfMLNETerminalMoids.get(0);
          // Now check to see if we should display AdaptiveModulation by looking at
          // the AdaptiveModulation flag on the RlxfMoid
          showAdaptiveModulationTab = getAdaptive(rlxfMLNEMoid);
        }
      }
    }

    return showAdaptiveModulationTab;
  }

  @Override
  public String getDestinationAttributeName()
  {
    return "adaptiveModulationTab";

  }

  /**
   * Returns the name of the performance form bean.
   * 
   * @return The name of the performance form bean.
   */
  public String getViewPerformanceClass()
  {
    // Compared against context class names by exact equality, not by substring.
    return POD_ViewRadioPerformance.class.getName();
  }

  /**
   * Method that checks if the Radio_Link_Terminal_Near_End component is adaptive.
   * 
   * @param moid
   *          the Radio_Link_Terminal_Near_End moid
   * @return Adaptive
   */
  public Boolean getAdaptive(MOID moid)
  {
    // Overwritten right away by the capability manager's answer.
    Boolean result = new Boolean(false);

    // Look up the AdaptiveModulation value from the terminal capabilities.
    TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.
        getTerminalCapabilityManager();
    result = capabilityManager.getAdaptive(moid);

    return result;
  }
}

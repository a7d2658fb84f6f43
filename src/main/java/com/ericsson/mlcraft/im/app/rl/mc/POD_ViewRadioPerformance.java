package com.ericsson.mlcraft.im.app.rl.mc;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerfConstants;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * View Radio Performance for ML-CR POD terminal.
 * 
 *  
 */
public class POD_ViewRadioPerformance extends ViewRadioPerformance implements IMC, RFPerfConstants
{

  @Override
  public Class< ? > getTerminalClass()
  {
    // Tells the base view which terminal type goes with this POD form.
    return POD_PerformanceTerminal.class;
  }

  AttRef radioPerformance;

  /**
   * LS RF MOID.
   */
  private MOID lsRFMoid = null;
  private MOID termMoid = null;
  private String unitId = null;
  private static final String ATTR_RESET = "Reset";
  private final String LANG_DBM = " dBm";
  private final String NO_DATA = "-";

  /**
   * The serial version UID for this class.
   */
  private static final long serialVersionUID = -2455960682764066201L;

  /**
   * The Constructor.
   * 
   * @param mbeanInfo
   */
  public POD_ViewRadioPerformance(MBeanInfo mbeanInfo)
  {
    super(mbeanInfo);
  }

  /**
   * Resolves the LS RF MOID, the unit id and the terminal MOID for the MMU of the
   * selected MOID.
   * 
   * @param moid The MOID of the MLC-CR that is associated with performance meter
   *        that was selected.
   */
  public void setSelectedMoid(final MOID moid)
  {
    /**
     * Get the selected ML-CR's Physical MMU MOID.
     */
    MOID mmuMoid = RelationSearchUtil.getParent(moid,
                                                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",
                                                4);
    /**
     * Now given the MMU, get the RF near end MOID inside this MMU for
     * line side(LS)
     */
        final MOIDList rfMoidList = searchChildren(
                mmuMoid,
                new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC" },
                4);
    // When no RF near end child is found, lsRFMoid is cleared, and the LS getters then return null
    // or an empty string.
    if (rfMoidList.size() > 0)
    {
      lsRFMoid = rfMoidList.get(0);
    }
    else
    {
      lsRFMoid = null;
      Logger.getLogger().error("Error in POD_ViewRadioPerformance: MOID not found.");
    }
    try
    {
      unitId = lsRFMoid == null ? null : (String) this.context.getManagementServer().getAttribute(lsRFMoid, "UnitId");
    }
    catch (MBeanException e)
    {
      Logger.getLogger().error("onCreate() got MBeanException.", e);
    }
    catch (OperationException e)
    {
      // Can't retrieve the UnitId of the terminal; write log message, but we try to continue
      // anyway.
      log.error(e);
    }
    /**
     * Now given the MMU get hold of its terminal MOID.
     */
    termMoid = RelationSearchUtil.getTerminal(mmuMoid);
    radioPerformance = null;
    // The base call comes last, after the LS RF MOID, unit id and terminal MOID are resolved.
    super.setSelectedMoid(moid);
  }

  /**
   * Returns the ConfigureRadioPerformance reference of the selected MOID; it is
   * retrieved on the first call after each selection.
   */
  public AttRef getConfigureRadioPerformance()
  {
    // The value is cached after the first successful read; a failed read leaves it null, so the
    // next call tries again.
    if (radioPerformance == null)
    {
      // The index is built but never used; the lookup goes through selectedMoid.
      String index = this.moid.getObjectId().getId();
      index += ":" + "nearEnd";
      try
      {
        radioPerformance = (AttRef) this.context.getManagementServer().
            getAttribute(this.selectedMoid, "ConfigureRadioPerformance");
      }
      catch (MBeanException e)
      {
        log.error(e);
      }
      catch (OperationException e)
      {
        log.error(e);
      }
    }
    return radioPerformance;
  }

  /**
   * Nothing to do on create.
   */
  public synchronized void onCreate()
  {}

  public synchronized String getUnitId() throws MBeanException
  {
    return super.getUnitId();
  }

  /**
   * Retrieve TermId of the terminal.
   */
  public synchronized String getTermId()
  {
    // Stays null when either exception is caught, so callers must accept null.
    String retVal = null;
    try
    {
      retVal = (String) this.context.getManagementServer().getAttribute(termMoid, "TermId");
    }
    catch (MBeanException e)
    {
      Logger.getLogger().error("getTermId() got MBeanException.", e);
    }
    catch (OperationException e)
    {
      // Can't retrieve the TermId of the terminal; write log message, but we try to continue
      // anyway and return null instead.
      log.error(e);
    }
    return retVal;
  }

  /**
   * Retrieve attribs from the LS RF MOID.
   */
  public synchronized String getLSMocMoi()
  {
    return getStringAttr(lsRFMoid, "MocMoi");
  }

  public synchronized String getLSCurrentRFIn()
  {
    // getIntegerAttr catches only MBeanException, so an OperationException from the server goes on
    // to the caller.
    Integer val = getIntegerAttr(lsRFMoid, "CurrentInputPower");
    // the input power is given in tenths of a dBm
    if (val != null) { return Double.toString(
                                              (double) val.floatValue() / 10).toString() + LANG_DBM; }
    return "";
  }

  public synchronized String getLSCurrentRFOut()
  {
    Integer val = getIntegerAttr(lsRFMoid, "CurrentOutputPower");
    // Shown unscaled, unlike the input power.
    if (val != null) { return val.toString() + LANG_DBM; }
    return "";
  }

  public synchronized String getLSMax7()
  {
    String val = getStringAttr(lsRFMoid, "MaxPastWeek");
    // A "-" value means there is no data and is returned without a unit.
    if (val != null && !val.equals(NO_DATA))
    {
      val += LANG_DBM;
    }
    return val;
  }

  public synchronized String getLSMin7()
  {
    String val = getStringAttr(lsRFMoid, "MinPastWeek");
    if (val != null && !val.equals(NO_DATA))
    {
      val += LANG_DBM;
    }
    return val;
  }

  public synchronized String getLSMaxReset()
  {
    String val = getStringAttr(lsRFMoid, "MaxSinceReset");
    // Unlike the past week values, a "-" here still gets " dBm" added.
    if (val != null)
    {
      val += LANG_DBM;
    }
    return val;
  }

  public synchronized String getLSMinReset()
  {
    String val = getStringAttr(lsRFMoid, "MinSinceReset");
    if (val != null)
    {
      val += LANG_DBM;
    }
    return val;
  }

  /**
   * Set the Reset flag on the LS RF MOID. The parameter is not used.
   * 
   * @param reset
   */
  public synchronized void setLSReset(Boolean reset)
  {
    try
    {
      // Always writes 1 whatever the argument is.
      this.context.getManagementServer().setAttribute(lsRFMoid, new Attribute(ATTR_RESET, 1));
    }
    catch (MBeanException e)
    {
      Logger.getLogger().error("setLSReset() got MBeanException.", e);
    }
    catch (OperationException e)
    {
      // Can't set the Reset attribute; write log message, but we try to continue
      // anyway
      this.log.error(e);
    }
  }

  /**
   * get String attribute.
   * 
   * @param theMoid
   *          MOID to read from
   * @param attr
   *          attribute name.
   * @return string representing attr value
   */
  private String getStringAttr(MOID theMoid, String attr)
  {
    String retVal = null;

    // A null MOID gives null without any server call.
    if (theMoid != null)
    {
      try
      {
        retVal = (String) this.context.getManagementServer().getAttribute(theMoid, attr);
      }
      catch (MBeanException e)
      {
        Logger.getLogger().error("getStringAttr() got MBeanException.", e);
      }
      catch (OperationException e)
      {
        // Can't retrieve the attribute; write log message, but we try to continue
        // anyway and return null instead.
        log.error(e);
      }
    }
    return retVal;
  }

  /**
   * get Integer attribute.
   * 
   * @param theMoid
   *          MOID to read from
   * @param attr
   *          attribute name.
   * @return the attr value. the attr value type must be Integer
   */
  private Integer getIntegerAttr(MOID theMoid, String attr)
  {
    Integer retVal = null;

    if (theMoid != null)
    {
      try
      {
        // The cast assumes an Integer attribute; any other type throws ClassCastException.
        retVal = (Integer) this.context.getManagementServer().getAttribute(theMoid, attr);
      }
      catch (MBeanException e)
      {
        Logger.getLogger().error("getIntegerAttr() got MBeanException.", e);
      }
    }
    return retVal;
  }
}

package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * RF interface managed object.
 */
public class RF extends Interface implements AC, IMC
{
  private static final long serialVersionUID = 6766865398684398216L;
  private MOID rfAlarmsMoid = null;
  private MOID rfStatusMoid = null;

  private static final Logger log = Logger.getLogger();

  /**
   * Attribute name
   */
  public static final String ATTR_CURRENT_STEP_SIZE = "StepSize";

  /**
   * Attribute name
   */
  public static final String ATTR_STEP_MIN = "StepLimitLow";

  /**
   * Attribute name
   */
  public static final String ATTR_STEP_MAX = "StepLimitHigh";
  
  /**
   * A reading of 254 in SelectedOutputPower or AtpcMaxOutputPower stands for the radio's maximum,
   * so the getters replace it with MaxOutputPower.
   */
  public final int MAX = 254;
  public final int UNAVAILABLE = 255;

  public static final String MSG_OFF = "Off";
  public static final String MSG_STANDBY = "Stby";
  public static final String MSG_ON = "On";
  private static final String MODEM_SDC = "ModemSDC";
  private static final String RF_STATUS = "RFStatus";
  private static final String RF_ALARMS = "RFAlarms";
  
  //RAU2
  private MOID sdcMoid = null;
  // Used to signal that the value is not valid
  private final String INVALID = "-";


  /**
   * Instantiates a new RF.
   *
   * @param info the Management Bean MOID information
   */
  public RF(MBeanInfo info)
  {
    super(info);

  }

  /**
   * Gets the TX frequency.
   *
   * @return the TX frequency in GHz
   */
  public String getTxFrequency()
  {
    // TX frequency in GHz is (base MHz + step number × step size MHz) / 1000. For example, base
    // 22000, step 100 and size 7 give 22.7.
    long baseTxFrequency = (Long)resource.getAttribute(moid, "BaseTxFrequency", true); // MHz
    long currentStepNumber = (Long)resource.getAttribute(moid, "CurrentStepNumber", true);

    // A step number of 0 returns "0.0" and skips the StepSize read.
    if (currentStepNumber == 0) // No reading yet
      return Double.toString(0.0);

    long stepSize = (Long)resource.getAttribute(moid, "StepSize", true); // MHz
    // The cast to double makes the multiplication floating point, so a large step count cannot
    // overflow a long here.
    double txFrequency = (baseTxFrequency + (double)currentStepNumber * stepSize) / 1000.0; // GHz

    return Double.toString(txFrequency);
  }

  /**
   * Gets the step size in GHz
   */
  public String getStepSize()
  {
    long stepSize = (Long)resource.getAttribute(moid, "StepSize", true); // MHz
    double val = stepSize / 1000.0; // GHz

    return String.valueOf(val);
  }

  public String getStepSizeRx() {
    long stepSize = (Long)resource.getAttribute(moid, "StepSizeRx", true); // MHz
    double val = stepSize / 1000.0; // GHz

    return String.valueOf(val);
  }
  
  /**
   * Gets the min RX frequency.
   *
   * @return the min RX frequency in GHz
   */
  public String getRxFrequencyMin()
  {
    // When the parent RAU reports RxCapability 2, RX limits use the separate Rx step attributes.
    // Any other value, or null, falls back to the shared TX step attributes.
    long stepMin = 0L;
    long stepSize = 0L;
    // This assumes a RAU within two levels up; list.get(0) is the nearest match.
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    Object rauRxCapability = resource.getAttribute((MOID)list.get(0), "RxCapability", true);
    if (rauRxCapability != null && (Integer)rauRxCapability == 2) {
      stepMin = (Long) resource.getAttribute(moid, "StepLimitLowRx", true);
      stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
    } else {
      stepMin = (Long) resource.getAttribute(moid, "StepLimitLow", true);
      stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
    }
    // The base frequency is always the RX base, whichever step attributes were chosen above.
    long baseTxFrequency = (Long)resource.getAttribute(moid, "BaseRxFrequency", true) ; //MHz
    
    double minFrequency = (baseTxFrequency + (double)stepMin * stepSize) / 1000.0;  // GHz

    return String.valueOf(minFrequency);    
  }
    /**
   * Gets the max RX frequency.
   *
   * @return the max RX frequency in GHz
   */
  public String getRxFrequencyMax()
  {
    long stepMax = 0L;
    long stepSize = 0L;
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    Object rauRxCapability = resource.getAttribute((MOID)list.get(0), "RxCapability", true);
    if (rauRxCapability != null && (Integer)rauRxCapability == 2) {
      stepMax = (Long) resource.getAttribute(moid, "StepLimitHighRx", true);
      stepSize = (Long) resource.getAttribute(moid, "StepSizeRx", true);
    } else {
      stepMax = (Long) resource.getAttribute(moid, "StepLimitHigh", true);
      stepSize = (Long) resource.getAttribute(moid, "StepSize", true);
    }

    long baseTxFrequency = (Long)resource.getAttribute(moid, "BaseRxFrequency", true) ; // MHz
    
    double maxFrequency = (baseTxFrequency + (double)stepMax * stepSize) / 1000.0;  // GHz

    return String.valueOf(maxFrequency);    
  }

  /**
   * Gets the min TX frequency.
   *
   * @return the min TX frequency in GHz
   */
  public String getTxFrequencyMin()
  {
    long stepMin = (Long)resource.getAttribute(moid, "StepLimitLow", true);
    long baseTxFrequency = (Long)resource.getAttribute(moid, "BaseTxFrequency", true); // MHz
    long stepSize = (Long)resource.getAttribute(moid, "StepSize", true); // MHz
    
    double minFrequency = (baseTxFrequency + (double)stepMin * stepSize) / 1000.0; // GHz

    return String.valueOf(minFrequency);
  }

  /**
   * Builds references located under the PM_IF MOID of this RF.
   * 
   * @return The RFPerformanceConfig MOID, the RFPerformanceData MOID, or the RFPerformanceAlarms MOID.
   */

  public AttRef getRFPerformanceConfig() {
    MOID pm_if = getPM_IF();
    // The performance MOIDs reuse the PM_IF object id and resource, and only the class name
    // differs.
    return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.config.RFPerformanceConfig", pm_if.getObjectId().getId(),
        pm_if.getResourceId()));
  }

  public AttRef getRFPerformanceData() {
    MOID pm_if = getPM_IF();
    return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceData", pm_if.getObjectId().getId(), pm_if
        .getResourceId()));
  }

  public AttRef getRFPerformanceAlarms() {
    MOID pm_if = getPM_IF();
    return new AttRef(new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceAlarms", pm_if.getObjectId().getId(), pm_if
        .getResourceId()));
  }

  /**
   * RAU_IF of the MMU, or its Switch_Near_End child when the MMU is protected.
   * 
   * @return The PM_IF MOID.
   */
  private MOID getPM_IF() {
    // we are looking for RF_Near_End only
    MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId().getId(), moid.getResourceId());
    // This takes the first RF_Near_End with this RF's id; the path through that object leads to
    // the owning MMU.
    MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);
    MOID lsRFMoid = (MOID)ml.get(0);
    MOID mmu = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    boolean protection = false;
    try {
      // If IsProtected cannot be read, the error is logged and the MMU is handled as unprotected,
      // so the RAU_IF itself is returned.
      protection = (Boolean)context.getManagementServer().getAttribute(mmu, "IsProtected");
    } catch (OperationException | no.dravivio.mgt.MBeanException e) {
      log.error(e);
    }
    MOID rauif = RelationSearchUtil.getChild(mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");
    MOID answer;
    // On a protected MMU, the Switch_Near_End child of RAU_IF is the PM_IF instead of RAU_IF.
    if (protection) {
      answer = RelationSearchUtil.getChild(rauif, "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End");
    } else {
      answer = rauif;
    }
    return answer;
  }
  
  /**
   * Gets the max TX frequency.
   *
   * @return the max TX frequency in GHz
   */
  public String getTxFrequencyMax()
  {
    long stepMax = (Long)resource.getAttribute(moid, "StepLimitHigh", true);
    long baseTxFrequency = (Long)resource.getAttribute(moid, "BaseTxFrequency", true); // MHz
    long stepSize = (Long)resource.getAttribute(moid, "StepSize", true); // MHz
    
    double maxFrequency = (baseTxFrequency + (double)stepMax * stepSize) / 1000.0; // GHz

    return String.valueOf(maxFrequency);
  }

  /**
   * Sets the TX frequency.
   *
   * @param txFrequency the new TX frequency in GHz
   */
  public void setTxFrequency(String txFrequency)
  {
    Double f = new Double(txFrequency); // GHz
    long baseTxFrequency = (Long)resource.getAttribute(moid, "BaseTxFrequency", true); // MHz
    long stepSize = (Long)resource.getAttribute(moid, "StepSize", true); // MHz

    // The step number is truncated toward zero, not rounded. For example, 23.0 GHz with base 22000
    // and size 7 gives 142.857, which becomes step 142 (22.994 GHz).
    double currentStepNumber = (f * 1000 - baseTxFrequency) / stepSize;
    Double abc = new Double(currentStepNumber);
    Long cde = new Long(abc.intValue());
    long stepMax = (Long)resource.getAttribute(moid, "StepLimitHigh", true);
    long stepMin = (Long)resource.getAttribute(moid, "StepLimitLow", true);
    // A step outside [StepLimitLow, StepLimitHigh] is not written; only an error is logged and the
    // caller gets no exception.
    if (cde <= stepMax && cde >= stepMin)
    {
      try
      {
        resource.setAttribute(moid, "CurrentStepNumber", cde); // As Long

      }
      catch (Exception e)
      {
        // A failed write is logged at debug level only and not passed on to the caller.
        Logger.getLogger().debug("Failed to set the Tx Frequency", e);
      }
    }
    else
    {
      Logger.getLogger().error("Failed to set the the Tx Frequency because the radio does not support the selected frequency");
    }
  }

  /**
   * Gets the RX frequency.
   *
   * @return the RX frequency in GHz
   */
  public String getRxFrequency()
  {
    long baseRxFrequency = (Long)resource.getAttribute(moid, "BaseRxFrequency", true) ; // MHz
    long currentStepNumber = 0L;
    long stepSize = 0L;
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    Object rauRxCapability = resource.getAttribute((MOID)list.get(0), "RxCapability", true);
    // RxCapability 2 means the RX step is read from RFCurrentStepNumber with StepSizeRx. Otherwise
    // RX shares CurrentStepNumber and StepSize with TX.
    if (rauRxCapability != null && (Integer)rauRxCapability == 2) {
      currentStepNumber = (Long)resource.getAttribute(moid, "RFCurrentStepNumber", true);
      stepSize = (Long)resource.getAttribute(moid, "StepSizeRx", true); // MHz
    } else {
      currentStepNumber = (Long)resource.getAttribute(moid, "CurrentStepNumber", true);
      stepSize = (Long)resource.getAttribute(moid, "StepSize", true); // MHz
    }

    // Step 0 is treated as "no reading yet" and returns "0.0".
    if (currentStepNumber == 0) // No reading yet
      return Double.toString(0.0);

    // Here the step product is computed in long arithmetic before the division by 1000.0.
    double rxFrequency = (baseRxFrequency + currentStepNumber * stepSize) / 1000.0; // GHz

    return Double.toString(rxFrequency);
  }

  /**
   * Sets the RX frequency.
   *
   * @param rxFrequency the new RX frequency in GHz
   */
  public void setRxFrequency(String rxFrequency)
  {
    Double f = new Double(rxFrequency); // GHz
    long baseRxFrequency = (Long)resource.getAttribute(moid, "BaseRxFrequency", true); // MHz
    long stepSize = (Long)resource.getAttribute(moid, "StepSizeRx", true); // MHz

    // The step is computed from StepSizeRx and checked against the Rx limits in every case. Only
    // the target attribute below depends on RxCapability.
    double currentStepNumber = (f * 1000 - baseRxFrequency) / stepSize;
    Double abc = new Double(currentStepNumber);
    Long cde = new Long(abc.intValue());
    long stepMax = (Long)resource.getAttribute(moid, "StepLimitHighRx", true);
    long stepMin = (Long)resource.getAttribute(moid, "StepLimitLowRx", true);
    if (cde <= stepMax && cde >= stepMin)
    {
      try
      {
        MOIDList rauMOIDList = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
        Object rxCapability = resource.getAttribute((MOID)rauMOIDList.get(0), "RxCapability", true);
        // This writes the same step value TX uses (CurrentStepNumber) unless the RAU reports
        // separate RX stepping (capability 2).
        if (rxCapability != null && (Integer)rxCapability == 2)
          resource.setAttribute(moid, "RFCurrentStepNumber", cde); // As Long
        else
          resource.setAttribute(moid, "CurrentStepNumber", cde); // As Long
      }
      catch (Exception e)
      {
        Logger.getLogger().debug("Failed to set the Rx Frequency", e);
      }
    }
    else
    {
      Logger.getLogger().error("Failed to set the the Rx Frequency because the radio does not support the selected frequency");
    }
  }

  /**
   * Gets the selected output power.
   *
   * @return the selected output power
   */
  public Integer getSelectedOutputPower()
  {
    Integer selectedOutputPower = (Integer)resource.getAttribute(moid, "SelectedOutputPower", true);
    // MAX is compared after unboxing, so a null reading throws NullPointerException here.
    if (selectedOutputPower == MAX)
    {
      Integer maxOutputPower = (Integer)resource.getAttribute(moid, "MaxOutputPower", true);
      return maxOutputPower;
    }
    else
      return selectedOutputPower;
  }
    
      /**
   * Gets the ATPC Max Output Power.
   *
   * @return the ATPC Max Output Power
   */
  public Integer getAtpcMaxOutputPower()
  {
    Integer atpcMaxOutputPower = (Integer)resource.getAttribute(moid, "AtpcMaxOutputPower", true);
    if (atpcMaxOutputPower == MAX)
    {
      Integer maxOutputPower = (Integer)resource.getAttribute(moid, "MaxOutputPower", true);
      return maxOutputPower;
    }
    else
      return atpcMaxOutputPower;
  }

  /**
   * Gets the summary alarm.
   *
   * @return the summary alarm
   */
  public AxxEnum getSummaryAlarm()
  {
    // The result is forced to 1 when the parent module severity is 0 or Notifications is 2,
    // without reading any RF alarm.
    Integer notification = (Integer)resource.getAttribute(moid, "Notifications");
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    AxxEnum ae = (AxxEnum)getAttribute((MOID)list.get(0), "ModuleSeverity");// suppressed when the parent module severity is 0
    if (ae.value() == 0 || notification == 2)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }
    boolean isUnprotectSD = (Boolean)getAttribute((MOID)list.get(0), "IsUnprotectedSD");
    String[] stsList = null;
    String[] alarmList = null;
    
    // On an unprotected-SD unit in a high slot, TxOff and TxFrequency are left out of the summary.
    if(isUnprotectSD && isHighSlot(moid.getObjectId().getId()))
    {
      stsList = new String[] {"RfLoop"};
      alarmList = new String[] {"RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
    }
    else
    {
      stsList = new String[] {"RfLoop", "TxOff"};
      // include the ATPC alarm in the summary when ATPC fallback is enabled
      if(isATPCFallbackEnabled())
      {
        alarmList = new String[] {"TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold", "RfOutputLevelATPC"};
      }
      else
      {
        alarmList = new String[] {"TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
      }
    }

    // On the XF scale the highest value wins, starting from 0.
    int highSev = 0;
    try
    {
      // The RFStatus and RFAlarms MOIDs are read fresh here, not through the cached fields used by
      // getAlarm/getStatus.
      MOID rfStatusMoid = (MOID)resource.getAttribute(moid, RF_STATUS);
      AttributeList stsAttrList = context.getManagementServer().getAttributes(rfStatusMoid, stsList);
      int val = 0;
      for (int i = 0; i < stsList.length; i++)
      {
        val = ((AxxEnum)stsAttrList.getValue(stsList[i])).value();
        if (val > highSev)
        {
          highSev = val;
        }
      }
      
      MOID rfAlarmMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);
      AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmMoid, alarmList);
      for (int i = 0; i < alarmList.length; i++)
      {
        val = ((AxxEnum)alarmAttrList.getValue(alarmList[i])).value();
        if (val > highSev)
        {
          highSev = val;
        }
      }
    }
    catch (MBeanException e)
    {
    }
    catch (OperationException e)
    {
    }
    
    return new AxxEnum(highSev, "XF_SEVERITY");
  }

  /**
   * This uses the same attribute selection as getSummaryAlarm, but severities come from the logged
   * alarms of realMoid on the MLCRAFT scale.
   */
  public AxxEnum getSummaryAlarmFromLog(MOID realMoid)
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    AxxEnum ae = (AxxEnum)getAttribute((MOID)list.get(0), "ModuleSeverity");// suppressed when the parent module severity is 0
    if (ae.value() == 0)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }
  
    boolean isUnprotectSD = (Boolean)getAttribute((MOID)list.get(0), "IsUnprotectedSD");
    String[] stsList = null;
    String[] alarmList = null;
    
    if(isUnprotectSD && isHighSlot(moid.getObjectId().getId()))
    {
      stsList = new String[] {"RfLoop"};
      alarmList = new String[] {"RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
    }
    else
    {
      stsList = new String[] {"RfLoop", "TxOff"};
      // include the ATPC alarm in the summary when ATPC fallback is enabled
      if(isATPCFallbackEnabled())
      {
        alarmList = new String[] {"TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold", "RfOutputLevelATPC"};
      }
      else
      {
        alarmList = new String[] {"TxFrequency", "RxFrequency", "RfOutputLevel", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};
      }
    }
    
    // On the MLCRAFT scale a lower value is more severe. The result starts at 5, keeps the
    // minimum, and stays 5 when nothing is found.
    int highSeverity = 5;
    
    try
    {
      MOID rfStatusMoid = (MOID)resource.getAttribute(moid, RF_STATUS);
      AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true); 
      for(String s : stsList)
      {
        String prob = (String)strategy.mapAlarmAttribute(rfStatusMoid.getClassname(), s, "probcauseq");
        int val;
        // Attributes with no probable-cause mapping fall back to this object's "<name>Alarm"
        // getter, for example RfLoop to getRfLoopAlarm.
        if(prob == null)
        {
          AxxEnum e = (AxxEnum)getAttribute(moid, s+"Alarm");          
          val = (Integer)e.getValue();
        }
        else
        {
          Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
          // A mapped cause with no logged alarm is skipped and does not lower the result.
          if(sev == null)
            continue;
          val = sev.value();
        }
        highSeverity = (highSeverity < val) ? highSeverity : val;   
      }
      
      MOID rfAlarmMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);
      for(String s : alarmList)
      {
        String prob = (String)strategy.mapAlarmAttribute(rfAlarmMoid.getClassname(), s, "probcauseq");
        int val;
        if(prob == null)
        {
          AxxEnum e = (AxxEnum)getAttribute(moid, s+"Alarm");
          val = (Integer)e.getValue();
        }
        else
        {
          Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
          if(sev == null)
            continue;     
          val = sev.value();
        }
        highSeverity = (highSeverity < val) ? highSeverity : val;
      }
    }
    catch (Exception e)
    {
      // Any failure, including a missing strategy service, falls back to the live XF-scale
      // summary. That means the returned enum type changes.
      return getSummaryAlarm();
    }
    
    return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
    
  }
  
  /**
   * The slot number is read from the numeric index after the last ':' in the object id.
   */
  private boolean isHighSlot(String oid)
  {
    // check XF coding
    long idx = Long.parseLong(oid.substring(oid.lastIndexOf(":")+1));
    long ifPrefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
    // With prefix 127, odd slot numbers count as high slots. Prefix 125 is always high, and any
    // other prefix is low.
    if (ifPrefix == 127L)
    {
      return ((StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2) != 0);
    }
    else if (ifPrefix == 125L)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Gets the Tx summary alarm.
   *
   * @return the Tx summary alarm
   */
  public AxxEnum getTxSummaryAlarm()
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    AxxEnum ae = (AxxEnum)getAttribute((MOID)list.get(0), "ModuleSeverity");// suppressed when the parent module severity is 0
    if (ae.value() == 0)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }

    // The TX summary covers only the frequency and output-level alarms.
    String[] alarmList = {"TxFrequency", "RfOutputLevel"};

    int highSev = 0;
    try
    {
      MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);
      AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmsMoid, alarmList);
      int val = 0;
      for (int i = 0; i < alarmList.length; i++)
      {
        val = ((AxxEnum)alarmAttrList.getValue(alarmList[i])).value();
        if (val > highSev)
        {
          highSev = val;
        }
      }
    }
    catch (MBeanException e)
    {
    }
    catch (OperationException e)
    {
    }
    
    return new AxxEnum(highSev, "XF_SEVERITY");
  }
  
  public AxxEnum getTxSummaryAlarmFromLog(MOID realMoid)
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    AxxEnum ae = (AxxEnum)getAttribute((MOID)list.get(0), "ModuleSeverity");// suppressed when the parent module severity is 0
    if (ae.value() == 0)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }

    String[] alarmList = {"TxFrequency", "RfOutputLevel"};

    // This returns the minimum MLCRAFT value, with 5 as the default. Unlike the full log summary,
    // it has no fallback for unmapped attributes.
    int highSeverity = 5;
    
    try
    {
      MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);
      AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true); 
      for(String s : alarmList)
      {
        String prob = (String)strategy.mapAlarmAttribute(rfAlarmsMoid.getClassname(), s, "probcauseq");
        // A null prob is passed straight to the strategy here.
        Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
        if(sev != null)
        {
          highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();          
        }
      }

    }
    catch (Exception e)
    {
      // On failure this falls back to the live XF-scale TX summary.
      return getTxSummaryAlarm();
    }
    
    return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");

  }

  /**
   * Gets the Rx summary alarm.
   *
   * @return the Rx summary alarm
   */
  public AxxEnum getRxSummaryAlarm()
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    AxxEnum ae = (AxxEnum)getAttribute((MOID)list.get(0), "ModuleSeverity");// suppressed when the parent module severity is 0
    if (ae.value() == 0)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }

    // The RX summary covers the frequency, AFC and input-level alarms.
    String[] alarmList = {"RxFrequency", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};

    int highSev = 0;
    try
    {
      MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);
      AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmsMoid, alarmList);
      int val = 0;
      for (int i = 0; i < alarmList.length; i++)
      {
        val = ((AxxEnum)alarmAttrList.getValue(alarmList[i])).value();
        if (val > highSev)
        {
          highSev = val;
        }
      }
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      log.error(e);
    }
    
    return new AxxEnum(highSev, "XF_SEVERITY");
  }
  
  public AxxEnum getRxSummaryAlarmFromLog(MOID realMoid)
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    AxxEnum ae = (AxxEnum)getAttribute((MOID)list.get(0), "ModuleSeverity");// suppressed when the parent module severity is 0
    if (ae.value() == 0)
    {
      return new AxxEnum(1, "XF_SEVERITY");
    }

    String[] alarmList = {"RxFrequency", "RxAfc", "RfInputLevel", "RfInputLevelMain", "RfInputLevelDiv", "RfInputThreshold"};

    int highSeverity = 5;
    
    try
    {
      MOID rfAlarmsMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);
      AlarmHandlingStrategy strategy = (AlarmHandlingStrategy)ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true); 
      for(String s : alarmList)
      {
        String prob = (String)strategy.mapAlarmAttribute(rfAlarmsMoid.getClassname(), s, "probcauseq");
        Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);
        if(sev != null)
        {
          highSeverity = (highSeverity < sev.value()) ? highSeverity : sev.value();          
        }
      }
    }
    catch (Exception e)
    {
      // On failure this falls back to the live XF-scale RX summary.
      return getRxSummaryAlarm();
    }
    
    return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
  }

  /**
   * Gets the Tx power.
   *
   * @return the Tx power
   */
  public String getTxPower()
  {
    try
    {
      AxxEnum transmitter = (AxxEnum)context.getManagementServer().getAttribute(moid, "TxOperStatus");
      // TxOperStatus 2 is reported as "Off" and 4 as "Stby". Both are checked before the power is
      // read.
      if (transmitter.value() == 2) // MSG_OFF
        return MSG_OFF;
      if (transmitter.value() == 4) // MSG_STANDBY
        return MSG_STANDBY;

      Integer pwr = (Integer)resource.getAttribute(moid, "CurrentOutputPower");
      // -128 means no power reading while the transmitter is on, so only "On" is shown.
      if (pwr == -128)  // When the unit is not available
        return MSG_ON;
      // Any failure ends with an empty string.
      return new Double(pwr).toString();
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      log.error(e);
    }
    return "";
  }

  /**
   * Gets the Rx power.
   *
   * @return the Rx power
   */
  public String getRxPower()
  {
    Integer ipwr = (Integer)resource.getAttribute(moid, "CurrentInputPower");
    // CurrentInputPower is in tenths of dBm; for example, -523 shows as "-52.3".
    Double dpwr = new Double(ipwr.doubleValue() / 10.0);
    String ret = "";
    // Values from -1000 to -1009 truncate to -100 and are shown as the integer "-100", which marks
    // "not available".
    if (dpwr.intValue() == -100) // Value not available
      ret = Integer.toString(dpwr.intValue());
    else
      ret = dpwr.toString();
    
    return ret;
  }
  
  /**
   * Gets the main Rx power.
   *
   * @return the main Rx power
   */
  public String getRxPowerMain()
  {
    String ret = "N/A";
    // Main and diversity power are read only when SDC is supported and operational; otherwise
    // "N/A" is returned.
    if (getIsMMUSdcSupported())
    {
      Integer ipwr = (Integer)resource.getAttribute(moid, "CurrentInputPowerSdcMain");
      Double dpwr = new Double(ipwr.doubleValue() / 10.0);
      if (dpwr.intValue() == -100) // Value not available
        ret = Integer.toString(dpwr.intValue());
      else
        ret = dpwr.toString();
    }
    return ret;
  }

  /**
   * Gets the diversity Rx power.
   *
   * @return the diversity Rx power
   */
  public String getRxPowerDiv()
  {
    String ret = "N/A";
    if (getIsMMUSdcSupported())
    {
      Integer ipwr = (Integer)resource.getAttribute(moid, "CurrentInputPowerSdcDiv");
      Double dpwr = new Double(ipwr.doubleValue() / 10.0);
      if (dpwr.intValue() == -100) // Value not available
        ret = Integer.toString(dpwr.intValue());
      else
        ret = dpwr.toString();
    }
    return ret;
  }
 
  // return INVALID if the value equals the limit
  // return the value divided by 10 if div is true
  private String genericReturn(Integer val, int limit, String suffix, boolean div)
  {
    // A null value becomes -9999 and is never taken as the limit unless the limit is -9999.
    int tmpVal = (val != null) ? val : -9999;
    Object r_value = new Double(tmpVal);

    // The limit is checked against the raw value before scaling. For example, 2000 returns "-" for
    // the MSE/XPI getters.
    if (limit == tmpVal)
      return INVALID;

    // With div set, the value is divided by 10, so 153 becomes "15.3". Without div, the whole
    // number is printed, for example "153".
    if (div)
      r_value = (Double)r_value/10.0;
    else
      r_value = new Integer(tmpVal);

    return r_value+suffix;
  }
  
  /**
   * Gets the Max Past Week.
   *
   * @return the Max Past Week
   */
  public String getMaxPastWeek()
  {
    Integer ipwr = (Integer)resource.getAttribute(moid, "MaxPastWeek", true);

    // A raw 0 marks an invalid reading for these input power statistics.
    return genericReturn(ipwr, 0, "", true);
  }

  /**
   * Gets the Max SD Output Power Last Week
   *
   * @return the Max SD Output Power Last Week
   */
  public String getMaxOutPastWeek()
  {
    // Integer in dBm
    Integer val = (Integer)resource.getAttribute(moid, "MaxOutPastWeek", true);

    // A raw 255 marks an invalid reading for the output power statistics, which are whole dBm.
    return genericReturn(val, 255, "", false);
  }

  /**
   * Gets the Min SD Output Power Last Week
   *
   * @return the Min SD Output Power Last Week
   */
  public String getMinOutPastWeek()
  {
    // Integer in dBm
    Integer val = (Integer)resource.getAttribute(moid, "MinOutPastWeek", true); 

    return genericReturn(val, 255, "", false);
  }

  /**
   * Gets the 1 minute average input power before any diversity gain
   *
   * @return the 1 minute average input power before any diversity gain
   */
  public String getMeanInputPower1m()
  {
    // Integer in 10tho dBm
    Integer val = (Integer)resource.getAttribute(moid, "MeanInputPower1m", true);

    return genericReturn(val, 0, "", true);
  }

  /**
   * Gets Maximum mean square error during last week
   *
   * @return Maximum mean square error during last week
   */
  public String getMaxMSEPastWeek()
  {
    Integer val = (Integer)resource.getAttribute(moid, "MaxMSEPastWeek", true);
    return genericReturn(val, 2000, "", true);
  }
  /**
   * Gets Minimum mean square error during last week
   *
   * @return Minimum mean square error during last week
   */
  public String getMinMSEPastWeek()
  {
    Integer val = (Integer)resource.getAttribute(moid, "MinMSEPastWeek", true);

    return genericReturn(val, 2000, "", true);
  }
  /**
   * Gets Maximum Cross Polarisation Interference received during last week
   *
   * @return Maximum Cross Polarisation Interference received during last week
   */
  public String getMaxXPIPastWeek()
  {
    Integer val = (Integer)resource.getAttribute(moid, "MaxXPIPastWeek", true);
    return genericReturn(val, 2000, "", true);
  }
  /**
   * Gets Minimum Cross Polarisation Interference received during last week
   *
   * @return Minimum Cross Polarisation Interference received during last week
   */
  public String getMinXPIPastWeek()
  {
    Integer val = (Integer)resource.getAttribute(moid, "MinXPIPastWeek", true);
    return genericReturn(val, 2000, "", true);
  }
  
  /**
   * Gets the Max SD Output Power Last Since Monitoring Counter initialised
   *
   * @return the Max SD Output Power Last Since Monitoring Counter initialised
   */
  public String getMaxOutSinceReset()
  {
    // Integer in dBm
    Integer val = (Integer)resource.getAttribute(moid, "MaxOutSinceReset", true);

    return genericReturn(val, 255, "", false);
  }

  /**
   * Gets the Min SD Output Power Last Since Monitoring Counter initialised
   *
   * @return the Min SD Output Power Last Since Monitoring Counter initialised
   */
  public String getMinOutSinceReset()
  {
    // Integer in dBm
    Integer val = (Integer)resource.getAttribute(moid, "MinOutSinceReset", true);

    return genericReturn(val, 255, "", false);
  }

  /**
   * Gets the Min Past Week.
   *
   * @return the Min Past Week
   */
  public String getMinPastWeek()
  {
    Integer ipwr = (Integer)resource.getAttribute(moid, "MinPastWeek", true);

    return genericReturn(ipwr, 0, "", true);
  }

  /**
   * Gets the Max Since Reset.
   *
   * @return the Max Since Reset
   */
  public String getMaxSinceReset()
  {
    Integer ipwr = (Integer)resource.getAttribute(moid, "MaxSinceReset", true);

    return genericReturn(ipwr, 0, "", true);
  }

  /**
   * Gets the Min Since Reset.
   *
   * @return the Min Since Reset
   */
  public String getMinSinceReset()
  {
    Integer ipwr = (Integer)resource.getAttribute(moid, "MinSinceReset", true);

    return genericReturn(ipwr, 0, "", true);
  }

  /**
   * Gets the Tx Frequency Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getTxFrequencyAlarm()
  {
    return getAlarm("TxFrequency");
  }

  /**
   * Gets the Rx Frequency Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRxFrequencyAlarm()
  {
    return getAlarm("RxFrequency");
  }

  /**
   * Gets the RF Input Level Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRfInputLevelAlarm()
  {
    return getAlarm("RfInputLevel");
  }
  
  /**
   * Gets the Main RF Input Level Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRfInputLevelMainAlarm()
  {
    return getAlarm("RfInputLevelMain");
  }
  
  /**
   * Gets the Diversity RF Input Level Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRfInputLevelDivAlarm()
  {
    return getAlarm("RfInputLevelDiv");
  }

  /**
   * Gets the RF Output Level Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRfOutputLevelAlarm()
  {
    return getAlarm("RfOutputLevel");
  }
  
  /**
   * Gets the RF Input Threshold Alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRfInputThresholdAlarm()
  {
    return getAlarm("RfInputThreshold");
  }

  /**
   * Gets the Rx afc alarm
   * @return AxxEnum representing the alarm status
   */
  public AxxEnum getRxAfcAlarm()
  {
    return getAlarm("RxAfc");
  }

  /**
   * Gets the RF loop alarm
   * @return AxxEnum representing the alarm status
   */
  public AxxEnum getRfLoopAlarm()
  {
    return getStatus("RfLoop");
  }
  
  /**
   * Gets the TX Off alarm
   * @return AxxEnum representing the alarm status
   */
  public AxxEnum getTxOffAlarm()
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
    boolean isUnprotectSD = (Boolean)getAttribute((MOID)list.get(0), "IsUnprotectedSD");
    // On an unprotected-SD unit in a high slot, TxOff is always reported as 5, whatever RFStatus
    // holds.
    if(isUnprotectSD && isHighSlot(moid.getObjectId().getId()))
      return new AxxEnum(5, "MLCRAFT_SEVERITY");
    return getStatus("TxOff");
  }
  
  /**
   * Gets the RF Output ATPC alarm
   * @return AxxEnum representing the alarm status.
   */
  public AxxEnum getRfOutputATPCAlarm()
  {
    Integer enabled = getEnableHighSlotATPCFallback();
    
    AxxEnum alarm = getAlarm("RfOutputLevelATPC");
    // The value is overridden to 6 unless the high-slot fallback setting is 3. This setting is
    // read even for low slots.
    if(enabled == null || enabled != 3)
      alarm.setValue(6);
    
    return alarm;
  }
    
  /**
   * Gets the alarm from RFAlarms
   * @param alarmName is the attribute name to search for.
   * @return AxxEnum representing the alarm status or null in case of error.
   */
  private AxxEnum getAlarm(String alarmName)
  {
    // The RFAlarms MOID is looked up once and cached for later alarm reads.
    if (rfAlarmsMoid == null)
      rfAlarmsMoid = (MOID)resource.getAttribute(moid, RF_ALARMS);

    AxxEnum result = null;
    try
    {
      AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(rfAlarmsMoid, alarmName);
      // The XF severity is converted to the MLCRAFT scale; read errors are logged and give null.
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      log.error(e);
    }
    
    return result;
  }

  /**
   * Gets the status from RFStatus
   * @param statusName.
   * @return AxxEnum representing the status or null in case of error.
   */
  private AxxEnum getStatus(String statusName)
  {
    // The RFStatus MOID is looked up once and cached, like the alarms MOID.
    if (rfStatusMoid == null)
      rfStatusMoid = (MOID)resource.getAttribute(moid, RF_STATUS);

    AxxEnum result = null;
    try
    {
      AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(rfStatusMoid, statusName);
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      log.error(e);
    }
    return result;
  }

  /**
   * get MMU MOID, where the carcass module (MMU) is set
   * @return MOID or null
   */
  private MOID getMMUMOID()
  {
    // Searches up to four levels for the MMU; may return null.
    return RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
  }

  /**
   * Get MMU moc, where the carcass module(MMU) is set
   * 
   * @return or empty string in case of impossibility to determine.
   */
  public String getMMUmoc()
  {
    MOID mmuMoid = getMMUMOID();
    String moc = "";
    if (mmuMoid != null)
    {
      moc = (String)getAttribute(mmuMoid, "Moc");
    }
    return moc;
  }
  
  /**
   * @return the terminal MOID found through the parent Module
   */
  public MOID getTerminalID()
  {
    return RelationSearchUtil.getTerminal( RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.Module") );
  }
  
  /**
   * enableHighSlotATPCFallback MIB-attribute associated with RFTable
   * 
   * @return the attribute value
   */
  public Integer getEnableHighSlotATPCFallback()
  {
    final Integer i = (Integer)resource.getAttribute(moid, "EnableHighSlotATPCFallback");
    return i;
  }
  
  public boolean getIsRFPerformanceCountersSupported(){
    Boolean supported = false;
    // Both the NE-wide flag and the MMU's own flag must be true. Any error or a missing MMU gives
    // false.
    MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));

    try {
      if((Boolean)MgtUtil.getInstance().getAttribute(neMoid, "IsRFPerformanceCountersSupported")){
        MOID mmuMoid = getMMUMOID();
        if(null != mmuMoid)
          supported = (Boolean)getAttribute(mmuMoid, "IsRFPCountersSupported");
      }
    } catch (Exception e) {
      log.error(e);
    }

    return supported;
  }
  
  public boolean getIsMMUSdcSupported()
  {
    Boolean isSdcSupported = null;

    // sdcMoid is set only in onCreate and stays null for non-TRX units, which then report false.
    if (sdcMoid != null)
    {
      try
      {
        isSdcSupported = (Boolean)MgtUtil.getInstance().getAttribute(sdcMoid, "IsMMUSdcSupported");
        Object obj = MgtUtil.getInstance().getAttribute(sdcMoid, "MMUSdcOperStatus");
        if (obj instanceof AxxEnum)
        {
          // When the operational status is an AxxEnum, support also needs that status to be 2. Any
          // read error gives false.
          isSdcSupported = isSdcSupported && (((AxxEnum)obj).value() == 2);
        }
      }
      catch (Exception e)
      {
        isSdcSupported = false;
      }
    }
    return isSdcSupported == null ? false : isSdcSupported.booleanValue();
  }

  // true if the oid belongs to a TRX unit
  private boolean IsTRX(String oid)
  {
    return oid != null && oid.contains("TRX");
  }

  /**
   * Builds the ModemSDC MOID for this RF when the parent RAU is a TRX unit.
   * The slot index of the parent RAU and the MMU index holding that slot are read
   * through entPhysicalContainedIn and combined into the ModemSDC object id.
   * @return the ModemSDC MOID, or null if it cannot be determined
   */
  private MOID GetSDC_MOID()
  {
    MOID parentMoid = null;

    //Get the parent CARCASS module (RAU)
    MOID id = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2); 
    // The TRX check uses the RAU object id without its index.
    if (id != null && IsTRX(MOIDUtil.getOidWithoutIndex(id))) //look up only for TRX units
    {
      String physicalContainedIn = "entPhysicalContainedIn.";

      //Get the slot number in which the carcass is plugged in
      SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
      // entPhysicalContainedIn is followed twice: from RAU to slot, then from slot to MMU.
      Integer slotIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn + MOIDUtil.getIndexPart(id), null);

      if (slotIndex != null)
      {
        //Using the slot number to get the MMU index
        Integer mmuIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn + slotIndex, null);

        if (mmuIndex != null)
        {
          // The ModemSDC id is "ModemSDC." plus the RAU oid without index, followed directly by
          // the MMU index.
          String oid = MODEM_SDC + "." + MOIDUtil.getOidWithoutIndex(id);
          parentMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC", oid + mmuIndex, id.getResourceId());    
        }
      }
    }

    return parentMoid;
  }

  @Override
  public void onCreate()
  {
    // sdcMoid is resolved before super.onCreate, so it is already set for any getter reached
    // during creation.
    sdcMoid = GetSDC_MOID();
    super.onCreate();
  }
  
  private boolean isATPCFallbackEnabled()
  {
    boolean isATPCFallbackEnabled = false;
    try
    {
      if(isHighSlot(moid.getObjectId().getId()))
      {
        // A setting of 3 means fallback is enabled; high and low slots use separate attributes.
        // Errors are logged and give false.
        isATPCFallbackEnabled = ((Integer)MgtUtil.getInstance().getAttribute(moid, "EnableHighSlotATPCFallback")) == 3;
      }
      else
      {
        isATPCFallbackEnabled = ((Integer)MgtUtil.getInstance().getAttribute(moid, "EnableLowSlotATPCFallback")) == 3;
      }
    }
    catch (Exception e)
    {
      log.error(e);
    }
    return isATPCFallbackEnabled;
  }
}

/*
 * Exposes a radio unit interface as a managed MBean. Its getters read alarm and loop attributes
 * from linked RAUIFAlarms and RAUIFStatus MBeans and fold them into summary severities, either
 * from live values or from alarms logged in the fault manager. A second strand handles
 * point-to-point connections. The terminal's TermInterfaces value switches the mode, and
 * getConnectTo scans the service connection table for rows matching this interface's switch index,
 * caching them in connectToMoids and connectedMoid. setConnectTo then writes a command to one
 * cached row and polls until the state changes, so getAttributes and setAttributes reorder
 * requests to put EnableConnection ahead of ConnectTo. Most lookups climb the relation tree up to
 * two levels to the parent MMU.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.utils.ICarrierTermNode;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.cb.ExtendedMgtActions;
import no.dravivio.mgt.cb.MgtAction;
import no.dravivio.mgt.cb.OkAction;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class RAU_IF extends Interface implements AC
{
  /**
   * Child classes that getChilds asks the relation service for, searching down to depth 7 below
   * this interface.
   */
  static final String[] toClasses = new String[] {
    "com.ericsson.mlne.im.app.rl.common.interfaces.Switch",
    "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End",
    "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC",
    "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE",
    "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End",
    "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC"
  };
  
  private static final long serialVersionUID = -162891841761281852L;

  /**
   * Attributes on this MBean whose values are the MOIDs of the alarm and status MBeans that the
   * getters below read from.
   */
  private static final String ATTR_RAUIFALARMS = "RAUIFAlarms";
  private static final String ATTR_RAUIFSTATUS = "RAUIFStatus";

  //OID prefix identifying an ADM service
  private static final String XF_SDH_ADM = "1.3.6.1.4.1.193.81.4.3";
  
  /**
   * Returned by getIfNo in place of the -1 that the index helper gives when no interface number is
   * mapped.
   */
  private static final int UNSPECIFIED = 0;
  /**
   * Results of getRauIfAlarmsType: CARRIER or PNM_SC only when the radio link model is supported
   * and a near-end carrier terminal refers to this interface, CLASSIC otherwise.
   */
  protected static final int ALARM_TYPE_RAUIF_CLASSIC = 0;
  protected static final int ALARM_TYPE_RAUIF_CARRIER = 1;
  protected static final int ALARM_TYPE_RAUIF_PNM_SC = 2;

  /**
   * Resolved on first use by the single-attribute getters and reused afterwards; the summary
   * methods re-read the MOIDs on every call instead.
   */
  MOID rauIfAlarmsMoid = null;
  MOID rauIfStatusMoid = null;
  /**
   * Cache for getSwitch, stored only on the retry path after getChilds, so a lookup that succeeds
   * on the first try is repeated on every call.
   */
  private MOID switchMoid=null;
  /**
   * Last table fetched by getServiceConnectionTable, refreshed on each getConnectTo and each
   * connection check.
   */
  TableRef serviceConnectionTable=null;
  /**
   * Rows offered by the last getConnectTo, in constraint order: element k matches constraint value
   * k+1, since value 0 is Not Connected.
   */
  Vector<MOID> connectToMoids = new Vector<MOID>();
  /**
   * Row whose oper status was 1 in the last getConnectTo scan, or null; setConnectTo uses it to
   * disconnect.
   */
  MOID connectedMoid = null;
  
  public RAU_IF(MBeanInfo bmi)
  {
    super(bmi);
    enableAVC();
  }

  public long getIfNo() {
    // Maps this MBean's index to an interface number through the static index helper, so a missing
    // mapping yields 0 rather than -1.
    long ifNo = StaticSnmpIdxHelper.instance().getIfNr(getIndex());
    if(ifNo == -1)
      ifNo = UNSPECIFIED;
    return ifNo;
  }   
  
  /**
   * Returns the context-sensitive help type, indicating the type of help.
   * @return the help type for the Radio Unit Interface.
   */
  @Override
  public String getHelpContext() {

	  // Substring tests on the parent MMU's Moc run in a fixed order and the first match wins.
	  // With no MMU parent, getMMUmoc gives an empty string, so the method returns null.
	  String mmu = getMMUmoc();

	  if (mmu.contains("MMU2 E 155"))
		  return "MMU2E";
  
	  if (mmu.contains("MMU2 F 155"))
		  return "MMU2F";

	  if (mmu.contains("MMU3 B"))
		  return "MMU3B";

	  if (mmu.contains("MMU3 A"))
		  return "MMU3A";

	  if (mmu.contains("MMU4 A"))
		  return "MMU4A";

	  if (mmu.contains("MMU 1002") || mmu.contains("6651") || mmu.contains("6366"))
		  return "MMU1002";

	  if (mmu.contains("MMU 1001"))
		  return "MMU1001";

	  if (mmu.contains("PNM 1001 SC"))
		  return "PNM1001_SC";

	  if (mmu.contains("CN 510 R2"))
		  return "MLCN510_R2";

	  return null;
  }
  
  public boolean getIsProtected()
  {
    boolean isProtected = false;
    RelationResult[] result = null;
    try
    {
      // Looks for an MMU parent up to two relation levels up and reads IsProtected from the first
      // result; with no result or a missing relation the answer is false.
      result = context.getRelationService().getReferencedMBeans("AXXRelation", "child", moid, 
                                                                "parent", new String[] {"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 2);
      if (result.length > 0)
      {
        isProtected = ((Boolean) getAttribute(result[0].getMOID(), "IsProtected")).booleanValue();
      }
    } catch (RelationNotFoundException e)
    {
      e.printStackTrace();
    }
    return isProtected;
  }

  /**
   * Returns the Tx Interface Alarm status.
   * @return AxxEnum containing the Tx Interface status.
   */
  public AxxEnum getTxIFInput() {
    AxxEnum result = null;

    // Resolved once and cached in the field; the getRxIFInput and getRadioID getters share the
    // same cache.
    if (rauIfAlarmsMoid == null)
      rauIfAlarmsMoid = (MOID) resource.getAttribute(moid, ATTR_RAUIFALARMS);   

    try {
      AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfAlarmsMoid,"TxIFInput");
      // The raw XF severity is converted to the MLCraft scale. On MBeanException the error is
      // logged and null is returned.
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().warn(e);
    }

    return result;
  }

  /**
   * Returns the Rx Interface Alarm status.
   * @return AxxEnum containing the Rx Interface status.
   */
  public AxxEnum getRxIFInput() {
    AxxEnum result = null;

    if (rauIfAlarmsMoid == null)
      rauIfAlarmsMoid = (MOID) resource.getAttribute(moid, ATTR_RAUIFALARMS);   

    try {
      // Same read-and-convert steps as getTxIFInput, applied to the RxIFInput attribute.
      AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfAlarmsMoid,"RxIFInput");
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().warn(e);
    }
    return result;
  }

  /**
   * Returns the Radio ID Alarm status.
   * @return AxxEnum containing the Radio ID status.
   */
  public AxxEnum getRadioID() {
    AxxEnum result = null;

    if (rauIfAlarmsMoid == null)
      rauIfAlarmsMoid = (MOID) resource.getAttribute(moid, ATTR_RAUIFALARMS);   

    try {
      // Same read-and-convert steps as getTxIFInput, applied to the RadioId attribute.
      AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfAlarmsMoid,"RadioId");
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().warn(e);
    }
    return result;
  }


  /**
   * Returns the IF Loop status.
   * @return AxxEnum containing the IF Loop status.
   */
  public AxxEnum getIFLoopStatus() {
    AxxEnum result = null;

    // Uses the status MBean rather than the alarms MBean, with its own lazily cached MOID shared
    // with getRxLoopStatus.
    if (rauIfStatusMoid == null)
      rauIfStatusMoid = (MOID) resource.getAttribute(moid, ATTR_RAUIFSTATUS);   

    try {
      AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfStatusMoid,"IFLoop");
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().warn(e);
    }
    return result;
  }

  /**
   * Returns the Rx Loop status.
   * @return AxxEnum containing the Rx Loop status.
   */
  public AxxEnum getRxLoopStatus() {
    AxxEnum result = null;

    if (rauIfStatusMoid == null)
      rauIfStatusMoid = (MOID) resource.getAttribute(moid, ATTR_RAUIFSTATUS);   

    try {
      AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfStatusMoid,"RxLoop");
      result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().warn(e);
    }
    return result;
  }

  /**
   * Returns summary alarm for Radio Unit Interface MBean.
   */  
  public AxxEnum getSummaryAlarm() 
  {
    // Notifications is read up front, but it is only consulted when a parent MMU exists.
    Integer notification = (Integer)resource.getAttribute(moid, "Notifications");
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
    if (list.size() > 0)
    {
      final AxxEnum ae = (AxxEnum)getAttribute(list.get(0), "ModuleSeverity");
      // Either a parent ModuleSeverity of 0 or a Notifications value of 2 short-circuits to XF
      // severity 1 before any alarm is read.
      if ((ae.value() == 0) || (notification == 2))
      	return new AxxEnum(1, "XF_SEVERITY");
    }

    // On the XF scale, severities are combined by taking the maximum. The FromLog variants work in
    // the opposite direction, keeping the minimum on the MLCraft scale.
    int highSev = 0;

    String[] stsList = new  String[] { "RxLoop", "IFLoop"};
    // This list holds 25 names, including the carrier and XPIC alarms; getSummaryAlarmFromLog
    // checks only the first 18 of them.
    String[] rauIFAlarmList = new String[] { "DmodClock", "LOS", "RxIFInput", "TxIFInput", "RadioFrame", "BER", "RadioId", "ModIndex",
                                             "AisReceived", "CarrierRecoveryLoss", "WstLosL2R", "WstLosR2L", "LofR2L", "IfLosL2R", "IfLosR2L", "EarlyWarning", "Lber", "Hber", "RadioCommCh", "LossOfLock", "CtConfMismatch", "XpicRecovery", "PreambleNotValid", "XpicConfigurationFailure", "XpicAutoRestoreSuspended"};

    try
    {
      ManagementServer ms = context.getManagementServer();

      MOID rauifStatusMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFSTATUS);
      AttributeList stsAttrList = ms.getAttributes(rauifStatusMoid, stsList);
      for (int i = 0; i < stsAttrList.size(); i++)
      {
        // Status values are fetched by name from the returned list. Example: RxLoop 2 and IFLoop 0
        // give highSev 2 before any alarm is considered.
        highSev = Math.max(((AxxEnum)stsAttrList.getValue(stsList[i])).value(), highSev);
      }

      MOID rauifAlarmMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFALARMS);
      AttributeList alarmsAttrList = context.getManagementServer().getAttributes(rauifAlarmMoid, rauIFAlarmList);
      for (int i = 0; i < alarmsAttrList.size(); i++)
      {
        AxxEnum axxEnum = (AxxEnum)alarmsAttrList.getValue(rauIFAlarmList[i]);
        int val  = 0;
        // Null alarm entries are skipped rather than counted as 0.
        if (axxEnum != null)
        {
          val   = axxEnum.value();
          if (val > highSev)
          {
            highSev = val;
          }
        }
      }
    }
    catch (MBeanException e)
    {
      // Read failures are rethrown unchecked, whereas getTxSummaryAlarm and getRxSummaryAlarm
      // return the maximum reached so far.
      throw new RuntimeException(e);
    }

    return new AxxEnum(highSev, "XF_SEVERITY");  
  }

  public AxxEnum getSummaryAlarmFromLog(MOID realMoid) 
  {
    // Computes the summary on the MLCraft scale, starting from 5 and keeping the minimum. It
    // combines the converted loop statuses with, for each alarm, the most severe logged alarm for
    // realMoid matching that alarm's probable-cause qualifier.
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
    // Reads list.get(0) without a size check, unlike getSummaryAlarm. A ModuleSeverity of 0
    // returns MLCraft 0 at once.
    final AxxEnum ae = (AxxEnum)getAttribute(list.get(0), "ModuleSeverity");
    if (ae.value() == 0)
    	return new AxxEnum(0, "MLCRAFT_SEVERITY");

    int highSev = 5; 
    String[] stsList = new  String[] { "RxLoop", "IFLoop"};
    String[] rauIFAlarmList = new String[] { "DmodClock", "LOS", "RxIFInput", "TxIFInput", "RadioFrame", "BER", "RadioId", "ModIndex",
                                             "AisReceived", "CarrierRecoveryLoss", "WstLosL2R", "WstLosR2L", "LofR2L", "IfLosL2R", "IfLosR2L", "EarlyWarning", "Lber", "Hber"};

    try
    {
      ManagementServer ms = context.getManagementServer();

      MOID rauifStatusMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFSTATUS);
      AttributeList stsAttrList = ms.getAttributes(rauifStatusMoid, stsList);
      for (int i = 0; i < stsList.length; i++)
      {
        highSev = Math.min(MLNEUtil.xf2MLCraftSeverity((AxxEnum)stsAttrList.getValue(stsList[i])).value(), highSev);
      }

      AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
      MOID rauifAlarmMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFALARMS);
      for (int i = 0; i < rauIFAlarmList.length; i++)
      {
        int val;
        // The alarm strategy maps each attribute of the alarms MBean's class to its probcauseq.
        // Without a mapping, the live value of the same-named attribute on this MBean is used;
        // with a mapping but no logged alarm, that name is skipped.
        String probcauseq = (String) strategy.mapAlarmAttribute(rauifAlarmMoid.getClassname(), rauIFAlarmList[i], "probcauseq");
        if (probcauseq == null) { // has no associated alarm anymore
          AxxEnum e = (AxxEnum) getAttribute(moid, rauIFAlarmList[i]);
          val = ((Integer)e.getValue()).intValue();
        } else {	
          Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcauseq }));
          if (sev == null) continue;
          val = sev.value();
        }
        // Example: start at 5, RxLoop converts to 4, and a logged LOS of 2 with nothing else
        // logged yields MLCraft 2.
        highSev = val < highSev ? val : highSev;
      }
    }
    catch (MBeanException e)
    {
      throw new RuntimeException(e);
    } catch (Exception e)
    {
      // Any other failure falls back to the live summary, so callers may receive an XF_SEVERITY
      // value instead of an MLCRAFT_SEVERITY one.
      return getSummaryAlarm();
    }

    return new AxxEnum(highSev, "MLCRAFT_SEVERITY");  
  }

  /**
   * Returns summary alarm for Radio Unit Interface MBean.
   */ 
  public AxxEnum getTxSummaryAlarm() 
  {
    // Transmit-side summary over three alarms, using the XF max rule and the ModuleSeverity
    // shortcut but without the Notifications check. A read error leaves highSev at the value
    // reached so far.
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
    if (list.size() > 0)
    {
      final AxxEnum ae = (AxxEnum)getAttribute(list.get(0), "ModuleSeverity");
      if (ae.value() == 0)
      	return new AxxEnum(1, "XF_SEVERITY");
    }

    String[] alarmList = new  String[] { "LOS", "TxIFInput", "WstLosL2R" };
    int highSev = 0;

    try
    {
      MOID rauifAlarmsMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFALARMS);
      AttributeList alarmsAttrList = context.getManagementServer().getAttributes(rauifAlarmsMoid, alarmList);
      int val  = 0;
      for (int i = 0; i < alarmList.length; i++)
      {
        AxxEnum axxEnum = (AxxEnum)alarmsAttrList.getValue(alarmList[i]);
        if (axxEnum != null)
        {
          val  = axxEnum.value();
          if (val > highSev)
          {
            highSev = val;
          }
        }
      }
    }
    catch (MBeanException e)
    {
    }

    return new AxxEnum(highSev, "XF_SEVERITY");  
  }

  public AxxEnum getTxSummaryAlarmFromLog(MOID realMoid) 
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
    final AxxEnum ae = (AxxEnum)getAttribute(list.get(0), "ModuleSeverity");
    if (ae.value() == 0)
    	return new AxxEnum(0, "MLCRAFT_SEVERITY");

    String[] alarmList = new  String[] { "LOS", "TxIFInput", "WstLosL2R" };
    int highSev = 5; 

    try
    {
      MOID rauifAlarmsMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFALARMS);
      int val  = 0;
      // Unlike the other FromLog methods there is no fallback for a null mapping: every name goes
      // straight into the fault manager filter.
      AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
      for (int i = 0; i < alarmList.length; i++)
      {
        String probcauseq = (String) strategy.mapAlarmAttribute(rauifAlarmsMoid.getClassname(), alarmList[i], "probcauseq");
        Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcauseq }));
        if (sev != null) {
          val = sev.value();
          if (val < highSev)
          {
            highSev = val;
          }
        }
      }
    }
    catch (Exception e)
    {
    }

    return new AxxEnum(highSev, "MLCRAFT_SEVERITY");  
  }

  /**
   * Returns summary alarm for Radio Unit Interface MBean.
   */  
  public AxxEnum getRxSummaryAlarm() 
  {
    // Receive-side counterpart over 15 alarms, using the same XF max rule and the same
    // ModuleSeverity shortcut.
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
    if (list.size() > 0)
    {
      final AxxEnum ae = (AxxEnum)getAttribute(list.get(0), "ModuleSeverity");
      if (ae.value() == 0)
      	return new AxxEnum(1, "XF_SEVERITY");
    }

    String[] alarmList = new  String[] { "DmodClock", "ModIndex", "RxIFInput", "RadioFrame", "BER", "RadioId", 
                                         "AisReceived", "CarrierRecoveryLoss", "WstLosR2L", "LofR2L", "IfLosL2R", "IfLosR2L", "EarlyWarning", "Lber", "Hber"};
    int highSev = 0;

    try
    {
      MOID rauifAlarmsMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFALARMS);
      AttributeList alarmsAttrList = context.getManagementServer().getAttributes(rauifAlarmsMoid, alarmList);
      int val = 0;
      for (int i = 0; i < alarmList.length; i++)
      {
        AxxEnum axxEnum = (AxxEnum)alarmsAttrList.getValue(alarmList[i]);
        if (axxEnum != null)
        {
          val  = axxEnum.value();
          if (val > highSev)
          {
            highSev = val;
          }
        }
      }
    }
    catch (MBeanException e)
    {
    }

    return new AxxEnum(highSev, "XF_SEVERITY");  
  }

  public AxxEnum getRxSummaryAlarmFromLog(MOID realMoid) 
  {
    MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
    final AxxEnum ae = (AxxEnum)getAttribute(list.get(0), "ModuleSeverity");
    if (ae.value() == 0)
    	return new AxxEnum(0, "MLCRAFT_SEVERITY");

    String[] alarmList = new  String[] { "DmodClock", "ModIndex", "RxIFInput", "RadioFrame", "BER", "RadioId", 
                                         "AisReceived", "CarrierRecoveryLoss", "WstLosR2L", "LofR2L", "IfLosL2R", "IfLosR2L", "EarlyWarning", "Lber", "Hber"};
    int highSev = 5; 

    try
    {
      MOID rauifAlarmsMoid = (MOID)resource.getAttribute(moid, ATTR_RAUIFALARMS);
      int val  = 0;
      AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
      for (int i = 0; i < alarmList.length; i++)
      {
        String probcauseq = (String) strategy.mapAlarmAttribute(rauifAlarmsMoid.getClassname(), alarmList[i], "probcauseq");
        // Same null-mapping fallback as in getSummaryAlarmFromLog: the live attribute value on
        // this MBean is used.
        if (probcauseq == null) { // has no associated alarm anymore
          AxxEnum e = (AxxEnum) getAttribute(moid, alarmList[i]);
          val = ((Integer)e.getValue()).intValue();
        } else {		
          Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcauseq }));
          if (sev == null) continue;
          val = sev.value();
        }
        highSev = val < highSev ? val : highSev;
      }
    }
    catch (Exception e)
    {
      // Any failure falls back to getRxSummaryAlarm and therefore returns an XF_SEVERITY value.
      return getRxSummaryAlarm();
    }

    return new AxxEnum(highSev, "MLCRAFT_SEVERITY");  
  }


  /**
   * Sets The Value of the RxLoop Attribute
   * @param val The value to set the RxLoop attribute to.
   */
  public void setRxLoop(AxxEnum val) {
    // Only the numeric value of the enum is written, boxed as an Integer.
    resource.setAttribute(moid, "RxLoop", new Integer(val.value()));
  }

  public int getRauIfAlarmsType()
  {
    RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
    if (rlms.supported())
    { 
      Collection<ICarrierTermNode> cts = rlms.getCTs().values();
      for (ICarrierTermNode ct: cts)
      {
        if (!ct.isFarEnd())
        {
          // The second index of this MOID is compared as text with the carrier terminal's
          // INTERFACE relation index. The first near-end match decides: PNM_SC if a PNM_1001_SC
          // parent exists, CARRIER otherwise.
          if (MOIDUtil.getIndexAt(moid, 1).equals("" + ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE)))
          {
            return getIsPnmSc().booleanValue() ? ALARM_TYPE_RAUIF_PNM_SC : ALARM_TYPE_RAUIF_CARRIER;
          }
        }
      }
    }
    // Reached when the model is unsupported or when no near-end carrier terminal matches.
    return ALARM_TYPE_RAUIF_CLASSIC;
  }

  public Boolean getIsSingleCarrierSupported()
  {
    // Climbs up to two relation levels to the MMU parent and hands the single-carrier test to the
    // relation search helper.
    MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
    return RelationSearchUtil.isSingleCarrierMMU(mmuMoid);
  }
  
  public boolean isPtPModeEnabled() {
      Integer terminterfacesValue = getTermInterfaceValue();
      boolean enabled = false;
      if (terminterfacesValue != null) {
          // A TermInterfaces value of 6 means PtP mode here, which is the value
          // setEnableConnection writes. A missing terminal or a failed read gives false.
          enabled = terminterfacesValue.intValue() == 6;
      }
      return enabled;
  }

  public Integer getTermInterfaceValue() {
      MOID terminal = getTerminal();
      Integer terminterfacesValue = null;
      if (terminal != null) {
          try {
              // Read errors are logged and null is returned, which isPtPModeEnabled treats as
              // false.
              terminterfacesValue = (Integer) resource.getAttribute(terminal, "TermInterfaces");
          } catch (Exception e) {
              Logger.getLogger().warn(e);
          }
      }
      return terminterfacesValue;
  }
  
  public MOID getTerminal() {
      // Uses the first MMU parent found within two levels. With none, the method logs at info
      // level and returns null.
      MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
      MOID terminal = null;
      if (!list.isEmpty()) {
          MOID MMU = list.get(0);
          terminal = RelationSearchUtil.getTerminal(MMU);
      } else {
          Logger.getLogger().info("RAU_IF has no parent MMU!");
      }
      return terminal;
  }
  
  /**
   * Returns whether PtP mode is enabled on the terminal.
   */
  public Boolean getEnableConnection() {
      Boolean retVal = null;

      try {
          // Any exception while reading the mode is reported as false instead of being propagated.
          retVal = Boolean.valueOf(isPtPModeEnabled());
          return retVal;
      } catch (Exception e) {
          return Boolean.valueOf(false);
      }
  }

  /**
   * Switches the terminal interfaces between PtP mode and normal mode.
   * 
   * @param setToPtP true to enable PtP mode
   */
  public void setEnableConnection(Boolean setToPtP) {
      MOID terminal = getTerminal();
      if (terminal != null) {
          Integer setVal;

          // true writes 6 (PtP) and false writes 5 to TermInterfaces; a null argument throws on
          // unboxing. Without a terminal, only an info message is logged.
          if (setToPtP) {
              setVal = Integer.valueOf(6);
              setTermInterfaces(terminal, setVal);
          } else {
              setVal = Integer.valueOf(5);
              setTermInterfaces(terminal, setVal);
          }
      } else {
          Logger.getLogger().info("RAU_IF.SetEnableConnection() without Terminal?!");
      }
  }

  private void setTermInterfaces(MOID terminal, Integer setVal) {
      try {
          resource.setAttribute(terminal, "TermInterfaces", setVal);
      } catch (RemoteException e) {
          // A RemoteException is not rethrown. Instead the user sees an error dialog with a single
          // OK action, sent through the user-context callback.
          ExtendedMgtActions actions = new ExtendedMgtActions(
                  "Configure RAU IF - Error",
                  "No configuration allowed.\n"
                  +"Probable cause: There is no contact with the RAU.", 
                  0,
                  new MgtAction[]{
                      new OkAction()}); 
          context.getUserContext().getCallback().callback(actions);
      }
  }

  /**
   * Determine from the serviceMoid what service is connected.
   * 
   * @param rowMoid row in the service connection table
   * @return the service name, or an empty string if the service is unknown
   */
  private String translateService(MOID rowMoid) {
      Object o = resource.getAttribute(rowMoid, "ServiceConnectionService");

      // A service whose OID text does not start with XF_SDH_ADM yields an empty name. ADM rows are
      // labelled further according to the oper status of the unit that hosts them.
      String service = o.toString();        
      String serviceName = "";
      // Prefix match, since the service OID may carry further sub-identifiers
      if (0 == service.indexOf(XF_SDH_ADM)) 
      {
    	  if(isServiceUnitAvailable(rowMoid))
    	  {
    		  serviceName = "ADM";
    	  }
    	  else
    	  {
    		  serviceName = "ADM (Unavailable)";
    	  }
      } 
     
      return serviceName;
  }
  
  /**
   * Uses information in XF service connection MBeans to update PtP connect
   * list. First entry in the list is "Not Connected" and the list is filled
   * with available alternative PtP connections. 
   *
   * @return AxxEnum holding the currently connected entry.
   */
  public AxxEnum getConnectTo() {
      getEnableConnection();
      AxxEnumConstraint ptpConstraint;

      ptpConstraint = new AxxEnumConstraint("PtP_Connection");
      int ptpConnectId = 0;
      int valueCount = 0;
      ptpConstraint.addValue(ptpConnectId, "Not Connected", "Not Connected");
      valueCount = valueCount + 1;
      // The cached rows are reset on every call, so setConnectTo only sees rows from the latest
      // scan.
      connectedMoid = null;
      connectToMoids.clear();

      //Find my entry in Service Connection Table
      MOID moidInServiceConnect = getSwitch();
      if (moidInServiceConnect == null)
        moidInServiceConnect= moid;
      // The text after the first colon of the object id is the ifIndex matched against table rows,
      // so an id SWITCH:42 gives 42. Without a colon the whole id is parsed, and a non-numeric
      // value throws before the try block.
      String tableIfIndexStr = moidInServiceConnect.getObjectId().getId();
      tableIfIndexStr = tableIfIndexStr.substring(tableIfIndexStr.indexOf(":")+1);
      Integer tableIfIndex = new Integer(tableIfIndexStr);

      serviceConnectionTable = getServiceConnectionTable();
      ManagementServer server = context.getManagementServer();
      try {
          AxxMBTableMBean serviceConnTable = (AxxMBTableMBean) MBeanProxy.createInstance(serviceConnectionTable.getMoid(), server);
          MOID[] rows = serviceConnTable.getRows();
          for (MOID rowMoid : rows) {
              Integer ifIndex = (Integer) resource.getAttribute(rowMoid, "ServiceConnectionIfIndex");
              // Each matching row becomes the next constraint value and is appended to
              // connectToMoids in the same order. Example: two rows for ifIndex 42, with the
              // second one connected, give value 2 and set connectedMoid to that row.
              if (tableIfIndex.equals(ifIndex)) {
                  String serviceName = translateService(rowMoid);
                  ptpConstraint.addValue(valueCount, serviceName, serviceName);
                  //Remember
                  connectToMoids.add(rowMoid);
                  //Is CONNECTED TO this one?
                  Integer connected = (Integer) resource.
                          getAttribute(rowMoid, "ServiceConnectionOperStatus");
                  if (connected.intValue() == 1) {
                      ptpConnectId = valueCount;
                      connectedMoid = rowMoid;
                  }
                  valueCount++;
              }
          }
      } catch (Throwable e) {
    	  // Any Throwable is logged, and the constraint keeps whatever entries were added before
    	  // the failure.
    	  Logger.getLogger().error("Unable to get ServiceConnectionTable",e);
      }
   
      return new AxxEnum(ptpConnectId, ptpConstraint);
  }

  /**
   * Lets the user select the desired connection. Value 0 disconnects from
   * the current service, any other value connects to the chosen service.
   */
  public void setConnectTo(AxxEnum aEnum) {
      int selectedValue;

      // Relies on connectToMoids from the most recent getConnectTo; a value past the end of that
      // list makes Vector.get throw.
      selectedValue = ((Integer) aEnum.getValue()).intValue();

      if (selectedValue != 0) {
          // Connect; entry 0 of the constraint is "Not Connected"
          MOID selectMoid = connectToMoids.get(selectedValue - 1);

          // Command 1 connects and command 2 disconnects. Each write is followed by polling: up to
          // six waits of at least 1001 ms.
          resource.setAttribute(selectMoid, "ServiceConnectionCommand", new Integer(1));
          waitUntilConnectedToService();
      } else {
          // Disconnect from current service
          if (connectedMoid != null) {
              // Disconnecting does nothing when the last scan found no connected row.
              resource.setAttribute(connectedMoid, "ServiceConnectionCommand", new Integer(2));
              waitUntilDisconnectedFromService();
          }
      }
  }
  
  
    // Finds the SWITCH child interface of the given module and returns it as a PPP MOID
    public static MOID getSwitch(MOID moduleMoid, RID rid)
    {
      if (moduleMoid == null) {
        return  null;
      }
      MOID m = null;
      String  idx = null;
      MLNE_EntityCacheIf  entityCache = MLNE_EntityCache.instance(rid);      
      // The last colon-separated part of the object id is taken as the entity index. An id without
      // a colon gives a null result.
      String s = moduleMoid.getObjectId().getId();
      String[] sa = s.split(":");
      if (sa.length > 1) {
        idx = sa[sa.length-1];
      }
      if (idx != null) {
        // A null entity cache or an empty child set leaves the result null.
        Collection<MLNE_IfInfo> children = (entityCache != null)
          ? entityCache.getIfChildren(Long.parseLong(idx), true)
          : null;
        if (children != null && children.size()>0) {
          Iterator<MLNE_IfInfo>   it = children.iterator();
          while (it.hasNext()) {
            MLNE_IfInfo info = it.next();
            if (info == null)
              continue;
            String moc = info.getMoc();
            // The loop does not stop at a match, so when there are several SWITCH children the
            // last one returned by the iterator wins.
            if (moc != null && moc.equals("SWITCH")) {
              String  oidText = "SWITCH";     // Defaults to Switch as THE expected child
              oidText = oidText.concat(":");
              oidText = oidText.concat(Long.toString(info.getIdx()));
              OID pppOid = new OID(oidText);
              m = new MOID ("com.ericsson.mlne.im.common.interfaces.PPP", pppOid.toString(), rid);
            }
          }
        }
      }
      return m;
    }
    
	private void getChilds()
	{
      try
      {
        
        // Queries the relation service for the listed switch classes down to depth 7 and prints
        // the first result. getSwitch calls this between its two cache lookups.
        RelationResult[] results = 
          context.getRelationService().getReferencedMBeans("AXXRelation", "parent", moid, 
            "child", toClasses, 7);
        if (results != null && results.length>0) {
          System.out.print(results[0].toString());
        }
      } catch (RelationNotFoundException rnfE)
      {
        rnfE.printStackTrace();
      } catch (RuntimeException re) {
        Logger.getLogger().warn(re);
      }
	}
    
    private MOID getSwitch()
    {
      MOID mySwitch=switchMoid;
      if (switchMoid==null) {
        // First attempt; only when it fails are getChilds and a second attempt run.
        mySwitch = getSwitch(moid, resource.getRID());
        if (mySwitch == null) {
          getChilds();
          mySwitch = getSwitch(moid, resource.getRID());
          switchMoid=mySwitch;
        }
      }
      return mySwitch;
    }

    /**
     * @return the service connection table.
     */
    public TableRef getServiceConnectionTable() {
        // Re-read through defaultGetObject on every call and stored in the field.
        serviceConnectionTable = (TableRef) defaultGetObject("ServiceConnectionTable");
        return serviceConnectionTable;
    }

    /**
     * Reorders the requested attributes before reading them.
     */
    @Override
    public AttributeList getAttributes(String[] attributes) {
        // EnableConnection shall be read before ConnectTo.
        int connectToIndex = -1;
        // Swaps the most recent ConnectTo position with a later EnableConnection, changing the
        // caller's array in place. Example: [ConnectTo, Name, EnableConnection] becomes
        // [EnableConnection, Name, ConnectTo]; if EnableConnection already comes first, nothing
        // moves.
        int i = 0;

        for (String anAttrib : attributes) {
            if (anAttrib.equals("ConnectTo")) {
                connectToIndex = i;
            }
            
            if (anAttrib.equals("EnableConnection")) {
                if (connectToIndex >= 0) {
                    String s = attributes[connectToIndex];
                    attributes[connectToIndex] = attributes[i];
                    attributes[i] = s;
                }
            }

            i++;
        }

        return super.getAttributes(attributes);
    }

    static void interchangeAttributes(AttributeList aList, Attribute first, Attribute second) {
        // Positions come from indexOf, so equal attributes resolve to their first occurrence.
        // Nothing changes if either attribute is null or both share one index.
        if ( (first != null) && (second != null) ) {
            int indexA = aList.indexOf(first);
            int indexB = aList.indexOf(second);
            if (indexA != indexB) {
                aList.set(indexA, second);
                aList.set(indexB, first);
            }
        }
    }

    /**
     * Reorders the given attributes before setting them.
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        // EnableConnection shall be set before ConnectTo.
        int connectToIndex = -1;
        int i = 0;
        // Holds the ConnectTo attribute seen earlier, so that a later EnableConnection can trade
        // places with it before the list reaches the superclass.
        Attribute connectTo = null;

        for (Attribute anAttrib : attributes) {
            if (anAttrib.getName().equals("ConnectTo")) {
                connectToIndex = i;
                connectTo = attributes.get(i);
            }
            
            if (anAttrib.getName().equals("EnableConnection")) {
                if (connectToIndex >= 0) {
                    interchangeAttributes(attributes, attributes.get(i), connectTo);
                }
            }

            i++;
        }
        return super.setAttributes(attributes);
    }
    
  /**
   * Returns the moc of the parent MMU of the interface.
   * @return mmuMoc.
   */
  public String getMMUmoc()
  {
	  String moc = "";
	  // Returns an empty string when no MMU parent is found within two levels; getHelpContext
	  // calls contains on this result.
	  MOID mmuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
	  if (mmuMoid != null)
		  moc = (String) getAttribute(mmuMoid, "Moc");
	  return moc;
  }

  @Override
  public void setAdminStatus(AxxEnum newAdminStatus)
  {
    // After the write, OperStatus is polled until it equals the requested value, for at most six
    // counted waits of at least 1001 ms. Interrupted sleeps don't count toward the six, and the
    // method returns quietly if the status never matches.
    resource.setAttribute(moid, "AdminStatus", newAdminStatus.getValue());
    
    boolean finished = false;
    int i=0;
    while (!finished && i<6)
    {
      AxxEnum operStatus = (AxxEnum) getAttribute(moid, "OperStatus"); 
      if (newAdminStatus.value() != operStatus.value())
      {
        try
        {
          Util.sleepAtLeast(1001);
          i++;
        }
        catch (InterruptedException e)
        {
          // do nothing
        }
      }
      else
        finished=true;     
    }
  }

  private void waitUntilConnectedToService()
  {
    boolean finished = false;
    int i=0;
    while (!finished && i<6)
    {
      // Same bounded poll as setAdminStatus, checking the service connection table. Interrupts are
      // logged and don't count toward the six tries.
      if (!isInterfaceConnectedToService()) 
      {
        try
      {
        Util.sleepAtLeast(1001);
        i++;
      }
      catch (InterruptedException e)
      {
          Logger.getLogger().warn(e);
      }
    }
    else
      finished=true;     
    }
  }

  private void waitUntilDisconnectedFromService()
  {
		boolean finished = false;
		int i = 0;
		while (!finished && i < 6) {
			// Mirror of waitUntilConnectedToService: it waits while the interface is still
			// reported as connected.
			if (isInterfaceConnectedToService()) {
				try {
					Util.sleepAtLeast(1001);				
					i++;
				} catch (InterruptedException e) {
					Logger.getLogger().warn(e);
				}
			} else
				finished = true;
		}
  }
  
  private boolean isInterfaceConnectedToService()
  {
    //Find my entry in Service Connection Table
    MOID moidInServiceConnect = getSwitch();
    if (moidInServiceConnect == null)
      moidInServiceConnect= moid;
    String tableIfIndexStr = moidInServiceConnect.getObjectId().getId();
    tableIfIndexStr = tableIfIndexStr.substring(tableIfIndexStr.indexOf(":")+1);
    Integer tableIfIndex = new Integer(tableIfIndexStr);

    serviceConnectionTable = getServiceConnectionTable();
    ManagementServer server = context.getManagementServer();
    try {
        AxxMBTableMBean serviceConnTable = (AxxMBTableMBean) MBeanProxy.createInstance(serviceConnectionTable.getMoid(), server);
        MOID[] rows = serviceConnTable.getRows();      
        for (MOID rowMoid : rows) {
            Integer ifIndex = (Integer) resource.getAttribute(rowMoid, "ServiceConnectionIfIndex");
            
            if (tableIfIndex.equals(ifIndex)) {
              //Service Found, let's check whether we are connected or not
              Integer operStatus = (Integer) resource.getAttribute(rowMoid, "ServiceConnectionOperStatus");
              return operStatus.intValue() == 1;
            }
        }
        //Service was not found in the Service Connection Table, hence we are not connected
        return false;
    } catch (Throwable e) {
        Logger.getLogger().error("Unable to get ServiceConnectionTable",e);
        return false;
    }
  } 

    public boolean getPtPSupported()
    {
        MOID terminal = getTerminal();
        // Passes a null name list when reading the terminal's capability MBean, then reports its
        // PdhToTdmAndSDHToPtp flag. Read failures are logged and give false.
        MOID capMoid = (MOID)resource.getAttribute(terminal, "TermInterfacesCapability");
        AttributeList attrlist;
        try
        {
            attrlist = context.getManagementServer().getAttributes(capMoid, null);
        } catch (OperationException e)
        {
            Logger.getLogger().error("Failed getting TermInterfacesCapability.", e);
            return false;
        } catch (MBeanException e)
        {
            Logger.getLogger().error("Failed getting TermInterfacesCapability.", e);
            return false;
        }
        
        Attribute attr = attrlist.getAttribute("PdhToTdmAndSDHToPtp");
        return attr.getBooleanValue();
    }

    private boolean isServiceUnitAvailable(MOID serviceMoid)
     {
         boolean isInService = false;
         //Find entry in Module Table for the Unit hosting the service
         Integer unitIndex = (Integer) resource.getAttribute(serviceMoid, "ServiceConnectionEntPhyIndex");

         // Builds a Module search MOID from the row's ServiceConnectionEntPhyIndex. Only an exact
         // single match whose OperStatus is 1 counts as available; zero or several matches give
         // false.
         String oid = Util.createOID("*", unitIndex.intValue());

         RID rid = resource.getRID();
         MOID unitSearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", oid, rid);
         ManagementServer managementServer = this.context.getManagementServer();
         MOIDList unitMoidList = managementServer.queryMBeans(unitSearchMoid);

         if(unitMoidList.size() == 1)
         {
             MOID unitMoid = unitMoidList.get(0);
             AxxEnum operStatus = (AxxEnum)getAttribute(unitMoid,"OperStatus");
             isInService = operStatus.value() == 1;
         }

         return isInService;
     }
     
     private Boolean getIsPnmSc()
     {
         // True when a PNM_1001_SC parent exists within two relation levels.
         MOID pnmScMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC", 2);
         return pnmScMoid != null;
     }
     
     /**
      * Returns the terminal moid of the parent module of this interface.
      * @return the terminal moid
      */
     public MOID getTerminalID()
     {
       // Unlike getTerminal, this resolves the parent through the generic Module class, using the
       // getParent overload that takes no depth.
       return RelationSearchUtil.getTerminal(RelationSearchUtil.getParent(moid,"com.ericsson.mlne.im.common.physical.Module"));
     }

}

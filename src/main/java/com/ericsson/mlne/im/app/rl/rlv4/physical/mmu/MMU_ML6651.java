package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class MMU_ML6651 extends DualCarrierMMU {

  private static final long serialVersionUID = 1591905090643361066L;

  public MMU_ML6651(MBeanInfo info) {
    super(info);
  }

  @Override
  public AxxEnum getType() {    
    return new AxxEnum(101, "PLUGIN_UNIT");
  }

  @Override
  protected boolean isFarEndMMU() {
    return false;
  }
  
  /**
   * The function gets Rlt2 summary alarm by finding the worst severity alarm from all level components based on RLT2 path.
   * @return AxxEnum
   */
  public AxxEnum getRlt2SummaryAlarm() {

    return getRltSummaryAlarm("2");
  }
  
  /**
   * Gets Rlt1 summary alarm by finding the worst severity alarm from all level components based on RLT1 path.
   * @return AxxEnum
   */
  public AxxEnum getRlt1SummaryAlarm() {

    return getRltSummaryAlarm("1");
  }
  
  /**
   * Gets Rlt summary alarm by finding the worst severity alarm from MMU, RAU/RLT, iface, RF, Booding interface
   * @param ind - RLT index value (1 or 2)
   * @return AxxEnum
   */
  private AxxEnum getRltSummaryAlarm(final String ind) {
    
    // Severities are combined with Math.max, so 0 is the neutral start; each stage stops early
    // once 5 (critical) is reached because nothing can exceed it.
    int highSev = 0;

    // get MMU summary alarm and compare with highSev in order to get the rules query stop condition.
    highSev = Math.max(getMMUSummaryAlarm(this.moid), highSev);
    if (isAlarmMostSevere(highSev)) {
      return new AxxEnum(highSev, "XF_SEVERITY");
    }
    // get RLT ifIndex.
    final String rltHop = getRlt(ind);
    // Only the part before the first dot is the RLT index; a hop of "3.7" gives "3". An empty
    // result means no RLT is mapped and the MMU severity alone is returned.
    final String nearEndRltIndex = rltHop.split("\\.")[0];
    if (nearEndRltIndex.isEmpty()) {
      return new AxxEnum(highSev, "XF_SEVERITY");
    }
    // get near end RLT object
    final IRadioLinkTermNode nearEndRlt =
        RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(nearEndRltIndex));
    // get near end Rlt mode.
    final int nearEndRltMode = getRadioLinkTerminalRltMode(nearEndRlt);

    // The bonding interface is only read when the RLT mode is 1, so for other modes this step
    // always contributes 0.
    highSev = Math.max(getBoodingIFSummaryAlarm(nearEndRlt, nearEndRltMode), highSev);
    if (isAlarmMostSevere(highSev)) {
      return new AxxEnum(highSev, "XF_SEVERITY");
    }

    // Gets assigned CT nodes or all CT nodes of base RLT node by rules.
    final Collection<ICarrierTermNode> ctsOfRlt = getCTsOfRLT(this.moid, nearEndRlt, nearEndRltMode);
    // For mode 3 no RAU alarm is read here, because getRAUSummaryAlarm only handles modes 1, 2 and
    // 4.
    highSev = Math.max(getRAUSummaryAlarm(this.moid, ctsOfRlt, nearEndRltMode), highSev);
    if (isAlarmMostSevere(highSev)) {
      return new AxxEnum(highSev, "XF_SEVERITY");
    }
    for (ICarrierTermNode ct : ctsOfRlt) {
      // check CT object is null or not
      if ((null == ct) || (null == ct.toString()) || ct.isFarEnd()) {
        continue;
      }

      highSev = Math.max(getRFSummaryAlarm(ct), highSev);
      if (isAlarmMostSevere(highSev)) {
        // break rather than return so the single return below builds the result for every path.
        break;
      }

      highSev = Math.max(getRAUIFSummaryAlarm(ct), highSev);
      if (isAlarmMostSevere(highSev)) {
        break;
      }
    }

    return new AxxEnum(highSev, "XF_SEVERITY");
  }

    /**
   * Gets MMU summary alarm.
   * 
   * @param mmuMoid the MMU moid
   * @return the MMU summary alarm
   */
  private int getMMUSummaryAlarm(final MOID mmuMoid) {
    int highSev = 0;
    try {
      // A thrown read error is logged and 0 is returned, so an unreadable MMU never raises the
      // summary.
      AxxEnum mmuAlarm =
          (AxxEnum) context.getManagementServer().getAttribute(mmuMoid, "SummaryAlarm");
      // Values outside 0..5 are ignored so they cannot dominate the Math.max comparison.
      if (isAlarmMeaningful(mmuAlarm.value())) {
        highSev = Math.max(mmuAlarm.value(), highSev);
      }
    } catch (OperationException | MBeanException e) {
      log.error(e);
    }
    return highSev;
  }

  /**
   * Gets RLT working mode of radioLinkTerminal node.
   * 
   * @param rlt the RLT object(RLT1 or RL2)
   * @return the rlt mode, -1 if it cannot be read
   */
  private int getRadioLinkTerminalRltMode(IRadioLinkTermNode rlt) {
    // -1 matches no mode case, so an unreadable mode yields no CTs and no bonding or RAU alarm.
    int rltMode = -1;
    try {
      rltMode = (Integer) resource.getAttribute(rlt.getMOID(), "RltMode");
    } catch (Exception e) {
      log.error(e);
    }
    return rltMode;
  }

  /**
   * Gets RAU SummaryAlarm from B CT nodes.
   *
   * @param mmuMoid the mmu MOID
   * @param cts the Carrier Term nodes to query 
   * @param rltMode default, auto, manual
   * @return the RAU summary alarm
   */
  private int getRAUSummaryAlarm(final MOID mmuMoid, final Collection<ICarrierTermNode> cts, int rltMode) {
    int highSev = 0;
    if (cts.size()<=0) {
      return highSev;
    }
    switch (rltMode) {
      case 1:
      case 2:
        // Modes 1 and 2 place exactly one CT in the collection, so its first element is the
        // assigned or default CT.
        ICarrierTermNode asignedCT = (ICarrierTermNode) cts.toArray()[0];
        final MOID deafultRau = getRauOfRlt(mmuMoid, asignedCT);
        // getRauOfRlt can return null when no RAU matches the CT; getRAUAlarm then depends on how
        // the management server handles a null MOID.
        highSev = Math.max(getRAUAlarm(deafultRau), highSev);
        break;
      case 4:
        // Mode 4 checks every RAU under this MMU, since any of them may carry the link.
        MOIDList moidRauList = RelationSearchUtil.getChildren(this.moid,
            "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
        
        for (MOID rau : moidRauList) {
          highSev = Math.max(getRAUAlarm(rau), highSev);
          if (isAlarmMostSevere(highSev)) {
            break;
          }
        }
        break;
    }
    return highSev;
  }
  
  /**
   * Gets RAU IF SummaryAlarm from CT Terminal nodes.
   *
   * @param ct the carrier terminate node
   * @return RAU_IF summary alarm
   */
  private int getRAUIFSummaryAlarm(ICarrierTermNode ct) {
    int highSev = 0;
    // The RAU interface object id is "RAU IF:" plus the CT's interface relation index, under the
    // CT's own resource.
    String rauIfIndex = String.valueOf(ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE));
    MOID rauIfMOID = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC",
        "RAU IF:" + rauIfIndex, ct.getMOID().getResourceId());

    try {
      AxxEnum rfAlarm =
          (AxxEnum) context.getManagementServer().getAttribute(rauIfMOID, "SummaryAlarm");
      if (isAlarmMeaningful(rfAlarm.value())) {
        highSev = Math.max(rfAlarm.value(), highSev);
      }
    } catch (Exception e) {
      log.error(e);
    }
    return highSev;
  }

  /**
   * Gets RF SummaryAlarm from B CT nodes.
   *
   * @param ct the carrierTerminateNode
   * @return RF summary alarm
   */
  private int getRFSummaryAlarm(final ICarrierTermNode ct) {
    int highSev = 0;
    // The RF index is the third index of the CT MOID, counted from 0 as index 2; an empty value
    // means there is no RF to query.
    String ifIndex =  MOIDUtil.getIndexAt(ct.getMOID(), 2);
    if (ifIndex.isEmpty()) {
      return highSev;

    }

    MOID rfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC",
        "RF:" + ifIndex, this.moid.getResourceId());

    try {
      AxxEnum rfAlarm =
          (AxxEnum) context.getManagementServer().getAttribute(rfMoid, "SummaryAlarm");
      if (isAlarmMeaningful(rfAlarm.value())) {
        highSev = Math.max(rfAlarm.value(), highSev);
      }
    } catch (Exception e) {
      log.error(e);
    }
    return highSev;
  }

  /**
   * Gets Booding Interface SummaryAlarm from RLT node.
   *
   * @param rlt - the RLT object
   * @param rltMode - the rlt mode
   * @return the Booding IF summary alarm
   */
  private int getBoodingIFSummaryAlarm(final IRadioLinkTermNode rlt, final int rltMode) {
    int highSev = 0;
    // The toString null check mirrors the CT filter and treats such a node as unusable.
    if ((null == rlt) || (null == rlt.toString()) || rlt.isFarEnd()) {
      return highSev;
    }
    if (1 == rltMode) {
      String bondingIfclassName = "com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF";
      String bondingIfoid =
          String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE));
      MOID bondingIfMoid = new MOID(bondingIfclassName, bondingIfoid, this.moid.getResourceId());
      try {
        AxxEnum bondingIfAlarm = (AxxEnum) context.getManagementServer().getAttribute(bondingIfMoid, "SummaryAlarm");
        if (isAlarmMeaningful(bondingIfAlarm.value())) {
          highSev = Math.max(bondingIfAlarm.value(), highSev);
        }
      } catch (Exception e) {
        log.error(e);
      }
    }
    return highSev;
  }

  /**
   * This function is used to check if the max severity has been hit to stop the loop in the
   * operational attribute query.
   *
   * @param alarmScore the alarm score to check for
   * @return true if CRITICAL value(5) hit.
   */
  private boolean isAlarmMostSevere(int alarmScore) {
    // 5 is the highest severity accepted by isAlarmMeaningful, so reaching it ends all further
    // queries.
    return (alarmScore == 5);
  }
  
  /**
   * This function gets the RAU moid on near or far end for rlt.
   *
   * @param mmuMoid the mmu MOID
   * @param ctOfRlt the CT of RLT (rlt 1 or rlt 2 path)
   * @return the RAU MOID of RLT path according to CT resource
   */
  private MOID getRauOfRlt(MOID mmuMoid, ICarrierTermNode ctOfRlt) {
    MOIDList rauList = RelationSearchUtil.getChildren(this.moid,
        "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
    for (MOID rau : rauList) {
      // A RAU belongs to the CT when an LP physical entry exists for "<CT index>.<RAU index>", for
      // example "2.1"; the first match is returned.
      String entLPPhysicalInstance = ctOfRlt.getIndex() + "." + MOIDUtil.getIndexPart(rau);
      if (Mmu4ResolverHelper.queryLPPhysicalEntry(entLPPhysicalInstance) != null) {
        return rau;
      }
    }
    return null;
  }
  
  /**
   * Gets the RAU summary alarm.
   *
   * @param rauMoid the rau moid
   * @return RAU alarm value.
   */
  private int getRAUAlarm(final MOID rauMoid) {
    // Unlike the other readers this assigns the value directly, because it starts from 0 and the
    // value has already been checked to be non-negative.
    int alarm = 0;
    try {
      AxxEnum raulAlarm =
          (AxxEnum) context.getManagementServer().getAttribute(rauMoid, "SummaryAlarm");
      if (isAlarmMeaningful(raulAlarm.value())) {
        alarm = raulAlarm.value();
      }
    } catch (OperationException | MBeanException e) {
      log.error(e);
    }
    return alarm;
  }
  
  /**
   * This function gets the CTs of RLT by working mode:
   *  Default (1) ==> default ct of the selected RLT.
   *  Auto    (2) ==> first assigned ct of the RLT, or the default ct if none is assigned.
   *  Manual  (3) ==> all near end cts.
   *  Dynamic (4) ==> all near end cts.
   *
   * @param rltMode - default, auto, manual, dynamic
   * @return the RLT Carrier terminate nodes.
   */
  private Collection<ICarrierTermNode> getCTsOfRLT(MOID mmuMoid, final IRadioLinkTermNode rlt, int rltMode) {
    Collection<ICarrierTermNode> cts = new ArrayList<>();
    switch (rltMode) {
      case 1:
        /*Default Mode*/
        final ICarrierTermNode defaultCT =
            Mmu4ResolverHelper.getDefaultCTBySelectedRLT(rlt.getMOID());
        cts.add(defaultCT);
        break;
      case 2:
        /*Auto working mode  */
        int assignedCTSize = rlt.getAssignedCTs().size();
        if (assignedCTSize > 0) {
          // Only the first assigned CT is used, in the collection's iteration order.
          cts.add((ICarrierTermNode) rlt.getAssignedCTs().toArray()[0]);
        } else {
          // fall back to the default mode CT.
          cts = getCTsOfRLT(mmuMoid, rlt, 1);
        }
        break;
      case 3:
        // * Manual Mode  
      case 4:
        //* Dynamic Mode.
        Collection<ICarrierTermNode> ctColection =
            RadioLinkModelStructure.getInstance().getCTs().values();
        for (ICarrierTermNode ct : ctColection) {
          // check CT object is null or not
          if ((null == ct) || (null == ct.toString()) || ct.isFarEnd()) {
            continue;
          }
          cts.add(ct);
        }
        break;
      default:
        //* Invalid working Mode.
        break;
    }
    return cts;
  }

  /**
   * Checks if is alarm meaningful.
   *
   * @param alarmValue the alarm value
   * @return true if value is in between 0 and 5, false otherwise
   */
  private boolean isAlarmMeaningful(int alarmValue) {
    return ((alarmValue >= 0) && (alarmValue <= 5));
  }
}

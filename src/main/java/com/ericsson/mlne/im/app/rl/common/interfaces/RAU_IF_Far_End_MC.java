/*
 * Reads far-end RAU IF alarms from the object referenced by the resource's RAUIFAlarms attribute
 * and converts each XF severity with MLNEUtil.xf2MLCraftSeverity. Most getters are one-line calls
 * to getAlarm. getAisReceived reads its alarm only when the interface sits under exactly one MMU
 * whose terminal is one of two far-end terminal classes.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * RAU_IF_Far_End with overridden alarm getters.
 *
 */
public class RAU_IF_Far_End_MC extends RAU_IF_Far_End {

  private static final long serialVersionUID = -3522499241990883081L;
  private static final Logger log = Logger.getLogger();
  
  public RAU_IF_Far_End_MC(MBeanInfo infoLevel) {
    super(infoLevel);
  }

  public AxxEnum getDmodClock() {
      return getAlarm("DmodClock");
  }
  
  public AxxEnum getLOS() {
      return getAlarm("LOS");
  }

  public AxxEnum getRadioFrame() {
      return getAlarm("RadioFrame");
  }

  public AxxEnum getBER() {
      return getAlarm("BER");
  }

  public AxxEnum getModIndex() {
      return getAlarm("ModIndex");
  }

  public AxxEnum getAisReceived() {
  
      // Returned unchanged unless exactly one MMU ancestor is found within three levels and its
      // terminal is a far-end MLE or XF MLE terminal.
      AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");
      
      MOIDList mmuList = searchParent(moid, new String[] {"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 3);
      if (mmuList.size() == 1) {
    	  MOID termMoid = RelationSearchUtil.getTerminal(mmuList.get(0));
          if (termMoid != null) {
              if (isInstanceOf(termMoid, "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.mle.RL_MLE_Terminal_Far_End") || 
                  isInstanceOf(termMoid, "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End")) {
                  
                  result = getAlarm("AisReceived");
              }
          }
      }
      
      return result;
  }

  public AxxEnum getRemoteRauIfHighestSeverity() {
      return getAlarm("RemoteRauIfHighestSeverity");
  }

  private AxxEnum getAlarm(String alarmName) {
      
      // The alarms MOID is looked up once and kept in the inherited field for later calls; if the
      // lookup gives null, it is tried again on the next call.
      if (rauIfAlarmsMoid == null) {
          rauIfAlarmsMoid = (MOID) resource.getAttribute(moid, "RAUIFAlarms");
      }
      
      AxxEnum result = null;
      // Either management exception is logged and null is returned, so every getter here can
      // return null.
      try {
          AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(rauIfAlarmsMoid, alarmName);
          result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
      }
      catch (MBeanException e) {
          log.error(e);
      }
      catch (OperationException e) {
          log.error(e);
      }

      return result;
  }
}

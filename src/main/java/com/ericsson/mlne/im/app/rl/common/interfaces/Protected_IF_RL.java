/*
 * Decides whether an interface's summary alarm counts as indeterminate by finding the two MMU
 * modules behind it and reading their ModuleSeverity. A far-end interface index leads through the
 * parent MMU's terminal to that terminal's child MMUs. Any other index leads to the modules in the
 * interface's slot and in its pair slot, found by management-server queries on the same resource.
 * The method returns true only when both modules are found and both severities have value 0.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class Protected_IF_RL extends Protected_IF {
  
  private static final long serialVersionUID = -7174106620556950630L;

  public Protected_IF_RL(MBeanInfo mbeanInfo) {
    super(mbeanInfo);
  }
  
  /**
   * 
   * Returns true if both MMUs involved in the SWITCH interface
   * report a cleared module severity.
   */
  protected boolean IsSummaryAlarmIndeterminate() {
      
      boolean retVal = false;
      long index = getIndex();
      
      MOID mmu1Moid = null;
      MOID mmu2Moid = null;

      if (StaticSnmpIdxHelper.instance().isFarEndIfIdx(index)) {
          // if it is far end interface - get the MMU from the spawned termination 
    	  MOIDList list = searchParent(new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 5);

          // Only the first MMU ancestor within five levels is used, and the terminal's children
          // are taken only when exactly two MMUs are found within two levels; otherwise both MOIDs
          // stay null and the result is false.
          if (list.size() > 0) {
              MOID m = RelationSearchUtil.getTerminal(list.get(0));
              if (m != null) {
                  MOIDList ml = searchChildren(m, new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 2);
                  
                  if (ml.size() == 2) {
                    mmu1Moid = ml.get(0);
                    mmu2Moid = ml.get(1);
                  }
              }
          }
      }
      else {
          // else get the two MMUs from the two slots involved in the SWITCH interface
          long slot = StaticSnmpIdxHelper.instance().getSlotNo(index);

          // The chassis of the same resource supplies the Type that, with a slot number, gives
          // each module's index; each module is then looked up by a MOID whose id is "*:" followed
          // by that index.
          MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", moid.getResourceId());
          MOIDList list = context.getManagementServer().queryMBeans(searchMoid);
          MOID chassis = list.get(0);
          
          AxxEnum type = (AxxEnum) getAttribute(chassis, "Type");

          long mmu1Index = StaticSnmpIdxHelper.instance().getModuleIdx(slot, type);
          
          searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + Long.toString(mmu1Index), moid.getResourceId());
          list = context.getManagementServer().queryMBeans(searchMoid);
          mmu1Moid = list.get(0);

          long pairSlot = Util.getPairSlot(slot);
          long mmu2Index = StaticSnmpIdxHelper.instance().getModuleIdx(pairSlot, type);
          searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + Long.toString(mmu2Index), moid.getResourceId());
          list = context.getManagementServer().queryMBeans(searchMoid);
          
          // A missing pair-slot module leaves mmu2Moid null, which makes the method return false.
          mmu2Moid = null;
          if (list.size() > 0) {
              mmu2Moid = list.get(0);
          }
      }

      if (mmu1Moid != null && mmu2Moid != null) {
          AxxEnum sum1 = (AxxEnum) getAttribute(mmu1Moid, "ModuleSeverity");
          AxxEnum sum2 = (AxxEnum) getAttribute(mmu2Moid, "ModuleSeverity");
          
          // alarm summary status is indeterminated only in case that both parents have cleared status
          if (sum1.value() == 0 && sum2.value() == 0) {
              retVal = true;
          }
          else {
              Logger.getLogger().debug("Only one parent MMU found for the SWITCH interface");
          }
      }
      return retVal;
  }
}

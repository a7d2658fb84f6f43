package com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

public class MultiplexUtil implements IMC
{
  private static MultiplexUtil instance = null;

  public static final int MODULE_NULL = 0;

  public static final int MODULE_RIGHT = 1;

  public static final int MODULE_UNFIT = 2;

  public static final int MODULE_ADMIN_DOWN = 3;

  public static final int NO_WARNING = 0;

  public static final int PROTCTION_1PLUS1_WARNING = 1;

  public static final int PROTCTION_1PLUS0_WARNING = 2;

  public static final int TRAFFCAP_MISMATCH_WARNING = 3;

  public static final int TRAFFCAP_NOT_43_2 = 4;

  /**
   * Maps each protection MMU2 slot to {itself, paired MMU2, SMU2}; the pairs 2/3, 6/7, 14/15 and
   * 18/19 share the third slot.
   */
  private static final Map<Integer, Integer[]> mmuBoardNeighbourMap = new HashMap<Integer, Integer[]>();
  
  static
  {
    mmuBoardNeighbourMap.put(2, new Integer[] { 2, 3, 4 });
    mmuBoardNeighbourMap.put(3, new Integer[] { 3, 2, 4 });
    mmuBoardNeighbourMap.put(6, new Integer[] { 6, 7, 8 });
    mmuBoardNeighbourMap.put(7, new Integer[] { 7, 6, 8 });
    mmuBoardNeighbourMap.put(14, new Integer[] { 14, 15, 16 });
    mmuBoardNeighbourMap.put(15, new Integer[] { 15, 14, 16 });
    mmuBoardNeighbourMap.put(18, new Integer[] { 18, 19, 20 });
    mmuBoardNeighbourMap.put(19, new Integer[] { 19, 18, 20 });
  }
  
  private MultiplexUtil()
  {

  }

  /**
   * Lazy creation is not synchronized, so concurrent first calls may create more than one
   * instance.
   */
  public static MultiplexUtil getInstance()
  {
    if (instance == null)
    {
      instance = new MultiplexUtil();
    }
    return instance;
  }

  /**
   * 
   * @param module -
   *            the module MOID which will be checked
   * @param moduleName -
   *            the expected module class name, e.g. of "SMU2", "MMU2"
   * @return the module status. MODULE_NULL means no module; MODULE_RIGHT means
   *         the module is there and right; MODULE_UNFIT means the module is
   *         there but not the right type, e.g. SMU2 is a MMU2 module;
   *         MODULE_ADMIN_DOWN means the module is admin down.
   */
  public static int getModuleOK(MOID module, String moduleName)
  {
    // Overwritten on every path below; the catch turns any attribute read failure into
    // MODULE_NULL.
    int ret = MODULE_ADMIN_DOWN;
    try
    {
      if (module == null)
      {
        ret = MODULE_NULL;
      }
      else if (!module.getClassname().equals(moduleName))
      {
        ret = MODULE_UNFIT;
      }
      else
      {
        Integer adminStatus = (Integer) ((AxxEnum) (MgtUtil.getInstance().getAttribute(
            module, "AdminStatus"))).getValue();
        Integer operStatus = (Integer) ((AxxEnum) (MgtUtil.getInstance().getAttribute(
            module, "OperStatus"))).getValue();
        // Only AdminStatus 2 together with OperStatus 3 counts as admin down; any other
        // combination, including a null value, is MODULE_RIGHT.
        if (adminStatus != null && adminStatus.intValue() == 2 && operStatus != null
            && operStatus.intValue() == 3)
        {
          ret = MODULE_ADMIN_DOWN;
        }
        else
        {
          ret = MODULE_RIGHT;
        }
      }
    }
    catch (Exception e)
    {
      Logger.getLogger().error(e);
      ret = MODULE_NULL;
    }
    return ret;
  }

  /**
   * 
   * @param moduleIndex -
   *            the module index which will be checked
   * @param moduleName -
   *            the expected module class name, e.g. of "SMU2", "MMU2"
   * @param rid -
   *            resource id
   * @return the module status. MODULE_NULL means no module; MODULE_RIGHT means
   *         the module is there and right; MODULE_UNFIT means the module is
   *         there but not the right type, e.g. SMU2 is a MMU2 module;
   *         MODULE_ADMIN_DOWN means the module is admin down.
   */
  @SuppressWarnings("unchecked")
  public static int getModuleOK(Long moduleIndex, String moduleName, RID rid)
  {
    int ret = MODULE_NULL;
    if (moduleIndex == null)
    {
      return ret;
    }
    MOID moid = null;
    // The pattern "*:" plus the index matches the module of any class at that index, filtered by
    // moduleName; only the first hit is checked.
    MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(
        new MOID(moduleName, "*:" + moduleIndex.toString(), rid));
    if (list.isEmpty())
      return MODULE_NULL;

    moid = list.get(0);
    ret = getModuleOK(moid, moduleName);
    return ret;
  }

  /**
   * If the SMU2 and both front MMU2s are present and right, returns the
   * protection warning reported by the first front MMU2.
   * 
   * @param moid -
   *            the MOID SMU2
   * @return corresponding warning code for the tooltip
   */
  public Integer ShowProtectWarningText(MOID moid)
  {
    // Only a present, matching SMU2 whose two front MMU2s are both right can report a protection
    // warning, and it comes from the first front MMU2.
    if (getModuleOK(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2") == MODULE_RIGHT)
    {
      MOID[] mmus = getFrontMMUs(moid);
      try
      {
        if ((getModuleOK(mmus[0], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == MODULE_RIGHT)
            && (getModuleOK(mmus[1], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == MODULE_RIGHT))
        {
          return (Integer) MgtUtil.getInstance().getAttribute(mmus[0], "ShowProtectWarningText");
        }
      }
      catch (Exception e)
      {
        Logger.getLogger().error(e.getMessage());
      }
    }
    return NO_WARNING;
  }

   /**
   * If both front MMU2s are present, warns when their traffic capacities
   * differ, or when either is not 34+2 while the SMU2 terminal board
   * mode is 4.
   * 
   * @param moid -
   *            the MOID SMU2
   * @return corresponding warning code for the tooltip
   */
  public Integer ShowCapacityWarningText(MOID moid)
  {
    MOID[] mmus = getFrontMMUs(moid);
    // Both front MMU2s must be present and of the right class before their TrafficCap attributes
    // are read; any lookup failure is logged and yields NO_WARNING.
    if (getModuleOK(mmus[0], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == MODULE_RIGHT
        && getModuleOK(mmus[1], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == MODULE_RIGHT)
    {
      try
      {
        String cap1 = (String) MgtUtil.getInstance().getAttribute(mmus[0], "TrafficCap");
        String cap2 = (String) MgtUtil.getInstance().getAttribute(mmus[1], "TrafficCap");
        if (cap1 != null && cap2 != null && !cap1.equals(cap2))
        {
          return TRAFFCAP_MISMATCH_WARNING;
        }
        else 
        {
          // Reached when the capacities are equal or one of them is null; a null capacity throws
          // at indexOf below and ends in the catch, which returns NO_WARNING.
          Integer smuProtection = (Integer)((AxxEnum)(MgtUtil.getInstance().getAttribute(moid, "PCUTerminalBoards"))).getValue();
          // The PCUTerminalBoards value 4 together with a capacity lacking "34+2" on either front
          // MMU2 gives TRAFFCAP_NOT_43_2.
          if ((cap1.indexOf("34+2") == -1 || cap2.indexOf("34+2") == -1) 
            && smuProtection.equals(4))
          {
            return TRAFFCAP_NOT_43_2;
          }
          else
          {
            return NO_WARNING;
          }
        }
      }
      catch (Exception e)
      {
        Logger.getLogger().error("Error finding MMU2 protection mode.");
      }
    }
    return NO_WARNING;
  }

  /**
   * @param smu -
   *            the MOID SMU2
   * @return the actual MMU MOIDs or null
   */
  public MOID[] getFrontMMUs(MOID smu)
  {
    // Returns null for non-SMU2 MOIDs, so callers that index the result, such as
    // ShowCapacityWarningText, need an SMU2 MOID.
    if (smu.getClassname().indexOf("com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2") == -1) 
      return null;
    MOID[] mmus = { null, null };
    try
    {
      String moi = (String)MgtUtil.getInstance().getAttribute(smu, "Moi");
      // Moi is expected to hold the slot number as its second "/"-separated field, e.g. "x/9/y"
      // gives slot 9; a missing field or non-number is caught and both entries stay null.
      int slot = Integer.parseInt(moi.split("/")[1]);

      // The front MMUs are the two slots just below the SMU2, so an SMU2 in slot 9 looks at slots
      // 8 and 7.
      Long index1 = getIndexBySlot(slot - 1, smu.getResourceId());
      Long index2 = getIndexBySlot(slot - 2, smu.getResourceId());
      MOID module1 = null;
      MOID module2 = null;
      // Each lookup has its own catch so a missing or empty module in one slot still lets the
      // other slot be filled.
      try
      { 
        module1 = MgtUtil
            .getInstance()
            .getMgtService()
            .queryMBeans(
                new MOID("com.ericsson.mlne.im.common.physical.Module", "*:"
                    + index1.toString(), smu.getResourceId())).get(0);
      } catch (Exception e) { }

      try {
        module2 = MgtUtil
          .getInstance()
          .getMgtService()
          .queryMBeans(
              new MOID("com.ericsson.mlne.im.common.physical.Module", "*:"
                  + index2.toString(), smu.getResourceId())).get(0);
      } catch (Exception e) { }
        // These assignments run only if both index lookups finished, so a failure before them
        // leaves both entries null.
        mmus[0] = module1;
        mmus[1] = module2;
    }
    catch (Exception e)
    {
      Logger.getLogger().error("Error getting the front two MMUs.");
    }
    return mmus;
  }

  /**
   * @param mmu -
   *            the MOID MMU2
   * @return the MOIDs of the paired MMU2 and of the SMU2 in the same group
   */
  public MOID[] getMMUNeighbours(MOID mmu)
  {
    MOID[] neighbours = { null, null };
    if (mmu.getClassname().indexOf("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == -1) 
      return neighbours;
    try
    {
      String moi = (String)MgtUtil.getInstance().getAttribute(mmu, "Moi");
      int slotNo = Integer.parseInt(moi.split("/")[1]);
      // Each key maps to {own slot, paired MMU2 slot, SMU2 slot}; e.g. slot 3 gives paired MMU2 in
      // slot 2 and SMU2 in slot 4.
      Integer[] neighboursSlot = mmuBoardNeighbourMap.get(new Integer(slotNo));
      // Slots outside the map are not protection slots, so both neighbours stay null.
      if (neighboursSlot == null) return neighbours;
      Long mmu2Index = getIndexBySlot((long)neighboursSlot[1], mmu.getResourceId());
      Long smu2Index = getIndexBySlot((long)neighboursSlot[2], mmu.getResourceId());
      
      MOID moid = null;
      try
      {
        moid = MgtUtil.getInstance().getMgtService().queryMBeans(
            new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + mmu2Index.toString(),
                mmu.getResourceId())).get(0);
        // Index 0 holds the paired MMU2 and index 1 the SMU2; each slot is filled independently
        // and left null if its query fails.
        neighbours[0] =  moid;
      } catch (Exception e) {  
      }
      try
      {
        moid = MgtUtil.getInstance().getMgtService().queryMBeans(
            new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + smu2Index.toString(),
                mmu.getResourceId())).get(0);
        neighbours[1] =  moid;
      } catch (Exception e) {  
      }
    }
    catch (Exception e)
    {
      Logger.getLogger().error("Error getting MMU neighbours.");
    }
    return neighbours;
  }
  
  private Long getIndexBySlot(long slot, RID rid)
  {

    MOID chassisMOID = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", rid);
    ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
    MOIDList chassisMOIDList = mgtService.queryMBeans(chassisMOID);
    AxxEnum chassisTypeEnum = new AxxEnum("N/A");
    try
    {
      // Module indices depend on chassis type; with no chassis or no Type attribute there is no
      // index, and null is returned.
      chassisTypeEnum = ((AxxEnum) mgtService.getAttribute(chassisMOIDList.get(0), "Type"));
    }
    catch (Exception e)
    {
      return null;
    }
    // Slot number and chassis type give the SNMP module index used in the "*:" lookup patterns.
    long moduleIndex = StaticSnmpIdxHelper.instance().getModuleIdx(slot, chassisTypeEnum);
    return moduleIndex;
  }
  
  public boolean isMMUOnProtectionSlot(MOID moid) {
    String moi;
    String slotStr;
    try {
      moi = (String) MgtUtil.getInstance().getAttribute(moid, "Moi");
      slotStr = moi.split("/")[1];
      Integer slot = Integer.parseInt(slotStr);
      // A slot is a protection slot exactly when it is a key in mmuBoardNeighbourMap.
      if (mmuBoardNeighbourMap.get(slot) == null) {
        return false;
      }
      return true;
    } catch (Exception e) {
      Logger.getLogger().error(e.getMessage());
    }
    return false;
  }
  
  public Integer[] getMMUNeighbourBoardSlot(MOID moid) 
  {
    Integer[] neighboursSlot = null;
    if (moid.getClassname().indexOf("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") == -1)
      return null;
    try  {
      String moi = (String)MgtUtil.getInstance().getAttribute(moid, "Moi");
      int slotNo = Integer.parseInt(moi.split("/")[1]);
      // Null for slots outside the map, for non-MMU2 MOIDs, or when Moi cannot be parsed.
      neighboursSlot = mmuBoardNeighbourMap.get(new Integer(slotNo));  
    } catch (Exception e) {
      Logger.getLogger().error(e.getMessage());
    }
    return neighboursSlot;
  }
  
  public boolean isMLEAAvailable()
  {
    boolean ret = false;
    Object mode = ApplicationRunner.getCommandLineProperties().get("xEEMmode"); 
    // True only when the command-line property xEEMmode equals "remote".
    if (mode != null && mode.equals("remote")) {
      ret = true;
    }
    return ret;
  }
  
}

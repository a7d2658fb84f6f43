/*
 * Represents an MMU2 board object that reads and writes its attributes through the shared resource
 * and turns raw codes into enums and labels. Many getters first fetch the board's neighbours
 * through MultiplexUtil, with an MMU at index 0 and an SMU at index 1, so their results depend on
 * whether a neighbour pair exists. Protection and warning values combine this board's attributes
 * with those of its neighbours.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.MultiplexUtil;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class MMU2 extends MMU implements IMC
{
  private static final long serialVersionUID = 4867827258712436900L;
  
  private static Logger log = Logger.getLogger();  
  
  private final int TWOE1 =  0x02; 
  private final int ONEE2 =  0x03; 
  private final int TWOE2 =  0x04; 
  private final int ONEE1ONEE3 =  0x05; 
  private final int FOURDS1 =  0x06; 
  private final int EIGHTDS1 =  0x07; 
  private final int SIXTEENDS1 =  0x08; 
  
  private final String MM_CO_2x2_Mbit_s = "2x2 Mbit/s";
  private final String MM_CO_8_Mbit_s = "8 Mbit/s";
  private final String MM_CO_2x8_Mbit_s = "2x8 Mbit/s";
  private final String MM_CO_34 = "34+2 Mbit/s";
  private final String MM_CO_6_Mbit_s = "6 Mbit/s";
  private final String MM_CO_12_Mbit_s = "12 Mbit/s";
  private final String MM_CO_24_Mbit_s = "24 Mbit/s";
  private final String MM_CO_NotDefined = "Not Defined";
  
  
  /**
   * Maps raw TrafficCap codes to display labels and is filled once in the constructor; codes
   * outside 2 to 8 have no entry, so getTrafficCap shows them as "Not Defined".
   */
  private final Map<Integer, String> capacityMap;
  
  /**
   * Holds the last neighbour array fetched and is overwritten by getSingleBoard, setProtection and
   * getTrafficCap; getTMUAmmSize calls getSingleBoard, so any caller of it may see this field
   * replaced.
   */
  private MOID[] neighbourBoard = null;
  
  public MMU2(MBeanInfo aInfo)
  {
    super(aInfo);
    capacityMap = new HashMap<Integer, String>();
    
    capacityMap.put(TWOE1, MM_CO_2x2_Mbit_s);
    capacityMap.put(ONEE2, MM_CO_8_Mbit_s);
    capacityMap.put(TWOE2, MM_CO_2x8_Mbit_s);
    capacityMap.put(ONEE1ONEE3, MM_CO_34);
    capacityMap.put(FOURDS1, MM_CO_6_Mbit_s);
    capacityMap.put(EIGHTDS1, MM_CO_12_Mbit_s);
    capacityMap.put(SIXTEENDS1, MM_CO_24_Mbit_s);
  }
  
  
  public AxxEnum getType()
  { return new AxxEnum(17, "PLUGIN_UNIT"); }  
  
  public AxxEnum getSummaryAlarm()
  {  return new AxxEnum("NAEnum"); }
  
  
  /**
   * The RCC, ICC, HCC and far-end ATPC getters all return the same fixed severity and never read
   * the device.
   */
  public AxxEnum getRCC()
  {  return new AxxEnum(6, "MLCRAFT_SEVERITY");  }
  
  public AxxEnum getICC()
  {  return new AxxEnum(6, "MLCRAFT_SEVERITY");  }
  
  public AxxEnum getHCC()
  {   return new AxxEnum(6, "MLCRAFT_SEVERITY");  }
  
  public AxxEnum getAtpcCapabilityFarEnd()
  {   return new AxxEnum(6, "MLCRAFT_SEVERITY");  }

  @Override
  protected boolean isFarEndMMU()
  { return false; }

  @Override
  protected boolean isHcMMU()
  { return false; }

  
  public Integer getModuleTrapEnable()
  { 
    Integer moduleTrap = (Integer) resource.getAttribute(moid, "ModuleTrapEnable");
    return moduleTrap;
  }
  
  public void setModuleTrapEnable(Integer trap)
  {  resource.setAttribute(moid, "ModuleTrapEnable", trap); }
  
  /**
   * Narrows the choices of the AMM size enum: a raw value of 2 or 4 drops choices 1, 3 and 5. When
   * getSingleBoard returns non-zero and the board is not on a protection slot, choice 4 is also
   * dropped and the value is forced to 2. For example, a raw 4 on such a board gives 2.
   */
  public AxxEnum getTMUAmmSize()
  {
    Integer intTMUAmmSize = (Integer) resource.getAttribute(moid, "TMUAmmSize");
    AxxEnum value = new AxxEnum(intTMUAmmSize.intValue(), "TMU_AMM_SIZE");
    if(intTMUAmmSize.equals(2) || intTMUAmmSize.equals(4))
    {
      ((AxxEnumConstraint)value.getConstraint()).removeValue(1);
      ((AxxEnumConstraint)value.getConstraint()).removeValue(3);
      ((AxxEnumConstraint)value.getConstraint()).removeValue(5);
    }
    boolean suit = MultiplexUtil.getInstance().isMMUOnProtectionSlot(moid);
    if (getSingleBoard().intValue() != 0 && !suit)
    {
      ((AxxEnumConstraint)value.getConstraint()).removeValue(4);
      value.setValue(2);
    }
    return value;
  }
  
  
  /**
   * Writes the size only to the neighbour SMU's PCUTerminalBoards, and only when getSingleBoard
   * returns 0; otherwise the call does nothing, and this board's own TMUAmmSize is not written.
   */
  public void setTMUAmmSize(AxxEnum newTMUAmmSize)
  {
   Integer intTMUAmmSize = newTMUAmmSize.value();
    if (getSingleBoard().intValue() == 0)
    {
      setProtection(intTMUAmmSize);
    } 
  }
  
  /**
   * Forwards the size only when getModuleOK returns non-zero for both the MMU2 at index 0 and the
   * SMU2 at index 1; any exception is logged and swallowed, so the setter never throws.
   */
  private void setProtection(Integer intTMUAmmSize)
  {
    neighbourBoard = MultiplexUtil.getInstance().getMMUNeighbours(moid); 
    try
    {
      if (MultiplexUtil.getModuleOK(neighbourBoard[0], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") != 0 &&
          MultiplexUtil.getModuleOK(neighbourBoard[1], "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2")!= 0)
      {
        MgtUtil.getInstance().setAttribute(neighbourBoard[1], "PCUTerminalBoards", intTMUAmmSize);
      }
    }
    catch (Exception e)
    {
      Logger.getLogger().error("Error Setting Protection Mode");
    }
          
  }
  
  /**
   * @return 0 when the board has a neighbour MMU or SMU on a chassis of a type other than 1, otherwise 1
   */
  public Integer getSingleBoard()
  {
    neighbourBoard = MultiplexUtil.getInstance().getMMUNeighbours(moid);
    // Takes the first chassis registered for this resource id; its NPUSlotPosition is the type
    // checked below.
    MOID chassis = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:*", moid.getResourceId())).get(0);  
    Long type = null;
    try
    {  
      type = (Long)MgtUtil.getInstance().getAttribute(chassis, "NPUSlotPosition");  
    }
    catch(Exception e)
    {  Logger.getLogger().error("Error getting the Chassis type."); }
    
    // Chassis type 1 reports a single board whatever the neighbours; otherwise one neighbour of
    // either kind is enough to return 0.
    if(type.equals(1L) || type.equals(1L))
    {  return 1;  }
    
    if (neighbourBoard != null && (neighbourBoard[0] != null || neighbourBoard[1] != null))
    {  return 0;  }
    
    return 1;
  }
  
  /**
   * Falls back to "Unknown" when there is no terminal MOID or the Name lookup throws.
   */
  public String getTermId() 
  { 
    String termId = "Unknown"; 
    MOID term = null; 
    try 
    { 
      term = getTerminalMoid(); 
      if (term != null) 
      { 
        termId = (String)context.getManagementServer().getAttribute(term, "Name");
      } 
    } 
    catch (Exception e) 
    { 
      log.error(e); 
    }

    return termId; 
  }
  
  public String getTrafficCap()
  {
    neighbourBoard = MultiplexUtil.getInstance().getMMUNeighbours(moid);
    String trafficCap = null;
    Integer intTrafficCap = (Integer)resource.getAttribute(moid, "TrafficCap");
    trafficCap = capacityMap.get(intTrafficCap);
    // With AMM size 4, the label is shown only when getModuleOK returns exactly 1 for the
    // neighbour MMU2; any other result gives "Not Defined" even for a known code such as 5, which
    // otherwise maps to "34+2 Mbit/s".
    if (getTMUAmmSize().value() == 4 && 
        MultiplexUtil.getModuleOK(neighbourBoard[0], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2") != 1)
    {  return MM_CO_NotDefined; }

    if (trafficCap != null)
    {  return trafficCap;  }
       
    return MM_CO_NotDefined;
  }
  
  
  @Override
  public void setAdminStatus(AxxEnum mmuAdmin)
  {
    // Blocks the caller for at least one second after the write; an interrupt is logged, not
    // rethrown.
    resource.setAttribute(moid, "AdminStatus", mmuAdmin.value());  
    try { Util.sleepAtLeast(1000L); } catch (InterruptedException e) { log.error(e); }
  }
  
  public void setNotifications(AxxEnum notifications)
  {  resource.setAttribute(moid, "Notifications", notifications.value()); }

  /**
   * Returns 2 when this board's and the neighbour MMU's TMUProtectionMode are both 3 and this
   * board's AMM size is 2, 1 when both modes are 2 and the size is 4, and 0 otherwise. Each mode
   * is read from the MOID referenced by MMU2SeverityLevel. Any exception, such as one from a null
   * mode, is logged and also gives 0.
   */
  public Integer getShowProtectWarningText()
  {
    try
    {
      MOID mmu = MultiplexUtil.getInstance().getMMUNeighbours(moid)[0];
      Integer ammsize = (Integer) resource.getAttribute(moid, "TMUAmmSize");
      MOID Severity = (((AttRef)getAttribute("MMU2SeverityLevel")).getMoid());
      Integer protectionMode = (Integer) resource.getAttribute(Severity, "TMUProtectionMode");
      Severity = ((AttRef) MgtUtil.getInstance().getAttribute(mmu,"MMU2SeverityLevel")).getMoid();
      Integer protectionMode2 = (Integer) resource.getAttribute(Severity, "TMUProtectionMode");
      
      if((protectionMode == null || protectionMode2 == null || (protectionMode != null && protectionMode.equals(protectionMode2))) 
          && protectionMode.equals(3) &&  protectionMode2.equals(3) && ammsize.equals(2))
      {  return 2;  }
      
      else if (protectionMode.equals(2) && protectionMode2.equals(2) && ammsize.equals(4))
      {   return 1;  }
    }
    catch(Exception e)
    { Logger.getLogger().error(e.getMessage()); }
    
    return 0;
  }
  
  /**
   * Returns the SMU neighbour's ShowCapacityWarningText when getModuleOK returns 1 for it and null
   * if that read fails; returns 0 when the SMU is not reported as 1.
   */
  public Integer getShowCapacityWarningText()
  {
    MOID smu = MultiplexUtil.getInstance().getMMUNeighbours(moid)[1];
    if (MultiplexUtil.getModuleOK(smu, "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2") == 1)
    {
      try
      {  return (Integer) MgtUtil.getInstance().getAttribute(smu, "ShowCapacityWarningText");  }
      catch(Exception e)
      {
        Logger.getLogger().error("Error loading warning in smu.");
        return null;
      }
    }
    
    return 0;
  }
}

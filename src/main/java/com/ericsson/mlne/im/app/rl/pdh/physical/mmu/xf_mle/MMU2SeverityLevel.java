package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Support class for MR severities
 */
public class MMU2SeverityLevel extends MrBean
{

  private static final long serialVersionUID = 367212217535127320L;
  private static final int HOT_PROTECTION = 3;
    
  /**
   * @param aInfo MBeanInfo 
   */
  public MMU2SeverityLevel(MBeanInfo aInfo)
  {  super(aInfo); }
 
  /**
   * @return the severity, taken from the PCU bits in hot protection mode and from the TMU bits otherwise
   */
  public AxxEnum getSeverity()
  {
    // Unboxing throws if the mode attribute is missing.
    int protection = (Integer) resource.getAttribute(moid, "TMUProtectionMode");
    
    // Default value used when the chosen severity bytes are absent.
    AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");

    if (protection == HOT_PROTECTION)
    {
      ByteArray PCUSeverity = (ByteArray) resource.getAttribute(moid, "PCUSeverityLevel");
      if(PCUSeverity != null)
      {
        result = BitsWrap.getOffsetMlCraftSeverityFromBits(PCUSeverity, 0);
      }
    }
    else
    {
      ByteArray TMUSeverity = (ByteArray) resource.getAttribute(moid, "TMUSeverityLevel");
      if(TMUSeverity != null)
      {
        result =  BitsWrap.getOffsetMlCraftSeverityFromBits(TMUSeverity, 0);
      } 
    }
    return result;
  }
 
  /**
   * Returns the current severity; realMoid is not used.
   */
  public AxxEnum getSeverityFromLog(MOID realMoid)
  {
    return getSeverity();
  }
}

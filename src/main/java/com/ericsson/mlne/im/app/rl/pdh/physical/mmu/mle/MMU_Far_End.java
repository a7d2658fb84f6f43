/*
 * Models a far-end MMU plug-in unit that keeps all base MMU behaviour and only fixes its type code
 * and flags it as far-end and not HC.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.mle;

import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_Far_End extends MMU
{
  private static final long serialVersionUID = -5119729992399052010L;

  public MMU_Far_End(MBeanInfo aInfo)
  { super(aInfo); }
  
  @Override
  public AxxEnum getType()
  { return new AxxEnum(41, "PLUGIN_UNIT");  }
  
  @Override
  protected boolean isFarEndMMU()
  { return true; }

  @Override
  protected boolean isHcMMU()
  { return false; }
  
}

package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import static org.junit.Assert.assertEquals;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

/**
 * The loops map type of a dual carrier MMU follows the user's rights, the loop state and the RLT
 * mode; single hop modes (1, 2, 5, 6) take the single carrier map types.
 */
public class DualCarrierMMUTest {

  /** A control user's MMU with loops enabled, in the given RLT mode; no node, so no TDM support. */
  private static DualCarrierMMU mmu(final int rltMode) {
    DualCarrierMMU mmu = new MMU_1002(new MBeanInfo(MMU_1002.class.getName(), null, null)) {
      @Override
      public boolean isAuthorized() {
        return true;
      }

      @Override
      protected Integer getMode() {
        return rltMode;
      }

      @Override
      public Object getAttribute(String attribute) {
        return new AxxEnum(1, "OPER_STATUS");
      }
    };
    mmu.setId(new MOID(MMU_1002.class.getName(), "MMU:1", new RID("test")));
    return mmu;
  }

  @Test
  public void singleHopWithoutTdmGetsSingleCarrierMap() {
    assertEquals(35, mmu(1).getLoopsMmuType().value());
    assertEquals(30, mmu(3).getLoopsMmuType().value());
  }
}

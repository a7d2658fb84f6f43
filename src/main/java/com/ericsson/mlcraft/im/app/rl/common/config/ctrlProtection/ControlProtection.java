/*
 * Reads and writes the protection settings of a radio-link terminal: the active MMU, the active
 * and preferred Tx and Rx radios, and the switch mode. All of these live on the object returned by
 * getProtectionMOID, accessed through the inherited getAttribute and setAttribute. When that
 * object is absent, getters return a placeholder "NAEnum" value instead of failing. Boolean
 * getters combine these values with unit status, unit class names and the terminal's Protection
 * attribute to decide what may be configured. Some setters then block for at least one second.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.AC;

import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class ControlProtection extends AbstractTerminal implements IMC, AC {

  private static final long serialVersionUID = -2509924118059250190L;

  public ControlProtection(MBeanInfo info) {
    super(info);
    // Fills the static map shared by all instances; each key equals its value, so building the
    // object again leaves the map the same size. Only the keys are later compared in
    // getActiveMMUSupported.
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN");
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS");
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End");
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End");
    mmu2cCollection.put("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End",
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End");
  }

  /**
   * True unless ActiveTxRadio has value 3.
   */
  public boolean getActiveTxAvailable() {
    AxxEnum activeTxRadio = null;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      activeTxRadio = (AxxEnum) getAttribute(protectionMoid, "ActiveTxRadio");
    } else {
      // The object doesn't exist in the Database. So defined a new Enum object in order to
      // be able to return the correct default value
      activeTxRadio = new AxxEnum(3, "ACTIVE_TX_RADIO");
    }

    // With no protection object, the default enum built above holds 3, so the result is false.
    return (activeTxRadio.value() != 3);

  }

  public boolean getConfigurationPossible() {
    // The list is filled in the order low MMU, low RAU, high MMU, high RAU, because j = 0 selects
    // the low slot and j = 1 the high slot.
    MOIDList moidList = new MOIDList();
    for (int j = 0; j <= 1; j++) {
      moidList.add(getMMUMoid(j >= 1));
      moidList.add(getRAUMoid(j >= 1));
    }
    boolean isCtrlPossible = true;
    if (moidList.size() != 0) {

      MOID unitMoid = null;
      AxxEnum ctrlPossible = null;
      boolean mleFlag = false;

      for (int i = 0; i < moidList.size(); i++) {
        unitMoid = moidList.get(i);

        // A missing unit stops the scan and returns what was found so far. If the low MMU is
        // missing, the result is true; if only the low RAU is missing, only the low MMU's status
        // counts.
        if (unitMoid == null) {
          return isCtrlPossible;
        }

        try {
          // Once an MMU2_Far_End unit is seen, mleFlag stays set, so that unit and every later one
          // are judged by OperStatus instead of AdminStatus.
          if (!unitMoid.getClassname()
              .contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End") && !mleFlag) {
            ctrlPossible =
                (AxxEnum) context.getManagementServer().getAttribute(unitMoid, "AdminStatus");

          } else {
            ctrlPossible =
                (AxxEnum) context.getManagementServer().getAttribute(unitMoid, "OperStatus");

            mleFlag = true;
          }

          // Every checked status must have value 1; one other value keeps the result false for the
          // rest of the loop.
          isCtrlPossible = isCtrlPossible & ctrlPossible.value() == 1;

        } catch (OperationException e) {
          log.error(e);
          // A failed read makes the result false but does not stop the loop, and later units
          // cannot turn it back to true.
          isCtrlPossible = false;
        } catch (MBeanException e) {
          log.error(e);
          isCtrlPossible = false;
        }
      }
    } else {
      isCtrlPossible = false;
    }
    return isCtrlPossible;
  }

  public boolean getIsUnprotected() {
    // Compares the terminal's Protection attribute with 2; false when there is no terminal object.
    return checkProtectMode(2);
  }

  public boolean getIsUnprotectedSD() {
    return checkProtectMode(5);

  }
  public String getMMULowMocMoi() {
	  // Reads MocMoi from the low-slot MMU; a null value becomes an empty string.
	  Object o = this.getMMUAttr("MocMoi", false);
	  String s = "";
	  if (o != null) {
		  s = o.toString();
	  }
	   return s;
	  }

	  public String getMMUHighMocMoi() {
		  Object o = this.getMMUAttr("MocMoi",true);
		  String s = "";
		  if (o != null) {
			  s = o.toString();
		  }
		   return s;
		  }

  public void setSwitchMode(AxxEnum newSwitchMode) {
    MOID protectionMoid = getProtectionMOID();
    // Writes on the protection object with no pause afterwards, unlike the radio setters.
    setAttribute(protectionMoid, new Attribute("SwitchMode", newSwitchMode));

  }

  /**
   * Returns "NAEnum" when no protection object exists.
   */
  public AxxEnum getActiveMMU() {
    AxxEnum activeMMU = null;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      activeMMU = (AxxEnum) getAttribute(protectionMoid, "ActiveMMU");
    } else {
      activeMMU = new AxxEnum("NAEnum");
    }
    return activeMMU;
  }

  public void setActiveMMU(AxxEnum newActiveMMU) {
    MOID protectionMoid = getProtectionMOID();
    setAttribute(protectionMoid, new Attribute("ActiveMMU", newActiveMMU));
  }

  public AxxEnum getActiveTxRadio() {
    AxxEnum activeTxRadio = null;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      activeTxRadio = (AxxEnum) getAttribute(protectionMoid, "ActiveTxRadio");
      // Normalises the read value: 1 stays 1 and any other value becomes 2, so a stored 3 is
      // returned as 2. Both results carry the label "ACTIVE_RX_RADIO".
      if (activeTxRadio.value() == 1) {
        activeTxRadio = new AxxEnum(1, "ACTIVE_RX_RADIO");
      } else {
        activeTxRadio = new AxxEnum(2, "ACTIVE_RX_RADIO");
      }
    } else {
      activeTxRadio = new AxxEnum("NAEnum");
    }
    return activeTxRadio;
  }

  public void setActiveTxRadio(AxxEnum newActiveTxRadio) {
    MOID protectionMoid = getProtectionMOID();
    setAttribute(protectionMoid, new Attribute("ActiveTxRadio", newActiveTxRadio));
  }

  public AxxEnum getActiveRxRadio() {
    AxxEnum activeRxRadio = null;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      activeRxRadio = (AxxEnum) getAttribute(protectionMoid, "ActiveRxRadio");
    } else {
      activeRxRadio = new AxxEnum("NAEnum");
    }
    return activeRxRadio;
  }

  public void setActiveRxRadio(AxxEnum newActiveRxRadio) {
    MOID protectionMoid = getProtectionMOID();
    // After the write, the caller is blocked for at least 1001 ms. An interrupt during the wait is
    // swallowed without logging and without restoring the thread's interrupt flag.
    setAttribute(protectionMoid, new Attribute("ActiveRxRadio", newActiveRxRadio));

    try {
      Util.sleepAtLeast(1001L);
    } catch (InterruptedException e) {

    }
  }

  /*
   * This check protection mode on traffic MBean.
   */
  private boolean checkProtectMode(int mode) {
    // A missing Protection value counts as a mismatch for any mode.
    AxxEnum protection = getProtection();
    if (protection!=null)
      return protection.value() == mode;
    else
      return false;
  }

  private AxxEnum getProtection() {
    // Protection is read from the terminal object, not from the protection object used by the
    // other getters.
    MOID selTermMOID = getRLXFMLTNTermMOID();
    AxxEnum protection = null;
    if (selTermMOID != null) {
      protection = (AxxEnum) getAttribute(selTermMOID, "Protection");
    }
    return protection;
  }

  /*
   * SnmpIndex prefix: LP (0x7) -> slot taken from the index, 1+1 (0x6) -> slot 2,
   * 2+0 (0x5) -> slot 3, otherwise slot 0
   */

  protected long getSlotFromModule(MOID ModuleMOID) {
    // The numeric index is the text after the last colon of the object id, for example "a:b:1234"
    // gives 1234. Text that is not a number throws NumberFormatException.
    String index = ModuleMOID.getObjectId().getId();
    index = index.substring(index.lastIndexOf(":") + 1);
    long idx = Long.parseLong(index);
    long Prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
    // Any prefix other than 5, 6 or 7 leaves the slot at 0.
    long SlotNo = 0;

    if (Prefix == 7) // LP(0x7)
    {
      SlotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    } else if (Prefix == 6) // 1+1 (0x6)
    {
      SlotNo = 2;
    } else if (Prefix == 5) // 2+0 (0x5)
    {
      SlotNo = 3;
    }

    return SlotNo;

  }

  public boolean getActiveMMUSupported() {
    MOID lowSlotMMUMoid = this.getMMUMoid(false);
    MOID highSlotMMUMoid = this.getMMUMoid(true);
    // Both slots must hold an MMU, otherwise switching the active MMU is reported as unsupported.
    if (lowSlotMMUMoid == null || highSlotMMUMoid == null) {
      return false;
    }
    // The literal calls startsWith, so this is true when the unit's class name is a prefix of one
    // of the three names, an exact match included.
    boolean isHighSlotCN500 =
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End"
            .startsWith(highSlotMMUMoid.getClassname())
            || "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End"
                .startsWith(highSlotMMUMoid.getClassname())
            || "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End"
                .startsWith(highSlotMMUMoid.getClassname());
    boolean isLowSlotCN500 =
        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End"
            .startsWith(lowSlotMMUMoid.getClassname())
            || "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End"
                .startsWith(lowSlotMMUMoid.getClassname())
            || "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End"
                .startsWith(lowSlotMMUMoid.getClassname());
    AxxEnum activeMMU = this.getActiveMMU();
    // An ActiveMMU value of 0 is treated as MLE, and that alone makes the result false.
    boolean isMLE = activeMMU.value() == 0;
    // If either slot's class is one of the keys from the constructor, the result depends only on
    // isMLE and skips the CN check below.
    for (Iterator iterator = mmu2cCollection.keySet().iterator(); iterator.hasNext();) {
      String clazz = (String) iterator.next();
      if (highSlotMMUMoid.getClassname().equals(clazz.toString())
          || lowSlotMMUMoid.getClassname().equals(clazz.toString())) {
        return !isMLE;
      }
    }
    // Otherwise the feature is unsupported when both slots are of the CN kinds above.
    return !(isHighSlotCN500 && isLowSlotCN500) && !isMLE;
  }

  /**
   * Returns the line protection of the terminal.
   */
  public AxxEnum getLineProtection() {
    try {
      MOID termMoid = getRLXFMLTNTermMOID();
      // Any exception while locating or reading the terminal yields "NAEnum" instead of
      // propagating.
      return (AxxEnum) getAttribute(termMoid, "LineProtection");
    } catch (Exception e) {
      return new AxxEnum("NAEnum");
    }
  }

  /**
   * Returns the Preferred Rx Radio.
   */
  public AxxEnum getPreferredRxRadio() {
    AxxEnum preferredRxRadio = null;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      // Returns "NAEnum" when no protection object exists.
      preferredRxRadio = (AxxEnum) getAttribute(protectionMoid, "PreferredRxRadio");
    } else {
      preferredRxRadio = new AxxEnum("NAEnum");
    }

    return preferredRxRadio;

  }

  /**
   * Sets the Preferred Rx Radio.
   * 
   * @param newPreferredRxRadio
   */
  public void setPreferredRxRadio(AxxEnum newPreferredRxRadio) {
    MOID protectionMoid = getProtectionMOID();
    setAttribute(protectionMoid, new Attribute("PreferredRxRadio", newPreferredRxRadio));

    try {
      // Blocks at least 1001 ms after the write; an interrupt is logged and the method returns
      // normally.
      Util.sleepAtLeast(1001L);
    } catch (InterruptedException e) {
      log.error(e);
    }

  }

  /**
   * Returns the Preferred Tx Radio.
   */
  public AxxEnum getPreferredTxRadio() {
    AxxEnum preferredTxRadio = null;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      preferredTxRadio = (AxxEnum) getAttribute(protectionMoid, "PreferredTxRadio");
    } else {
      preferredTxRadio = new AxxEnum("NAEnum");
    }

    return preferredTxRadio;

  }

  /**
   * Sets the Preferred Tx Radio.
   * 
   * @param newPreferredTxRadio
   */
  public void setPreferredTxRadio(AxxEnum newPreferredTxRadio) {
    MOID protectionMoid = getProtectionMOID();
    setAttribute(protectionMoid, new Attribute("PreferredTxRadio", newPreferredTxRadio));

    try {
      // Same pause as the Rx setter; an interrupt is logged and the method still returns normally.
      Util.sleepAtLeast(1001L);
    } catch (InterruptedException e) {
      log.error(e);
    }

  }

  public boolean getRLProtectionCapability() {
    // Stays false when there is no protection object.
    Boolean protectionCapability = false;
    MOID protectionMoid = getProtectionMOID();
    if (protectionMoid != null) {
      protectionCapability = (Boolean) getAttribute(protectionMoid, "RLProtectionCapability");
    }
    return protectionCapability;
  }

  /**
   * Static, so every instance reads and refills the same map.
   */
  private static HashMap<String, String> mmu2cCollection = new HashMap<String, String>();
}

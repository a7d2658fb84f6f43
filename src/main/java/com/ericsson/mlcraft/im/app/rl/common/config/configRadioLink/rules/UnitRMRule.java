/*
 * Greys out radio link attributes when RAU or MMU slots of a terminal are flagged as in repair.
 * evaluate reads RLRAUSlotStateDesc directly through MgtUtil rather than from the attribute list.
 * It skips the RAU checks when that value is 4 or 5, while the MMU checks always run. Both
 * handlers read Boolean in-repair flags and ProtectionMode and call the inherited
 * disableAttribute.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class UnitRMRule extends RLAbstractRule
{
  public AttributeList evaluate(Object sourceContext, AttributeList attributeList, IContextProvider callback, Object userData)
  {
    // Get terminal MOID
    MOID moid = (MOID) sourceContext;
    Integer RLRAUSlotState = null;
    try
    {
      // Any exception here, including a failed Integer cast, is logged as a warning and leaves the
      // value null.
      RLRAUSlotState = (Integer) MgtUtil.getInstance().getAttribute(moid, "RLRAUSlotStateDesc");
    }
    catch (Exception e1)
    {
      Logger.getLogger().warn(e1);
      // Don't care it's already logged.
    }
    // A null slot state means the RAU handler still runs; it is skipped only for 4 or 5.
    if( RLRAUSlotState == null || (RLRAUSlotState.intValue() != 4 && RLRAUSlotState.intValue() != 5))
    {
      handleRAUs(moid, attributeList);
    }
    // Runs regardless of the slot state above.
    handleMMUs(moid, attributeList);

    // Returns no list; the effect is entirely through disableAttribute calls.
    return null;
  }

  @Override
  public String getDestinationAttributeName()
  {
    return "NearEndID_2";
  }

  @Override
  public String[] getSourceAttributeNames()
  {
    // These four flags are what the handlers read, alongside ProtectionMode, which is not listed.
    return new String[] {
        "LowSlotMMUInRepair", "HighSlotMMUInRepair", "LowSlotRAUInRepair", "HighSlotRAUInRepair"
    };

  }

  /*****************************************************************************
   * handling RAUs
   *****************************************************************************/

  private void handleRAUs(MOID moid, AttributeList attributeList)
  {
    Attribute attr = attributeList.getAttribute("ProtectionMode");
    if (attr == null)
    {
      return;
    }
    int protMode = ((AxxEnum) attr.getValue()).value();

    attr = attributeList.getAttribute("LowSlotRAUInRepair");
    Boolean lowSlotOperStatus = (Boolean) attr.getValue();
    // Unlike TerminalOoSRule, Notifications is disabled every time most attributes are, with no
    // separate admin condition.
    if (protMode == 2 && lowSlotOperStatus)
    {
      disableMostAttributes(moid);
      disableAttribute(moid, "Notifications");
    }
    // Example: mode 4, low in repair true, high false gives no full disable; only
    // disableSomeAttributes runs and HighSlotTxFrequency stays enabled.
    if (protMode == 3 || protMode == 4 || protMode == 5 || protMode == 6)
    {
      attr = attributeList.getAttribute("HighSlotRAUInRepair");
      Boolean highSlotOperStatus = (Boolean) attr.getValue();
      // Both slots must be in repair to grey out the identifiers and protection mode.
      if (lowSlotOperStatus && highSlotOperStatus)
      {
        disableMostAttributes(moid);
        disableAttribute(moid, "Notifications");
      }
      if (lowSlotOperStatus || highSlotOperStatus)
      {
        if (highSlotOperStatus)
        {
          disableAttribute(moid, "HighSlotTxFrequency");
        }
        disableSomeAttributes(moid);
      }
    }
  }

  /*****************************************************************************
   * handling MMUs
   *****************************************************************************/

  private void handleMMUs(MOID moid, AttributeList attributeList)
  {

    Attribute attr = attributeList.getAttribute("ProtectionMode");
    if (attr == null)
    {
      return;
    }
    int protMode = ((AxxEnum) attr.getValue()).value();

    // Same decision table as handleRAUs, applied to the MMU in-repair flags.
    attr = attributeList.getAttribute("LowSlotMMUInRepair");
    Boolean lowSlotOperStatus = (Boolean) attr.getValue();
    if (protMode == 2 && lowSlotOperStatus)
    {
      disableMostAttributes(moid);
      disableAttribute(moid, "Notifications");
    }
    if (protMode == 3 || protMode == 4 || protMode == 5 || protMode == 6)
    {
      attr = attributeList.getAttribute("HighSlotMMUInRepair");
      Boolean highSlotOperStatus = (Boolean) attr.getValue();
      if (lowSlotOperStatus && highSlotOperStatus)
      {
        disableMostAttributes(moid);
        disableAttribute(moid, "Notifications");
      }
      if (lowSlotOperStatus || highSlotOperStatus)
      {
        if (highSlotOperStatus)
        {
          disableAttribute(moid, "HighSlotTxFrequency");
        }
        disableSomeAttributes(moid);
      }
    }
  }

  /**
   * This private set differs from TerminalOoSRule's: it has no FadingRates, LowSlotTxAttenuator or
   * RLTxRemoteTxSwitchOver. Every entry of disableSomeAttributes is included here.
   */
  private void disableMostAttributes(MOID moid)
  {
    disableAttribute(moid, "NearEndID");
    disableAttribute(moid, "FarEndID");
    disableAttribute(moid, "ProtectionMode");
    disableAttribute(moid, "LineProtectionMode");
    disableAttribute(moid, "TrafficCapMod");
    disableAttribute(moid, "Modulation");
    disableAttribute(moid, "TrafficCapacity");
    disableAttribute(moid, "DCN_Only");
    disableAttribute(moid, "BERThreshold");
    disableAttribute(moid, "FadeNotificationTimer");
    disableAttribute(moid, "RadioIdCheck");
    disableAttribute(moid, "DCNLine");
    disableAttribute(moid, "DCNRadio");
    disableAttribute(moid, "Xpic");
    disableAttribute(moid, "Adaptive");
    disableAttribute(moid, "ChannelSpacing");
    disableAttribute(moid, "SpectrumEfficiencyClass");
    disableAttribute(moid, "MaxCapacityModulation");
    disableAttribute(moid, "ChannelSpacing");
    disableAttribute(moid, "BitPipeCapacityModulation");
    disableAttribute(moid, "NumberOfE1");;
    disableAttribute(moid, "MinBitPipeCapacityModulation");
    disableAttribute(moid, "ListOfE1s");
  }

  /**
   * Leaves NearEndID, FarEndID, ProtectionMode, BERThreshold and RadioIdCheck editable, so a
   * single slot in repair does not block changing the protection setup.
   */
  private void disableSomeAttributes(MOID moid)
  {
    disableAttribute(moid, "LineProtectionMode");
    disableAttribute(moid, "TrafficCapMod");
    disableAttribute(moid, "Modulation");
    disableAttribute(moid, "TrafficCapacity");
    disableAttribute(moid, "DCN_Only");
    disableAttribute(moid, "FadeNotificationTimer");
    disableAttribute(moid, "DCNLine");
    disableAttribute(moid, "DCNRadio");
    disableAttribute(moid, "Xpic");
    disableAttribute(moid, "ChannelSpacing");
    disableAttribute(moid, "BitPipeCapacityModulation");
    disableAttribute(moid, "MinBitPipeCapacityModulation");
    disableAttribute(moid, "NumberOfE1");
    disableAttribute(moid, "SpectrumEfficiencyClass");
    disableAttribute(moid, "MaxCapacityModulation");
    disableAttribute(moid, "Adaptive");
    disableAttribute(moid, "ListOfE1s");
  }
}

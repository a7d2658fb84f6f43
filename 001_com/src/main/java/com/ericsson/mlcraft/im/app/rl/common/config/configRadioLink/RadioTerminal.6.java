package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants
{
  private static TranslationManager tm = TranslationManager.getInstance();

  /**
   * Method that tells whether the given chassis is an AMM_6p_C chassis.
   * @return True if chassis is AMM_6p_C otherwise false.
   */
  private boolean isAmm6pC(MOID chassis)
  {
    return context.getManagementServer().isInstanceOf(chassis, "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
  }

  /**
   * Method that returns a dummy {@link AxxStepDouble}.
   * @return - Dummy double step.
   */
  private AxxStepDouble dummyDouble()
  {
    // The step is 0.1 with minimum, maximum and value all 0, so the only value it holds is 0.
    return new AxxStepDouble(0, 0, 0, 0.1);
  }

  /**
   * Method that returns a dummy {@link AxxStepInteger}.
   * @return - Dummy integer step.
   */
  private AxxStepInteger dummyInteger()
  {
    // The step is 1 with minimum, maximum and value all 0, so the only value it holds is 0.
    return new AxxStepInteger(0, 0, 0, 1);
  }

  /**
   * Method that returns whether ATPC is supported in other end of the radio link or not.
   * @return - True if ATPC is supported in other end of the radio link otherwise false.
   */
  private boolean atpcSupportInOtherEnd()
  {
    //Read ATPC capability for other side of the link
    MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
    String clazz;
    if(isFarEnd())
    {
      MOID farEndMoid = getRealFarEndMOID();

      clazz = farEndMoid.getClassname();
    }
    else
    {
      clazz = "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal";
    }
    // The other end is the first child of the hop that has the chosen terminal class.
    MOID termMoid   = RelationSearchUtil.getChild(hopMoid, clazz, 1);
    try
    {
      AxxEnum otherEndAtpcCap = (AxxEnum) context.getManagementServer().getAttribute(termMoid, "AtpcCapability");
      // Capability codes 5 and 6 or higher count as ATPC support in the other end; any other code,
      // a failed read or an exception leaves the result false.
      return (otherEndAtpcCap.value() == 5) || (otherEndAtpcCap.value() >= 6);
    }
    catch (MBeanException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    catch (OperationException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    return false;
  }

  /**
   * Method that returns whether ATPC fallback is supported in other end of the radio link or not.
   * @return - True if ATPC fallback is supported in other end of the radio link otherwise false.
   */
  public boolean getATPCFallBackSupportInOtherEnd()
  {
    //Read ATPC capability for other side of the link
    MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
    String clazz;
    // The branch is the reverse of atpcSupportInOtherEnd, so the two methods resolve the other
    // end's terminal class from opposite sides of the isFarEnd test.
    if(!isFarEnd())
    {
      MOID farEndMoid = getRealFarEndMOID();

      clazz = farEndMoid.getClassname();
    }
    else
    {
      clazz = "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal";
    }
    MOID termMoid   = RelationSearchUtil.getChild(hopMoid, clazz, 1);
    try
    {
      AxxEnum otherEndAtpcCap = (AxxEnum) context.getManagementServer().getAttribute(termMoid, "AtpcCapability");
      // Only capability codes of 6 or higher count as fallback support, so code 5 gives ATPC here
      // but no fallback.
      return otherEndAtpcCap.value() >= 6;
    }
    catch (MBeanException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    catch (OperationException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }
    return false;
  }

  /**
   * Offers to copy this terminal's capacity settings to the terminal in the XPIC companion slot.
   * @return - False if the companion cannot take over the settings, otherwise true.
   */
  private boolean copyXpicCapacityCapabilities(Integer companionSlot, boolean isHighSlot)
  {


    // The companion slot number is turned into its SNMP slot index to build the Slot MOID on the
    // same resource as this terminal.
    long idx = StaticSnmpIdxHelper.instance().getSlotIdx(companionSlot.intValue());

    MOID moid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + Long.toString(idx), this.moid.getResourceId());

    MOID mmuMoid =  RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");

    MOID compTerminal = RelationSearchUtil.getTerminal(mmuMoid);

    // An empty companion slot gives no dialog, only a warning and a refusal.
    if (compTerminal == null)
    {
      Logger.getLogger().warn("No terminal at XPIC Companion slot " + companionSlot.toString() + ".");
      return false;
    }

    boolean ownBitPipeSupported = getBitPipeSupport();
    boolean compBitPipeSupported = false;

    try
    {
      AxxEnum termInterface = (AxxEnum) context.getManagementServer().getAttribute(compTerminal, "Interfaces");
      // Interface value 4 marks the companion as a bit pipe terminal.
      if ((termInterface != null) && (termInterface.value() == 4))
        compBitPipeSupported = true;
    }
    catch (MBeanException e)
    {
      log.error(e);
    }
    catch (OperationException e)
    {
      Logger.getLogger().debug("Failed to read ATPC capabilites in other end.", e);
    }

    // Both terminals must agree on bit pipe support, because each kind is copied by a different
    // path below.
    if ( compBitPipeSupported != ownBitPipeSupported)
    {
      Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
      return false;
    }
    // Without bit pipe, only Modulation and Capacity are copied, and only the values that differ
    // and fall inside the companion's own allowed enum set.
    if (ownBitPipeSupported == false)
    {
      AttributeList atts = new AttributeList();
      ManagementServer mgtSrv =  context.getManagementServer();
      try 
      {
        AttRef ref = mmuMoid == null ? null : (AttRef)context.getManagementServer().getAttribute(mmuMoid, "MMUChannelCapability");
        MOID ccMoid = ref == null ? null : ref.getMoid();

        if(ccMoid == null) 
        {
          // A missing MMU channel capability object refuses the copy, while a failed read below
          // falls through and still reports success.
          return false;
        }
        AttributeList attrlist =  context.getManagementServer().getAttributes(ccMoid,null);
        Attribute attr = attrlist.getAttribute("CCDP");
        // CCDP must be true on the companion's channel capability for XPIC to be allowed.
        if (attr.getBooleanValue() == false)
        {
          Logger.getLogger().warn("XPIC not supported by terminal in slot " + companionSlot.toString() + ".");
          return false;
        }

        AxxEnum ownSlotModulation    =  (AxxEnum) mgtSrv.getAttribute(getRLXFMLTNTermMOID(), "Modulation");
        AxxEnum compSlotModulation   =  (AxxEnum) mgtSrv.getAttribute(compTerminal, "Modulation");

        if (ownSlotModulation.value() != compSlotModulation.value())
        {
          boolean isModulationValid = ((AxxEnumConstraint)compSlotModulation.getConstraint()).containsValue(ownSlotModulation.value());
          if (isModulationValid == false)
          {
            Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
            return false;
          }
          else
          {
            atts.add(new Attribute("Modulation", ownSlotModulation));
          }
        }

        AxxEnum ownSlotCapacity =  (AxxEnum) mgtSrv.getAttribute(getRLXFMLTNTermMOID(), "Capacity");

        AxxEnum compSlotCapacity = (AxxEnum) mgtSrv.getAttribute(compTerminal, "Capacity");

        if (ownSlotCapacity.value() != compSlotCapacity.value())
        {
          boolean isCapacityValid = ((AxxEnumConstraint)compSlotCapacity.getConstraint()).containsValue(ownSlotCapacity.value());
          if (isCapacityValid == false)
          {
            Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
            return false;
          }
          else
          {
            atts.add(new Attribute("Capacity", ownSlotCapacity));
          }
        }

        // The dialog is shown only when there is something to change; identical settings still
        // return true.
        if(!atts.isEmpty())
        {
          Dialog.showDialog(compTerminal, atts, true, tm.getString("$MLCraftCommon.XPIC_TRANSFER_CAPACITY"));
        }
        return true;
      }
      catch(MBeanException e)
      {
        log.error(e);
      }
      catch(OperationException e)
      {
        log.error(e);
      }

      return true;
    }

    TerminalCapabilityManager capMgr = TerminalCapabilityManager.getTerminalCapabilityManager();
    if (capMgr.xPICSupported(compTerminal) == false)
    {
      Logger.getLogger().warn("XPIC not supported by terminal in slot " + companionSlot.toString() + ".");
      return false;
    }

    boolean isDiffer               = false;
    AxxEnum  ownSlotChannelSpacing       = (AxxEnum)getChannelSpacing();
    AxxEnum  ownSlotCapacityModulation   = (AxxEnum)getBitPipeCapacityModulation();
    AxxEnum  ownSlotMaxCapacityModulation= (AxxEnum) getMaxCapacityModulation();
    AxxStepInteger ownSlotNumberOfE1           = getNumberOfE1();


    AxxEnum  compSlotChannelSpacing       = capMgr.getChannelSpacing(compTerminal);
    AxxEnum  compSlotCapacityModulation   = capMgr.getCapacityModulation(compTerminal);
    AxxStepInteger compSlotNumberOfE1           = capMgr.getNumberOfE1s(compTerminal);

    Boolean compSlotAdaptive = capMgr.getAdaptive(compTerminal);
    Boolean ownSlotAdaptive  = getAdaptive();
    // Adaptive settings are compared only when both terminals are adaptive; if just one is
    // adaptive, the settings always count as different.
    if (ownSlotAdaptive && compSlotAdaptive)
    {
      Integer ownSlotMaxRowIndex = getTerminalCapabilityMaxRowIndex();
      AxxEnum ownSlotSEC         = (AxxEnum)getSpectrumEfficiencyClass();

      Integer compSlotMaxRowIndex= capMgr.getMaxRowIndex(compTerminal);
      AxxEnum compSlotSEC        = capMgr.getSpectrumEfficiencyClass(compTerminal);

      isDiffer = (ownSlotMaxRowIndex.intValue() != compSlotMaxRowIndex.intValue()) || (ownSlotSEC.value() != compSlotSEC.value());
    }
    else if (ownSlotAdaptive || compSlotAdaptive)
    {
      isDiffer = true;
    }

    // Channel spacing, capacity modulation and E1 count are compared in every case, on top of the
    // adaptive check.
    isDiffer = isDiffer ||
    (ownSlotChannelSpacing.value()     != compSlotChannelSpacing.value()) ||
    (ownSlotCapacityModulation.value() != compSlotCapacityModulation.value()) ||
    (ownSlotNumberOfE1.value()         != compSlotNumberOfE1.value());

    if (isDiffer)
    {
      // A row index of 0 means the companion has no capability row matching this terminal's
      // channel spacing, capacity modulation and E1 count, so the copy is refused.
      int companionNewRowIndex = capMgr.getRowIndex(compTerminal, true, ownSlotAdaptive, ownSlotChannelSpacing, ownSlotCapacityModulation, ownSlotNumberOfE1);
      if (companionNewRowIndex == 0)
      {
        Dialog.showDialog(tm.getString("$MLCraftCommon.XPIC_CAPACITY_NOT_SUPPORTED"));
        return false;
      }
      AttributeList atts = new AttributeList();

      // MaxRowIndex and SpectrumEfficiencyClass are sent only for an adaptive terminal, before
      // RowIndex, so the row index rewrite below visits them in that order.
      if(ownSlotAdaptive)
      {
        atts.add(new Attribute("MaxRowIndex",             getTerminalCapabilityMaxRowIndex()));
        atts.add(new Attribute("SpectrumEfficiencyClass", getSpectrumEfficiencyClass()));
      }
      atts.add(new Attribute("RowIndex",                companionNewRowIndex));
      atts.add(new Attribute("DesiredNumberOfE1s",      ownSlotNumberOfE1));

      ByteArray c = (ByteArray)resourceGetAttribute(compTerminal, "TerminalCapability");
      // Bit 4 of the companion's TerminalCapability tells whether capacity licensing is supported;
      // a missing attribute counts as not supported.
      boolean isCapacityLicenseSupported = c != null ? c.get(4) : false; // Read if Capacity Licensing is supported
      AxxEnum capMod;
      for(String an : atts.getNames())
      {
        // Row index attributes are rewritten from the table row number to the row's SNMP index
        // before they are sent; MaxRowIndex is looked up with the maximum capacity modulation, the
        // others with the current one.
        if(an.equals("RowIndex") || an.equals("MaxRowIndex") || an.equals("ManualRowIndex"))
        {
          capMod = an.equals("MaxRowIndex") ? ownSlotMaxCapacityModulation : ownSlotCapacityModulation;
          int rowIndex = TerminalCapabilityManager.getTerminalCapabilityManager().getRowIndex(compTerminal, true, ownSlotAdaptive, ownSlotChannelSpacing, capMod, ownSlotNumberOfE1);
          TerminalCapabilityTable.TerminalCapabilityEntry realRow = TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityEntry(compTerminal, rowIndex);
          atts.set(an, realRow.snmpRowIndex);
          // The capacity license is taken from the MaxRowIndex row for an adaptive row and from
          // any row index for a fixed row; when both apply, the last name visited sets it.
          if(isCapacityLicenseSupported && ( (realRow.isAdaptive() && an.equals("MaxRowIndex")) || (!realRow.isAdaptive())) )
          {
            atts.set("CapacityLicense",realRow.validRow);
          }
        }
      }
      // The high slot variant of the prompt text is chosen when the companion is the higher slot
      // of the pair.
      String copyCapacityString = isHighSlot ? tm.getString("$MLCraftCommon.XPIC_TRANSFER_CAPACITY_HIGH")
                                             : tm.getString("$MLCraftCommon.XPIC_TRANSFER_CAPACITY");
      Dialog.showDialog(compTerminal, atts, true, copyCapacityString);
    }
    return true;
  }
}

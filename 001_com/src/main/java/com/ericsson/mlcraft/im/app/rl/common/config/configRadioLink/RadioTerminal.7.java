package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;

import javax.swing.JOptionPane;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Radio terminal configuration. Holds protection changes of the terminal
 * and helpers that read terminal type and MMU class information.
 */
public class RadioTerminal extends AbstractTerminal
implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {

	/**
	 * Sets the given protection mode on the terminal. Copies capability
	 * settings and frequencies from the low slot to the high slot, and waits
	 * until the high slot MMU instance has appeared.
	 * @param newProtMode the new protection mode
	 * @return false if protection could not be set
	 * @throws MBeanException
	 */
	private boolean createProtectedTerminal(AxxEnum newProtMode)
	throws MBeanException {

		final MOID unprotHighSlotTermMoid = RLMoidHelper.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());

		/* 
		 * Set capability attributes in High slot terminal.
		 */
		if(getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			final TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
			final MOID unprotLowSlotTermMoid = getRLXFMLTNTermMOID();

			// Values in low slot terminal
      final AxxEnum lowSlotChannelSpacing = (AxxEnum) getChannelSpacing();
			AxxEnum lowSlotReferenceSpectrumEfficiencyClass = capabilityManager.getSpectrumEfficiencyClass(unprotLowSlotTermMoid);
			final AxxEnum lowSlotCapacityModulation = (AxxEnum)getBitPipeCapacityModulation();
			final AxxEnum lowSlotMaxCapacityModulation = (AxxEnum)getMaxCapacityModulation();
			final AxxStepInteger lowSlotNumberOfE1 = getNumberOfE1();
			final AxxEnum lowSlotManualMode = capabilityManager.getAdaptiveManualMode(unprotLowSlotTermMoid);
      final AxxEnum lowSlotManualCapacityModulation = capabilityManager.getManualCapacityModulation(unprotLowSlotTermMoid);
			boolean lowSlotAdaptive = getAdaptive();
			boolean lowSlotXPIC = getXpic();
			final boolean lowSlotFadingRatesSupported = getFadingRatesSupported();

			final AxxEnum highSlotChannelSpacing = capabilityManager.getChannelSpacing(unprotHighSlotTermMoid);
			final AxxEnum highSlotReferenceSpectrumEfficiencyClass = capabilityManager.getSpectrumEfficiencyClass(unprotHighSlotTermMoid);
			final AxxEnum highSlotCapacityModulation = capabilityManager.getCapacityModulation(unprotHighSlotTermMoid);
      final AxxEnum highSlotMaxCapacityModulation = capabilityManager.getMaxCapacityModulation(unprotHighSlotTermMoid);
			final AxxStepInteger highSlotNumberOfE1 = capabilityManager.getNumberOfE1s(unprotHighSlotTermMoid);
			final boolean highSlotAdaptive = capabilityManager.getAdaptive(unprotHighSlotTermMoid);
			final boolean highSlotXPIC = capabilityManager.getXPIC(unprotHighSlotTermMoid);
			final AxxEnum highSlotManualMode = capabilityManager.getAdaptiveManualMode(unprotHighSlotTermMoid);
      final AxxEnum highSlotManualCapacityModulation = capabilityManager.getManualCapacityModulation(unprotHighSlotTermMoid);

      // Abort if a high slot interface in use would be removed
			if(capabilityManager.interfaceInUseIsRemoved(unprotHighSlotTermMoid, new AxxStepInteger(0L, 0L, 1L, 1L))) {
				JOptionPane.showMessageDialog(null, "Could not set protection. Traffic routing on high slot.\n"+
				"Number of "+ getTribName() +"s on high slot is " + highSlotNumberOfE1, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
      ByteArray lowSlotListOfE1sVal = null;
      ByteArray highSlotListOfE1sVal = null;
      if(getListOfE1Supported())
      {
        lowSlotListOfE1sVal = (ByteArray) getAttribute(unprotLowSlotTermMoid, "ListOfE1s");
        highSlotListOfE1sVal = (ByteArray) getAttribute(unprotHighSlotTermMoid, "ListOfE1s");
      }      

			// Check if attributes must be set
			if(lowSlotAdaptive != highSlotAdaptive ||
					lowSlotXPIC != highSlotXPIC ||
					lowSlotChannelSpacing.value() != highSlotChannelSpacing.value() ||
					lowSlotCapacityModulation.compareTo(highSlotCapacityModulation) != 0 ||
					lowSlotNumberOfE1.value() != highSlotNumberOfE1.value() ||
					( (lowSlotListOfE1sVal != null && highSlotListOfE1sVal != null) && !lowSlotListOfE1sVal.equals(highSlotListOfE1sVal) ) ||
					(lowSlotAdaptive &&
					 ((lowSlotReferenceSpectrumEfficiencyClass.value() != highSlotReferenceSpectrumEfficiencyClass.value()) ||
							(lowSlotMaxCapacityModulation.compareTo(highSlotMaxCapacityModulation) != 0) ||
							(lowSlotManualMode.value() != highSlotManualMode.value()) ||
							(((lowSlotManualMode.value() == 3)||(lowSlotManualMode.value() == 4)) &&
							  lowSlotManualCapacityModulation.compareTo(highSlotManualCapacityModulation) != 0)||
							lowSlotFadingRatesSupported
					 )
					)
					) {
				// Check that value is valid for High slot, and set.
        Integer highSlotRowIndex = (Integer) getTermAttr("RowIndex", true);
				// The row index is looked up against the high slot's capability table, using the
				// low slot's XPIC, adaptive flag, spacing, modulation and E1 count.
				final Integer highSlotNewRowIndex =	capabilityManager.getRowIndex(	unprotHighSlotTermMoid,
						lowSlotXPIC,
						lowSlotAdaptive,
						lowSlotChannelSpacing,
						lowSlotCapacityModulation,
						lowSlotNumberOfE1);

				AttributeList attributeList = new AttributeList();
				// A row index of 0 means the high slot has no capability row for the low slot
				// combination. In that case nothing at all is written to the high slot and only an
				// error is logged.
				if(highSlotNewRowIndex != 0) {
					if (lowSlotAdaptive)
					{
						if (lowSlotReferenceSpectrumEfficiencyClass.value() != highSlotReferenceSpectrumEfficiencyClass.value())
						{
							attributeList.add(new Attribute("SpectrumEfficiencyClass",
									lowSlotReferenceSpectrumEfficiencyClass));
						}
					}
					
					if(lowSlotAdaptive)
					{
					  // 0 is used as the "not read" value when the high slot is not adaptive, so
					  // any nonzero new index differs from it and gets written.
					  Integer highSlotMaxRowIndex = 0;
					  
					  if(highSlotAdaptive)
					  {
					    highSlotMaxRowIndex = (Integer) getTermAttr("MaxRowIndex", true);
	          }
					  
				    final Integer highSlotNewMaxRowIndex = capabilityManager.getRowIndex( unprotHighSlotTermMoid,
                                                                                  lowSlotXPIC,
                                                                                  lowSlotAdaptive,
                                                                                  lowSlotChannelSpacing,
                                                                                  lowSlotMaxCapacityModulation,
                                                                                  lowSlotNumberOfE1);

				    if(highSlotNewMaxRowIndex != 0)
				    {
				      if(!highSlotNewMaxRowIndex.equals(highSlotMaxRowIndex))
				      {
      				  attributeList.add(new Attribute("MaxRowIndex", highSlotNewMaxRowIndex));
				      }
				    }
				    else
				    {
				      Logger.getLogger().error("Missing capabilities (highSlotNewMaxRowIndex == 0");
				    }
				    
					  if(lowSlotFadingRatesSupported)
					  {
					    attributeList.add(new Attribute("FadingRates", getFadingRates()));
					  }
					}
					
		      if(!highSlotNewRowIndex.equals(highSlotRowIndex))
		      {
		        attributeList.add(new Attribute("RowIndex", highSlotNewRowIndex));
		      }
		      
					if (lowSlotAdaptive)
					{
						if (lowSlotManualMode.value() != highSlotManualMode.value())
						{
							attributeList.add(new Attribute("AdaptiveManualMode", lowSlotManualMode));
						}
						
						if ((lowSlotManualMode.value() == 3)||(lowSlotManualMode.value() == 4))
						{
						  // Read only when the high slot is already adaptive and in manual mode 3
						  // or 4; otherwise 0 forces a write of the new index.
						  Integer highSlotManualRowIndex = 0;
						  
						  if(highSlotAdaptive &&
						     ((highSlotManualMode.value() == 3)||(highSlotManualMode.value() == 4)))
						  {
						    highSlotManualRowIndex = (Integer) getTermAttr("ManualRowIndex", true);
						  }
						  
				      final Integer highSlotNewManualRowIndex = capabilityManager.getRowIndex( unprotHighSlotTermMoid,
                                                                                       lowSlotXPIC,
                                                                                       lowSlotAdaptive,
                                                                                       lowSlotChannelSpacing,
                                                                                       lowSlotManualCapacityModulation,
                                                                                       lowSlotNumberOfE1);

				      if(highSlotNewManualRowIndex != 0)
				      {
				        if(!highSlotNewManualRowIndex.equals(highSlotManualRowIndex))
				        {
	              attributeList.add(new Attribute("ManualRowIndex", highSlotNewManualRowIndex));
                }
				      }
				      else
				      {
				        Logger.getLogger().error("Missing capabilities (highSlotNewManualRowIndex == 0");
				      }
						}
					}


					// lowSlotListOfE1sVal is non-null here only if getListOfE1Supported() returns
					// the same value as it did before the reads above. When lists are supported,
					// the whole list is copied and DesiredNumberOfE1s is not set.
					if( getListOfE1Supported() )
					{
					  if( !lowSlotListOfE1sVal.equals(highSlotListOfE1sVal) )
            {
              attributeList.add(new Attribute("ListOfE1s", lowSlotListOfE1sVal));

            }
					}
					else
					{
					  if (lowSlotNumberOfE1.value() != highSlotNumberOfE1.value())
					  {
					    attributeList.add(new Attribute("DesiredNumberOfE1s", lowSlotNumberOfE1));
					  }
					}
					
					// Every change goes in as a single batch set on the high slot terminal, and
					// only when at least one attribute differs.
					if(attributeList.size() > 0)
					{
					  resourceSetAttributes(unprotHighSlotTermMoid, attributeList);
					}
				} else {
					Logger.getLogger().error("Missing capabilities (highSlotNewRowIndex == 0");
				}
			}
		} else {
			// Abort if an X1 interface on the high slot is used in service
			MOIDList x1MoidList = RelationSearchUtil.getChildren(unprotHighSlotTermMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);
			Boolean usedInService = false;
			for (int i = 0; i < x1MoidList.size(); i++) {
				try {
					usedInService = ((Boolean) context.getManagementServer().getAttribute((MOID) x1MoidList.get(i), "X1_Usage.UsedInService")).booleanValue();
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
				if (usedInService) {
					JOptionPane.showMessageDialog(null, "Could not set protection. Traffic routing on high slot.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			// The order of the two copies depends on the MMU class. For MMU2_C_ANSI, Capacity is
			// written before Modulation; for every other class, Modulation is written first. Keep
			// each branch's order when editing.
			if (getMMUMoid(false).getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI") == 0)
			{
				// MMU2_C_ANSI: capacity is copied before modulation
				AxxEnum lowSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Capacity");
				AxxEnum highSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Capacity");
				if (lowSlotCapacityVal.value() != highSlotCapacityVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Capacity", lowSlotCapacityVal));
				}

				AxxEnum lowSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Modulation");
				AxxEnum highSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Modulation");
				if (lowSlotModulationVal.value() != highSlotModulationVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Modulation", lowSlotModulationVal));
				}
			}
			else
			{
				AxxEnum lowSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Modulation");
				AxxEnum highSlotModulationVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Modulation");
				if (lowSlotModulationVal.value() != highSlotModulationVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Modulation", lowSlotModulationVal));
				}
				AxxEnum lowSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(getRLXFMLTNTermMOID(), "Capacity");
				AxxEnum highSlotCapacityVal = (AxxEnum) context.getManagementServer().getAttribute(unprotHighSlotTermMoid, "Capacity");
				if (lowSlotCapacityVal.value() != highSlotCapacityVal.value()) {
					context.getManagementServer().setAttribute(unprotHighSlotTermMoid, new Attribute("Capacity", lowSlotCapacityVal));
				}
			}
		}

		// Copy frequencies, if Hot Standby or Hot Stand-by Tx/Tx
		if ((newProtMode.value() == 3) || (newProtMode.value() == 5)) {

			final MOID unprotLowSlotTermRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(),false);
			final MOID unprotHighSlotTermRfMoid = RLMoidHelper.getRFMoid(unprotHighSlotTermMoid,isFarEnd(),true);
			String unprotLowSlotTermRfTxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotLowSlotTermRfMoid, "TxFrequency");
			String unprotHighSlotTermRfTxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotHighSlotTermRfMoid, "TxFrequency");
			String unprotLowSlotTermRfRxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotLowSlotTermRfMoid, "RxFrequency");
			String unprotHighSlotTermRfRxFrequencyVal = (String) context.getManagementServer().getAttribute(unprotHighSlotTermRfMoid, "RxFrequency");

			// Set protection mode value in Low slot
			try {
				context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",newProtMode));			
			} catch (MBeanException e) {
				log.error(e);
				return false;			
			} catch (OperationException e) {
				log.error(e);
				return false;	
			}

			// Check if attributes must be set
			if ((Double.parseDouble(unprotLowSlotTermRfTxFrequencyVal) != 0) &&
					(unprotLowSlotTermRfTxFrequencyVal.compareTo(unprotHighSlotTermRfTxFrequencyVal) != 0)) {

				context.getManagementServer().setAttribute(unprotHighSlotTermRfMoid, new Attribute("TxFrequency",unprotLowSlotTermRfTxFrequencyVal));
			}

			// Copy RxFrequency if protection mode is Hot Stand-by TxTx
			if (newProtMode.value() == 5 && (Double.parseDouble(unprotLowSlotTermRfRxFrequencyVal) != 0) &&
					(unprotLowSlotTermRfRxFrequencyVal.compareTo(unprotHighSlotTermRfRxFrequencyVal) != 0)) {

				context.getManagementServer().setAttribute(unprotHighSlotTermRfMoid, new Attribute("RxFrequency",unprotLowSlotTermRfRxFrequencyVal));
			}
		}
		
		// Other protection modes: only set protection mode value in Low slot
		if ((newProtMode.value() == 4) || (newProtMode.value() == 6)) {

			try {
				context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",newProtMode));			
			} catch (MBeanException e) {
				log.error(e);
				return false;			
			} catch (OperationException e) {
				log.error(e);
				return false;	
			}

		}

		int retries = 0;
		
		// Wait until the high slot MMU instance has appeared
		MOIDList MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
		// Poll up to 20 times, about one second apart (20 x 1001 ms, roughly 20 s at most), until
		// two MMU2_X_Near_End children exist under the low slot terminal. After the last retry the
		// method goes on and returns true even if the count is still below two.
		while (MOIDListWithXInterface.size() < 2 && retries < 20) {
			try {
				Util.sleepAtLeast(1001L);
			} catch (InterruptedException e) {
				// do nothing;
			}	
			MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
			retries++;
		}
	
		// The hop parent is looked up after the wait so that the refresh reflects the new MMU
		// instances.
		final MOID rlTerminalMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");

		refreshMgmtTreeAfterProtChange(rlTerminalMoid);

		return true;
	}
	/**
	 * Copies the low slot Tx frequency to the high slot and sets the
	 * protection mode to hot stand-by.
	 * @throws no.dravivio.mgt.MBeanException 
	 */
	private void createHotTerminalFromWorkTerminal() throws MBeanException {

		// Copy low slot Frequency to high slot.
    MOID lowSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(),false);
    // The high slot RF MOID is derived from the low slot terminal MOID here, with the high-slot
    // flag set to true. This differs from createProtectedTerminal, which derives it from the high
    // slot terminal MOID.
    MOID highSlotRfMoid = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(),true);

		String lowSlotRfFrequency = (String) context.getManagementServer().getAttribute(lowSlotRfMoid, "TxFrequency");
		String highSlotRfFrequency = (String) context.getManagementServer().getAttribute(highSlotRfMoid, "TxFrequency");
		if (lowSlotRfFrequency.compareTo(highSlotRfFrequency) != 0) {
			context.getManagementServer().setAttribute(highSlotRfMoid, new Attribute("TxFrequency",lowSlotRfFrequency));
		}

		// Protection mode 3 is written after the frequency copy.
		context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",new AxxEnum(3,"PROTECTION_MODE")));
	}
	/**
	 * Sets no protection and waits until the high slot MMU instance is gone.
	 * @throws MBeanException
	 */
	private void createUnprotTerminalsFromProtTerminal() throws MBeanException {

		// The parent hop is resolved before protection is removed, while the terminal is still
		// under it.
		final MOID rlTerminalMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(),"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		// Set protection mode to no protection
		context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(), new Attribute("Protection",new AxxEnum(2,"PROTECTION_MODE")));


		// Wait until the high slot MMU instance is gone
		MOIDList MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
		int retries = 0;
		
		// Mirror of the wait after setting protection: loop while more than one MMU2_X_Near_End
		// child remains, at most 20 tries of about one second each, then refresh regardless of the
		// outcome.
		while (MOIDListWithXInterface.size() > 1 && retries < 20) {
			try {
				Util.sleepAtLeast(1001L);
			} catch (InterruptedException e) {
				// do nothing;
			}	
			MOIDListWithXInterface = RelationSearchUtil.getChildren(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 2);
			retries++;
		}
		refreshMgmtTreeAfterProtChange(rlTerminalMoid);
	}
	private void refreshMgmtTreeAfterProtChange(MOID rlTerminalMoid) throws MBeanException {


		// Reload the radio link hops of the management tree
		final MOID SEARCH_MOID = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops","Radio_Link_Hops",moid.getResourceId());
		// The result is discarded; the search over Radio_Link_Hops to depth 3 is made only for its
		// reloading effect.
		RelationSearchUtil.getChildren(SEARCH_MOID, "*", 3);
    
    // Send an attribute change of the hop name
    Object name = context.getManagementServer().getAttribute(rlTerminalMoid, "Name");
    AttributeList al = new AttributeList();
    al.add(new Attribute("Name", name));
    sendAVC(rlTerminalMoid, al);
	}

	/**
	 * Returns FALSE when the attribute is missing or null.
	 */
	public Boolean getPtPEnabled() {
		Boolean b = Boolean.FALSE;
		try {
			Object o = getTermAttr("PtPEnabled", false);
			if (o != null) {
				b = (Boolean) o;
			}
		} catch (AttributeNotFoundException e) {
			// attribute not present, not enabled
		}
		return b;
	}

	/**
	 * SystemType 2 selects the name "DS1"; every other value gives "E1". The value is used in the
	 * error text above.
	 */
	public String getTribName() {
		final MOID neMoid = IMUtil.getInstance().getNe(moid);
		AxxEnum sysType = (AxxEnum) getAttribute(neMoid, "SystemType");
		if (sysType.value() == 2) {
			return "DS1";
		}
		return "E1";
	}

	/**
	 * True only for the low slot MMU classes MMU2_CS and MMU2_CS_Far_End; a null MMU gives false.
	 */
	public Boolean getIsMMU2CS() {
		final MOID lowMMUMoid = getMMUMoid(false);
		
		if (lowMMUMoid != null && 
				(lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS") == 0 ||
				 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End") == 0)) {
			return true;
		}
		
		return false;
	}

	/**
	 * True only for the listed POD and PT2020 far end classes. The near end PT2020 class is not
	 * listed.
	 */
	public Boolean getIsPT() {
		final MOID lowMMUMoid = getMMUMoid(false);
		
		if (lowMMUMoid != null && 
				(lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0") == 0 ||
				 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End") == 0||
				 lowMMUMoid.getClassname().compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End") == 0)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Both the class name (MMU2_CN or MMU2_CN_Far_End) and a Moc of "CN 500" must match.
	 */
	public Boolean getIsCN500() {
		final MOID lowMMUMoid = getMMUMoid(false);
		
		if (lowMMUMoid == null) {
		  return false;
		}
		  
		boolean isCN500 = "CN 500".equals(MMUUtil.getAttribute(lowMMUMoid, "Moc"));
		
		if ( (lowMMUMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN") && isCN500) ||
		     (lowMMUMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End") && isCN500) ) {
			return true;
		}
		
		return false;
	}
	
}

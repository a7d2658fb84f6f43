package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class RadioTerminalCallback extends FormSaveCallback implements IMC, ConfigureRadioLinkConstants {

	private static Logger log = Logger.getLogger();

	private static TranslationManager tm = TranslationManager.getInstance();

	// Set once the MMU2_F modulation warning has been accepted and XPIC switched off
	private static Boolean MMU2FPromptShown = false;

	protected ManagementServer mgtServer;

	protected ApplicationContext appContext;


	protected int ANSI = 2;
	protected Integer telecomStandard = ETSI;

	private boolean checkPtPCapacity(MoAttributeList nearEndAttrList) throws OperationException, MBeanException{

		float remainingRLCapacityLowSlot =0, remainingRLCapacityHighSlot = 0;
		boolean lowSlot = false; 
		boolean highSlot = true;
		boolean result = true;
		boolean lowSlotOversubscribed = false;
		boolean highSlotOversubscribed = false;
		float  totalFreePtPCapacityLowSlot = 0, totalFreePtPCapacityHighSlot = 0 ,oldEthernetCapacity = 0;
		float oldEthernetCapacityHighSlot = 0, newEthernetCapacity = 1,actualDesiredcompensation=0;
		AxxStepInteger  desiredNumberOfE1s;
		AxxStepInteger actualNumberOfE1s;
		boolean newAdaptive = false, oldAdaptive = false, oldAdaptiveHighSlot= false ;

		TerminalCapabilityManager terminalCapabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		MOID terminalMoid = (MOID) nearEndAttrList.getAttribute("TerminalMOID").getValue();
		MOID mmuMoid = RLMoidHelper.getMMUMoid(terminalMoid, false, lowSlot);
		if( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A".equals(mmuMoid.getClassname()) ){

			newAdaptive = nearEndAttrList.getAttribute("Adaptive").getBooleanValue();
			oldAdaptive = terminalCapabilityManager.getAdaptive(terminalMoid);

			totalFreePtPCapacityLowSlot =  getAvailablePtPCapacity( terminalMoid,lowSlot);

			Attribute protMode = nearEndAttrList.getAttribute("ProtectionMode");
			AxxEnum protModeValue = null;
			if(protMode != null){
				protModeValue = (AxxEnum)protMode.getValue();
			}

			String cap;
			if(newAdaptive)
				cap = (String)nearEndAttrList.getAttribute("MaxEthernetCapacity").getValue();
			else
				cap = (String)nearEndAttrList.getAttribute("EthernetCapacity").getValue();

			/* Strip the unit suffix from the capacity label before parsing it. */

			cap = cap.substring(0, cap.length()-7 );
			newEthernetCapacity = Float.parseFloat(cap);

			desiredNumberOfE1s = (AxxStepInteger)nearEndAttrList.getAttribute("DesiredNumberOfE1").getValue();
			actualNumberOfE1s     = (AxxStepInteger)nearEndAttrList.getAttribute("ActualNumberOfE1").getValue();

			if( desiredNumberOfE1s.value() > actualNumberOfE1s.value() ){

				if( nearEndAttrList.getAttribute("TribName").getValue().toString().equals("E1") ){
					// Each E1 that is wanted but not yet carried is charged at 2.055 Mbit/s (1.551
					// Mbit/s for other trib types). For example, desired 10 and actual 8 E1s gives
					// 2 * 2.055 = 4.11 Mbit/s taken off the packet capacity.
					actualDesiredcompensation = (desiredNumberOfE1s.value() - actualNumberOfE1s.value()) * 2.055f;
				}else{
					actualDesiredcompensation = (desiredNumberOfE1s.value() - actualNumberOfE1s.value()) * 1.551f;
				}
				newEthernetCapacity -= actualDesiredcompensation;
			}

			if(oldAdaptive) {
				oldEthernetCapacity = terminalCapabilityManager.getMaxEthernetCapacityFloat(terminalMoid);
			}else {
				oldEthernetCapacity = terminalCapabilityManager.getEthernetCapacityFloat(terminalMoid);
			}

			AxxEnum oldProtModeValue = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(nearEndAttrList.getMOID(),"ProtectionMode");	
			// Protection mode 6 counts the Ethernet capacity twice on the bus, for the old and the
			// new setting alike, so the two stay comparable.
			if(oldProtModeValue.value() == 6)
				oldEthernetCapacity = 2* oldEthernetCapacity;

			// protModeValue is dereferenced here although it is null-checked further down, so a
			// list without ProtectionMode throws here.
			if(protModeValue.value() == 6)
				newEthernetCapacity = 2* newEthernetCapacity;

			// The check only runs when capacity or protection mode changes; an unchanged setting
			// is never rejected, even when the bus is already oversubscribed.
			if(oldEthernetCapacity != newEthernetCapacity || oldProtModeValue.value() != protModeValue.value() ){

				// Free bus capacity is in bit/s while Ethernet capacities are in Mbit/s, so the
				// capacity this terminal already holds is scaled by 1,000,000 and added back
				// before comparing with the new value.
				remainingRLCapacityLowSlot = (totalFreePtPCapacityLowSlot + (oldEthernetCapacity * 1000000));
				if(remainingRLCapacityLowSlot < (newEthernetCapacity * 1000000)){
					lowSlotOversubscribed = true;
				}

				if(protModeValue != null && ( protModeValue.value() == 3 || protModeValue.value() == 4 || protModeValue.value() == 6 )){

					// Coming from mode 2, the high slot capacity belongs to a separate unprotected
					// high slot terminal, and it is read from that terminal. If that terminal is
					// missing or a read fails, the free and old high slot values stay 0, which
					// flags oversubscription for any positive new capacity.
					if( oldProtModeValue.value() == 2 ){
						MOID highTermMoid = RLMoidHelper.getUnprotHighSlotTerm(terminalMoid);
						try{
							if(highTermMoid != null){
								// lowSlot (false) is passed, so this reads the MMU of the high
								// slot terminal itself.
								totalFreePtPCapacityHighSlot =  getAvailablePtPCapacity(highTermMoid,lowSlot);

								oldAdaptiveHighSlot = terminalCapabilityManager.getAdaptive(highTermMoid);

								if(oldAdaptiveHighSlot)
									oldEthernetCapacityHighSlot = terminalCapabilityManager.getMaxEthernetCapacityFloat(highTermMoid);
								else
									oldEthernetCapacityHighSlot = terminalCapabilityManager.getEthernetCapacityFloat(highTermMoid);
							}
						}catch(Exception e){
							Logger.getLogger().warn(e);
						}
					}else{ 
						// highSlot is true, so this reads the high slot MMU of the same terminal,
						// which already carries the old capacity.
						totalFreePtPCapacityHighSlot =  getAvailablePtPCapacity(terminalMoid,highSlot);
						oldEthernetCapacityHighSlot = oldEthernetCapacity;
					}

					remainingRLCapacityHighSlot = (totalFreePtPCapacityHighSlot + (oldEthernetCapacityHighSlot * 1000000));
					if(remainingRLCapacityHighSlot < (newEthernetCapacity * 1000000)){
						highSlotOversubscribed = true;

					}
				}

				if(lowSlotOversubscribed || highSlotOversubscribed){

					String message = "The configured Packet Link capacity cannot be guaranteed over PtP bus.\r\n";

					if(lowSlotOversubscribed){
						// The shortfall in Mbit/s, rounded to two decimals. For example, 98.456
						// Mbit/s remaining against 100 requested gives 1.54.
						Float roundedValue = (float)(Math.round(Math.abs((remainingRLCapacityLowSlot / 1000000) - newEthernetCapacity) * 100)) / 100;
						// Mode 2 has only one MMU, so the message does not name a slot.
						if(protModeValue.value() == 2)					
							message += "The exceeding capacity on the MMU is :  "+ roundedValue +" Mbit/s\r\n";
						else
							message += "The exceeding capacity on low slot MMU is :  "+ roundedValue +" Mbit/s\r\n";
					}

					if(highSlotOversubscribed){
						Float roundedValue = (float)(Math.round(Math.abs((remainingRLCapacityHighSlot / 1000000) - newEthernetCapacity) * 100)) / 100;
						message += "The exceeding capacity on high slot MMU is:  "+roundedValue+" Mbit/s\r\n";
					}
					message += "\r\nReduce the total LAN port speed on the MMU. \r\n    OR \r\nReduce the Packet Link capacity.";

					appContext.showErrorDialog(message);

					result = false;
				}
			}
		}
		return result;
	}

	/*
	 * this will return the free capacity in bits/s.
	 */
	private float getAvailablePtPCapacity(MOID terminalMoid,  boolean highSlot){

		float totalFreeCapacity = 0;

		MOID mmuMoid = RLMoidHelper.getMMUMoid(terminalMoid, false, highSlot);
		// Read FreeHighSpeedChannelsCapacity from the Etu3StatusAndConfig object of the MMU
		MOID etu3StatusAndConfig = new MOID("com.ericsson.mlne.im.app.etu.physical.Etu3StatusAndConfig","Etu3StatusAndConfig."+mmuMoid.getObjectId(),	mmuMoid.getResourceId());
		try {
			Object speedObject = mgtServer.getAttribute(etu3StatusAndConfig,"FreeHighSpeedChannelsCapacity");
			totalFreeCapacity = (speedObject instanceof Integer) ? ((Integer)speedObject).floatValue() : 0.0F;
		} catch (OperationException e) {
			Logger.getLogger().warn(e);

		} catch (MBeanException e) {
			Logger.getLogger().warn(e);

		}
		return totalFreeCapacity;

	}

	/**
	 * Returns true when no channel spacing is set or the low slot RAU name starts with "TRX".
	 * Otherwise the frequencies are checked, and false is returned only when the user declines the
	 * warning dialog.
	 */
	private boolean validateSupportedRauRange(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) {

		if (nearEndAttrList.getAttribute("ChannelSpacing")==null) {
			return true;
		}
		Attribute rauName = nearEndAttrList.getAttribute("LowSlotRAUMocMoi");
		if (rauName!=null&&rauName.getValue().toString().trim().startsWith("TRX")) {
			return true;
		}
		String warning = "";
		boolean lowSlotOutsideRange = false;
		AxxEnum channelSpace = (AxxEnum) nearEndAttrList.getAttribute("ChannelSpacing").getValue();
		String spaceStr = channelSpace.getLabel();
		// The channel spacing enum label must parse as a number, or NumberFormatException is
		// thrown.
		Double space=Double.valueOf(spaceStr);
		Attribute nearProtMode = nearEndAttrList.getAttribute("ProtectionMode");
		AxxEnum nearProtModeValue = (AxxEnum)nearProtMode.getValue();
		AxxStepDouble freq  = (AxxStepDouble) nearEndAttrList.getAttribute("LowSlotTxFrequency").getValue();
		Double minBaseFreq = freq.getMinValue();
		Double maxBaseFreq = freq.getMaxValue();
		if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
			if (nearProtModeValue.value()==2) {
				warning+="- Near End\n";
			} else {
				warning+="- Low Slot Near End\n";
			}
			lowSlotOutsideRange = true;
		}
		// The high slot is checked in every mode except 2 and 3. In mode 3 it is checked only when
		// the low slot is already out of range.
		if ((nearProtModeValue.value()!=2&&nearProtModeValue.value()!=3)||(nearProtModeValue.value()==3&&lowSlotOutsideRange)) {
			freq = (AxxStepDouble) nearEndAttrList.getAttribute("HighSlotTxFrequency").getValue();
			minBaseFreq = freq.getMinValue();
			maxBaseFreq = freq.getMaxValue();
			if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
				warning+="- High Slot Near End\n";
			}
		}
		if (nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue()) {
			// The flag is reset so the far end's high slot decision depends only on the far end's
			// own low slot result.
			lowSlotOutsideRange = false;
			AxxEnum fchannelSpace = (AxxEnum) farEndAttrList.getAttribute("ChannelSpacing").getValue();
			if (fchannelSpace!=null) {
				String fspaceStr = fchannelSpace.getLabel();
				space=Double.valueOf(fspaceStr);
				Attribute farProtMode = farEndAttrList.getAttribute("ProtectionMode");
				AxxEnum farProtModeValue = (AxxEnum)farProtMode.getValue();
				freq  = (AxxStepDouble) farEndAttrList.getAttribute("LowSlotTxFrequency").getValue();
				minBaseFreq = freq.getMinValue();
				maxBaseFreq = freq.getMaxValue();
				if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
					if (farProtModeValue.value()==2) {
						warning+="- Far End\n";
					} else {
						warning+="- Low Slot Far End\n";
					}
					lowSlotOutsideRange = true;
				}
				if ((farProtModeValue.value()!=2&&farProtModeValue.value()!=3)||(farProtModeValue.value()==3&&lowSlotOutsideRange)) {
					freq = (AxxStepDouble) farEndAttrList.getAttribute("HighSlotTxFrequency").getValue();
					minBaseFreq = freq.getMinValue();
					maxBaseFreq = freq.getMaxValue();
					if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
						warning+="- High Slot Far End\n";
					}
				}
			}
		}

		if (warning.length()>0) {
			// The dialog result 0 means proceed; any other answer stops the save.
			int res = appContext.showWarningDialog("Configured frequency together with chosen channel spacing is outside supported RAU frequency range for:\n"+warning+"This may lead to degraded Radio Link performance. Do you still want to proceed?", "Unsupported RAU Frequency Range", 2);
			if (res!=0) {
				return false;
			}
		}
		return true;
	}

	private boolean validateMinFrequency(AxxStepDouble lsTxfreq, Double basefreq, Double channelSpace) {
		Double freq = (Double)lsTxfreq.getValue();
		// The channel must lie at least 0.5 inside the lower band edge. For example, base 100.0
		// with spacing 28 needs freq >= 100 + 14 - 0.5 = 113.5.
		if (basefreq+channelSpace/2 -0.5 > freq) {
			return false;
		}
		return true;
	}

	private boolean validateMaxFrequency(AxxStepDouble lsTxfreq, Double basefreq, Double channelSpace) {
		Double freq = (Double)lsTxfreq.getValue();
		// Mirror of the lower check. For example, max 200.0 with spacing 28 allows freq <= 200 -
		// 14 + 0.5 = 186.5.
		if (basefreq-channelSpace/2 + 0.5 < freq) {
			return false;
		}
		return true;
	}

	private boolean isMMU_1002(MOID radioTerminalMoid, boolean farEnd) {
		String cls = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002";
		return isMatch(cls, getMMUMoid(radioTerminalMoid, farEnd, false));
	}

	private boolean isMMU_1001(MOID radioTerminalMoid, boolean farEnd) {
		String cls = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001";
		return isMatch(cls, getMMUMoid(radioTerminalMoid, farEnd, false));
	}

	private boolean isMatch(String cls, MOID mmuMoid) {
		return mmuMoid == null ? false : mmuMoid.getClassname().equals(cls);
	}

	private MOID getMMUMoid(MOID radioTerminalMoid, boolean farEnd, boolean highSlot) {
		return RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(radioTerminalMoid), farEnd, highSlot);
	}

	private MOID getRLXFMLTNTermMOID(MOID radioTerminalMoid) {
		// Keeps the text from the first ':' up to but excluding the last ':'. For example, id
		// "X:1:2:3" gives index ":1:2", so the hop becomes "Radio_Link_Hop:1:2". An id without ':'
		// throws StringIndexOutOfBoundsException.
		String index = radioTerminalMoid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0,index.lastIndexOf(":"));
		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop"+index, radioTerminalMoid.getResourceId());
		String className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
		if(list.size() >0){
			// Only the first far end terminal found under the hop is used.
			return (MOID) list.get(0);
		}
		log.error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
		return null;
	}
	private  boolean isTXFreqChangedWhenXPICEnabled(MoAttributeList radioTerminalAttrList, String txFreqName){
		Attribute txFreq = radioTerminalAttrList.getAttribute(txFreqName);
		if ((txFreq != null) && (txFreq.getValue() != null)) {
			try {
				AxxStepDouble currentTxFreq = (AxxStepDouble) mgtServer.getAttribute(radioTerminalAttrList.getMOID(), txFreqName);
				// Any difference from the stored TX frequency is refused with an error, and true
				// blocks the save. Read failures return false and let the save go on.
				if ( 0 == currentTxFreq.compareTo((AxxStepDouble) txFreq.getValue()) ) {
					return false;
				} else {
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.XPIC_FREQ_CHANGE_ERR"));
					return true;
				}
			} catch (OperationException e) {
				log.error("isTXFreqChangedWhenXPICEnabled: OperationException in RadioTerminalCallback:" + e.toString());
				return false;
			} catch (MBeanException e) {
				log.error("isTXFreqChangedWhenXPICEnabled: MBeanException in RadioTerminalCallback:" + e.toString());
				return false;
			}
		}
		return false;
	}
	/*
	 * Validates a changed traffic capacity/modulation against the XPIC setting;
	 * an unchanged modulation is not validated.
	 */
	private  boolean isCapModChangedWhenXPICEnabled(MoAttributeList radioTerminalAttrList, String capModName){
		Attribute capMod = radioTerminalAttrList.getAttribute("TrafficCapMod");
		Boolean xpicEnabledMMU2F =getXpicEnabledMMU2F(radioTerminalAttrList.getMOID(),radioTerminalAttrList);

		// Once MMU2FPromptShown is set, this check is skipped for every later save in this JVM,
		// since the flag is static.
		if ((capMod != null) && !MMU2FPromptShown && (capMod.getValue() != null)) {
			try {
				AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(radioTerminalAttrList.getMOID(), "TrafficCapMod");
				if ( 0 == currentCapMod.compareTo((AxxEnum) capMod.getValue()) ) {
					return false;
				} else {
					if(xpicEnabledMMU2F) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.XPIC_MODULATION_CHANGE_ERR"));
						return true;
					} 

					// xpicEnabledMMU2F is always false at this point, because the true case
					// returned above.
					if(xpicEnabledMMU2F) {
						return false;
					}else{
						int continueSave =appContext.showWarningDialog(tm.getString("$MLCraftCommon.XPIC_MMU2F_MODULATION_UNSUPPORTED"), 
								tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);
						if(continueSave != 0) {
							return true;
						}else{
							try{
								// XPIC is switched off right away on accepting the warning, before
								// the form is saved. If that fails, true blocks the save.
								MgtUtil.getInstance().setAttribute(radioTerminalAttrList.getMOID(), "Xpic", false);
							}catch (Exception e){
								Logger.getLogger().warn(e);
								return true;
							}
						}
					}
					MMU2FPromptShown = true;
					return false;
				}
			} catch (OperationException e) {
				log.error("isCapModChangedWhenXPICEnabled: OperationException in RadioTerminalCallback:" + e.toString());
				return false;
			} catch (MBeanException e) {
				log.error("isCapModChangedWhenXPICEnabled: MBeanException in RadioTerminalCallback:" + e.toString());
				return false;
			}
		}
		return false;
	}
	/*
	 * Returns false only for an ANSI MMU2_F terminal with channel capability bit 5 set
	 * and a 16-QAM or 64-QAM modulation; true otherwise.
	 */
	private Boolean getXpicEnabledMMU2F(MOID moid,AttributeList list){
		try{
			// telecomStandard starts as ETSI and is only compared here against ANSI (2). Any
			// exception is logged, and the method then returns true.
			if(ANSI == telecomStandard) {
				MOID terminalMoid = (MOID) list.getAttribute("TerminalMOID").getValue();
				MOID channelCap = ((AttRef)MgtUtil.getInstance().getAttribute(terminalMoid, "ChannelCapability")).getMoid();
				byte[] bits = ((ByteArray)MgtUtil.getInstance().getAttribute(channelCap, "ChannelCapabilityBits")).byteValue();
				// Bit 5 of the channel capability bits is tested as addressed by BitsWrap.
				Boolean bitValue = BitsWrap.getBitValue(bits, 5);
				MOID MMUMoid=RLMoidHelper.getMMUMoid(terminalMoid, false, false);
				if(MMUMoid.toString().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F") && bitValue)		
				{
					AxxEnum capMod = (AxxEnum) list.getAttribute("TrafficCapMod").getValue();
					String modCap = capMod.getLabel();
					if(modCap.contains("16-QAM") || modCap.contains("64-QAM")) {
						return false;
					}
				}
			}

		}catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return true;
	}
	// Returns the BERT state of the first X1 of the slot that can be read
	private boolean ifX1IsTesting(boolean slotNotUse, MOIDList SlotX1List){
		if(slotNotUse){
			for(int x1Index = 0;x1Index<SlotX1List.size();x1Index++){
				try {
					Boolean bert = (Boolean) mgtServer.getAttribute((MOID)(SlotX1List.get(x1Index)),"X1_Usage.Bert");
					return bert;
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
		}
		return false;
	}

	// Tells whether any X1 of the slot or the slot terminal has a loop in use
	private boolean slotLoopsUsed(boolean slotNotUse, MOIDList SlotX1List, MOID unprotSlotTermMoid){
		if(slotNotUse){
			try {
				// a slot may only be set to not used when none of its loops is in use
				boolean x1LoopsInSlot = false;
				// Stops at the first X1 reporting a loop. A failed read leaves the value from the
				// previous X1 in place.
				for(int x1Index = 0;x1Index<SlotX1List.size();x1Index++){
					try {
						x1LoopsInSlot = (Boolean) mgtServer.getAttribute((MOID)(SlotX1List.get(x1Index)),"X1_Usage.Loop");
						if(true == x1LoopsInSlot){
							break;
						}
					} catch (MBeanException e) {
						log.error(e);
					} catch (OperationException e) {
						log.error(e);
					}
				}
				AxxEnum lowSlotLoop = (AxxEnum)mgtServer.getAttribute(unprotSlotTermMoid, "ActiveLoops");
				// ActiveLoops value 3 together with no X1 loop means no loop is in use. Any other
				// value counts as in use, as does a read failure, which returns false.
				if(lowSlotLoop.getValue().equals(3) && (!x1LoopsInSlot)){
					return false;	
				}else{
					return true;
				}
			} catch (MBeanException e) {
				log.error(e);
				return false;
			} catch (OperationException e) {
				log.error(e);
				return false;
			}
		}else{
			return false;
		}
	}
	

}

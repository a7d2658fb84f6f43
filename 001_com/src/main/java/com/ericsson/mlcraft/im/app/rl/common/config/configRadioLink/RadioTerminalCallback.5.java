package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class RadioTerminalCallback extends FormSaveCallback implements IMC,ConfigureRadioLinkConstants {

	private static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();

	protected ManagementServer mgtServer;
	protected ApplicationContext appContext;
	protected boolean isFarEndInContact = false;
	protected boolean isFarendPT2020 = false;
	protected Integer telecomStandard = ETSI;
	static MOID otherBpiMMU = null;

	/**
	 * The validation logic for the ConfigureRadioTerminals window in the rl module.
	 * 
	 * @param appContext
	 * @param moattrs
	 */
	@Override
	public boolean validate(ApplicationContext appContext,MoAttributeList[] moattrs)	{

		if (! super.validate(appContext,moattrs)){
			return false;
		}

		this.appContext = appContext;		
		/* Check if the booster status is edited */
		if(validateBoosterIsEdited()){
			// Only a 0 result from the warning dialog continues; any other answer cancels the
			// save.
			int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.BOOSTER_STATUS_WARN"), 
					"RadioLink Booster changed", 
					0);
			if (res != 0) {
				return false;
			}
		}

		// The license check runs before the telecom standard and frequency checks, so a license
		// failure ends validation with no further dialogs.
		boolean ptboo = adaptiveLicenseCheck(appContext,moattrs);		
		if (!ptboo) {
			return ptboo;
		}

		MOID searchMOID = null;
		for(MoAttributeList entry : moattrs){
			searchMOID = entry.getMOID();
			if(null != searchMOID){
				break;
			}
		}

		// Defaults to etsi.
		try {
			// Stays at the field default ETSI when the NE attribute is missing or the cast fails,
			// since the exception is swallowed. searchMOID is the first non-null MOID in moattrs.
			telecomStandard = (Integer)((AxxEnum) (MgtUtil.getInstance().getAttribute(MMUUtil.getNE(searchMOID), "TelecomStandard"))).getValue();			
		} catch (Exception e) {
			// Shall be defaulted to ETSI if not present in the MO.
		}

		// Reject hot standby protection with a frequency outside the supported sub band.
		if (isHotStandByWithInvalidFrequency(moattrs)) {
			String warning = tm.getString("$MLCraftCommon.PROT_MODE_HOT_SUB_BAND");
			appContext.showErrorDialog("Unsupported Frequency", warning); 
			return false;
		}
		
		mgtServer = MgtUtil.getInstance().getMgtService();
		MoAttributeList nearEndAttrList = null;
		MoAttributeList farEndAttrList = null;

		try {
			for (int i = 0; i < moattrs.length; i++){
				if (moattrs[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && 
						moattrs[i].getMOID().getObjectId().getId().endsWith("nearEnd")){
					nearEndAttrList = moattrs[i];
					// FarEndInContact is read only from the near end list; if several lists end in
					// "nearEnd", the last one wins.
					isFarEndInContact = nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue();
				}else if  (moattrs[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && 
						moattrs[i].getMOID().getObjectId().getId().endsWith("farEnd"))	{
					farEndAttrList = moattrs[i];
				}
			}

			// Throws if no far end RadioTerminal list was supplied; the outer catch then lets
			// validation pass.
			Attribute isFarendPT2020Attr = farEndAttrList.getAttribute("IsFarEndPT2020");
			isFarendPT2020 = isFarendPT2020Attr == null? false:isFarendPT2020Attr.getBooleanValue();	

			if (    !validateNearEndTerminal(nearEndAttrList, farEndAttrList)
					||
					!validateNearEndBitPipe(nearEndAttrList, farEndAttrList)
					||  
					!validateNearEndRF(nearEndAttrList, farEndAttrList)) 
			{
				return false;
			}

			if(isFarEndInContact){
				// With the far end in contact, a failed far end terminal check is ignored when the
				// far end reports IsFarEndPT2020.
				if(!(validateFarEndTerminal(farEndAttrList) || isFarendPT2020)){
					return false;
				}
			}

			// Check the supported RAU range of both terminals.
			if (!validateSupportedRauRange(nearEndAttrList, farEndAttrList)) {
				return false;
			}			

			// The DCN validation decides the final result.
			if(validateDCNOnly(nearEndAttrList,farEndAttrList)){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			log.error("validation failed, exception caught.", e);
			// Any exception in the near and far end checks is logged and the save is allowed to go
			// through, so a failing lookup never blocks the form.
			return true;
		}
	}

	/**
	 * Far end RF validation; always returns false.
	 * 
	 * @param farEndAttrList
	 * @return
	 */
	private boolean validateFarEndRF(MoAttributeList farEndAttrList) {
		return false;
	}

	/**
	 * Validates entered attributes powers of the RL.
	 * 
	 * @param attrList
	 * @param highSlot
	 * @return
	 */
	private boolean checkAtpcPowerValues(MoAttributeList attrList,boolean highSlot) {

		// Near or far end is decided by ":farEnd" in the MOID text and only changes the wording of
		// the error message.
		boolean farEnd= attrList.getMOID().toString().contains(":farEnd");
		String powerMode 						= (highSlot) ? "HighSlotPowerMode" 						: "LowSlotPowerMode";
		String maxOutputPowerAttrName 			= (highSlot) ? "HighSlotAtpcMaxOutputPower" 			: "LowSlotAtpcMaxOutputPower";
		String targetInputPowerAttrName 		= (highSlot) ? "HighSlotAtpcSelectedInputPowerFar"		: "LowSlotAtpcSelectedInputPowerFar";
		String atpcFallbackIsEnabledAttrName 	= (highSlot) ? "EnableHighSlotATPCFallback" 			: "EnableLowSlotATPCFallback";
		String outputPowerFallbackAttrName 		= (highSlot) ? "HighSlotOutputPowerFallback" 			: "LowSlotOutputPowerFallback";
		String atpcFallbackTimerAttrName 		= (highSlot) ? "HighSlotAtpcFallbackTimer"   			: "LowSlotAtpcFallbackTimer";
		String outputPowerFallbackUIName 		= (highSlot) ? "ATPC Fallback Output Power Ra2 (dBm)" 	: "ATPC Fallback Output Power Ra1 (dBm)";
		String atpcFallbackTimerUIName 			= (highSlot) ? "ATPC Fallback Timer Ra2 (min)"   		: "ATPC Fallback Timer Ra1 (min)";
		String outputPowerLimitMessage		 	= "Value specified for "+ ((farEnd)? "far end" : "near end" ) +" %s should not be greater than Max Output Power.";		

		AxxEnum powerModeValue = (AxxEnum)attrList.getAttribute(powerMode).getValue();
		if(powerModeValue == null) {		
			try {
				// Falls back to the stored MO value when the form has no edited value. On failure
				// powerModeValue stays null and the value() call below throws.
				powerModeValue = (AxxEnum)mgtServer.getAttribute(attrList.getMOID(), powerMode);
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

		}
		// Default 3 means a low slot check never fails the mode match below; it is only
		// overwritten when checking the high slot.
		int powerModeValue_low=3;
		if (highSlot)
		{
			Attribute powerMode_lowAttr = attrList.getAttribute("LowSlotPowerMode");

			if(powerMode_lowAttr.getValue() == null) {		
				try {
					powerModeValue_low = ((AxxEnum)mgtServer.getAttribute(attrList.getMOID(), "LowSlotPowerMode")).value();
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
			}
			else powerModeValue_low = ((AxxEnum)attrList.getAttribute("LowSlotPowerMode").getValue()).value();
		}

		// The fallback power check applies only when this slot's power mode value is 3. For a low
		// slot check, powerModeValue_low keeps its default 3, so only the low slot mode counts.
		if (powerModeValue.value()==3 && powerModeValue_low==3) {

			Attribute maxOutputPower = attrList.getAttribute(maxOutputPowerAttrName);
			AxxStepInteger maxOutputPowerValue = null;
			if (maxOutputPower.getValue() == null) { 
				try {
					maxOutputPowerValue = (AxxStepInteger)mgtServer.getAttribute(attrList.getMOID(), maxOutputPowerAttrName);
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
			} else {
				maxOutputPowerValue = (AxxStepInteger)maxOutputPower.getValue();
			}

			// make sure output power fallback is valid
			boolean isOutputPowerFallbackExisted = isAttributeExisited(outputPowerFallbackAttrName, attrList);
			if (isOutputPowerFallbackExisted) {
				Attribute outputPowerFallBack = attrList.getAttribute(outputPowerFallbackAttrName);
				Attribute atpcFallbackEnabled = attrList.getAttribute(atpcFallbackIsEnabledAttrName);

				// Fallback power is compared only while ATPC fallback is enabled.
				if (atpcFallbackEnabled.getBooleanValue()) {
					AxxStepInteger outputPowerFallBackValue = (AxxStepInteger)outputPowerFallBack.getValue();

					// The fallback output power may equal the max output power but not exceed it.
					// Example: max 20 and fallback 21 is rejected.
					if (outputPowerFallBackValue.value() > maxOutputPowerValue.value()) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), 
								String.format(outputPowerLimitMessage, outputPowerFallbackUIName));
						return false;
					}
				}			
			}

		}
		else
		{
			// The high slot must use the same power mode as the low slot whenever either is not
			// mode 3. Example: high 3 and low 1 fails here.
			if (powerModeValue.value()!=powerModeValue_low && highSlot)
			{

				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), 
						"Low slot and high slot Output Power Mode must be the same!");
				return false; 
			}
		}

		return true;
	}


	/**
	 * Retrieves the first MoAttributeList matching the criteria from a supplied
	 * array of AttributeLists.
	 * 
	 * @param className
	 * @param oidContains
	 * @param lists
	 * @return MoAttributeList
	 */
	private MoAttributeList getListOfType(String className, String oidContains, MoAttributeList[] lists){
		for(MoAttributeList l : lists){
			// A null oidContains matches any object id of the class; the first match in array
			// order is returned.
			if(l.getClassname().equals(className) && (oidContains == null || l.getObjectId().getId().contains(oidContains))){
				return l;
			}
		}
		return null;
	}

	/**
	 * Validates protectionModes and frequencies on the near and far end.
	 * 
	 * @param lists
	 * @return
	 */
	private boolean isHotStandByWithInvalidFrequency(MoAttributeList[] lists) {

		// Get the list of interest.
		MoAttributeList ne = getListOfType(RadioTerminal.class.getName(),"nearEnd",lists);
		MoAttributeList fe = getListOfType(RadioTerminal.class.getName(),"farEnd",lists);

		if (ne!=null && fe !=null)
		{
			// Retrieve the setting under validation.
			AxxEnum neProtection   = (AxxEnum)         ne.getValue("ProtectionMode");
			AxxStepDouble neLsFrequency = (AxxStepDouble)   ne.getValue("LowSlotTxFrequency");
			AxxStepDouble neHsFrequency = (AxxStepDouble)   ne.getValue("HighSlotTxFrequency");

			Boolean feInContact = (Boolean)ne.getValueSafe("FarEndInContact", Boolean.FALSE);

			AxxEnum feProtection   = (AxxEnum)       fe.getValue("ProtectionMode");
			// The far end frequencies are read from the near end list, which carries them as
			// FarEnd* attributes; only the protection mode comes from the far end list.
			AxxStepDouble feLsFrequency    = (AxxStepDouble) ne.getValue("FarEndLowSlotTxFrequency");
			AxxStepDouble feHsFrequency    = (AxxStepDouble) ne.getValue("FarEndHighSlotTxFrequency");

			// Far end frequencies are checked only while the far end is in contact and all three
			// far end values are present.
			boolean isFarEndValidationNeeded = (feInContact && feLsFrequency!=null && feHsFrequency!=null && feProtection!=null);

			// Now validate the near and far end.
			return isHotStandByWithInvalidFrequency(neProtection,neLsFrequency,neHsFrequency)              // Near
					||                 
					isFarEndValidationNeeded && isHotStandByWithInvalidFrequency(feProtection,feLsFrequency,feHsFrequency);     // Far
		}
		else
			return false;
	}

	/**
	 * Check if the selected frequency for hsb is an invalid one.
	 * 
	 * @param protection
	 * @param lsFreq
	 * @param hsFreq
	 * @return
	 */
	private boolean isHotStandByWithInvalidFrequency(AxxEnum protection,AxxStepDouble lsFreq, AxxStepDouble hsFreq){
		AxxDoubleConstraint hsFreqRange = (AxxDoubleConstraint) hsFreq.getConstraint();

		// Protection value 3 is treated as hot standby. The low slot frequency must lie inside the
		// high slot frequency constraint. Example: a constraint range of 10 to 20 rejects a low
		// slot frequency of 25.
		return protection.value() == 3 && (!hsFreqRange.isLegal(lsFreq.doubleValue()) );
	}

	/**
	 * Fetch syncCandidateNominee attribute from network interface.
	 * 
	 * @param mgtServer
	 * @param interfaceMOID
	 * @return true if Nominee otherwise false
	 */
	private boolean isSyncCandidateNominee(ManagementServer mgtServer, MOID interfaceMOID)  {

		try {
			boolean isSyncCandidateNominee = (Boolean)mgtServer.getAttribute(interfaceMOID, "SyncCandidateNominee");
			if (!isSyncCandidateNominee)
				return false;

			else
				return true;
		} catch (OperationException e) {
			log.error(e);
			return false;
		} catch (MBeanException e) {
			log.error(e);
			return false;
		}
	}

	/**
	 * Fetch syncCandidateNominee attribute from the E1 and DS1 network interfaces.
	 * 
	 * @param mgtServer
	 * @param interfaceMOIDList
	 * @return true if any is Nominee otherwise false
	 */
	private boolean isSyncCandidateNominee(ManagementServer mgtServer, MOIDList interfaceMOIDList)  {

		try {
			for (MOID moid : interfaceMOIDList){

				// Only interfaces whose class name contains E1 or DS1 are queried; the first
				// nominee found returns true.
				if ((moid.getClassname().contains("E1"))||(moid.getClassname().contains("DS1") ) )
				{
					boolean isSyncCandidateNominee = (Boolean)mgtServer.getAttribute(moid, "SyncCandidateNominee");
					if (isSyncCandidateNominee)
					{
						return true;
					}
				}
			}
			return false;
		} catch (OperationException e) {
			log.error(e);
			// A read failure counts as not a nominee.
			return false;
		} catch (MBeanException e) {
			log.error(e);
			return false;
		}
	}

	private boolean isAttributeExisited(String attrName, MoAttributeList moAttributeList) {
		Attribute attr = moAttributeList.getAttribute(attrName);
		if(  attr != null) {
			// An attribute that exists with a null value counts as absent.
			if(attr.getValue() == null) {
				return false;
			}else{
				return true;
			}

		} else {
			return false;
		}
	}

	/**
	 * Get the xpic companionSlot (high slot or low slot) attribute .
	 * It could be either the xpicCompanionSlot or the multipreambleCompanionSlot
	 * 
	 * @param list
	 * @param isHighSlot
	 * 
	 * @return Attribute
	 */
	private Attribute getXpicCompanionSlotAttribute(MoAttributeList list, boolean isHighSlot)
	{
		Attribute isMultipreambleSupported = list.getAttribute(isHighSlot ? "HighSlotMultipreambleSupported":"LowSlotMultipreambleSupported");
		// Multipreamble support picks the multipreamble companion slot attribute over the XPIC one
		// for the same slot side.
		return list.getAttribute(isMultipreambleSupported.getBooleanValue() 
				? isHighSlot ? "HighSlotMultipreambleCompanionSlot" :"LowSlotMultipreambleCompanionSlot"
						: isHighSlot ? "HighSlotXpicCompanionSlot" :"LowSlotXpicCompanionSlot");			
	}

	/**
	 * Check the XPIC companion slots 
	 * 
	 * @param appContext
	 * @param list
	 * @param isHighSlot
	 * @return boolean
	 * @throws MBeanException 
	 */
	private boolean checkXPICCompanion(ApplicationContext appContext, MoAttributeList list, boolean isHighSlot) throws MBeanException {

		MOID terminalMoid = list.getMOID();

		Attribute compLSlotAttr;
		AxxEnum compLSlotAttrTmp;
		Long slotNo;

		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		StringBuilder warning = new StringBuilder(isHighSlot ? "High slot XPIC Companion warnings:\n" : "Low slot XPIC Companion warnings:\n");
		boolean warningExist = false;	


		MOID networkElement = MgtUtil.getInstance().getNe(terminalMoid);
		// These NE types skip all companion checks and always pass.
		if (MMUUtil.isCN710(networkElement)|| MMUUtil.isCN810(networkElement)|| MMUUtil.isCN810_R2(networkElement))
		{
			return true;
		}



		// Get the XPIC Companion slot in question, either low slot or high slot related
		compLSlotAttr = getXpicCompanionSlotAttribute(list,isHighSlot);

		// A missing companion attribute is treated as slot 0, meaning no companion, so no checks
		// run.
		compLSlotAttrTmp = new AxxEnum(0);
		if(compLSlotAttr != null){
			compLSlotAttrTmp = (AxxEnum)compLSlotAttr.getValue();
		}
		slotNo = new Long(compLSlotAttrTmp.value());

		// Check if there exist a valid companion slot (a referenced interface).
		if(slotNo !=0  ){
			MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", terminalMoid.getResourceId());
			MOIDList mlist = mgtServer.queryMBeans(searchMoid);
			// Assumes the chassis query returns at least one match for the terminal's resource id.
			MOID chassis = (MOID) mlist.get(0);

			// Get the reference interface.
			
			Integer slotNoInteger = (Integer)mgtServer.getAttribute(terminalMoid, isHighSlot? "HighSlotMMUSlotNoInteger":"LowSlotMMUSlotNoInteger");
			Long ownSlot = new Long(slotNoInteger.intValue());

			MOIDList slotList = RelationSearchUtil.getChildren(chassis,
					"com.ericsson.mlne.im.common.physical.Slot");

			MOID foundCompSlot = null;	
			MOID foundOwnSlot = null;
			MOID otherBpiSlotOne = null;
			MOID otherBpiSlotTwo = null;
			boolean isOtherBpi = false;
			for(MOID moid : slotList){
				Long sNum = (Long)mgtServer.getAttribute(moid, "Number");
				// Each slot number is tested against own and companion slots first. Only slots
				// matching neither are kept as other BPI slots, at most two; a third overwrites
				// the second.
				isOtherBpi = checkOtherBpi(sNum,ownSlot,slotNo);
				if(sNum.compareTo(slotNo)==0){
					foundCompSlot = moid;
				}else if(sNum.compareTo(ownSlot)==0){	
					foundOwnSlot = moid;
				}else if(isOtherBpi){
					if(otherBpiSlotOne == null){
						otherBpiSlotOne = moid;
						isOtherBpi = false;
					}else{
						otherBpiSlotTwo = moid;
						isOtherBpi = false;
					}
				}					
				// Scanning stops early once own, companion and both other BPI slots are found.
				if(foundOwnSlot!=null && foundCompSlot!=null && otherBpiSlotOne!=null && otherBpiSlotTwo!=null){
					break;
				}
			}   
			// If the reference interface exists, check for relations to an MMU that could be used.			
			if(foundCompSlot!=null){
				MOID compMMU = RelationSearchUtil.getChild(foundCompSlot, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
				MOID ownMMU = RelationSearchUtil.getChild(foundOwnSlot, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
				MOID otherBpiMMUOne = null;
				MOID otherBpiMMUTwo = null;

				if(otherBpiSlotOne!=null){
					otherBpiMMUOne = RelationSearchUtil.getChild(otherBpiSlotOne, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");			
				}
				if(otherBpiSlotTwo!=null){
					otherBpiMMUTwo = RelationSearchUtil.getChild(otherBpiSlotTwo, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
				}

				
				String companionMMUType = compMMU!=null ? compMMU.getClassname() : "Empty slot";
				// Assumes an MMU sits in the own slot. An empty companion slot compares as "Empty
				// slot" and so always raises the type warning.
				String ownMMUType = ownMMU.getClassname();

				// Check if the same MMTypes are being used and warn if not.
				if (ownMMUType.compareTo(companionMMUType)!=0){		// The string representation of the MMU classes need to match.
					warning.append("\n");
					warning.append(tm.getString("$MLCraftCommon.WRONG_XPIC_COMPANION_MMU_TYPE"));
					warningExist=true;
				}

				if(compMMU!=null){
					MOID compRF = RelationSearchUtil.getChild(compMMU, "com.ericsson.mlne.im.app.rl.common.interfaces.RF");
					String compFreq =  compRF!=null ? (String)mgtServer.getAttribute(compRF, "TxFrequency")  : "Empty slot"; 			
					String ownFreq = list.getAttribute(isHighSlot ? "HighSlotTxFrequency" : "LowSlotTxFrequency").getValue().toString();

					// The MMU object id must hold a numeric index after the first colon.
					long compMMUIdx = Long.parseLong(compMMU.getObjectId().getId().split(":")[1]);
					long compMMUSlot = StaticSnmpIdxHelper.instance().getSlotNo(compMMUIdx);

					long ownMMUIdx = Long.parseLong(ownMMU.getObjectId().getId().split(":")[1]);
					long ownMMUSlot = StaticSnmpIdxHelper.instance().getSlotNo(ownMMUIdx);

					// A low slot companion must sit one slot above the own MMU, a high slot
					// companion one slot below. Example: own slot 4 with low slot companion 5
					// gives dif -1.
					boolean compIsNeighborSlot=false;
					if (!isHighSlot){
						long dif = ownMMUSlot-compMMUSlot;
						compIsNeighborSlot = (dif == -1);
					}else {
						long dif = ownMMUSlot-compMMUSlot;
						compIsNeighborSlot = (dif == 1);
					}
					MLCraftFormViewer mlcfv = (MLCraftFormViewer)appContext.instantiateApplication();
					AxxFormModel mdl = mlcfv.getModel();
					boolean hSlotTxFreIsEdited = mdl.getNode("HighSlotTxFrequency").isEdited();
					boolean lSlotTxFreIsEdited = mdl.getNode("LowSlotTxFrequency").isEdited();
					// For neighbor companions the frequency text is compared only if the matching
					// slot's Tx frequency was edited in the open form. Other companions are always
					// compared.
					if (compIsNeighborSlot) 
					{
						// For a neighbor slot companion only warn about the frequency when it has been edited.
						if (lSlotTxFreIsEdited && !isHighSlot && (ownFreq.compareTo(compFreq)!=0)) {
							warning.append("\n");
							warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_FREQUENCY_MISMATCH"));  
							warningExist=true;
						}
						if (hSlotTxFreIsEdited && isHighSlot && (ownFreq.compareTo(compFreq)!=0)) {
							warning.append("\n");
							warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_FREQUENCY_MISMATCH"));
							warningExist=true;			
						}
					}else{
						// For non neighbor slot companion only verify frequency and warn if differ.
						if(ownFreq.compareTo(compFreq)!=0){
							warning.append("\n");
							warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_FREQUENCY_MISMATCH"));
							warningExist=true;
						}
					}
					MOID[] temp = {otherBpiMMUOne,otherBpiMMUTwo};
					for(MOID otherBpiMMU:temp ){
						if(otherBpiMMU!=null){

							Boolean isMultipreambleSupported = false;
							Integer companionXpicCompanion = null; 
							try {
								isMultipreambleSupported = (Boolean)MgtUtil.getInstance().getAttribute(otherBpiMMU, "Multipreamble.XPICMultipreambleCapability");


								if(isMultipreambleSupported)
								{
									companionXpicCompanion = (Integer)MgtUtil.getInstance().getAttribute(otherBpiMMU, "Multipreamble.CompanionSlot");
								}else {
									companionXpicCompanion = (Integer)mgtServer.getAttribute(otherBpiMMU, "XpicCompanionSlot");
								}
							} catch (Exception e) {
								// The companion slot stays unknown if it cannot be read.
							}

							// Check for an old XPIC Companion on the other BPI and warn if needed.
							if(companionXpicCompanion != null && companionXpicCompanion.intValue() == slotNo.intValue() && companionXpicCompanion.intValue()!=0){
								// Saves the last clashing MMU in a static field, shared by all
								// instances, so the other BPI companionship can be handled later.
								this.otherBpiMMU=otherBpiMMU;
								warning.append("\n");
								warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_ALREADY_USED"));
								warning.append("\nThe old XPIC companionship will be broken up!");
								warningExist=true;
							}
						}
					}

				}

			}

		}
		// Warn the user if warning string has been populated.
		if(warningExist){
			warning.append("\n\nDo you want to continue?");
			// All warnings are shown together in one dialog. Only a 0 result continues.
			int res = appContext.showWarningDialog(warning.toString(),
					tm.getString("$MLCraftCommon.RL_CONF_WARN"),
					2);

			if (res != 0) {
				return false;
			}
		}

		return true;
	}

}

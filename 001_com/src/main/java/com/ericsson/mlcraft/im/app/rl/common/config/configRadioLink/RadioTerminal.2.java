package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;

/**
 * Radio terminal configuration: capacity, E1, traffic, XPIC, power mode and
 * frequency settings of the terminal.
 */
public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants,  ConfigureRadioLinkConstants {

	

	/**
	 * @return the maxCapacityModulation
	 */
	public Object getMaxCapacityModulation() {
		AxxEnum maxCapacity = new AxxEditableEnum(new AxxEnum("NAEnum"));
		
		// The capability manager is queried only when bit pipe or channel spacing support is
		// present; otherwise the NAEnum placeholder is returned.
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			maxCapacity = capabilityManager
					.getMaxCapacityModulation(getTerminalMOID());
		}
		return maxCapacity;

	}

	/** 
	 * @param newEnum
	 *            the maxCapacityModulation to set
	 */
	public void setMaxCapacityModulation(AxxEnum newEnum) {
		
	}


	public AxxStepInteger getActualNumberOfE1() {
		// The placeholder holds 0 with minimum and maximum -1 and step 1, so it is returned
		// whenever neither support flag holds.
		AxxStepInteger numberOfE1 = new AxxStepInteger(0L, -1L, -1L, 1L);

		if(getBitPipeSupport() || getChannelSpacingNotBitpipeSupport())
		{
			// NumberOfE1s is read from the RLXFMLTN terminal and is assumed to be an Integer; a
			// null value would throw on unboxing.
			numberOfE1 = new AxxStepInteger(((Integer)getAttribute(getRLXFMLTNTermMOID(),"NumberOfE1s")).intValue(), -1L, -1L, 1L);
		}
		return numberOfE1;
	}

	/**
	 * @return the desiredNumberOfE1
	 */
	
	public AxxStepInteger getDesiredNumberOfE1() {
		return getNumberOfE1();
	}
	
	public String getActualAndDesiredDiffers() {
		return new String();
	}

	/**
	 * @return the numberOfE1
	 */
	public AxxStepInteger getNumberOfE1() {

		AxxStepInteger numberOfE1 = new AxxStepInteger(0L, -1L, -1L, 1L);

		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			numberOfE1 = capabilityManager.getNumberOfE1s(getTerminalMOID());
		}
		return numberOfE1;
	}

	/**
	 * @param newVal
	 *            the numberOfE1 to set
	 */
	public void setNumberOfE1(AxxStepInteger newVal) {
		try {
			context.getManagementServer().setAttribute(getTerminalMOID(),
					new Attribute("DesiredNumberOfE1s", newVal));
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set number of E1s", e);
		}
	}
	

	/**
	 * @param terminal
	 *            the terminal to set it on
	 * @param newVal
	 *            the numberOfE1 to set
	 */
	public void setNumberOfE1(MOID terminal, AxxStepInteger newVal) {
		try {
			context.getManagementServer().setAttribute(terminal,
					new Attribute("DesiredNumberOfE1s", newVal));
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set number of E1s", e);
		}
	}

	/**
	 * @return the actualEthernetCapacity
	 */
	public String getActualEthernetCapacity() {
		String ethernetCapacity = "0.00";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager
					.getActualEthernetCapacity(getRLXFMLTNTermMOID());
		}
		return ethernetCapacity;
	}

	/**
	 * @return the ethernetCapacity
	 */
	public String getEthernetCapacity() {
		String ethernetCapacity = "0.00";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager
					.getEthernetCapacity(getTerminalMOID());
		}
		// The unit is appended even to the "0.00" default, whereas getActualEthernetCapacity
		// returns the bare number.
		return ethernetCapacity + " Mbit/s";
	}

	/**
	 * @return the maximum ethernetCapacity
	 */
	public String getMaxEthernetCapacity() {
		String ethernetCapacity = "0.00";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			ethernetCapacity = capabilityManager
					.getMaxEthernetCapacity(getTerminalMOID());
		}
		return ethernetCapacity + " Mbit/s";
	}

	/**
	 * @return the packetLinkCapacity
	 */
	public String getPacketLinkCapacity() {
		String packetLinkCapacity = "0.0 Mbit/s";
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			Integer obj = null;

			try {
				obj = (Integer) MgtUtil
				.getInstance()
				.getMgtService()
				.getAttribute(getRLXFMLTNTermMOID(),
						"BitPipeCapacity");
				// BitPipeCapacity is scaled to Mbit/s with two decimals, rounded up. Example:
				// 12345 gives ceil(1234.5)=1235, then 12.35 Mbit/s. If the attribute read fails or
				// returns null, the error is logged and "0.0 Mbit/s" is kept.
				packetLinkCapacity = Math.ceil(obj / 10.0) / 100.0
				+ " Mbit/s";
			} catch (Exception e) {
				Logger.getLogger().error(
						"Failed in getting PacketLinkCapacity", e);
			}
		}

		return packetLinkCapacity;
	}

	/**
	 * @return the highSlotTrafficCapMod
	 */
	public Object getHighSlotTrafficCapMod() {
		Object o = getTermAttr("CapacityModulation", true);
		if (o == null) {
			return new AxxEditableEnum(new AxxEnum("NAEnum"));
		}
		return o;
	}

	/**
	 * @param newEnum
	 *            the trafficCapMod to set
	 */
	public void setTrafficCapMod(AxxEnum newEnum) {
		try {
			context.getManagementServer().setAttribute(getTerminalMOID(),
					new Attribute("CapacityModulation", newEnum));

		} catch (MBeanException e) {
			Logger.getLogger().error(
					"Failed to set the Traffic Capacity - Modulation.", e);
		}		
	}

	public Object getMuxView() {
		Object o = getTermAttr("MuxView", false);
		if (o == null) {
			return new AxxEnum("NAEnum");
		}
		return o;
	}
	
	public Object getFarMuxView() {
		MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		
		if(hopMoid!=null){
			// The far-end terminal is taken as child index 1 of the hop; if there is no hop, no
			// far end, or no MuxView, the NAEnum placeholder is returned.
			MOID farEndTerminal = RelationSearchUtil.getChild(hopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
			
			if(farEndTerminal!=null){
				Object o =  getAttribute(farEndTerminal,"MuxView");
				if (o != null) {
					return o;
				}
			}
		}
		return new AxxEnum("NAEnum");
	}
	
	public void setMuxView(AxxEnum newEnum) {
		setAttribute(getRLXFMLTNTermMOID(), new Attribute(
				"MuxView", newEnum));
	}
	
	public void setFarMuxView(AxxEnum newEnum) {
		MOID hopMoid = RelationSearchUtil.getParent(getRLXFMLTNTermMOID(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		// Unlike getFarMuxView, neither lookup is checked for null and no child index is given.
		MOID farEndTerminal = RelationSearchUtil.getChild(hopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
		
		setAttribute(farEndTerminal, new Attribute("MuxView", newEnum));
	}


	public Object getDCNLine() {
		Object obj = getTermAttr("DCNLine",false);
		if(obj == null)
			return new AxxEnum("NAEnum");
		else
			return obj;
	}
	public void setDCNLine(AxxEnum newVal) {
		setTermAttr("DCNLine", newVal,false);
	}	
	
	public Object getDCNRadio() {
		Object obj = getTermAttr("DCNRadio",false);
		if(obj == null)
			return new AxxEnum("NAEnum");
		else
			return obj;
	}
	public void setDCNRadio(AxxEnum newVal) {
		setTermAttr("DCNRadio", newVal,false);
	}
	/**
	 * @return the DCN_Only
	 */
	public Object getDCN_Only() {
		Object obj = getTermAttr("TrafficAndDCN",false);
		if(obj == null)
			return Boolean.FALSE;
		else 
		{
			AxxEnum val = (AxxEnum)obj;
			// Value 2 of TrafficAndDCN means DCN only; any other value, or a missing attribute,
			// reads as false.
			return val.value() == 2 ? Boolean.TRUE:Boolean.FALSE;
		}
	}

	/**
	 * @param newState
	 *            the dcnOnly to set
	 */
	public void setDCN_Only(Boolean newState) {
		try {
			// Values 1 and 2 are written to TrafficAndDCN; a null newState throws on unboxing
			// inside the try and is only logged.
			int newVal = 1;
			
			if(newState)
				newVal = 2;
			
			context.getManagementServer().setAttribute(getRLXFMLTNTermMOID(),
					new Attribute("TrafficAndDCN", new AxxEnum(newVal, "TRAFFIC_AND_DCN")));
		} catch (Exception e) {
			Logger.getLogger().error("Failed to set the DCN Only.", e);
		}
	}

	public AxxStepInteger getFadeNotificationTimer() {
		Integer val = (Integer) getTermAttr("FadeNotificationTimer",false);
		
		if(val != null)
		{
			AxxInteger ai = new AxxInteger(0L,"INTEGER_*_1000_200");
			AxxIntConstraint aic = (AxxIntConstraint) ai.getConstraint();
			AxxIntStepConstraint aisc = new AxxIntStepConstraint("INTEGER_*_1000_200");
			// The range and step come from the INTEGER_*_1000_200 constraint rather than from the
			// terminal; only the current value is read from the device.
			return new AxxStepInteger(val.longValue(), aic.getMinValue(), aic.getMaxValue() , aisc.getStepSize() );
		}
		else
			return dummyInteger();
	}

	/**
	 * @param newTimer
	 *            the fadeNotificationTimer to set
	 */
	public void setFadeNotificationTimer(AxxStepInteger newTimer) {
		// The step value is assumed to hold a Long, and it is narrowed to int before writing.
		Integer newVal = new Integer(((Long)newTimer.getValue()).intValue());
		setTermAttr("FadeNotificationTimer", newVal,false);
	}


	/**
	 * @return the lowSlotXpicSupport
	 */
	public Boolean getLowSlotMMUXpicSupport() {

		Boolean result = false;

		if (getBitPipeSupport()) {
			result = isXpicSupportedForBitPipe(false);

		} else {

			// A non-MMU3_B terminal, or any terminal carrying PDH traffic, uses the plain XPIC
			// check; an MMU3_B terminal with other traffic uses the bit pipe check, as bit pipe
			// terminals do.
			if (!getIsMMU3_B() || trafficTypePDH()) {
				result = supportsXpic(false);
			} else {
				result = isXpicSupportedForBitPipe(false);
			}
		}

		return result;

	}

	/**
	 * @return the highSlotXpicSupport
	 */
	public Boolean getHighSlotMMUXpicSupport() {
		Boolean result = false;

		if (getBitPipeSupport()) {
			result = isXpicSupportedForBitPipe(true);
		}

		else {
			if (!getIsMMU3_B() || trafficTypePDH()) {
				result = supportsXpic(true);
			} else {
				result = isXpicSupportedForBitPipe(true);
			}
		}
		return result;
	}


	/**
	 * @return the xpic
	 */
	public Boolean getXpic() {
		boolean result = false;

		if (getBitPipeSupport() || getIsMMU3_B()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			result = capabilityManager.getXPIC(getTerminalMOID());		
		}else {			
			// Without bit pipe or MMU3_B, XPIC is on only when ChannelMode is 2; a missing
			// attribute reads as off.
			AxxEnum channelMode=(AxxEnum) getTermAttr("ChannelMode",false);
			if (channelMode == null) {
				return false;
			}

			if (channelMode.value() == 2) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * @return the adaptiveSupport
	 */
	public Boolean getAdaptiveSupport() {

		Boolean result = new Boolean(false);
		if (getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()) {
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
					.getTerminalCapabilityManager();
			result = capabilityManager.adaptiveSupported(getTerminalMOID());
		}
		return result;
	}

	/**
	 * @return the adaptive
	 */
	
	public Boolean getAdaptive() {
		boolean result = false;
		// POD terminals always report adaptive as on, before any support check.
		if (isPOD()) {
			return true;
		}

		if(getBitPipeSupport() || getChannelSpacingNotBitpipeSupport()){
			TerminalCapabilityManager capabilityManager = TerminalCapabilityManager
			.getTerminalCapabilityManager();
			result = capabilityManager.getAdaptive(getTerminalMOID());
		}
		return result;
		
	}

	/**
	 * @param enabled
	 *            the adaptive to set
	 */
	public void setAdaptive(Boolean enabled) {
	}

	/**
	 * @return the channelSpacingNotBitpipeSupport
	 */
	public Boolean getChannelSpacingNotBitpipeSupport() {
		Boolean result = new Boolean(false);

		// Node types CN_R1, CN_R0 and PT never report this support, and that is checked before the
		// MMU3_B rule.
		if (MLNEUtil
				.isType(MLNE.NodeType.CN_R1, MLNE.NodeType.CN_R0, MLNE.NodeType.PT)) {
			return false;
		}
		
		// An MMU3_B terminal with non-PDH traffic always counts as supported, whatever its
		// interface type.
		if(getIsMMU3_B() && !trafficTypePDH()){
			return true;
		}

		// Termtype
		AxxEnum termInterface = (AxxEnum) getTermAttr("Interfaces",false);
		// Value 3 of Interfaces leads into reads of Capacity and Modulation, which are
		// dereferenced without a null check, so a missing attribute there throws.
		if (termInterface != null && termInterface.value() == 3) {

			// Old Capacity
			AxxEnum oldCapacityAttribute = (AxxEnum) getTermAttr("Capacity",false);

			if (oldCapacityAttribute.value() == 1) {
				AxxEnum oldModulation = (AxxEnum) getTermAttr("Modulation",false);
				if (oldModulation.value() == 1) {
					result = new Boolean(true);
				}
			}
		}

		return result;
	}

	/**
	 * @return the channelModeOperStatus
	 */
	public AxxEnum getChannelModeOperStatus() {
		AxxEnum channelModeOperStatus =(AxxEnum)getTermAttr("ChannelModeOperStatus",false);
		if(channelModeOperStatus == null)
		{
			return new AxxEnum("NAEnum");
		}else
		{
			return channelModeOperStatus;
		}			
	}

	/**
	 * @return the channelMode
	 */
	public AxxEnum getChannelMode() {
		AxxEnum channelMode =(AxxEnum)getTermAttr("ChannelMode",false);
		if(channelMode == null)
		{
			return new AxxEnum("NAEnum");
		}else
		{
			return channelMode;
		}					
	}


	public void setXPICRestore(Integer restore)
	{
		setTermAttr("XPICRestore",restore,false);
	}

	/**
	 * @param enabled
	 *            The XPIC to set
	 */
	public void setXpic(Boolean enabled) { 
		// Only terminals without bit pipe or MMU3_B support can be written here; for the others
		// the call does nothing. ChannelMode 2 turns XPIC on and 4 turns it off.
		if (!getBitPipeSupport() && !getIsMMU3_B()) {			

			AxxEnum setEnum = null;
			if (enabled) {
				setEnum = new AxxEnum(2, "CHANNEL_MODE");
			} else if (!enabled) {
				setEnum = new AxxEnum(4, "CHANNEL_MODE");
			}
			setTermAttr("ChannelMode", setEnum,false);
		}

	}


	public void setNotifications(Boolean newState)
	{
		// EXT_ENABLE_STATUS uses 2 for enabled and 3 for disabled; a null newState throws.
		int newVal = 3;
		
		if(newState.booleanValue() == true)
			newVal = 2;
		
		setTermAttr("Notifications", new AxxEnum(newVal, "EXT_ENABLE_STATUS"),false);
	}
	
	public Object getRadioIdCheck() {

		Object obj = getTermAttr("RadioIdCheck",false);
		if (obj == null) {
			return Boolean.FALSE;
		}
		AxxEnum enumer = (AxxEnum)obj;
		// Only 2 means enabled; 3, any other value, or a missing attribute read as false.
		if(enumer.value() == 2)
		{
			return new Boolean(true);
		}else if(enumer.value() == 3)
		{
			return new Boolean(false);
		}else{
			return new Boolean(false);
		}
	}


	public void setRadioIdCheck(Boolean newState) {
		int newSt = 3;
		if(newState.booleanValue() == true)
			newSt = 2;
		
		// The value is written as a plain Integer, while the getter reads the attribute as an
		// AxxEnum.
		setTermAttr("RadioIdCheck", new Integer(newSt),false);
	}
	
	/**
	 * @return the lowSlotPowerMode
	 */
	
	public Object getLowSlotPowerMode() {

		AxxEnum currentMode = (AxxEnum) getTermAttr("OutputPowerModeAdminStatus", false);
		AxxEnum atpcCapEnum =  (AxxEnum)getTermAttr("AtpcCapability",false);
		AxxEnum lclCtrlCapEnum =  (AxxEnum)getRAUAttr("LocalCtrlCapability",false);


		// If any of the three attributes is missing, the NAEnum placeholder is returned instead of
		// a partial constraint.
		if(currentMode != null && atpcCapEnum != null && lclCtrlCapEnum != null){

			AxxEnumConstraint constr = (AxxEnumConstraint)currentMode.getConstraint();
			AxxEnumConstraint newConstr = new AxxEnumConstraint();

			// Value 3 is offered when the ATPC capability is 5 or above, the far end is in contact
			// and supports ATPC, or when the current mode is already 3 or higher, so a mode
			// already set stays selectable.
			if(((atpcCapEnum.value()==5||atpcCapEnum.value()>=6)&&getFarEndInContactVal() && atpcSupportInOtherEnd())||currentMode.value()>=3){
				int val =3;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			if(lclCtrlCapEnum.value()==3){
				int val =4;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			// Value 2 is always offered, so the rebuilt constraint is never empty while all three
			// attributes are present.
			int val =2;
			newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			// The current value is kept even if the rebuilt constraint does not list it; labels
			// and descriptions are copied from the attribute's own constraint.
			return new AxxEnum(currentMode.value(),newConstr);
			
		}else{
			return  new AxxEnum("NAEnum");
		}
	
	
	}

	/**
	 * @return the highSlotPowerMode
	 */
	public Object getHighSlotPowerMode() {

		// An invalid high slot returns the placeholder before any attribute is read.
		if( !isValidHighSlot() ) {
			return new AxxEnum("NAEnum");
		}

		AxxEnum currentMode = (AxxEnum) getTermAttr("OutputPowerModeAdminStatus", true);

		AxxEnum atpcCapEnum =  (AxxEnum)getTermAttr("AtpcCapability",true);
		AxxEnum lclCtrlCapEnum =  (AxxEnum)getRAUAttr("LocalCtrlCapability",true);


		if(currentMode != null && atpcCapEnum != null && lclCtrlCapEnum != null){

			AxxEnumConstraint constr = (AxxEnumConstraint)currentMode.getConstraint();
			AxxEnumConstraint newConstr = new AxxEnumConstraint();

			// Unlike the low slot, the high slot keeps value 3 offered only when the current mode
			// is exactly 3, not 3 or higher.
			if(((atpcCapEnum.value()==5||atpcCapEnum.value()>=6)&&getFarEndInContactVal() && atpcSupportInOtherEnd())||currentMode.value()==3){
				int val =3;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			if(lclCtrlCapEnum.value()==3){
				int val =4;
				newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			}
			int val =2;
			newConstr.addValue(val, constr.getLabel(val),constr.getDescription(val));
			return new AxxEnum(currentMode.value(),newConstr);

		}else{
			return  new AxxEnum("NAEnum");
		}

	}

	/**
	 * @return the Tx Frequency
	 */
	public Object getLowSlotTxFrequency() {
		
		Object obj = getTxFrequency(false);
		if (obj == null) {
			return dummyDouble();
		}
		return obj;
	}
	
	public Object getLowSlotBaseRxFrequency() {
		Object obj = getRFAttr("BaseRxFrequency", false);
		if (obj == null) {
			return dummyDouble(); 
		}
		return obj;
	}
	
	public Object getHighSlotBaseRxFrequency() {
		Object obj = getRFAttr("BaseRxFrequency", true);
		if (obj == null) {
			return dummyDouble(); 
		}
		return obj;
	}
	
	public Object getLowSlotBaseTxFrequency() {
		Object obj = getRFAttr("BaseTxFrequency", false);
		if (obj == null) {
			return dummyDouble(); 
		}
		return obj;
	}
	
	public Object getHighSlotBaseTxFrequency() {
		Object obj = getRFAttr("BaseTxFrequency", true);
		if (obj == null) {
			obj=dummyDouble(); 
		}
		return obj;
	}
	
	public Object getHighSlotTxFrequency() {
		if( !isValidHighSlot() ) { return dummyDouble(); }

		Object obj = getTxFrequency(true);
		if (obj == null) {
			return dummyDouble();
		}
		return obj;
	}
	
	
	
	public void setFarEndLowSlotTxFrequency(AxxStepDouble newValue) {
		setFarEndTxFrequency(newValue, false);
	}
	public void setFarEndLowSlotRxFrequency(AxxStepDouble newValue) {
		setFarEndRxFrequency(newValue, false);
	}
	public void setFarEndHighSlotTxFrequency(AxxStepDouble newValue) {
		setFarEndTxFrequency(newValue, true);
	}
	public void setFarEndHighSlotRxFrequency(AxxStepDouble newValue) {
		setFarEndRxFrequency(newValue, true);
	}


	public Object getLowSlotRxFrequency() {
		Object obj = getRxFrequency(false);
		if  (obj == null) {
			return dummyDouble();
		}
		return obj;
	}
	
	private Object getRxFrequency(boolean highSlot)	 {
		try{
			// All four RF attributes are expected as numeric strings; any missing or unparsable
			// value makes this method return null, which the callers replace with dummyDouble().
			String[] attr ={"RxFrequency","RxFrequencyMin","RxFrequencyMax","StepSize"};
			AttributeList al = (AttributeList) getRFAttributes(attr, highSlot);

			String freq = (String) al.getAttribute("RxFrequency").getValue();
			String minFreq = (String) al.getAttribute("RxFrequencyMin").getValue();
			String maxFreq = (String) al.getAttribute("RxFrequencyMax").getValue();
			String step = (String) al.getAttribute("StepSize").getValue();

			return new AxxStepDouble(Double
					.valueOf(freq).doubleValue(), Double.valueOf(minFreq)
					.doubleValue(), Double.valueOf(maxFreq)
					.doubleValue(), Double.valueOf(step)
					.doubleValue());
		}catch(Exception e){
			return null;
		}			

	}

	public Object getHighSlotRxFrequency() {
		Object obj = getRxFrequency(true);
		if (obj == null) {
			return dummyDouble();
		}
		return obj;
	}
	
	
	

	public Object getLowSlotMMUMocMoi(){
		Object o = getMMUAttr("MocMoi", false);
		// A missing MocMoi is shown as an empty string rather than null.
		if(o==null) return "";
		return o;		
	}
	
	/**
	 * Gets the MMU Moc/Moi for the high slot.
	 * 
	 * @return the MMU Moc/Moi
	 */
	public Object getHighSlotMMUMocMoi(){
		Object o = getMMUAttr("MocMoi", true);
		if(o==null) return "";
		return o;		
	}
	
	

	/**
	 * Gets the XpicCompanionSlot for the low slot.
	 * 
	 * @return the Xpic Companion Slot
	 */
	
	public Object getLowSlotXpicCompanionSlot() {

		return getXpicCompanionSlotNo(false,false);
	}
	

}

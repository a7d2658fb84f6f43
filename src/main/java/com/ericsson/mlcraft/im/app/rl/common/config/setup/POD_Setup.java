package com.ericsson.mlcraft.im.app.rl.common.config.setup;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Iterator;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * MRBean giving setup information for the POD. It utilizes support methods
 * in the StaticSnmpIdxHelper class to get slot information.
 */
public class POD_Setup extends MrBean implements IMC {

	private static final long serialVersionUID = 2048673958947726371L;
	
	// Lazy initialised attribute refs.
	private AttRef nE = null;

	private AttRef rF = null;

	private AttRef rAUiF = null;

	private AttRef terminal = null;

	private AttRef farEndTerminal = null;

	private AttRef nearEndTerminal = null;

	private AttRef rAUFarEnd = null;

	private AttRef radioLinkHop = null;

	private AttRef pPP = null;

	private final String MOID_SEPERATOR = ":";

	private MOID mmuMoid = null;

	/**
	 * @param info MBeanInfo object.
	 */
	public POD_Setup(MBeanInfo info) {
		super(info);
	}
	
	public MOID getSelectedMoid() {
		return getNEMoid();
	}
	
	/**
	 * Method to get the attached NE
	 * 
	 * @return AttRef
	 */
	public AttRef getNE() {
		if (nE == null) {
			nE = new AttRef(getNEMoid());
		}
		return nE;
	}
	
	/**
	 * Method to get the Rf mio
	 */
	public AttRef getRF() {
		// Resolved once; stays null and is searched again on each call while the query does not
		// find exactly one RF.
		MOID searchMoid;
		if (rF == null) {
			// Get the MMU board idx and its slot
			long mMUIdx = Long.parseLong(getMMUMoid().getObjectId().getId().split(":")[1]);
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
			// Index built from fixed arguments plus the MMU slot, so RF lookup follows whichever
			// slot the MMU sits in.
			long rFIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(127L, 7L, 10L, 0L, slot, 1L);
			// MOID instance
			searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", "RF:" + Long.toString(rFIdx), moid.getResourceId());
			// Search for moid
			MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
			if (moidList.size() == 1) {
				rF = new AttRef(moidList.get(0));
			}
		}
		return rF;
	}
	
	/**
	 * Method to get the RAU interface MIO
	 */
	public AttRef getRAU_IF() {
		MOID searchMoid;
		if (rAUiF == null) {
			// Get the MMU board idx and its slot
			long mMUIdx = Long.parseLong(getMMUMoid().getObjectId().getId().split(":")[1]);
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
			// Same index as RF except the fourth argument is 1 instead of 0.
			long rAUiFIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(127L, 7L, 10L, 1L, slot, 1L);
			// MOID instance
			searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", "RAU IF:" + Long.toString(rAUiFIdx), moid.getResourceId());
			// Search for moid
			MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
			if (moidList.size() == 1) {
				rAUiF = new AttRef(moidList.get(0));
			}
		}
		return rAUiF;
	}
	
	public AttRef getTerminal() {
		// Caches even when the relation search returns null, wrapping the null MOID.
		if (terminal == null) {
			MOID termMoid = RelationSearchUtil.getTerminal(getMMUMoid());
			terminal = new AttRef(termMoid);
		}
		return terminal;
	}
	
	public AttRef getFarEndTerminal() {
		if (farEndTerminal == null) {
			MOIDList moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
			// Zero or several matches leave the field null, so a later call searches again.
			if (moidList.size() == 1) {
				farEndTerminal = new AttRef(moidList.get(0));
			}
		}
		return farEndTerminal;
	}
	
	public AttRef getNearEndTerminal() {
		if (nearEndTerminal == null) {
			MOIDList moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1);
			if (moidList.size() == 1) {
				nearEndTerminal = new AttRef(moidList.get(0));
			}
		}
		return nearEndTerminal;
	}
	
	/**
	 * Looks two levels up from the terminal; stays null if no hop is found, which makes the
	 * near/far end lookups throw.
	 */
	public AttRef getRadioLinkHop() {
		if (radioLinkHop == null) {
			AttRef term = getTerminal();
			if (term != null) {
				MOID radioLinkHopMoid = RelationSearchUtil.getParent(term.getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",2);
				if (radioLinkHopMoid != null) {
					radioLinkHop = new AttRef(radioLinkHopMoid);
				}
			}
		}
		return radioLinkHop;
	}
	
	/**
	 * Method to get the PPP mio
	 * 
	 * @return AttRef of index
	 */
	public AttRef getPPP() {
		// Depends on getRAU_IF, which may return null and make this call throw.
		if (pPP == null) {
			MOIDList moidList = RelationSearchUtil.getChildren(getRAU_IF().getMoid(), "com.ericsson.mlne.im.common.interfaces.PPP", 1);
			if (moidList.size() == 1) {
				pPP = new AttRef(moidList.get(0));
			}
		}
		return pPP;
	}
	
	/**
	 * Method to get the Far end RAU MIO
	 * 
	 * @return AttRef of index
	 */
	public AttRef getRAUFarEnd() {
		MOID searchMoid;
		if (rAUFarEnd == null) {
			// Get the MMU board idx and its slot
			long mMUIdx = Long.parseLong(getMMUMoid().getObjectId().getId().split(":")[1]);
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(mMUIdx);
			long rAUFarEndIdx = StaticSnmpIdxHelper.instance().createEntPhyStaticIdx(6L, 9L, 1L, slot, 1L, 255L);
			// MOID instance
			searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End", "*:" + Long.toString(rAUFarEndIdx), moid.getResourceId());
			// Search for moid
			MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
			if (moidList.size() == 1) {
				rAUFarEnd = new AttRef(moidList.get(0));
			}
		}
		return rAUFarEnd;
	}
	
	/**
	 * Get the TxFrequency
	 */
	public String getRFTxFrequency() {
		String txFrequency = (String) this.getAttribute(moid, "RF.TxFrequency");
		// Both "0" and "0.0" count as unconfigured; a null attribute throws.
		if ((txFrequency.compareTo("0.0") == 0) || (txFrequency.compareTo("0") == 0)) {
			return "<html><span style=\"color:red\">Not configured</span></html>";
		} else {
			return txFrequency;
		}
		
	}
	
	/**
	 * Get the Bit pipe capacity and modulation
	 */
	public String getTerminalCapacityModulation() {
		AxxEnum capacity = new AxxEnum("NAEnum");
		// Get Terminal capacity capability
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		capacity = capabilityManager.getCapacityModulation(getRLXFMLTNTermMOID());
		return capacity.getLabel();
	}
	
	/**
	 * Get the RxPower, with validation
	 */
	public String getRFRxPower() {
		String rxPower = (String) this.getAttribute(moid, "RF.RxPower");
		Integer inputPowerAlarmThreshold = (Integer) this.getAttribute(moid, "RF.InputPowerAlarmThreshold");
		// Values below the threshold are shown in red; rxPower must parse as a float and the
		// threshold must be non-null.
		if ((Float.parseFloat(rxPower)) < inputPowerAlarmThreshold) {
			return "<html><span style=\"color:red\">" + rxPower + "</span></html>";
		} else {
			return rxPower;
		}
		
	}
	
	/**
	 * Get the operational status of the link
	 */
	public String getRFStatus() {
		AxxEnum txOperStatus = (AxxEnum) this.getAttribute(moid, "RF.TxOperStatus");
		// A TxOperStatus value of 2 means the transmitter is off, so the far end is not checked.
		if (txOperStatus.value() == 2) {
			return new String("<html><span style=\"color:red\">Tx Off</span></html>");
		}
		// Check farEndTerminal.InContact
		Boolean farEndTerminalInContact = (Boolean) this.getAttribute(moid, "FarEndTerminal.InContact");
		// A null InContact attribute throws on unboxing.
		if (farEndTerminalInContact) {
			String farEndTNName = (String) this.getAttribute(moid, "FarEndTerminal.TnName");
			return "Connected to far end " + farEndTNName;
		} else {
			return "<html><span style=\"color:red\">No connection with far end</span></html>";
		}
	}
	
	/**
	 * Get the NE name
	 * 
	 * @return name
	 */
	public String getNEName() {
		// An NE name that contains this address is treated as not configured.
		String invalidIpdress = "192.168.0.1";
		String nEName = (String) this.getAttribute(getNE().getMoid(), "Name");
		
		if (nEName.contains(invalidIpdress)) {
			return "<html><span style=\"color:red\">Not configured</span></html>";
		} else {
			return nEName;
		}
		
	}
	
	/**
	 * Get the NE IP address
	 * 
	 * @return ip address
	 */
	public IPAddress getNEIPAddress() {
		IPAddress nEIPAddress = (IPAddress) this.getAttribute(getNE().getMoid(), "IPAddress");
		String invalidIpdress = "192.168.0.1";
		// The equals call compares an IPAddress with a String.
		if (nEIPAddress.equals(invalidIpdress)) {
			return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
		} else {
			return nEIPAddress;
		}
		
	}
	
	/**
	 * Get the NE IP subnet mask
	 * 
	 * @return ip subnet mask
	 */
	public IPAddress getNEIPSubnetMask() {
		IPAddress nEIPSubnetMask = (IPAddress) this.getAttribute(getNE().getMoid(), "IPSubnetMask");
		if (!nEIPSubnetMask.isValid()) {
			return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
		} else {
			return nEIPSubnetMask;
		}
	}
	
	/**
	 * Get the NE IP def gateway
	 * 
	 * @return ip default gateway
	 */
	public IPAddress getNEIPDefaultGateway() {
		IPAddress nEIPDefaultGateway = (IPAddress) this.getAttribute(getNE().getMoid(), "IPDefaultGateway");
		if (!nEIPDefaultGateway.isValid()) {
			return new IPAddress("<html><span style=\"color:red\">Not configured</span></html>");
		} else {
			return nEIPDefaultGateway;
		}
	}
	
	/**
	 * Indicates if Initial Installation Mode
	 * 
	 * @return Boolean
	 */
	public Boolean getInitialInstallationMode() {

		AttRef alarmStatus = (AttRef) getAttribute(getNEMoid(), "NEAlarmStatus");
		AxxEnum installationModeType = (AxxEnum) this.getAttribute(alarmStatus.getMoid(), "InstallationModeType");
		// Installation mode type value 3 means initial installation.
		return new Boolean((installationModeType.value() == 3));
	}
	
	/**
	 * Get the Adaptive attribute of the near end terminal
	 */
	public Boolean getAdaptive() {
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		Boolean result;
		result = capabilityManager.getAdaptive(getRLXFMLTNTermMOID());
		return result;
	}
	
	/**
	 * Get the MaxCapacity and Modulation from the Terminal
	 */
	public Object getMaxCapacityModulation() {
		AxxEnum maxCapacity = new AxxEnum("NAEnum");
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		maxCapacity = capabilityManager.getMaxCapacityModulation(getRLXFMLTNTermMOID());
		return maxCapacity;
	}
	
	/**
	 * Get the bit pipe Capacity and Modulation from the Terminal
	 */
	public Object getBitPipeCapacityModulation() {
		AxxEnum capacity = new AxxEnum("NAEnum");
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		capacity = capabilityManager.getCapacityModulation(getRLXFMLTNTermMOID());
		return capacity;
	}
	
	/**
	 * Get the Capacity Modulation Min and Max
	 * 
	 * @return String
	 */
	public String getMinMaxCapacityModulation() {
		// The current bit pipe capacity is used as the lower bound of the range.
		AxxEnum minCapacity = (AxxEnum) getBitPipeCapacityModulation();
		AxxEnum maxCapacity = (AxxEnum) getMaxCapacityModulation();
		return minCapacity.getLabel() + " - " + maxCapacity.getLabel();
	}
	
	public AttRef getMMU() {
		MOID moid = getMMUMoid();
		AttRef mmu = new AttRef(moid);
		return mmu;
	}
	
	/**
	 * Only the MMU whose index maps to slot 2 is used; if none does, the result is null and is
	 * searched again on the next call.
	 */
	private MOID getMMUMoid() {
		if (mmuMoid == null) {
			MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
			MOIDList mList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0", 3);
			String index = "";
			MOID mmumoid;
			long slotnr = 0l;
			long idx = 0l;
			// The MMU in slot 2 is used
			for (Iterator iterator = mList.iterator(); iterator.hasNext();) {
				mmumoid = (MOID) iterator.next();
				index = mmumoid.getObjectId().getId();
				// Takes the text after the last ':' as the numeric index, e.g. "MMU:1234" gives
				// 1234.
				index = index.substring(index.lastIndexOf(":") + 1);
				idx = Long.parseLong(index);
				slotnr = StaticSnmpIdxHelper.instance().getSlotNo(idx);
				if (slotnr == 2l) {
					mmuMoid = mmumoid;
					break;
				}
			}
		}
		return mmuMoid;

	}
	
	/**
	 * Not cached; throws if the hop has no near end terminal.
	 */
	private MOID getRLXFMLTNTermMOID() {
		MOIDList moidList = RelationSearchUtil.getChildren(getRadioLinkHop().getMoid(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1);
		return moidList.get(0);
	}
	
	private MOID getNEMoid() {
		return IMUtil.getInstance().getNe(moid);
	}
	
	/**
	 * Get the Telecom standard from the NE.
	 */
	public Object getTelecomStandard() {
		AxxEnum telecomStandard = (AxxEnum) getAttribute(getNE().getMoid(), "TelecomStandard");
		return telecomStandard;
	}
	
	/**
	 * Set the Telecom standard on the NE.
	 */
	public void setTelecomStandard(AxxEnum telecomStandard) {
		// The enum's value must be an Integer or the cast fails.
		Integer value = (Integer) telecomStandard.getValue();
		resource.setAttribute(getNE().getMoid(), "TelecomStandard", value);
	}
}

package com.ericsson.mlne.im.app.rl.common.logical.protection;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * This class represents 'RL_Protection_Near_End' the IMA for managing 'Radio_Link_Protection' for Near End.
 * It manages one RL_Protection_Near_End.
 */
public class RL_Protection_Near_End extends RL_Protection implements IMC {

	private static final long serialVersionUID = -3981636217279094289L;

	/**
	 * this object constructor
	 * @param _info MBeanInfo with the required class attributes
	 */
	public RL_Protection_Near_End(MBeanInfo _info) {
		super(_info);
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum Preferred Rx Radio 
	 */
	public AxxEnum getPreferredRxRadio() {
		MOID protMoid = null;
		MOID switchMoid = getSwitchMOID();
		// Falls back to value 3 when there is no switch or the switch returns no value.
		AxxEnum preferredRxRadio = new AxxEnum(3, "PREFERRED_RX_RADIO");

		if (switchMoid != null) {
			protMoid = getProtMOID(switchMoid);

			final Integer val = (Integer)resource
					.getAttribute(protMoid, "PreferredRxRadio");

			if (val != null) {
				preferredRxRadio = new AxxEnum(val.intValue(), "PREFERRED_RX_RADIO");
			}
		}
		
		return preferredRxRadio;
	}

	/**
	 * implements the corresponding IMA operation
	 * @param newPreferredRxRadio  new preferred Rx radio
	 */
	public void setPreferredRxRadio(AxxEnum newPreferredRxRadio) {
		MOID protMoid = null;
		MOID switchMoid = getSwitchMOID();

		// Without a switch this passes a null MOID to the resource, because no null check is made
		// here.
		protMoid = getProtMOID(switchMoid);
		resource.setAttribute(protMoid, "PreferredRxRadio", newPreferredRxRadio.getValue());
	}

	/**
	 * implements the corresponding IMA operation
	 * @return boolean RL Protection Capability 
	 */
	public boolean getRLProtectionCapability(){
		// Keyed by the even-slot MMU, while the preferred Rx radio is keyed by the switch.
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		final ByteArray val = (ByteArray)resource
		.getAttribute(protMoid, "RLProtectionCapability");
		if(val == null){
			return false;									
		}
		else{
			// Capability is bit 0 of the returned byte; a null attribute reads as false.
			return BitsWrap.getBitValue(val.byteValue(),0);
		}							
	}
}

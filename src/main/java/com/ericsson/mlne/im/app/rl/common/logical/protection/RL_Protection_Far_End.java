package com.ericsson.mlne.im.app.rl.common.logical.protection;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * This class represents 'RL_Protection_Far_End' the IMA for managing 'Radio_Link_Protection' for Far End.
 * It manages one RL_Protection_Far_End.
 */
public class RL_Protection_Far_End extends RL_Protection implements IMC {

	private static final long serialVersionUID = 8104560616771117954L;

	/**
	 * this object constructor
	 * @param _info MBeanInfo with the required class attributes
	 */
	public RL_Protection_Far_End(MBeanInfo _info) {
		super(_info);
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum preferred Rx radio
	 */
	public AxxEnum getPreferredRxRadio() {
		// Falls back to value 3 when the terminal has no switch; the device is then not queried at
		// all.
		MOID protMoid = null;
		MOID switchMoid = getSwitchMOID();
		AxxEnum preferredRxRadio = new AxxEnum(3, "PREFERRED_RX_RADIO");

		if (switchMoid != null) {
			protMoid = getProtMOID(switchMoid);

			final Integer val = (Integer)resource
					.getAttribute(protMoid, "PreferredRxRadio");

			// A switch that returns no value keeps the fallback value 3.
			if (val != null) {
				preferredRxRadio = new AxxEnum(val.intValue(), "PREFERRED_RX_RADIO");
			}
		}
		
		return preferredRxRadio;
	}

	/**
	 * implements the corresponding IMA operation
	 * @return boolean RL Protection capability 
	 */
	public boolean getRLProtectionCapability(){
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		// The protection MOID is keyed by the even-slot MMU, not by the switch used for the Rx
		// attributes.
		final ByteArray val = (ByteArray)resource
		.getAttribute(protMoid, "RLProtectionCapability");
		if(val == null){
			return false;
		}
		else{
			// Capability is bit 0 of the returned byte; a missing attribute counts as not capable.
			return BitsWrap.getBitValue(val.byteValue(),0);
		}

	}
}

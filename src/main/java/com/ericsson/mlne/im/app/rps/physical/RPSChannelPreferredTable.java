/*
 * Narrows a channel's operating-mode choices to what the parent RPS reports it can do, and reads
 * the channel's preferred setting. Both getters take a value that carries an AxxEnumConstraint and
 * remove options from that constraint before returning the value.
 */
package com.ericsson.mlne.im.app.rps.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class RPSChannelPreferredTable extends RPSChannelTable {


	private static final long serialVersionUID = 2093217403210451667L;
	private static final int OCCATIONAL_STM1 = 1;
	private static final int OCCATIONAL_EOS = 2;

	public RPSChannelPreferredTable(MBeanInfo info) {
		super(info);

	}
	
	@Override
	public AxxEnum getOperatingMode(){
		AxxEnum opModeConstraint = super.getOperatingMode();
		AxxEnumConstraint con = (AxxEnumConstraint) opModeConstraint.getConstraint();		
		
		// The parent RPS MOID is built from this row's OID prefixed with "RPS:", on the same
		// resource.
		MOID rpsMoid = new MOID("com.ericsson.mlne.im.app.rps.physical.RPS",
				"RPS:" + OIDTools.getOID(moid), moid.getResourceId());		
		ByteArray bits=null;
		Object capability = this.resourceGetAttribute(rpsMoid,
				"RPSCapability");
		// When the capability cannot be read as a ByteArray, every mode from the superclass stays
		// available.
		if (!(capability instanceof ByteArray)) {
			return opModeConstraint;
		}
		bits = (ByteArray) capability;
		// Capability bit 1 clear removes modes 6 and 7; bit 2 clear removes modes 8 and 9.
		if (!BitsWrap.getBitValue(bits.byteValue(),
				OCCATIONAL_STM1)){
			con.removeValue(7);
			con.removeValue(6);
		}
		
		if (!BitsWrap.getBitValue(bits.byteValue(),
			OCCATIONAL_EOS)){
			con.removeValue(9);
			con.removeValue(8);		
		}	
		return opModeConstraint;
	}
	
	public AxxEnum getOpPreferred() {		
		Integer OPPreferred = null;
		try {
			// A failed read is logged and OPPreferred stays null when it is passed to AxxEnum.
			OPPreferred = (Integer) resource.getAttribute(moid, "OpPreferred");
		} catch (Exception e) {
			log.error (e.getMessage());	
		}
		
		AxxEnum result = new AxxEnum(OPPreferred, "RPS_OP_PREFERRED");
		AxxEnumConstraint con = (AxxEnumConstraint) result.getConstraint();
		if (!this.isPRChannel()) {
			// value 0 is only offered on the PR channel
			con.removeValue(0);
		}
		return result;
	}
}

package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Create AxxEnumConstraint for all clock port's ClockPortEncapsulationType.
 * 
 */
public class PtpClockPortProtocolFactory extends ResourceConstraintFactory implements IMC {

	/**
	 * Allowed encapsulation depends on profile: 0 and 3 give Ethernet(2); 2 gives UDP over
	 * IPv4(1); 1 gives Ethernet, plus UDP only when transport mode is 2. Any other profile gives
	 * an empty enum.
	 */
	@Override
	public AxxValueConstraint createConstraint( ManagedResource resource, ConstraintRepository repository ) {
		// Get PTP related params value
		SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		// Unboxing throws NullPointerException if the adapter returns null for either attribute.
		int transportMode = (Integer) adapter.getAttribute( "xfPtpMessageTransportMode", null );
		int profile = (Integer) adapter.getAttribute( "xfPtpProfile", null );
		AxxEnumConstraint protocolConst = new AxxEnumConstraint( "PTP_CLOCK_PORT_ENCAPSULATION_TYPE" );

		// Construct the protocol type according to PTP profile and transport mode
		switch( profile ) {
			case 0:
			case 3:
				protocolConst.addValue( 2, "Ethernet", null );
				break;
			case 1:
				// check the transport mode; mode 2 allows both values
				if( transportMode == 2 ) {
					protocolConst.addValue( 1, "UDP over IPv4", null );
				}
				protocolConst.addValue( 2, "Ethernet", null );
				break;
			case 2:
				protocolConst.addValue( 1, "UDP over IPv4", null );
				break;
			default:
				break;
		}
		return protocolConst;
	}
}

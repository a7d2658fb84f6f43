/*
 * Builds the choice list for the LACP mode: Active (1) and Static (2) are always offered, and 1+1
 * (3) is added only when EthernetUtil reports support. A new constraint is built on every call, so
 * support is checked fresh each time.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class LacpModeFactory extends ResourceConstraintFactory {

	public AxxValueConstraint createConstraint(ManagedResource res,
		ConstraintRepository rep){
		AxxEnumConstraint cons = new AxxEnumConstraint(getConstraintId());
	
		cons.addValue(1, "Active", "");
		cons.addValue(2, "Static", "");
		
		//1+1 mode is only offered when the node supports it
		if (EthernetUtil.isLACPOnePlusOneSupported()) {
			cons.addValue(3, "1+1", "");
		}
	
		return cons;
	}
}

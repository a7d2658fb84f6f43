package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Factory creating the constraint for the CrossConnectionVc12 attributes.
 */
public class CrossConnectionFactory extends ResourceConstraintFactory implements IMC, MLCraftConstants {
	/**
	 * Instance key of the CrossConnectionVc12 mbean whose Variant attribute chooses the range.
	 */
	private final static String oid = "CrossConnectionVc12";

	/**
	 * Overridden method, gives constraint for the CrossConnectionVc12
	 * @return AxxStringConstraint - the range pattern allowed for the current variant
	 */
	@Override
	public AxxStringConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
		AxxStringConstraint con = new AxxStringConstraint();
		MOID moid = new MOID("com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc12", oid, resource.getRID());

		//If no variant or variant 2
		Integer variant = (Integer)(resource.getAttribute(moid, "Variant", true));
		// A missing variant is treated like variant 2 and gets the range 0..32. Variant 1 gets
		// 0..128, and any other variant leaves the pattern unset.
		if (variant == null || variant.intValue() == 2) {
		    con.setPattern("0..32");
		}
		//else if variant 1
	    else if (variant.intValue() == 1) {
	    	con.setPattern("0..128");
	    }

		return con;
	}	
}

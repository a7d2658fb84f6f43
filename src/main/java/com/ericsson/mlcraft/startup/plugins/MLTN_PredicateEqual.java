/*
 * Tests whether a resolved attribute value equals the right-hand text of a condition.
 */
package com.ericsson.mlcraft.startup.plugins;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

class MLTN_PredicateEqual extends MLTN_Predicate {

	protected MLTN_PredicateEqual(MOID moid) {
		super(moid);
	}

	/**
	 * Dispatches on the exact runtime class. AxxEnum compares its label, String compares directly,
	 * and Boolean and Integer parse the right side first. Any other class, or a non-numeric right
	 * side for an Integer, gives false; Boolean.valueOf is true only for "true" in any case.
	 */
	protected boolean evaluate(Object lValue, String rValue) {
		boolean result = false;
		
		try {
			if (lValue.getClass().equals(Class.forName("no.dravivio.common.val.AxxEnum"))) {
			    result = ((AxxEnum)lValue).getLabel().equals(rValue);
			}
			else if (lValue.getClass().equals(Class.forName("java.lang.String"))) {
			    result = ((String)lValue).equals(rValue);
			}
			else if (lValue.getClass().equals(Class.forName("java.lang.Boolean"))) {
			    result = ((Boolean)lValue).equals(Boolean.valueOf(rValue));
			}
			else if (lValue.getClass().equals(Class.forName("java.lang.Integer"))) {
			    result = ((Integer)lValue).equals(Integer.valueOf(rValue));
			}
		}
		catch (NumberFormatException e) {
			Logger.getLogger().warn(e);
		}
		catch (ClassNotFoundException e) {
			Logger.getLogger().warn(e);
		}
		
		return result;
	}
}

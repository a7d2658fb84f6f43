/*
 * Tests whether a resolved attribute value is greater than or equal to the right-hand text of a
 * condition.
 */
package com.ericsson.mlcraft.startup.plugins;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

class MLTN_PredicateGreaterThanEqual extends MLTN_Predicate {

	protected MLTN_PredicateGreaterThanEqual(MOID moid) {
		super(moid);
	}

	@Override
	protected boolean evaluate(Object lValue, String rValue) {
		boolean result = false;
		
		try {
			if (lValue.getClass().equals(Class.forName("no.dravivio.common.val.AxxEnum"))) {
			    result = ((AxxEnum)lValue).compareTo(rValue, true) >= 0;
			}
			else if (lValue.getClass().equals(Class.forName("java.lang.String"))) {
			    result = ((String)lValue).compareTo(rValue) >= 0;
			}
			else if (lValue.getClass().equals(Class.forName("java.lang.Boolean"))) {
			    log.error("Illegal boolean condition in MLTN.moc.xml");
			    result = false;
			}
			else if (lValue.getClass().equals(Class.forName("java.lang.Integer"))) {
			    result = ((Integer)lValue).compareTo(Integer.valueOf(rValue)) >= 0;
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

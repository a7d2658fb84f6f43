/*
 * Table renderer for spinner step values that counts a value as valid only when its own step
 * constraint accepts it.
 */
package no.dravivio.client.gui.renderers;

import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;

public class AxxSpinnerRenderer extends AxxTableRenderer
{
	public AxxSpinnerRenderer() {}
	
	/**
	 * Integer and double step values are checked with their constraint's isLegal; any other value,
	 * including null, is invalid.
	 */
	protected boolean isValid(Object value)
	{
		if (value instanceof AxxStepInteger)
		{
			return ((AxxIntStepConstraint)((AxxStepInteger)value).getConstraint()).isLegal(((AxxStepInteger)value).value());
		}
		else if (value instanceof AxxStepDouble)
		{
			return ((AxxDoubleStepConstraint)((AxxStepDouble)value).getConstraint()).isLegal(((AxxStepDouble)value).doubleValue());
		}
		else
		{
			return false;
		}
	}
}

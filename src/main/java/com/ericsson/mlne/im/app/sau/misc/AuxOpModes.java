package com.ericsson.mlne.im.app.sau.misc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;

/**<p><b>This enum represents the operating modes of the AUX interface together with
 * their integer values in the model and their human readable labels.</b>
 * Use {@link #verify(Attribute)} to check that the model still matches this enum.
 *</p> 
 *
 */ 
public enum AuxOpModes {
	
	

	not_configured(5, "Not Configured"),
	mle(4, "MLE Mode"),
	tst(3, "TST Mode"),
	tsc(2, "TSC Mode"),
	ppp(1, "PPP Mode");
	
	int value;
	String constraintId;
	
	AuxOpModes(int value, String constraintId) {
		this.value = value;
		this.constraintId = constraintId;
	}
	
	/**
	 * <p>Method for verification of the enum data model</p>
	 * Compares the labels and values of the model's enum constraint with this enum.
	 *
	 * @param  operationMode the operation mode attribute
	 * @return boolean         	true  - the model matches this data model
	 *                          false - some constraints were missing and or<br>
	 *                                  the values had changed. 
	 */ 
	public static boolean verify(Attribute operationMode) {

		// Starts true; any label or count mismatch clears it, and a null attribute counts as a
		// match.
		boolean retval = true;
		AxxEnum aOpModeVal;
		AxxEnumConstraint opModeConstraint;

		if(operationMode != null) {

			aOpModeVal = (AxxEnum) operationMode.getValue();
			opModeConstraint = (AxxEnumConstraint)aOpModeVal.getConstraint();		

			AxxEnum[] enumValues = opModeConstraint.getAxxValueSet();
			for (AxxEnum aVal : enumValues) {
				String xS = aVal.getLabel();
				int xI = ((Integer)aVal.getValue()).intValue();
				for(AuxOpModes aEnumMode : AuxOpModes.values()) {
					// A model entry with no matching integer here is not flagged by this loop;
					// only the count check below catches it.
					if(xI== aEnumMode.getIntValue() && !xS.equals(aEnumMode.toString())) {
						retval = false;
						System.out.printf("Error: Model String and Value do not fit any more! %s=%d <> %s=%d\n"
								, xS, xI, aEnumMode.toString(), aEnumMode.getIntValue());
					}
				}
			}
			// Count mismatch catches entries added to or removed from the model.
			if(enumValues.length != AuxOpModes.values().length) {
				System.out.println("Error: Model does not fit any more - number of enum-values changed!");
				retval = false;
			}
		}
		return retval;
	}
	
	/**
	 * Return the AUX operating mode as a string.
	 *
	 * @return String String constant 
	 */
	public String toString() {

		return constraintId;
	}
	
	/**
	 * Returns the integer value of this operating mode in the model.
	 *
	 * @return int  operating mode
	 */
	public int getIntValue() {
		return value;
	}
	
	/**
	 * <p>Method retrieving an AUX operating mode from integer value</p>
	 *
	 * @param  value integer <b>value</b> that shall be converted
	 * @return enum <b>AuxOpModes</b> enum constant or NULL if not found
	 */
	public static AuxOpModes getModeFromInt(int value) {

		for(AuxOpModes aEnumMode : AuxOpModes.values()) {
			if(aEnumMode.getIntValue() == value) return aEnumMode;
		}
		return null;
	}
}

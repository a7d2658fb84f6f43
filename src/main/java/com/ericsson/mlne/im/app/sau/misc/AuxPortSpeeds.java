package com.ericsson.mlne.im.app.sau.misc;

import java.util.Stack;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;

/**
 *<p><b>This enum represents the port speeds of the AUX interface together with
 * their integer values and their human readable labels.
 * <p><b>The class provides static functions that build dynamic constraints used
 * to populate enumeration lists depending on operating mode, physical mode and sync.
 *</p> 
 * 
 */ 
public enum AuxPortSpeeds {
	
	/**
	 * _NA has model id 0 and value -1; the others use the baud rate as both id and value, for
	 * example _9600 is 9600.
	 */
	_NA(0, "UNSPECIFIED", -1),
	_1200(1200, 1200),
	_2400(2400, 2400),
	_4800(4800, 4800),
	_9600(9600, 9600),
	_14400(14400, 14400),
	_19200(19200, 19200),
	_38400(38400, 38400),
	_57600(57600, 57600),
	_64000(64000, 64000);
	
	/**
	 * Fallback constraint used when no speed constraint is built.
	 */
	private final static AxxEnumConstraint NA_Constraint = AxxEnumConstraint.create("N/A (1)[N/A]", "N/A");
	private final static AxxEnum EnumNA = new AxxEnum( -1, NA_Constraint);

	enum constraints {
		NA, single64k, single1200, allAsync, allSync;
	}
	
	int modelId;
	int value;
	String constraintId;

	AuxPortSpeeds(int modelId, String constraintId, int value) {
		this.value=value;
		this.constraintId = constraintId;
		this.modelId = modelId;
	}
	
	AuxPortSpeeds(int modelId, int value) {
		this.value=value;
		constraintId = Integer.toString(value);
		this.modelId = modelId;
	}
	
	/**
	 * <p>Method for verification of the enum data model</p>
	 * Reports on the console if the number of speeds in the model differs from this enum.
	 *
	 * @param  portSpeed the port speed attribute
	 * @return boolean         	always false
	 */ 
	public static boolean verify(Attribute portSpeed) {

		boolean retval = false;
		AxxEnum aOpModeVal;
		AxxEnumConstraint opModeConstraint;

		if(portSpeed != null) {

			aOpModeVal = (AxxEnum) portSpeed.getValue();
			opModeConstraint = (AxxEnumConstraint)aOpModeVal.getConstraint();		

			AxxEnum[] enumValues = opModeConstraint.getAxxValueSet();
			//the following check fails if the Enum is extended (new speed)
			if(enumValues.length != AuxPortSpeeds.values().length) {
				System.out.println("Error: Model does not fit any more - number of enum-values changed!");
			}
		}
		return retval;
	}
	
	public String toString() {
		return constraintId;
	}
	
	public int getIntValue() {
		return value;
	}
	
	/**
	 * Matches on value, not modelId, so 0 returns null and -1 returns _NA.
	 */
	public static AuxPortSpeeds getSpeedFromInt(int value) {

		for(AuxPortSpeeds aEnumMode : AuxPortSpeeds.values()) {
			if(aEnumMode.getIntValue() == value) return aEnumMode;
		}
		return null;
	}
	
	/**
	 * Builds the speed list allowed for an operating mode, physical mode and sync; modes 1 to 4
	 * follow AuxOpModes.
	 */
	public static AxxEnumConstraint getAxxPortSpeedConstraint(int opMode, int phyMode, int sync) {

		constraints constraintId = constraints.NA;
		AxxEnumConstraint speed_Constraint = null;
		Stack<AuxPortSpeeds> stack = new Stack<AuxPortSpeeds>();
		
		// Rules are tried in order: TSC or PPP with physical mode 0x42 gets only 64000, MLE only
		// 1200, async PPP or TST 1200..57600, sync PPP 1200..64000; anything else falls to N/A.
		if(opMode == 2 || ((opMode == 1) && phyMode==0x42)) constraintId = constraints.single64k; //(single)
		else if(opMode == 4) constraintId = constraints.single1200;	//(single) 1200 for now
		else if((opMode == 1 && sync == 2) || opMode == 3) constraintId = constraints.allAsync; //async ppp, tst
		else if((opMode == 1) && (sync == 1) && (phyMode!=0x42)) constraintId = constraints.allSync; //ppp
		
		switch (constraintId) {
		case single64k:
			stack.add(AuxPortSpeeds._64000);
			break;
		case single1200:
			stack.add(AuxPortSpeeds._1200);
			break;
		case allAsync:
			stack.add(AuxPortSpeeds._1200);
			stack.add(AuxPortSpeeds._2400);
			stack.add(AuxPortSpeeds._4800);
			stack.add(AuxPortSpeeds._9600);
			stack.add(AuxPortSpeeds._14400);
			stack.add(AuxPortSpeeds._19200);
			stack.add(AuxPortSpeeds._38400);
			stack.add(AuxPortSpeeds._57600);
			break;
		case allSync:
			stack.add(AuxPortSpeeds._1200);
			stack.add(AuxPortSpeeds._2400);
			stack.add(AuxPortSpeeds._4800);
			stack.add(AuxPortSpeeds._9600);
			stack.add(AuxPortSpeeds._14400);
			stack.add(AuxPortSpeeds._19200);
			stack.add(AuxPortSpeeds._38400);
			stack.add(AuxPortSpeeds._57600);
			stack.add(AuxPortSpeeds._64000);
			break;
		default:
			stack.add(AuxPortSpeeds._NA);
			break;
		}
		// The constraint id comes from the rule's ordinal, for example allSync gives "SpeedEnum
		// #4", so reordering the nested enum changes the ids.
		speed_Constraint = new AxxEnumConstraint(createConstraintId(constraintId.ordinal()));
		for(AuxPortSpeeds aSpeed : stack) {
			speed_Constraint.addValue(aSpeed.getIntValue(), aSpeed.toString(), aSpeed.toString());
		}

		return speed_Constraint;
	}
	
	private static String createConstraintId(int id) {
		return new String("SpeedEnum #" + id);
	}
	
	/**
	 * Wraps value in the allowed speed constraint, adjusting it if it is not in the list.
	 */
	public static AxxEnum getAxxEnumFromInt(int value, int opMode, int phyMode, int sync) {
		
		AxxEnumConstraint speed_Constraint = getAxxPortSpeedConstraint(opMode, phyMode, sync);
		AxxEnum enumSpeed;
			
			if(speed_Constraint != null) {
				AxxEnum[] allowedValues = speed_Constraint.getAxxValueSet();
				boolean found = false;
				//if combo has single entry - force its use, since the model value may be invalid!
				if(allowedValues.length != 1) {
					//check that value is in range
					for(AxxEnum axxEnum : allowedValues) {
						if(((Integer)axxEnum.getValue()).intValue() == value) {
							found = true;
							break;
						}
					}
					// An unlisted value becomes the last entry, the highest speed because the
					// lists are built ascending; for allSync, 100 becomes 64000.
					if(!found) { //set the last (highest) entry in combo
						value = (Integer)allowedValues[allowedValues.length-1].getValue();
					}
				} else {
					//only one entry - use it
					value = (Integer)allowedValues[0].getValue();
				}
				enumSpeed = new AxxEnum(value, speed_Constraint);

			} else {
				//no constraint available
				enumSpeed =  EnumNA;
			}
		return enumSpeed;
	}
	

}

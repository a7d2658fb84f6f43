package com.ericsson.client.appl.WizardComponents;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValue;

/**
 * This class is an abstract class for Information
 * classes used by the 'finished' screen in the wizard.
 */
public abstract class FinishedInformation {
    String name;
    
    /**
     * Does nothing.
     */
    public FinishedInformation() {
	
    }
    
    /**
     * Creates a new instance.
     * @param name name of this information
     */
    public FinishedInformation(String name) {
	this.name = name;
    }
    
    /**
     * The implementing class must create a string 
     * describing the information it holds. 
     * @return a string describing how the information looks 
     * when printed out.
     */
    public abstract String toString();

    /**
     * Returns a readable string for the given value
     * @param value the value to be translated to a readable string
     * @return a string that the end user can work with
     */
    protected static String valueToString(Object value) {
	String vs;
	// AxxEnum is checked before AxxValue, so enums are shown by their label and not by their raw
	// value.
	if(value instanceof AxxEnum) { //Enum
	    AxxEnum ae = (AxxEnum) value;
		vs = ae.getLabel();
	}
	else if(value instanceof AxxValue) {//AxxValue (Inet4Address, Inet6Address ...).
	    AxxValue ae = (AxxValue) value;
	    vs = ae.getValue().toString();
	}
	else if(value instanceof Boolean) { //Boolean
	    boolean b = ((Boolean) value).booleanValue();
	    // A Boolean is shown as Enabled or Disabled, not as true or false.
	    vs = b ? "Enabled" : "Disabled"; 
	}
	else {
	    //Other
	    vs = value.toString();
	}
	
	return vs;
    }
}

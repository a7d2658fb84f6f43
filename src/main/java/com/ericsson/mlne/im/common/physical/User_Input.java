/*
 * Presents a user input port's alarm settings to the GUI by reading and writing node attributes
 * through resource and moid, both inherited from Port. The Enabled and Active integer codes become
 * booleans. The display getters (getSeverity, getSpecificProblem, getProbableCause) start from the
 * matching getConfigured* value and swap in a placeholder when the input is disabled.
 * setAttributes writes one of the configured probable cause or specific problem as its own
 * attribute before passing the remaining list to Port.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * User Input class. Contains allowed operations for the GUI for user_input mo.
 * 
 */
public class User_Input extends Port {

	private static final long serialVersionUID = 4000572928688420413L;

	private static final int ENABLED = 1;
	
	private static final int DISABLED = 2;

	private static final String SEVERITY_ATTR = "Severity";
	private static final String PROBABLE_CAUSE_ATTR = "ProbableCause";
	private static final String SPECIFIC_PROBLEM_ATTR = "SpecificProblem";
	
	private static final int ACTIVE = 1;

	/**
	 * Filled by retrieveLicenseAttributes; each call replaces the single "Enabled" entry, so the
	 * map never holds more than that key.
	 */
	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

	public User_Input(MBeanInfo info) {
		super(info);
	}

	/**
	 * Get parameter Enabled
	 */
	public boolean getEnabled() {
		// Any stored code other than ENABLED (1), including DISABLED (2), reads as false.
		int enabled = ((Integer) resource.getAttribute(moid, "Enabled")).intValue();
		return (enabled == ENABLED);
	}

	/**
	 * Set parameter Enabled
	 */
	public void setEnabled(boolean enabled) {
		// true is stored as 1 and false as 2, the inverse of getEnabled.
		resource.setAttribute(moid, "Enabled", new Integer(enabled ? ENABLED : DISABLED));
	}

	/**
	 * Get parameter Active
	 */
	public boolean getActive() {
		int active = ((Integer) resource.getAttribute(moid, "Active")).intValue();
		return (active == ACTIVE);
	}

	/**
	 * The result depends on two node reads: a disabled input gives value 6 labelled N/A, an
	 * enabled and active one gives the configured severity, and an enabled but inactive one gives
	 * value 0 labelled No Alarm.
	 */
	public AxxEnum getSeverity() {
		AxxEnum severity = getConfiguredSeverity();

		// Enabled is checked before Active, so a disabled input shows N/A even when Active reads
		// 1.
		if(getEnabled() == false) {
			AxxEnumConstraint naConstraint = new AxxEnumConstraint();
			naConstraint.addValue(6,"N/A","");
			return new AxxEnum(6, naConstraint);
		} else if (getActive()){
			return severity;
		} else {
			AxxEnumConstraint naConstraint = new AxxEnumConstraint();
			naConstraint.addValue(0, "No Alarm", "");
			return new AxxEnum(0, naConstraint);
		}
	}

	public String getSpecificProblem() {
		String specificProblem = getConfiguredSpecificProblem();

		if( getEnabled() == false) {
			specificProblem = "$MLCraftCommon.NA";
		}

		return specificProblem;
	}

	public AxxEnum getProbableCause() {     
		AxxEnum probCause = getConfiguredProbableCause();

		if (getEnabled() == false) {  
			// getConfiguredProbableCause builds a new enum on each call, so setting 0 here changes
			// only this returned copy and not the node.
			probCause.setValue(0);
		}

		return probCause;
	}

	public AxxEnum getConfiguredSeverity() {
		// The stored integer is first wrapped as an MLCRAFT_SEVERITY enum. Its value is then
		// rewrapped with a constraint holding only Critical (1) through Warning (4), so a stored 2
		// is shown as Major.
		AxxEnum configuredSeverity = new AxxEnum( ((Integer)resource.getAttribute(moid, SEVERITY_ATTR)).intValue(), "MLCRAFT_SEVERITY");     
		
		AxxEnumConstraint newConstraint = new AxxEnumConstraint();
		newConstraint.addValue(1, "Critical", "");
		newConstraint.addValue(2, "Major", "");
		newConstraint.addValue(3, "Minor", "");
		newConstraint.addValue(4, "Warning", "");		
		
		return new AxxEnum (( (Integer) configuredSeverity.getValue()).intValue(), newConstraint);

	}

	public void setConfiguredSeverity(AxxEnum severity) {
		resource.setAttribute(moid, SEVERITY_ATTR, severity.getValue());
	}

	public AxxEnum getConfiguredProbableCause() {
		return new AxxEnum( ((Integer)resource.getAttribute(moid, PROBABLE_CAUSE_ATTR)).intValue(), "USER_IN_PROBABLE_CAUSE");      
	}

	public void setConfiguredProbableCause(AxxEnum probableCause) {
		resource.setAttribute(moid, PROBABLE_CAUSE_ATTR, probableCause.getValue()); 
	}

	public String getConfiguredSpecificProblem() {
		return (String)resource.getAttribute(moid, SPECIFIC_PROBLEM_ATTR);
	}

	public void setConfiguredSpecificProblem(String specificProblem) {
		resource.setAttribute(moid, SPECIFIC_PROBLEM_ATTR, specificProblem);
	}

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		ArrayList<String> at = new ArrayList<String>();
		// The licence key is this port's index string appended to the prefix, so each port has its
		// own key.
		at.add("xfAuxInEnable." + Util.getIndexString(moid));
		licensedAttributes.put("Enabled", at);
		return licensedAttributes;
	}

	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException,
	OperationException {

		Object probableCause = null;
		Object specificProblem = null;

		probableCause = attributes.getAttribute("ConfiguredProbableCause");
		specificProblem = attributes.getAttribute("ConfiguredSpecificProblem");

		// Only one of the two is handled here. If both are present, the specific problem is
		// written and removed, and the probable cause stays in the list for super.setAttributes.
		if (specificProblem != null) {
			Attribute specificProblemAttr = (Attribute) specificProblem;
			super.setAttribute(new Attribute("ConfiguredSpecificProblem", specificProblemAttr.getValue() ));
			// Removing the handled entry keeps super.setAttributes from receiving it a second
			// time.
			attributes.remove(specificProblem);
		} else if (probableCause != null) {
			AxxEnum probCause = (AxxEnum) ((Attribute) probableCause).getValue();
			super.setAttribute(new Attribute("ConfiguredProbableCause", probCause));	
			attributes.remove(probableCause);
		}

		return super.setAttributes(attributes);
	}
}

/*
 * Presents a user output port to the GUI, mapping the integer codes of Enabled and Active to
 * booleans and showing a placeholder description while the port is disabled. Each alarm severity
 * getter reads the node's OutSeverityBits attribute on every call and uses a static
 * name-to-bit-position map to find its bit. The severity setters are empty. setActive is ignored
 * unless the port is enabled and the control mode read from bit 0 is operator controlled.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * User Output class. Contains allowed operations for the GUI for user_output mo.
 * 
 */
public class User_Output extends Port {

	private static final long serialVersionUID = 4000572928688420413L;

	private static final int ENABLED = 1;
	private static final int DISABLED = 2;
	private static final int ACTIVE = 1;
	private static final int INACTIVE = 2;

	private static final String DESCRIPTION_ATTR = "Description";
	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

	public User_Output(MBeanInfo info) {
		super(info);
		// The map is static and shared by every instance. Each constructor puts the same six
		// entries again, which leaves it unchanged: position 0 is the operator-control flag, and
		// positions 1 to 5 are Warning through Cleared.
		severityToBitsPosMapper.put("AlarmSeverity_Operator_Controlled", new Integer(0));
		severityToBitsPosMapper.put("ASC_Cleared", new Integer(5));
		severityToBitsPosMapper.put("ASC_Critical", new Integer(4));
		severityToBitsPosMapper.put("ASC_Major", new Integer(3));
		severityToBitsPosMapper.put("ASC_Minor", new Integer(2));
		severityToBitsPosMapper.put("ASC_Warning", new Integer(1));
	}

	/**
	 * Get parameter Enabled
	 */
	public boolean getEnabled() {
		int enabled = ((Integer) resource.getAttribute(moid, "Enabled")).intValue();
		return (enabled == ENABLED);
	}

	/**
	 * Set parameter Enabled
	 */
	public void setEnabled(boolean enabled) {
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
	 * Set parameter Active
	 * This parameter can't be set if Enabled is Disabled or if alarm severity control is chosen.
	 */
	public void setActive(boolean active) {
		AxxEnum controlled = getAlarmSeverity_Operator_Controlled();
		// Value 1 is what getAlarmSeverity_Operator_Controlled returns when bit 0 is clear,
		// meaning alarm severity control.
		Boolean severityControlled = (controlled.value() == 1);
		// The call returns without an error, so the caller gets no sign that Active was left
		// unchanged.
		if (!getEnabled() || severityControlled) {
			return;
		}
		resource.setAttribute(moid, "Active", new Integer(active ? ACTIVE : INACTIVE));
	}

	/**
	 * Get parameter Description
	 */
	public String getDescription() {
		String description = null;
		// A disabled port shows the NA placeholder; getConfiguredDescription still returns the
		// stored text.
		if (getEnabled()) {
			description = (String)resource.getAttribute(moid, DESCRIPTION_ATTR);
		} else {
			description = "$MLCraftCommon.NA";
		}
		return description;
	}

	/**
	 * Get parameter ConfiguredDescription
	 */
	public String getConfiguredDescription() {
		return (String) resource.getAttribute(moid, DESCRIPTION_ATTR);
	}

	/**
	 * Set parameter ConfiguredDescription
	 */
	public void setConfiguredDescription(String description) {
		resource.setAttribute(moid, DESCRIPTION_ATTR, description);
	}

	protected static Logger log = Logger.getLogger();
	private static HashMap<String, Integer> severityToBitsPosMapper = new HashMap<String, Integer>();

	protected HashMap<String, Integer> getSeverityToBitPosMapper() {
		return severityToBitsPosMapper;
	}

	/**
	 * Returns false for a name missing from the map, for a null attribute value and for a failed
	 * read; the last two are only logged. Otherwise it reads the bit at the mapped position, for
	 * example position 3 for ASC_Major.
	 */
	protected Boolean getSeverityVal(String name) {
		Boolean severityVal = false;
		if (getSeverityToBitPosMapper().containsKey(name)) {
			try {
				ByteArray severityBits = (ByteArray) context.getManagementServer().getAttribute(
				        moid, "OutSeverityBits");
				if (severityBits != null) {
					severityVal = BitsWrap.getBitValue(severityBits.byteValue(), getSeverityToBitPosMapper().get(name));
				} else {
					log.error("Failed to read severity bits.");
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return severityVal;
	}

	public AxxEnum getAlarmSeverity_Operator_Controlled() {
		Boolean value = getSeverityVal("AlarmSeverity_Operator_Controlled");
		// A set bit 0 gives 2 (operator controlled) and a clear bit gives 1 (alarm severity
		// controlled), the same codes UserOutputCallback compares against.
		return new AxxEnum(value ? 2 : 1, "ALARMSEVERITY_OPERATOR_CONTROLLED");
	}

	public Boolean getASC_Cleared() {
		return getSeverityVal("ASC_Cleared");
	}

	public Boolean getASC_Critical() {
		return getSeverityVal("ASC_Critical");
	}

	public Boolean getASC_Major() {
		return getSeverityVal("ASC_Major");
	}

	public Boolean getASC_Minor() {
		return getSeverityVal("ASC_Minor");
	}

	public Boolean getASC_Warning() {
		return getSeverityVal("ASC_Warning");
	}

	// The severity bits are written by UserOutputCallback, so these setters do nothing.
	public void setAlarmSeverity_Operator_Controlled(AxxEnum value) {

	}

	public void setASC_Cleared(Boolean value) {

	}

	public void setASC_Critical(Boolean value) {

	}

	public void setASC_Major(Boolean value) {

	}

	public void setASC_Minor(Boolean value) {

	}

	public void setASC_Warning(Boolean value) {

	}

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		ArrayList<String> at = new ArrayList<String>();
		// Same key pattern as the user input, with the output prefix and this port's index; each
		// call replaces the "Enabled" entry.
		at.add("xfAuxOutEnable." + Util.getIndexString(moid));
		licensedAttributes.put("Enabled", at);
		return licensedAttributes;
	}

}

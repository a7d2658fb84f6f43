package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * This class is used to handle the different values returned from the internal configuration table which are not defined
 * as axxenum but integers with different divisors. This class is a special overridden MrBean to handle this and makes
 * all SfpLimit like SfpLimitTemperatureHigh with only one class this exception handling.
 * You can specify any attribute which are a defined mapping inside CONSTRAINT_MAPPING and DIVISOR_MAPPING.
 * 
 */
public class SfpLimits extends MrBean {
	private static final long serialVersionUID = 8974509453614585203L;

	/**
	 * Constructor
	 */
	public SfpLimits(MBeanInfo mbInfo) {
		// The maps below are static, so every construction re-puts the same entries; the content
		// stays identical whatever the number of instances.
		super(mbInfo);

		/**
		 * All constraints for a specific value are defined here.
		 */
		AxxDoubleStepConstraint voltage = new AxxDoubleStepConstraint(null);
		// Raw voltage is divided by 10000, so the range 0.0 to 6.55 covers raw values 0 to 65500
		// in steps of 100.
		voltage.addRange(0.0, 6.55);
		voltage.setStepSize(0.01);

		AxxDoubleStepConstraint temperature = new AxxDoubleStepConstraint(null);
		// Raw temperature is divided by 1000 with a step of 0.1, so a raw 25300 shows as 25.3.
		temperature.addRange(-128.0, 128.0);
		temperature.setStepSize(0.1);

		AxxDoubleStepConstraint mAmpare = new AxxDoubleStepConstraint(null);
		// Bias uses divisor 1000 with step 0.001, so one raw unit equals one step; raw 131000 is
		// the top of the range.
		mAmpare.addRange(0.0, 131.0);
		mAmpare.setStepSize(0.001);

		AxxDoubleStepConstraint mWatt = new AxxDoubleStepConstraint(null);
		// Power uses divisor 10000, so raw 65535 gives exactly the upper bound 6.5535 and one raw
		// unit is one step.
		mWatt.addRange(0.0, 6.5535);
		mWatt.setStepSize(0.0001);

		/**
		 * Constraint Mapping -> it gives the attribute name its corresponding constraint.
		 */
		CONSTRAINT_MAPPING.put("BiasHigh", mAmpare);
		CONSTRAINT_MAPPING.put("BiasHighWarning", mAmpare);
		CONSTRAINT_MAPPING.put("BiasLow", mAmpare);
		CONSTRAINT_MAPPING.put("BiasLowWarning", mAmpare);

		CONSTRAINT_MAPPING.put("RxPowerHigh", mWatt);
		CONSTRAINT_MAPPING.put("RxPowerHighWarning", mWatt);
		CONSTRAINT_MAPPING.put("RxPowerLow", mWatt);
		CONSTRAINT_MAPPING.put("RxPowerLowWarning", mWatt);

		CONSTRAINT_MAPPING.put("TemperatureHigh", temperature);
		CONSTRAINT_MAPPING.put("TemperatureHighWarning", temperature);
		CONSTRAINT_MAPPING.put("TemperatureLow", temperature);
		CONSTRAINT_MAPPING.put("TemperatureLowWarning", temperature);

		CONSTRAINT_MAPPING.put("TxPowerHigh", mWatt);
		CONSTRAINT_MAPPING.put("TxPowerHighWarning", mWatt);
		CONSTRAINT_MAPPING.put("TxPowerLow", mWatt);
		CONSTRAINT_MAPPING.put("TxPowerLowWarning", mWatt);

		CONSTRAINT_MAPPING.put("VoltageHigh", voltage);
		CONSTRAINT_MAPPING.put("VoltageHighWarning", voltage);
		CONSTRAINT_MAPPING.put("VoltageLow", voltage);
		CONSTRAINT_MAPPING.put("VoltageLowWarning", voltage);

		/**
		 * Divisor Mapping -> it gives the attribute name with its own divisor which is then used to determine the real
		 * value to display.
		 */
		Double oneK = 1000.0;
		// Every name here must also be in CONSTRAINT_MAPPING; getAttributes routes by this map
		// alone and get() would attach a null constraint otherwise.
		Double tenK = 10000.0;
		DIVISOR_MAPPING.put("BiasHigh", oneK);
		DIVISOR_MAPPING.put("BiasHighWarning", oneK);
		DIVISOR_MAPPING.put("BiasLow", oneK);
		DIVISOR_MAPPING.put("BiasLowWarning", oneK);
		DIVISOR_MAPPING.put("RxPowerHigh", tenK);
		DIVISOR_MAPPING.put("RxPowerHighWarning", tenK);
		DIVISOR_MAPPING.put("RxPowerLow", tenK);
		DIVISOR_MAPPING.put("RxPowerLowWarning", tenK);
		DIVISOR_MAPPING.put("TemperatureHigh", oneK);
		DIVISOR_MAPPING.put("TemperatureHighWarning", oneK);
		DIVISOR_MAPPING.put("TemperatureLow", oneK);
		DIVISOR_MAPPING.put("TemperatureLowWarning", oneK);
		DIVISOR_MAPPING.put("TxPowerHigh", tenK);
		DIVISOR_MAPPING.put("TxPowerHighWarning", tenK);
		DIVISOR_MAPPING.put("TxPowerLow", tenK);
		DIVISOR_MAPPING.put("TxPowerLowWarning", tenK);
		DIVISOR_MAPPING.put("VoltageHigh", tenK);
		DIVISOR_MAPPING.put("VoltageHighWarning", tenK);
		DIVISOR_MAPPING.put("VoltageLow", tenK);
		DIVISOR_MAPPING.put("VoltageLowWarning", tenK);
	}

	private final static Map<String, AxxDoubleStepConstraint> CONSTRAINT_MAPPING = new HashMap<String, AxxDoubleStepConstraint>();

	private final static Map<String, Double> DIVISOR_MAPPING = new HashMap<String, Double>();

	/**
	 * get the values from the agent, divide them by their divisor and attach the constraint.
	 */
	protected AxxStepDouble get(String attribute) {
		try {
			// Any failure, including a non-Integer value, a null value or an unmapped divisor,
			// lands in the catch and yields null instead of an exception.
			Integer nv = (Integer) resource.getAttribute(moid, attribute);
			AxxDoubleStepConstraint c = CONSTRAINT_MAPPING.get(attribute);
			Double d = DIVISOR_MAPPING.get(attribute);
			// Example: raw 33000 for VoltageHigh divided by 10000 becomes 3.3.
			AxxStepDouble v = new AxxStepDouble(nv / d.doubleValue(), null);
			v.setConstraint(c);
			return v;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException  {
		AttributeList newAttrs = new AttributeList();
		for (Attribute attr : attributes) {
			String attrName = attr.getName();
			Object attrVal = attr.getValue();
			if (attrVal instanceof AxxStepDouble) {
				// recalculate and set back the 'old' value
				int v = (int) (Math.round(((AxxStepDouble) attrVal).doubleValue() * DIVISOR_MAPPING.get(attrName).doubleValue()));
				newAttrs.add(new Attribute(attrName, Integer.valueOf(v)));
			}
			else {
				// Values that are not AxxStepDouble pass through unscaled.
				newAttrs.add(new Attribute(attrName, attrVal));
			}
		}

		return super.setAttributes(newAttrs);
	}

	/**
	 * get attributes -> original value is adjusted with a factor which is specified in DIVISOR_MAPPING.
	 */
	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList result = new AttributeList();
		for (String attr : attributes) {
			// Only names with a divisor are scaled; all others take the plain MrBean path.
			result.add(new Attribute(attr, DIVISOR_MAPPING.get(attr) != null ? get(attr)
					: super.getAttribute(attr)));
		}
		return result;
	}

}

/*
 * Sets value ranges on each row of the bandwidth profile table, but only for certain NPU types.
 * For every non-empty row it gives the committed and excess information rates a stepped range. It
 * resets an unnamed row's committed rate from the 1G maximum to the 10G one. It also removes 999
 * from a burst size's choices when that burst size holds another value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class BandwidthProfileTableRule extends AbstractDefaultRule implements IMC {

	/*
	 * Information rate range:
	 * min 0, stepsize 0.064, max 10000.00
	 */
	private static final double STEP_SIZE = 0.064;
	private static final double MIN_VALUE = 0.0;
	private static final double MAX_VALUE_10G = 10000.0;

	private static final double MAX_VALUE_1G = 1000.0;
	/**
	 * GetDefaultValue uses this in place of MAX_VALUE_1G for rows without a name.
	 */
	private static final double DEFAULT_VALUE = MAX_VALUE_10G;
	/**
	 * Default Constructor
	 */
	public BandwidthProfileTableRule() {
		super(
				new String[] { "Name" },
				"CommittedInformationRate");
		setReturnSynchronousResult(false);

	}

	/**
	 * BandwidthProfileTableRule.evaluate
	 * @param inAtts is not used
	 * @param contextProvider is the bandwidth profile table
	 */
	@SuppressWarnings("unchecked")
	public AttributeList evaluate(final Object context, final AttributeList inAtts, final IContextProvider contextProvider, final Object userData) {

		final Object[] rows = contextProvider.getContexts();
		final AxxEnum npu = Util.getNpuType();

		if(rows==null){
			return null;
		}

		// Only NPU type values 87, 97, 107 and 110 continue; all others leave the table untouched.
		if ( !( (npu.value() == 87) ||  (npu.value() == 97 ||  (npu.value() == 107) ||  (npu.value() == 110) )) )
		{
			return null;
		}

		// Range 0 to 10000 in steps of 0.064, with an initial value of 0. Each row takes its
		// constraint from this object for the two rate columns.
		final AxxStepDouble rateStep = new AxxStepDouble(0,MIN_VALUE,MAX_VALUE_10G,STEP_SIZE);
		for(int i = 0; i < rows.length; i++) {
			final Map row = (Map) rows[i];
			if (row.size() > 0){

				// create constraint
				final AxxValueConstraint constraint = rateStep.getConstraint();

				// update both "Committed Informatin Rate" and "Excess Infomation Rate" constraints
				AxxStepDouble cir = null, eir = null;
				final Object cirValue = row.get("CommittedInformationRate");
				final Object eirValue = row.get("ExcessInformationRate");

				// Both rates must be step doubles. If either is not, the row skips the range
				// update but still goes through RemoveNA.
				if(cirValue instanceof AxxStepDouble && eirValue instanceof AxxStepDouble)
				{
					cir = (AxxStepDouble) cirValue;
					eir = (AxxStepDouble) eirValue;

					cir.setDynamicConstraint(constraint);
					eir.setDynamicConstraint(constraint);

					// set "Committed Informatin Rate" default value if previous value is illegal
					final double defaultValue = GetDefaultValue(row, cir);
					// GetDefaultValue may already have changed cir; this sets the returned value
					// again.
					cir.setValue(defaultValue);
				}
				RemoveNA(row);
			}
		}

		return null;
	}

	/**
	 * 999 is removed only while the current value is something else, so a row still set to 999
	 * keeps that choice valid.
	 */
	private void RemoveNA(final Map row)
	{
		final Object cbsValue = row.get("CommittedBurstSize");
		if(cbsValue instanceof AxxEnum && ((AxxEnum)cbsValue).value() != 999)
		{
			final AxxEnumConstraint aec = (AxxEnumConstraint)((AxxEnum) cbsValue).getConstraint();
			aec.removeValue(999);
		}

		final Object ebsValue = row.get("ExcessBurstSize");
		if(ebsValue instanceof AxxEnum && ((AxxEnum)ebsValue).value() != 999)
		{
			final AxxEnumConstraint aec = (AxxEnumConstraint)((AxxEnum) ebsValue).getConstraint();
			aec.removeValue(999);
		}
	}

	/**
	 * Example: a row with an empty name and a committed rate of 1000.0 gets 10000.0. A named row,
	 * or a row with any other rate, keeps its value.
	 */
	private double GetDefaultValue(final Map row, final AxxStepDouble cir)
	{
		final Object obj = row.get("Name");
		final String name = obj.toString();
		if((name == null || name.equals("")) && cir.doubleValue() == MAX_VALUE_1G)
		{
			cir.setValue(DEFAULT_VALUE);
		}
		return cir.doubleValue();
	}
}

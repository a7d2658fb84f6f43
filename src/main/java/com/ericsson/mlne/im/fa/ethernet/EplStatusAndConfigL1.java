/*
 * Variant of the EPL status screen for the L1 table. The WAN hold-off time is fixed at 100 and
 * cannot be written, and a help context is given only on CN nodes.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class EplStatusAndConfigL1 extends EplStatusandConfig {

	private static final long serialVersionUID = 194985329866230347L;

	public EplStatusAndConfigL1(final MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxStepInteger getLlfWanHoldOffTime() {
		// Unlike the parent, this never reads the device: the value is always 100.
		final AxxStepInteger result = new AxxStepInteger(100L, "INTEGER_*_20000_3000");
		return result;
	}

	public void setLlfWanHoldOffTime(final AxxStepInteger in) {
		// empty implementation
	}

	@Override
	public void setLlfWanHoldOffTime(final Object in) {
		// empty implementation
	}

	/**
	 * Exposes this bean's own MOID as the Mapping attribute.
	 */
	public MOID getMapping() {
		return moid;
	}

	@Override
	public String getHelpContext() {
		// Returns null on every node type that does not include CN, so no help context is shown
		// there.
		if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
			return "MLCN510_R2";
		}
		return null;
	}
}

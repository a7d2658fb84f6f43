/*
 * Models CN 710 as an AMM 2p B chassis, keeping its 4 slots and label, and reports an NPU slot
 * position of 1.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * CN 710 modelled as a separate chassis.
 * 
 *
 */
public class AMM_CN_710 extends AMM_2p_B {

	private static final long serialVersionUID = 181109054204721467L;

	public AMM_CN_710(MBeanInfo info) {
		super(info);
	}
	
	@Override
	public Long getNPUSlotPosition() {
		return 1L;
	}
}

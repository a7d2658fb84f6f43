/*
 * Carrier termination MBean type that adds nothing to CarrierTerminationBase.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import no.dravivio.mgt.MBeanInfo;

public class CarrierTermination extends CarrierTerminationBase {
	public CarrierTermination(MBeanInfo mBeanInfo) {
		super(mBeanInfo);
	}
}

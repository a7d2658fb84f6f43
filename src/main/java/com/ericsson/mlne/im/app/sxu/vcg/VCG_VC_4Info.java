/*
 * Adds nothing to Interface beyond a constructor that forwards its MBeanInfo, so all behavior is
 * inherited.
 */
package com.ericsson.mlne.im.app.sxu.vcg;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;

public class VCG_VC_4Info extends Interface
{

	private static final long serialVersionUID = 7740086948915964051L;

	public VCG_VC_4Info(MBeanInfo info) {
		super(info);
	}

}

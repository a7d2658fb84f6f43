/*
 * Adds nothing to Interface; the constructor only forwards its MBeanInfo, so all behavior is
 * inherited.
 */
package com.ericsson.mlne.im.app.sxu.vcg;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;

public class VCG_VC_12Info extends Interface
{

	private static final long serialVersionUID = -4592948515219211456L;

	public VCG_VC_12Info(MBeanInfo info) {
		super(info);
	}

}

/*
 * Adds nothing to Interface; its constructor just forwards the MBeanInfo, so every behavior comes
 * from the superclass.
 */
package com.ericsson.mlne.im.app.sxu.vcg;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;

public class VCG_VC_3Info extends Interface {

	private static final long serialVersionUID = 1282835248140880959L;

	public VCG_VC_3Info(MBeanInfo info) {
		super(info);
	}

}

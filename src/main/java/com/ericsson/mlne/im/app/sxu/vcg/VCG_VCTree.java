/*
 * Adds no behavior to MrBean; the constructor only hands its MBeanInfo to the superclass.
 */
package com.ericsson.mlne.im.app.sxu.vcg;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class VCG_VCTree extends MrBean {

	private static final long serialVersionUID = -8656582090872929359L;

	public VCG_VCTree(MBeanInfo info) {
		super(info);
	}
}

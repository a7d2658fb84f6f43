/*
 * Managed bean for the module asset ID table; it passes its MBeanInfo to MrBean and adds nothing
 * else.
 */
package com.ericsson.mlne.im.barebone.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class ModuleAssetIDTable extends MrBean{

	private static final long serialVersionUID = -3409552288430254062L;

	public ModuleAssetIDTable(MBeanInfo info) {
		super(info);
    }
}

package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlne.utils.IPUtil;

import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;

/**
 * Model bean for Multi-Link PPP Interface
 *
 */
public class MLPPP extends Interface {
	private static final long serialVersionUID = -8661716256391072972L;

	public MLPPP(MBeanInfo info) {
		super(info);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/*
		 * If IPv6 is supported, we make the AliasName read write capable (3), otherwise read only (1).
		 */
		final MBeanAttributeInfo attr_info =  this.getMBeanInfo().getAttribute("AliasName");
		if (attr_info != null) {
			// 3 gives read-write access and 1 read-only; the choice follows IPv6 support. A
			// missing AliasName attribute is skipped.
			attr_info.setAccess(IPUtil.isIPv6Supported() ? 3 : 1);
		}
	}
}

/*
 * Resolves the interface number of an X3-derived object through the static SNMP index helper, and
 * returns 0 when the helper reports -1 for no mapping.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MBeanInfo;

public class E3 extends X3 {

	private static final long serialVersionUID = 4572038733583203267L;

	public E3(MBeanInfo info) {
		super(info);
	}

	public long getIfNo() {
		long ifNo = StaticSnmpIdxHelper.instance().getIfNr(getIndex());
		if (ifNo == -1) {
			// No snmpIndex mapping: fall back to interface number 0
			ifNo = 0;
		}
		return ifNo;
	}
}

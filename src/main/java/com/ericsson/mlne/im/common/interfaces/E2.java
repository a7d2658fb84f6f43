package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MBeanInfo;

/**
 * Interface whose number comes from the SNMP index mapping, with a fallback that reads the Moi
 * attribute.
 */
public class E2 extends X2 {

	private static final long serialVersionUID = -654044220847795120L;
	
	private static final String ATTR_MOI = "Moi";

	public E2(MBeanInfo info) {
		super(info);
	}

	public long getIfNo() {
		long ifNo = StaticSnmpIdxHelper.instance().getIfNr(getIndex());
		if (ifNo == -1) {
			// If snmpIndex mapping fails, run the old way by parsing the Moi
			String moi = (String) resource.getAttribute(moid, ATTR_MOI, true);
			// An empty Moi, or one that ends in a non-digit, leaves the result at -1.
			int moiLen = moi.length();
			if (moiLen > 0) {
				// Only the last character of the Moi is read, so names ending in a two-digit
				// number give just their final digit; a Moi ending in "3" gives interface number
				// 2.
				String ifNoStr = moi.substring(moiLen - 1);
				try {
					ifNo = Long.parseLong(ifNoStr);
					// The Moi suffix counts from one, while the returned number counts from zero.
					ifNo = ifNo - 1;
				} catch (NumberFormatException ex) {
					// Nothing to do here
				}
			}
		}
		return ifNo;
	}
}

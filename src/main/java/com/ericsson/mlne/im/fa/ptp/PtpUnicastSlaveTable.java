package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OID;

/**
 * Java class PtpUnicastSlaveTable
 */
public class PtpUnicastSlaveTable extends MrBean implements IMC {

	private static final long serialVersionUID = 4178655372194679756L;

	/**
	 * @param info
	 */
	public PtpUnicastSlaveTable(MBeanInfo info) {
		super(info);
	}

	
	
	/**
	 * For dotted OID suffixes the index is the number of non-dot characters
	 * after the ':'; otherwise the default index is used.
	 */
	@Override
	public int getIndex() {
		// Used when the suffix after the ':' has no dot; a dotted suffix overrides it with its
		// count of non-dot characters.
		int index = 1;
		OID oid = moid.getObjectId();
		String oidSuffix = oid.toString().substring(oid.toString().indexOf(":") + 1);
		if (oidSuffix.contains(".")) {
			int count = 0;
			for (int i = 0; i< oidSuffix.length(); i++) {
				String subStr = oidSuffix.substring(i, i+1);
				if (subStr.equals(".")) {
					count ++;
				}
			}
			// Counts characters, not parts: a suffix "10.2" gives 3, and "1.2.3" gives 3 as well.
			index = oidSuffix.length() - count;
		} else {
			index = super.getIndex();
		}
		return index;
	}
}

/*
 * Models a managed-bean row whose object identifier ends with the user name, stored as
 * dot-separated character codes.
 */
package com.ericsson.mlne.im.fa.security.session;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.StringUtil;
import no.dravivio.mgt.MBeanInfo;

public class UsrLastLoginTable extends MrBean {
	private static final long serialVersionUID = 1L;
	public UsrLastLoginTable(MBeanInfo mbInfo){
		super(mbInfo);
	}
	public String getUserName(){
		String oid = this.moid.getObjectId().getId();
		int idx = StringUtil.indexOf(oid, '.', 1);// the dot is the sub-identifier separator
		// If no separator is found, an empty name is returned.
		if (idx == -1)
			return "";
		String userNameAscii = oid.substring(idx + 1);
		StringBuffer stringBuffer = new StringBuffer();
		// Each part is one character code, so a suffix of 97.98 decodes to "ab"; a non-numeric
		// part makes parseInt throw.
		String[] chars = userNameAscii.split("\\.");
		for (String ch : chars) {
			stringBuffer.append((char) Integer.parseInt(ch));
		}
		return stringBuffer.toString();
	}
}

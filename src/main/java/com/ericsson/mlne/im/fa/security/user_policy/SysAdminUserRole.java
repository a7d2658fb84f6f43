/*
 * System-admin role: it reports user-role value 4 and uses the base class feature bits unchanged.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class SysAdminUserRole extends SecurityUserRole {

	private static final long serialVersionUID = -3047399259306145784L;

	public SysAdminUserRole(MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getUserRole(){
		return new AxxEnum(4, "MLCRAFT_USER_ROLES");
	}

	
 	protected ByteArray getFeatureBits(){
			return super.getFeatureBits();
	}	
}

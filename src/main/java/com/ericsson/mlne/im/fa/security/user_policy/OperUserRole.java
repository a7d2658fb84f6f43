/*
 * Operator role: it reports user-role value 2 and uses the base class feature bits unchanged.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class OperUserRole extends SecurityUserRole {

	private static final long serialVersionUID = -6482437657259246237L;

	public OperUserRole(MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getUserRole(){
		return new AxxEnum(2, "MLCRAFT_USER_ROLES");
	}
	
	protected ByteArray getFeatureBits(){
		return super.getFeatureBits();
	}
}

/*
 * Network-admin role: it reports user-role value 3, and its feature bits depend on whether
 * UserRoleUtil reports admin users as supported for this moid.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class NetAdminUserRole extends SecurityUserRole {

	private static final long serialVersionUID = 2249762412039607109L;

	public NetAdminUserRole(MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getUserRole(){
		return new AxxEnum(3, "MLCRAFT_USER_ROLES");
	}

	protected ByteArray getFeatureBits(){
		// When admin users are supported, the stored bits are used, or "60" if they are missing or
		// blank; otherwise the result is always "00", whatever is stored.
		if(UserRoleUtil.isAdminUserSupported(moid)){
			 Object featureBitsObject = resourceGetAttribute(getId(),"UserReadOnlyFeatureBits");
			    if(featureBitsObject == null || featureBitsObject.toString().trim().equals("")){
			    	return new ByteArray("60"); // default value for controlGroup
			    }
			    return (ByteArray) featureBitsObject;
		}else{
			return new ByteArray("00");
		}
	}
}

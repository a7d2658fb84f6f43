/*
 * Guest role: it reports user-role value 1 and, when no feature bits are stored, falls back to
 * "FF" instead of the base class default.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class GuestUserRole extends SecurityUserRole {

	private static final long serialVersionUID = 482059709843768483L;

	public GuestUserRole(MBeanInfo info) {
		super(info);
	}
	
	public AxxEnum getUserRole(){
		return new AxxEnum(1, "MLCRAFT_USER_ROLES");
	}
	
	/**
	 * A null attribute or one whose trimmed text is empty uses the default; any other value is
	 * cast to ByteArray.
	 */
	protected ByteArray getFeatureBits(){
		 Object featureBitsObject = resourceGetAttribute(getId(),"UserReadOnlyFeatureBits");
		    if(featureBitsObject == null || featureBitsObject.toString().trim().equals("")){
		    	return new ByteArray("FF");		// default for viewGroup
		    }
		    return (ByteArray) featureBitsObject;
	}
}

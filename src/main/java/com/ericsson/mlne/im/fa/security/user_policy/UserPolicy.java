/*
 * Exposes the user's current security role by following the UserRoles reference to its
 * CurrentUserRole attribute.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class UserPolicy extends MrBean {

    private static final long serialVersionUID = -5169153812615532648L;

    public UserPolicy(MBeanInfo info) {
        super(info);
    }
    
    public AttRef getSecurityUserRole(){
    	// follow the UserRoles reference to its current role
    	AttRef userRolesRef = (AttRef)getAttribute("UserRoles");
    	AttRef roleRef = null;
    	try {
    		// Any failure in the lookup, including a failed cast, is rethrown as
    		// OperationException with the cause attached.
    		roleRef = (AttRef)MgtUtil.getInstance().getAttribute(userRolesRef.getMoid(), "CurrentUserRole");
    	} catch (Exception e) {
    		throw new OperationException("getSecurityUserRole failed.", e);
    	}
    	return roleRef;
    }
}

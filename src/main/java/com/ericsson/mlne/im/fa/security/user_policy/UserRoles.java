/*
 * Determines the logged-in SNMP user's role and creates the matching role object. On creation it
 * reads the user's VACM group from a freshly created VacmSecurityToGroupTable entry, falls back to
 * fixed user names if no group was found, then builds a role object whose class is chosen by the
 * group name. getCurrentUserRole returns a reference to that object.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class UserRoles extends MrBean{

	private static final long serialVersionUID = -1058331843532952526L;
	
	private static final String USER_ROLE_GUEST = "viewGroup";
	
	private static final String USER_ROLE_OPER = "operGroup";
	
	private static final String USER_ROLE_ADMIN_NET = "controlGroup";

	private static final String USER_ROLE_ADMIN_SYS = "adminGroup";
		
	/**
	 * Reset to empty on each initialization; an empty value after the VACM lookup triggers the
	 * user-name fallback.
	 */
	private String currentVacmGroupName = "";
	
	private MOID currentUserRole = null;
	
	/**
	 * Group name to fully qualified role class name; the four entries are re-put by each
	 * constructor.
	 */
	private static final HashMap<String, String> userRoleClassMapping = new HashMap<String, String>();

	public UserRoles(MBeanInfo info) {
		super(info);
		userRoleClassMapping.put(USER_ROLE_GUEST, "com.ericsson.mlne.im.fa.security.user_policy.GuestUserRole");
		userRoleClassMapping.put(USER_ROLE_OPER, "com.ericsson.mlne.im.fa.security.user_policy.OperUserRole");
		userRoleClassMapping.put(USER_ROLE_ADMIN_NET, "com.ericsson.mlne.im.fa.security.user_policy.NetAdminUserRole");
		userRoleClassMapping.put(USER_ROLE_ADMIN_SYS, "com.ericsson.mlne.im.fa.security.user_policy.SysAdminUserRole");
	}

	/**
	 * The role is resolved once here, after the superclass's own creation step.
	 */
	public void onCreate() {
		super.onCreate();
		initilizeUserRoles();
	}
	
	public AttRef getCurrentUserRole(){
		return new AttRef(currentUserRole);
	}
	
	private void initilizeUserRoles(){
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
		try {
			currentVacmGroupName = "";
			SnmpProperties properties = (SnmpProperties) (Object) resource.getProperties();
			String user = properties.getUser();
			// instance index: name length followed by the character codes of the user name
			String instance = "vacmSecurityToGroupEntry:3." + user.length();
			char[] idxArr = user.toCharArray();
			for(int i=0; i<idxArr.length;i++){
				instance = instance + "." + (int)idxArr[i];
			}
			MOID moidVacmSecurityToGroupEntry = new MOID("com.ericsson.mlne.im.fa.security.snmp_vacm.VacmSecurityToGroupTable", instance, resource.getRID()); 
			// The entry is deleted and recreated so the group name is read freshly rather than
			// from an earlier instance.
			managementServer.delete(moidVacmSecurityToGroupEntry);
			managementServer.create(moidVacmSecurityToGroupEntry, null, null);
			currentVacmGroupName = (String) managementServer.getAttribute(moidVacmSecurityToGroupEntry, "VacmGroupName");
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		// Reached when the lookup failed or returned an empty name; a user matching none of the
		// four names leaves the group empty.
		if(currentVacmGroupName.isEmpty()){
			SnmpProperties properties = (SnmpProperties) (Object) resource.getProperties();
			String user = properties.getUser();
			if("view_user".equals(user)){
				currentVacmGroupName = USER_ROLE_GUEST;
			}else if("control_user".equals(user)){
				currentVacmGroupName =  USER_ROLE_ADMIN_NET;
			}else if("oper_user".equals(user)){
				currentVacmGroupName = USER_ROLE_OPER;
			}else if("admin_user".equals(user)){
				currentVacmGroupName = USER_ROLE_ADMIN_SYS;
			}
		}
		try {
			currentUserRole = null;
			AxxEnum userRole = new AxxEnum("MLCRAFT_USER_ROLES");
			userRole.setValue(currentVacmGroupName);
			// The class comes from the group name, and the instance id is this object's id, a
			// colon, then the role enum's value for that group.
			MOID userRoleMoid = new MOID(userRoleClassMapping.get(currentVacmGroupName), moid.getObjectId().getId() + ":" + userRole.value(),resource.getRID());
			// Deleting first replaces any role object left by an earlier initialization;
			// currentUserRole is set only after creation succeeds, otherwise it stays null.
			managementServer.delete(userRoleMoid);
			managementServer.create(userRoleMoid, null, null);
			currentUserRole = userRoleMoid;
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
	}
}

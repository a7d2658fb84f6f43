package com.ericsson.mlne.im.common.misc;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class Protection extends MrBean {
		
	private static final long serialVersionUID = -4949969339358894710L;

	/**
	 * Constructor for Protection.
	 * @param moInfo The MBeanInfo
	 */
	public Protection(MBeanInfo moInfo) {
		super(moInfo);
	}
	
	/**
	 * Get module working
	 * @return MOID of module
	 */
	public MOID getModule_1(){
		// Role "phys_role_1" is the working module side of the protection.
		return getRelatedMoid("phys_role_1", "com.ericsson.mlne.im.common.physical.Module");
	}

	/**
	 * Get Module protection
	 * @return MOID of module
	 */
	public MOID getModule_2(){
		// Role "phys_role_2" is the protection module side.
		return getRelatedMoid("phys_role_2", "com.ericsson.mlne.im.common.physical.Module");
	}	
	
	
	/**
	 * Main method for fetching related MOIDS.
	 * @param toRole to role
	 * @param searchClass Class that making the relation
	 * @return MOID for related object
	 */
	protected MOID getRelatedMoid(String toRole, String searchClass) {
		String[] toClass = {searchClass};
		// Asks for at most one match of an MLCCrossRelation where this object plays "prot_role",
		// limited to the single requested class.
		MOIDList result = searchRelation("MLCCrossRelation", "prot_role", toRole, toClass, 1);
		// An empty result means no related module, so callers get null and must check for it.
		if(result.size()>0){
			return result.get(0);			
		}
		return null;
	}
}

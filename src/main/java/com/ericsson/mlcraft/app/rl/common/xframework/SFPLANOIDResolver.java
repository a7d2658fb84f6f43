/*
 * Resolves SFP_LAN_OID to the LanInterface child oid, looked up with argument 3, under an SFP. The
 * context itself is used when its classname is one of the SFP classes. Otherwise an SFP child is
 * searched for, and if neither exists an OperationException is thrown.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Given an SFP MOID, or a MOID with an SFP child, resolves the LanInterface oid
 *  below that SFP.
 *
 */
public class SFPLANOIDResolver implements VariableResolver {
    
    /**
	 * The identifier of the variable.
	 */	
	private final static String SFP_LAN_OID = "SFP_LAN_OID";
	public String getVariableName() {
		return SFP_LAN_OID;
	}
	
	public Object resolve( Object context ) {
		MOID moid = (MOID)context;
		if(isSFP(moid)) {
		   return VarResolverUtil.getChildOid(moid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 3);
		}
		
		// A null result means no SFP child was found, so control falls through to the exception.
		MOID sfpMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.common.physical.SFP");
		if(sfpMoid != null) {
			return VarResolverUtil.getChildOid(sfpMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 3);			
		}
		throw new OperationException("THIS OID can only be resolved from SFP.");
    }

    /**
     * Uses exact string matches against three class names rather than an isInstanceOf check, so
     * any other class goes to the child search.
     */
    private boolean isSFP(MOID moid) {
    	String clazz = moid.getClassname();
    	
    	if(clazz.equals("com.ericsson.mlne.im.common.physical.SFP")) return true;
    	else if(clazz.equals("com.ericsson.mlne.im.common.physical.SFPe")) return true;
    	else if(clazz.equals("com.ericsson.mlne.im.common.physical.SFPo")) return true;
    	return false;
    }

}

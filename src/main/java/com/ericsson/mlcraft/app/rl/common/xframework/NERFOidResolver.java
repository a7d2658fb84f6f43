/*
 * Resolves the NE_RF_OID variable to the oid of an RF interface linked to the given managed
 * object. An RAU context is handled by a child lookup for RF_Near_End with argument 2. A
 * Radio_Link_Loops context is handled by a wildcard RF query on the same resource. Any other class
 * is rejected with an OperationException.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class NERFOidResolver implements VariableResolver{
	
	public static final String NE_RF_OID = "NE_RF_OID";
    public String getVariableName() {
        return NE_RF_OID;
    }

    /**
     * @param context MOID of the managed object to resolve from.
     *		Should be the RAU or the Radio_Link_Loops.
     */
    public Object resolve( Object context) {
    	MgtUtil mu = MgtUtil.getInstance();
		ManagementServer server = mu.getMgtService();
		MOID moid = (MOID)context;
        if(server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
	    	return VarResolverUtil.getChildOid((MOID)context, "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", 2);
        }else if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")){
        	// The pattern "*:" plus the loop's index at position 3 matches RF objects of any base
        	// on the same resource; for example, index 7 gives "*:7". Only the first match in the
        	// query result is used.
        	MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", "*:" + MOIDUtil.getIndexAt(moid, 3), moid.getResourceId());
        	MgtUtil mgtUtil = MgtUtil.getInstance();
        	MOIDList rfList = mgtUtil.getMgtService().queryMBeans(searchMoid);
        	return rfList.get(0).getObjectId().getId();
        } else{
        	throw new OperationException("NE_RF_OID can only be resolved from RAU.");
        }
    }
    
    
    

}

/*
 * Resolves RAU_ID with the same relation query as the RAU_CLASS resolver, but returns the Module's
 * object id itself instead of its classname or getId. No match gives null, and so does a
 * RelationNotFoundException, which is logged as a warning.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Resolve the oid of the MMU module related to the given MOID.
 */
public class RAU2MMUOidResolver implements VariableResolver {
    public static final String RAU_ID = "RAU_ID";

    public String getVariableName() {
        return RAU_ID;
    }

	public Object resolve(Object context)
	{
		MOID moid = (MOID)context;
		RelationService rs = MgtUtil.getInstance().getRelationService();
		String[] fromClass = new String[]{"com.ericsson.mlne.im.common.physical.Module"}; 
		RelationResult[] result;
		try
		{
			result = rs.getReferencedMBeans("*", "child", moid,
					                               "parent", fromClass, 2);
			if(result.length>0) 
			{
				// When several related Modules match, only the first one is used.
				return result[0].getMOID().getObjectId();
			}
		}
		catch(RelationNotFoundException rnfe)
		{
			Logger.getLogger().warn(rnfe);
		}
		return null;
	}

}

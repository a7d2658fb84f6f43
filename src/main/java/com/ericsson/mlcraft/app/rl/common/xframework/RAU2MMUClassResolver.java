/*
 * Resolves RAU_CLASS to the classname of a Module related to the given MOID through the relation
 * service. An empty result gives null. A RelationNotFoundException is logged as a warning rather
 * than thrown, and also gives null.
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
 * Resolve the MMU classname from module class type.
 */
public class RAU2MMUClassResolver implements VariableResolver {
    public static final String RAU_CLASS = "RAU_CLASS";

    public String getVariableName() {
        return RAU_CLASS;
    }

	public Object resolve(Object context)
	{
		MOID moid = (MOID)context;
		RelationService rs = MgtUtil.getInstance().getRelationService();
		String[] fromClass = new String[]{"com.ericsson.mlne.im.common.physical.Module"}; 
		RelationResult[] result;
		try
		{
			// The context MOID is passed in the child role, with Module as the class on the parent
			// side. When several beans match, only the first one is used.
			result = rs.getReferencedMBeans("*", "child", moid,
					                               "parent", fromClass, 2);
			if(result.length>0) 
			{
				return result[0].getMOID().getClassname();
			}
		}
		catch(RelationNotFoundException rnfe)
		{
			Logger.getLogger().warn(rnfe);
		}
		return null;
	}

}

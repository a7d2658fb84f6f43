/*
 * Resolves the LTU155_PROTECTION_CLASS variable for a managed object to the class name of its
 * LTU155 protection. A protection object answers with its own class. Any other object is looked up
 * in the relation service through MLCCrossRelation, first as "phys_role_1", then as "phys_role_2".
 */
package com.ericsson.mlcraft.app.ltu.xframework;

import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

//Resolves the class name of the LTU155 protection related to a physical unit
//In | out
//physical | class name

public class LTU155_Protection_ClassResolver implements VariableResolver, MLCraftConstants{

	public static final String LTU155_PROTECTION_CLASS = "LTU155_PROTECTION_CLASS";

	public String getVariableName() {
		return LTU155_PROTECTION_CLASS;
	}

	public Object resolve(Object o) {
		MOID moid = (MOID) o;

		if(moid.getClassname().equals("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection")){
			return moid.getClassname();
		}
		
		RelationService service = MgtUtil.getInstance().getRelationService();
		String[] toClass = { "com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection" };

		RelationResult[] result = null;

		try {
			result = service.getReferencedMBeans( "MLCCrossRelation", "phys_role_1",moid, "prot_role", toClass, 3 );
			
			// Role 2 is queried only when role 1 gives nothing, so a unit related under both roles
			// resolves from role 1.
			if( result.length == 0)
				result = service.getReferencedMBeans( "MLCCrossRelation", "phys_role_2", moid, "prot_role", toClass, 3 );
			
			if (result.length > 0){
				return result[0].getMOID().getClassname();
			}
			else{
				return null;
			}
		} catch (RelationNotFoundException e) {
			Logger.getLogger().warn(e);
			return null;
		}

	}
}

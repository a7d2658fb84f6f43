/*
 * Resolves the LTU155_PROTECTION_OID variable for a managed object to the id of its LTU155
 * protection, such as "LTU155_Protection:3". A protection passed in answers with its own id. Other
 * objects are looked up through MLCCrossRelation under "phys_role_1", then "phys_role_2", and the
 * first result is used.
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

//Resolves the id for the protection in the ltu155 protection relation

public class LTU155_Protection_OidResolver implements VariableResolver, MLCraftConstants{

	public static final String LTU155_PROTECTION_OID = "LTU155_PROTECTION_OID";

	public String getVariableName() {
		return LTU155_PROTECTION_OID;
	}

	public Object resolve(Object o) {
		MOID moid = (MOID) o;

		if(moid.getClassname().equals("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection")){
			// Here the object-id value itself is returned, while a related protection below yields
			// its id string from getId().
			return moid.getObjectId();
		}
		
		RelationService service = MgtUtil.getInstance().getRelationService();
		String[] toClass = { "com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection" };

		RelationResult[] result = null;

		try {
			
			result = service.getReferencedMBeans( "MLCCrossRelation", "phys_role_1",moid, "prot_role", toClass, 3 );
			
			if( result.length == 0)
				result = service.getReferencedMBeans( "MLCCrossRelation", "phys_role_2", moid, "prot_role", toClass, 3 );
			
			if (result.length > 0){
				return result[0].getMOID().getObjectId().getId();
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

/*
 * Resolves an element identifier to the object id of its first NPU3_C child, but only when the
 * element's network element has class MLCN; otherwise the result is null.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MLNEtoCN710OidResolver extends MLResolver implements VariableResolver
{
	public static final String CN_710_PATH_1_OID = "MLNE_TO_CN_710";

	/**
     * Returns the name of this <code>Resolver</code>.
     *
     * @return The name of this <code>Resolver</code>.
     *
     */
    public String getVariableName() {
       return CN_710_PATH_1_OID;
    }

	public Object resolve(Object o) {	
		MOID elementId = (MOID)o;
		MOID ne = IMUtil.getInstance().getNe(elementId);
		MOIDList moids = RelationSearchUtil.getChildren(elementId, "com.ericsson.mlne.im.barebone.npu.NPU3_C");
        // Both conditions must hold, so an MLCN element without NPU3_C children and a non-MLCN
        // element with such children both yield null.
        if (ne.getClassname().equals("com.ericsson.mlcn.im.MLCN") && (moids.size()>0)){
        	return moids.get(0).getObjectId();
        }
        return null;
    }
}

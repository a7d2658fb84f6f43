package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class CN710ClassResolver extends MLResolver implements VariableResolver{
	
	private static final String name = "CN_710_CLASS";
	
	/**
     * Returns the name of this <code>Resolver</code>.
     *
     * @return The name of this <code>Resolver</code>.
     *
     */
    public String getVariableName() {
       return name;
    }
    
    /**
     * Resolves this <code>Resolver</code>.
     *
     * @param o The value to resolve.
     * @return The value this <code>Resolver</code> resolved to.    
     */
    
	public Object resolve(Object o) 
	{
		// o must be an MOID. If it has no NPU3_C child, null is returned.
		MOID elementId = (MOID)o;
		MOIDList moids = RelationSearchUtil.getChildren(elementId, "com.ericsson.mlne.im.barebone.npu.NPU3_C");
		if (moids.size() == 0) {
			return null;
		}
		// The class name of the first child is returned; any other children are ignored.
		return moids.get(0).getClassname();
	}
}

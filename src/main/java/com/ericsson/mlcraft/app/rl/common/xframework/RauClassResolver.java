/*
 * Resolves RAU_CLASSNAME, a name distinct from the RAU_CLASS of the MMU relation resolver. An RAU,
 * or any class that matches neither check, returns its own classname. A Radio_Link_Loops MOID is
 * handed to the factory's MMU4_RAU_CLASS resolver.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.bs.gvp.VariableResolverFactory;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

public class RauClassResolver implements VariableResolver {
	
	public static final String RAU_CLASS = "RAU_CLASSNAME";
	
	public String getVariableName() {
		return RAU_CLASS;
	}

	public Object resolve(Object context)
	{
		MOID moid = (MOID)context;
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		if(server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
			return moid.getClassname();
		}
		else if(server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Loops")) {
			// The same MOID is passed on unchanged, so the delegate alone decides the result for
			// loops.
			VariableResolver mmu4ToRauResolver = VariableResolverFactory.getVariableResolver("MMU4_RAU_CLASS");
			return mmu4ToRauResolver.resolve(moid);
		}
		else{
			return moid.getClassname();
		}
	}

}

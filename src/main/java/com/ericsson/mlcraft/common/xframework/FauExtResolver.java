/*
 * Base for the ExtFau variable resolvers. getExtFauType reads the ExtFau attribute of the context,
 * and returns null when the context is not a MOID or when the read throws.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

public abstract class FauExtResolver  implements VariableResolver {

	public FauExtResolver() {
		super();
	}

	public AxxEnum getExtFauType(Object context){

		AxxEnum fauType = null;

		if (context instanceof MOID){

			try {

				fauType = (AxxEnum)MgtUtil.getInstance().getAttribute((MOID)context,"ExtFau");
			}
			catch (Exception e) {}
		}

		return fauType;
	}

}

package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Variable resolver for Radio Link Terminal Logical Hop Ref.
 * 
 */
public class RltAsFeOidResolver implements VariableResolver {

	/**
	 * The variable name differs from the class name; rules must refer to this exact string.
	 */
	public static final String RLT_AS_FAR_OID = "RLT_AS_FAR_OID";

	public String getVariableName() {
		return RLT_AS_FAR_OID;
	}

	public Object resolve(Object context) {

		// From here more info can be read about the environment and where the
		// rule shall be applied.
		MOID moid = (MOID) context;
		// The far end id is the near end object id prefixed with "RadioLinkTerminal farend:".
		String resolvedOid = "RadioLinkTerminal farend:" + moid.getObjectId().toString();

		MOID rltAsFeMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", resolvedOid, moid.getResourceId());
		try {
			// Registers the far end hop object; an exception, for example on an existing entry, is
			// swallowed so the id is still returned.
			SnmpUtil.getSnmpResource().getContainerDB().create(rltAsFeMoid);
		} catch (Exception e) {
			// creation failures are ignored
		}
		return resolvedOid;
	}

}

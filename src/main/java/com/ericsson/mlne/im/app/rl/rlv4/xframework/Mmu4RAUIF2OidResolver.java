/*
 * Resolves MMU4_RAUIF2_OID from a RAU_IF, MMU or Radio_Link_Hop_Ex MOID. A RAU_IF returns its own
 * object id. The MMU and hop cases both go through the inherited getRauIfOid, and the hop case
 * first finds the MMU under the radio link terminal named by the id's text before the first dot.
 * Any other class raises an OperationException.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class Mmu4RAUIF2OidResolver extends Mmu4RauIfResolver implements VariableResolver {

	public static final String MMU4_RAUIF2_OID = "MMU4_RAUIF2_OID";
	
	public String getVariableName() {
		return MMU4_RAUIF2_OID;
	}

	@Override
	public Object resolve(Object o) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		MOID moid = (MOID) o;
		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF")) {
			return moid.getObjectId();
		}
		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
			Object rauIfOid = getRauIfOid(moid);
			// The MMU MOID is rebuilt with the interface id as its id and created in the container
			// database. A failed create is ignored and the id is still returned.
			MOID newMmuMoid = new MOID(moid.getClassname(), rauIfOid.toString(), moid.getResourceId());
			try {
				SnmpUtil.getSnmpResource().getContainerDB().create(newMmuMoid);
			} catch (Exception e) {
			}
			return rauIfOid;
		}

		if (server.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex")) {
			MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
					moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());
			MOID mmuMoid = getChildMoid(rlt, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
			return getRauIfOid(mmuMoid);
		}

		throw new OperationException("NE_RAUIF2_OID can only be resolved from MMU.");
	}
	
	/**
	 * Returns 2, the position value this class supplies to its Mmu4RauIfResolver base.
	 */
	@Override
	protected int getPos() {
		return 2;
	}
}

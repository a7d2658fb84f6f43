/*
 * Resolves BONDING_IF_OID by reading the RLT selected in the map from the MMU context and
 * returning that RLT's INTERFACE relation index. The lookup goes from the MMU attribute to the RLT
 * index and then to the RadioLinkModelStructure node.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.xframework.MLResolver;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class BondingIFOidResolver extends MLResolver implements VariableResolver, MLCraftConstants {

	/**
	 *  VariableName
	 */

	public final static String BONDING_IF_OID = "BONDING_IF_OID";


	/******************************************************************
	 * Implementation of the VariableResolver interface
	 * 
	 ******************************************************************/

	/**
	 * Returns the Variable name
	 */

	public String getVariableName() {
		return BONDING_IF_OID;
	}

	public Object resolve(Object context) {
		MOID mmu = (MOID) context;
		MOID selectedRlt = null;
		try {
			// The context must be an MMU MOID carrying this attribute; any failure is logged and
			// the variable resolves to null.
			selectedRlt = (MOID)MgtUtil.getInstance().getAttribute(mmu, "SelectedRltMoidInMap");
		} catch (Exception e) {
			Logger.getLogger().error(e);
			return null;
		}
		// The numeric index part of the selected RLT MOID is the key into the model; the INTERFACE
		// relation index is returned boxed as an Integer.
		IRadioLinkTermNode rlNode = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(MOIDUtil.getIndexPart(selectedRlt)));
		return rlNode.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
	}

}

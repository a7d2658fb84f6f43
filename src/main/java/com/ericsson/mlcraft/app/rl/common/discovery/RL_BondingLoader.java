/*
 * Links a bonding interface to its RLv4 hop and to the carrier terminations assigned to it,
 * reading both from RadioLinkModelStructure with the relation cache turned off. A bonding object
 * is matched to a terminal by comparing its whole object id with the terminal's INTERFACE relation
 * index.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationUtils;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RL_BondingLoader extends MLNE_RelationLoader {

	private static final String CARRIER_TERMINATION_PATTERN = "com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Carrier_Termination_Hop";
	
	public RL_BondingLoader() {
		init();
		setUseCache(false);
	}
	
	private void init() {
		registerPattern("com.ericsson.mlne.im.app.rl.rlv4.logical.bonding.RadioLinkBonding", null);
		
	}

	@Override
	protected MOID getParent(MOID node) {
		RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
		String oid = null;
		for (IRadioLinkTermNode rlt : rlms.getRLTs().values()) {
			// On a match the parent id follows the hop form, for example 3.7 for near end 3 and
			// far end 7. With no match, oid stays null and the parent MOID gets a null id.
			if ( node.getObjectId().toString().equals((rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE) + ""))) {
				oid = rlt.getIndex() + "";
				boolean hasFarend = rlt.getFarEnd()!=null;
				oid = hasFarend ? (oid + "." + rlt.getFarEnd().getIndex()) : oid;
				break;
			}	
		}

		MOID parent = new MOID  ("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", oid, node.getResourceId() );
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
		RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
		for (IRadioLinkTermNode rlt : rlms.getRLTs().values()) {
			// Only the first matching terminal's assigned CTs become children, and no match leaves
			// the list empty.
			if ( parent.getObjectId().toString().equals((rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE) + ""))) {
				for (ICarrierTermNode ct : rlt.getAssignedCTs()) {
					MOID ctMOID = new MOID(CARRIER_TERMINATION_PATTERN, CarrierTerminationUtils.getCtOid(ct.getIndex() + "") , parent.getResourceId() );
					m.addAll( addParentChild(parent, ctMOID));
				}
				break;
			}
		}

		return m;
	}

}

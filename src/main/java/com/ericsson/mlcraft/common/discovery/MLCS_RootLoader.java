/*
 * Loader for the root of the relation tree: the constructor registers the root class and maps the
 * AMM 1p label to its chassis class, getParent reports no parent, and getChildren links the root
 * to a chassis and to a Radio_Link_Hops node.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class MLCS_RootLoader extends MLNE_RelationLoader {

	public MLCS_RootLoader(){
		super();
		init();
	}
	
	private void init(){
		registerPattern("com.ericsson.mlcs.im.MLCS", null); 
		mocToClass.put("AMM 1p",	"com.ericsson.mlne.im.barebone.chassis.AMM_1p");
	}
	
	protected MOID getParent(MOID node) {
		// This is the root
		return null;
	}
	
	protected MOIDList getChildren(MOID parent){
		MOIDList m = new MOIDList();
		RID rid = parent.getResourceId();
		// Falls back to the loader's own resource RID when the parent carries none.
		if(rid == null)
			rid = resource.getRID();
		long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
		MOIDList chassis = getManagementServer().queryMBeans(new MOID(
				"com.ericsson.mlne.im.barebone.chassis.Chassis",
				"*:" + chassisIdx, rid));
		// Give chassis parent
		MOID chassisMoid = null;
		// Only the first matching chassis is linked; when none is found that link is skipped.
		if(chassis.size() > 0){
			chassisMoid = chassis.get(0);
			m.addAll(addParentChild(parent, chassisMoid));
		}
		
		// Added unconditionally and built on resource's RID even when the parent supplied its own.
		MOID rlHopsMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops", 
				chopString("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops", '.'), resource.getRID());
		m.addAll(addParentChild(parent, rlHopsMoid));
		return m;
	}
}

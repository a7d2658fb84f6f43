/*
 * Shows or hides the SyncPortsGroup attribute group on a network sync node, depending on the kind
 * of network element it belongs to. For a com.ericsson.mlcn.im.MLCN element, the group is visible
 * only when the CN node-type check passes, the element is none of the three excluded CN models,
 * and a matching Sync Input interface reports Variant 2. For a com.ericsson.mltn.im.MLTN element,
 * the group is shown when its single chassis holds an NPU1_D. The element MOID is looked up on the
 * first evaluation and kept in a field for later ones.
 */
package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class CNX10R2NetworkSyncPortsRule extends EnhancedAbstractDefaultRule {

	private static final String SYNC_PORTS_GROUP_ID = "SyncPortsGroup";
	private static final String SYNC_INPUT_MOC = "Sync Input";
	// instance ids of the Sync Input interface
	private static final String SYNC_INPUT_INSTANCE="2147467520";
	private static final String SYNC_INPUT_INSTANCE_R2="2147467435";
	/**
	 * Set by the first evaluate call with a MOID context; every later call on this instance reuses
	 * it without a new lookup.
	 */
	private MOID eqMoid=null;

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attrs, IContextProvider contextProvider ,Object dest) {
		if (null!=sourceContext && (sourceContext instanceof MOID)){
			MOID netSyncMoid=(MOID) sourceContext;
			if(null==eqMoid){
				eqMoid=MgtUtil.getInstance().getNe(netSyncMoid);
			}
			if (null != eqMoid && "com.ericsson.mlcn.im.MLCN".equals(eqMoid.getClassname())) {
				Object isCNX10Release2Obj=MLNEUtil.getType().contains(MLNE.NodeType.CN); 
				boolean visible =  null!=isCNX10Release2Obj && (Boolean)isCNX10Release2Obj && !MMUUtil.isCN710(eqMoid) && !MMUUtil.isCN810(eqMoid) && !MMUUtil.isCN810_R2(eqMoid);
				if(visible){
					// The wildcard object id matches every Sync Input interface on this element's
					// resource.
					MOID syncInputMoidForSearch=new MOID("com.ericsson.mlne.im.common.interfaces.Interface", SYNC_INPUT_MOC+":*", eqMoid.getResourceId());
					MOIDList searchResult=MgtUtil.getInstance().getMgtService().queryMBeans(syncInputMoidForSearch);
					// When the query returns nothing, visible keeps the value from the model
					// checks above.
					if(null!=searchResult && searchResult.size()>0){
						MOID syncInputMoid=null;
						// The first match wins: on a Release 2 element the R2 instance id also
						// qualifies, while the other id qualifies on any element.
						for(MOID tempMoid:searchResult){
							OID oid=tempMoid.getObjectId();
							// Sync Input instance ids are hardcoded
							if((MMUUtil.isCNX10Release2(eqMoid) && oid.getId().indexOf(SYNC_INPUT_INSTANCE_R2)!=-1) || (oid.getId().indexOf(SYNC_INPUT_INSTANCE)!=-1)){
								syncInputMoid=tempMoid;
								break;
							}
						}
						if(null!=syncInputMoid){
							Object variant=  MMUUtil.getAttribute(syncInputMoid, "Variant");
							
							// Variant 2 makes the group visible; any other or missing value hides
							// it.
							if(null!=variant && (Integer)variant==2){
								visible=true;
							}else{
								visible=false;
							}
						}else{
							visible=false;
						}
					}
				}
				
				if(visible){
					showAttributes(sourceContext, new String[] {SYNC_PORTS_GROUP_ID});
				}else{
					hideAttributes(sourceContext, new String[] {SYNC_PORTS_GROUP_ID});
				}
			}
			else if (null != eqMoid && "com.ericsson.mltn.im.MLTN".equals(eqMoid.getClassname())){
				MgtUtil mgtutil = MgtUtil.getInstance();
				MOIDList chassis = mgtutil.getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",null,eqMoid.getResourceId())); 
				// Only a single-chassis element is handled; with no chassis or several, nothing is
				// shown or hidden.
				if (chassis.size() == 1) {
					// Takes the first NPU returned among the chassis children, using a search
					// argument of 2.
					MOID npu=(MOID)RelationSearchUtil.getChildren((MOID) chassis.get(0),"com.ericsson.mlne.im.barebone.npu.NPU",2).get(0);
					if(!npu.isNull() && npu.getClassname().equals("com.ericsson.mlne.im.barebone.npu.NPU1_D")){
						// This branch only shows the group and never hides it.
						showAttributes(sourceContext,new String[]{SYNC_PORTS_GROUP_ID});
					}
				}  
			}
		}
		
		// Visibility is applied through showAttributes and hideAttributes, so no attribute values
		// are returned.
		return null;
	}


	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"SyncVariant"}; //$NON-NLS-1$
	}
	
	@Override
	public String getDestinationAttributeName() {
		return SYNC_PORTS_GROUP_ID;
	}
}

/*
 * A managed bean whose static factory builds an EquipmentProtection MOID for a radio link terminal
 * and asks the management service to create that object.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class EquipmentProtection extends MrBean {
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	public EquipmentProtection(MBeanInfo info) {
		super(info);
	}
	
	/**
	 * A far-end terminal takes its MMU index from RLTHierarchyModuleUtil, and a near-end one from
	 * its MMU relation. A null node returns MOID.NULL and an index of -1 returns null.
	 */
	public static MOID createEquipmentProtectionMOID(IRadioLinkTermNode radioLinkTermNode) {

		MOID moid = MOID.NULL;
		String className= EquipmentProtection.class.getName();
		int entPhysicalIndex = -1;
		
		if (radioLinkTermNode != null) {
			if (radioLinkTermNode.isFarEnd()) {
				entPhysicalIndex = RLTHierarchyModuleUtil
						.getFarEndMmuIdxForFarEndRlt(radioLinkTermNode.getIndex(), false);
			} else {
				entPhysicalIndex = radioLinkTermNode.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU);
			}
			
			if(Integer.toString(entPhysicalIndex).equals("-1"))
				return null;
			
			// The object id is a colon plus the index, for example 4 gives ":4"; the resource id
			// is taken from the terminal's own MOID.
			String oid = ":"+ entPhysicalIndex;
	        RID rid= radioLinkTermNode.getMOID().getResourceId();
	        
	        moid = new MOID(className,oid,rid);
	        
	        try {
				// Creation failures are swallowed, so the MOID is returned whether or not the
				// object now exists.
				MgtUtil.getInstance().getMgtService().create(moid, null, null);
			} catch (OperationException | MBeanException e) {
			}
		}
		
		return moid;
	}	
}

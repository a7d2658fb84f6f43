package com.ericsson.mlcraft.common.util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Various resolve utilities
 *
 */

public class VarResolverUtil
{
	private static final Logger log = Logger.getLogger();
	
	/**
	 * Gets the oid of the child in the given resource
	 * 
	 * @param moid the resource
	 * @param className the class name of the child
	 * @param depth the depth of child
	 * @return the oid
	 */
	public static String getChildOid(MOID moid, String className, int depth)
	{
		String oid = null;
		// A moid that is already of the requested class is its own answer, and no relation lookup
		// is made.
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		if(server.isInstanceOf(moid, className)) {
			oid = moid.getObjectId().toString();
		} else {
			RelationService service = MgtUtil.getInstance().getRelationService();
			String[] toClass = { className };
			try {
				// The search is limited to depth levels below moid. When more than one child
				// matches, the loop keeps the last one. If no relation exists, null is returned.
				RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, depth);
				for(int i=0;i< result.length;i++) {
					oid = result[i].getMOID().getObjectId().getId();
				}
			} catch (RelationNotFoundException e) {
			}
		}
		return oid;

	}

	/**
	 * Gets the class name of the child
	 * 
	 * @param moid the resource
	 * @param className class name of the child
	 * @param depth Maximum depth below moid to check for child
	 * @return String - Class name of the child
	 */
	public static String getChildClass(MOID moid, String className, int depth)
	{
		String ret = null;
		if(moid.getClassname().equals(className)) {
			ret = moid.getClassname();
		} else {
			RelationService service = MgtUtil.getInstance().getRelationService();
			String[] toClass = { className };
			try {
				// As in getChildOid, the last matching child wins, and a missing relation gives
				// null.
				RelationResult[] result = service.getReferencedMBeans("*","parent", moid, "child", toClass, depth);
				for(int i=0;i< result.length;i++) {
					ret = result[i].getMOID().getClassname();
				}
			} catch (RelationNotFoundException e) {
			}
		}
		return ret;

	}
	
	/**
	 * Returns the active MMU for moid. The pair-slot MMU is returned only when moid reports
	 * inactive and exactly one neighbour is found that reports ActiveMMU 1. In every other case
	 * moid itself is returned.
	 */
	public static MOID getActiveMmuMoid(MOID moid){
		MOID activeMmuMoid = moid;
		// The default value is 1 (active), so a failed attribute read leaves moid treated as
		// active and no neighbour search is done.
		AxxEnum isActiveMMU = new AxxEnum(1, "BOOLEAN");;
		try {
			isActiveMMU = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moid, "ActiveMMU");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}   
		if(isActiveMMU.value() == 0){
			/* as mmu is not active, try to get active one.
			 * Get mmu neighbour moid
			 */
			long mmuIndex = Util.getIndex(moid);
			// The neighbour sits in the pair slot of moid's slot. Its module index depends on the
			// chassis Type of the NE, which is read next.
			long slotNo = StaticSnmpIdxHelper.instance().getSlotNo(mmuIndex);
			long protSlotIdx = StaticSnmpIdxHelper.instance().getSlotIdx(Util.getPairSlot(slotNo));
			long protMmuIdx = 0;
			AxxEnum chassisType = null;
	        MOID mltnMoid = IMUtil.getInstance().getNe(moid);
			try {
				chassisType = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(mltnMoid, "Type");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			protMmuIdx = StaticSnmpIdxHelper.instance().getModuleIdx(protSlotIdx, chassisType);
			
			MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", Util.createOID("*", protMmuIdx), moid.getResourceId());
			// The wildcard in the OID matches any value in that position at the neighbour's module
			// index. The result is used only when exactly one MBean matches.
			MOIDList protMmuMoidList = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
			
			/* no ne and mmu neighbour mmu is not active, continue */
			if(protMmuMoidList.size() == 1){
				MOID protMmuMoid = protMmuMoidList.get(0);
				try {
					// If this read fails, isActiveMMU keeps the 0 read from moid, so moid is kept.
					isActiveMMU = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(protMmuMoid, "ActiveMMU");
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
				if(isActiveMMU.value() == 1){
					activeMmuMoid = protMmuMoid;
				}
			} 
			
		}
		
		return activeMmuMoid;
	}
}

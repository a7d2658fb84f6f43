package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import java.util.Calendar;
import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * <p>Base class for MMU2 Variable Resolvers.</p>
 */
public class MMU2Resolver extends MLResolver {
	// Logs errors when reading the protection path.
	private static final Logger log = Logger.getLogger();
	// The time after which a cached element is expired
	public static final long EXPIRE_TIME = 1000;
		
	/**
	 * The search key maps to the found MOID, or to null when nothing matched.
	 */
	public HashMap<String, MOID> searchMap = new HashMap<String, MOID>();
	/**
	 * Timestamps are keyed by the found MOID, so keys resolving to the same MOID share one
	 * timestamp.
	 */
	public HashMap<MOID, Long> timeMap = new HashMap<MOID, Long>();
	/**
	 * Search through the children of the given MOID for a match to the given
	 * className. The search is limited to the given depth.
	 *
	 * @param moid  A MOID of a given MBean to start the search.
	 * @param className The className to search for.
	 * @param isHighPath true if search for high path, otherwise low path is selected
	 * @param depth the maximum depth of the search.
	 * @return A MOID of the Object of given className.
	 */
	protected MOID getChildMoid(MOID moid, String className, boolean isHighPath, int depth) {
		/*
		 * Use a cache. Key is the className concatenated
		 * with the string representation of moid, i.e. resourceId/classname[/index:objectId/*]
		 * and "true" or "false".
		 */
		String key = moid.toString()+className+Boolean.toString(isHighPath);
		
		// A cached null looks the same as a miss, so negative results are searched again each
		// call.
		MOID chachedMoid = searchMap.get(key);
		//If cachedMoid is not null, and it is in one second, return it, else perform search.
		
		if(chachedMoid != null) {
		   long lastTime = timeMap.get(chachedMoid);
		   long currentTime = Calendar.getInstance().getTimeInMillis();
		   // Cached results are reused for up to EXPIRE_TIME ms after they were stored.
		   if((currentTime - lastTime) <= EXPIRE_TIME) {
			   return chachedMoid;
		   }
		}
		
		MOID retMoid = null;
		// A start MOID already of the requested class is returned directly.
		if (moid.getClassname().equals(className)) {
			retMoid = moid;
		} else {
			RelationService service = MgtUtil.getInstance().getRelationService();
			String toClass[] = new String[] { className };
			try {
				RelationResult[] result = service.getReferencedMBeans(
						"*", "parent", moid,
						"child", toClass, depth);
				ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
				//there maybe many mmus. Just return one which in the required path.
				for (int i=0;i<result.length;i++){
					MOID moduleMoid = result[i].getMOID();
					// Only MMU instances are checked for a protection path.
					if (managementServer.isInstanceOf(moduleMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")){
						//IM MMU
						AxxEnum ae = null;
						// A failed read is logged and leaves ae null, so that module is
						// skipped.
						try {
							ae = (AxxEnum)managementServer.getAttribute(moduleMoid, "ProtectionPath");
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}

						// return if ProtectionPath is 2 and low path OR ProtectionPath is 3 and high path
						if (ae != null && ((ae.value() == 2) && (isHighPath==false) || (ae.value() == 3) && (isHighPath==true))){
							// The first MMU matching the requested path is taken.
							retMoid = moduleMoid;
							break;
						}
					}
				}
			} catch (RelationNotFoundException e) {
				// Child not found
				// Do nothing as retMoid is set to null in declaration
			}
		}
		
		/*
		 * Update the cache, store both negative and positive results,
		 * i.e. if child is not found cache null.
		 */
		searchMap.put(key, retMoid);
		// Also stores a timestamp under a null key when nothing was found.
		timeMap.put(retMoid,new Long(Calendar.getInstance().getTimeInMillis()));

		// May return null when no module on the requested path exists.
		return retMoid;
	}

}

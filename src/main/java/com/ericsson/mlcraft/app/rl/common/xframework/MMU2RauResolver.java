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
 * <p>Base class for MMU2 RAU Variable Resolvers.</p>
 */
public class MMU2RauResolver extends MLResolver {
	// Logs errors when reading the protection path.
	private static final Logger log = Logger.getLogger();
	// The time after which a cached element is expired
	public static final long EXPIRE_TIME = 1000;
		
	/**
	 * The search key maps to the found MOID, or to null when nothing matched.
	 */
	public HashMap<String, MOID> searchMap = new HashMap<String, MOID>();
	/**
	 * Timestamps are keyed by the found MOID, not by the search key, so two keys resolving to the
	 * same MOID share one timestamp.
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
		
		// A cached null looks the same as a miss, so negative results are searched again on every
		// call.
		MOID chachedMoid = searchMap.get(key);
		//If cachedMoid is not null, and it is in one second, return it, else perform search.
		
		if(chachedMoid != null) {
		   long lastTime = timeMap.get(chachedMoid);
		   long currentTime = Calendar.getInstance().getTimeInMillis();
		   // Entries count as fresh for at most EXPIRE_TIME ms; with a stamp of 1000 and a current
		   // time of 2000 the hit is still returned.
		   if((currentTime - lastTime) <= EXPIRE_TIME) {
			   return chachedMoid;
		   }
		}
		
		MOID retMoid = null;
		// If the start MOID is already of the requested class it is returned without any relation
		// query.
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
				// The protection path is used to pick one of the results; if none is on the
				// requested path the result stays null.
				//there maybe many RAUs under MMU2. Just return one which in the required path.
				for (int i=0;i<result.length;i++){
					MOID moduleMoid = result[i].getMOID();
					// Only RAU instances are checked; other matches are skipped.
					if (managementServer.isInstanceOf(moduleMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")){
						//RAU
						AxxEnum ae = null;
						// A failed attribute read is logged and leaves ae null, so that module
						// is skipped.
						try {
							ae = (AxxEnum)managementServer.getAttribute(moduleMoid, "ProtectionPath");
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}

						// return if ProtectionPath is 2 and low path OR ProtectionPath is 3 and high path
						if (ae != null && ((ae.value() == 2) && (isHighPath==false) || (ae.value() == 3) && (isHighPath==true))){
							// The first module on the requested path wins; later matches are
							// ignored.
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

		// May return null; callers that dereference it will throw.
		return retMoid;
	}

}

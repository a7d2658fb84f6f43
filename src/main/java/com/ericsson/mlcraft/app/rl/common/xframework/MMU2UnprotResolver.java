package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * <p>Base Resolver class for resolving MMU2 for unprotected terminator</p>
 *
 */
public class MMU2UnprotResolver extends MLResolver {

	/**
	 * Not read by this class; lookups here are never cached.
	 */
	public static final long EXPIRE_TIME = 1000;

	/**
	 * Not used by the methods of this class.
	 */
	public HashMap<Object, Object> searchMap = new HashMap<Object, Object>();
	public HashMap<Object, Object> timeMap = new HashMap<Object, Object>();

	/**
	 * <p>
	 * Search through the children of the given MOID for a match to the given
	 * className. The search is limited to reduce risk for loops.
	 * </p>
	 * <p>
	 * This method delegates to {@link #getChildMoid(MOID, String, int)} with 5 as
	 * last parameter.
	 * </p>
	 *
	 * @param moid A MOID of a given MBean to start the search.
	 * @param className The className to search for.
	 * @return A MOID of the Object of given className.
	 */
	protected MOID getChildMoid(MOID moid, String className) {
		// Defaults the search depth to 5.
		return getChildMoid(moid, className, 5);
	}

	/**
	 * <p>
	 * Search through the children of the given MOID for a match to the given
	 * className. The search is limited to reduce risk for loops.
	 * </p>
	 * <p>
	 * Note! that the upper limit for searching should take into account the MOID of the
	 * supplied <code>moid</code>. Expected use is with the below sequence:
	 * </p>
	 * <p>
	 * MMU[1:*] <br>
	 * TerminatorUnconnected[*]
	 * </p>
	 * <p>
	 * With this input the upper limit should be 4.
	 * </p>
	 *
	 * @param moid A MOID of a given MBean to start the search.
	 * @param className The className to search for.
	 * @param depth the maximum depth of the search.
	 * @return A MOID of the Object of given className. Returns null if no single such
	 * MOID is found within the given depth.
	 */
	protected MOID getChildMoid(MOID moid, String className, int depth) {
	    
		// Null stays the result for no match, several matches or a relation error.
		MOID retMoid = null;
		if (moid.getClassname().equals(className)) {
			retMoid = moid;
		} else {
			RelationService service = MgtUtil.getInstance().getRelationService();

			String toClass[] = new String[] { className };
			try {
				RelationResult[] result = service.getReferencedMBeans(
						"*", "parent", moid,
						"child", toClass, depth);

				// An unprotected terminal must have exactly one match; several are treated as an
				// error rather than picking one.
				if (result.length > 1) { //more than one match is an error, nothing is returned
				    Logger.getLogger().error("MMU2UnprotResolver: More than one MMU found for unprotected terminal "
						+", moid="+moid+", className="+ className);
				} else if (result.length == 1) {
					retMoid = result[0].getMOID();
				}  else {
                    // An empty result is logged but returns null without throwing.
                    Logger.getLogger().error("MMU2UnprotResolver: Child not found, moid="+moid+", className="+ className);
                }

			} catch (RelationNotFoundException e) {
				// Child not found
				// retMoid stays null as set in declaration
				Logger.getLogger().warn(e);
			}
		}

		return retMoid;
	}
}

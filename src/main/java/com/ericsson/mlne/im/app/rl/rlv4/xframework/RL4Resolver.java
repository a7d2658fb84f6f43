/*
 * Shared base that finds child MOIDs of an MMU by class and relation depth, one child per radio
 * link terminal the MMU carries. The expected count comes from the MMU's carrier type or its
 * RLTCount attribute, and a relation search must return exactly that many results. Every result is
 * cached in searchMap and timeMap, which come from the base class, keyed by parent, class and
 * 1-based position. Lookups within 30 seconds reuse that cache.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class RL4Resolver extends MLResolver {

  /**
   * Returns one entry per counted child in position order; a count of 0 gives an empty list, and a
   * position whose search found no relation adds null.
   */
  protected List<MOID> getChildrenLst(MOID moid, String className, int depth) {
    List<MOID> children = new ArrayList<MOID>();
    int cnt = getChildrenCnt(moid);
    for (int i = 1; i <= cnt; i++) {
      MOID child = getChildren(moid, className, depth, i, cnt);
      children.add(child);
    }
    return children;
  }

  protected MOID getChildren(MOID moid, String className, int depth, int pos) {
    int cnt = getChildrenCnt(moid);
    return getChildren(moid, className, depth, pos, cnt);
  }

  private MOID getChildren(MOID moid, String className, int depth, int pos, int rltCnt) {
    if (pos < 1) throw new IllegalArgumentException("pos must be larger than 0");
    // try the cache first
    String key = moid.toString() + className;
    MOID cachedMoid = searchMap.get(key + pos);
    if (cachedMoid != null) {
      long lastTime = timeMap.get(cachedMoid).longValue();
      long currentTime = Calendar.getInstance().getTimeInMillis();
      // Entries at most 30000 ms old are served; older ones trigger a fresh search that re-caches
      // every position.
      if ((currentTime - lastTime) <= 30000) { // 30 seconds threshold to refresh
        return cachedMoid;
      }
    }
    return searchNRefreshCatch(moid, className, depth, pos, rltCnt);
  }

  /**
   * Non-MMU contexts and any error give 0; a dual-carrier MMU gives 2, a single-carrier one gives
   * 1, and any other MMU gives its RLTCount attribute.
   */
  private int getChildrenCnt(MOID moid) {
    int chdCnt = 0;
    try {
      if (getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
        if (RelationSearchUtil.isDualCarrierMMU(moid)) {
          chdCnt = 2;
        } else if (RelationSearchUtil.isSingleCarrierMMU(moid)) {
          chdCnt = 1;
        } else {
          chdCnt = (Integer) MgtUtil.getInstance().getAttribute(moid, "RLTCount");
        }
      }
    } catch (Exception e) {
      Logger.getLogger().warn("Error occured when get RLT count " + e);
    }
    return chdCnt;
  }

  private MOID searchNRefreshCatch(MOID moid, String className, int depth, int pos,
      int childrenCnt) {
    String key = moid.toString() + className;
    MOID retMoid = null;
    try {
      RelationResult[] result =
          getRelationService().getReferencedMBeans("*", "parent", moid, "child",
              new String[] {className}, depth);
      // A result count unlike the expected count throws a RuntimeException, which is not caught
      // here, so nothing is cached for that search.
      if (result.length != childrenCnt) {
        throw new RuntimeException("getMultiChildren does not work");
      }
      // pos is 1-based, so pos 1 reads result[0].
      retMoid = result[pos - 1].getMOID();
      // All positions are cached at once with the same time, so sibling lookups within the window
      // hit the cache.
      for (int i = 0; i < childrenCnt; i++) {
        searchMap.put(key + (i + 1), result[i].getMOID());
        timeMap
            .put(result[i].getMOID(), new Long(Calendar.getInstance().getTimeInMillis()));
      }

    } catch (RelationNotFoundException e) {
      // A missing relation is logged, and null is returned without touching the cache.
      Logger.getLogger().warn(e);
    }
    return retMoid;
  }


}

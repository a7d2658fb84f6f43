/*
 * Finds the two children of a given class under a managed object through the relation service. It
 * stores both children in the inherited searchMap and timeMap, so a repeated request for either
 * child within the cache window skips the lookup.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import java.util.Calendar;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class Mmu4Resolver extends MLResolver {

    protected MOID getDualChildren(MOID moid , String classType , int depth , int pos){
        if (!(pos == 1 || pos == 2)){
            throw new IllegalArgumentException("pos must be 1 or 2");
        }
        // The key joins the object string, class type and position; e.g. object "A", class "B" and
        // pos 2 give "AB2".
        String key = moid.toString() + classType;
        MOID cachedChild = searchMap.get(key + pos);
        // reuse the cached child while it is at most 30 seconds old
        if (cachedChild != null){
            long oldTime = timeMap.get(cachedChild);
            long now = Calendar.getInstance().getTimeInMillis();
            if (now - oldTime <= 2500*12){
                return cachedChild;
            }
        }
        MOID retMoid = null;
        try{
            RelationResult[] result = this.getRelationService().getReferencedMBeans("*",  "parent",  moid, "child", new String[]{classType}, depth);
            // Exactly two results are required because pos selects result[0] or result[1]; any
            // other count throws instead of caching.
            if (result.length != 2){
                throw new RuntimeException("getDualChildren does not work");
            }

            retMoid = result[pos - 1].getMOID();
            // Both children are stored under positions 1 and 2 with one timestamp each, so a later
            // request for the other position is also served from cache.
            for (int i=0;i<2;i++){
                searchMap.put(key + (i+1), result[i].getMOID());
                timeMap.put(result[i].getMOID() , new Long(Calendar.getInstance().getTimeInMillis()));
            }
        }
        catch(RelationNotFoundException e){
            // A missing relation is only printed, and null is returned without touching the cache.
            e.printStackTrace();
        }

        return retMoid;
    }

}

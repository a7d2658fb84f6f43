/*
 * Finds the MLNE root object, whose object id is eqroot, and the objects below it. A search
 * without a class name starts at the root and asks the relation service for objects reached
 * through parent-child references. It keeps those whose object id equals the searched one, or all
 * of them when no object id is given. A search with a class name returns just the root.
 */
package com.ericsson.mlcraft.common.discovery;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class RootInstanceLoader extends MLNE_InstanceLoader {

    private static final String         EQROOT_OBJ_ID = "eqroot";

    public RootInstanceLoader() {
        super();
        init();
    }

    private void init() {
        registerPattern("com.ericsson.mlne.im.MLNE");
        // A null pattern is registered alongside the MLNE class; getInstances handles a null class
        // name in its first branch.
        registerPattern((String)null);
    }

    @Override
    protected MOIDList getInstances(MOID searchMoid) {
        String className = searchMoid.getClassname();
        MOIDList mList = new MOIDList();
        if (className == null) {
            MOID start = new MOID("com.ericsson.mlne.im.MLNE", EQROOT_OBJ_ID, resource.getRID());

            String[] toClasses = new String[1];
            toClasses[0] = "*";
            OID searchOid = searchMoid.getObjectId();
            try {
                // OIDs are compared with equals, so an equal OID object is enough for a match.
                if ((searchOid == null) || searchOid.equals(start.getObjectId())) {
                    mList.add(start);
                }

                // A RelationNotFoundException here leaves the list holding just the root, if the
                // root matched.
                RelationResult[] result = getRelationService().getReferencedMBeans("*", "parent", start, "child", toClasses, 10);

                for (int i = 0; i < result.length; i++) {
                    if (searchOid == null || searchOid.equals(result[i].getMOID().getObjectId())) {
                        mList.add(result[i].getMOID());
                    }
                }
            } catch (RelationNotFoundException e) {
                // No objects found
            }
        } else { // Search using classname
            mList.add(new MOID("com.ericsson.mlne.im.MLNE", EQROOT_OBJ_ID, resource.getRID()));
        }
        return mList;
    }
}

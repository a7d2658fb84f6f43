/*
 * Answers navigation questions over the managed-object relation graph through the relation service
 * obtained from MgtUtil. It finds parents and children along the parent and child roles, and radio
 * link terminals reached across the MLCCrossRelation phys_role to log_role link. It also finds
 * NPUs, the unit held in a slot and the interfaces behind an SNCP protection. Every search calls
 * getReferencedMBeans with a from-role, a start MOID, a to-role, a class filter and a depth, and
 * the single-result methods keep the first returned entry. The shorter overloads only fill in
 * defaults, such as depth 5 for getParent and getChild or 7 for getChildren, and failures mostly
 * come back as null or an empty list instead of an exception.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Utility used for search relation
 */
public class RelationSearchUtil {

    public static MOID getParent(MOID moid, String className) {
        return getParent(moid, className, 5);
    }

    public static MOID getParent(MOID moid, String className, int depth) {
        return getParent(moid, depth, new String[] { className });
    }

    public static MOID getParent(MOID moid, String... classNames) {
        return getParent(moid, 5, classNames);
    }

    /**
     * Searches from moid in the child role toward the parent role, across any relation type ("*"),
     * for an object of one of the given classes within the given depth. When several match, only
     * the first returned entry is kept. An empty result gives null, and so does a
     * RelationNotFoundException after its stack trace is printed.
     */
    public static MOID getParent(MOID moid, int depth, String... classNames) {
        RelationService service = MgtUtil.getInstance().getRelationService();
        try {
            RelationResult[] result = service.getReferencedMBeans("*", "child", moid, "parent", classNames, depth);
            if (result.length <= 0)
                return null;
            return result[0].getMOID();
        } catch (RelationNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mirror of getParent: it searches from the parent role to the child role and keeps the first
     * match, and a missing relation returns null without printing anything.
     */
    public static MOID getChild(MOID moid, String className, int depth) {
        RelationService service = MgtUtil.getInstance().getRelationService();
        String[] toClass = new String[] { className };
        try {
            RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, depth);
            if (result.length <= 0)
                return null;
            return result[0].getMOID();
        } catch (RelationNotFoundException e) {
            return null;
        }
    }

    public static MOID getChild(MOID moid, String className) {
        return getChild(moid, className, 5);
    }

    /**
     * Defaults the search depth to 7, deeper than the default of 5 used for a single child.
     */
    public static MOIDList getChildren(MOID moid, String className) {
        return getChildren(moid, className, 7);
    }

    /**
     * Lists only direct children of any class, using class filter "*" and depth 1.
     */
    public static MOIDList getChildren(MOID parent) {
        return getChildren(parent, "*", 1);
    }

    /**
     * Collects every match into a new MOIDList. Any exception, not only a missing relation, is
     * logged and the list gathered so far is returned, so callers get an empty list rather than
     * null when the search fails.
     */
    public static MOIDList getChildren(MOID moid, String className, int depth) {
        RelationService service = MgtUtil.getInstance().getRelationService();
        String[] toClass = new String[] { className };
        MOIDList moidList = new MOIDList();
        try {
            RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, depth);
            for (int i = 0; i < result.length; i++) {
                moidList.add(result[i].getMOID());
            }
        } catch (Exception e) {
            Logger.getLogger().error("Failed to get children for " + moid.toString(), e);
        }
        return moidList;
    }

    // Start of Relation search related to Terminal
    public static MOID getTerminal(MOID unitMoid, String clazz) {
        // A null unit returns null before the service is touched. The search follows the
        // MLCCrossRelation link from the physical role to the logical role, two levels deep, and
        // accepts either of the two radio link terminal classes.
        if (unitMoid == null) {
            return null;
        }
        RelationService service = MgtUtil.getInstance().getRelationService();
        String[] toClasses = new String[] {
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
                "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase" };
        try {
            RelationResult[] result = service.getReferencedMBeans("MLCCrossRelation", "phys_role", unitMoid, "log_role",
                    toClasses, 2);
            if (result.length <= 0)
                return null;
            return result[0].getMOID();
        } catch (RelationNotFoundException e) {
            return null;
        }
    }

    /**
     * Runs the same cross-relation search as getTerminal but returns every hit as an array. An
     * empty result or a missing relation gives null here, never an empty array.
     */
    public static MOID[] getTerminals(MOID unitMoid, String clazz) {
        if (unitMoid == null) {
            return null;
        }
        RelationService service = MgtUtil.getInstance().getRelationService();
        String[] toClasses = new String[] {
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
                "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase" };
        try {
            RelationResult[] result = service.getReferencedMBeans("MLCCrossRelation", "phys_role", unitMoid, "log_role",
                    toClasses, 2);
            if (result.length <= 0)
                return null;

            MOID[] res = new MOID[result.length];
            for (int i = 0; i < result.length; i++) {
                res[i] = result[i].getMOID();
            }
            return res;
        } catch (RelationNotFoundException e) {
            return null;
        }
    }

    public static MOID getTerminal(MOID mmuMoid) {
        return getTerminal(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    }

    public static MOID[] getTerminals(MOID mmuMoid) {
        return getTerminals(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    }

    // start RL4

    public static MOID getRLT(MOID unitMoid, String clazz) {
        MOID[] rltMoids = null;
        rltMoids = getRLTs(unitMoid, clazz);
        // Takes the first terminal found by getRLTs, or null when that call returns null or an
        // empty array.
        return rltMoids != null && rltMoids.length > 0 ? rltMoids[0] : null;
    }

    /**
     * Unlike getTerminals, this search accepts only the RL4 RadioLinkTerminal class and returns an
     * empty array, not null, when nothing matches. Null comes only from a null unit or a missing
     * relation.
     */
    public static MOID[] getRLTs(MOID unitMoid, String clazz) {
        if (unitMoid == null) {
            return null;
        }
        RelationService service = MgtUtil.getInstance().getRelationService();
        String[] toClasses = new String[] { "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal" };
        try {
            RelationResult[] result = service.getReferencedMBeans("MLCCrossRelation", "phys_role", unitMoid, "log_role",
                    toClasses, 2);
            MOID[] res = new MOID[result.length];
            for (int i = 0; i < result.length; i++) {
                res[i] = result[i].getMOID();
            }
            return res;
        } catch (RelationNotFoundException e) {
            return null;
        }
    }

    public static MOID getRLT(MOID mmuMoid) {
        return getRLT(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    }

    // end RL4

    // End of Relation search related to Terminal
    public static MOIDList getChildren(MOID moid, String[] toClasses, int depth) {
        // Multi-class variant of getChildren that collects any object matching one of toClasses. A
        // missing relation is swallowed without logging and yields an empty list, while other
        // exceptions propagate, unlike the single-class version.
        RelationService service = MgtUtil.getInstance().getRelationService();
        MOIDList moidList = new MOIDList();
        try {
            RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", toClasses, depth);
            for (int i = 0; i < result.length; i++) {
                moidList.add(result[i].getMOID());
            }
        } catch (RelationNotFoundException e) {
        }
        return moidList;
    }

    /**
     * Finds the NE of moid, takes its first Chassis child at depth 1, and searches that chassis
     * for NPUs down to depth 2. It returns the first NPU whose IsWorkingNPU attribute is true. An
     * NPU whose attribute cannot be read is logged and skipped, and null means no working NPU was
     * found.
     */
    public static MOID getWorkingNPU(MOID moid) {
        Boolean working = false;

        MOID neMoid = IMUtil.getInstance().getNe(moid);
        RelationResult[] chassisRelationResult = null;
        RelationService service = MgtUtil.getInstance().getRelationService();

        try {
            chassisRelationResult = service.getReferencedMBeans("*", "parent", neMoid, "child",
                    new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 1);
        } catch (RelationNotFoundException e1) {
            e1.printStackTrace();
        }
        MOIDList npuList = getChildren(chassisRelationResult[0].getMOID(),
                "com.ericsson.mlne.im.barebone.npu.NPU",
                2);

        for (MOID npu : npuList) {
            try {
                working = (Boolean) MgtUtil.getInstance().getAttribute(npu, "IsWorkingNPU");
                if (!working) {
                    continue;
                } else {
                    return npu;
                }
            } catch (Exception e) {
                Logger.getLogger().error("Failed to check if working NPU for " + npu.toString(), e);
            }

        }
        return null;
    }

    /**
     * Counterpart of getWorkingNPU that searches for NPUs directly under the NE down to depth 3,
     * without the chassis step, and returns the first one whose IsWorkingNPU is false. A null
     * attribute fails on unboxing inside the try, so that NPU is logged and skipped rather than
     * taken as protective.
     */
    public static MOID getProtectiveNPU(MOID moid) {
        Boolean working = false;

        MOID neMoid = IMUtil.getInstance().getNe(moid);
        MOIDList npuList = getChildren(neMoid, "com.ericsson.mlne.im.barebone.npu.NPU", 3);

        for (MOID npu : npuList) {
            try {
                working = (Boolean) MgtUtil.getInstance().getAttribute(npu, "IsWorkingNPU");
                if (working) {
                    continue;
                } else {
                    return npu;
                }
            } catch (Exception e) {
                Logger.getLogger().error("Failed to check if protective NPU for " + npu.toString(), e);
            }

        }
        return null;
    }

    public static MOID getUnit(MOID child) {
        MOID slot = getParent(child, 10, new String[] { "com.ericsson.mlne.im.common.physical.Slot" });
        if (slot == null) {
            return null;
        }
        // The search result is checked against the exact Slot class name. While it differs, the
        // search repeats from that result, and a null at any step ends the method with null.
        while (!slot.getClassname().equals("com.ericsson.mlne.im.common.physical.Slot")) {
            slot = getParent(slot, 10, new String[] { "com.ericsson.mlne.im.common.physical.Slot" });
            if (slot == null) {
                return null;
            }
        }
        // Only depth-1 children of any class are read. The first one in the returned order is the
        // unit, or null for an empty slot.
        MOIDList children = getChildren(slot);
        return children.size() > 0 ? children.get(0) : null;
    }

    public static MOID[] getUnreliableIfs(MOID moduleX1) {
        RelationService service = MgtUtil.getInstance().getRelationService();
        // The interface index is the text after the first colon of the object id, so an id of 1:17
        // gives ifIdx 17. Only an index whose interface type equals 241 is followed; any other
        // type returns null.
        long ifIdx = Long.parseLong(moduleX1.getObjectId().getId().split(":")[1]);
        if (StaticSnmpIdxHelper.instance().getIfType(ifIdx) == 241l) {
            try {
                // Starting from the interface in role if_role_p, finds the SNCP_Protection
                // cross-connect one level away; without one there is nothing to return.
                RelationResult[] sncpId = service.getReferencedMBeans("MLCCrossRelation", "if_role_p", moduleX1,
                        "xc_role", new String[] { "com.ericsson.mlne.im.barebone.misc.SNCP_Protection" }, 1);
                if (sncpId.length == 0) {
                    return null;
                }
                MOID[] ret = new MOID[2];
                // The interfaces on roles if_role_1 and if_role_2 of that protection are looked up
                // separately. Each first match is wrapped with GUIMOID.getInstance and stored in
                // slot 0 or slot 1.
                RelationResult[] unReliableId1 = service.getReferencedMBeans("MLCCrossRelation", "xc_role",
                        sncpId[0].getMOID(), "if_role_1",
                        new String[] { "com.ericsson.mlne.im.common.interfaces.X1" }, 1);
                RelationResult[] unReliableId2 = service.getReferencedMBeans("MLCCrossRelation", "xc_role",
                        sncpId[0].getMOID(), "if_role_2",
                        new String[] { "com.ericsson.mlne.im.common.interfaces.X1" }, 1);
                ret[0] = GUIMOID.getInstance(unReliableId1[0].getMOID());
                ret[1] = GUIMOID.getInstance(unReliableId2[0].getMOID());
                return ret;

            } catch (RelationNotFoundException e) {
                return null;
            }

        }
        return null;
    }
}

/*
 * Looks up managed objects linked to a given MOID through the relation service, fetched on every
 * call from the MgtUtil singleton; the class holds no state of its own. Parent and child searches
 * follow the parent and child roles across any relation, bounded by a depth. Terminal and RLT
 * searches follow the cross relation from a physical unit's role to logical terminal classes. The
 * MMU helpers first ask the management server which MMU kind an object is, then pick the terminal
 * search to match. Single-result methods return the first match or null; the MOIDList methods
 * return a list, empty when nothing matches.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class RelationSearchUtil {
    /**
     * Searches up to 5 levels up. The call resolves to the fixed-arity (MOID, String, int)
     * overload, because Java tries varargs overloads only after the fixed-arity ones.
     */
    @SuppressWarnings("static-access")
    public static MOID getParent(MOID moid, String className) {
        return getParent(moid, className, 5);
    }

    @SuppressWarnings("static-access")
    public static MOID getParent(MOID moid, String className, int depth) {
        // The argument order changes here, so this resolves to the varargs overload with a single
        // class name.
        return getParent(moid, depth, className);
    }

    /**
     * Calls with two or more class names land here and use the default depth of 5.
     */
    public static MOID getParent(MOID moid, String... classNames) {
        return getParent(moid, 5, classNames);
    }

    public static MOID getParent(MOID moid, int depth, String... classNames) {
        // The search goes from moid in the child role to MBeans in the parent role, over any
        // relation ("*"), whose class is one of classNames, at most depth levels away. Only the
        // first result is returned.
        RelationService service = MgtUtil.getInstance().getRelationService();

        try {
            RelationResult[] result = service.getReferencedMBeans("*", MLCraftConstants.MLC_CHILD, moid,
                    MLCraftConstants.MLC_PARENT, classNames, depth);
            if (result.length > 0) {
                return result[0].getMOID();
            } else {
                return null;
            }
        } catch (RelationNotFoundException e) {
            // When no relation is found, a warning is logged and null is returned. Other
            // exceptions from the service are not caught and reach the caller.
            Logger.getLogger().warn(e);
            return null;
        }
    }

    public static MOID getChild(MOID moid, String className, int depth) {
        // This mirrors getParent with the roles swapped, searching down the tree. Unlike
        // getParent, it returns null on RelationNotFoundException without logging.
        RelationService service = MgtUtil.getInstance().getRelationService();
        String rel = "*";
        String roleFrom = MLCraftConstants.MLC_PARENT;
        String roleTo = MLCraftConstants.MLC_CHILD;
        String[] toClass = { className };
        try {
            RelationResult[] result = service.getReferencedMBeans(rel, roleFrom, moid, roleTo, toClass, depth);
            if (result.length > 0) {
                return result[0].getMOID();
            } else {
                return null;
            }
        } catch (RelationNotFoundException e) {
            return null;
        }
    }

    public static MOID getChild(MOID moid, String className) {
        return getChild(moid, className, 5);
    }
    
    public static MOIDList getChildren(MOID moid, String className) {
        // The default depth here is 7, while getChild and getParent default to 5.
        return getChildren(moid, className, 7);
    }
    public static MOIDList getChildren(MOID parent) {
        // Passes "*" as the class filter at depth 1. getUnit uses this overload to take a slot's
        // first child.
        return getChildren(parent, "*", 1);
    }

    public static MOIDList getChildren(MOID moid, String className, int depth) {
        // The list is created before the search, so this method never returns null.
        RelationService service = MgtUtil.getInstance().getRelationService();
        String rel = "*";
        String roleFrom = MLCraftConstants.MLC_PARENT;
        String roleTo = MLCraftConstants.MLC_CHILD;
        String[] toClass = { className };
        MOIDList moidList = new MOIDList();
        
        try {
            RelationResult[] result = service.getReferencedMBeans(rel, roleFrom, moid, roleTo, toClass, depth);
            for (int i = 0; i < result.length; i++) {
                moidList.add(result[i].getMOID());
            }
        } catch (Exception e) {
            // Every exception is caught and logged, and the list built so far, normally empty, is
            // still returned.
            Logger.getLogger().error("Failed to get children for " + moid.toString(), e);
        }
        return moidList;
    }
    
    public static MOID getTerminal(MOID unitMoid, String clazz){
        // A null unitMoid returns null before any service call.
        MOID moid = null;
        if (unitMoid == null){
            return null;
        }
        RelationService service = MgtUtil.getInstance().getRelationService();
        String rel = MLCraftConstants.MLC_CROSS_RELATION;
        String roleFrom = MLCraftConstants.MLC_PHYSICAL_ROLE;
        String roleTo = MLCraftConstants.MLC_LOGICAL_ROLE;
        String[] toClasses = new String[]{"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
                "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase" };
        try {
            // The search looks for either of two terminal classes, up to 7 levels away. If
            // RelationNotFoundException is thrown, the catch is empty, so the method returns moid,
            // which is still null.
            RelationResult[] result = service.getReferencedMBeans(rel, roleFrom, unitMoid, roleTo, toClasses,7);
            if (result.length > 0) {
                moid = result[0].getMOID();
            } else {
                return null;
            }
        } catch (RelationNotFoundException e) {
        }
        return moid;
        
    }
    
    public static MOID[] getTerminals(MOID unitMoid, String clazz){
        // This follows the same cross-relation search as getTerminal but at depth 2, and collects
        // every match. It returns null, not an empty array, when nothing is found.
        MOID[] moid;
        if (unitMoid == null){
            return null;
        }
        RelationService service = MgtUtil.getInstance().getRelationService();
        String rel = MLCraftConstants.MLC_CROSS_RELATION;
        String roleFrom = MLCraftConstants.MLC_PHYSICAL_ROLE;
        String roleTo = MLCraftConstants.MLC_LOGICAL_ROLE;
        String[] toClasses = new String[]{"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal",
                "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase" };
        try {
            RelationResult[] result = service.getReferencedMBeans(rel, roleFrom, unitMoid, roleTo, toClasses,2);
            if (result.length > 0) {
                moid = new MOID[result.length];
                for (int i = 0; i < result.length; i++) {
                    moid[i] = result[i].getMOID();
                }
            } else {
                return null;
            }
        } catch (RelationNotFoundException e) {
            return null;
        }
        return moid;

    }

    public static MOID getTerminal(MOID mmuMoid){
        // CarrierMMU instances go through getRLT, which searches only the rlv4 RadioLinkTerminal
        // class. Other MMUs use the two-class terminal search.
        if (isCarrierMMU(mmuMoid)){
            return getRLT(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }else{
            return getTerminal(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }
        
    }
    
    public static MOID getTerminal2(MOID mmuMoid) {
        // A DualCarrierMMU yields its second RLT. Any other MMU, including a non-dual CarrierMMU,
        // takes the generic first-terminal search.
        if (isDualCarrierMMU(mmuMoid)){
            return getRLT2(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }else{
            return getTerminal(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }     
    }
    
    public static MOID[] getTerminals(MOID mmuMoid){
        if (isCarrierMMU(mmuMoid)){
            return getRLTs(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }else{
            return getTerminals(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }
        
    }
    /**
     * @param mmuMoid
     * @return [true/false]
     */
    public static boolean isCarrierMMU(MOID mmuMoid) {
        
        // The answer comes entirely from the management server's isInstanceOf check against the
        // CarrierMMU class name. getTerminal and getTerminals use it to choose the RLT path.
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        if(server.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU")){
            return true;
        } 
        return false;
    }
    
    /**
     * @param childMoid
     * @return [true/false]
     */
    public static boolean isDualCarrierMMU(MOID childMoid) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        if(server.isInstanceOf(childMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.DualCarrierMMU")){
            return true;
        } 
        return false;
    }
    
    /**
     * @param mmuMoid
     * @return [true/false]
     */
    public static boolean isSingleCarrierMMU(MOID mmuMoid) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        if(server.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.SingleCarrierMMU")){
            return true;
        } 
        return false;
    }
    
    /**
     * @param childMoid
     * @return [true/false]
     */
    public static boolean isBelongCarrierMMU(MOID childMoid) {
        // The parent search already filters on CarrierMMU within 5 levels, so the instance check
        // that follows confirms the returned MOID.
        MOID mmuMoid = getParent(childMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU");
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        if(server.isInstanceOf(mmuMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU")){
            return true;
        } 
        return false;
    }
    
    public static MOID getRLT(MOID unitMoid, String clazz){
        // This takes index 0 of getRLTs. For example, if getRLTs returns [a, b], this gives a and
        // getRLT2 gives b; with only [a], getRLT2 gives null.
        MOID moid = null;
        MOID[] rltMoids = getRLTs(unitMoid, clazz);
        if (rltMoids != null && rltMoids.length > 0){
            moid = rltMoids[0];
        }
        return moid;
        
    }

    public static MOID getRLT2(MOID unitMoid, String clazz) {
        MOID[] rltMoids = getRLTs(unitMoid, clazz);
        // At least two RLTs are needed; with fewer, the result is null.
        if (rltMoids != null && rltMoids.length > 1){
        	return rltMoids[1];
        }
        return null;
    }
    
    public static MOID[] getRLTs(MOID unitMoid, String clazz){
        MOID[] moid;
        if (unitMoid == null){
            return null;
        }
        RelationService service = MgtUtil.getInstance().getRelationService();
        String rel = MLCraftConstants.MLC_CROSS_RELATION;
        String roleFrom = MLCraftConstants.MLC_PHYSICAL_ROLE;
        String roleTo = MLCraftConstants.MLC_LOGICAL_ROLE;
        // Only the rlv4 RadioLinkTerminal class is searched, at depth 2. Unlike getTerminals, an
        // empty search result gives an empty array; null comes only from a null input or
        // RelationNotFoundException.
        String[] toClasses = new String[]{"com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal"};
        try {
            RelationResult[] result = service.getReferencedMBeans(rel, roleFrom, unitMoid, roleTo, toClasses,2);
            moid = new MOID[result.length];
            for (int i = 0; i < result.length; i++) {
                moid[i] = result[i].getMOID();
            }
        } catch (RelationNotFoundException e) {
            return null;
        }
        return moid;

    }
    
    @SuppressWarnings("static-access")
    public static MOID getRLT(MOID mmuMoid){
        // The class string is passed along, but the RLT search itself does not filter by it.
        return getRLT(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
    }

    /**
     * The caller supplies the class filter array. RelationNotFoundException yields an empty list,
     * but unlike the (MOID, String, int) overload, any other exception reaches the caller.
     */
    public static MOIDList getChildren(MOID moid, String[] toClasses, int depth) {
        RelationService service = MgtUtil.getInstance().getRelationService();
        String rel = "*";
        String roleFrom = MLCraftConstants.MLC_PARENT;
        String roleTo = MLCraftConstants.MLC_CHILD;
        MOIDList moidList = new MOIDList();
        try {
            RelationResult[] result = service.getReferencedMBeans(rel, roleFrom, moid, roleTo, toClasses, depth);
            for (int i = 0; i < result.length; i++) {
                moidList.add(result[i].getMOID());
            }
        } catch (RelationNotFoundException e) {
            // nothing found
        }
        return moidList;
    }
    
    public static MOID getWorkingNPU(MOID moid) {
        Boolean working = false;
        
        // Finds the network element's direct Chassis child (depth 1), then the NPUs up to 2 levels
        // below the first chassis found.
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        RelationResult[] chassisRelationResult = null;
        RelationService service = MgtUtil.getInstance().getRelationService();
        try {
            chassisRelationResult = service.getReferencedMBeans(MLCraftConstants.MLC_WILDCARD, MLCraftConstants.MLC_PARENT, neMoid, 
                    MLCraftConstants.MLC_CHILD, new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 1 );
        } catch (RelationNotFoundException e1) {
            e1.printStackTrace();
        }    
        // RelationNotFoundException leaves the result null, which this check turns into a null
        // return.
        if (chassisRelationResult == null || chassisRelationResult.length == 0) {
            return null;
        }
        MOIDList npuList = getChildren(chassisRelationResult[0].getMOID(), "com.ericsson.mlne.im.barebone.npu.NPU", 2);
        
        for ( MOID npu : npuList ) {
            try {
                // If the attribute is null, unboxing in the if throws. That exception, like a
                // failed read, is logged, and the loop moves on to the next NPU.
                working = (Boolean) MgtUtil.getInstance().getAttribute(npu, "IsWorkingNPU");
                if ( working ) {
                    return npu;
                }
            } catch (Exception e) {
                Logger.getLogger().error("Failed to check if working NPU for " + npu.toString(), e);
            }
        }
        return null;
    }
    
    public static MOID getProtectiveNPU(MOID moid) {
        Boolean working = false;
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        // Unlike getWorkingNPU, there is no chassis step: NPUs are searched directly under the
        // network element, up to 3 levels down. The first one whose IsWorkingNPU is false is
        // returned.
        MOIDList npuList = getChildren(neMoid, "com.ericsson.mlne.im.barebone.npu.NPU", 3);
        for ( MOID npu : npuList ) {
            try {
                working = (Boolean) MgtUtil.getInstance().getAttribute(npu, "IsWorkingNPU");
                if ( !working ) {
                    return npu;
                }
            } catch (Exception e) {
                Logger.getLogger().error("Failed to check if protective NPU for " + npu.toString(), e);
            }
        }
        return null;
    }
    
    public static MOID getUnit(MOID child) {
        
        // The parent search may return a MOID whose class name is not exactly Slot, so the loop
        // keeps stepping upward from that result until the class name matches exactly. If any step
        // finds nothing, the result is null.
        MOID slot = getParent(child, 10, "com.ericsson.mlne.im.common.physical.Slot");
        if (slot == null){
            return null;
        }
        while (!slot.getClassname().equals("com.ericsson.mlne.im.common.physical.Slot")) {
            slot = getParent(slot, 10, "com.ericsson.mlne.im.common.physical.Slot");
            if (slot == null){
                return null;
            }
        }
        MOIDList children = getChildren(slot);
        // The unit is the slot's first direct child of any class, or null if the slot has none.
        return children.size() > 0 ? children.get(0) : null;
    }
    
    public static MOID[] getUnreliableIfs(MOID moduleX1) {
        RelationService service = MgtUtil.getInstance().getRelationService();
        // The object id must contain ':' followed by a decimal number. For example, an id of
        // "X1:1234" gives ifIdx 1234, and the text before the colon is ignored.
        long ifIdx = Long.parseLong(moduleX1.getObjectId().getId().split(":")[1]);
        
        // Only SNCP-protected X1 interfaces have unreliable member interfaces
        if (StaticSnmpIdxHelper.instance().getIfType(ifIdx) != 241L) {
            return null;
        }
        
        try {
            // Finds the SNCP_Protection linked to this X1 from the if_role_p side, then the two X1
            // members in if_role_1 and if_role_2. Each member is wrapped with GUIMOID.getInstance,
            // so a non-null result always has two elements.
            RelationResult[] sncpId = service.getReferencedMBeans(MLCraftConstants.MLC_CROSS_RELATION, MLCraftConstants.MLC_IF_ROLE_P,
                    moduleX1, MLCraftConstants.MLC_XC_ROLE, new String[] { "com.ericsson.mlne.im.barebone.misc.SNCP_Protection" }, 1);
            if (sncpId.length == 0){
                return null;
            }
            MOID[] ret = new MOID[2];
            RelationResult[] unReliableId1 = service.getReferencedMBeans(MLCraftConstants.MLC_CROSS_RELATION, MLCraftConstants.MLC_XC_ROLE,
                    sncpId[0].getMOID(), MLCraftConstants.MLC_IF_ROLE_1, new String[] { "com.ericsson.mlne.im.common.interfaces.X1" }, 1);
            RelationResult[] unReliableId2 = service.getReferencedMBeans(MLCraftConstants.MLC_CROSS_RELATION, MLCraftConstants.MLC_XC_ROLE,
                    sncpId[0].getMOID(), MLCraftConstants.MLC_IF_ROLE_2, new String[] { "com.ericsson.mlne.im.common.interfaces.X1" }, 1);
            ((Object[]) ret)[0] = GUIMOID.getInstance(unReliableId1[0].getMOID());
            ((Object[]) ret)[1] = GUIMOID.getInstance(unReliableId2[0].getMOID());
            return ret;
        } catch (RelationNotFoundException e) {
            return null;
        }
    }

    

}

/*
 * Maps the X1 interfaces named in an imported configuration onto the node's interface MOIDs, slot
 * by slot. init collects the file's rau_if entries of modules whose slot was imported, groups them
 * by slot sorted by name, and loads the node's interfaces by module together with a name-to-MOID
 * index. resolveInterfaceMoid then pairs the n-th file entry of a slot with the n-th node MOID of
 * that slot after sorting. For slots absent from the file it matches the node entry by exact name.
 * init must run before any getter or resolve call, since the maps start as null.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.resolve;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.IInterfaceResolver;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class RauIfContextResolver implements IInterfaceResolver {

    public static final String ATTR_SLOT = "slot";
    private static final String TAG_RAU_IF = "rau_if";
    private static final String TAG_MODULE = "module";
    
    private Map<String, ArrayList<Env>> x1InFileMap = null;
    private Map<String, MOIDList> interfaceListMap = null;
    private Map<String, MOID> x1TargetMap = null;
    
    @Override
    public void init(Env env, String[] imported) {
        x1InFileMap = new HashMap<String, ArrayList<Env>>();
        x1TargetMap = new HashMap<String, MOID>();
        interfaceListMap = new HashMap<String, MOIDList>();
        ArrayList<?> modules = env.getList(TAG_MODULE);
        ArrayList<?> x1s = env.getList(TAG_RAU_IF);
        // Without rau_if entries the maps stay empty, so later lookups find no file entries.
        if (x1s == null) {
            return;
        }
        
        // Keyed by slot text; modules with an empty slot or a slot not in imported are left out,
        // and a later module with the same slot replaces an earlier one.
        Map<String, Env> modRef = new HashMap<String, Env>();

        //keep only the modules whose slot is among the imported ones
        for (Iterator<?> iter = modules.iterator(); iter.hasNext();) {
            Env m = (Env)iter.next();
            String slot = m.getString(ATTR_SLOT);
            if (StringUtils.isEmpty(slot) || !ArrayUtils.contains(imported, slot)) {
                continue;
            }
            modRef.put(m.getString(ATTR_SLOT), m);
        }
        
        // Node interfaces are loaded whatever was imported, so this map and the file map may hold
        // different slots.
        interfaceListMap.putAll(InterfaceUtil.createRauIfUtil().getInterfaceByModuleMap());
        
        //drop the x1s of modules not kept, group the rest by slot
        for (Iterator<?> iter = x1s.iterator(); iter.hasNext();) {
            Env x1 = (Env)iter.next();
            // The slot comes from the X1's MocMoi; entries whose slot has no kept module are
            // removed through the iterator, so the rau_if list itself shrinks.
            String slot = Util.getSlot(x1.getString("MocMoi"));
            if (modRef.get(slot) == null) {
                iter.remove();
                continue;
            }
            ArrayList<Env> x1list = x1InFileMap.get(slot);
            if (null == x1list) {
                x1list = new ArrayList<Env>();
                x1InFileMap.put(slot, x1list);
            }
            x1list.add(x1);
        }
        
        // Orders each slot's X1s by the part of MocMoi after the first space, compared by
        // Util.compareMoi; this order gives the offsets used by resolveInterfaceMoid.
        Comparator<Env> comparator = new Comparator<Env>() {
            @Override
            public int compare(Env o1, Env o2) {
                String moi1 = o1.getString("MocMoi").substring(o1.getString("MocMoi").indexOf(' ') + 1);
                String moi2 = o2.getString("MocMoi").substring(o2.getString("MocMoi").indexOf(' ') + 1);
                return Util.compareMoi(moi1, moi2);
            }
        };
        for (ArrayList<Env> x1EnvList : x1InFileMap.values()) {
            Collections.sort(x1EnvList, comparator);
        }
        
        fillX1TargetMap(interfaceListMap);
    }

    private void fillX1TargetMap(Map<String, MOIDList> x1Target) {
        MOIDList list = new MOIDList();
        for (Iterator<MOIDList> iter = x1Target.values().iterator(); iter.hasNext();) {
            MOIDList l = iter.next();
            list.addAll(l);
        }
        for (MOID m : list) {
            try {
                // Keyed by MocMoi, so if two node MOIDs share a name the later one wins; a MOID
                // whose name cannot be read is logged and left out.
                String name = (String)MgtUtil.getInstance().getAttribute(m, "MocMoi");
                x1TargetMap.put(name, m);
            } catch (Exception e) {
                Logger.getLogger().warn(e);
                Logger.getLogger().error(e);
            }
        }
    }
    
    @Override
    public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
        return x1InFileMap;
    }

    @Override
    public Map<String, MOID> getInterfaceMap() {
        return x1TargetMap;
    }

    @Override
    public Map<String, MOIDList> getInterfaceOnNodeMap() {
        return interfaceListMap;
    }

   
    @Override
    public boolean resolvable(String name) {
        // The result is true when the first word is a substring of "RAU" or "MINI-LINK 6363"; a
        // name starting with "RAU " gives "RAU" and true.
        String rname = StringUtils.substringBefore(name, " ");
        if (null == rname) {
            Logger.getLogger().error("wrong name " + name);
        }
        return "RAU".contains(rname)
                || "MINI-LINK 6363".contains(rname);
    }

    @Override
    public MOID resolveInterfaceMoid(String slot, String mocMoi) throws Exception {
        if (getInterfaceInFileMap().containsKey(slot)) {
            // If the name is not in the file list, the offset equals the list size and null
            // is returned.
            int offset = getSourceOffset(slot, mocMoi);
            if (offset >= getInterfaceInFileMap().get(slot).size()) {
                return null;
            }
            // Example: if the X1 is third in the slot's sorted file list, the offset is 2 and the
            // third node MOID after sorting is returned, or null when the node has fewer.
            MOIDList list = getInterfaceOnNodeMap().get(slot);
            if (null == list) {
                return null;
            }
            return mapMoid(list, slot, offset);
        } else {
            if (getInterfaceOnNodeMap().get(slot) == null) {
                return null;
            }

            // Matched by exact MocMoi among the slot's node MOIDs, which are sorted in place
            // first.
            for (MOID m : getUnreliables(getInterfaceOnNodeMap().get(slot))) {
                if (mocMoi.equals(MgtUtil.getInstance().getAttribute(m, "MocMoi"))) {
                    return m;
                }
            }
            return null;
        }
    }

    /**
     * @return the node MOID at the given offset of the sorted list, or null
     */
    private MOID mapMoid(MOIDList list, String slot, int offset) throws Exception {
        MOID mapped = null;
        MOIDList unreliables = getUnreliables(list);
        if (offset  < unreliables.size()) {
            mapped = unreliables.get(offset);
        }
        return mapped;
    }

    /**
     * sort the list 
     * @param list
     * @return the sorted list
     * @throws Exception
     */
    private MOIDList getUnreliables(MOIDList list) throws Exception {
        // Sorts the map's own list in place, so the stored node order changes for every later
        // reader of getInterfaceOnNodeMap.
        Collections.sort(list, InterfaceUtil.MOID_SORTER);
        return list;
    }

    /**
     * @return the position of the X1 among the file's X1s of the slot
     */
    private int getSourceOffset(String slot, String x1MocMoi) {
        ArrayList<Env> x1Envs = getInterfaceInFileMap().get(slot);
        // Counts the entries before the first exact match; with no match it equals the list size.
        int offset = 0;
        for (Env e : x1Envs) {
            if (e.getString("MocMoi").equals(x1MocMoi)) {
                break;
            }
            offset++;
        }
        return offset;
    }

    @Override
    public String resolveInterfaceName(String name) throws Exception {
        try {
            // The slot is taken from the name itself; a null MOID or any exception yields
            // ResolveContext.UNKNOWN_INTERFACE.
            MOID moid = resolveInterfaceMoid(Util.getSlot(name), name);
            if (moid == null) {
                return ResolveContext.UNKNOWN_INTERFACE;
            }
            else {
                return (String) MgtUtil.getInstance().getAttribute(moid, "MocMoi");
            }
        } catch (Exception e) {
            Logger.getLogger().warn(e);
            Logger.getLogger().warn(e);
        }
        return ResolveContext.UNKNOWN_INTERFACE;
    }

}

/*
 * Maps switch interfaces listed in an imported configuration onto switch interfaces present on the
 * node, slot by slot. init must run before any lookup. It groups the file's switch entries by
 * slot, keeping imported slots only, copies the node's per-slot interface lists and indexes every
 * node interface by its MocMoi. resolveInterfaceMoid pairs a file entry with the node interface at
 * the same sorted position in its slot; for slots without file entries it matches by MocMoi.
 * resolveInterfaceName wraps that lookup and returns the node-side name.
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
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class SwitchContextResolver implements IInterfaceResolver {

	private static final String TAG_SWITCH = "switch";
	private static final String TAG_MODULE = "module";
	public static final String ATTR_SLOT = "slot";
	
	/**
	 * Slot to the file's switch entries for that slot, each list sorted in init by the MOI part of
	 * MocMoi; that order defines the positional offset.
	 */
	private Map<String, ArrayList<Env>> interfaceInFileMap = null;
	/**
	 * Slot to node-side interface MOIDs as supplied by the switch InterfaceUtil; getUnreliables
	 * re-sorts these lists in place.
	 */
	private Map<String, MOIDList> interfaceListMap = null;
	/**
	 * Node MocMoi to MOID across all slots; if two MOIDs share a name the later one wins.
	 */
	private Map<String, MOID> interfaceMap = null;

	@Override
	public void init(Env env, String[] imported) {
		interfaceInFileMap = new HashMap<String, ArrayList<Env>>();
		interfaceMap = new HashMap<String, MOID>();
		interfaceListMap = new HashMap<String, MOIDList>();
		@SuppressWarnings("unchecked")
		List<Object> modules = (List<Object>) env.getList(TAG_MODULE);
		@SuppressWarnings("unchecked")
		List<Object> switches = (List<Object>) env.getList(TAG_SWITCH);
		// Without switch entries all three maps stay empty, so every lookup ends at the null
		// checks in resolveInterfaceMoid.
		if(switches == null) {
			return;
		}
		// Imported slot to its module entry; modules with an empty slot or a slot absent from
		// imported are left out, and a later module with the same slot replaces an earlier one.
		Map<String, Env> modRef = new HashMap<String, Env>();
		Iterator<Object> iter = modules.iterator();
		while(iter.hasNext()){
			Env m = (Env) iter.next();
			String slot = m.getString(ATTR_SLOT);
			if (StringUtils.isEmpty(slot)) {				
				continue;
			}
			// The slot must equal one of the imported slots exactly.
			if (ArrayUtils.contains(imported, slot)) {
				modRef.put(m.getString(ATTR_SLOT), m);
			}
		}
		
		interfaceListMap.putAll(InterfaceUtil.createSwitchUtil().getInterfaceByModuleMap());
		
		iter = switches.iterator();
		while (iter.hasNext()) {
			Env switchEnv = (Env) iter.next();
			// Entries whose slot has no imported module are removed from the env's own switch
			// list, so anything reading that list afterwards sees only imported slots.
			String slot = Util.getSlot(switchEnv.getString("MocMoi"));
			if(modRef.get(slot) == null) {
				iter.remove();
			} else {
				ArrayList<Env> envList = interfaceInFileMap.get(slot);
				if (null == envList) {
					envList = new ArrayList<Env>();
					interfaceInFileMap.put(slot, envList);
				}
				envList.add(switchEnv);
			}
		}
		
		Comparator<Env> comparator = new Comparator<Env>() {
			@Override
			public int compare(Env o1, Env o2) {
				// Only the text after the first space is compared; with no space indexOf gives -1,
				// so the whole MocMoi is used.
				String moi1 = o1.getString("MocMoi").substring(o1.getString("MocMoi").indexOf(' ') + 1);
				String moi2 = o2.getString("MocMoi").substring(o2.getString("MocMoi").indexOf(' ') + 1);			
				return Util.compareMoi(moi1, moi2);
			}
		};
		
		for (ArrayList<Env> envList: interfaceInFileMap.values()) {
			Collections.sort(envList, comparator);
		}
		
		fillX1TargetMap(interfaceListMap);
	}
	
	/**
	 * Flattens every node list and records each MOID under its MocMoi; a MOID whose attribute read
	 * fails is logged and left out of interfaceMap.
	 */
	private void fillX1TargetMap(Map<String, MOIDList> targetMap) {
		MOIDList list = new MOIDList();
		Iterator<MOIDList> iter = targetMap.values().iterator();
		while (iter.hasNext()) {
			MOIDList l = iter.next();
			list.addAll(l);
		}
		for (MOID m : list) {
			try {
				String name = (String) MgtUtil.getInstance().getAttribute(m, "MocMoi");
				interfaceMap.put(name, m);
			} catch (Exception e) {
				Logger.getLogger().warn(e);
				Logger.getLogger().error(e);
			}
		}
	}
	
	@Override
	public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
		return interfaceInFileMap;
	}

	@Override
	public Map<String, MOID> getInterfaceMap() {
		return interfaceMap;
	}
	
	@Override
	public Map<String, MOIDList> getInterfaceOnNodeMap() {
		return interfaceListMap;
	}

	@Override
	public boolean resolvable(String name) {
		// Takes the text before the first space, or the whole name when there is none, and tests
		// it with contains, so any prefix occurring inside SWITCH is accepted.
		String rname = StringUtils.substringBefore(name, " ");
		if (null == rname) {
			Logger.getLogger().error("wrong name " + name);
		}

		return "SWITCH".contains(rname);
	}

	@Override
	public MOID resolveInterfaceMoid(String slot, String mocMoi) throws Exception {
		// Positional mapping: file entries for slot 3 sorted as X 3/1, X 3/2, X 3/4 and mocMoi X
		// 3/2 give offset 1, which picks the second MOID of slot 3's sorted node list whatever its
		// name.
		if (getInterfaceInFileMap().containsKey(slot)) {
			int offset = getSourceOffset(slot, mocMoi);
			MOIDList list = getInterfaceOnNodeMap().get(slot);
			if (null == list) {
				return null;
			}
			return mapMoid(list, slot, offset);
		} 
		if (getInterfaceOnNodeMap().get(slot) == null) {
			return null;
		}
		
		// Slots with node interfaces but no file entries are matched by exact MocMoi.
		for (MOID m : getUnreliables(getInterfaceOnNodeMap().get(slot))) {
			if (mocMoi.equals(MgtUtil.getInstance().getAttribute(m, "MocMoi"))) {
				return m;
			}
		}
		return null;
	}

	private MOID mapMoid(MOIDList list, String slot, int offset) throws Exception {
		MOID mapped = null;
		MOIDList unreliables = getUnreliables(list);
		// An offset past the end, as when mocMoi was not found in the file list, yields null.
		if(offset < unreliables.size()) {
			mapped = unreliables.get(offset);
		}
		return mapped;
	}
	
	private MOIDList getUnreliables(MOIDList list) throws Exception {
		// Sorts the list stored in interfaceListMap in place and returns that same list.
		Collections.sort(list, InterfaceUtil.MOID_SORTER);
		return list;
	}

	private int getSourceOffset(String slot, String mocMoi) {
		ArrayList<Env> envs = getInterfaceInFileMap().get(slot);		
		int offset = 0;
		// Returns the index of the first entry whose MocMoi matches, or the list size if none
		// does.
		for (Env e : envs) {
			if (e.getString("MocMoi").equals(mocMoi)) {
				break;
			}
			offset ++;
		}
		return offset;
	}

	@Override
	public String resolveInterfaceName(String name) throws Exception {
		try {
			// Any exception from resolution or the attribute read is logged and turned into
			// Unknown, as is an unresolved MOID.
			MOID moid = resolveInterfaceMoid(Util.getSlot(name), name);
			if(moid == null) {
				return "Unknown";
			}
			return (String)MgtUtil.getInstance().getAttribute(moid, "MocMoi");
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			Logger.getLogger().warn(e);
			return "Unknown";
		}
	}
}

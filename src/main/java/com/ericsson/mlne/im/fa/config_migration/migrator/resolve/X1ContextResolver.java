/*
 * Maps x1 interfaces from an imported configuration onto node interfaces, slot by slot, including
 * starred names tied to sncp pairs. init must run before any lookup. It keeps the file's x1
 * entries whose ref names an imported module, groups them by that module's slot, copies the node's
 * per-slot interface lists and indexes every node interface by MocMoi. Plain names resolve by
 * sorted position within the slot, after an optional module-specific filler closes gaps in the
 * node list. Starred names resolve by direct name lookup or through the two members of their sncp
 * pair.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.resolve;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.im.fa.config_migration.migrator.IInterfaceResolver;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class X1ContextResolver implements IInterfaceResolver {

	private static final String TAG_SNCP = "sncp";
	public static final String ATTR_SLOT = "slot";
	private static final String ATTR_REF = "ref";
	private static final String TAG_X1 = "x1";
	private static final String TAG_MODULE = "module";

	/**
	 * Slot to the file's x1 entries whose module is imported, each sorted by the MOI part of
	 * MocMoi; list position is the offset used by resolveUnreliable.
	 */
	private Map<String, ArrayList<Env>> interfaceInFileMap = null;
	/**
	 * Slot to node MOIDs from the x1 InterfaceUtil; getUnreliableList builds new lists from these
	 * instead of reordering them.
	 */
	private Map<String, MOIDList> interfaceOnNodeMap = null;
	/**
	 * Node MocMoi to MOID over all slots, including names ending in *; the starred lookups in
	 * resolveInterfaceMoid depend on this.
	 */
	private Map<String, MOID> interfaceMap = null;
	/**
	 * Per-instance cache from filler class name to either a filler instance or, when the class
	 * could not be loaded, the name itself.
	 */
	private Map<String, Object> registeredFiller = new HashMap<String, Object>();
	@SuppressWarnings("rawtypes")
	private ArrayList sncps = null;
	
	@SuppressWarnings("unchecked")
	@Override
	public void init(Env env, String[] imported) {
		interfaceInFileMap = new HashMap<String, ArrayList<Env>>();
		interfaceMap = new HashMap<String, MOID>();
		interfaceOnNodeMap = new HashMap<String, MOIDList>();
		ArrayList modules = env.getList(TAG_MODULE);
		ArrayList interfaces = env.getList(TAG_X1);
		sncps = env.getList(TAG_SNCP);
		
		// Module MocMoi to module entry, for modules whose slot is listed in imported; x1 entries
		// point at these through their ref attribute.
		Map<String, Env> modRef = new HashMap<String, Env>();
		Iterator iter = modules.iterator();
		while (iter.hasNext()) {
			Env m = (Env) iter.next();
			String slot = m.getString(ATTR_SLOT);
			if (StringUtils.isEmpty(slot)) {				
				continue;
			}
			if (Arrays.asList(imported).contains(slot)) {
				modRef.put(m.getString("MocMoi"), m);
			}
		}
		interfaceOnNodeMap.putAll(InterfaceUtil.createX1Util().getInterfaceByModuleMap());
		iter = interfaces.iterator();
		while (iter.hasNext()) {
			Env interfaceEnv = (Env) iter.next();
			// An x1 entry whose ref names no imported module is removed from the env's own x1
			// list; the rest are grouped under the referenced module's slot.
			if (modRef.get(interfaceEnv.getString(ATTR_REF)) == null) {
				iter.remove();
			} else {
				ArrayList<Env> envList = interfaceInFileMap.get(modRef.get(interfaceEnv.getString(ATTR_REF)).getString("slot"));
				if (null == envList) {
					envList = new ArrayList<Env>();
					interfaceInFileMap.put(modRef.get(interfaceEnv.getString(ATTR_REF)).getString("slot"), envList);
				}
				envList.add(interfaceEnv);
			}
		}
		
		Comparator<Env> comparator = new Comparator<Env>() {			
			@Override
			public int compare(Env o1, Env o2) {
				// Only the text after the first space is compared; without a space the whole
				// MocMoi is used.
				String moi1 = o1.getString("MocMoi").substring(o1.getString("MocMoi").indexOf(' ') + 1);
				String moi2 = o2.getString("MocMoi").substring(o2.getString("MocMoi").indexOf(' ') + 1);				
				return Util.compareMoi(moi1, moi2);
			}
		};
		
		for (ArrayList<Env> envList: interfaceInFileMap.values()) {
			Collections.sort(envList, comparator);
		}
		
		fillX1TargetMap(interfaceOnNodeMap);
	}

	/**
	 * Unlike the filtered per-slot lists, this index keeps starred and plain names alike; a MOID
	 * whose name cannot be read is logged and skipped.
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
		return interfaceOnNodeMap;
	}

	@Override
	public MOID resolveInterfaceMoid(String slot, String mocMoi) throws Exception {
		// Names without * go straight to positional or by-name resolution in the slot.
		if (!mocMoi.contains("*")) {
			return resolveUnreliable(slot, mocMoi);
		}
		if(getInterfaceMap().get(mocMoi) != null) {
			return getInterfaceMap().get(mocMoi);
		}
		// A starred name missing from interfaceMap is resolved through its sncp pair. Both members
		// are mapped to node MOIDs, * is appended to each node name, and the first of those found
		// in interfaceMap wins. Example: X 1/1* with pair members X 1/1 and X 1/2 mapping to Y 2/1
		// and Y 2/2 tries Y 2/1* and then Y 2/2*.
		Env sncp = getSncpEnv(mocMoi);
		if(sncp == null) {
			return null;
		}
		
		String interface1 = sncp.getString("Interface1");
		String interface2 = sncp.getString("Interface2");
		
		MOID interface1Moid = resolveUnreliable(slot, interface1);
		MOID interface2Moid = resolveUnreliable(slot, interface2);
		String x1 = MgtUtil.getInstance().getAttribute(interface1Moid, "MocMoi") + "*";
		String x2 = MgtUtil.getInstance().getAttribute(interface2Moid, "MocMoi") + "*";
		if(getInterfaceMap().get(x1) != null) {
			return getInterfaceMap().get(x1);
		}
		if(getInterfaceMap().get(x2) != null) {
			return getInterfaceMap().get(x2);
		}
		return null;
	}
	
	@Override
	public String resolveInterfaceName(String name) {	
		try {
			MOID moid = resolveInterfaceMoid(Util.getSlot(name), name);
			if(moid == null) {
				return "Unknown";
			}
			return (String)MgtUtil.getInstance().getAttribute(moid, "MocMoi");
		} catch(EquipmentCommunicationException e) {
			throw e;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			Logger.getLogger().warn(e);
			return "Unknown";
		}
	}

	private Env getSncpEnv(String mocMoi) {		
		// chomp drops one trailing *, so X* and X both match a pair listing X; the first sncp
		// entry naming it in either position is returned.
		String interfaceName = StringUtils.chomp(mocMoi, "*");
		for (Object o : sncps) {
			Env sncp = (Env) o;
			if (sncp.getString("Interface1").equals(interfaceName) || sncp.getString("Interface2").equals(interfaceName)) {
				return sncp;
			}
		}
		return null;
	}

	private MOID resolveUnreliable(String slot, String mocMoi) throws Exception {
		MOIDList list = getInterfaceOnNodeMap().get(slot);
		// Slots with file entries map by sorted position, as in SwitchContextResolver, but against
		// the filtered and possibly gap-filled list.
		if (getInterfaceInFileMap().containsKey(slot)) {
			int offset = getSourceOffset(slot, mocMoi);
			if (null == list) {
				return null;
			}
			return mapMoid(list, slot, offset);
		} 
		if (list == null) {
			return null;
		}
		
		// Slots without file entries fall back to exact MocMoi matching over the filtered,
		// possibly gap-filled list.
		for (MOID m : getUnreliables(list, slot)) {
			if (mocMoi.equals(MgtUtil.getInstance().getAttribute(m, "MocMoi"))) {
				return m;
			}
		}
		return null;
	}

	private MOID mapMoid(MOIDList list, String slot, int offset) throws Exception {
		MOID mapped = null;
		MOIDList unreliables = getUnreliables(list, slot);
		if(offset < unreliables.size()) {
			mapped = unreliables.get(offset);
		}
		return mapped;
	}
	
	private MOIDList getUnreliables(MOIDList list, String slot) throws Exception {
		// When the slot's module has a loadable filler and the filtered list is not continuous,
		// fillGap's result replaces the list, so offsets are taken against the filled list.
		MOIDList unreliables = getUnreliableList(list);
		Object filler = findFiller(slot);
		if (filler instanceof IMoidSchemeFiller) {
			if (!((IMoidSchemeFiller) filler).isContinuous(unreliables)) {
				unreliables = ((IMoidSchemeFiller) filler).fillGap(unreliables);
			}
		}
		return unreliables;
	}

	private Object findFiller(String slot) throws Exception {
		// The slot, parsed as a long, and the chassis type give the module index; the first MBean
		// matching that module MOID under the equipment's resource id is used.
		RID neRID = ((MOID) no.dravivio.common.Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID module = new MOID(Module.class.getName(), "*:" + StaticSnmpIdxHelper.instance().getModuleIdx(Long.parseLong(slot), Util.getChassisType()), neRID);
        module = MgtUtil.getInstance().getMgtService().queryMBeans(module).get(0);
		String moduleName = module.getClassname();
		// The filler class name comes from the module class's simple name with underscores
		// removed, lowercased and first letter capitalised, so Foo_Bar becomes Foobar and is
		// looked up as FoobarSchemeFiller in this package.
		moduleName = moduleName.substring(moduleName.lastIndexOf('.') + 1);
		moduleName = StringUtils.capitalize(StringUtils.remove(moduleName, '_').toLowerCase());

		String scheme = this.getClass().getPackage().getName() + '.' + moduleName + "SchemeFiller";
		// The plain string stored when loading fails is not an IMoidSchemeFiller, so
		// getUnreliables skips gap filling for that module.
		if (registeredFiller.get(scheme) == null) {
			try {
				IMoidSchemeFiller filler = (IMoidSchemeFiller) Class.forName(scheme).newInstance();
				registeredFiller.put(scheme, filler);
			} catch (Exception e) {
				// no filler class for this module: cache the scheme name so the lookup is not retried
				registeredFiller.put(scheme, scheme);
			}
		}
		return registeredFiller.get(scheme);
	}
	
	private MOIDList getUnreliableList(MOIDList list) throws Exception {
		MOIDList unreliables = new MOIDList();
		for (MOID m : list) {
			String name = (String) MgtUtil.getInstance().getAttribute(m, "MocMoi");
			if (null == name) {
				continue;
			}
			// chomp changes the name only when it ends in *, so only MOIDs without a trailing *
			// are kept and null names are skipped; the result is a new list sorted by MOID_SORTER,
			// leaving the stored node list untouched.
			if (StringUtils.chomp(name, "*").equals(name)) {
				unreliables.add(m);
			}
		}
		Collections.sort(unreliables, InterfaceUtil.MOID_SORTER);
		return unreliables;
	}
	
	private int getSourceOffset(String slot, String mocMoi) {
		ArrayList<Env> envs = getInterfaceInFileMap().get(slot);		
		int offset = 0;
		// Index of the first entry with this MocMoi, or the list size when none matches, which
		// mapMoid turns into null.
		for (Env e : envs) {
			if (e.getString("MocMoi").equals(mocMoi)) {
				break;
			}
			offset ++;
		}
		return offset;
	}

	@Override
	public boolean resolvable(String name) {
		// Appending an empty string turns the null prefix of a null name into the text null, which
		// E1DS1 does not contain, so null gives false; any other prefix occurring inside E1DS1 is
		// accepted.
		name = StringUtils.substringBefore(name, " ") + "";
		return "E1DS1".contains(name);
	}
}

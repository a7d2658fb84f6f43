/*
 * Turns an imported configuration dataset into attribute values for node MOs. A
 * ResolveContextFactory orders the providers so the one matching a given id comes first. The
 * private constructor lets that first provider set up its interface maps and indexes the dataset's
 * modules by MocMoi. Most lookups go to that first provider; usedInService alone asks every
 * provider. resolve reads each attribute's text from an entity Env, finds its Java type by
 * reflection on the MO class or from its MBean info, builds a typed value and groups the resulting
 * attributes by target MOID.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.resolve;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.ISourceProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

public class ResolveContext {

	/**
	 * Returned by resolveInterfaceName when an interface cannot be mapped or its lookup fails.
	 */
	public static final String UNKNOWN_INTERFACE = "Unknown";
	public static final String ATTR_SLOT = "slot";
	private static final String TAG_MODULE = "module";
	private Map<String, Env> moduleMap = new HashMap<String, Env>();

	private Env env;
	private IResolveContextProvider[] providers;
	private static final String AXX_HEX_STRING = "no.dravivio.common.val.AxxHexString";

	public Env getDataSet() {
		// Callers get a new Env filled by copy from the dataset, not the stored instance.
		Env newEnv = new Env();
		newEnv.copy(env);
		return newEnv;
	}

	private ResolveContext(IResolveContextProvider[] providers, String[] imported, Env env) {
		this.providers = providers;
		this.env = env;
		// Only the first provider is initialized here; in this class the others are used only
		// through usedInService.
		this.providers[0].initContext(env, imported);

		ArrayList<Object> list = env.getList(TAG_MODULE);
		// Keyed by MocMoi, so a later module with the same name replaces an earlier one.
		for (Object o: list) {
			Env e = (Env) o;
			moduleMap.put(e.getString("MocMoi"), e);
		}
	}

	public Map<String, ArrayList<Env>> groupX1byModule() {
		return providers[0].getInterfaceInFileMap();
	}

	public String[] usedInService(String x1MocMoi) {
		// A set, so a service named by several providers appears once and the returned order is
		// not fixed.
		Set<String> services = new HashSet<String>();
		for (IResolveContextProvider provider: providers) {
			String[] names = provider.usedInService(x1MocMoi, env);
			if (names != null && names.length > 0) {
				services.addAll(Arrays.asList(names));
			}
		}
		return services.toArray(new String[0]);
	}

	public Collection<AbstractMigrator.MigrationData> resolve(MOID moid, Set<String> names, Env env)
			throws Exception {
		Map<MOID, AbstractMigrator.MigrationData> dataByMoid = new HashMap<MOID, AbstractMigrator.MigrationData>(1);
		Object value = null;
		// With no attribute names, a single entry with a null attribute list is returned for the
		// given MOID.
		if (null == names || names.size() == 0) {
			dataByMoid.put(moid, new AbstractMigrator.MigrationData(env, null));
			return dataByMoid.values();
		}
		for (String name: names) {
			// Dotted attribute paths are read from the Env with dashes, so "A.B" is read from the
			// key "A-B".
			String key = name.replace(".", "-");
			if (env.getString(key) == null) { //ignore attributes not configured
				continue;
			}
			String[] resolved = resolveType(moid, name);

			MOID m = MOID.createMOID(resolved[0]);
			String attr = resolved[1];
			// Unqualified type names are taken as java.lang wrappers, so "long" becomes
			// "java.lang.Long"; qualified names are used as they are.
			String type = resolved[2].contains(".") ? resolved[2] : "java.lang." + StringUtils.capitalize(resolved[2]);
			if (env.getString(key) != null) {
				try {
					if (type.equals(AXX_HEX_STRING)) {
						// Hex strings are built with the (String, int) constructor and 2; bit
						// strings get a width of 32.
						Constructor<?> cr = Class.forName(type).getConstructor(String.class, int.class);
						value = cr.newInstance(env.getString(key), 2);
					}
					else if (type.equals("no.dravivio.common.val.AxxBitsString")) {
						value =  new AxxBitsString(env.getString(key), 32);
					}
					else {
						// Other types need a no-argument constructor and setValue(Number), which
						// is given the text parsed as a Double.
						Method set = Class.forName(type).getMethod("setValue", Number.class);
						value = Class.forName(type).newInstance();
						// Values are parsed as Double, so the text must be numeric; otherwise the
						// NumberFormatException is logged and the attribute is skipped.
						set.invoke(value, Double.valueOf(env.getString(key)));	
					}
				} 
				catch (NoSuchMethodException e) {
					try {
						// A missing constructor or setValue falls back to a constructor that takes
						// the text; if that fails too, the key is printed and the exception ends
						// the whole resolve.
						value = Class.forName(type).getConstructor(String.class).newInstance(env.getString(key));
					} catch (Exception e1) {
						System.out.println("attribute:" + key);
						throw e1;
					}
				} 
				catch (NumberFormatException e) {
					Logger.getLogger().warn(e);
					continue;
				} 
				catch (Exception e) {
					// Any other failure is logged and that attribute is skipped.
					System.out.println("ERROR:" + type + ", " + key + ":"
							+ env.getString(key));
					Logger.getLogger().warn("ignore " + key + ":" + env.getString(key), e);
					continue;
				}
			}
			// An attribute of a dotted path can land on a different MOID than the one passed in,
			// so results are grouped by the resolved MOID and each group shares the same entity
			// Env.
			if (dataByMoid.get(m) == null) {
				dataByMoid.put(m, new AbstractMigrator.MigrationData(env, new MoAttributeList(m)));
			}
			// After a caught failure the attribute is skipped, so only parsed values are added.
			dataByMoid.get(m).getData().add(new Attribute(attr, value));
		}
		return dataByMoid.values();
	}

	/**
	 * @param moid
	 *            the MO
	 * @param name
	 * @return the MO mapped moid, attribute, attribute type
	 * @throws Exception
	 */
	private String[] resolveType(MOID moid, String name) throws Exception {
		MBeanInfo info = MgtUtil.getInstance().getMgtService()
				.getMBeanInfo(moid);
		String type = null;
		if (!name.contains(".")) {
			type = getType(moid, name, info);
			return new String[] { moid.toString(), name, type };
		} else {
			// Example: for "A.B.C" the type of A on the moid's class becomes the class of a
			// wildcard MOID with the moid's index and resource id, and the call recurses with
			// "B.C"; the last level returns that MOID, "C" and its type.
			String[] names = name.split("\\.");
			type = getType(moid, names[0], info);
			MOID m = new MOID(type, "*:" + MOIDUtil.getIndexPart(moid),
					moid.getResourceId());
			// Blanking the first part and joining gives ".B.C", and the text after its first dot
			// is "B.C".
			names[0] = "";
			return resolveType(
					m,
					StringUtils.substringAfter(StringUtils.join(names, "."),
							"."));
		}
	}
	
	/**
	 * @return the attribute type taken from the MO class setter or getter,
	 *         otherwise from the MBean info
	 */
	private String getType(MOID moid, String name, MBeanInfo info)
			throws ClassNotFoundException {
		Method[] ma = Class.forName(moid.getClassname()).getMethods();
		String type = null;
		// A setter's parameter type wins and ends the scan, while a getter's return type is kept
		// only until a setter is found; if nothing matches, or the type is Object, the MBean
		// info's type is used.
		for (Method m : ma) {
			if (m.getName().equals("set" + name)) {
				type = m.getParameterTypes()[0].getName();
				break;
			}
			else if (m.getName().equals("get" + name)) {
				type = m.getReturnType().getName();
			}
		}
		return !StringUtils.isEmpty(type) && !"java.lang.Object".equals(type) ? type : info
				.getAttribute(name).getType();
	}

	public Map<String, Set<Env>> fetch(String[] filter,
			ISourceProvider provider) {
		return provider.getSource(filter, this);
	}

	public Collection<AbstractMigrator.MigrationData> resolveAttributes(MOID moid, Set<Env> entities) throws Exception {
		Collection<AbstractMigrator.MigrationData> list = new ArrayList<AbstractMigrator.MigrationData>();
		// Attribute names come from the first provider for this MOID and are applied to each
		// entity, and the results are concatenated.
		Set<String> atts = providers[0].getAttributes(moid);
		for (Env entity : entities) {
			list.addAll(resolve(moid, atts, entity));
		}
		return list;
	}

	public String resolveModuleName(String name) throws Exception {
		String moduleName = null;
		moduleName = (String)MgtUtil.getInstance().getAttribute(resolveModuleMoid(name),"MocMoi");
		return moduleName;
	}

	public MOID resolveModuleMoid(String name) throws Exception {
		Env module = getModule(name);
		MOID moduleName = null;
		if (module != null) {
			long slot = module.getLong(ATTR_SLOT);
			// The module Env's slot and the chassis type give the module index; the wildcard query
			// must match exactly one MOID, otherwise null is returned, as it is for an unknown
			// name.
			long index = StaticSnmpIdxHelper.instance().getModuleIdx(slot, Util.getChassisType());
			MOID moid = new MOID(Module.class.getName(), "*:"+index, 
					((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
			MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(moid);
			if (ml.size() == 1) {
				moduleName = ml.get(0);
			}
		}
		return moduleName;
	}

	public AxxMBTableMBean getTable() {
		try {
			return providers[0].getTable();
		} catch (Exception e) {
			// Failures are logged and yield null.
			Logger.getLogger().warn(e);
			return null;
		}
	}

	public static ResolveContextFactory initFactory(IResolveContextProvider[] providers) {
		return new ResolveContextFactory(providers);
	}

	public static class ResolveContextFactory {
		private IResolveContextProvider[] providers;
		private ResolveContextFactory(IResolveContextProvider[] providers) {
			// A factory with no providers fails at once rather than at the first lookup.
			if (null == providers || providers.length < 1) {
				throw new IllegalStateException("Must specified at least one IResolveContextProvider!");
			}
			this.providers = providers;
		}

		public ResolveContext create(final String id, String[] imported, Env dataset) {
			// Sorts a copy of the shared array, so each context keeps its own provider order.
			IResolveContextProvider[] sorted = providers.clone();
			// Providers whose id equals the given one move to the front; Arrays.sort on objects is
			// stable, so the rest keep their order.
			Arrays.sort(sorted, new Comparator<IResolveContextProvider>() {
				@Override
				public int compare(IResolveContextProvider p1, IResolveContextProvider p2) {
					if (id.equals(p1.getId())) {
						return -1;
					}
					if (id.equals(p2.getId())) {
						return 1;
					}
					return 0;
				}});
			return new ResolveContext(sorted, imported, dataset);
		}
	}

	public String getAttribute(String attName) {
		return env.getString(attName);
	}

	public Env getModule(String tag) {
		return moduleMap.get(tag);
	}

	public MOID resolveInterfaceMoid(String mocMoi) throws Exception {
		// The slot is taken from the name by Util.getSlot before the call goes to the first
		// provider.
		String slot = Util.getSlot(mocMoi);
		return providers[0].resolveInterfaceMoid(slot, mocMoi);
	}

	public String resolveInterfaceName(String mocMoi) {
		try {
			return providers[0].resolveInterfaceName(mocMoi);
		} catch (EquipmentCommunicationException e) {
			// The method declares no exceptions, so EquipmentCommunicationException is unchecked;
			// it is passed on to the caller, while any other failure is logged and yields
			// UNKNOWN_INTERFACE.
			throw e;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			Logger.getLogger().error(e);
		}
		return UNKNOWN_INTERFACE;
	}

	public String resolveTagetName(String name) throws Exception {
		String slot = Util.getSlot(name);
		MOID module = Util.lookupModuleMOID(Long.valueOf(slot));
		// The naming scheme is chosen by the class of the module in the name's slot.
		if (MgtUtil.getInstance().getMgtService().isInstanceOf(module, MMU2_C.class.getName())) {
			return toLevelSequence(name);
		}
		else {
			return toNumbericSequence(name);
		}
	}

	private String toLevelSequence(String name) {
		return null;
	}

	/**
	 * Turns the dotted levels before the last space into a 1-based
	 * sequence number, four entries per level.
	 */
	private String toNumbericSequence(String name) {
		// Example: "2.3 x" gives the levels 2 and 3, so seq becomes 0*4+1 = 1, then 1*4+2 = 6, and
		// after the final increment the result is "7".
		String moi = StringUtils.substringBeforeLast(name, " ");
		String[] levels = moi.split("\\.");
		int seq = 0;
		for (String l: levels) {
			int i = Integer.valueOf(l);
			seq = seq*4 + (i - 1);
		}
		seq++;
		return String.valueOf(seq);
	}
}

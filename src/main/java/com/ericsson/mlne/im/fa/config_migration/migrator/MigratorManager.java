/*
 * Builds one shared registry of configuration migrators and the settings they read from the
 * migration config file. The constructor registers the adapters first, then load() maps each
 * schema class and tag to its adapter, tag, display name and marker, and only after that creates
 * the migrators in a fixed order. Callers get the singleton through instance(), which also records
 * the event logger and application context that iterator() pushes into every migrator before
 * handing them out. Validators are configured by class name and are built lazily the first time a
 * migrator registers one.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.CrossConnectAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.DcnAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.DcnModeAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.IAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.NwSynchAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.NwsModeAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.RauIfAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.SncpAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.SwitchAdapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.adapter.X1Adapter;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.IResolveContextProvider;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.RauIfContextResolver;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.SwitchContextResolver;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.X1ContextResolver;
import com.ericsson.mlne.im.fa.config_migration.migrator.validator.IValidator;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

import org.apache.commons.lang.StringUtils;

public class MigratorManager {
	
	/**
	 * Joins a tag and its display name into one tagMapping value; getTag() reads the part before
	 * it and getDisplay() the part after it.
	 */
	public static final String TAGNAMESEPARATOR = "@tagnamesep#";
	
	private Env migConfig;
	
	/**
	 * Keyed by each migrator's tag; insertion order is kept, so iterator() yields migrators in the
	 * order the constructor adds them.
	 */
	private LinkedHashMap<String, IMigrator> migrators = new LinkedHashMap<String, IMigrator>();
	
	/**
	 * Maps a schema class name to "tag" + TAGNAMESEPARATOR + "display".
	 */
	private Map<String, String> tagMapping = new HashMap<String, String>();
	private Map<String, String> typeMapping = new HashMap<String, String>();
	
	/**
	 * Holds two entries per schema entry, one keyed by class name and one by tag, both pointing to
	 * the same adapter.
	 */
	private Map<String, IAdapter> adapterMapping = new HashMap<String, IAdapter>();
	
	/**
	 * A value starts as the configured validator class name and is replaced by the built
	 * IValidator once registerValidator() succeeds for that name.
	 */
	private HashMap<String, Object> validatorMapping = new HashMap<String, Object> ();
	
	private ResolveContext.ResolveContextFactory resolverFactory;
	
	/**
	 * Static and keyed by the adapter's fully qualified class name, which is the form load()
	 * expects in each schema entry's "adapter" field.
	 */
	private static Map<String, IAdapter> adapters = new HashMap<String, IAdapter>();
	
	/**
	 * Created eagerly when the class loads, so the constructor and the config file read run
	 * exactly once.
	 */
	private static MigratorManager instance = new MigratorManager();
	
	private static Logger eventLogger;
	private static ApplicationContext appContext;
	
	private MigratorManager() {
		try {
			IAdapter adapter = new X1Adapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new SncpAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new CrossConnectAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new DcnModeAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new DcnAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new NwSynchAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new RauIfAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new SwitchAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			adapter = new NwsModeAdapter(this);
			adapters.put(adapter.getClass().getName(), adapter);
			X1ContextResolver x1Resolver = new X1ContextResolver();
			RauIfContextResolver rauIfResolver = new RauIfContextResolver();
			SwitchContextResolver switchResolver = new SwitchContextResolver();
			// Runs after all adapters are in the static map, because load() resolves each schema
			// entry's adapter by name from it.
			load();
			X1Migrator x1 = new X1Migrator(this);
			x1.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver } );
			this.migrators.put (x1.getTag(), x1);
			SncpMigrator sncp = new SncpMigrator(this);
			sncp.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver } );
			this.migrators.put (sncp.getTag(), sncp);
			final CrossConnectMigrator routing = new CrossConnectMigrator(this);
			routing.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver } );
			this.migrators.put (routing.getTag(), routing);
			final DcnMigrator dcnMode = new DcnModeMigrator(this);
			dcnMode.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver } );
			this.migrators.put (dcnMode.getTag(), dcnMode);
			final DcnMigrator dcn = new DcnMigrator(this);
			dcn.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver } );
			this.migrators.put (dcn.getTag(), dcn);
			NetworkSynchMigrator sync = new NetworkSynchMigrator (this);
			// The two network synch migrators get the RAU IF and Switch resolvers as well, while
			// the other migrators get only the X1 resolver.
			sync.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver, rauIfResolver, switchResolver } );
			this.migrators.put (sync.getTag(), sync);
			NetworkSynchModeMigrator syncMode = new NetworkSynchModeMigrator (this);
			syncMode.setInterfaceResolver ( new IInterfaceResolver[] { x1Resolver, rauIfResolver, switchResolver } );
			this.migrators.put (syncMode.getTag(), syncMode);
			// The factory behind createResolveContext() gets the same migrators that are placed in
			// the map.
			this.resolverFactory = ResolveContext.initFactory(new IResolveContextProvider[] {x1, sncp, 
																							 routing, sync, 
																							 syncMode, dcnMode, dcn});
		} catch (Exception e) {
			// Any failure is only logged, so the singleton can be left with only the adapters,
			// mappings and migrators built before the failure, and resolverFactory may still be
			// null.
			Logger.getLogger().warn(e);
		}
	}
	
	private void load() {
		migConfig = new Env();
		// A nonzero result means the file did not load; all mappings then stay empty.
		if (migConfig.load("../res/config/migration.xml") != 0) {
			Logger.getLogger().error ("Config file loading failed, the migration function can't work.");
		} else {
			List<Object> schema = migConfig.getList ("schema");
			for (Object o: schema) {
				Env e = (Env)o;
				String display = e.getString("display");
				// With no display name set, the tag is capitalized, e.g. tag "sync" is stored as
				// "sync" + TAGNAMESEPARATOR + "Sync".
				if (null == display) {
					display = StringUtils.capitalize(e.getString("tag"));
				}
				String type = e.getString ("marker");
				this.tagMapping.put(e.getString("class"), e.getString("tag") + TAGNAMESEPARATOR + display);
				this.typeMapping.put(e.getString("class"), type);
				// If the named adapter is not registered, HashMap.get yields null and a null
				// adapter is stored for both keys.
				this.adapterMapping.put(e.getString("class"), MigratorManager.adapters.get(e.getString("adapter")));
				this.adapterMapping.put(e.getString("tag"), MigratorManager.adapters.get(e.getString("adapter")));
			}
			List<Object> validators = migConfig.getList ("validator");
			for (Object o: validators) {
				Env v = (Env)o;
				validatorMapping.put(v.getString("name"), v.getString("class"));
			}
		}
	}
	
	public ResolveContext createResolveContext(String id, String[] imported, Env dataset) {
		return resolverFactory.create(id, imported, dataset);
	}
	
	public Map<String, IAdapter> getAdapterMapping() {
		return Collections.unmodifiableMap(adapterMapping);
	}
	
	/**
	 * The name is stripped of surrounding whitespace before lookup. A name with no configured
	 * validator does nothing. A failed instantiation leaves the class name in place, so the next
	 * call tries again.
	 */
	public void registerValidator (String name, IMigrator migrator) {
		name = StringUtils.strip(name);
		Object o = validatorMapping.get(name);
		if (o != null && o instanceof String) {
			try {
				// The validator class must have a public constructor that takes the validator name
				// as its only argument.
				validatorMapping.put(name, Class.forName((String)o).getConstructor(String.class).newInstance(name));
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
		}
		o = validatorMapping.get(name);
		if (o != null && o instanceof IValidator) {
			((IValidator)o).registerTo(migrator);
		}
	}
	
	/**
	 * Every call replaces the static logger and context, so the values from the latest caller
	 * reach the migrators on the next iterator() call.
	 */
	public static MigratorManager instance(Logger logger, ApplicationContext context) {
		eventLogger = logger;
		appContext = context;
		return instance;
	}
	
	/**
	 * Each migrator receives the current logger and context before the read-only iterator is
	 * returned.
	 */
	public Iterator<IMigrator> iterator() {
		for(IMigrator m : migrators.values()) {
			m.setLogger(eventLogger);
			m.setApplicationContext(appContext);
		}
		return Collections.unmodifiableCollection(migrators.values()).iterator();
	}
	
	/**
	 * Non-static inner class that holds two deny sets: global entries persist, while session
	 * entries are dropped by clearSessionFilter(). A MOID in either set counts as filtered.
	 */
	public class RemainAndFiltered {
		List<AbstractMigrator.MigrationData> remains;
		
		private Set<MOID>[] denyList = new Set[] {new HashSet<MOID>(), new HashSet<MOID>()};	
		
		public static final int GLOBAL = 0;
		public static final int SESSION = 1;
		
		public boolean filtered(MOID moid) {
			return denyList[SESSION].contains(moid) || denyList[GLOBAL].contains(moid);
		}
		
		public void clearSessionFilter() {
			denyList[SESSION].clear();
		}
		
		public void addGlobalDenyList(MOID moid) {
			denyList[GLOBAL].add(moid);
		}
		
		public void addSessionDenyList(Set<MOID> deny) {
			denyList[SESSION].addAll(deny);
		}
	}
	
	public String getTag(String className) {
		// For an unknown class, tagMapping returns null, substringBefore passes the null through,
		// and defaultString turns it into "".
		return StringUtils.defaultString(StringUtils.substringBefore(tagMapping.get(className), MigratorManager.TAGNAMESEPARATOR), "");
	}
	
	public Env getBeanDefinition (String className) {
		String tag = getTag(className);
		// Looks up the config subtree named after the class's tag.
		return migConfig.getEnv (tag);
	}
	
	public String getDisplay(String className) {
		return StringUtils.defaultString(StringUtils.substringAfter(tagMapping.get(className), MigratorManager.TAGNAMESEPARATOR), "");
	}
	
	public String getType(String classname) {
		// The marker of an unknown class is null, and that null is what buildUsage receives.
		return InterfaceUtil.buildUsage(this.typeMapping.get(classname));
	}
}

/*
 * Keeps one type manager per configuration type and sends container lookups to it. Each manager is
 * keyed by a SourceId made from a null first part, the type name and the file extension. startup
 * builds the shared ConfigSourceFactory from the service properties, registers the built-in types,
 * then registers further types read from a container of the configtypes type. getContainer finds
 * the type manager and delegates to it, returning null for an unknown type. shutdown calls the
 * factory that startup created, so startup must run first.
 */
package no.dravivio.common.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;

/**
 * Implementation of a configuration manager. Supports creation of type managers.
 * 
 * 
 */
public class ConfigManagerImpl extends DefaultBaseService implements
        ConfigManager {

    // Map<SourceId,ConfigTypeManagerImpl>
    private Map<SourceId, ConfigTypeManagerImpl> typeManagers = new HashMap<SourceId, ConfigTypeManagerImpl>();
    private ConfigSourceFactory sourceFactory;
    private static final Logger cat = Logger.getLogger("ConfigManager");
    

    /**
     * Creates a new instance
     */
    public ConfigManagerImpl() {
    }
    
    public ConfigManagerImpl(Properties prop) {
		init(prop);
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.common.as.DefaultBaseService#startup()
     */
    public void startup() {
        // use empty properties if none are provided in config
        Properties prop = getProperties();
        // Empty properties let the source factory be built and make the ConfigTypes.load lookup
        // fall back to "DEFAULT".
        if (prop == null) {
        	prop = new Properties();
        }
        // This must come before the createTypeManager calls, because each new type manager is
        // handed this factory when it is created.
        sourceFactory = new ConfigSourceFactory(prop);
        // A null container class only skips setContainerClass on the new manager.
        createTypeManager(TYPE_CONFIGTYPES, "xml",
                "no.dravivio.common.config.ConfigTypeLoader", null);
        createTypeManager(TYPE_CONSTRAINTS, "xml",
                "no.dravivio.common.val.ConstraintLoader",
                "no.dravivio.common.val.ConstraintRepositoryImpl");
        createTypeManager(TYPE_FEATURES, "xml",
                "no.dravivio.mgt.deploy.FeatureLoader", null);
        createTypeManager(TYPE_MBEANS, "xml",
                "no.dravivio.mgt.deploy.MBeanLoader",
                "no.dravivio.mgt.deploy.MBeanConfigContainer");
        createTypeManager(TYPE_MBEANS_IMPL, "xml",
                "no.dravivio.mgt.deploy.MBeanImplLoader", null);
        createTypeManager(TYPE_RELATIONTYPE, "xml",
                "no.dravivio.mgt.deploy.RelationTypeLoader", null);
        createTypeManager(TYPE_TRAP_DEFINITION, "xml",
                "no.dravivio.mgt.notification.NotificationDictionaryLoader",
                null);
        createTypeManager(TYPE_EQLOADER, "xml",
                "no.dravivio.mgt.deploy.EqConfigLoader",
                "no.dravivio.mgt.deploy.EqConfigContainer");
        createTypeManager(TYPE_COMPONENT, "xml",
                "no.dravivio.mgt.deploy.ComponentLoader",
                "no.dravivio.mgt.deploy.ComponentContainer");
        createTypeManager(TYPE_UI_CONFIG, "xml",
                "no.dravivio.mgt.ui.UIClassInfoLoader", null);
        createTypeManager(TYPE_POLLCONFIG, "xml",
                "no.dravivio.mgt.poll.PollConfigLoader", null);
        createTypeManager(TYPE_BUSINESS_RULES, "xml",
        		"no.dravivio.mgt.deploy.BusinessRulesLoader",
        		"no.dravivio.common.config.ConfigContainerImpl");
        
        // This names the configtypes container that holds further type definitions. A type
        // registered above that appears there again keeps its first manager; the repeat is only
        // logged at debug.
        String loadFile = prop.getProperty("ConfigTypes.load", "DEFAULT");
        initAdditionalTypes(loadFile);

        // The inherited startup runs last, after every type manager exists.
        super.startup();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.common.as.DefaultBaseService#shutdown()
     */
    public void shutdown() {
        sourceFactory.shutdown();
        super.shutdown();
    }

    /**
     * Creates a new type manager and adds it to this factory
     * @param type
     * @param extension
     * @param loaderClass
     * @param containerClass
     * @return
     */
    public ConfigTypeManager createTypeManager(String type, String extension,
            String loaderClass, String containerClass) {
    	// This stays null and is returned as null when loaderClass is null or the loader cannot be
    	// created.
    	ConfigTypeManagerImpl typemgr = null;
        SourceId id = new SourceId(null, type, extension);
        // For an existing id, the existing manager is returned unchanged. For example, a second
        // createTypeManager("features", "xml", ...) returns the first manager, with its first
        // loader and container class.
        if (!typeManagers.containsKey(id)) {
            if (loaderClass != null) {
                try {
                    // The loader class needs a no-argument constructor. Any failure here is logged
                    // and leaves the type unregistered. This includes a missing class, a failed
                    // construction, or a class that is not a ConfigLoader.
                    Class clazz = Class.forName( loaderClass );
                    ConfigLoader loader = (ConfigLoader)clazz.newInstance();
                    	
                    typemgr = new ConfigTypeManagerImpl(id);
                  	typemgr.setLoader(loader);
                	typemgr.setSourceFactory(sourceFactory);

                    typeManagers.put(typemgr.getId(), typemgr);
                } catch (Exception e) {
                    cat.error("Failed creating loader class " + loaderClass
                                    + " for type '" + type + "'", e);
                }
            }

            // The container class is set only on a newly created manager, so nothing is set when
            // creation failed.
            if (containerClass != null && typemgr != null) {
            	typemgr.setContainerClass(containerClass);
            }
        } else {
            typemgr = typeManagers.get(id);
            cat.debug("Tried creating type manager for " + type
                    + " - already exists");
        }

        return typemgr;
    }
    
    /**
     * Registers an pre-constructed type manager to this factory. If the type manager
     * does not have it's source factory set, the source factory of this factory is used.
     * @param typemgr
     */
    public void add(ConfigTypeManagerImpl typemgr)
    {
    	// Unlike createTypeManager, this replaces any manager already stored under the same id.
    	typeManagers.put(typemgr.getId(), typemgr);
        if (typemgr.getSourceFactory() == null) {
        	typemgr.setSourceFactory(sourceFactory);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.common.config.ConfigManager#getTypeManager(java.lang.String)
     */
    public ConfigTypeManager getTypeManager(String type) {
        // The key is always built with the "xml" extension, whatever extension the manager was
        // created with.
        SourceId id = new SourceId(null, type, "xml");
        return typeManagers.get(id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.common.config.ConfigManager#getContainer(java.lang.String,
     * java.lang.String, boolean)
     */
    public ConfigContainer getContainer(String type, String id, boolean create) {
        // A null version is passed on to the type manager.
        return getContainer(type, id, null, create);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.common.config.ConfigManager#getContainer(java.lang.String,
     * java.lang.String, java.lang.String, boolean)
     */
    public ConfigContainer getContainer(String type, String id, String ver,
            boolean create) {
        ConfigContainer cont = null;
        ConfigTypeManager typeMgr = getTypeManager(type);
        if (typeMgr != null) {
            // Whether a missing container is created depends on the type manager, which gets the
            // create flag.
            cont = typeMgr.getContainer(id, ver, create);
        }

        return cont;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigManager#getSourceFactory()
     */
    public ConfigSourceFactory getSourceFactory() {
        return sourceFactory;
    }

    /**
     * The container id comes from the ConfigTypes.load property, which defaults to "DEFAULT".
     */
    private void initAdditionalTypes(String loadFile) {
    	ConfigContainerImpl cont = (ConfigContainerImpl) 
    		getContainer(TYPE_CONFIGTYPES, loadFile, true);
    	// A null container, for example when the configtypes manager failed to get its loader,
    	// adds no types.
    	if (cont != null) {
    		// values() collects keys into a sorted set that includes the keys of included
    		// containers, and resolves each key through get. Extra types are therefore created in
    		// key order, and parent definitions count as well.
    		Collection values = cont.values();
    		Iterator<ConfigTypeLoader.Type> iter2 = values.iterator();

    		while (iter2.hasNext()) {
    			// Each value is cast to ConfigTypeLoader.Type, so the configtypes container must
    			// hold only such entries.
    			ConfigTypeLoader.Type data = iter2.next();
    			createTypeManager(data.name, data.extension, 
    					data.loaderClassname, data.contClassname);
    		}
    	}    	    	
    }

}

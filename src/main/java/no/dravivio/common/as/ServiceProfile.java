package no.dravivio.common.as;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

/**
 * Properties are resolved in layers: system, application, extended profile chain, this profile,
 * command line, then plugins.
 */
public class ServiceProfile extends Properties implements PropertyProvider {
    /**
     * for extended classes
     */
    private static final long serialVersionUID = 3524906157272628063L;

    private static Logger log = Logger.getLogger();
    
    private Properties props = new Properties();

    private ApplicationProfile appProfile;

    private String name;

    private String extendedProfileName=null;

    /**
     * Resolved lazily from extendedProfileName because the ApplicationProfile may be set after the
     * name.
     */
    private transient ServiceProfile extendedProfile;
    
    private Map<String,ServiceProperties> services = new LinkedHashMap<String,ServiceProperties>();

    private Collection<ServiceProfile> pluginProfiles = new ArrayList<ServiceProfile>();


    /**
     * Create new profile of given name.
     *
     * @param name the name of this service profile
     */
    public ServiceProfile(String name) {
        this.name=name;
    }

    /**
     * (readonly) Get the ApplicationProfile that this ServiceProfile
     * runs in the context of if any.
     *
     * @return the context of this ServiceProfile - may return null.
     */
    public ApplicationProfile getApplicationProfile() {
        return appProfile;
    }

    /**
     * (readonly) Get the ServiceProfile that is extended by
     * this ServiceProfile, if any.
     *
     * @return the extended ServiceProfile, or null if none.
     */
    public ServiceProfile getExtendedProfile() {
        // Stays unresolved, and is retried on the next call, until both the name and the
        // application profile are set.
        if (this.extendedProfile==null && this.extendedProfileName!=null && this.appProfile!=null) {
            this.extendedProfile = appProfile.getProfile(this.extendedProfileName);
            if (this.extendedProfile==null) {
                log.warn("ServiceProfile "+this.name+" extends unavailable profile "+this.extendedProfileName);
            }
        }

        return this.extendedProfile;
    }

    public void setApplicationProfile(ApplicationProfile appProfile) {
        this.appProfile = appProfile;
    }

    /**
     * Set the name of the ServiceProfile that is extended by
     * this ServiceProfile.
     *
     * @param extName name of the extended ServiceProfile, or null if none.
     */
    public void setExtendedProfile(String extName) {
        this.extendedProfileName = extName;
    }
    
    /**
     * Add a service entry to this service profile
     * @param entry new service entry to add
     */
    public void add(ServiceProperties entry) {
        entry.setServiceProfile(this);
        // A second entry with the same name replaces the first, while the LinkedHashMap keeps the
        // first insertion position.
        services.put(entry.getName(), entry);
    }
    
    /**
     * Add a plugin service profile
     * @param profile plugin profile to add
     */
    public void addPlugin(ServiceProfile profile) {
        pluginProfiles.add(profile);
    }
    
    /**
     * Check if the given servicename is in this, any inherited or any plugin ServiceProfile.
     * @param servicename the service name to check.
     * @return true is the service exists.
     */
    public boolean containsService(String servicename) {
        return getService(servicename) != null;
    }

    /**
     * Get a global ServiceProperties or null if none.
     * @param servicename name of service to get for.
     * @return The Services properties or null if none found.
     */
    public ServiceProperties getService(String servicename) {
        // Order of lookup: own services, then the extended chain, then plugins in the order they
        // were added.
        ServiceProperties result = services.get(servicename);
        if (result==null) {
            ServiceProfile parent = getExtendedProfile();
            if (parent!=null) {
                result = parent.getService(servicename);
                // The inherited entry is cloned and re-pointed at this profile, so its properties
                // resolve through this profile's layers.
                result = (ServiceProperties)propCloner.transform(result);
            }
        }
        //also check for plugins
        if (result==null) {
            Iterator<ServiceProfile> iter = pluginProfiles.iterator();
            while (iter.hasNext()) {
                ServiceProfile profile = iter.next();
                // Plugin results are not cloned, so they keep the plugin profile as their owner.
                result = profile.getService(servicename);
                if (result!=null)
                    break;
            }
        }
        return result;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A null passes through unchanged; otherwise the clone's profile reference is this profile.
     */
    private Transformer propCloner = new Transformer() {
        public Object transform(Object arg0) {
            ServiceProperties serviceprops = (ServiceProperties)arg0;
            if (serviceprops != null) {
                serviceprops = (ServiceProperties) serviceprops.clone();
                serviceprops.setServiceProfile(ServiceProfile.this);
            }
            return serviceprops;
        }
    };

    /**
     * (readonly) 
     * Get a Collection containing a ServiceProperties object
     * for each service entry in this ServiceProfile, all
     * inherited and all plugins. Properties from parent and plugin
     * service profiles will be cloned and have this ServiceProfile as reference.
     * @return a collection containing ServiceProperties objects.
     */
    public Collection<ServiceProperties> getServices() {
        Collection<ServiceProperties> result = new ArrayList<ServiceProperties>();

        ServiceProfile parent = getExtendedProfile();
        if (parent != null) {
            Collection<ServiceProperties> fromParent = parent.getServices();
            // The parent returns a new list on each call, so transforming it in place does not
            // change the parent's own entries.
            CollectionUtils.transform(fromParent, propCloner);
            result.addAll(fromParent);
        }
        // The same name in both parent and this profile produces two entries; nothing removes
        // duplicates.
        result.addAll(services.values());        
        //add plugins
        Iterator<ServiceProfile> iter = pluginProfiles.iterator();
        while (iter.hasNext()) {
            ServiceProfile profile = iter.next();
            Collection<ServiceProperties> incServices = profile.getServices();
            CollectionUtils.transform(incServices, propCloner);
            result.addAll(incServices);
        }
        
        return result;
    }

    /**
     * Set a ServiceProfile property
     * @param key A String specifying the property key
     * @param value A String specifying the property value
     * @return the previous value
     */
    public Object setProperty(String key, String value) {
        return props.setProperty(key,value);
    }

    /**
     * Gets a String property.
     * @param key the key
     * @return the property value
     */
    public String getProperty(String key) {
        return getProperty(key,null);
    }

    /**
     * Gets a String property.
     * Checks in order.
     *  <ol>
     *  <li>JVM properties</li>
     *  <li>ApplicationProfile values</li>
     *  <li>ServiceProfile values</li>
     *  <li>Command Line Overrides</li>
     *  <li>Plugin ServiceProfile values</li>
     *  </ol>
     * @param key Property key to retrieve
     * @param defVal The value to use if the property does not exist.
     * @return the String property
    */
    public String getProperty(String key, String defVal) {
        Properties serviceprops = getProperties();

        // The default applies only when the key is in neither the merged map nor the system
        // properties behind it.
        return serviceprops.getProperty(key,defVal);
    }

    /** 
     * @see no.dravivio.common.as.PropertyProvider#containsKey(java.lang.String)
     */
    public boolean containsKey(String key) {
        return getProperty(key)!=null;
    }

    /**
     * @see no.dravivio.common.as.PropertyProvider#getProperties()
     */
    public Properties getProperties(){
        //always start with system props
        Properties result = new Properties(System.getProperties());
        //get application defaults
        if (this.appProfile!=null) {
            result.putAll(this.appProfile.getProperties());
        }
        //then the extended profile's chain
        ServiceProfile parent = getExtendedProfile();
        if (parent!=null) {
            result.putAll(parent.getProperties());
        }
            
        //override with the properties of this profile
        result.putAll(this.props);
        //then command line override
        if (this.appProfile!=null) {
            Properties commandLine = this.appProfile.getCommandLineProperties();
            if (commandLine!=null) {
                // Command line values override this profile's values, but plugin properties added
                // after them win over everything.
                result.putAll(commandLine);
            }
        }
        //also check plugins
        Iterator<ServiceProfile> iter = pluginProfiles.iterator();
        while (iter.hasNext()) {
            ServiceProfile profile = iter.next();
            // Each plugin's merged result includes its own system defaults only as defaults, so
            // putAll copies just its explicit layers.
            result.putAll(profile.getProperties());
        }
            
        return result;
    }
}

package no.dravivio.common.as;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.Logger;

/**
 * One service's settings; lookups fall back to its ServiceProfile and let command line values
 * override its own.
 */
public final class ServiceProperties extends Properties implements PropertyProvider {
    /** The service profile reference that this is origin to. */
    private ServiceProfile profile;
    
    /** The name of this service. given in the constructor */
    private String serviceName;

    /** The class name of this service implementation. */
    private String implementationClassName;

    /** The names of the services that this service depends on. */
    private List<String> dependsOnServices;

    public ServiceProperties(String serviceName, String implementationClassName, List<String> dependsOnServices) {
        this.serviceName = serviceName;
        this.implementationClassName = implementationClassName;
        // A null dependency list becomes empty, so BaseServiceWrapper.run can iterate it without a
        // null check.
        this.dependsOnServices = dependsOnServices != null ? dependsOnServices : new ArrayList<String>();
    }

    public String getName() {
        return this.serviceName;
    }

    public String getClassName() {
        return this.implementationClassName;
    }

    public List<String> getDepends() {
        return this.dependsOnServices;
    }

    /**
     * Get the string value of a named property for this service.
     * @param key the name of the property to get.
     * @return the value of the named property or null if no such property exists.
     */
    public String getProperty(String key) {
        return getProperty(key,null);
    }


    public ServiceProfile getServiceProfile() {
        return profile;
    }

    public void setServiceProfile(ServiceProfile profile) {
        this.profile = profile;
    }

    /**
     * Set a String property.
     * @param key Property key to set
     * @param value The value to use
     * @return the previous value
     */
    public Object setProperty(String key, String value) {
        return super.setProperty(key,value);
    }

    /**
     * Gets a String property.
     * Checks in order.
     *  <ol>
     *  <li>ApplicationProfile forced command line values</li>
     *  <li>ServiceProperties values</li>
     *  <li>ServiceProfile values</li>
     *  <li>The supplied default value.</li>
     *  </ol>
     * @param key Property key to retrieve
     * @param defVal the value to be used if the property does not exist.
     * @return the String property
     */
    public String getProperty(String key, String defVal) {
        // Command line is checked first, so its values override even this object's own entries.
        String result=null;
        ServiceProfile sp = getServiceProfile();
        if (sp!=null) {
            //check for command line override of potentially all props
            ApplicationProfile ap = sp.getApplicationProfile();
            if (ap!=null) {
                // getCommandLineProperties is called twice; a null result is only logged and
                // lookup continues with local values.
                if (null != ap.getCommandLineProperties())
                    result = ap.getCommandLineProperties().getProperty(key);
                else
                    Logger.getLogger().debug("getCommandLineProperties() was null for "+ap.toString());
            }
        }
        
        //otherwise -
        //check in this properties - if they do not exist in command override
        if (result==null)
            result = super.getProperty(key);

        //check in service profile
        if (result==null && sp!=null)
            result = sp.getProperty(key);
            
        if (result==null) {
            result = defVal;
        }
        return result;
    }

    /** 
     * @see no.dravivio.common.as.PropertyProvider#containsKey(java.lang.String)
     */
    public boolean containsKey(String key) {
        // Values come through the layered lookup, so a key set only in the profile or command line
        // counts as present.
        return getProperty(key)!=null;
    }

    /**
     * Get all the properties as an addable object.
     * Later entries override earlier ones.
     *  <ol>
     *  <li>JVM properties</li>
     *  <li>ServiceProfile values</li>
     *  <li>ServiceProperties values</li>
     *  <li>ApplicationProfile forced command line values</li>
     *  </ol>
     * @return The Properties object containing all
     *      the properties
     */
    public Properties getProperties(){
        Properties result = new Properties(System.getProperties());
        Properties commandLine = null;
        ServiceProfile serviceProfile = getServiceProfile();
        if (serviceProfile!=null) {
            result.putAll(serviceProfile.getProperties());
            ApplicationProfile ap = serviceProfile.getApplicationProfile();
            if (ap!=null)
                commandLine = ap.getCommandLineProperties();
        }
        // This object's own entries override the profile values but not the command line values
        // added next.
        result.putAll(this);
        if (commandLine!=null) 
            result.putAll(commandLine);
            
        return result;
    }
}

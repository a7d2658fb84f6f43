/*
 * Holds an application's service profiles by name, together with a layered set of properties.
 * getProperties merges, in rising priority, system properties as defaults, each included parent,
 * this profile's own settings and the command-line properties, so a command-line value wins.
 * Parents share this profile's command-line properties, and setCommandLineProperties pushes a new
 * set down the parent chain.
 */
package no.dravivio.common.as;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import no.dravivio.common.config.ConfigContainerImpl;

public class ApplicationProfile extends ConfigContainerImpl<ServiceProfile> implements PropertyProvider {

    private Properties properties = new Properties();
    private Properties commandLine = new Properties();

    public ApplicationProfile(Properties commandLine) {
        this.commandLine = commandLine; 
    }

    public ApplicationProfile() {
    }
    
    /**
     * Sets the back-reference first so the profile can reach this container, then registers it
     * under its own name.
     */
    public void add(ServiceProfile profile) {
        profile.setApplicationProfile(this);
        add(profile.getName(),profile);
    }

    public boolean containsProfile(String name) {
        return super.containsKey(name);
    }
    
    public ServiceProfile getProfile(String name) {
        return get(name);
    }

    public void addParent(ApplicationProfile cont) {
        ApplicationProfile parent = cont;
        parent.commandLine = commandLine;
        super.addParent(cont);
    }

    public Properties getCommandLineProperties() {
        return commandLine;
    }

    public void setCommandLineProperties(Properties props) {
        this.commandLine = props;
        Iterator iter = getIncluded().iterator();
        while (iter.hasNext()) {
            ApplicationProfile parent = (ApplicationProfile)iter.next();
            parent.setCommandLineProperties(props);
        }
    }
    
    public Object setProperty(String key, String value) {
        return properties.setProperty(key,value);
    }

    public String getProperty(String key) {
        return getProperty(key,null);
    }

    public String getProperty(String key, String defaultValue) {
        return getProperties().getProperty(key,defaultValue);
    }

    /**
     * Also true for keys found only among system properties.
     */
    public boolean containsKey(String key) {
        return getProperty(key) != null;
    }

    /**
     * Rebuilt on every call. Later putAll calls overwrite earlier ones, so a key set both in a
     * parent and here takes this profile's value. System properties are only defaults and are
     * consulted when no layer sets the key.
     */
    public Properties getProperties() {
        Properties result = new Properties(System.getProperties());
        Collection parents = getIncluded();
        Iterator iter = parents.iterator();
        while (iter.hasNext()) {
            ApplicationProfile parent = (ApplicationProfile)iter.next();
            result.putAll(parent.getProperties());
        }
        result.putAll(properties);
        if (commandLine != null) {
            result.putAll(commandLine);
        }
        return result;
    }

}

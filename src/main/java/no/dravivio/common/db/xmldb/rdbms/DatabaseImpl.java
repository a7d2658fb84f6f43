/*
 * Builds a database from its configuration properties, with one storage backend plugin for each
 * "plugin.<id>" key. init needs both connection.class and connection.url. For each plugin id it
 * takes the matching plugin and connection properties, then loads the class named by the key's
 * value. The plugin is then configured, opened, post-configured and registered. Registered plugins
 * are indexed twice: by each class they support, and by plugin name. getDataviews and close work
 * only on the by-name map.
 */
package no.dravivio.common.db.xmldb.rdbms;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.db.AbstractDatabase;
import no.dravivio.common.db.IDatabase;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.InitializeException;
import no.dravivio.common.msg.DatabaseException;

public class DatabaseImpl extends AbstractDatabase implements IDatabase {

    public static final String PLUGIN_PROPERTY_ROOT="plugin";
    public static final String PROPERTY_CONNECTION_URL="connection.url";
    public static final String PROPERTY_CONNECTION_CLASS="connection.class";

    public static final String PROPERTY_CONNECTION_APPEND_NAME="connection.appendXmldbName";

    /**
     * Maps each supported class to the plugin that serves it. A later plugin naming the same class
     * replaces the earlier entry.
     */
    private Map<Class<Object>, IStorageBackend<?>> plugMap = new HashMap<Class<Object>, IStorageBackend<?>>();
    /**
     * Plugins keyed by their name, each plugin entered once. Only plugins with at least one
     * loadable supported class get here.
     */
    private Map<String, IStorageBackend<?>> plugList = new HashMap<String, IStorageBackend<?>>();

    public void init() {

        String name = getProperty("name");
        setName(name);

        List storageids = identifyPlugins();

       // Every plugin shares the one connection URL and driver class. If either key is absent,
       // init throws code 400 and loads no plugin.
       if (containsProperty(PROPERTY_CONNECTION_CLASS)  && containsProperty(PROPERTY_CONNECTION_URL)) {

           for (Iterator iterator = storageids.iterator(); iterator.hasNext();) {
                String storageId = (String) iterator.next();

               // With prefix "plugin.users", key "plugin.users" becomes "users", holding the class
               // name read in loadPlugins. Key "plugin.users.table" becomes "users.table".
               Properties pluginProperties = extractPluginProperties(PLUGIN_PROPERTY_ROOT+"."+storageId);
               // Every "connection.*" key with the prefix removed, e.g. "connection.url" becomes
               // "url". The set is the same for every plugin.
               Properties connectionProps = extractConnectionProperties(storageId);

               String conUrl = getProperty(PROPERTY_CONNECTION_URL);
               String conClass = getProperty(PROPERTY_CONNECTION_CLASS);
               try {
                   loadPlugins(storageId, conUrl, conClass, pluginProperties, connectionProps);
               } catch (InitializeException ie) {
                   // An InitializeException from one plugin stops the loop, so later plugins are
                   // not loaded.
                   throw new DatabaseException(201
                           ,ie.getMessage(), ie);
               }
           }

        } else {
            throw new DatabaseException(400
                ,"Insufficient JDBC connection configuration!"
                +"\n"+PROPERTY_CONNECTION_CLASS+": "+getProperty(PROPERTY_CONNECTION_CLASS)
                +"\n"+PROPERTY_CONNECTION_URL+": "+getProperty(PROPERTY_CONNECTION_URL));
        }
    }

    /**
     * Returns a unique set of plugin names.
     */
    private List identifyPlugins() {
        List result = new ArrayList();

        for (Iterator iterator = getPropertyKeys().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            if (key.startsWith(PLUGIN_PROPERTY_ROOT+".")) {
                // Only the part after the first dot is kept, and only when it has no further dot.
                // "plugin.users" yields "users"; "plugin.users.table" yields nothing.
                String strippedKey = key.substring(key.indexOf('.')+1);
                if (!strippedKey.contains(".")) {
                    result.add(strippedKey);
                }
            }
        }
        return result;
    }


    private void loadPlugins(String storageId, String conUrl, String conClass,
                             Properties pluginProperties, Properties connectionProps) throws InitializeException {

        // The stripped key equal to the id holds the value of "plugin.<id>", the backend class
        // name.
        String clazz= (String) pluginProperties.get(storageId);
        //-- preload driver
        try{
            // Creating an instance runs the driver's static initializer, which is how JDBC drivers
            // register with DriverManager. Any exception from this step is ignored.
            Class cls = Class.forName(conClass);
            cls.newInstance();
        }catch (Exception e){}
        try {
            Class<IStorageBackend<?>> plugClass = (Class<IStorageBackend<?>>) Class.forName(clazz);
            IStorageBackend<?> plug = plugClass.newInstance();

            plug.setName(storageId);

            // Driver class and URL are added to the plugin properties before configure, so both
            // configure and postConfigure see them.
            pluginProperties.put(PROPERTY_CONNECTION_CLASS, conClass);
            pluginProperties.put(PROPERTY_CONNECTION_URL, conUrl);
            plug.configure(connectionProps, pluginProperties);
            // The order is configure, then open, then postConfigure with the same properties. Only
            // a plugin that passes all three reaches insertPlugin.
            plug.open();
            plug.postConfigure(pluginProperties);
            insertPlugin(plug);
        } catch (Exception e) {
			String msg = "Failed to load plugin "+clazz+" under the name '"+storageId+"'.\n";
			msg+="Please verify the properties in ../res/config/rdbms.properties:";
			Properties theProps = new Properties();
			try {
				// The failure message lists every key and value of rdbms.properties under
				// Globals.configRoot. If that file can't be read, the read error is appended
				// instead.
				theProps.load(new FileInputStream(Globals.configRoot +"rdbms.properties"));
				Enumeration ken = theProps.keys();
				while (ken.hasMoreElements()) {
					String k = (String) ken.nextElement();
					msg+="\n"+k+": "+theProps.getProperty(k);
				}
			} catch (IOException io ) {
				msg+="\nNo ../res/config/rdbms.properties found!: "+io.getMessage();
			}

			Logger.getLogger().fatal(msg, e);
			System.err.println(msg);
			System.err.println("--- Stacktrace ------");
			e.printStackTrace(System.err);
			// An IllegalStateException is rethrown to the caller; any other failure is reported to
			// the caller as a DatabaseException with code 201.
			if (e instanceof IllegalStateException) throw (IllegalStateException) e;
			throw new DatabaseException(201, msg, e);
        }
    }

    private void insertPlugin(IStorageBackend<?> plug) {
        // Each supported class name is resolved by Class.forName. A name that can't be loaded is
        // logged and skipped, and the remaining names are still mapped.
        String[] classes = plug.getSupportedClasses();
        for (int i = 0; i < classes.length; i++) {
            String c = classes[i];
            try {
                Class<Object> cls = (Class<Object>) Class.forName(c);
                plugMap.put(cls, plug);

                String name = ((IStorageBackend)plug).getName();

                // This check keeps a plugin with several supported classes from being re-entered
                // once per class.
                if (!plugList.values().contains(plug)) {
                    plugList.put(name, plug);
                }
            } catch (ClassNotFoundException e) {
                Logger.getLogger().error(
                    "Unable to locate class '"+c+"'.\n "
                    +"Plugin "+((IStorageBackend)plug).getVersionString()+"/"+((IStorageBackend)plug).getName()+" not mapped."
                    ,e);
            }
        }
    }

    private Properties extractConnectionProperties(String collectionName) {
        Properties rc = new Properties();
        for (Iterator iterator = getPropertyKeys().iterator(); iterator.hasNext();) {
            String k = (String) iterator.next();
            if (k.startsWith("connection.")) {
                String newKey = k.substring("connection.".length());

                rc.put(newKey, getProperty(k));
            }
        }

        return rc;
    }

    private Properties extractPluginProperties(String propPrefix) {
        Properties rc = new Properties();
        for (Iterator iterator = getPropertyKeys().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            if (key.startsWith(propPrefix)) {
                    String strippedKey = key.substring(key.indexOf('.')+1);
                    rc.setProperty(strippedKey, getProperty(key));
            }
        }

        return rc;
    }

    public List<IDataview<?>> getDataviews() {
        // A new list is returned, so callers changing it leave plugList untouched.
        List<IDataview<?>> result = new ArrayList<IDataview<?>>();
        result.addAll(plugList.values());
        return result;
    }

    public void close() {
        for (Iterator iterator = plugList.values().iterator(); iterator.hasNext();) {
            IStorageBackend<?> backend = (IStorageBackend<?>) iterator.next();
            // Only plugins in plugList are closed, each with close(true).
            backend.close(true);
        }
    }


}

package no.dravivio.common.db;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.DirectoryView;
import no.dravivio.common.Globals;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.SingletonRegister;
import no.dravivio.common.db.protocol.DefaultTMNHandler;
import no.dravivio.common.db.protocol.TMNHandlerFactory;
import no.dravivio.common.db.support.DerbyController;
import no.dravivio.common.db.support.DirectoryViewImpl;
import no.dravivio.common.db.support.PersistencyXmlHandler;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.common.msg.EnvironmentException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Singleton built from the persistence XML; it maps datasource names to datasources and plugin ids
 * to dataviews.
 */
public class Storage implements ICleanUp, IStorage {

	protected String initSource;

	/** Property for setting persistence configuration file */
	public static final String CONFIG_FILE_PROP = "dravivio.common.db.config";

	/** Default persistence configuration file */
	public static final String DEF_CONFIG_FILE_NAME = Globals.configRoot + "persistence.xml";

	// - Common.DB logging categories

	/** Primary persistence category */
	public static final String CATEGORY_ROOT_NAME = "common.db";

	/** FW Category */
	public static final String CATEGORY_FW_NAME = "common.db.fw";

	/** Category for access */
	public static final String CATEGORY_ACC_NAME = "common.db.access";

	/** Category for query access */
	public static final String CATEGORY_QUERY_NAME = CATEGORY_ACC_NAME + ".query";

	/** Category for write access */
	public static final String CATEGORY_WRITE_NAME = CATEGORY_ACC_NAME + ".write";

	/** Cache category */
	public static final String CATEGORY_CACHE_NAME = "common.db.cache";

	/** Root persistence category */
	private Logger rootCat = Logger.getLogger(CATEGORY_ROOT_NAME);

	/** Framework category */
	public static final Logger fwCat = Logger.getLogger(CATEGORY_FW_NAME);

	/** Write access category */
	public static final Logger writeCat = Logger.getLogger(CATEGORY_WRITE_NAME);

	/** Access category */
	public static final Logger accessCat = Logger.getLogger(CATEGORY_ACC_NAME);

	/** Reference to singleton instance. */
	private static Storage instance = null;

	// -- DRIVER CONSTANTS
	public static final String DRIVER_DERBY = "org.apache.derby.jdbc.EmbeddedDriver";

	public static final String DRIVER_ORACLE = "oracle.jdbc.OracleDriver";

	public static final String DRIVER_HSQL = "org.hsqldb.jdbcDriver";

	public static final String DRIVER_MYSQL = "com.mysql.jdbc.Driver";

	public static final String DB_MYSQL = "MySQL";

	public static final String DB_ORACLE = "Oracle";

	public static final String DB_HSQL = "HSQL";

	public static final String DB_DERBY = "Derby";

	public static final String DB_UNKNOWN = "Unknown";

	private Map<String, IDatasource> datasources;

	private Map<String, IDataview<?>> dataviews;

	/**
	 * Static and not synchronized; registered databases are never removed, not even by cleanUp.
	 */
	private static List<IDatabase> databases = new ArrayList<IDatabase>();

	// - SQL property constants
	private static final String RDBMS_PROPERTIES_NAME = "rdbms.properties";

	/** generic props for easy access through getProperty() and setProperty(). */
	private static final Map<String, String> props = new HashMap<String, String>();

	protected Properties rdbmsProps = null;


	static {
		try {
			// Registers the handler factory for custom URL protocols. The JVM allows only one
			// factory, so a second attempt throws and is ignored.
			URL.setURLStreamHandlerFactory(TMNHandlerFactory.getInstance());
		} catch (Throwable t) {
			// Ignored: the factory can only be set once per JVM.
		}
	}

	
	public static List<IDatabase> getDatabases() {
		return databases;	
	}

	public static void registerDatabase(IDatabase database) {
		databases.add(database);
	}
	
	/**
	 * 
	 * @throws EnvironmentException
	 */
	protected Storage() throws EnvironmentException {
		try {
			this.initialize();
		} catch (InitializeException e) {
			throw new EnvironmentException("Could not initialize storage system", e);
		}
	}

	/**
	 * 
	 * @throws InitializeException
	 */
	private void initialize() throws InitializeException {
		datasources = new HashMap<String, IDatasource>();
		dataviews = new HashMap<String, IDataview<?>>();
		readConfig();
		// Registered only after readConfig succeeds, so a failed start-up never reaches the
		// cleanup register.
		SingletonRegister.getInstance().add(this);
	}

	/**
	 * Must run before the XML is parsed, because datasource init may connect to the local Derby
	 * database.
	 */
	private void preLoadDatabases() throws InitializeException {
		// Start up any local Derby database first.
		DerbyController.startDerby(rdbmsProps, fwCat);
	}

	private void readConfig() throws InitializeException {

		String configPath = null;
		// When the junit system property is set, the config path comes from system properties and
		// no profile is needed.
		if (null == System.getProperty("dravivio.common.db.junit")) {
			configPath = ApplicationRunner.getCurrentProfile().getProperty(CONFIG_FILE_PROP, DEF_CONFIG_FILE_NAME);
		} else {
			configPath = System.getProperty(CONFIG_FILE_PROP, DEF_CONFIG_FILE_NAME);
		}

		File tester = new File(configPath);
		if (fwCat.isDebugEnabled()) {
			fwCat.debug("Initializing persistency layer from " + tester.getAbsolutePath());
		}
		this.initSource = tester.getAbsolutePath();

		// Both checks go through ResourceRepository, so the config may live outside the plain file
		// system.
		if (ResourceRepository.getInstance().exists(tester)) {
			if (ResourceRepository.getInstance().isFile(tester)) {
				try {
					PersistencyXmlHandler xmlHandler = new PersistencyXmlHandler();
					// Get the rdbms props file.
					File p = tester.getParentFile();
					// rdbms.properties is read from the same directory as the config file; if it
					// is missing, empty properties are used.
					p = new File(p, RDBMS_PROPERTIES_NAME);
					InputStream propsIs = ResourceRepository.getInstance().getResourceInputStream(p);

					InputSource is = new InputSource(ResourceRepository.getInstance().getResourceInputStream(tester));

					// Order matters: the properties are needed by preLoadDatabases and as XML
					// defaults, and both come before parsing.
					rdbmsProps = loadRdbmsProps(propsIs);
					preLoadDatabases();
					xmlHandler.setDefaultProperties(rdbmsProps);

					XMLReader reader = XMLReaderFactory.createXMLReader();
					// Do not resolve external entities in the configuration.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					reader.setContentHandler(xmlHandler);

					is.setSystemId("persistency");
					reader.parse(is);

					// Replaces the empty map made in initialize with the one built by the handler.
					this.datasources = xmlHandler.getDatasources();

					// Index all dataviews of all datasources by plugin id.
					for (IDatasource datasource : this.datasources.values()) {
						// The name of a datasource is the protocol of its addresses, e.g. "map://".
						TMNHandlerFactory.getInstance().addHandlerClass(datasource.getName(), DefaultTMNHandler.class);
						List<IDataview<?>> dataviews = datasource.getDataviews();
						for (IDataview<?> dataview : dataviews) {
							// Plugin ids are global across datasources; a later duplicate
							// overwrites an earlier one.
							this.dataviews.put(dataview.getPluginId(), dataview);
						}
					}
					xmlHandler.cleanUp();

				} catch (SAXException e) {
					throw new InitializeException("Parse error: " + e.getMessage(), e);
				} catch (IOException e) {
					throw new InitializeException("I/O Error", e);
				}

			} else {
				throw new InitializeException("Not a file: " + tester.getAbsolutePath());
			}
		} else {
			throw new InitializeException("Does not exist: " + tester.getAbsolutePath());
		}
	}

	/**
	 * @param is
	 * @return the loaded properties, empty if <code>is</code> is null or unreadable
	 */
	private Properties loadRdbmsProps(InputStream is) {
		Properties rc = new Properties();
		try {
			if (null != is) {
				rc.load(is);
			}
		} catch (Exception e) {
			// Ignore.
			fwCat.warn("Unable to read RdbmsProps", e);
		}
		return rc;
	}

	/**
	 * Gets reference to singleton instance.
	 * 
	 * @return the storage instance; if not yet set it instantiates a new
	 *         singleton.
	 * 
	 * @throws EnvironmentException
	 *             in case of startup environment failure.
	 */
	public final static synchronized IStorage getInstance() throws EnvironmentException {
		if (null == instance) {
			instance = new Storage();
		}
		return instance;
	}

	/**
	 * Gets string representation.
	 * 
	 * @return the storage instance formatted.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getName());
		sb.append(" initialized from " + initSource);

		sb.append("\nDatasource chains   :");
		synchronized (this.datasources) {
			if (0 == this.datasources.size()) {
				sb.append("\n - (none)");
			} else {
				Collection<IDatasource> c = this.datasources.values();
				Iterator<IDatasource> it = c.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					IDatasource ds = (IDatasource) next;
					sb.append("\n - " + ds.toString());
				}
			}
		}

		sb.append("\n");
		return sb.toString();
	}

	/**
	 * Gets all persistent system properties from the <code>sys_prop</code>
	 * dataview.
	 * 
	 * @return iterator containing persist properties or null in case of
	 *         failures.
	 */
	public AxxIterator<?> getPersistentProperties() {
		AxxIterator<?> it = null;
		try {
			// Any failure, including a missing sys_prop view, is logged and yields null.
			it = getDataview("sys_prop").query("select * from sys_prop");
		} catch (Exception e) {
			rootCat.error("Could not load system properties", e);
		}
		return it;
	}

	// implement IStorage

	public List<DataSourceInfo> getDatasourceInfo() {

		// The size is read before the lock is taken; it is only a capacity hint.
		List<DataSourceInfo> res = new ArrayList<DataSourceInfo>(this.datasources.size());

		synchronized (this.datasources) {
			Iterator<IDatasource> iter = this.datasources.values().iterator();

			while (iter.hasNext()) {
				// A failure for one datasource is logged and that entry is skipped; the others are
				// still reported.
				try {

					IDatasource ds = iter.next();
					String dsName = ds.getName();
					DataSourceInfo dsMap = new DataSourceInfo();

					dsMap.put("Data Source", dsName);
					dsMap.put("Description", ds.getDescription());

					// File local?
					if (ds.isLocal()) {
						dsMap.put("Storage Backend", "File");
						dsMap.setLocal(true);
					} else {
						Map<String, Object> conMap = ds.getConnectionInfo();
						// A missing connection.class makes getRDMSVendor throw, so that datasource
						// is dropped from the result.
						String driverClass = (String) conMap.get("connection.class");
						dsMap.put("Storage Backend", getRDMSVendor(driverClass));
						this.addDriverVersionInfo(dsMap, driverClass);
						String url = (String) conMap.get("connection.url");
						dsMap.put("URL", url);
						String user = (String) conMap.get("connection.user");
						dsMap.put("User", user);
					}
					res.add(dsMap);

				} catch (Exception e) {
					// Some problem with the collection
					rootCat.error("Error reading data source information", e);
				}

			}
		}

		return res;
	}

	/**
	 * Get the vendor name based on RDBMS storage
	 * 
	 * @param driverClass
	 * @return name of the vendor (e.g. MySQL, Oracle etc.)
	 */
	static public String getRDMSVendor(String driverClass) {
		// Needs an exact class-name match; any other driver is reported as Unknown.
		if (driverClass.equals(DRIVER_ORACLE)) {
			return DB_ORACLE;
		} else if (driverClass.equals(DRIVER_HSQL)) {
			return DB_HSQL;
		} else if (driverClass.equals(DRIVER_MYSQL)) {
			return DB_MYSQL;
		} else if (driverClass.equals(DRIVER_DERBY)) {
			return DB_DERBY;
		} else {
			return DB_UNKNOWN;
		}
	}

	/**
	 * Supported RDMS storage systems.
	 * 
	 * @return current implementation supports Derby, MySQL, Oracle and HSQL.
	 */
	static public String[] getSupportedRDBMSVendors() {
		return new String[] { DB_DERBY, DB_MYSQL, DB_ORACLE, DB_HSQL };
	}

	@SuppressWarnings("unchecked")
	private void addDriverVersionInfo(DataSourceInfo map, String driverClass) throws ClassNotFoundException {
		if (driverClass != null) {
			// Loading the class lets a JDBC driver register itself with DriverManager before the
			// list is searched.
			Class.forName(driverClass);
			Enumeration<Driver> drivers = DriverManager.getDrivers();
			while (drivers.hasMoreElements()) {
				Driver d = drivers.nextElement();
				if (d.getClass().getName().equals(driverClass)) {
					// The version is written as "major.minor", e.g. 10 and 4 give "10.4".
					map.put("JDBC Version", "" + d.getMajorVersion() + "." + d.getMinorVersion());
				}
			}
		}
	}

	/**
	 * @see no.dravivio.common.ICleanUp#cleanUp()
	 */
	public synchronized void cleanUp() {
		// Closes each datasource, then drops the singleton so the next getInstance builds afresh;
		// Derby is stopped last.
		fwCat.info("Closing down persistency layer...");
		if (null != datasources) {
			synchronized (this.datasources) {
				Collection<IDatasource> dSs = this.datasources.values();
				Iterator<IDatasource> it = dSs.iterator();
				while (it.hasNext()) {
					IDatasource ds = it.next();
					ds.cleanUp();
				}

				datasources.clear();
			}
			datasources = null;
		}
		instance = null;

		// Stop Derby
		DerbyController.stopDerby(rdbmsProps, fwCat);

	}

	/**
	 * Creates a directory view for the given storage.
	 * 
	 * @param storageId
	 * @return
	 */
	public static DirectoryView getDirectoryView(String storageId) {
		return new DirectoryViewImpl(storageId);
	}

	/**
	 * Set the definition property identified by <code>key</code> to
	 * <code>val</code>.
	 * 
	 * @param key
	 * @param val
	 */
	public static void setProperty(String key, String val) {
		props.put(key, val);
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		return props.get(key);
	}

	public IDataview<?> getDataview(String pluginId) throws DatabaseException {
		IDataview<?> dataview = dataviews.get(pluginId);
		return dataview;
	}

	public List<IDataview<?>> getDataviews(String storageId) {
		// Throws NullPointerException for an unknown storageId, and also once cleanUp has run.
		IDatasource datasource = datasources.get(storageId);
		List<IDataview<?>> views = datasource.getDataviews();
		return views;
	}

}

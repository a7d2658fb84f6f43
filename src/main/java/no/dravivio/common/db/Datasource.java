package no.dravivio.common.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.common.msg.EnvironmentException;

/**
 * Wraps one configured database: connection info goes in, the database named by its "class" entry
 * is built and started, and dataviews are read from it.
 */
public class Datasource implements IDatasource, ICleanUp {

	private String name;

	private Map<String, Object> connectionInfo;

	private IDatabase database;

	private String description = "";

	private String uri;
	

	/**
	 * Creates a new datasource
	 * 
	 * @param name
	 */
	public Datasource(String name) {
		super();
		setName(name);
	}

	/**
	 * Gets the datasource description.
	 * 
	 * @return the description for the datasource.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description for the datasource.
	 * 
	 * @param description
	 *            is the new datasource description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * sets the datasource name.
	 * 
	 * @param newName
	 *            name for the datasource.
	 */
	public void setName(final String newName) {
		name = newName;
	}

	/**
	 * @return the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Uses a map to specify the connection information. The "class" entry
	 * names the database implementation to instantiate.
	 * 
	 * @param conInfo
	 */
	@SuppressWarnings("unchecked")
	public void setConnectionInfo(Map<String, Object> conInfo) {

		// Works on a copy so that removing "uri" and "class" leaves the caller's map untouched.
		Map<String, Object> connectionInfo = new HashMap<String, Object>(conInfo);

		uri = (String) connectionInfo.remove("uri");
		String cls = (String) connectionInfo.remove("class");

		IDatabase db = null;
		try {
			// A null or unknown class name throws here and ends up as an EnvironmentException, and
			// no database is set.
			Class<IDatabase> clazz = (Class<IDatabase>) Class.forName(cls);
			if (null != clazz) {
				db = clazz.newInstance();

				// Copy properties into definition.
				Iterator<String> keyIterator = connectionInfo.keySet().iterator();
				while (keyIterator.hasNext()) {
					String key = keyIterator.next();
					Object val = connectionInfo.get(key);

					// Only string values become database properties; other values stay in the
					// connection info alone.
					if (val instanceof String) {
						db.setProperty(key, (String) val);
					}
				}

				db.setProperty(uri.substring(uri.indexOf("://") + 3), name);
				db.setProperty("name", name);
				db.setProperty("uri", uri);

				// init runs only after every property is set, so the database can read them all
				// during start-up.
				db.init();

				this.database = db;

			}
		} catch (Exception e) {
			throw new EnvironmentException("Exception ocurred during PrioritizedCollection init.", e);
		}
		// Reached only on success, so a failed setup leaves the earlier connection info in place.
		this.connectionInfo = connectionInfo;
	}

	/**
	 * Stringify instance.
	 * 
	 * @return readable formatted name.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.name);
		return sb.toString();
	}

	/**
	 * Closes the database and releases the connection info.
	 */
	public void cleanUp() {
		try {
			try {
				// Fails with a NullPointerException if setConnectionInfo never completed.
				this.database.close();
			} catch (DatabaseException xe) {
				// Only warn of shutdown collection exception.
				Storage.fwCat.warn("Exception occurred when closing collection '" + getName() + "'", xe);
			}
			// Purge connection info map.
			connectionInfo = null;

		} catch (DatabaseException e) {
			Storage.fwCat.warn("Exception occurred when closing down Datasource '" + this.name + "'", e);
		}
	}

	/**
	 * Gets the connection info.
	 * 
	 * @return the connection info map.
	 */
	public Map<String, Object> getConnectionInfo() {
		return this.connectionInfo;
	}

	/**
	 * @return true if is TMN (file persist) datababase
	 */
	public boolean isLocal() {
		boolean res = false;
		// Any uri containing "axxlocal" counts as local; a null uri throws.
		if (uri.indexOf("axxlocal") != -1) {
			res = true;
		}

		return res;
	}

	public List<IDataview<?>> getDataviews() {
		List<IDataview<?>> dataviews = database.getDataviews();
		return dataviews;
	}
}

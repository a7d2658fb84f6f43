package no.dravivio.common.db;

import java.util.LinkedHashMap;

/**
 * Map containing information about the data source, such as "Data Source",
 * "Description", "Storage Backend", "URL", "User" and "JDBC Version".
 * 
 * 
 * @see Storage#getDatasourceInfo()
 */
public class DataSourceInfo extends LinkedHashMap<String, String> {

	/**
	 * Keys hold only the labels filled in by Storage.getDatasourceInfo; the typed getters read
	 * those same labels.
	 */
	private static final long serialVersionUID = 1L;

	/** true if it's a local File datastore */
	private boolean isLocal = false;

	public DataSourceInfo() {
		super();
	}

	public String getDataSourceName() {
		return get("Data Source");
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getStorageBackend() {
		// A missing entry reads as an empty string, so callers can print it without a null check;
		// only getDataSourceName may return null.
		String s = get("Storage Backend");
		return (s == null ? "" : s);
	}

	public String getURL() {
		String s = get("URL");
		return (s == null ? "" : s);
	}

	public String getJDBCVersion() {
		String s = get("JDBC Version");
		return (s == null ? "" : s);
	}

	public String getUserName() {
		String s = get("User");
		return (s == null ? "" : s);
	}

	public String getDescription() {
		String s = get("Description");
		return (s == null ? "" : s);
	}

}

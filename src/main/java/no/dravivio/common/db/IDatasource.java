package no.dravivio.common.db;

import java.util.List;
import java.util.Map;

import no.dravivio.common.ICleanUp;

/**
 * A named, described source of dataviews; connection info is what selects and configures its
 * database.
 */
public interface IDatasource extends ICleanUp {

	/**
	 * @return the name of the datasource
	 */
	public String getName();

	/**
	 * Sets the description for the datasource.
	 * 
	 * @param descrtiption
	 *            is the new datasource description.
	 */
	public void setDescription(String descrtiption);

	/**
	 * Sets the connection parameters
	 * @param conInfo
	 */
	public void setConnectionInfo(@SuppressWarnings("unchecked") Map<String, Object> conInfo);

	/**
	 * Gets the connection info.
	 * 
	 * @return the connection info map.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getConnectionInfo();

	/**
	 * @return the datasource description
	 */
	public String getDescription();

	/**
	 * @return true if is TMN (file persist) datababase
	 */
	public boolean isLocal();

	/**
	 * Returns the dataviews of the database behind this source; Storage indexes them by plugin id.
	 */
	public List<IDataview<?>> getDataviews();
}

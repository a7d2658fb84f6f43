package no.dravivio.common.db;

import java.util.List;

import no.dravivio.common.msg.DatabaseException;

/**
 * The entry point to configured datasources and their dataviews.
 */
public interface IStorage {

	/**
	 * Gets datasource information.
	 * 
	 * @return mapped information for respective datasource.
	 */
	public List<DataSourceInfo> getDatasourceInfo();

	/**
	 * 
	 * @param name
	 * @return
	 * @throws DatabaseException
	 */
	public IDataview<?> getDataview(String name) throws DatabaseException;
}

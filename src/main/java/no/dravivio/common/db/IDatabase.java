package no.dravivio.common.db;

import java.util.List;

import no.dravivio.common.msg.DatabaseException;

/**
 * Interface to be implemented by classes exposing themselves as database to the
 * dravivio storage layer.
 * 
 * 
 */
public interface IDatabase {
	/**
	 * Gets the name of this database.
	 * 
	 * @return the name of this database.
	 * @throws DatabaseException
	 *             in case of failure.
	 */
	public abstract String getName() throws DatabaseException;

	/**
	 * Returns the previous value for the key, or null if there was none.
	 */
	public abstract String setProperty(String key, String value);

	/**
	 * Called once, after all properties are set.
	 */
	public void init();

	public void close();

	public List<IDataview<?>> getDataviews();

}

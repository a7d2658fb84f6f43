package no.dravivio.common.db;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.msg.DatabaseException;

/**
 * Typed access to one store, keyed by a path or an id; T is the object type returned by get and
 * query.
 */
public interface IDataview<T> {
	/**
	 * Get plugin identification property value.
	 * 
	 * @return id from plugin definition.
	 */
	public String getPluginId();

	/**
	 * insert a new object in the database
	 * 
	 * @param pathOrId
	 * @param data
	 * @param inDatabase
	 *            true if in jdbc database, false if file based.
	 * @return
	 * @throws DatabaseException
	 */
	public boolean insert(String pathOrId, Object data, boolean inDatabase) throws DatabaseException,
			IllegalArgumentException;

	/**
	 * Deletes the object identified by <code>pathOrId</code>.
	 * 
	 * @param pathOrId
	 * @param object
	 * @throws IllegalArgumentException
	 *             in case of missing arguments
	 * 
	 */
	public boolean delete(String pathOrId, Object object) throws IllegalArgumentException, DatabaseException;

	/**
	 * Retrurn an object with either path or id
	 * 
	 * @param pathOrId
	 * @return the object
	 * @throws DatabaseException
	 */
	public T get(String pathOrId) throws DatabaseException;

	/**
	 * Query the database for pathOrId
	 * 
	 * @param path
	 * @return
	 * @throws DatabaseException
	 */
	public AxxIterator<T> query(String path) throws DatabaseException;

	/**
	 * Calculates the size of object identified by <code>pathOrId</code>.
	 * 
	 * @param pathOrId
	 * @return the size of given object.
	 * @throws DatabaseException
	 */
	public int size(String pathOrId) throws DatabaseException;

}

package no.dravivio.common.db;

import java.util.List;

import no.dravivio.common.msg.DatabaseException;

/**
 * A dataview over a tree of collections and resources, reached by uri.
 */
public interface IHierarchicalDataview<T> extends IDataview<T> {

	/**
	 * Tests if resource identified by <code>uri</code> is a collection
	 * (directory).
	 * 
	 * @param uri
	 * @return true if <code>uri</code> is directory/collection
	 * @throws DatabaseException
	 */
	public boolean isDirectory(String uri) throws DatabaseException;

	/**
	 * Gets all hierarchy names at first level depth from <code>uri</code>.
	 * 
	 * @param uri
	 * @return list of collection names or empty list if operation cannot hold a
	 *         list or if nothing was found on first level
	 * @throws DatabaseException in case of failure
	 */
	public List<String> getDirectoryList(String uri) throws DatabaseException;


	/**
	 * Gets all resourcesnames at first level depth from <code>uri</code>.
	 * 
	 * @param uri
	 * @return list of resource (or collection) names or empty list if operation
	 *         cannot hold a list or if nothing was found on first level
	 * @throws DatabaseException in case of failure
	 */
	public List<String> getResourceList(String uri) throws DatabaseException;

	/**
	 * Deletes the directory at <code>path</code>.
	 * 
	 * @param path
	 * @return
	 */
	public boolean deleteDirectory(String path); 

	
	/**
	 * Creates a directory at <code>path</code>.
	 * 
	 * @param path
	 * @return
	 */
	public boolean createDirectory(String path); 

}

package no.dravivio.common.db.support;

import no.dravivio.common.msg.DatabaseException;

/**
* This interface can be implemented by a relational data view that
* contains resource modification times.
*/
public interface ModificationProvider {

	/**
	* Returns the modification time of a given resource
	*/
	public long getResourceModification(String path)
	throws DatabaseException;

	/**
	* Set the modification time of a given resource
	*/
	public void setResourceModification(String path,long modification)
	throws DatabaseException;
	
	/**
	* Rename a resource in the database
	*/
	public void renameResource(String oldName,String newName)
	throws DatabaseException;
	
	/**
	* Rename a collection in the database
	*/
	public void renameCollection(String oldName,String newName)
	throws DatabaseException;			
				
}

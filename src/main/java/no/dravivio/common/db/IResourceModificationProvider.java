package no.dravivio.common.db;

/**
 * register listeners with broadcasted information about modified resources
 * 
 */
public interface IResourceModificationProvider {

	/**
	 * add a listener
	 * 
	 * @param l
	 */
	public void addResourceModificationListener(IResourceModificationListener l);

	/**
	 * remove a listener
	 * 
	 * @param l
	 */
	public void removeResourceModificationListener(IResourceModificationListener l);

}

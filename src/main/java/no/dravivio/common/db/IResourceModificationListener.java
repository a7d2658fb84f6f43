package no.dravivio.common.db;

/**
 * Extends Comparable, so every listener must also implement compareTo.
 */
public interface IResourceModificationListener extends Comparable {

	/**
	 * broadcast that a resource has modified
	 * @param ev
	 */
	public void resourceModified(ResourceModificationEvent ev);

}

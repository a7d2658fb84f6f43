package no.dravivio.mgt;

/**
 * Finds the ManagementOperations that serve a resource. Resources are either local, held in
 * this process, or remote.
 */
public interface ResourceLocator
{
	/**
	 * The ManagementOperations for the resource.
	 */
	ManagementOperations getResource( RID id );

	/**
	 * Queries the MBeans matching the MOID and the query expression.
	 */
	MOIDList queryMBeans( MOID moid, QueryExp exp );

	/**
	 * The ManagementOperations of a resource held outside this process.
	 */
	ManagementOperations getRemoteResource( RID id );

	/**
	 * The ManagementOperations of a resource held in this process.
	 */
	ManagementOperations getLocalResource( RID id );

	/**
	 * Registers a local resource; the first registration for an RID is kept.
	 */
	void addLocalResource( RID id, ManagementOperations mop );

	/**
	 * Registers the ManagementOperations of a remote resource for the RID.
	 */
	void addRemoteResource( RID id, ManagementOperations mop );
}

package no.dravivio.mgt;

/**
 * An MBean as the MBeanContainer handles it: it is given its MOID and, before each
 * operation, its context, and it is told when it is created and deleted.
 * @see DefaultMo
 */
public interface MBean
{
	/**
	 * The container gives the MBean its identity through this call.
	 */
	void setId( MOID moid );

	/**
	 * The context is given again before each operation, so it may differ between calls.
	 */
	void setContext( MBeanContext context );

	/**
	 * Called once the MBean is created and stored in its resource.
	 */
	void onCreate();

	/**
	 * Called before the MBean is removed from its resource.
	 */
	void onDelete();

	/**
	 * True when the MBean sets the attribute itself, rather than leaving it to its resource.
	 */
	boolean hasLocalSetter( String attrName );
}

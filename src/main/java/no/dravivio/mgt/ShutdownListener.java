package no.dravivio.mgt;

/**
 * Told when a ManagedResource shuts down.
 * @see ManagedResource#addShutdownListener(ShutdownListener)
 */
public interface ShutdownListener
{
	/**
	 * Called by the resource while it shuts down.
	 * @param resource the resource that shuts down
	 */
	void shutdown( ManagedResource resource );
}

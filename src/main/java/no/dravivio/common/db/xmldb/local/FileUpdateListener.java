package no.dravivio.common.db.xmldb.local;

/**
 * Acts as a listener for file update notifications.
 */
public interface FileUpdateListener
{

	/** Mirrors the event 'created'. */
	public static final int STATE_CREATED = 0;

	/** Mirrors the event 'changed'. */
	public static final int STATE_CHANGED = 1;

	/** Mirrors the event 'removed'. */
	public static final int STATE_REMOVED = 2;

	/**
	 * Called when a file has changed.
	 * @param filename the filename of the file that has been changed.
	 * @param state the state of the file in question. Options are STATE_CREATED,
	 * STATE_CHANGED and STATE_REMOVED.
	 */
	public void fileChanged( String filename, int state );
}

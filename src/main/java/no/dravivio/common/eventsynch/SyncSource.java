package no.dravivio.common.eventsynch;

public interface SyncSource {
	/**
	 * Value meaning no sequence number is known, matching SyncManager's undefined sequence.
	 */
	public long UNDEFINED_SEQ = -1;

	/**
	 * What is the highest event processed by source (in general - no guarantees here)
	 */
	public long getLast() throws SyncException;

	/** 
	 * Method for retrieving events, e.g. trap receivers.
	 * This method serves as a callback for receiving missing traps, for example
	 * used by the synchronisation algorithm upon
	 * receipt of traps that are out of sequence, and can not be sorted
	 * without the missing traps. This is used by
	 * the {@link no.dravivio.common.eventsynch.SyncManager SyncManager}.
	 *
	 * @param seqNo The sequence number to fetch
	 */
	public abstract Syncable get(long seqNo) throws SyncException;

}

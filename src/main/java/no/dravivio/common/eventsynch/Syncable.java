package no.dravivio.common.eventsynch;

/**
 * Representation of an event that is synchronized through sequence numbers.
 * Typically used for traps, these are stored and retrieved from a source
 * that needs synchronization.
 */
public interface Syncable {
	/**
	 * Numbers are compared in order; gaps between them are treated as missing traps.
	 */
	public long getSequenceNumber();
}

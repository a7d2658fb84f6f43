package no.dravivio.client.appl.nl;

import no.dravivio.mgt.MOIDList;

/**
 * Operations on the alarms of the notification list, used by its commands. Each operation that
 * takes a list of ids acts on the alarms of those sequence numbers; a null list asks for all
 * alarms.
 */
public interface IAlarmOperations {

	/**
	 * Acknowledges alarms.
	 *
	 * @param idList the sequence numbers of the alarms
	 * @return 1 on success, 0 on failure
	 */
	int ackAlarms(long[] idList);

	/**
	 * Removes alarms.
	 *
	 * @param idList the sequence numbers of the alarms
	 * @return 1 on success, 0 on failure
	 */
	int removeAlarms(long[] idList);

	/**
	 * Sets a comment on alarms.
	 *
	 * @param idList  the sequence numbers of the alarms
	 * @param comment the comment
	 * @return 1 on success, 0 on failure
	 */
	int commentAlarms(long[] idList, String comment);

	/**
	 * Sets the network elements whose notifications the list shows.
	 *
	 * @param neSet the network elements, or null for all
	 */
	void setNeScope(MOIDList neSet);
}

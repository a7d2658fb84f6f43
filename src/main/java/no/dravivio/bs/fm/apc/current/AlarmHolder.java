package no.dravivio.bs.fm.apc.current;

import no.dravivio.mgt.notification.AlarmNotification;

/**
 * An alarm held in the CurrentAlarmCacheImpl, with what is to be done with it on the next commit.
 */
class AlarmHolder
{
   /** The alarm is to be added to the storage. */
   static final int ADD = 1;
   /** The alarm is to be removed from the storage. */
   static final int DELETE = 2;

   /** The alarm. */
   AlarmNotification alarm = null;
   /** ADD or DELETE. */
   int state = ADD;
   /** Whether the state has been written to the storage. */
   boolean commited = false;
   /** Sequence number of the row of this alarm point in the storage, 0 when there is none. */
   long dbSeqNum = 0;
}

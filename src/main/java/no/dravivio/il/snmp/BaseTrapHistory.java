package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.il.snmp.strategy.AbstractMappingStrategy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

/**
 * BaseTrapHistory implements a strategy that gets history alarms from a specified MIB Table.
 * The user of BaseTrapHistory must override some methods that is specific for the MIB.
 * These methods is getTableOIDName, getColumnOrder, getTrapOids, getAlarmTypeOID and getEqId.
 * This mappingstrategy return an iterator of type TrapIterator. <br>
 */
public abstract class BaseTrapHistory extends AbstractMappingStrategy{
	private static Logger log = Logger.getLogger("mgt.snmp.BaseTrapHistory");
	protected TrapMapper trapMapper;
	/**
	 * The oid for the mapped attribute cannot be determined from the
	 * MappingEntry, this function is not relevant with this
	 * mapping strategy.
	 *
	 * @param bean The ObjectId representing the data.
	 * @param attribute The wanted attribute.
	 * @param entry The MappingEntry with which this method is associated.
	 * @throws UnsupportedOperationException Always.
	 * @see AbstractMappingStrategy
	 * @see MappingStrategy
	 */
	public String getOID(MOID bean, String attribute, MappingEntry entry, boolean supressError, SnmpAdapter adapter){
		throw new UnsupportedOperationException("Method getOID() not  implemented.");
	}

	/**
	 * Create a new instance of the MappingEntry class which will be
	 * associated with this mapping strategy.
	 *
	 * @param mbeanName The name of the bean class.
	 * @param attributeName The name of the attribute.
	 * @param mapFields The fields of the mapping definition (not used).
	 */
	public MappingEntry createEntry(String mbeanName, String attributeName,Map mapFields){
		return new MappingEntry(attributeName, this);
	}

	/**
	 * @return The name of the table holding the alarms
	 */
	public abstract String getTableOIDName();
	/**
	 * Implementations should return an array with the columnnames of the
	 * alarm table. For instance from the
	 * HUAWEI-EMS-ALARM-MIB.hwAlmCurrentTable could the implementation look like:
	 *
	 * return new String[] {"hwAlmIndex", "hwAlmRetriveTime", "hwAlmClearReason", "hwAlmFrequency", "hwAlmReasonID",
	 * "hwAlmType", "hwAlmNeTime", "hwAlmLevel", "hwAlmNumber", "hwAlmNEUserLabel", "hwAlmNESequenceID", "hwAlmParameter",
	 * "hwAlmSpecificProblem", "hwAlmID", "hwAlmLastOccurTime", "hwAlmProbableCause", "hwAlmAdditionalInformation",
	 * "hwAlmFirstOccurTime", "hwAlmPerceivedSeverity", "hwAlmLogicTag", "hwAlmClearType", "hwAlmFlags"};
	 *
	 * @return An array with the columnnames
	 */
	public abstract String[] getColumnOrder();
	public abstract String[] getTrapOids();
	/**
	 * Implementations should return the tableOid + .columnnumber; where the
	 * columnnumber is the index of the column that decides which type the alarm should have
	 * @return The attribute that describes the alarmtype
	 */
	public abstract String getAlarmTypeOID();
	/**
	 * This is used to get the correct TrapMapper from the configuration
	 * @return The id of the container holding the TrapMapper
	 */
	public abstract String getEqId();
	/**
	 * This strategy defines a complex attribute which cannot be
	 * read using a single SNMP get operation. This method introduces
	 * the jmanage concept of attribute getters and iterators using a
	 * TrapIterator.
	 *
	 * @param bean The ObjectId representing the data.
	 * @param attribute The wanted attribute.
	 * @param entry The MappingEntry with which this method is associated.
	 * @return A TrapIterator, from which the individual rows in
	 * the alarm table can be retrieved.
	 * @see AbstractMappingStrategy
	 * @see MappingStrategy
	 * @see TrapIterator
	 */
	public Object get(MOID bean,String attribute,MappingEntry entry, boolean supressError, SnmpAdapter adapter){
		SnmpTable currentAlarms = new SnmpTable();
		String[] cols = getColumnOrder();
		for (int i = 0; i < cols.length; i++) {
			currentAlarms.addColumn(cols[i]);
		}
		// A fresh empty table is built on every call, so each TrapIterator starts with rowCount 0
		// and asks the table iterator for rows from the beginning.
		return new TrapIterator(adapter,currentAlarms, getAlarmTypeOID(), getTableOIDName(), /* enterpriseOid */ null, getColumnOrder(), getTrapOids(),bean.getResourceId());
	}

	/**
	 * This operation is not supported by this mapping strategy.
	 *
	 * @param bean The ObjectId representing the data.
	 * @param attribute The wanted attribute operation.
	 * @param entry The MappingEntry with which this method is associated.
	 * @param adapter The SnmpAdapter instance which handles the SNMP communication.
	 * @param value The value
	 * @param supressError Whether errors should be suppressed.
	 * @param context Any context.
	 * @see AbstractMappingStrategy
	 * @see MappingStrategy
	 */
	public void set(MOID bean, String attribute,MappingEntry entry,SnmpAdapter adapter, Object value, boolean supressError,Object context){
		throw new UnsupportedOperationException("Method set() not implemented.");
	}

	public boolean isSkipAlarmType() {
		return true;
	}

	/**
	 * TrapIterator is an iterator that reads the alarm history
	 * <br>
	 *
	 */
	protected class TrapIterator extends AbstractAxxIterator{
		private SnmpTable currentAlarms;
		private int cursor = 0;
		private int rowCount = 0;
		private RID rid;
		private boolean snmpTableEmpty = false;
		public String ipAddress;
		private SnmpTableIterator sti;
		private String alarmTypeOid = null;	// Oid of the column with the alarm type.
		private String tableOidName = null;
		private String[] columnOrder = null;

		/**set on the trap only if not null*/
		protected String enterpriseOid = null;

		/**trap oids*/
		protected String[] trapOids = null;


		/**
		 * Constructor
		 *
		 * @param rid RID
		 * @param adapter SnmpAdapter
		 * @param alarmEnterprise The enterpriseoid for the trap or null if none should be set.
		 * @param t SnmpTable
		 */

		public TrapIterator(SnmpAdapter adapter, SnmpTable t, String alarmTypeOid, String trapTableOid, String alarmEnterprise, String[] columnOrder, String[] trapOids, RID rid) {
			try {
				ConfigManager confmgr = ConfigManager.Default.lookup();
				ConfigTypeManager typemgr = confmgr.getTypeManager("traps");
				// Both iterators write the mapper into the shared outer field, so the last
				// iterator constructed decides which TrapMapper every iterator of this strategy
				// uses.
				trapMapper = (TrapMapper) typemgr.getContainer(getEqId(), true);

				this.rid = rid;
				this.currentAlarms = t;
				this.ipAddress = adapter.getIp();
				if(ipAddress == null)
					log.error("SNMPAdapter did not contain ip address!");
				this.alarmTypeOid = alarmTypeOid;	// Remember the name of the column with the alarmtype.
				this.tableOidName = trapTableOid;
				this.enterpriseOid = alarmEnterprise;
				this.columnOrder = columnOrder;
				this.trapOids = trapOids;

				rowCount = currentAlarms.getRowCount();
				if (log.isDebugEnabled()) log.debug("number of history alarm received:" + rowCount);
				sti = adapter.getSnmpTableIterator(tableOidName, columnOrder, rowCount,null);
			} catch(Exception ex) {
				log.error("TrapIterator problem", ex);
			}
		}

		/**
		 * Returns an array of up to n Notifications, or null if no more
		 * alarms can be received.
		 *
		 * @param n The number of expected Notifications
		 * @return An array of up to n Notifications, or null.
		 */
		public Object[] next_n(int n) {
			if (hasNext()){

				// Ok, go on, try to get the amount of requested calls.
				SnmpTable newEntries = sti.next_n_table(n);
				// A null table and a short table both mark the end; a short batch still returns
				// its rows, and later calls return null once the cursor has caught up.
				if (newEntries == null) {
					snmpTableEmpty = true;
					return null;
				}
				// For example, asking for 10 and getting 4 reduces n to 4, so the loop below never
				// reads past the appended rows.
				if (newEntries.getRowCount() < n) {
					n = newEntries.getRowCount(); // Never read more entries than we got.
					snmpTableEmpty = true; // We have reached the end of the table.
					if (newEntries.getRowCount() == 0) return null;
				}
				// New rows are appended after the old ones, so the cursor indexes into the whole
				// accumulated table rather than into this batch.
				int startRow = currentAlarms.getRowCount();
				currentAlarms.growTo(currentAlarms.getRowCount() + newEntries.getRowCount());
				// Got some entries, append them to the current alarms.
				for (int i=0; i < newEntries.getRowCount(); i++) {
					for (int j=0; j < newEntries.getColumnCount(); j++) {
						Object value =  newEntries.getValueAt(i,j);
						// Column 7 is logged by position only, so changing the column order
						// changes what this line shows.
						if (log.isDebugEnabled() && j == 7)
							log.debug("Setting " + value.toString() + " at position " + (startRow + i) + " in the table!!!!");
						currentAlarms.setValueAt(startRow + i,j,value);
					}
				}

				Vector v = new Vector(n);
				for (int i = 0; i < n; i++) {
					if (log.isDebugEnabled()) 
						log.debug("Creating alarm from row " + cursor);
					Object [] tableRow = currentAlarms.getRow(cursor).toArray();
					Object o = null;

					try {
						o = currentAlarms.getValueAt(cursor,this.alarmTypeOid);
						// A non-Integer value here throws ClassCastException, which the catch
						// below logs; the row is skipped but the cursor still moves on.
						Integer alarmType = (Integer) o;
						Notification alarm = createAlarm(alarmType.intValue(),tableRow,rid );
						// Alarms skipped or mapped to null leave no entry, so the array returned
						// can be shorter than n and may be empty.
						if (alarm != null) v.add(alarm);
					} catch (RuntimeException e) {
						log.error("TrapIteraor exception for alarmType:"+o, e);   
					}
					cursor++;
				}

				// If we end here, we are in the situation where we got
				// first some values, then an empty snmp table. We will create
				// notifications and return these, but the subsequent calls
				// will return empty.
				if (!hasNext()) {
					// After close the table and counters are cleared, so hasNext stays false for
					// every later call.
					close();// Will let go of the table we store.
				}
				Object[] retval = new Object[v.size()];
				for(int i = 0; i < v.size(); i++) {
					retval[i] = v.get(i);
				}
				return retval;
			}
			return null; // No more alarms in the table.
		}
		/**
		 * Indicates wether there are more alarms to be loaded from the
		 * table.
		 *
		 * @return true if there are more alarms to be loaded.
		 */
		public boolean hasNext(){
			// Until a short or empty batch is seen, more rows are always assumed to exist, even
			// when the table has none.
			if (snmpTableEmpty) { // We have reached the end of the snmp table, but we may have loaded yet.
				// rowCount is set once in the constructor and is not updated as batches arrive, so
				// with a table that started empty this ends iteration as soon as the end is seen.
				if (currentAlarms == null || cursor >= rowCount) return false;
				return true;
			}
			return true;
		}

		/**
		 * Returns -1, as the number of remaining alarms is unknown.
		 *
		 * @return -1
		 */
		public int size() {
			return -1;
		}

		/**
		 * Removes the alarms already loaded from the iterator.
		 */
		public void close() {
			currentAlarms = null;
			cursor = 0;
			rowCount = 0;
		}


		/**
		 * Maps a table row to a notification, or returns null for
		 * skipped alarm types.
		 */
		protected Notification createAlarm(int alarmType, Object[] alarmValues, RID rid) {
			// Alarm type 4 is dropped here whenever isSkipAlarmType returns true, and that is the
			// default.
			if (isSkipAlarmType() && alarmType == 4)
				return null;

			// The port comes from the current profile and falls back to 161; a value that is not a
			// number throws NumberFormatException.
			String snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort", String.valueOf(161));
			Trap trap = new Trap(//
					6, //
					alarmType, //
					ipAddress, //
					ipAddress, //
					trapOids, //
					alarmValues, //
					Calendar.getInstance().getTime(),//
					Integer.parseInt(snmpPort), //
					"UNIQUEID!");

			if (enterpriseOid != null) trap.setEnterprise(enterpriseOid);

			Notification an =  trapMapper.mapTrap(trap,rid);
			return an;
		}
	}

	/**
	 * BulkTrapIterator is an iterator that reads the alarms from
	 * an existing arraylist containing rows with the
	 * columnvalues
	 * <br>
	 *
	 */
	protected class BulkTrapIterator extends AbstractAxxIterator {
		private RID rid;
		private String ipAddress;
		private Iterator alarmTableIterator;
		private String enterpriseOid = null;

		/**
		 * The OIDs of trap MIB variables.
		 */
		private String[] trapOids = null;

		public BulkTrapIterator(String ip, ArrayList alarmTable,
				String alarmEnterprise, String[] trapOids, RID rid) {
			try {
				ConfigManager confmgr = ConfigManager.Default.lookup();
				ConfigTypeManager typemgr = confmgr
						.getTypeManager("traps");
				trapMapper = (TrapMapper) typemgr.getContainer(getEqId(),
						true);

				this.rid = rid;
				this.alarmTableIterator = alarmTable.iterator();
				this.ipAddress = ip;
				if (ipAddress == null)
					log.error("No ip address specified!");
				this.enterpriseOid = alarmEnterprise;
				this.trapOids = trapOids;
			} catch (Exception ex) {
				log.error("TrapIterator problem", ex);
			}

		}

		public void close() {
			alarmTableIterator = null;
		}

		public boolean hasNext() {
			if (alarmTableIterator != null)
				return alarmTableIterator.hasNext();
			return false;
		}

		public Object[] next_n(int n) {
			ArrayList holder = new ArrayList();
			int MAX = n;
			int pos = 0;
			while (pos < MAX && hasNext()) {
				Object[] row = (Object[]) alarmTableIterator
						.next();
				// The alarm type is taken from the last element of each row, which must be an
				// Integer.
				Integer alarmType = (Integer) row[row.length - 1];
				// Rows of type 4 are skipped without counting towards n, so a single call may read
				// more than n rows to fill its batch.
				if (alarmType.intValue() != 4) {
					holder.add(createAlarm(alarmType.intValue(), row,
							rid));
				} else {
					continue;// Do not add this one, go to next row.
				}
				pos++;
			}

			Object[] retval = new Object[holder.size()];
			holder.toArray(retval);
			return retval;
		}

		public int size() {
			return -1;
		}

		private Notification createAlarm(int alarmType, Object[] alarmValues, RID rid) {
			if (isSkipAlarmType() && alarmType == 4)
				return null;

			String snmpPort = ApplicationRunner.getCurrentProfile()
					.getProperty("SNMP.snmpPort",
							String.valueOf(161));
			Trap trap = new Trap(6,
					alarmType, ipAddress, ipAddress, // We take the same ip
					// (NE) as the target
					// receiving the trap here
					// because
					// it's in our backlog now.
					trapOids, alarmValues, Calendar.getInstance().getTime(),
					Integer.parseInt(snmpPort), "UNIQUEID!");

			if (enterpriseOid != null)
				trap.setEnterprise(enterpriseOid);

			Notification an = trapMapper.mapTrap(trap, rid);
			return an;
		}
	}
}

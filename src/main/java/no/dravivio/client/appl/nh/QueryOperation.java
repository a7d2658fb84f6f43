/*
 * Loads a history of alarms, events or protection switches into the three notification containers
 * of the NotificationHistory window. execute clears the container of the queried type. It then
 * gets an iterator from the NE log when the filter is a RIDFilter, or otherwise from the alarm,
 * event or protection log service, and passes it to processIterator. processIterator reads batches
 * and inserts each notification whose type id equals the query type into the matching container.
 * It also reports the count and progress in the status bar until the iterator ends or the
 * operation is cancelled. setTypeCheck must be called before execute to take effect.
 */
package no.dravivio.client.appl.nh;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.log.AlarmLogMBean;
import no.dravivio.bs.log.EventLogMBean;
import no.dravivio.bs.log.ProtectionLogMBean;
import no.dravivio.client.appl.nl.NotificationContainer;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.filter.AlarmRIDFilter;
import no.dravivio.mgt.notification.filter.EventRIDFilter;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.ProtectionRIDFilter;
import no.dravivio.mgt.notification.filter.RIDFilter;

/**
 * Implements the action of getting notifications from the database (or via MOs).
 */
public class QueryOperation extends AppOperation {

	public static final String NE = "Network element";
	/**
	 * Number of notifications requested per next_n call. processIterator may raise it to the
	 * iterator's preferred batch size, and the raised value is kept for later calls.
	 */
	private int batchCount = 20;
	private int queryType; // notification type id to query (7 alarms, 9 events, 5 protection switches)
	private NotificationFilter filter;
	private NotificationHistory app;
	private NotificationContainer alarmHistory;
	private NotificationContainer eventHistory;
	private NotificationContainer protHistory;
	/**
	 * Lower-cased type name shown in the progress text. It stays "alarms" when the filter is a
	 * RIDFilter subclass other than the three checked below.
	 */
	private String typeText = "alarms";
	private TranslationManager trsmgr = TranslationManager.getInstance();
	/**
	 * When false, processIterator overwrites each notification's type id with queryType, so every
	 * notification matches and is inserted.
	 */
	private boolean typeCheck = true;

	/**
	 * Constructor.
	 *
	 * @param filter    the query filter
	 * @param batch     the batch count
	 * @param queryType the query type (alarm, event or protection switch).
	 */
	public QueryOperation(NotificationFilter filter, int batch, int queryType) {
		this.filter = filter;
		this.queryType = queryType;
		this.batchCount = batch;
	}

	/**
	 * Executes the operation.
	 * <p>
	 * The operation get notifications from the database and shows them
	 * in the NotificationHistory client.
	 *
	 * @return SUCCESS.
	 */
	public Object execute() {
		app = (NotificationHistory) appContext.getDesktopWindow();

		// do not add to previous results 
		alarmHistory = app.getContainer(trsmgr.getString("$NotificationHistory.ALARMS"));
		// Only the container of the queried type is emptied; the other two keep their contents.
		if (queryType == 7) {
			alarmHistory.removeAllAlarms();
		}

		eventHistory = app.getContainer(trsmgr.getString("$NotificationHistory.EVENTS"));
		if (queryType == 9) {
			eventHistory.removeAllAlarms();
		}

		protHistory = app.getContainer(trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES"));
		if (queryType == 5) {
			protHistory.removeAllAlarms();
		}

		app.setCursor(Cursor.WAIT_CURSOR);

		appContext.setStatusText(trsmgr.getString("$NotificationHistory.LOADING_HISTORY"), 1);
		if (alarmHistory != null || eventHistory != null) {
			try {
				AxxIterator iter;
				// For RIDFilter queries the NE log type comes from the filter subclass, not from
				// queryType, and defaults to 9 for other subclasses. Notifications still reach a
				// container only if their type id matches queryType.
				if (filter instanceof RIDFilter) {
					int notifType = 9;
					if (filter instanceof EventRIDFilter) {
						typeText = trsmgr.getString("$NotificationHistory.EVENTS").toLowerCase();
						notifType = 9;
					} else if (filter instanceof AlarmRIDFilter) {
						typeText = trsmgr.getString("$NotificationHistory.ALARMS").toLowerCase();
						notifType = 7;
					} else if (filter instanceof ProtectionRIDFilter) {
						typeText = trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES").toLowerCase();
						notifType = 5;
					}
					// load from NE Log directly 
					iter = BSLookup.getNeLog((RIDFilter) filter, notifType);
					processIterator(iter);
				} else {
					// A missing filter becomes an empty NotExprFilter; the casts below require the
					// filter to be a NotExprFilter.
					if (filter == null) {
						filter = new NotExprFilter();
					}

					if (queryType == 7) {
						AlarmLogMBean alarmLog = BSLookup.getAlarmLog();
						iter = alarmLog.getAlarms((NotExprFilter) filter);
						typeText = trsmgr.getString("$NotificationHistory.ALARMS").toLowerCase();
						processIterator(iter);
					}
					if (queryType == 9) {
						EventLogMBean eventLog = BSLookup.getEventLog();
						iter = eventLog.getEvents((NotExprFilter) filter);
						typeText = trsmgr.getString("$NotificationHistory.EVENTS").toLowerCase();
						processIterator(iter);
					}
					if (queryType == 5) {
						ProtectionLogMBean protLog = BSLookup.getProtectionSwitchLog();
						iter = protLog.getProtectionSwitchNotifications((NotExprFilter) filter);
						typeText = trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES").toLowerCase();
						processIterator(iter);
					}
				}
			}
			catch (Exception e) {
				Logger.getLogger().error("Could not get history", e);
				appContext.showExceptionDialog(trsmgr.getString("$NotificationHistory.COULD_NOT_GET_HISTORY"), e);
			}
		}

		// Posted on the event thread after any progress updates already queued by processIterator,
		// so 100 is the last value shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				appContext.setStatusProgress(100);
			}
		});
		appContext.setStatusText(trsmgr.getString("$DONE"), 2);
		app.showListSelectionInfo();
		app.setCursor(null);
		return SUCCESS;
	}

	private void processIterator(AxxIterator iter) {
		if (iter != null) {
			Object[] data;

			// Example: with batchCount 20 and a preferred size of 50, batches of 50 are read; a
			// preferred size of 10 leaves 20.
			int bz = iter.getPreferredBatchSize();
			if (bz > batchCount) {
				batchCount = bz;
			}

			final int num = iter.size();
			int soFar = 0;

			// size not known
			if (num == -1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						appContext.setStatusProgress(-2);
					}
				});
			}

			// Cancellation is checked only between batches, so a batch that has already been
			// fetched is fully inserted.
			while (iter.hasNext() && !isCancelled()) {
				data = iter.next_n(batchCount);
				if (data != null) {
					for (int i = 0; i < data.length; i++) {
						Notification n = (Notification) data[i];
						// add the type if not avalible 
						if (!typeCheck) {
							n.setTypeId(queryType);
						}

						// only insert into tab where the type id exist. 
						int type = n.getTypeId();
						// With typeCheck on, notifications of another type are skipped and not
						// counted in soFar.
						if (type == queryType) {
							if (type == 9) {
								eventHistory.handleNotification(n, null);
								soFar++;
							} else if (type == 7) {
								alarmHistory.handleNotification(n, null);
								soFar++;
							} else if (type == 5) {
								protHistory.handleNotification(n, null);
								soFar++;
							}
						}
					}
				}
				if (num != -1) {
					final int updateSoFar = soFar;
					final int updateNum = num;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Example: 50 inserted of 200 gives 25. soFar counts inserted
							// notifications only, so skipped ones keep this below 100 until the
							// final update in execute.
							appContext.setStatusProgress((int) (updateSoFar / (double) updateNum * 100.0));
						}
					});
				}

				// check for the setMaxRows
				int maxRows = app.getMaxRows();
				// A positive row limit appends the formatted maximum-rows text; zero or less
				// appends nothing.
				String maxText = (maxRows > 0) ? " " + trsmgr.getFormattedString("$MAXIMUM_ROWS", new Object[]{new Integer(maxRows)}) : "";


				String text = trsmgr.getFormattedString("$NotificationHistory.SO_FAR", new Object[]{new Integer(soFar), typeText});
				if (maxText != "") {
					text += maxText;
				}
				text += "...";

				appContext.setStatusText(text, 1);
				try {
					// Each batch is followed by a 100 ms pause; an interruption is ignored and the
					// loop continues.
					Thread.sleep(100);
				}
				catch (Exception ex) {
					// ignore
				}
			}

			// Reached when the loop ends because the iterator is exhausted or the operation is
			// cancelled. An exception from next_n skips this call and propagates to the catch in
			// execute.
			iter.close();
		}
	}

	/**
	 * Whether to keep the notification type id or not.
	 *
	 * @param enable <code>true</code> to keep the type id of each notification,
	 *               or <code>false</code> to set the notification type ID to the query type.
	 */

	public void setTypeCheck(boolean enable) {
		typeCheck = enable;
	}
}

package no.dravivio.client.appl.nl.op;

import javax.swing.SwingUtilities;

import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.client.appl.nl.NotificationContainer;
import no.dravivio.client.appl.nl.NotificationList;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Fetches the active alarms from the fault manager into the Current page of the notification
 * list. The list puts the Current container in the getting-active mode before it queues this
 * operation, so changes and removals that arrive meanwhile are held back; when the active alarms
 * are in, the container goes back to the normal mode and applies them.
 */
public class GetCurrentListOperation extends AppOperation {
	private NotificationFilter scope;
	private int batchCount;

	/**
	 * @param scope      the alarms to take, by type and network element
	 * @param batchCount the number of alarms to fetch at a time
	 */
	public GetCurrentListOperation(NotificationFilter scope, int batchCount) {
		this.scope = scope;
		this.batchCount = batchCount;
	}

	public Object execute() {
		final NotificationList list = (NotificationList) appContext.getDesktopWindow();
		NotificationContainer current = list.getContainer(NotificationList.CURRENT);
		Object result = SUCCESS;
		appContext.setStatusText(TranslationManager.getInstance().getString("$NotificationList.CURRENT"), 1);
		try {
			FaultManagerMBean fm = MgtUtil.getInstance().getFaultManager();
			// The scope is not passed to the fault manager; each fetched alarm is checked against
			// it below.
			AxxIterator iter = fm.getActiveAlarms(new NotExprFilter());
			if (iter != null) {
				// The batch size is never below the iterator's preferred size: batchCount 100 with
				// a preferred size of 500 gives 500.
				int batch = Math.max(batchCount, iter.getPreferredBatchSize());
				final int num = iter.size();
				int soFar = 0;
				try {
					// Cancelling is checked only between batches, so a batch already fetched is
					// still handled.
					while (iter.hasNext() && !isCancelled()) {
						Object[] data = iter.next_n(batch);
						// A null batch ends the fetch as if the iterator were exhausted.
						if (data == null) {
							break;
						}
						for (int i = 0; i < data.length; i++) {
							Notification n = (Notification) data[i];
							if (scope == null || scope.match(n)) {
								current.handleNotification(n, null);
							}
						}
						soFar += data.length;
						// An empty or unsized result shows no progress and is never divided by.
						if (num > 0) {
							// For example, 250 of 1000 alarms gives 25.
							final int progress = (int) (soFar / (double) num * 100.0);
							// The status bar is updated on the event thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									appContext.setStatusProgress(progress);
								}
							});
						}
					}
				} finally {
					// The iterator is closed also when the fetch fails or is cancelled.
					iter.close();
				}
			}
		} catch (Exception e) {
			Logger.getLogger().error("Unable to get the active alarms", e);
			result = ERROR;
		} finally {
			// The held back changes and removals are applied also when the fetch failed or was
			// stopped, so no notification is lost.
			current.setMode(NotificationContainer.MODE_NORMAL);
		}
		// Runs after the mode switch, and sets 100% also after an error or a cancel.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				appContext.setStatusProgress(100);
				list.updateStatus();
			}
		});
		appContext.setStatusText("$READY", 2);
		return result;
	}
}

package no.dravivio.client.appl.nl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.OrderedMap;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * Shows the last alarm of the Current page in one table row below the notification list. The
 * panel receives a copy of every notification of the Current container (as its echo listener):
 * a raised or changed alarm becomes the last alarm, and when the last alarm is removed the newest
 * alarm left in the container takes its place. The columns follow the layout of the alarm table
 * while that table shows the Current page.
 */
public class SingleAlarmPanel extends JPanel implements NotificationListener, ICleanUp, NotificationListConstants {
	private static final long serialVersionUID = 1L;

	/** The notification type of alarms. */
	private static final int ALARM = 7;

	private AxxTable table = new AxxTable();
	private AxxTableModel model = new AxxTableModel();
	private AxxTable mirror;
	private AxxTabScrollBar scrollBar;
	private NotificationContainer container;
	/**
	 * False while the alarm table shows another page than Current; its column changes are then
	 * ignored.
	 */
	private boolean acceptModelChanges = true;
	/**
	 * -1 when no alarm is shown.
	 */
	private long currentId = -1;

	/**
	 * Copies the column layout of the alarm table when it changes.
	 */
	private ChangeListener columnListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			if (acceptModelChanges) {
				mirrorColumns();
			}
		}
	};

	public SingleAlarmPanel() {
		setLayout(new BorderLayout());
		model.setMonitorAdd(false);
		table.setModel(model);
		table.setAllowSorting(false);
		table.setHideHeader(true);
		AxxScrollPane scrollPane = new AxxScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(AxxScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane, BorderLayout.CENTER);
		// One table row plus 6 pixels; setParams may replace the height.
		setPreferredSize(new Dimension(100, table.getRowHeight() + 6));
	}

	/**
	 * Installs the renderers of the alarm table in the panel's table.
	 */
	public void initRenderers() {
		NotificationList.initRenderers(table);
	}

	/**
	 * Reads the parameters of the panel: "height", the height of the panel in pixels.
	 *
	 * @param params the "lastalarm" parameters of the notification list, may be null
	 */
	public void setParams(Env params) {
		if (params != null) {
			// Without "height" the current height is kept.
			int height = params.getInt("height", getPreferredSize().height);
			setPreferredSize(new Dimension(getPreferredSize().width, height));
			revalidate();
		}
	}

	/**
	 * Sets the columns from the table settings of the Current page: "columns" lists the ids of
	 * the columns to show, in order. Without the list the columns follow the alarm table.
	 *
	 * @param config the table settings, may be null
	 */
	public void setConfig(Env config) {
		if (config == null) {
			return;
		}
		List columns = config.getList("columns");
		// A missing or empty list leaves the columns as they are.
		if (columns != null && columns.size() > 0) {
			model.removeAllColumns();
			for (Iterator i = columns.iterator(); i.hasNext();) {
				model.addColumn(i.next().toString());
			}
			model.fireTableStructureChanged();
		}
	}

	/**
	 * Makes the panel follow the column layout of the alarm table.
	 *
	 * @param alarmTable the table of the notification list
	 * @param scrollBar  the page bar of the notification list
	 */
	public void setTableConfigMirror(AxxTable alarmTable, AxxTabScrollBar scrollBar) {
		// The listener is moved off the previous table, so only one table drives the panel.
		if (mirror != null) {
			mirror.removeTableColumnChangeListener(columnListener);
		}
		this.mirror = alarmTable;
		this.scrollBar = scrollBar;
		alarmTable.addTableColumnChangeListener(columnListener);
	}

	/**
	 * Turns the mirroring of the alarm table's columns on or off; it is off while the alarm table
	 * shows another page than Current.
	 *
	 * @param accept true to follow the alarm table
	 */
	public void setAcceptModelChanges(boolean accept) {
		acceptModelChanges = accept;
		if (accept) {
			mirrorColumns();
		}
	}

	/**
	 * Copies the order and the widths of the alarm table's columns.
	 */
	private void mirrorColumns() {
		// Columns are copied only while the page bar shows Current. Without a page bar they are
		// always copied.
		if (mirror == null || (scrollBar != null && !NotificationList.CURRENT.equals(scrollBar.getSelectedName()))) {
			return;
		}
		TableColumnModel source = mirror.getColumnModel();
		int count = source.getColumnCount();
		ArrayList ids = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			ids.add(mirror.getColumnName(i));
		}
		// The columns are rebuilt only when their names or order differ, so a width change alone
		// keeps the row and its model.
		boolean same = ids.size() == model.getColumnCount();
		for (int i = 0; same && i < ids.size(); i++) {
			same = ids.get(i).equals(model.getColumnName(i));
		}
		if (!same) {
			model.removeAllColumns();
			for (int i = 0; i < ids.size(); i++) {
				model.addColumn((String) ids.get(i));
			}
			model.fireTableStructureChanged();
		}
		TableColumnModel target = table.getColumnModel();
		// Widths are copied by position, up to the shorter of the two column lists. Both the
		// preferred and the actual width are set so the new width shows at once.
		for (int i = 0; i < count && i < target.getColumnCount(); i++) {
			TableColumn column = target.getColumn(i);
			int width = source.getColumn(i).getWidth();
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
	}

	/**
	 * Sets the container of the Current page, whose alarms the panel shows.
	 *
	 * @param container the container
	 */
	public void setNotificationContainer(NotificationContainer container) {
		this.container = container;
	}

	/**
	 * Empties the panel.
	 */
	public void clearCurrent() {
		currentId = -1;
		show(null);
	}

	public void handleNotification(Notification notification, Object handback) {
		// Only notifications of the alarm type are handled; all others are ignored.
		if (notification == null || notification.getTypeId() != ALARM) {
			return;
		}
		switch (notification.getSCM()) {
		case 0: // raised
			currentId = notification.getSequenceNumber();
			show(notification);
			break;
		case 1: // changed: the changed alarm becomes the last alarm
			currentId = notification.getSequenceNumber();
			show(notification);
			break;
		case 2: // removed
			// A removal refers to an alarm by its previous sequence. Only the removal of the shown
			// alarm replaces the row, and other removals change nothing.
			if (notification instanceof AlarmNotification
					&& ((AlarmNotification) notification).getPreviousSequence() == currentId) {
				showNewest(currentId);
			}
			break;
		default:
			break;
		}
	}

	public void handleNotifications(List<Notification> notifications, Object handback) {
		for (Iterator<Notification> i = notifications.iterator(); i.hasNext();) {
			handleNotification(i.next(), handback);
		}
	}

	/**
	 * Shows the alarm with the highest sequence number left in the container, other than the
	 * removed one.
	 */
	private void showNewest(long removedId) {
		// Without a container, or with no alarm left, the panel is emptied and currentId becomes
		// -1.
		Map newest = container != null ? container.findWithHighestId(removedId) : null;
		if (newest != null) {
			Object id = newest.get("Id");
			// The "Id" value of the row becomes the shown sequence number. A row without one gives
			// -1.
			currentId = id != null ? Long.parseLong(id.toString()) : -1;
		} else {
			currentId = -1;
		}
		show(newest);
	}

	/**
	 * Puts the alarm in the table row, on the event thread.
	 */
	private void show(Map alarm) {
		final Map row = alarm != null ? new OrderedMap(alarm) : null;
		Runnable update = new Runnable() {
			public void run() {
				model.removeAll();
				if (row != null) {
					model.add(row);
				}
			}
		};
		// The table is changed only on the event thread. Updates from other threads are queued in
		// call order, so the last one shown stays.
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
		} else {
			SwingUtilities.invokeLater(update);
		}
	}

	public void cleanUp() {
		// Taking the listener off the alarm table stops further column changes from reaching this
		// panel.
		if (mirror != null) {
			mirror.removeTableColumnChangeListener(columnListener);
		}
		container = null;
		model.removeAll();
	}
}

package no.dravivio.client.appl.nl;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;

/**
 * One tab page of a notification window: the container that holds the notifications of one type,
 * and the state of the page while another page is shown in the shared table (the filters and the
 * column layout). The column layout is stored through the TableManager under "Alarms-" and the
 * configuration name of the page.
 */
public class TableTab implements ICleanUp {
	/** Prefix of the table settings of the pages. */
	private static final String TABLE_ID = "Alarms-";

	/** Number of notifications a page holds when the configuration gives none. */
	private static final int DEFAULT_MAX_ROWS = 1000;

	/**
	 * The shown name of the page, also returned by toString.
	 */
	private String name;
	private String configName;
	private int notificationType;
	private NotificationContainer container;
	/**
	 * Filter settings of the page, kept here while another page is shown in the shared table.
	 */
	private Env filterData;
	private String lastSelectedFilter;
	/**
	 * Stays 1000 unless initConfig reads another value from the configuration.
	 */
	private int maxRows = DEFAULT_MAX_ROWS;

	/**
	 * @param name             the name of the page, as shown
	 * @param configName       the name of the page in the configuration
	 * @param notificationType the type of the notifications (7 alarms, 9 events, 5 protection
	 *                         switches)
	 */
	public TableTab(String name, String configName, int notificationType) {
		this.name = name;
		this.configName = configName;
		this.notificationType = notificationType;
		// The container is named by the configuration name, the same name the column layout key
		// uses.
		container = new NotificationContainer(configName);
	}

	/**
	 * Returns the label of a notification type, or null for an unknown type.
	 *
	 * @param notificationType the type (7 alarms, 9 events, 5 protection switches)
	 * @return the label, such as "Alarm"
	 */
	public static String getNotificationTypeLabel(int notificationType) {
		// Callers must handle null, which every type other than 7, 9 and 5 gets.
		switch (notificationType) {
		case 7:
			return "Alarm";
		case 9:
			return "Event";
		case 5:
			return "Protection Switch";
		default:
			return null;
		}
	}

	public String getName() {
		return name;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public NotificationContainer getContainer() {
		return container;
	}

	/**
	 * Reads the settings of the page from the window configuration: the number of notifications
	 * the page holds, "tables.&lt;configuration name&gt;.max" (-1 for no limit).
	 *
	 * @param config the window configuration, may be null
	 */
	public void initConfig(Env config) {
		if (config != null) {
			// The current value is the fallback, so a missing key keeps 1000, or whatever an
			// earlier call read.
			maxRows = config.getInt("tables." + configName + ".max", maxRows);
		}
		// The limit is passed on even when config is null, so the container always gets one.
		container.setMaxAlarms(maxRows);
	}

	/**
	 * @return the number of notifications the page holds, -1 for no limit
	 */
	public int getMaxRows() {
		return maxRows;
	}

	public Env getFilterData() {
		return filterData;
	}

	public void setFilterData(Env filterData) {
		this.filterData = filterData;
	}

	public String getLastSelectedFilter() {
		return lastSelectedFilter;
	}

	public void setLastSelectedFilter(String lastSelectedFilter) {
		this.lastSelectedFilter = lastSelectedFilter;
	}

	/**
	 * Shows this page in the table: the notifications of the container, in the stored column
	 * layout of the page.
	 *
	 * @param table the table the pages share
	 */
	public void set(AxxTable table) {
		// The model goes in before the layout is read, so the stored layout meets the columns of
		// this page and not those of the page shown before.
		table.setModel(container.getModel());
		// For configName "current" the key is "Alarms-current"; update must use the same key or
		// the layout is never found again.
		TableManager.getInstance().readTableSettings(TABLE_ID + configName, null, table, true);
	}

	/**
	 * Stores the column layout the table shows for this page, before another page is shown.
	 *
	 * @param table the table the pages share
	 */
	public void update(AxxTable table) {
		// Stored under the same key that set reads.
		TableManager.getInstance().storeTableSettings(TABLE_ID + configName, table, true);
	}

	/**
	 * Releases the container of the page.
	 */
	public void cleanUp() {
		container.cleanUp();
	}

	public String toString() {
		return name;
	}
}

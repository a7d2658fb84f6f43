/*
 * Table window that shows log messages in tab pages. The live tab receives messages from the
 * message service, and further tabs hold opened files or duplicated tables. initUI must run before
 * setConfig, add or clear, because it builds the scroll bar, the model and the active tab they
 * use. When the selected tab changes, the scroll bar's listener stores the column layout of the
 * tab being left and shows the new tab's model. It then publishes that model and its file name to
 * the application context. The tabs map links each tab page to its file name.
 */
package no.dravivio.client.appl.logviewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;

import no.dravivio.client.appl.logviewer.cmd.ClearAction;
import no.dravivio.client.appl.logviewer.cmd.LogLevelAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.AxxTableTabPage;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.LogIndicator;
import no.dravivio.client.gui.MessageService;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.table.AxxMessageCell;
import no.dravivio.client.gui.table.AxxSeverityRenderer;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.renderers.DateTimeRenderer;
import no.dravivio.client.gui.table.IconRenderer;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.IEditOperations;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.TableWindow;
import no.dravivio.client.gui.template.XMLTableFileOperations;
import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.user.CallbackObject;

/**
 * Log viewer Class.
 */
public class LogViewer extends TableWindow implements IContextChangeListener, IEditOperations, LogViewerConstants
{
	private static final String TITLE = "$LogViewer.TITLE";

	/**
	 * Config key for the tab scroll bar's divider position.
	 */
	private final static String SPLIT   = "split";
	/**
	 * Name of the live tab. closeTab refuses to close it, and clear drops queued service messages
	 * only while it is shown.
	 */
	private static final String CURRENT = "$LogViewer.CURRENT";
	/**
	 * Column settings key shared by every tab page created here.
	 */
	private static final String COLUMNS = "LogViewer-Current";
	private AxxTabScrollBar     scrollBar;
	/**
	 * Tab currently shown in the table. It is null until the scroll bar's listener first runs.
	 */
	private AxxTableTabPage     currentTab;
	/**
	 * Tab whose model receives incoming messages. It is set once in initUI to the live tab.
	 */
	private AxxTableTabPage     activeTab;

	private Map          tabs  = new HashMap();
	private AxxPopupMenu popup = new AxxPopupMenu();
	/**
	 * Name counter: starting from -1, getNewFilename yields "Untitled", then "Untitled1",
	 * "Untitled2".
	 */
	private int num        = -1;
	/**
	 * Row cap for the live model. It can be overridden through tables.Active.max, and going past
	 * it evicts the row with the oldest time.
	 */
	private int maxInTable = 10000;

	/**
	 * Creates a new Log Viewer.
	 */
	public LogViewer()
	{
	}

	/**
	 * Initializes the window.
	 */
	public void initUI()
	{
		initUI(LogViewerApplicationContext.ACTIONS);
		setFileName("Untitled.xml");

		setCaptionIcon(ResourceService.getInstance().getImage("Document.gif"));

		// The clear action goes first in the file menu and second in the toolbar.
		AxxAction clearAction = appContext.getAction(ClearAction.class);
		fileMenu.add(clearAction, 0);
		fileMenu.setText("$FILE");
		toolbar.add(clearAction, 1);

		// The model is published as "log" and filename context changes are subscribed to, so file
		// operations and contextChanged act on this window.
		setModel(new AxxTableModel());
		appContext.add("log", getModel());
		appContext.setActive(IFileOperations.class, new LogFileOperations(appContext));
		appContext.addContextChangeListener(this, new Object[] { "filename" });

		AxxTableTabPage tab = activeTab = new AxxTableTabPage(null, CURRENT, COLUMNS, getModel());
		setSize(800, 300);
		setTitle(TITLE);
		// cleanUp removes this listener again.
		MessageService.getInstance().addListener(cbListener);

		addRenderer("Time", new DateTimeRenderer());
		addRenderer("Severity", new AxxSeverityRenderer());
		// One AxxMessageCell instance both renders and edits the Message column.
		AxxMessageCell editor = new AxxMessageCell();
		addRenderer("Message", editor);
		addEditor("Message", editor);

		IconRenderer sourceRenderer = new IconRenderer();
		sourceRenderer.add("Server", null, "Server");
		sourceRenderer.add("Local", null, "Client");
		addRenderer("Source", sourceRenderer);
		getViewMenu(this.viewMenu);
		this.viewMenu.addSeparator();
		this.viewMenu.add(appContext.getAction(LogLevelAction.class));

		scrollBar = new AxxTabScrollBar();
		scrollBar.addPage(tab);
		scrollBar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The column layout of the tab being left is saved before its model is swapped out
				// of the table.
				if (currentTab != null)
				{
					currentTab.storeColumns(table);
				}
				currentTab = (AxxTableTabPage) scrollBar.getSelectedTab();
				currentTab.updateTable(table);

				String f = (String) tabs.get(currentTab);
				// A non-live tab without a file name gets a generated one, such as "Untitled" or
				// "Untitled1", from the shared counter.
				if (f == null && !currentTab.getName().equals(CURRENT))
				{
					f = getNewFilename();
					tabs.put(currentTab, f);
				}
				setFileName(f);
				appContext.add("log", getModel());
				appContext.add("filename", getFileName());

				showListSelectionInfo();
			}
		});
		scrollBar.setSelectedIndex(0);
		getScrollPane().setHorizontalScrollBar(scrollBar);
		JMenuItem item = new JMenuItem(TranslationManager.getInstance().getString("$LogViewer.DUPLICATE"));
		popup.add(item);
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				duplicateTab();
			}
		});

		popup.addSeparator();
		item = new JMenuItem(TranslationManager.getInstance().getString("$CLOSE"));
		popup.add(item);
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeTab();
			}
		});
		scrollBar.setPopupMenu(popup);

		getToolbarContainer().setShowLabels(false);
		// move toolbar to avoid overlay with scroll bar
		Dimension size = menuBar.getPreferredSize();
		// Offsets the toolbar 50 pixels past the menu bar's preferred width.
		toolbar.setConstraints(new ToolbarConstraints(0, size.width + 50));

		this.viewMenu.setVisible(true);
	}
	/**
	 * Each message from the message service is appended through add(Msg). Plain callbacks are
	 * ignored.
	 */
	CallbackObject cbListener = new CallbackObject()
	{
		public void msg(Msg msg)
		{
			LogViewer.this.add(msg);
		}
		public void callback(Object object)
		{
		}
	};

	public void cleanUp()
	{
		MessageService.getInstance().removeListener(cbListener);
		super.cleanUp();
	}

	/**
	 * clear the log.
	 */
	public void clear()
	{
		// Empties the model of the shown tab. Only when that tab is the live tab are queued
		// service messages dropped and a MostSevere change fired.
		getModel().removeAll();
		showListSelectionInfo();

		if (currentTab.getName().equals(CURRENT))
		{
			MessageService.getInstance().emptyQueue();
			firePropertyChange("MostSevere", null, null);
		}
		// The status bar log indicator is reset whichever tab was cleared.
		getDesktopLogIndicator().setInfo(null, "$LogViewer.NO_MESSAGES");
		scrollBar.recalculateTabs();
	}

	/**
	 * Maps category 0 to 4 to translated names, rebuilt on each call. Any other value, such as -1
	 * or 5, gives the untranslated key "$LogViewer.UNKNOWN".
	 */
	private String getCategory(int cat)
	{
		String[] array = new String[]
			{
				TranslationManager.getInstance().getString("$LogViewer.PROGRAM"),
				TranslationManager.getInstance().getString("$LogViewer.CONFIG"),
				TranslationManager.getInstance().getString("$LogViewer.RUN"),
				TranslationManager.getInstance().getString("$LogViewer.SYSTEM"),
				TranslationManager.getInstance().getString("$LogViewer.USER")
			};

		if (cat >= 0 && cat < array.length)
			return array[cat];
		else
			return "$LogViewer.UNKNOWN";
	}
	/**
	 * Add a message to the log area.
	 */
	public void add(Msg msg)
	{
		// Always writes to the live tab's model, even while another tab is shown.
		AxxTableModel model = (AxxTableModel) activeTab.getUserData();
		if (msg != null)
		{
			OrderedMap map = new OrderedMap();
			// Category comes first in the ordered row. Attributes with a null key or value are
			// skipped, and Message values are wrapped for the long-message cell.
			map.put("Category", getCategory(msg.getCategory()));
			Map attribs = msg.getAttributes();
			Iterator iter = attribs.keySet().iterator();
			while (iter.hasNext())
			{
				Object key = iter.next();
				Object value = attribs.get(key);
				if (key != null && value != null)
				{
					if (key.equals("Message")) value = new AxxMessageCell.LongMessage(value.toString());
					map.put(key.toString(), value);
				}
			}
			model.add(map);
			// With the default cap of 10000, adding the 10001st row removes one row with the
			// smallest Time, so the count stays at the cap.
			if (model.getRowCount() > maxInTable)
			{
				int row = findRowWithLowestTimestamp();
				if (row != -1) model.removeRow(row);
			}
		}
		// Runs even when msg is null.
		showListSelectionInfo();
	}
	/**
	 * Scans every row and keeps the first row holding the smallest Time value, cast to Long.
	 * Returns -1 when there is no Time column or no rows.
	 */
	private int findRowWithLowestTimestamp()
	{
		AxxTableModel model = (AxxTableModel) activeTab.getUserData();
		int row = -1;
		int col = model.getColumnIndex("Time");
		if (col > -1)
		{
			int cnt = model.getRowCount();
			long lowest = -1;
			for (int i = 0; i < cnt; i++)
			{
				Long date = (Long) model.getValueAt(i, col);
				if (lowest == -1 || lowest > date)
				{
					lowest = date;
					row = i;
				}
			}
		}
		return row;
	}
	/**
	 * Set configuration.
	 */
	public void setConfig(Env env)
	{
		super.setConfig(env);
		// Keeps the current cap (10000 by default) when the key is absent. scrollBar must already
		// exist, so initUI has to run first.
		maxInTable = env.getInt("tables.Active.max", maxInTable);
		scrollBar.setDividerLocation(env.getInt(SPLIT, 200));
	}

	/**
	 * Get current settings.
	 */
	public Env getConfig()
	{
		Env env = super.getConfig();
		// Stored under the same key that setConfig reads.
		env.set(SPLIT, new Integer(scrollBar.getDividerLocation()));
		return env;
	}

	/**
	 * Add entry.
	 */
	public void add() {}

	/**
	 * Delete an entry.
	 */
	public void delete()
	{
		AxxTableModel model = getModel();
		int row[] = getTable().getSelectedRows();

		if (row != null)
		{
			model.removeRows(row);
		}
		// The log indicator is reset after every delete, whatever rows were removed.
		getDesktopLogIndicator().setInfo(null, "$LogViewer.NO_MESSAGES");
		showListSelectionInfo();
	}

	/**
	 * Close current tab page.
	 */
	public void closeTab()
	{
		// The live tab is never closed. Any other tab is removed from both the scroll bar and the
		// file name map.
		AxxTableTabPage tab = (AxxTableTabPage) scrollBar.getSelectedTab();
		if (!tab.getName().equals(CURRENT))
		{
			scrollBar.remove(tab);
			tabs.remove(tab);
		}
	}

	/**
	 * Duplicate current tab page.
	 */
	private void duplicateTab()
	{
		AxxTableTabPage tab = (AxxTableTabPage) scrollBar.getSelectedTab();
		AxxTableModel tabModel = (AxxTableModel) tab.getUserData();
		AxxTableModel model = (AxxTableModel) tabModel.clone();
		String name = null;

		// Resetting num and looping picks the lowest unused name. With "Untitled" and "Untitled1"
		// open, the copy becomes "Untitled2".
		num = -1;
		do
		{
			name = getNewFilename();
		} while (scrollBar.isTabExisting(name));

		AxxTableTabPage newTab = new AxxTableTabPage(null, name, COLUMNS, model);
		tabs.put(newTab, name);
		scrollBar.addPage(newTab);
		scrollBar.setSelectedIndex(scrollBar.getPageCount() - 1);
	}

	private String getNewFilename()
	{
		// Pre-increments num: from -1 this gives "Untitled", then "Untitled1", "Untitled2" and so
		// on.
		return "Untitled" + (++num > 0 ? Integer.toString(num) : "");
	}

	/**
	 * Update current tab.
	 */
	private void updateTabName(String file)
	{
		// The map records the full path. Only non-live tabs are renamed, and they take the short
		// file name.
		tabs.put(currentTab, file);
		if (!currentTab.getName().equals(CURRENT))
		{
			currentTab.setName(getShortFileName(file));
			scrollBar.recalculateTabs();
		}
	}
	public void contextChanged(ContextChangeEvent e)
	{
		if (e.getId().equals("filename"))
		{
			// Only type 1 events with a non-null object rename the tab. Other filename events are
			// ignored.
			if (e.getType() == 1)
			{
				Object o = e.getObject();
				if (o != null)
				{
					String newFileName = e.getObject().toString();
					updateTabName(newFileName);
					setFileName(newFileName);
				}
			}
		}
	}

	private String getShortFileName(String fileName)
	{
		// Strips directory parts, so "logs/today.xml" gives "today.xml".
		return new File(fileName).getName();
	}

	public void setSelectedPage(String tab)
	{
		scrollBar.setSelectedName(tab);
	}
	/**
	 * File operations bound to the "log" context entry. open loads a file into a new tab page
	 * named by the file's short name.
	 */
	private class LogFileOperations extends XMLTableFileOperations
	{
		public LogFileOperations(ApplicationContext appContext)
		{
			super(appContext, "log");
		}
		public void open(String location) throws IOException
		{
			boolean refresh;
			boolean open   = true;
			String  shortName = getShortFileName(location);

			// A tab with the same short name counts as already open, even if it came from another
			// directory. If the user confirms, that tab is selected and closed before reopening;
			// otherwise nothing is opened.
			if (scrollBar.isTabExisting(shortName)) // File open
			{
				refresh = showBooleanWarningDialog("$LogViewer.ERROR_FILE_OPEN");
				open = refresh;
				if (refresh)
				{
					setSelectedPage(shortName);
					closeTab();
				}
			}
			if (open)
			{
				AxxTableModel model = new AxxTableModel();
				AxxTableTabPage tab = new AxxTableTabPage(null, shortName, COLUMNS, model);

				tabs.put(tab, location);
				scrollBar.addPage(tab);
				scrollBar.setSelectedIndex(scrollBar.getPageCount() - 1);

				// The new model is installed in the table and published as "log" before
				// super.open, which was constructed with that key.
				table.setModel(model);
				// Column settings for the tab are read under the file's short name.
				TableManager.getInstance().readTableSettings(shortName, null, table, true);
				tab.updateTable(getTable());
				LogViewer.this.appContext.add("log", LogViewer.this.getModel());
				super.open(location);
			}
		}
	}

	private LogIndicator getDesktopLogIndicator()
	{
		// The status bar item named "Log" is cast to LogIndicator, so it must be one.
		Component logIndicatorComponent = Desktop.getInstance().getStatusbar().getItem("Log");
		return (LogIndicator) logIndicatorComponent;
	}

}

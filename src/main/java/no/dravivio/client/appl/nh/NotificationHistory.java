/*
 * Shows stored notification history in a tabbed table window. It has one page per notification
 * kind, plus pages duplicated from them or opened from XML files. All pages share a single table:
 * when the selected page changes, pageSelected writes the table's columns and the filter toolbar's
 * settings back into the page being left, then loads the new page's state and enables the actions
 * that page supports. refresh cancels any running query and queues a QueryOperation built either
 * from the selected network element or from the filter last given to setFilter. getConfig and
 * setConfig persist the split position, batch size, buffering and per-page filters, and the nested
 * file-operations class reads and writes pages as XML.
 */
package no.dravivio.client.appl.nh;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.nl.FilterToolbar;
import no.dravivio.client.appl.nl.IFilterOperations;
import no.dravivio.client.appl.nl.IPageSelection;
import no.dravivio.client.appl.nl.NotificationContainer;
import no.dravivio.client.appl.nl.NotificationList;
import no.dravivio.client.appl.nl.TableTab;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxSimpleTabPage;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.AxxTableTabPage;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.CustomRenderer;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.template.IDocumentOperations;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.TableWindow;
import no.dravivio.client.gui.template.XMLTableFileOperations;
import no.dravivio.client.gui.template.cmd.NewAction;
import no.dravivio.client.gui.template.cmd.OpenAction;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.gui.template.cmd.SaveAsAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.filter.AlarmRIDFilter;
import no.dravivio.mgt.notification.filter.EventRIDFilter;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.ProtectionRIDFilter;
import no.dravivio.mgt.notification.filter.RIDFilter;

public class NotificationHistory extends TableWindow implements IRefreshOperations,IDocumentOperations, IContextChangeListener, IEnvParam, IFilterOperations, IPageSelection, NotificationHistoryConstants {
	/**
	 * Profile property read by refreshOnInit; only the value "true", in any case, makes setParams
	 * run a query.
	 */
	private static final String PROPERTY__REFRESH_AT_INIT = "NotificationHistory.refreshOnInit";

	/**
	 * Type names used as context keys, as file data types and by closeTab to protect pages; the
	 * built-in page names themselves come from the translation manager.
	 */
	public static final String ALARMS = "Alarms";
	public static final String EVENTS = "Events";
	public static final String PROTECTION = "Protection Switches";
	public static final String HISTORY = "History";

	/**
	 * Config key for the scroll bar's divider location; setConfig falls back to 162 when it is
	 * absent.
	 */
	public static final String SPLIT = "split";

    public static final String ALARM_NR = "Alarm_duplicate_nr";
    public static final String EVENT_NR = "Event_duplicate_nr";

	/**
	 * Network element whose history is queried while neQuery is true; set from the environment,
	 * setParams or the filter toolbar.
	 */
	protected MOID ne;
	protected AxxTabScrollBar scrollBar;
	/**
	 * Page name to page: a TableTab for each built-in page and an AxxTableTabPage for each
	 * duplicated page. Opened files are added to the scroll bar only, so lookups fall back to
	 * scrollBar.getTab.
	 */
	protected HashMap<String, Object> tabs = new HashMap<>();
	/**
	 * Name of the page last shown, whose table state pageSelected saves before switching.
	 */
	protected String lastPage = null;
	/**
	 * Stays false while initUI builds the window, so selection events raised during setup don't
	 * reach pageSelected early.
	 */
	protected boolean guiInited = false;
	/**
	 * Number of notifications fetched per batch by each QueryOperation; overridden by the
	 * "iteratorsize" config value.
	 */
	protected int batchCount = 10;
	protected FilterToolbar filterToolbar;
	
	/**
	 * True when refresh queries by network element, false when it runs currentFilter; setFilter
	 * and neFilterSelection switch it.
	 */
	protected boolean neQuery = false;
	protected NotificationFilter currentFilter;	
	protected Env config;
	protected boolean useBuffer = true;
	protected int bufferDelay = 1000;
	/**
	 * Counter for getNewFilename; starting at -1 makes the first generated name plain "Untitled".
	 */
	protected int tab_nr = -1;
	protected AxxPopupMenu popup = new AxxPopupMenu();
	protected TranslationManager trsmgr = TranslationManager.getInstance();
	
	protected String[] getActions() {
		return NotificationHistoryApplicationContext.ACTIONS;
	}
	
	public String getTitle() {
		return "Notification History";
	}
	
	public void initUI() {
		initUI(getActions());
		
		getViewMenu(viewMenu);
		// Without the filter toolbar there is no element chooser, so the element comes from the
		// environment and queries are by element.
		if (!isShowFilter()) {
			neQuery = true;
			ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		}
		appContext.setActive(IFileOperations.class, new NotificationHistoryFileOperations(appContext));
		appContext.add("filename", "Untitled.xml");
		appContext.addContextChangeListener(this, new Object[] { "filename" });
		setTitle(getTitle());
		
		setCaptionIcon(ResourceService.getInstance().getImage("History.gif"));
		setSize(800, 300);
		scrollBar = new AxxTabScrollBar();
		
		// The table's default renderer must be a CustomRenderer holding a GUIMOIDRenderer, or
		// these casts fail.
		NotificationList.initRenderers(table);
		CustomRenderer r = (CustomRenderer) table.getDefaultRenderer(Object.class);
		GUIMOIDRenderer gr = (GUIMOIDRenderer) r.getRenderer(GUIMOID.class);
		gr.setUseBaseIcon(true);
		
		// Tabs are created before the toolbar; the toolbar gets neFilterSelection, so choosing an
		// element switches to element queries and refreshes.
		initTabs();	
		initProtectionTab();
		
		if (isShowFilter()) {
			filterToolbar = new FilterToolbar("History", trsmgr.getString("$NotificationHistory.HISTORY"), false, false);
			filterToolbar.setApplicationContext(appContext);
			filterToolbar.enableNEList(neFilterSelection);
			appContext.add("filterToolbar", filterToolbar);
			addToolbar(filterToolbar);
		}
		// An empty NOT expression filter is the default for filter-mode refresh; if building it
		// throws, currentFilter stays null and only an error is logged.
		try {
			currentFilter = new NotExprFilter(null); 
		} catch (Throwable t) {
			Logger.getLogger().error(trsmgr.getString("$NotificationHistory.EMPTY_DEFAULT_FILTER"), t);
		}
		
		setMainFocus(table);
		// User page changes reach pageSelected only once guiInited is set.
		scrollBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (guiInited) {
					pageSelected(scrollBar.getSelectedName());
				}
			}
		});
		
		// Popup on the page tabs: duplicate the shown page, or close it.
		JMenuItem item = new JMenuItem(trsmgr.getString("$NotificationHistory.DUPLICATE"));
		popup.add(item);
		item.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
		      duplicateTab();
		    }
		});
		popup.addSeparator();
		item = new JMenuItem(trsmgr.getString("$CLOSE"));
		popup.add(item);
		item.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
		      closeTab();
		    }
		});
		scrollBar.setPopupMenu(popup);
		addAppFocus(getUI(),true);
		appContext.setActionEnabled(OpenAction.class, true);
		if (MgtUtil.isCraft())
			table.setViewText(trsmgr.getString("$NotificationHistory.PRESS_REFRESH_TO_GET_HISTORY"));
		else
			table.setViewText(trsmgr.getString("$NotificationHistory.ALARMS"));
		// This selection happens while guiInited is false, so the listener ignores it; the
		// deferred call below loads page 0 after the current event work finishes.
		scrollBar.setSelectedIndex(0);
		getScrollPane().setHorizontalScrollBar(scrollBar);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pageSelected(scrollBar.getSelectedName());
			}
		});
		appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
		// Set last, so the scroll bar listener only acts once everything above is in place.
		guiInited = true;
	}
	
	/**
	 * Creates the alarm and event pages, each refreshing the selection info when its container
	 * changes and registered for cleanup. Their models are exposed in the context under ALARMS and
	 * EVENTS; the numbers passed are the pages' notification types.
	 */
	protected void initTabs() {
		TableTab tt = addTab(trsmgr.getString("$NotificationHistory.ALARMS"), "Current", 7);
		tt.getContainer().addPropertyChangeListener(updateListener);
		addCleanUp(tt);
		tt = addTab(trsmgr.getString("$NotificationHistory.EVENTS"), "Event Trace", 9);
		tt.getContainer().addPropertyChangeListener(updateListener);
		addCleanUp(tt);
		appContext.add(ALARMS, getContainer(trsmgr.getString("$NotificationHistory.ALARMS")).getModel());
		appContext.add(EVENTS, getContainer(trsmgr.getString("$NotificationHistory.EVENTS")).getModel());
	}
	
	protected void initProtectionTab() {
		// The protection page exists only when isShowProtection holds, so its container, model and
		// query may all be absent.
		if (isShowProtection()) {
			TableTab tt = addTab(trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES"), "Protection Switch Trace", 5);
			tt.getContainer().addPropertyChangeListener(updateListener);
			addCleanUp(tt);
			appContext.add(PROTECTION, getContainer(trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES")).getModel());
		}
	}
	
	protected boolean isShowProtection() {
		// In craft mode the page depends on a feature flag; otherwise it is always shown.
		if (MgtUtil.isCraft()) return MgtUtil.getInstance().isFeatureEnabled("protswitchevents"); 
		else return true;
	}
	
	protected boolean isShowFilter() {
		// The toolbar is shown unless "clients.preventNESelection" is true.
		return !Env.getInstance().getBoolean("clients.preventNESelection");
	}
	private boolean refreshOnInit() {	
		String value = ApplicationRunner.getCurrentProfile().getProperty(PROPERTY__REFRESH_AT_INIT);			
		return "true".equalsIgnoreCase(value); 
	}
	
	/**
	 * Shared by all built-in page containers to keep the selection info current.
	 */
	protected PropertyChangeListener updateListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			showListSelectionInfo();
		}
	};
	
	/**
	 * Copies the table's current model into a new page named by getNewFilename, skipping names
	 * already on the scroll bar (Untitled, then Untitled1, Untitled2). The page keeps the current
	 * column layout, is stored in tabs, and is selected as the last page.
	 */
	protected void duplicateTab() {
		AxxTableModel tabModel = (AxxTableModel) this.table.getModel(); 
		AxxTableModel model = (AxxTableModel) tabModel.clone();
        String name = null;
        do{
             name = getNewFilename();
        }while(scrollBar.isTabExisting(name));
          
        String configName = "NotificationHistory." + name; 
        AxxTableTabPage newTab = new AxxTableTabPage(null, name, configName, model);
        newTab.storeColumns(table);
        this.tabs.put(name, newTab);
		scrollBar.addPage(newTab);
		this.scrollBar.setSelectedIndex(this.scrollBar.getPageCount()-1);
	}
	
	protected String getNewFilename() {
		// tab_nr is incremented before the test: -1 becomes 0, giving "Untitled"; the next call
		// gives 1 and "Untitled1".
		return "Untitled"+ (++tab_nr > 0 ? Integer.toString(tab_nr) : "");
	}
	
     
    
	/**
	 * Closes the selected page only if it is an AxxTableTabPage (a duplicate or an opened file)
	 * whose name is none of the three type constants; other pages are left open.
	 */
	public void closeTab() {
		   
		  AxxTableTabPage tab = null; 
		  if(scrollBar.getSelectedTab() instanceof AxxTableTabPage)
		     tab = (AxxTableTabPage)scrollBar.getSelectedTab();
		  else
			 return;
		  if (tab.getName().equals(ALARMS) || tab.getName().equals(EVENTS) || tab.getName().equals(PROTECTION))
		    	return;
		  scrollBar.remove(tab);
		  // Removal from tabs finds nothing for opened files, which were never added there.
		  tabs.remove(tab.getName());
	}
	
	public void setSelectedPage(String tab) {
		scrollBar.setSelectedName(tab);
	}
		
	/**
	 * Saves the state of the page being left, records the new page, then loads the new page's
	 * state into the shared table and sets the actions and context entries to match.
	 */
	public void pageSelected(String page) {	
		if (lastPage != null) {
			Object last = tabs.get(lastPage);       
					
			// Opened-file pages are not in tabs, so they are looked up on the scroll bar.
			if (last == null) {
			    last = scrollBar.getTab(lastPage);
			} 
        
			if (last instanceof AxxTableTabPage) {
				((AxxTableTabPage)last).storeColumns(table);	        	  			
			} else if (last instanceof TableTab) {
				((TableTab)last).update(table);		
				// A built-in page also keeps its own toolbar filter settings and last chosen
				// filter.
				if (isShowFilter()) {
					Env filterConfig = filterToolbar.getConfig();					
					((TableTab)last).setFilterData(filterConfig);
					((TableTab)last).setLastSelectedFilter(filterToolbar.getSelected());
				}	
			}		
		}
		  	  
		lastPage = page;
       
		Object selTab = scrollBar.getSelectedTab();	
				
		// Duplicated and opened pages are fixed snapshots: save, new, refresh and save-as are
		// disabled, and no handler or selected tab is published.
		if (selTab instanceof AxxTableTabPage) {
			appContext.setActionEnabled(SaveAction.class, false);	
			appContext.setActionEnabled(NewAction.class, false);
			appContext.setActionEnabled(RefreshAction.class, false);
			appContext.setActionEnabled(SaveAsAction.class, false);
								
			AxxTableTabPage tt = (AxxTableTabPage)selTab;
			tt.updateTable(table);
			appContext.add("handler", null);
			appContext.add("selectedtab", null);
		} else {		
			appContext.setActionEnabled(SaveAction.class, true);	
			appContext.setActionEnabled(NewAction.class, true);
			appContext.setActionEnabled(RefreshAction.class, true);
			appContext.setActionEnabled(SaveAsAction.class, true);
			// Any other page is a built-in one from tabs; its rows, columns and row limit are
			// applied to the table.
			TableTab selectedTab = (TableTab) tabs.get(page);
			selectedTab.set(table);		
			setMaxRows(selectedTab.getMaxRows());
							
			// filterToolbar is null when the filter is hidden.
			if (filterToolbar != null) {
				Env filterConfig = selectedTab.getFilterData();	
				String lastSelected = selectedTab.getLastSelectedFilter();		
				filterToolbar.setConfig(filterConfig, lastSelected, true);	
				filterToolbar.setLabel(TableTab.getNotificationTypeLabel(selectedTab.getNotificationType()) + " History");
			}
			table.repaint();
			showListSelectionInfo();
		
			// Publishes the page's container and tab so context actions work on the shown page.
			appContext.add("handler", selectedTab.getContainer());
			appContext.add("selectedtab", selectedTab);
		}			
	}
	
	/**
	 * Creates a history-mode page configured from the current config (null before setConfig),
	 * registered in tabs and on the scroll bar under the same name.
	 */
	protected TableTab addTab(String name, String configName, int notificationType) {
		TableTab tab = new TableTab(name, configName, notificationType);
		tab.initConfig(config);
		tab.getContainer().setMode(NotificationContainer.MODE_HISTORY);
		tabs.put(name, tab);
		scrollBar.addPage(name);
		return tab;			
	}

	/**
	 * Returns null for an unknown name; a duplicated page's entry is not a TableTab and fails the
	 * cast.
	 */
	public NotificationContainer getContainer(String name) {
		TableTab tab = (TableTab) tabs.get(name);
		if (tab != null) {
			return tab.getContainer();
		}
		return null;
	}

	/**
	 * Returns the TableTab registered under the name, or null for a page of another kind, such
	 * as a duplicated or opened page.
	 */
	private TableTab getTableTab(String name) {
		Object tab = tabs.get(name);
		return tab instanceof TableTab ? (TableTab) tab : null;
	}
	
	/**
	 * Stops any running query, then builds a new one for the selected page, either from ne or from
	 * currentFilter, and queues it. Nothing is queued when no query can be built.
	 */
	public void refresh() {
		QueryOperation queryOp = null;
		
		// Cancel current iterator, if any
		stop();
		
		// In element mode the toolbar's choice replaces ne; with no element, or with a page that
		// is not one of the three built-in types, no query runs.
		if (neQuery) {			
			if (filterToolbar != null) {
				ne = filterToolbar.getSelectedNE();
			}
			if (ne != null) {				
				RIDFilter query = null;				
				String page = scrollBar.getSelectedName();
				TableTab selectedTab = getTableTab(page);
				query = getQuery(page);
				if (query != null) {
					queryOp = getQueryOperation(query, selectedTab);			
				}
			}		
		} else {
			// Otherwise the last filter passed to setFilter, or the empty default filter, is run
			// for the selected page's notification type; a duplicated or opened page runs none.
			String page = scrollBar.getSelectedName();
			TableTab selectedTab = getTableTab(page);
			if (selectedTab != null)
				queryOp = new QueryOperation(currentFilter, batchCount, selectedTab.getNotificationType());		
		}
		// Stop is enabled while the query runs and disabled when the query calls back; both
		// changes are made on the event thread.
		if (queryOp != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					appContext.setActionEnabled(StopAction.class, true);
				}
			});			
			queryOp.addCallback(new ICallback() {
				public void call(Object data) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							appContext.setActionEnabled(StopAction.class, false);
						}
					});	
				}	
			});		
			// Queued on the application context; clearing the view text removes the placeholder
			// shown before the first refresh.
			appContext.addOp(queryOp);
			table.setViewText(null);	
		}		
	}
	
	/**
	 * Maps the translated built-in page names to a resource-id filter for ne; any other page gives
	 * null. ne must be non-null here.
	 */
	protected RIDFilter getQuery(String page) {
		Object o = null;
		if (page.equals(trsmgr.getString("$NotificationHistory.ALARMS"))) {
			o = new AlarmRIDFilter(ne.getResourceId());
		} else if (page.equals(trsmgr.getString("$NotificationHistory.EVENTS"))) {
			o = new EventRIDFilter(ne.getResourceId());
		} else if (page.equals(trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES"))) {
			o = new ProtectionRIDFilter(ne.getResourceId());
	    }
		return (RIDFilter) o;
	}
	
	/**
	 * Query for one page, using the current batch size and the page's notification type.
	 */
	public QueryOperation getQueryOperation(RIDFilter query, TableTab selectedTab) {
		return new QueryOperation(query, batchCount, selectedTab.getNotificationType());	
	}
		
	/**
	 * Cancels a running query before the base cleanup.
	 */
	public void cleanUp() {
		stop();
		super.cleanUp();
	}
	
	/**
	 * Calling pageSelected on the current page first flushes the table and toolbar state into that
	 * page, so the saved filters are current. Filters are saved for each built-in page under its
	 * name plus "-filters"; other pages save none.
	 */
	public Env getConfig() {
		Env cfg = super.getConfig();
		String page = scrollBar.getSelectedName();
		pageSelected(page);
		cfg.set(SPLIT, new Integer(scrollBar.getDividerLocation()));
		saveCurrentColumnSetup();
		if (isShowFilter()) {
			Iterator<String> i = tabs.keySet().iterator();
			while (i.hasNext()) {
				String tabName = i.next();
				TableTab tab = getTableTab(tabName);
				if (tab != null) {
					Env filterData = tab.getFilterData();				
					cfg.set(tabName + "-filters", filterData);
				}
			}			
		}
		return cfg;
	}
		
	/**
	 * Keeps env for pages created later, then reads the split, batch size and buffering, each
	 * falling back to its current value. Every entry in tabs is cast to TableTab here, given its
	 * saved filters when the toolbar is shown, and reconfigured.
	 */
	public void setConfig(Env env) {		
		super.setConfig(env);
		config = env;
		scrollBar.setDividerLocation(env.getInt(SPLIT, 162));
		batchCount = env.getInt("iteratorsize", batchCount);
		useBuffer = env.getBoolean("buffer.use", useBuffer);
		bufferDelay = env.getInt("buffer.delay", bufferDelay);
		String page = scrollBar.getSelectedName();
		TableTab selectedTab = (TableTab) tabs.get(page);
		// The selected page's state goes onto the table before the pages are reconfigured.
		selectedTab.set(table);
		Iterator<String> i = tabs.keySet().iterator();
		while (i.hasNext()) {	
			String tabName = i.next();
			TableTab tab = (TableTab) tabs.get(tabName);
			if (isShowFilter()) {
				Env filterData = env.getEnv(tabName + "-filters");
				tab.setFilterData(filterData);			
			}
			tab.initConfig(config);
		}	
		
		if (isShowFilter()) {
			// The toolbar shows the selected page's filters with no last selection, labelled from
			// that page's notification type.
			filterToolbar.setConfig(selectedTab.getFilterData(), null, false);		
			filterToolbar.setLabel(TableTab.getNotificationTypeLabel(selectedTab.getNotificationType()) + " History");		
		}
		// Buffering is only switched on here; with buffer.use false the containers are left as
		// they are.
		if (useBuffer) {
			Iterator<String> tabNames = tabs.keySet().iterator();
			while (tabNames.hasNext()) {	
				String tabName = tabNames.next();
				TableTab tab = (TableTab) tabs.get(tabName);	
				tab.getContainer().setUseBuffer(useBuffer, bufferDelay);	
			}
		}
	}
	
	/**
	 * Empties the three built-in models; a missing protection page is skipped, and duplicated or
	 * opened pages are not touched.
	 */
	public void newaction() {
		NotificationContainer aContainer = getContainer(trsmgr.getString("$NotificationHistory.ALARMS"));
		if (aContainer != null) {
			AxxTableModel aModel = (AxxTableModel) aContainer.getModel();
			if (aModel != null) {
				aModel.removeAll();			
			}
		}
		NotificationContainer eContainer = getContainer(trsmgr.getString("$NotificationHistory.EVENTS"));
		if (eContainer != null) {
			AxxTableModel eModel = (AxxTableModel) eContainer.getModel();
			if (eModel != null) {
				eModel.removeAll();			
			}
		}	
		NotificationContainer pContainer = getContainer(trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES"));
		if (pContainer != null) {
			AxxTableModel pModel = (AxxTableModel) pContainer.getModel();
			if (pModel != null) {
				pModel.removeAll();			
			}
		}	
		showListSelectionInfo();
	}
		
	public void stop() {
		// Cancels whatever the application thread is running, if anything; the cancelled status is
		// set even when nothing ran.
		AppThread t = (AppThread) appContext.get(AppThread.class);
		if (t != null) {
			t.cancelCurrent(false);		
		}
		setStatusText(trsmgr.getString("$NotificationHistory.OPERATION_CANCELLED"));
	}	
	
	
	/**
	 * Same save as the start of pageSelected, but without the toolbar state; getConfig calls it.
	 */
	protected void saveCurrentColumnSetup() {
		if (lastPage != null) {
			Object last = tabs.get(lastPage);
			if (last == null) {
			    last = scrollBar.getTab(lastPage);
			} 
        
			if (last instanceof AxxTableTabPage) {
				((AxxTableTabPage)last).storeColumns(table);	        	  			
			} else if (last instanceof TableTab) {
				((TableTab)last).update(table);		
			}
		}
	}
	
	/**
	 * Keeps the window's file name in step with the "filename" context entry, for events of type 1
	 * only.
	 */
	public void contextChanged(ContextChangeEvent e) {
		if (e.getId().equals("filename")) {
			if (e.getType() == 1) {
				setFileName(e.getObject().toString());
			}
		}
	}
	
	/**
	 * An "ne" parameter replaces the element; a query then runs only if the profile enables
	 * refreshOnInit.
	 */
	public void setParams(Env env) {	
		String neStr = env.getString("ne");
		if (neStr != null) {
			ne = MOID.createMOID(neStr);
		}
		if (refreshOnInit()) refresh();
	}
	
	public Env getParams(Env env) {
		return null;
	}
	
	/**
	 * Switches to filter mode and runs the filter at once for the selected page.
	 */
	public void setFilter(NotificationFilter filter) {
		neQuery = false;
		currentFilter = filter;
		refresh();
	} 	
	
	protected String getShortFileName(String fileName) {
		return new File(fileName).getName();	
	}
	
	/**
	 * Handed to the filter toolbar: choosing an element returns to element mode and queries again.
	 */
	protected ICallback neFilterSelection = new ICallback() {
		public void call(Object arg0) {
			neQuery = true;
			refresh();
		}
	};	
	
	/**
	 * Data type of the file being opened; written by the parse callback in open and reset to null
	 * after each open.
	 */
	String dataType = null;
	
	/**
	 * Reads and writes history pages as XML, with the file's data type naming which kind of
	 * notifications it holds.
	 */
	private class NotificationHistoryFileOperations extends XMLTableFileOperations {
		
		AxxSimpleXmlParser simpleXmlParser = new AxxSimpleXmlParser();
				
		public NotificationHistoryFileOperations(ApplicationContext appContext) {
			super(appContext, "History");				
	    }
		
		/**
		 * Parses the file once just to learn its data type, with underscores turned into spaces.
		 * Only Alarms, Events or Protection Switches is accepted; anything else, including a
		 * failed read, gives a warning and an error dialog.
		 */
		public void open(String location) {
			
			try {
				ICallback callback = new ICallback() {
					public void call(Object data) {
						// Only the first value reported is kept.
						if (dataType == null) {
							dataType = (((String) data)).replace('_', ' ');
						}
					}
				};
				FileReader fr = new FileReader(location);
				simpleXmlParser.parse(new DataTypeHandler(callback), fr);
				fr.close();				
			} catch (Throwable t) {
				Logger.getLogger().error(trsmgr.getString("$NotificationHistory.CAN_NOT_READ_DATATYPE"), t);
			}			
			String shortName = getShortFileName(location);	
			if (dataType == null || !(dataType.equals(ALARMS) || dataType.equals(EVENTS) || dataType.equals(PROTECTION))) {
				String msg = trsmgr.getString("$NotificationHistory.UNABLE_TO_LOAD_FILE");
				appContext.warn(msg + location);
				appContext.getDesktopWindow().showErrorDialog(trsmgr.getString("$NotificationHistory.MAIN_XML_NOT_RECOGNIZED1") + dataType + trsmgr.getString("$NotificationHistory.MAIN_XML_NOT_RECOGNIZED2") + " " + location);
				dataType = null;
			} else {	
				boolean refresh = false;
				boolean open = true;
	            // If a page with the file's short name is already open, the user is asked: yes
	            // closes that page and loads the file again, no leaves everything unchanged.
	            if (scrollBar.isTabExisting(shortName)) {
	            	refresh = showBooleanWarningDialog(trsmgr.getString("$NotificationHistory.A_FILE_WITH_THE_NAME_IS_OPEN"));
	            	open = refresh;
	            	if (refresh) {
	            		setSelectedPage(shortName);
	            		closeTab();
	            	}	            	
	            }
				if (open) {
					// The built-in page of the file's type is selected before the new page copies
					// the table's columns.
					setSelectedPage(dataType);				
					AxxTableModel model = new AxxTableModel();
					AxxTableTabPage tab = new AxxTableTabPage(null, shortName, shortName + dataType, model);
					tab.storeColumns(table);
					scrollBar.addPage(tab);
					setSelectedPage(shortName);
					// The new model is published as HISTORY, and the model id gets its underscores
					// back ("Protection Switches" becomes "Protection_Switches") before the base
					// class loads rows into it.
					appContext.add(HISTORY, model);
					super.setModelId(new String[] { dataType.replace(' ', '_') });
					try {
						super.open(location, simpleXmlParser);
					} catch (Throwable t) {					
						String msg = trsmgr.getString("$NotificationHistory.UNABLE_TO_LOAD_FILE");
						appContext.error(msg + location, t);
						appContext.getDesktopWindow().showErrorDialog(msg + "\n" + location);
					}
				}
				dataType = null;
			}
		}	
		
		/**
		 * Saves only a built-in page: its translated name maps to the type constant, which is
		 * written with spaces turned into underscores. Duplicated and opened pages save nothing.
		 */
		public void save(String file) {
			AxxSimpleTabPage selectedTab = scrollBar.getSelectedTab();			
			String name = selectedTab.getName();
			String configName = null;
			if (name.equals(trsmgr.getString("$NotificationHistory.ALARMS"))) {
				configName = ALARMS;
			} else if (name.equals(trsmgr.getString("$NotificationHistory.EVENTS"))) {
				configName = EVENTS;
			} else if (name.equals(trsmgr.getString("$NotificationHistory.PROTECTION_SWITCHES"))) {
				configName = PROTECTION;
			}
			
			if (configName != null) {
				setModelId(new String[] {configName});
				super.save(file, new String[]{configName.replace(' ', '_')});
			}
		}
	}
}

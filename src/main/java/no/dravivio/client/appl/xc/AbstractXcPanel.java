/*
 * Shows the cross-connections of one port as one page per group, next to a list of free
 * termination points that can be placed into the A, B or Protection columns. open() takes the
 * network element, fabric and port from the search panel and builds one main model and one free
 * model per page name. The scroll bar's action listener then calls query(), which swaps in the
 * page's models, restores column settings and queues a background operation on the OpThread. That
 * operation fills the models in batches through processIterator and updateFreeList. The
 * queryInProgress flag is shared between the Swing thread and those operations, and the filters
 * map keeps one free-list filter value per page name.
 */
package no.dravivio.client.appl.xc;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import no.dravivio.client.appl.xc.cmd.SNCPAction;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetPAction;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.appl.xc.preview.AbstractPreviewModel;
import no.dravivio.client.appl.xc.preview.PointToPointModel;
import no.dravivio.client.gui.AxxCellEvent;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.AxxViewport;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.IAxxCellListener;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.table.model.AxxMultiPersistenceTableModel;
import no.dravivio.client.gui.template.ContentTable;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.gui.template.cmd.CommitAction;
import no.dravivio.client.gui.treetable.TreeTableModelAdapter;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.SPContainerId;
import no.dravivio.im.common.fabric.IEntityDomainManager;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.im.common.xc.TpWhere;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.im.common.xc.XcWhere;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

public abstract class AbstractXcPanel 
	extends ContentTable implements IXcPanel, XcClientConstants {

	private static final String ERROR_MESSAGE = "$XcClient.LOAD_XR_FAILED";
	/**
	 * Rows requested from the iterator per call in processIterator; progress is updated after each
	 * batch.
	 */
	private static final int BATCH_FETCH = 10;
	/**
	 * Env keys under which getConfig stores the scroll bar divider and the free-list divider.
	 */
	private static final String DIVIDER = "Divider";
	private static final String PDIVIDER = "Preview.Divider";
	/**
	 * Feature checked per network element: when on, the free-list filter is a combo box of
	 * contexts, and updateFreeList only queries once a MOID is chosen.
	 */
	private static final String XC_TP_FILTER = "xc_tp_filter";

	protected AxxTabScrollBar scrollBar;
	protected Attribute groups;
	
	/**
	 * Main models keyed by page name; values may be TreeTableModelAdapter as well as
	 * AxxTableModel, which is why query and isEdited unwrap them.
	 */
	protected HashMap tableModels;
	/**
	 * Free-termination-point models keyed by the same page names as tableModels.
	 */
	protected HashMap freeModels;
	protected XcFreeList freeList;
	private XcSearchPanel searchPanel;
	protected String tableId;
	protected String freeTableId;
	private MOID ne;
	private IEntityDomainManager fabric;
	private PortInfo portInfo;
	
	protected Filter filter;
	protected Filter freeFilter;
	/**
	 * Set while a background fetch runs; open() returns at once while it is true, and
	 * processIterator stops fetching as soon as it turns false.
	 */
	private boolean queryInProgress;
	
	protected AbstractPreviewModel previewModel = new PointToPointModel();
	/**
	 * Free-list divider position: read by setConfig, applied when the free list is created,
	 * refreshed from the live list by getConfig.
	 */
	private int previewPos;
	/**
	 * Free-list filter expression per page name; query() stores the value for the page being left
	 * and restores the one for the page entered.
	 */
	private HashMap filters = new HashMap();

	/**
	 * Turns raw group labels into page names in open(), and page names back into the group enum
	 * value in query().
	 */
	private GroupPrettifier groupMapper = new GroupPrettifier();
	
	// Enables commit when the mouse leaves a cell that is being edited
	private IAxxCellListener cellListener = new IAxxCellListener() {
		public void cellEntered(AxxCellEvent e){}
		public void cellExited(AxxCellEvent e){
			// Only a real mouse exit enables Commit; other events reaching cellExited are ignored.
			if(e.getEvent().getID() == MouseEvent.MOUSE_EXITED) {
				AxxTable table = (AxxTable)e.getSource();
				TableCellEditor editor = table.getCellEditor();
				if(editor != null) appContext.setActionEnabled(
						CommitAction.class, true);
			}
		}
		
		public void insideCell(AxxCellEvent e){}	
	};	
	
	/**
	 * Page shown before the current one; reset to null by open() so the first query() stores no
	 * filter under a page of the previous port.
	 */
	private String prevTab;

	/** Creates a new instance of AbstractXcPanel */
	public AbstractXcPanel(String name, String description) {
		this(name, description, new AxxTable());
	}

	
	public AbstractXcPanel(String name, String description, AxxTable table) {
		super(name, description, table);
				
		// Settings key taken from the concrete class name, so each subclass keeps its own column
		// layout; a class a.b.C gives "a-b-C".
		tableId = getClass().getName().replace('.','-');
		freeTableId = XcFreeList.class.getName();
		
		// Empty model so the table has a model before open() supplies the per-page ones.
		AxxTableModel model = new AxxTableModel();
		table.setModel(model);
	}

	public void initPlugin(){		
    	super.initPlugin();
    	
    	table.installDefaultCells();
    	scrollBar = new AxxTabScrollBar();
    	
    	// Requires the table to sit in a viewport inside an AxxScrollPane; any other parent chain
    	// fails this cast.
    	AxxScrollPane scrollPane = (AxxScrollPane)table.getParent().getParent();
    	
    	scrollPane.setHorizontalScrollBar(scrollBar);

    	// Any action from the tab scroll bar reloads the selected page.
    	scrollBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				query();
			}
		});

    	table.addRenderer("SncpStatus", new SNCPStatusRenderer());
	}

	/**
	 * Query type for the combo-box filter entries; subclasses may override it.
	 */
	protected int getComboType() {
		return 30000;
	}

	/**
	 * Runs on the OpThread. Fills the combo model with a prompt entry, then for each result a
	 * "root" entry followed by one "child" entry per MOID in its "childs" list, and finally
	 * presets every page's filter to the searched port.
	 */
	private void queryComboFilters() {
		
		appContext.getDesktopWindow().setStatusText(
				"$XcClient.LOAD_FILTER", 1);
		
		// The mode switch is passed to the Swing thread because this method runs on the operation
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				freeList.setFilterMode("combobox");				
			}
		});
		
		final DefaultComboBoxModel cmodel = new DefaultComboBoxModel();
		// Keeps open() from starting over while the entries load.
		queryInProgress = true;
		
		freeList.setFilterComboboxModel(cmodel);
			
		cmodel.addElement("$XcClient.PREVIEW_FILTER_TXT");
		
		TpWhere where = new TpWhere(portInfo.getLayer());
		where.add("Type", new Integer(getType()));

		AxxIterator iter = 	((XCFabricMBean)fabric).query(
				getComboType(), null, where);

		GUIMOID moid;
		MoAttributeList obj;
		Object[] data;
		MOIDList children;
		int numChildren;		
		while(iter.hasNext()) {
			data = iter.next_n(iter.getPreferredBatchSize());
			for(int i = 0; i < data.length; i++) {
				obj = (MoAttributeList)data[i];				
				Object o = obj.getAttributeList().getAttribute(
						"childs").getValue();
				children = (MOIDList)o;
				numChildren = children.size();				
				
				moid = GUIMOID.getInstance(obj.getMOID());
				moid.setUserData("root");
				cmodel.addElement(moid);
				
				for(int j = 0; j < numChildren; j++) {
					moid = GUIMOID.getInstance(children.get(j));
					moid.setUserData("child");
					cmodel.addElement(moid);
				}
			}
		}
		queryInProgress = false;
			
		// Every page starts filtered by the searched port, so updateFreeList has a filter value to
		// query with.
		String[] tabs = scrollBar.getPageNames();
		
		XcSearchPanel searchPanel = (XcSearchPanel)appContext.get(
				XcSearchPanel.class);
		Object port = GUIMOID.getInstance(searchPanel.getPort().getPortId());
		freeList.setFilterExpression(port);
		filters.clear();
		for(int i = 0; i < tabs.length; i++) {
			filters.put(tabs[i], port);
		}
	}	
	
	/**
	 * Entry point from the search panel, which is passed in as object. The search panel stays
	 * disabled until query()'s background operation finishes, or until the catch below runs on
	 * failure.
	 */
	public void open(final Object object, final boolean buffered) {
		
		if(queryInProgress) return;
		
		searchPanel = (XcSearchPanel)object;
		searchPanel.setEnabled(false);
		prevTab = null;
		
		ne = searchPanel.getNe();
		fabric = searchPanel.getFabric();
		portInfo = searchPanel.getPort();
		
		// Filter values of the previous port must not carry over to the new one.
		filters.clear();
		freeList.setFilterExpression(null);		
		try {
			groups = portInfo.getGroups();
			String[] names = ((AxxEnumConstraint)((AxxEnum)groups.getValue()).
					getConstraint()).getLabels();
			String tab = scrollBar.getSelectedName();
			int reselectTab = -1;
			// The old page name is matched against the mapped names, because those are what the
			// scroll bar shows.
			names = groupMapper.setGroups(names);
			for(int i = 0; i < names.length; i++) {
				if(names[i].equals(tab)) {
					reselectTab = i;
					break;
				}
			}
			
			// New maps each time, so rows of the previous port are dropped.
			tableModels = new HashMap();
			freeModels = new HashMap();
			createModels(fabric, names);
			scrollBar.setPages(names);
			
			// With the feature on, the combo entries load in the background; otherwise the free
			// list gets a text filter.
			if(MgtUtil.getInstance().isFeatureEnabled(ne, XC_TP_FILTER)) {
				OpThread opThread = (OpThread)appContext.get(OpThread.class);
				opThread.addOp(new Operation() {
					public Object execute() {
						queryComboFilters();
						return null;
					}
				});
			} else {
				freeList.setFilterMode("textfield");				
			}
			
			// Keeps the user on the same page when the new port has a group of that name; for
			// example, an old page found at index 2 is selected again by name, and if it is
			// missing, page 0 is selected.
			if(reselectTab != -1) {
				scrollBar.setSelectedName(tab);
			} else {
				scrollBar.setSelectedIndex(0);							
			}
		} catch(Throwable t) {
			showError(ERROR_MESSAGE, t);
			searchPanel.setEnabled(true);
		}
	}
	
	/**
	 * Runs on the Swing thread. Settings are stored before the model and column filter change and
	 * read back afterwards, so each page reopens with the layout the user left.
	 */
	protected void query() {
		
		table.setViewText(AxxViewport.WAITTEXT);
			
		String tab = scrollBar.getSelectedName();		
		
		TableModel m = (TableModel)tableModels.get(tab);
		final AxxTableModel freeModel =  (AxxTableModel)freeModels.get(tab);
		
		TableManager.getInstance().storeTableSettings(
				tableId, table, true);
		if(freeList != null)
			TableManager.getInstance().storeTableSettings(
					freeTableId, freeList.getTable(), true);

		// Saves the filter of the page being left before the entered page's filter replaces it.
		if(prevTab != null) {
			filters.put(prevTab, freeList.getFilterExpression());
		}
		prevTab = tab;
		freeList.setFilterExpression(filters.get(tab));
		
		((AxxEnum)groups.getValue()).setValue(groupMapper.get(tab));

		// The group enum now holds this page's group, so the select info, constraints and where
		// clauses below all refer to it.
		table.setModel(m);

		MBeanAttributeInfo[] ainfo = portInfo.getSelectInfo(
				((AxxEnum)groups.getValue()).value());
		final Map constraints = MgtUtil.getInstance().getConstraints(
				ne.getResourceId(), ainfo);

		// Built here and captured by the background operation; its keys become the select list of
		// the main query.
		final Map selectFilter = new Filter(0, constraints);				
		
		// The full filter drives cell constraints and saved settings; the clone, with Id and Layer
		// removed by removeFromFilter, decides which columns show.
		filter = getTableFilter();
		Filter f = (Filter)filter.clone();
		
		removeFromFilter(f);
		
		((AxxTableColumnModel)table.getColumnModel()).setFilter(f);
		// A tree-table adapter wraps the real AxxTableModel, and the background operation fills
		// that inner model.
		if(m instanceof TreeTableModelAdapter) {
			m = (TableModel)((TreeTableModelAdapter)m).getTreeTableModel();
		}
		
		final AxxTableModel model = (AxxTableModel)m;
		table.setConstraints(filter);
		
		ArrayList list = ConvUtil.toArrayList(filter);
		TableManager.getInstance().readTableSettings(tableId, list, table, true);

		if(freeList != null) {			
			// Free rows are emptied on every visit, so free termination points are always fetched
			// again, unlike main rows.
			freeModel.removeAll();
			freeList.setModel(freeModel);
						
			// Columns come from the select info of query type 10000, the same type updateFreeList
			// queries; Layer and MappingMode are kept off screen.
			ainfo = fabric.getSelectInfo(10000);
			String[] select = new String[ainfo.length];
			for(int i = 0; i < select.length; i++)
				select[i] = ainfo[i].getName();

			freeFilter = new Filter(0, select);
			freeFilter.remove("Layer");
			
			freeFilter.remove("MappingMode");
			((AxxTableColumnModel)freeList.getTable().getColumnModel()).setFilter(freeFilter);
			TableManager.getInstance().readTableSettings(
					freeTableId, 
					ConvUtil.toArrayList(freeFilter), 
					freeList.getTable(), true);
		}		
		
		OpThread opThread = (OpThread)appContext.get(OpThread.class);
		// Fetches on the OpThread; everything after the catch runs even on failure, restoring the
		// cursor, status text and search panel.
		opThread.addOp(new Operation() {
			public Object execute() {
				queryInProgress = true;
			
				try {
					appContext.getDesktopWindow().setCursor(Frame.WAIT_CURSOR);
					// Main rows are fetched only when the page's model is empty, so revisiting a
					// page reuses its rows until clear() or a new open().
					if(model.getRowCount() == 0) {
						
						XcWhere where = new XcWhere(portInfo);
						appContext.setStatusText(
								"$XcClient.LOAD_XR", 1);

						where.add(groups.getName(), groups.getValue());
						table.setModel(model);
						model.setMonitorAdd(false);
						
						String[] select = ConvUtil.toStringArray(selectFilter);
																
						int type = getType();
						AxxIterator iter = ((XCFabricMBean)fabric).query(
								type, select, where);
						processIterator(iter, model, true);		
						model.setMonitorAdd(true);
					}
					appContext.setStatusText(
							"$XcClient.LOAD_FREE_TPS", 1);
					updateFreeList(freeModel);
				} catch(Throwable t) {			
					showError(ERROR_MESSAGE, t);
				}
				table.setViewText(null);
				appContext.setStatusText("$READY", 2);	
				setStatusProgress(100);
				appContext.getDesktopWindow().
					setCursor(null);
				queryInProgress = false;			
				searchPanel.setEnabled(true);
				
				return null;
			}			
		});
		
		table.addCellListener(cellListener);
	}

	/**
	 * Columns hidden from the main table; subclasses may remove more.
	 */
	protected void removeFromFilter(Filter f) {
		f.remove("Id");
		f.remove("Layer");		
	}

	/**
	 * Runs on the OpThread. MappingMode is added to the filter only to build the select list and
	 * is then removed, so it is fetched but never shown as a column. With the feature on and no
	 * MOID chosen, for example the prompt entry, it returns without querying and leaves the model
	 * as it was.
	 */
	private void updateFreeList(final AxxTableModel freeModel) {

		queryInProgress = true;
	
		freeFilter.put("MappingMode", null);
		String[] select = 
			ConvUtil.toStringArray(freeFilter);
		freeFilter.remove("MappingMode");
		
		TpWhere where = new TpWhere(portInfo.getLayer());				
		where.add(groups.getName(), groups.getValue());
		where.add("Type", new Integer(getType()));

		Object value = freeList.getFilterExpression();
		
		if(MgtUtil.getInstance().isFeatureEnabled(ne, XC_TP_FILTER)) {
			if(!(value instanceof MOID)) {
				queryInProgress = false;
				return;
			}
		
			where.add("TpContext", value);
		}
		
		freeList.getTable().setViewText(AxxViewport.WAITTEXT);
		
		AxxIterator iter = ((XCFabricMBean)fabric).query(
				10000, select, where);
		processIterator(iter, freeModel, false);
		freeList.getTable().setViewText(null);
		
		queryInProgress = false;
	}

	/**
	 * Turns each AttributeList into an OrderedMap keyed by attribute name, wrapping MOID values as
	 * GUIMOID. For the main list, a row with an Id is added keyed by that GUIMOID, which requires
	 * the model to be an AxxMultiPersistenceTableModel. A size of -1 means the total is unknown
	 * and gives the indeterminate progress value -2. With 25 rows and batches of 10, progress goes
	 * 40, 80, 100.
	 */
	private void processIterator(AxxIterator iter, AxxTableModel model, 
			boolean mainList) {
		int size = iter.size();
		int soFar = 0;
		
		if(size == -1)
			setStatusProgress(-2);
		
		model.removeAll();
		// stop() clears the flag, so a fetch ends after the current batch; the iterator is closed
		// either way.
		while(iter.hasNext() && queryInProgress) {
			
			Object[] rows = iter.next_n(BATCH_FETCH);
			for(int i = 0; i < rows.length; i++) {
				AttributeList row = (AttributeList)rows[i];
	
				int num = row.size();
				OrderedMap map = new OrderedMap();
	
				GUIMOID guimoid = null;
				for(int j = 0; j < num; j++) {
					Attribute attr = row.get(j);
					String key = attr.getName();
					Object value = attr.getValue();
	
					if(key.equals("Id")) {
						map.put(key, guimoid = GUIMOID.getInstance((MOID)value));				
					} else if(value instanceof MOID) {
						map.put(key, GUIMOID.getInstance((MOID)value));
					} else {
						map.put(key, value);
					}
				}
				if(guimoid != null && mainList) {
					((AxxMultiPersistenceTableModel)model).add(
							map, guimoid);
				} else {
					model.add(map);
				}
			}
			if(size != -1)
				setStatusProgress((int)(((double)(soFar += rows.length) / 
						(double)size) * 100));
		}		
		iter.close();
		setStatusProgress(100);
	}
	/**
	 * One free model and one XcTableModel per page name, all built for getType(); subclasses may
	 * override this.
	 */
	protected void createModels(IEntityDomainManager fabric, String[] names) {
		for(int i = 0; i < names.length; i++) {
			freeModels.put(names[i], new AxxTableModel());
		}
		for(int i = 0; i < names.length; i++) {
			tableModels.put(names[i], 
					new XcTableModel(this, getType(), fabric));
		}
	}

	/**
	 * Only empties rows, so the next query() of each page fetches its main rows again.
	 */
	public void clear() {
		
		if(freeModels != null) {
			for(Iterator iter = freeModels.values().iterator(); iter.hasNext();) {
				((AxxTableModel)iter.next()).removeAll();
			}
		}
		if(tableModels != null) {
			for(Iterator iter = tableModels.values().iterator(); iter.hasNext();) {
				((AxxTableModel)iter.next()).removeAll();
			}
		}
	}

	/**
	 * Adds one temporary row per selected free termination point, with the current group and the
	 * free row's A value, and selects the new block. It expects the rows to be added one after
	 * another: a first row at 7 with 3 free rows selects 7 to 9. With no free selection it adds
	 * one row holding only the group.
	 */
	public void add() {
		Object[] freeRows = freeList.getSelectedRows();
		XcTableModel model = (XcTableModel)table.getModel();

		// Ends any open cell edit first, so that edit is not lost in the rows added below.
		table.editingStopped(null);
			
		if(freeRows.length > 0) {
			Map row;
			int pos = -1;
			for(int i = 0; i < freeRows.length; i++) {
				row = model.addTemporaryRow();
				row.put(groups.getName(), ((AxxEnum)groups.getValue()).getValue());
				setColumn(model, "A", row, (Map)freeRows[i]);
				if(pos == -1) pos = model.indexOf(row);
			}	
			
			int last = pos + freeRows.length - 1;
			table.setRowSelectionInterval(pos, last);
			table.setVisibleRow(last);
		} else {
			Map row = model.addTemporaryRow();
			int pos = model.indexOf(row);
			row.put(groups.getName(), ((AxxEnum)groups.getValue()).getValue());
			table.setRowSelectionInterval(pos, pos);
			table.setVisibleRow(pos);
		}
		showInfo();
	}
	

	/**
	 * Saves the models of all pages, not just the visible one. The A value of the selected row is
	 * remembered so that the same row can be found and selected again after saving. With no
	 * selected row, row stays -1; the selection call then throws, and the exception is swallowed.
	 */
	public void commit() {
		table.editingStopped(null);
		if(tableModels != null) {
			DesktopWindow app = appContext.getDesktopWindow();

			int row = table.getSelectedRow();
			Object aValue = null;
			if(row != -1) {
				Map r = ((XcTableModel)table.getModel()).getRow(row);
				aValue = r.get("A");	
			}


			setStatusProgress(-2);
			app.setStatusText("$SAVE_MSG");
			for(Iterator iter = tableModels.values().iterator(); iter.hasNext();) {
				((XcTableModel)iter.next()).save(app);
			}
			for(Iterator iter = freeModels.values().iterator(); iter.hasNext();) {
				((AxxTableModel)iter.next()).removeAll();
			}
			
			setStatusProgress(100);
			// Only the current page's free list is reloaded; the other pages' free models are now
			// empty and are filled when query() shows them.
			updateFreeList((AxxTableModel)freeList.getTable().getModel());

			if(aValue != null) {
				int num = table.getModel().getRowCount();			
				XcTableModel model = (XcTableModel)table.getModel();
				for(int i = 0; i < num; i++) {
					Map r = model.getRow(i);
					Object rowAValue = r.get("A");	
					if(aValue.equals(rowAValue)) {
						row = i;
						break;
					}
				}
			}
			try {
				table.setRowSelectionInterval(row, row);
			} catch(Throwable t){}
		}
	}
	
	public String[] getFeatures() {
		return null;
	}

	/**
	 * Refreshes previewPos from the live free list before storing it.
	 */
	public Env getConfig() {
		Env env = super.getConfig();		
		env.set(DIVIDER, new Integer(scrollBar.getDividerLocation()));
		TableManager.getInstance().storeTableSettings(
				tableId, table, true);	

		if(freeList != null) {
			previewPos = freeList.getDividerLocation();
			TableManager.getInstance().storeTableSettings(
					freeTableId, freeList.getTable(), true);
		}	
		
		env.set(PDIVIDER, new Integer(previewPos));

		return env;
	}

	/**
	 * Falls back to 544 and 260 when the divider keys are missing.
	 */
	public void setConfig(Env env) {
		TableManager.getInstance().readTableSettings(
				tableId, null, table, true);
		if(freeList != null)
			TableManager.getInstance().readTableSettings(
					freeTableId, null, freeList.getTable(), true);
		
		scrollBar.setDividerLocation(env.getInt(DIVIDER, 544));
		previewPos = env.getInt(PDIVIDER, 260);
	}
	
	/**
	 * Type code used in the fabric queries and the table models; subclasses override it.
	 */
	public int getType() {
		return 0;		
	}

	public String[] getSNCPNames() {
		return new String[] {"Sncp"};
	}

	/**
	 * Creates the free list on first call. With the feature on, choosing a MOID in the combo box
	 * fetches the free termination points again for the page that is current at that moment; other
	 * entries are ignored.
	 */
	public Component getFreeComponent() {
		if(freeList == null) {
			freeList = new XcFreeList(appContext, this);
			freeList.setModel((AbstractPreviewModel)null);
			freeList.setDividerLocation(previewPos);
			freeList.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(MgtUtil.getInstance().isFeatureEnabled(
							AbstractXcPanel.this.ne, XC_TP_FILTER)) {
						JComboBox cb = (JComboBox)e.getSource();
						Object value = cb.getSelectedItem();
						if(value instanceof MOID) {
							final String tab = scrollBar.getSelectedName();
							OpThread opThread = 
								(OpThread)appContext.get(OpThread.class);
							opThread.addOp(new Operation() {
								public Object execute() {
									AxxTableModel m = (AxxTableModel)freeModels.get(tab);
									m.removeAll();
									updateFreeList(m);
									return null;
								}
							});
						}													
					}
				}
			});
		}
		return freeList;
	}

	/**
	 * Translates the message key for the dialog but logs the untranslated key.
	 */
	private void showError(String msg, Throwable t) {
		DesktopWindow app = DesktopWindow.getDesktopWindow(this);
		app.showExceptionDialog(
				TranslationManager.getInstance().getString(msg),
				t);
		Logger.getLogger().error(msg, t);
	}
	
	/**
	 * Makes a running processIterator stop after its current batch.
	 */
	public void stop() {
		queryInProgress = false;
	}
	
	public AxxAction[] getActions() {
		return new AxxAction[] { 
				appContext.getAction(SetBAction.class),
				appContext.getAction(SetPAction.class),
				appContext.getAction(UnprotectAction.class)
		};
	}
	public AxxAction getDefaultAction() {
		return appContext.getAction(AddAction.class);
	}

	/**
	 * Copy, Delete and similar actions need a table row; Add needs a free row; SetA, SetB and
	 * protection actions need both. The SNCP check runs on the OpThread when a row is selected,
	 * and with no selection the action is disabled at once.
	 */
	protected void handleSelection() {
		int index = table.getSelectedRow();
		boolean enabled = index != -1;
		
		AxxTableModel model = (AxxTableModel)table.getModel();
		showPreview(enabled ? model.getRow(index) : null);		
		
		appContext.setActionEnabled(new String[] { 
				"Copy", "Paste", "Delete", "InvertSelection", 
				"ClearSelection", "Unprotect"
		}, enabled);

		if(freeList != null) {
			boolean freeSel = freeList.getTable().getSelectedRow() != -1;
			boolean tableSel = table.getSelectedRow() != -1;
			
			appContext.setActionEnabled(new String[] { "Add" }, freeSel);
			appContext.setActionEnabled(new String[] { "SetA", "SetB"}, freeSel && tableSel);
			
			AxxAction[] protectionActions = 
				((AbstractXcClient)appContext.getDesktopWindow()).getProtectionActions();
			for(int i = 0; i < protectionActions.length; i++) {
				appContext.setActionEnabled(protectionActions[i].getClass(), 
						freeSel && tableSel);				
			}
		}
		
		final SNCPAction action = 
			(SNCPAction)appContext.getAction(SNCPAction.class);
		
		OpThread opThread = (OpThread)appContext.get(OpThread.class);
		if(index > -1 && action != null) {
			opThread.addOp(new Operation() {
				public Object execute() {
					action.setEnabled(action.hasSNCP());
					return SUCCESS;
				}
			});
		} else if(action != null) {
			action.setEnabled(false);
		}
	}
	
	public void setColumn(String column, Object[] data) {
		setColumn(table, column, data);
	}
	/**
	 * Pairs the i-th selected row with the i-th data map, so 3 selected rows and 2 maps update
	 * only the first two rows; rows whose column is not editable are skipped. Setting Protection
	 * on a row whose ProtectedTp is 1 writes a copy with value 2. The original rows are selected
	 * again when there was a selection.
	 */
	public void setColumn(AxxTable table, String column, Object[] data) {
		table.editingStopped(null);
		int index = table.getSelectedRow();
		int[] rows = table.getSelectedRows();

		int len = Math.min(rows.length, data.length);
		
		AxxTableModel model = (AxxTableModel)table.getModel();

		boolean setProt = column.equals("Protection");
		
		for(int i = 0; i < len; i++) {
			if(model.isCellEditable(rows[i], model.getColumnIndex(column))) {
				Map row = model.getRow(rows[i]);
				setColumn(model, column, row, rows[i], (Map)data[i]);		
				
				if(setProt) {
					AxxEnum enumeration = (AxxEnum)row.get("ProtectedTp");
					if(enumeration != null && enumeration.value() 
							== 1) {
						AxxEnum newEnum = (AxxEnum)enumeration.clone();						
						newEnum.setValue(2);						
						
						model.setValueAt(newEnum, "ProtectedTp", rows[i]);
					}
				}
			}
		}
		if(index != -1) {
			table.clearSelection();
			for(int i = 0; i < rows.length; i++) {
				table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
			}
		}	
	}		

	
	/**
	 * True as soon as any page's model, unwrapped from a tree adapter if needed, has changes.
	 */
	public boolean isEdited() {
		if(tableModels != null) {
			for(Iterator iter = tableModels.values().iterator(); iter.hasNext();) {
				TableModel model = (TableModel)iter.next();
				if(model instanceof TreeTableModelAdapter)
					model = (TableModel)((TreeTableModelAdapter)model).getTreeTableModel();				
				if(((AxxTableModel)model).hasChanges()) return true;
			}
		}	
		return false;
	}
	
	/**
	 * ProtectedTp 2 maps to 2, 3 to 4 and any other value to 0, and it is not set when the value
	 * is not an AxxEnum. Direction 1 gives directional 0; any other value, or none, gives 1.
	 */
	protected void showPreview(Map row) {
		PointToPointModel model = (PointToPointModel)previewModel;
		
		if(row != null) {
			Object value, aValue = null, bValue = null;
			
			model.setA((aValue = row.get("A")) != null ? aValue.toString() : null);
			model.setB((bValue = row.get("B")) != null ? bValue.toString() : null);
			model.setP((value = row.get("Protection")) != null ? value.toString() : null);
	
			if((value = row.get("ProtectedTp")) instanceof AxxEnum) {
				int v = ((AxxEnum)value).value();			
				if(v == 2) {
					model.setProtected(2);
				} else if(v == 3) {
					model.setProtected(4);				
				} else {
					model.setProtected(0);				
				}
			}
			
			model.setLayerRate(scrollBar.getSelectedName());
	
			value = row.get("Direction");			
			if(value != null &&  
					((AxxEnum)value).value() == 1) {
				model.setDirectional(0);				
			} else {
				model.setDirectional(1);				
			}
			freeList.setModel(model);
		} else {
			freeList.setModel((AbstractPreviewModel)null);
		}
	}


	/**
	 * Goes through the selected rows in order and puts the free termination point into the first
	 * empty editable A column, or else into the B column, stopping after the first success. If no
	 * row takes it, a new row is added. Commit is then enabled only if some page has changes.
	 */
	public void freeListDoubleClicked() {
		XcTableModel model = (XcTableModel)table.getModel();

		int[] rows = table.getSelectedRows();
		Map free = freeList.getSelectedRow();		
		Map row;
		boolean set = false;
		for(int i = 0; i < rows.length && !set; i++) {
			row = model.getRow(rows[i]);

			if(isColumnEditable(rows[i], "A", true)) 
				set = setColumn("A", row, free);
			else if(isColumnEditable(rows[i], "B", true)) 
				set = setColumn("B", row, free);				
		}			
		if(set) {
			table.repaint();
		} else {
			add();
		}
		
		if(rows.length > 0) {
			row = model.getRow(rows[0]);				
			showPreview(row);
		}			

		if(isEdited()) {
			appContext.setActionEnabled(new String[] { "Commit" }, true);
		} else {
			appContext.setActionEnabled(new String[] { "Commit" }, false);					
		}			
	}
	
	protected boolean setColumn(AxxTableModel model, String col, Map row, Map free) {
		return setColumn(model, col, row, model.indexOf(row), free);
	}

	/**
	 * The free row's id is read from its A column whatever col is. If the row has an ANE column,
	 * the free row's ANE goes to BNE for B, PNE for Protection, and ANE for any other column.
	 */
	protected boolean setColumn(AxxTableModel model, String col, Map row, int rowIndex, Map free) {
		table.editingStopped(null);
		if(isColumnEditable(model, rowIndex, col, false)) {
			model.setValueAt(free.get("A"), col, rowIndex);
			if(row.containsKey("ANE")) {
				String neCol = "ANE";
				if(col.equals("B")) {
					neCol = "BNE";
				} else if(col.equals("Protection")) {
					neCol = "PNE";
				}
				model.setValueAt(free.get("ANE"), neCol, rowIndex);
			}
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean setColumn(String col, Map row, Map free) {
		return setColumn((AxxTableModel)table.getModel(), col, row, free);
	}

	/**
	 * A column is editable when its constraint allows it, or when it is creatable and the row was
	 * added since the last load. With empty true, the current value must also be a non-null
	 * SPContainerId that is empty. A missing constraint or a wrong value type returns false.
	 */
	protected boolean isColumnEditable(AxxTableModel model, int row, String col, boolean empty) {
		try {
			PropertyConstraint pc = (PropertyConstraint)
				model.getConstraints().get(col);
			Map map = model.getRow(row);
			boolean editable = pc.isEditable();
			if(!editable && pc.isCreatable()) {
				if(model.getAddedRows().containsKey(map)) {
					editable = true;
				}
			}
			if(!empty) {
				return editable;
			} else {
				Object value;
				if(editable && (value = map.get(col)) != null &&
						((SPContainerId)value).isEmpty()) {
					return true;
				} else { 
					return false;
				}
			}
		} catch(Exception e) {
			return false;
		}		
	}

	protected boolean isColumnEditable(int row, String col, boolean empty) {
		return isColumnEditable((AxxTableModel)table.getModel(), row, col, empty);
	}

	/**
	 * Constraints for the current group's select attributes on this network element, as a Filter.
	 */
	protected Filter getTableFilter() {
		MBeanAttributeInfo[] ainfo = 
			portInfo.getSelectInfo(((AxxEnum)groups.getValue()).value());
		Map constraints = 
			MgtUtil.getInstance().getConstraints(ne.getResourceId(), ainfo);
		return new Filter(0, constraints);				
	}

	public String getSNCPform() {
		return "../res/forms/sncp/DefaultSncp.form";
	}
	
	/**
	 * Called from the OpThread, so the update is passed to the Swing thread; -2 is used above for
	 * an unknown total.
	 */
	private void setStatusProgress(final int value) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				appContext.setStatusProgress(value);
			}
		});
		
	}
}

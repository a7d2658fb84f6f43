/*
 * Shows a single table of rows for an addressed object and keeps the application's actions in step
 * with it. handleAddress builds a new AxxMBTableModel, reads the allowed table operations and the
 * first column group from the provider, applies that group's filter, stored settings and
 * constraints, and then loads the rows for the last MOID of the address path. Selection and model
 * listeners enable the copy, selection, Delete and Save actions. Table layout is stored per group
 * under "AV-" plus the group name, and subclasses reuse the table, listeners and saveTableConfig.
 */
package no.dravivio.client.appl.objectviewer.views;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.objectviewer.ObjectViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.cmd.ClearSelectionAction;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.InvertSelectionAction;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.gui.template.cmd.SelectAllAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.Filter;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.TableRef;

public class TableView extends AbstractView {
	public static final String ID = "table";
	/**
	 * Prefix for TableManager keys; the group name is appended to it.
	 */
	protected static final String TABLE_ID = "AV-";
	protected AxxScrollPane scrollPane;
	protected AxxTable table;
	/**
	 * Group whose settings are currently shown; while it is null, saveTableConfig stores nothing.
	 */
	protected String group;
	protected AxxAttRefCell link;
	/**
	 * Bit flags from provider.getTableConstraints. For example, 3 allows both Add and Delete,
	 * while 2 allows Delete only, and then only when a row is selected.
	 */
	protected int tableOperations;
	private AxxMBTableModel model;
	protected ListSelectionListener selectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// -1 means no row is selected, which disables every selection-dependent action.
			int row = table.getSelectedRow();
			appContext.setActionEnabled(
					new Class[] { CopyAction.class,
								  ClearSelectionAction.class,
								  InvertSelectionAction.class },
					row != -1);
			// bit 2 of tableOperations: rows may be deleted
			appContext.setActionEnabled("Delete", 
					(tableOperations & 2) != 0 && row != -1);
		}
	};

	protected TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			// isEdited is checked again on every model change, so Save is enabled exactly while
			// edits are pending.
			appContext.setActionEnabled(SaveAction.class,
											isEdited());
		}
	};

	public TableView(ApplicationContext appContext) {
		super(appContext);
		table = new AxxTable();
		table.getSelectionModel().addListSelectionListener(selectionListener);
		scrollPane = new AxxScrollPane(table);
		table.setAlternateForeground(true);
		table.setShowCellFocus(true);
		table.installDefaultCells();
		table.installDefaultFocusListener();
		link = new AxxAttRefCell(appContext.getDesktopWindow());
		table.addRenderer(AttRef.class, link);
		table.addEditor(AttRef.class, link);
		table.addRenderer(TableRef.class, link);
		table.addEditor(TableRef.class, link);
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getId()
	 */
	public String getId() {
		return ID;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getComponent()
	 */
	public Component getComponent() {
		return scrollPane;
	}

	/**
	 * Example: group "main" is stored under "AV-main". Nothing is stored before the first group is
	 * known.
	 */
	protected void saveTableConfig() {
		if (group != null) {
			TableManager.getInstance().storeTableSettings(TABLE_ID + group, table, true);
		}
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#handleAddress(Address)
	 */
	public void handleAddress(Address add) {
		super.handleAddress(add);
		try {
			// A new model per address drops the old rows and edits. It is assigned first so the
			// finally block has a model to call.
			model = new AxxMBTableModel();
			model.addTableModelListener(modelListener);
			// Stores the previous group's layout before group is reassigned below.
			saveTableConfig();
			appContext.setActionEnabled(
				new Class[] { SaveAction.class, RefreshAction.class }, false);
			appContext.setActionEnabled(StopAction.class, false);
			// Add monitoring stays off while the model is set up and loaded; the finally block
			// turns it on again.
			model.setMonitorAdd(false);
			table.setModel(model);
			final ITableProvider provider = ObjectViewer.getProvider(add);
			MOIDPath moidPath = add.getMOIDPath();
			tableOperations = provider.getTableConstraints(add.getPath());
			Map map = provider.getGroups(add.getPath(), null);
			Iterator iter = map.keySet().iterator();
			// Only the first key of the group map is used, so its order depends on the map the
			// provider returns. An empty map throws NoSuchElementException here, which the catch
			// reports.
			group = (String)iter.next();
			final Map c = (Map)map.get(group);
			// The group's constraint map, converted to a string array, becomes the model's filter.
			Filter f = new Filter(0,ConvUtil.toStringArray(c));
			model.setFilter(f);
			// Waits until the settings and constraints are applied on the event thread, so they
			// are in place before the rows load.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					TableManager.getInstance().readTableSettings(TABLE_ID + group, null, table, true);
					table.setConstraints(c);
				}
			});
			// Rows are loaded for the last MOID of the address path, that is, the addressed object
			// itself.
			model.setMOID(moidPath.getLast());
			model.load(appContext.getDesktopWindow());
		} catch (Throwable t) {
			String msg = "Unable to get table data";
			Logger.getLogger().error(msg ,t);
			appContext.showErrorDialog(msg + ".\n" +
					"See the log for more information");
		} finally {
			// These run even after a failure, so the table becomes editable and monitored again
			// and Add follows its bit.
			model.setMonitorAdd(true);
			table.setEditable(true);
			// bit 1 of tableOperations: rows may be added
			appContext.setActionEnabled("Add",
				(tableOperations & 1) != 0);
			appContext.setActionEnabled(
				new Class[] { RefreshAction.class, SelectAllAction.class }, true);
			appContext.setActionEnabled(StopAction.class, false);
		}
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#viewWillBecomeInvisible()
	 */
	public void viewWillBecomeInvisible() {
		saveTableConfig();
		// An empty model replaces the old one, so isEdited reports false and the old rows are
		// released.
		table.setModel(model = new AxxMBTableModel());
		table.setEditable(false);
	}

	public void copy() {
		table.copy();
	}
	
	public void paste() {
		table.paste();
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#isEdited()
	 */
	public boolean isEdited() {
		// Delegates to the current model, which handleAddress or viewWillBecomeInvisible replaces.
		return model.isEdited();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#save()
	 */
	public void save() {
		// The model writes its pending edits, given the desktop window from the application
		// context.
		DesktopWindow app = appContext.getDesktopWindow();
		model.save(app);
	}

}

/*
 * Non-modal-style dialog that lists map validation errors in a table with Type, Shape, Description
 * and Action columns. Each row is a map keyed by those names, and its user data is the
 * ValidateError. initUI must run before use: it registers the Refresh and Fix actions, builds the
 * table, restores column settings and puts the loaded error plugins in the context under PLUGINS.
 * Showing the window runs RefreshAction. Row selection toggles FixAction and syncs the map's
 * working set, a mouse press highlights the rows' shapes, and a double click runs the fix.
 */
package no.dravivio.client.appl.mapdesigner.validater;

import com.loox.jloox.LxComponent;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.appl.mapdesigner.validater.cmd.FixAction;
import no.dravivio.client.appl.mapdesigner.validater.cmd.RefreshAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.JDialogWrapper;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.table.AxxSeverityRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxUserDataTableModel;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.common.IPlugin;
import no.dravivio.common.PluginContainer;
import no.dravivio.common.PluginManager;

public class ValidateWindow extends DialogWindow {

	// Constants
	public final static String TYPE = "Type";
	public final static String SHAPE = "Shape";
	public final static String DESCRIPTION = "Description";
	public final static String ACTION = "Action";
	public final static String PLUGINS = "ValidaterPlugins";

	// Statics
	private final static String TABLE_ID = "MapValidation";
	/**
	 * This column order is passed to TableManager when settings are read for TABLE_ID. The names
	 * double as keys in each row map.
	 */
	private final static ArrayList COLS = ConvUtil.toArrayList(new String[] { TYPE, SHAPE, DESCRIPTION, ACTION });

	// Instance variables
	private Toolbar toolbar;
	private AxxTable table;
	private AxxUserDataTableModel model;

	private ListSelectionListener selectionListener = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {
			// Skips the interim events fired while a selection is still being dragged.
			if (!e.getValueIsAdjusting()) {
				int[] num = getSelectedRows();
				boolean selection = num.length > 0;
				appContext.getAction(FixAction.class).setEnabled(selection);
				
				// Set working set to selection in map so that
				// handles are drawn, making more obvious what is selected
				AxxMap map = (AxxMap)appContext.get(AxxMap.class);
				LxComponent[] comps = getSelectedComponents();
				// With one row selected, that shape becomes the working set and the table popup is
				// the designer's menu for it. With several rows, the working set and popup are
				// left as they were.
				if (comps.length == 1) {
					map.setWorkingSet(comps);
					table.setPopupMenu(((MapDesigner)appContext.getDesktopWindow()).getPopupMenu(comps[0]));
				} else if (comps.length == 0) {
					map.setWorkingSet(null);
				}
			}
		}
	};

	private MouseListener mouseListener = new MouseAdapter() {

		public void mouseClicked(MouseEvent e) {
			// A double click, or any later click count, runs FixAction on the current selection.
			if (e.getClickCount() >= 2) {
				appContext.getAction(FixAction.class).execute(null);
			}
		}

		public void mousePressed(MouseEvent e) {
			// Select the components of the selected rows in the map,
			// or draw handles for those not contained in it
			AxxMap map = (AxxMap)appContext.get(AxxMap.class);
			LxComponent[] comps = getSelectedComponents();
			// Clears earlier selection and handles first, so only the shapes of the selected rows
			// end up highlighted.
			map.unselectAll();
			map.drawHandles(null);
			for (int i = 0; i < comps.length; i++) {
				// A shape not contained in the map (index -1) cannot be selected there, so handles
				// are drawn for it instead.
				if (map.getComponentIndex(comps[i]) == -1) {
					map.drawHandles(comps[i]);
				} else {
					comps[i].setSelected(true);
				}
			}
		}

		public void mouseReleased(MouseEvent e) {
			// Clear handles drawn on mouse press
			AxxMap map = (AxxMap)appContext.get(AxxMap.class);
			map.drawHandles(null);
		}

	};

	public ValidateWindow(ApplicationContext context) {
		super("", context.getDesktopWindow(), false);
		// The listeners above read appContext, so it is set before any event can reach them.
		appContext = context;
	}

	/**
	 * Builds toolbar, table and error plugins of the window.
	 */
	public void initUI() {
		// Set instance fields
		setTitle("Validate");
		setAutoPack(false);
		appContext.add(new RefreshAction());
		appContext.add(new FixAction());
		toolbar = new Toolbar("Standard", "$STANDARD", false);
		toolbar.add(appContext.getAction(RefreshAction.class));
		toolbar.addSeparator();
		toolbar.add(appContext.getAction(FixAction.class));
		addToolbar(toolbar);
		getToolbarContainer().setEnablePopupMenu(false);
		table = new AxxTable();
		model = new AxxUserDataTableModel();
		table.setModel(model);
		table.getSelectionModel().addListSelectionListener(selectionListener);
		table.addMouseListener(mouseListener);
		table.addRenderer(TYPE, new AxxSeverityRenderer());
		table.addRenderer(SHAPE, new LxComponentRenderer());
		add(new AxxScrollPane(table), BorderLayout.CENTER);
		table.clearSelection();
		setShowButtons(false);
		setResizable(true);
		// Fix stays disabled until the selection listener sees at least one selected row.
		appContext.setActionEnabled(new Class[] { FixAction.class }, false);
		appContext.setActive(ValidateWindow.class, this);
		// Restores saved column layout for TABLE_ID. It is stored again in windowClosed.
		TableManager.getInstance().readTableSettings(TABLE_ID, ValidateWindow.COLS, table, true);
		final JDialogWrapper frame = (JDialogWrapper)getFrame();
		frame.addWindowListener(new WindowAdapter() {

			public void windowClosed(WindowEvent e) {
				// On close the rows are dropped and the column layout is saved.
				clear();
				TableManager.getInstance().storeTableSettings(TABLE_ID, table, true);
			}
		});

		// Add plugin manager and setup the error plugins
		PluginContainer mgr = PluginManager.getInstance().getPluginContainer("ValidateError",  ValidateError.class.getName(), this.getClass().getName(), "no.dravivio.client.appl.mapdesigner.validater.error");
		List<IPlugin> plugins = mgr.getPlugins();
		// The plugin list is stored in the context under PLUGINS for code that runs the checks.
		appContext.add(PLUGINS, plugins);
	}

	/**
	 * Removes all errors/rows from table.
	 */
	public void clear() {
		model.removeAll();
	}

	/**
	 * @see no.dravivio.client.gui.table.AxxUserDataTableModel#add(Map, Object)
	 */
	public void add(Map error, Object userData) {
		model.add(error, userData);
	}

	/**
	 * @return number of rows in table
	 */
	public int getErrorCount() {
		return model.getRowCount();
	}

	/**
	 * @return array of selected row indices
	 */
	public int[] getSelectedRows() {
		return table.getSelectedRows();
	}

	/**
	 * Remove error from table
	 * @param row index of the row to remove
	 */
	public void remove(int row) {
		model.removeRow(row);
	}

	/**
	 * @return selected LxComponents
	 */
	public LxComponent[] getSelectedComponents() {
		int[] rows = getSelectedRows();
		LxComponent[] comps = new LxComponent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			Map row = model.getRow(rows[i]);
			// Each row map added through add must hold an LxComponent under SHAPE, or this cast
			// fails.
			comps[i] = (LxComponent)row.get(SHAPE);
		}
		return comps;
	}

	/**
	 * @return errors of the selected rows
	 */
	public ValidateError[] getSelectedErrors() {
		int[] rows = getSelectedRows();
		ValidateError[] errors = new ValidateError[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// User data passed to add must be a ValidateError, or this cast fails.
			errors[i] = (ValidateError)model.getUserData(rows[i]);
		}
		return errors;
	}

	/**
	 * Run validator when the dialog is shown.
	 * @see java.awt.Component#setVisible(boolean) java.awt.Component
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// table is null until initUI runs, so an earlier show does not refresh. Hiding only calls
		// the superclass.
		if (visible && table != null) {
			((RefreshAction)appContext.getAction(RefreshAction.class)).execute(null);
		}
	}

}

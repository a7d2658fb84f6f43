/*
 * Shows the attributes of the single addressed object as a key/value table. handleAddress asks the
 * provider for the constraints, business rule and attribute map of the address path, and adds
 * every attribute except the groupBy one as a row. AttRef and TableRef values are drawn and edited
 * through a link cell aimed at the address's MOID path. Table layout is stored and restored under
 * one fixed settings key.
 */
package no.dravivio.client.appl.objectviewer.views;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.objectviewer.IObjectView;
import no.dravivio.client.appl.objectviewer.ObjectViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxAttributeTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.TableRef;

public class SelectedView extends AbstractView implements IObjectView {
	public static final String ID = "selected";
	/**
	 * One fixed key is used, so every address shares the same stored table layout.
	 */
	private static final String TABLE_ID = "attributeTable";
	private AxxTable table;
	private AxxAttributeTableModel model;
	private AxxAttRefCell link;
	private AxxScrollPane scrollPane;

	public SelectedView(ApplicationContext appContext) {
		super(appContext);
		table = new AxxTable(1); 
		table.setModel(model = new AxxAttributeTableModel());
		table.setAlternateForeground(true);
		table.setShowCellFocus(true);
		table.installDefaultCells();
		table.installDefaultFocusListener();
		// A single link cell renders and edits both reference types; handleAddress points it at
		// each new address.
		link = new AxxAttRefCell(appContext.getDesktopWindow());
		table.addRenderer(AttRef.class, link);
		table.addEditor(AttRef.class, link);
		table.addRenderer(TableRef.class, link);
		table.addEditor(TableRef.class, link);
		scrollPane = new AxxScrollPane(table);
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
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getConfig()
	 */
	public Env getConfig() {
		// Stores the table layout in TableManager as a side effect; the returned Env adds only a
		// Boolean flag under the "JallaBanan" key.
		TableManager.getInstance().storeTableSettings(TABLE_ID, table, true);
		Env env = super.getConfig();
		env.set("JallaBanan", Boolean.TRUE);
		return env;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#setConfig(Env)
	 */
	public void setConfig(Env env) {
		// The Env argument is not read; the layout comes from TableManager under TABLE_ID.
		TableManager.getInstance().readTableSettings(TABLE_ID, null, table, true);
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#handleAddress(Address)
	 */
	public void handleAddress(Address add) {
		try {
			String addressPath = add.getPath();
			ITableProvider provider = ObjectViewer.getProvider(add);
			String groupBy = ObjectViewer.getGroupBy(add);
			Map c = provider.getConstraints(addressPath);
			// Old rows are removed first, so only the new object's attributes are shown.
			model.removeAll();
			// invokeAndWait blocks until the event thread has shown 50 percent. Called on the
			// event thread itself, it throws an Error, which the catch below reports.
			SwingUtilities.invokeAndWait(new StatusRunnable(50));
			table.setConstraints(c);
			link.setMOIDPath(add.getMOIDPath());
			model.setBusinessRule(provider.getBusinessRule(addressPath));
			Map map = provider.getAttributes(addressPath, false);
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String)iter.next();
				// When groupBy is null, equals is false for every key, so all attributes are
				// added.
				if (!key.equals(groupBy)) {
					Object value = map.get(key);
					model.add(key, value);
				}
			}
		} catch (Throwable t) {
			String msg = "Unable to get attributes";
			Logger.getLogger().error(msg ,t);
			appContext.showErrorDialog(msg + ".\n" +
					"See the log for more information");
		} finally {
			try {
				// Kept in its own try because invokeAndWait can throw InterruptedException or
				// InvocationTargetException; a failure here is dropped so it cannot replace the
				// outcome of the main block.
				SwingUtilities.invokeAndWait(new StatusRunnable(100));
			} catch (Throwable t) {
			}
		}
	}

}

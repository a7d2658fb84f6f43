/*
 * Shows the children of an addressed object as a table split into groups, with one tab page per
 * group in a tabbed horizontal scroll bar. handleAddress asks the provider for the child paths and
 * their groups, builds one ChildrenTableModel per group, and then fills the models row by row
 * while posting progress to the status bar. Choosing a tab stores the table settings under the old
 * group, installs that group's model, and restores the settings and constraints stored for the new
 * group. The view counts as edited when any group model is edited.
 */
package no.dravivio.client.appl.objectviewer.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.attributes.ChildrenTableModel;
import no.dravivio.client.appl.objectviewer.ObjectViewer;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxTabScrollBar;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.ITableProvider;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.gui.template.cmd.RefreshAction;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.gui.template.cmd.SelectAllAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;

public class ChildrenView extends TableView {
	public static final String ID = "children";
	/**
	 * Env key under which the tab bar's divider location is saved and restored.
	 */
	private static final String SPLIT = "split";
	private AxxTabScrollBar scrollBar;
	/**
	 * Maps each group name to its Group. It is rebuilt by getGroups and read by the tab listener,
	 * setMonitorAdd and isEdited.
	 */
	private HashMap groups;

	private class Group {
		public ChildrenTableModel model;
		public Map constraints;
		public int horizontal;
		public int vertical;
		public Group(ChildrenTableModel m, Map c) {
			model = m;
			constraints = c;
		}
	}

	public ChildrenView(ApplicationContext appContext) {
		super(appContext);
		scrollBar = new AxxTabScrollBar();
		// The tab bar takes the place of the scroll pane's horizontal bar, so the group tabs sit
		// there.
		scrollPane.setHorizontalScrollBar(scrollBar);
		groups = new HashMap();
		table.getSelectionModel().addListSelectionListener(selectionListener);
		scrollBar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Settings must be saved before group changes, because saveTableConfig keys them
				// by the current group; saved after the next line, the old layout would be stored
				// under the new group's name.
				saveTableConfig();
				group = scrollBar.getSelectedName();
				Group setup = (Group)groups.get(group);
				table.setModel(setup.model);
				// Settings are keyed as TABLE_ID plus the group name; for example, group "default"
				// reads "AV-default".
				TableManager.getInstance().readTableSettings(TABLE_ID + group, null, table, true);
				table.setConstraints(setup.constraints);
			}
		});
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.IObjectView#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.views.TableView#getConfig()
	 */
	public Env getConfig() {
		Env env = super.getConfig();
		env.set(SPLIT, new Integer(scrollBar.getDividerLocation()));
		return env;
	}

	/**
	 * @see no.dravivio.client.appl.objectviewer.views.TableView#setConfig(Env)
	 */
	public void setConfig(Env env) {	
		super.setConfig(env);
		// 350 is the divider location used when the Env has no SPLIT entry.
		scrollBar.setDividerLocation(env.getInt(SPLIT, 350));
	}

	/**
	 * Switches add monitoring on or off in every group model at once.
	 */
	private void setMonitorAdd(boolean f) {
		Iterator iter = groups.values().iterator();
		while (iter.hasNext()) {
			((Group)iter.next()).model.setMonitorAdd(f);
		}
	}

	/**
	 * Builds the group map and models at once on the calling thread, while the tab pages are
	 * queued for the event thread; only the first page to arrive is selected.
	 */
	private void getGroups(ITableProvider provider, String path, List attributes) {
		Map map = provider.getGroups(path, attributes);
		Iterator iter = map.keySet().iterator();
		// Cleared before refilling, so the groups of the previous address do not remain.
		groups.clear();
		while (iter.hasNext()) {
			// Declared final so the queued Runnable can capture this group's name.
			final String group = (String) iter.next();
			ChildrenTableModel model = new ChildrenTableModel();
			model.addTableModelListener(modelListener);
			groups.put(group, new Group(model, (Map)map.get(group)));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					scrollBar.addPage(group);
					// A page count of 1 means this is the first page added.
					if (scrollBar.getPageCount() == 1) {
						scrollBar.setSelectedIndex(0);
					}
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.views.TableView#handleAddress(Address)
	 */
	public void handleAddress(Address add) {
		// Save and Refresh stay disabled while the children load; the finally block turns Refresh
		// back on.
		try {
			appContext.setActionEnabled(
				new Class[] { SaveAction.class, RefreshAction.class }, false);
			appContext.setActionEnabled(StopAction.class, false);
			SwingUtilities.invokeLater(new StatusRunnable(5));
			ITableProvider provider = ObjectViewer.getProvider(add);
			String groupBy = ObjectViewer.getGroupBy(add);
			String addressPath = add.getPath();
			List attributes = (List)provider.getPropertyList(addressPath);
			// Stores the previous group's layout before getGroups replaces the groups.
			saveTableConfig();
			getGroups(provider, addressPath, attributes);

			int size = attributes.size();
			int x = 0;
			ChildrenTableModel model = null;
			Iterator iter = attributes.iterator();
			// Stops early once the running AppThread's operation is cancelled; rows read up to
			// then stay in the models.
			while (iter.hasNext() && !isCancelled()) {
				String path = (String)iter.next();
				Map map = provider.getAttributes(path, false);
				// The groupBy attribute is removed from the row and picks the group model; a row
				// without it goes into the same model as the row before it.
				Object o = map.remove(groupBy);
				if (o != null) {
					model = ((Group)groups.get(o)).model;
				}
				model.add(map);
				// Example: with 4 children the rows report 25, 50, 75 and 100 percent. The
				// pre-increment makes the last row report 100, and when there are no children the
				// loop never divides by size.
				SwingUtilities.invokeLater(new StatusRunnable(
					(int)(((double)++x/size)*100)));
			}
		} catch (Throwable t) {
			String msg = "Unable to get children";
			Logger.getLogger().error(msg ,t);
			appContext.showErrorDialog(msg + ".\n" +
					"See the log for more information");
		} finally {
			// Runs after success, failure or cancellation: it re-enables actions, turns monitoring
			// on in every group model, then makes the table editable and shows 100 percent on the
			// event thread.
			appContext.setActionEnabled(
				new Class[] { RefreshAction.class, SelectAllAction.class }, true);
			appContext.setActionEnabled(StopAction.class, false);
			setMonitorAdd(true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.setEditable(true);
					appContext.setStatusProgress(100);
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.views.TableView#viewWillBecomeInvisible()
	 */
	public void viewWillBecomeInvisible() {
		// Stores the layout, removes the tabs, installs an empty model, stops monitoring and locks
		// editing until the next address arrives.
		saveTableConfig();
		scrollBar.removeAllPages();
		table.setModel(new ChildrenTableModel());
		setMonitorAdd(false);
		table.setEditable(false);
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.objectviewer.views.TableView#isEdited()
	 */
	public boolean isEdited() {
		// True as soon as any group model is edited; false when there are no groups.
		Iterator iter = groups.values().iterator();
		while (iter.hasNext()) {
			Group g = (Group)iter.next();
			if (g.model.isEdited()) {
				return true;
			}
		}
		return false;
	}

}

/*
 * Hosts a ContentPanel of plugin panels, shows each as a radio item in the view menu, and sends
 * edit, clipboard, selection, print and database commands either to the shown panel or to every
 * panel. When the ContentPanel switches panels, its action event swaps in that panel's toolbar,
 * registers the panel with appContext under several operation interfaces, and selects its radio
 * item. Load and save run as Operations queued on opThread, which initUI starts and cleanUp ends.
 * Before refresh and dispose, isEdited on the IContentOperations panels decides whether the user
 * is asked to save. Config holds the contents toggle, the divider location and, per plugin id,
 * toolbar constraints and panel settings.
 */
package no.dravivio.client.gui.template;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ContentFolder;
import no.dravivio.client.gui.ContentPanel;
import no.dravivio.client.gui.IContentObject;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.ToolbarContainer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.template.cmd.ToggleContentAction;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;


public abstract class ContentWindow extends CommonWindow implements IRefreshOperations, IDbOperations, IContentWindow
{

	/**
	 * Env key for the divider location of the content panel; setConfig falls back to 80 when it is
	 * absent.
	 */
	protected static final String DIVIDER = "Contents.Divider";
	private static final String CONTENTS = "Contents.Toggle";
	/**
	 * Key prefix with the plugin id appended, so a panel with id X keeps its toolbar constraints
	 * under Contents.Toolbars.X.
	 */
	private static final String TOOLBARS = "Contents.Toolbars.";
	/**
	 * Status text shown once a save operation has run.
	 */
	private static final String DONE = "$READY";
	protected JCheckBoxMenuItem contentItem;
	private ContentPanel panel = new ContentPanel();
	private Toolbar panelToolbar;
	/**
	 * Maps each radio menu item to the IContentPanel it selects; the lookups go by identity of the
	 * panel object.
	 */
	private HashMap items = new HashMap();
	/**
	 * Keeps at most one panel radio item selected at a time.
	 */
	private ButtonGroup group = new ButtonGroup();
	/**
	 * Next insert index in viewMenu for panel radio items; it starts at 3, so each new item goes
	 * after the separator, toggle and separator added in initUI.
	 */
	private int pos = 3;

	/**
	 * Queue for load and save operations.
	 */
	protected OpThread opThread = new OpThread("ContentWindow.Query", 99);

	/**
	 * Id passed to the most recent load; refresh reloads it, and it stays null until load is first
	 * called.
	 */
	protected Object lastId = null;


	public void initUI(String[] switches)
	{
		super.initUI(switches);

		contentItem = new JCheckBoxMenuItem(appContext.getAction(ToggleContentAction.class));

		viewMenu.add(contentItem, 0);
		viewMenu.insertSeparator(1);

		add(panel);

		// Inserted at index 0 after the other two, this pushes the toggle to 1 and its separator
		// to 2, so the menu starts with separator, toggle, separator.
		viewMenu.add(new JSeparator(), 0);

		panel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// This local shadows the panel field; getPanel gives the panel now shown, and the
				// cast assumes it is an IContentPanel.
				IContentPanel panel = (IContentPanel)getContentPanel().getPanel();
				showToolbar(panel);
				appContext.setActive(ISelectOperations.class, panel);
				appContext.setActive(IClipboardOperations.class, panel);
				appContext.setActive(IEditOperations.class, panel);
				appContext.setActive(IContentPanel.class, panel);
				// Only a ContentTable also publishes its inner AxxTable as the active table.
				if (panel instanceof ContentTable)
					appContext.setActive(AxxTable.class, ((ContentTable) panel).getTable());
				// Selects the radio item mapped to the shown panel; if no item maps to it, the
				// radio selection is left as it was.
				Iterator iter = items.keySet().iterator();
				while (iter.hasNext())
				{
					JRadioButtonMenuItem radio = (JRadioButtonMenuItem)iter.next();
					if (panel == items.get(radio))
					{
						radio.setSelected(true);
					}
				}
			}
		});

		// Starting only when the thread is not alive keeps a repeated initUI from starting it
		// again.
		if (!opThread.isAlive())
			opThread.start();
		appContext.setActive(OpThread.class, opThread);
	}

	/**
	 * ORs isEdited over the panels that support it, so the prompt appears only if at least one
	 * panel has unsaved edits; returns false only when the user cancels.
	 */
	protected boolean askSaveChangesAll()
	{
		boolean saveChanges = false;
		IContentPanel[] panels = getPanels();
		for (int i = 0; i < panels.length; i++)
		{
			if (panels[i] instanceof IContentOperations)
			{
				saveChanges |= ((IContentOperations)panels[i]).isEdited();
			}
		}
		return askSaveChanges(saveChanges);
	}

	protected boolean askSaveChanges()
	{
		return askSaveChanges(true);
	}

	/**
	 * Returns false only for Cancel; Yes queues a save and returns true, and No or any other
	 * dialog result also returns true.
	 */
	private boolean askSaveChanges(boolean saveChanges)
	{
		if (saveChanges)
		{
			int result = appContext.showWarningDialog("Do you want to save the changes you made?", JOptionPane.YES_NO_CANCEL_OPTION);
			if (result == JOptionPane.YES_OPTION)
			{
				try
				{
					// save only queues the commit on opThread, so this returns before the panels
					// are committed.
					save();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return true;
			}
			else
				if (result == JOptionPane.CANCEL_OPTION)
					return false;
				else if (result == JOptionPane.NO_OPTION)
					return true;
		}
		return true;
	}


	public void addFolder(ContentFolder folder)
	{
		panel.addFolder(folder);
	}

	public void addPanel(ContentFolder folder, IContentPanel panel)
	{
		this.panel.addPanel(folder, panel);
		addPanelMenuItem(panel);
	}

	public void addPanel(IContentPanel panel)
	{
		this.panel.addPanel(panel);
		addPanelMenuItem(panel);
	}

	/**
	 * Only the ContentPanel is changed; the panel's radio item and its entry in items stay.
	 */
	public void removePanel(IContentPanel panel)
	{
		this.panel.removePanel(panel);
	}

	/**
	 * Items are inserted at pos and pos grows by one each time, so the first panel added (pos 3)
	 * starts selected.
	 */
	protected void addPanelMenuItem(IContentPanel panel)
	{

		// The label is the plugin id; viewListener later finds this item again by its text, taking
		// the first match.
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(panel.getPluginId());
		group.add(item);

		item.addActionListener(viewListener);

		if (pos == 3)
			item.setSelected(true);

		viewMenu.add(item, pos++);
		items.put(item, panel);
	}

	/**
	 * Hides or shows the radio item mapped to the object by identity, then the object itself in
	 * the ContentPanel.
	 */
	public void setObjectVisible(IContentObject object, boolean visible)
	{
		Iterator iter = items.keySet().iterator();
		while (iter.hasNext())
		{
			JRadioButtonMenuItem item = (JRadioButtonMenuItem)iter.next();
			IContentPanel panel = (IContentPanel)items.get(item);
			if (panel == object)
			{
				item.setVisible(visible);
				break;
			}
		}

		getContentPanel().setObjectVisible(object, visible);
	}

	private void showToolbar(IContentPanel panel)
	{

		ToolbarContainer container = getToolbarContainer();

		// The constraints are read before removal and set back afterwards, so the old toolbar
		// keeps its place for when it is shown again and for getConfig.
		if (panelToolbar != null)
		{
			ToolbarConstraints c = panelToolbar.getConstraints();
			container.remove(panelToolbar);
			panelToolbar.setConstraints(c);
		}

		panelToolbar = panel.getToolbar();

		if (panelToolbar != null)
		{
			ToolbarConstraints c = panelToolbar.getConstraints();
			// A toolbar without constraints is added with the container's default placement.
			if (c != null)
			{
				container.add(panelToolbar, c);
			}
			else
				container.add(panelToolbar);
		}

		container.repaint();
	}


	/**
	 * Runs only if the user did not cancel the save prompt; clears every panel, then queues a
	 * reload of lastId.
	 */
	public void refresh()
	{
		if (askSaveChangesAll())
		{
			clear();
			load(lastId);
		}
	}


	public void load(final Object id)
	{
		// lastId is set at once, before the queued open runs.
		lastId = id;
		opThread.addOp(new Operation() {
			public Object execute()
			{
				setCursor(Cursor.WAIT_CURSOR);
				((IContentOperations)panel.getPanel()).open(id, true);
				setCursor(null);
				return SUCCESS;
			}
		});
	}



	public void save()
	{
		opThread.addOp(new Operation() {
			public Object execute()
			{
				// The panel list is taken when the operation runs; the commit loop stops early
				// once the operation is cancelled.
				IContentPanel[] panels = getPanels();
				appContext.setActionEnabled(new String[] {
						"Commit", "Refresh", "Add", "Delete", "Paste"
				}, false);
				setCursor(Cursor.WAIT_CURSOR);
				for (int i = 0; i < panels.length && !isCancelled(); i++)
				{
					if (panels[i] instanceof IContentOperations)
					{
						((IContentOperations)panels[i]).commit();
					}
				}
				appContext.setActionEnabled(new String[] {
						"Refresh", "Add", "Delete", "Paste"
				}, true);
				// Commit is turned back on only if some panel still reports edits after the commit
				// pass.
				if (ContentWindow.this.isEdited())
					appContext.setActionEnabled(new String[] {
						"Commit"
					}, true);
				// Status and cursor updates are handed to the Swing event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						setStatusText(ContentWindow.DONE, 2);
						setStatusProgress(100);
						setCursor(null);
					}
				});
				return SUCCESS;
			}
		});
	}


	public void toggleContents()
	{
		panel.toggleContents(contentItem.isSelected());
	}

	/**
	 * Sets the panel and the checkbox together, so toggleContents() later reads the same state.
	 */
	public void toggleContents(boolean enable)
	{
		panel.toggleContents(enable);
		contentItem.setSelected(enable);
	}


	/**
	 * Becomes false only after the first show that finds a panel; if none is there yet, the next
	 * setVisible(true) tries again.
	 */
	private boolean first = true;

	public void setVisible(boolean visible)
	{
		IContentPanel panel;
		if (first && visible)
		{
			if ((panel = (IContentPanel)this.panel.getPanel()) != null)
			{
				showToolbar(panel);
				this.panel.showComponent(panel);
				this.panel.getContentBar().layoutAll();
				first = false;
			}
		}
		super.setVisible(visible);
	}

	public Env getConfig()
	{
		Env env = super.getConfig();
		// For a plugin id of X, its toolbar constraints go under Contents.Toolbars.X and its
		// settings under plain X in the same Env as the window keys.
		env.set(CONTENTS, new Boolean(contentItem.isSelected()));
		env.set(DIVIDER, new Integer(panel.getDividerLocation()));
		IContentPanel[] pages = getPanels();
		for (int i = 0; i < pages.length; i++)
		{
			Toolbar toolbar = pages[i].getToolbar();
			String name = pages[i].getPluginId();
			ToolbarConstraints c;
			if (toolbar != null && (c = toolbar.getConstraints()) != null)
			{
				env.set(TOOLBARS + name, c.getEnv());
			}
			Env pageEnv;
			if ((pageEnv = pages[i].getConfig()) != null)
			{
				env.set(name, pageEnv);
			}
		}
		return env;
	}

	public void setConfig(Env env)
	{
		super.setConfig(env);
		// The contents pane defaults to shown and the divider to 80.
		toggleContents(env.getBoolean(CONTENTS, true));
		panel.setDividerLocation(env.getInt(DIVIDER, 80));
		IContentPanel[] pages = getPanels();
		for (int i = 0; i < pages.length; i++)
		{
			String name = pages[i].getPluginId();
			Toolbar toolbar = pages[i].getToolbar();
			Env toolbarEnv;
			if (toolbar != null && (toolbarEnv = env.getEnv(TOOLBARS + name)) != null)
			{
				toolbar.setConstraints(new ToolbarConstraints(toolbarEnv));
			}
			Env pageEnv;
			if ((pageEnv = env.getEnv(name)) != null)
			{
				pages[i].setConfig(pageEnv);
			}
			else
				pages[i].setConfig(new Env());
		}
	}


	public ContentPanel getContentPanel()
	{
		return panel;
	}

	/**
	 * The cast assumes every content object is an IContentPanel; any other would throw
	 * ClassCastException.
	 */
	public IContentPanel[] getPanels()
	{
		IContentObject[] objects = panel.getContentObjects();
		IContentPanel[] panels = new IContentPanel[objects.length];
		for (int i = 0; i < objects.length; i++)
			panels[i] = (IContentPanel)objects[i];
		return panels;
	}

	public IContentPanel getPanel(String id)
	{
		return (IContentPanel)panel.getPanel(id);
	}


	public void clear()
	{
		IContentPanel[] panels = getPanels();
		for (int i = 0; i < panels.length; i++)
		{
			if (panels[i] instanceof IContentOperations)
			{
				((IContentOperations)panels[i]).clear();
			}
		}
	}

	/**
	 * This and the seven commands after it act only on the panel now shown, and do nothing when it
	 * lacks the needed interface.
	 */
	public void add()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof IEditOperations)
			((IEditOperations)content).add();
	}

	public void delete()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof IEditOperations)
			((IEditOperations)content).delete();
	}

	public void print()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof IPrintOperations)
			((IPrintOperations)content).print();
	}

	public void copy()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof IClipboardOperations)
			((IClipboardOperations)content).copy();
	}

	public void paste()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof IClipboardOperations)
			((IClipboardOperations)content).paste();
	}

	public void selectAll()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof ISelectOperations)
			((ISelectOperations)content).selectAll();
	}

	public void clearSelection()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof ISelectOperations)
			((ISelectOperations)content).clearSelection();
	}

	public void invertSelection()
	{
		IContentObject content = panel.getPanel();
		if (content instanceof ISelectOperations)
			((ISelectOperations)content).invertSelection();
	}

	/**
	 * Unlike the other selection commands, this one goes to every panel, not only the shown one.
	 */
	public void toggleCellSelection()
	{
		IContentPanel[] panels = getPanels();
		for (int i = 0; i < panels.length; i++)
		{
			if (panels[i] instanceof ISelectOperations)
			{
				((ISelectOperations)panels[i]).toggleCellSelection();
			}
		}
	}

	public void stop()
	{
		IContentPanel[] panels = getPanels();
		for (int i = 0; i < panels.length; i++)
		{
			if (panels[i] instanceof IContentOperations)
			{
				((IContentOperations)panels[i]).stop();
			}
		}
	}

	public boolean isEdited()
	{
		IContentPanel[] panels = getPanels();
		boolean edited = false;
		for (int i = 0; i < panels.length; i++)
		{
			if (panels[i] instanceof IContentOperations)
			{
				edited |= ((IContentOperations)panels[i]).isEdited();
			}
		}
		return edited;
	}


	public void windowClosing()
	{
		super.windowClosing();
	}

	/**
	 * Closes when nothing is edited, or when the save prompt was not cancelled.
	 */
	public void dispose()
	{
		if (isEdited())
		{
			if (askSaveChangesAll())
				super.dispose();
		}
		else
			super.dispose();
	}

	public void cleanUp()
	{
		super.cleanUp();
		// The panels are cleaned up before the operation thread is ended.
		IContentPanel[] panels = getPanels();
		for (int i = 0; i < panels.length; i++)
		{
			if (panels[i] instanceof ICleanUp)
			{
				((ICleanUp)panels[i]).cleanUp();
			}
		}
		
		if (opThread != null)
			opThread.endThread();
	}


	/**
	 * Runs when a panel radio item is chosen: shows its panel, then finds the item's menu position
	 * to select the same entry in the content bar.
	 */
	private ActionListener viewListener = new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			JMenuItem item = (JMenuItem)e.getSource();
			IContentObject selected = (IContentObject)items.get(item);
			String id = item.getText();
			panel.showComponent(selected);
			// The index counts every popup component, separators included; for example, the first
			// panel item at menu index 3 maps to content bar entry 0.
			Component[] comps = viewMenu.getPopupMenu().getComponents();
			for (int i = 0; i < comps.length; i++)
				if (comps[i] instanceof JMenuItem && ((JMenuItem)comps[i]).getText().equals(id))
				{
					// menu index is offset by three from the content bar index
					panel.getContentBar().setSelectedItem(i - 3);
					break;
				}
		}
	};
}

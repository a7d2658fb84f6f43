/*
 * Hosts the management tree panel in a window and lets the user switch which tree view it shows.
 * The available views are the files in the resource "tree/" folder that end in the parser's root
 * extension, listed after a translated default entry. When the frame is a DockedWrapper around a
 * ClosePane, the views appear as radio items under a popup button; otherwise they appear in a
 * combo box on a separate toolbar. Both controls feed viewListener, which works out a tree id and
 * loads it through setView. initUI creates the panel that setConfig later configures and adds to
 * the layout, so initUI must run first.
 */
package no.dravivio.client.appl.mgttree;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import no.dravivio.client.appl.mgttree.cmd.Up;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxPopupButton;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DockedWrapper;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.ResizeArea;
import no.dravivio.client.gui.Statusbar;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.startup.DesktopService;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

public class ManagementTree extends CommonWindow implements IContextProvider, INavigationOperations,
	ManagementTreeConstants
{
	private List<? extends Object> neSelectScript;
	private static final String TITLE = "$ManagementTree.MANAGEMENT_TREE";
	private static final String TOOLBAR_ID = "Management Tree";
	private ManagementTreePanel managementTreePanel;
	private Toolbar viewBar;
	private JComboBox managementTreeCombo;
	private boolean enableCombo = true;
	private boolean showRoot = true;
	private AxxPopupButton viewButton;
	private JPopupMenu viewPopup;
	private ButtonGroup itemGroup;
	/**
	 * The default entry maps to the desktop id; any other name gets the COMBO_ROOT prefix, so
	 * picking "X" loads COMBO_ROOT + "X".
	 */
	private ActionListener viewListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			String view;
			ClosePane closePane = null;
			if (source == managementTreeCombo)
				view = (String)managementTreeCombo.getSelectedItem();
			else {
				// button popup
				JRadioButtonMenuItem item = (JRadioButtonMenuItem)source;
				item.setSelected(true);
				view = item.getText();
				// This cast is reached only for popup items, which initToolbar creates solely when
				// the frame is a DockedWrapper around a ClosePane.
				closePane = (ClosePane)((DockedWrapper)getFrame()).getContentPane();
				closePane.setText(TranslationManager.getInstance().getString("$ManagementTree.MANAGEMENT_TREE") + ": " + view);
			}
			if (view.equals(TranslationManager.getInstance().getString("$DEFAULT"))) {
				// default - use desktopId as view
				view = Desktop.getInstance().getDesktopId();
				// In popup mode, picking the default view resets the pane title to the bare window
				// title instead of title plus view name.
				if (viewButton != null && closePane != null)
					closePane.setText(TranslationManager.getInstance().getString("$ManagementTree.MANAGEMENT_TREE"));
			}
			else
				view = ManagementTreeXmlParser.COMBO_ROOT + view;
			setView(view);
		}
	};
	/**
	 * Creates the panel, registers it for cleanup and app focus, then builds the toolbar and
	 * status bar; the panel is added to the layout later, in setConfig.
	 */
	public void initUI()
	{
		initUI(ManagementTreeApplicationContext.ACTIONS);
		managementTreePanel = new ManagementTreePanel(appContext, "MANAGER");
		addCleanUp(managementTreePanel);
		initToolbar();
		initStatusbar();
		setTitle(TITLE);
		setSize(300, 400);
		addAppFocus(managementTreePanel, true);
		setTitle("$ManagementTree.MANAGEMENT_TREE");
		appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
	}
    public void collapseNode(MOIDTreeNode node) {
        managementTreePanel.collapse(node);
    }
	/**
	 * Entry 0 is always the translated default name, followed by each matching file name with the
	 * extension removed. When the folder is missing, File.list returns null and only the default
	 * remains; File.list does not guarantee any order for the rest.
	 */
	private String[] getViews()
	{
		ArrayList list = new ArrayList();
		File folder = new File(Globals.resourceRoot + "tree/");
		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				return name.endsWith(ManagementTreeXmlParser.rootExt);
			}
		};
		String[] views = folder.list(filter);
		list.add(TranslationManager.getInstance().getString("$DEFAULT"));
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
                list.add(views[i].substring(0,
                    views[i].length() - ManagementTreeXmlParser.rootExt.length()));
            }
		}
		return ((String[])list.toArray(new String[list.size()]));
	}
	/**
	 * Loads the chosen tree first and then moves the selection to its default path.
	 */
	private void setView(String view)
	{
        managementTreePanel.setTree(view);
        managementTreePanel.setDefaultPath();
	}
    private void initStatusbar()
	{
		Statusbar sb = new Statusbar(TITLE);
		sb.addProgressBar();
		sb.add("RESIZE", new ResizeArea(this), 100);
		addStatusbar(sb);
	}
	private void initToolbar()
	{
		// Inserts the Up action at toolbar index 1 rather than appending it.
		toolbar.add(appContext.getAction(Up.class), 1);

		IFrame frame = getFrame();
		if (frame instanceof DockedWrapper &&
			((DockedWrapper)frame).getContentPane() instanceof ClosePane) {
			ClosePane closePane = (ClosePane)((DockedWrapper)frame).getContentPane();
			itemGroup = new ButtonGroup();
			viewButton = new AxxPopupButton(ResourceService.getInstance().getImage("tiny/Views.png"));
			viewButton.setPopupMenu(viewPopup = new JPopupMenu());
			String[] views = getViews();
			for (int i = 0; i < views.length; i++) {
				JRadioButtonMenuItem item = new JRadioButtonMenuItem(views[i]);
				item.addActionListener(viewListener);
				// Index 0 is the default entry from getViews; the ButtonGroup keeps a single item
				// selected.
				if (i == 0)
					item.setSelected(true);	// 'Default'
				viewPopup.add(item);
				itemGroup.add(item);
			}
			viewButton.setMargin(new Insets(1, 2, 1, 2));
			closePane.addControlComponent(viewButton);
		}
		else {
			managementTreeCombo = new JComboBox();
			String[] views = getViews();
			for (int i = 0; i < views.length; i++) {
				managementTreeCombo.addItem(views[i]);
			}
			managementTreeCombo.addActionListener(viewListener);
			viewBar = new Toolbar(TOOLBAR_ID, TITLE);
			viewBar.add(new AxxLabel("$ManagementTree.TREE_VIEW"));
			viewBar.add(new AxxLabel(" "));	// spacer
			viewBar.add(managementTreeCombo);
			viewBar.setFillWidth(true);
			addToolbar(viewBar);
		}
	}
	public static void main(String[] args)
	{
		Client.preInit(null, null, null);
		Client.runApplication(ManagementTree.class, null);
	}
	public void refresh(MOIDPath path)
	{
		managementTreePanel.refresh(path, false);
	}
	public void goUp()
	{
		managementTreePanel.goUp();
	}
	/**
	 * Missing keys keep the current values: the model flags fall back to their existing static
	 * settings, which every tree shares, and the other flags fall back to true.
	 */
	public void setConfig(Env env)
	{
		ArrayList onselect, rootselect;
		onselect = env.getList("onselect");
		rootselect = env.getList("rootselect");
		neSelectScript = env.getList("neselect");
		ManagementTreeModel.cached = env.getBoolean("cached", ManagementTreeModel.cached);
		ManagementTreeModel.sorted = env.getBoolean("sorted", ManagementTreeModel.sorted);
		ManagementTreeModel.duplicates = env.getBoolean("duplicates", ManagementTreeModel.duplicates);
		managementTreePanel.setSelectScript(onselect);
		managementTreePanel.setRootScript(rootselect);
		enableCombo = env.getBoolean("showTreeSelector", true);
		showRoot = env.getBoolean("showroot", true);
		managementTreePanel.setRootVisible(showRoot);

        boolean addressListen = env.getBoolean("addressListener", true);
        managementTreePanel.setShouldListenToAddressChanges(addressListen);

		if (!showRoot) {
			// expand first element below root node
			Thread t = new Thread(new Runnable() {
				public void run() {
					// try 5 times with 1 second in between
					for (int cnt = 0; cnt < 5; cnt++) {
						try { Thread.sleep(1000); } catch (Exception ex) { };
						if (managementTreePanel.expandFirstUnderRoot()) break;
					}
				}
			});
			t.start();
		}
		setLayout(new BorderLayout());
		add(managementTreePanel, BorderLayout.CENTER);
		if (Desktop.getInstance() != null) {
			// A "mgttree.tree.id" profile property overrides the desktop id as the initial tree.
			String id = ApplicationRunner.getCurrentProfile().getProperty("mgttree.tree.id", Desktop.getInstance().getDesktopId());
			managementTreePanel.setTree(id);
			DesktopService ds = (DesktopService)
				ServiceLocator.getInstance().lookup("DesktopService", true);
			if (ds.isStartingUp())
				ds.setScope();
		}
		// Hides whichever view selector initToolbar built: it removes the toolbar in combo mode
		// and hides the button in popup mode.
		if (!enableCombo) {
			if (viewBar != null)
				removeToolbar(viewBar);
			if (viewButton != null)
				viewButton.setVisible(false);
		}
		// Drag-and-drop comes from the global Env instance, not from the env passed in.
		boolean dnd = Env.getInstance().getBoolean("dnd", true);
		managementTreePanel.setDndEnabled(dnd);
	}
	public Env getConfig()
	{
		// Returns an empty Env, so no settings are handed back from this window.
		return new Env();
	}
	public MOIDPath getSelectedAddress()
	{
		return managementTreePanel.getSelectedAddress();
	}
	public String getContext(String id)
	{
		// Context ids not answered by the panel fall back to the window's inherited lookup.
		String res = managementTreePanel.getContext(id);
		if (res == null)
			res = super.getContext(id);
		return res;
	}
    public ManagementTreePanel getManagementTreePanel() {
        return managementTreePanel;
    }
	public List<? extends Object> getNeSelectScript() {
		return neSelectScript;
	}
	
	/**
	 * Back and forward do nothing here; only home and goUp move through the tree.
	 */
	public void back() {
	}
	
	public void forward() {
	}
	
	public void home() {
		managementTreePanel.home();
	}
	
	public void cleanUp() {
		super.cleanUp();
	}
    public void setSelectedMoid(MOID moid) {
        managementTreePanel.setSelectedMoid(moid, true);
    }
    public void refreshSelected(boolean longDelay) {
        managementTreePanel.refreshSelected(longDelay);
    }
}

/*
 * Provides a window with a search panel that picks equipment, a fabric, a port and a connection
 * type. The matching content panel is then shown and filled from that selection. initUI builds the
 * folders, menus, toolbar and a hidden resource-usage field, and wires two listeners. The search
 * listener chooses a panel by type and calls query. query disables editing actions, clears the
 * other panels and opens the current one. It then queues operations on opThread that refresh
 * resource usage and re-enable actions. Subclasses decide whether the resource field shows, and
 * may change the protection actions or hook into query.
 */
package no.dravivio.client.appl.xc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.xc.cmd.AddLegAction;
import no.dravivio.client.appl.xc.cmd.SNCPAction;
import no.dravivio.client.appl.xc.cmd.SetAAction;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetPAction;
import no.dravivio.client.appl.xc.cmd.UnprotectAction;
import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.ContentFolder;
import no.dravivio.client.gui.ContentPanel;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.ToolbarContainer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.template.ContentWindow;
import no.dravivio.client.gui.template.IContentPanel;
import no.dravivio.client.gui.template.IEditOperations;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.IPlugin;
import no.dravivio.common.Logger;
import no.dravivio.common.Operation;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public abstract class AbstractXcClient extends ContentWindow implements IEnvParam, IEditOperations {
    public static final Color UNMAPPED_COLOR = SystemColor.control;
    /**
     * Env keys read by setParams to preselect a connection type and port.
     */
    public static final String TYPE = "type";

    public static final String PORT = "Port";
    
    protected ContentFolder pluginFolder;
    protected ContentFolder searchFolder;
    protected ContentFolder freeFolder;
	protected XcSearchPanel searchPanel;
    /**
     * Searched by getXcPanel(String), which casts every element to AbstractXcPanel, so only such
     * panels may be stored here.
     */
    protected ArrayList<IPlugin> plugins = new ArrayList<IPlugin>();
	private String title;
	private String desc;
	private String featureId;
    private SplitPane splitPane;
    /**
     * The first title ever set; query combines it with the selected equipment label when retitling
     * the window.
     */
    private String winTitle;
    /**
     * Its parent is the resource panel placed in the status bar; updateResources toggles that
     * parent's visibility, not the label's.
     */
    private JLabel resLabel;
    protected AxxMenu toolsMenu;
    
    public AbstractXcClient(String title, String desc, String featureId) {
        // Title and description are translation keys; a null key stays null rather than being
        // passed to the TranslationManager.
        this.title = title != null ? (title = TranslationManager.getInstance().getString(title)) : title;
        this.desc = desc != null ? (desc = TranslationManager.getInstance().getString(desc)) : desc;
        this.featureId = featureId;
    }

    public void initUI(String[] flags) {
        super.initUI(flags);
        
		// Inserted at menu-bar position 2, with a mnemonic taken from a translated key.
		menuBar.add(toolsMenu = new AxxMenu("$TOOLS"), 2);
		toolsMenu.setMnemonic(AxxAction.getMnemonic("$TOOLS_MNEMONIC"));
        
        setLocation(100, 100);
        setSize(new Dimension(800, 600));
        
        // Created before the folders because the search folder holds it and the listeners below
        // attach to it.
        searchPanel = new XcSearchPanel(title, desc, featureId, appContext);
        
        pluginFolder = new ContentFolder("$CONTENT");
        searchFolder = new ContentFolder("$SEARCH");
        freeFolder = new ContentFolder("$XcClient.SEARCH_AVAILABLE_TPS");
        
        addFolder(pluginFolder);
        addFolder(searchFolder);
        addFolder(freeFolder);
        searchFolder.addItem(searchPanel);
        
        // All three folders are added first, then the plugin folder is taken off the content panel
        // again; the folder object stays in pluginFolder.
        getContentPanel().removeFolder(pluginFolder);
        // Drops the first item of the inherited View menu.
        viewMenu.remove(0);
        editMenu.addSeparator();
        
        // Fires when the content panel changes panels. The new panel's free-list component goes
        // into freeFolder and becomes the active XcFreeList in the context. Only that panel's own
        // actions are left visible on the toolbar.
        getContentPanel().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IXcPanel panel = getXcPanel();
                Component freeList = panel.getFreeComponent();
                freeFolder.addItem(freeList);
                appContext.setActive(XcFreeList.class, freeList);
                showActions(panel.getActions());
            }
        });
        
        // A type of -1 means nothing is selected, and the event is ignored. Otherwise the panel
        // whose getType matches is shown, with the content title hidden for types 2 and 12. For
        // example, type 12 shows its panel untitled, then query runs.
        searchPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int type = searchPanel.getType();
                if (type != -1) {
                    AbstractXcPanel panel = getPanel(type);
                    getContentPanel().showComponent(panel);
                    getContentPanel().setTitleVisible(type != 2 && type != 12);
                    query();
                    // The switch to folder index 1 is posted to the event queue, so it runs after
                    // the current event has been handled.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            getContentPanel().getContentBar().setCurrentFolder(1);
                        }
                    });
                }
            }
        });
        
        // ----------------------------
		// build toolbar and menubar	
		
        int highestProtIndex = 0;
        
        // Fetched once and reused for the toolbar, the edit menu and the list of disabled ids, so
        // all three use the same actions.
        AxxAction[] protectionActions = getProtectionActions();
        // The search panel is registered as the active XcSearchPanel before any action is placed.
        appContext.setActive(XcSearchPanel.class, searchPanel);
        // Requested toolbar indexes are SetA 10, SetB 11, protection actions from 12, and
        // Unprotect one past the last. With the default single SetP, that puts SetP at 12 and
        // Unprotect at 13. AddLeg is requested at 9 afterwards, and SNCP is appended.
        toolbar.add(appContext.getAction(SetAAction.class), 10);
        toolbar.add(appContext.getAction(SetBAction.class), 11);

        for (int i = 0; i < protectionActions.length; i++) {
        	toolbar.add(protectionActions[i], i + 12);
            highestProtIndex = i + 12;
        }
        
        toolbar.add(appContext.getAction(UnprotectAction.class), ++highestProtIndex);
        toolbar.add(appContext.getAction(AddLegAction.class), 9);
        toolbar.add(appContext.getAction(SNCPAction.class));
        editMenu.add(appContext.getAction(AddLegAction.class), 4);
        editMenu.add(appContext.getAction(SetAAction.class), 6);
        editMenu.add(appContext.getAction(SetBAction.class), 7);
        // highestProtIndex is reset here to i + 8, so Unprotect follows the last protection action
        // in the edit menu; with only SetP that is 8 and 9.
        for (int i = 0; i < protectionActions.length; i++) {
        	editMenu.add(protectionActions[i], i + 8);
            highestProtIndex = i + 8;
        }
        editMenu.add(appContext.getAction(UnprotectAction.class), ++highestProtIndex);

        String[] tempActionList = new String [] {
            "Commit",
            "Stop",
            "Refresh",
            "Copy",
            "Paste",
            "Add",
            "Delete",
            "SetA",
            "SetB",
            "Unprotect",
            "CellSelection",
            "Sncp",
            "AddLeg"
        };

        // Protection action ids come first, then the fixed ids. With one protection action the
        // array holds 14 ids.
        String [] actionList = new String[tempActionList.length + protectionActions.length];

        for (int i = 0; i < protectionActions.length; i++) {
            actionList[i] = protectionActions[i].getId();
        }

        for (int i = 0; i < tempActionList.length; i++) {
            actionList[i + protectionActions.length] = tempActionList[i];
        }
      
        // Everything starts disabled; query later enables Stop, and after opening the panel
        // enables Refresh, Add and CellSelection.
        appContext.setActionEnabled(actionList, false);
        
        ContentPanel panel = getContentPanel();
        // The content bar becomes the top side of a vertical split pane, which is set as the
        // panel's left component; the other side starts empty.
        splitPane = new SplitPane(SplitPane.VERTICAL_SPLIT, panel.getContentBar(), null);
        splitPane.setAttachOpposite(true);
        panel.setLeftComponent(splitPane);
        
        resLabel = new JLabel(ResourceService.getInstance().getImage("16x16/Resource.gif"));

        // Sizes the label for the widest expected text, freezes that as its preferred size, then
        // clears it. Later updates therefore do not resize the status bar.
        resLabel.setText("XXX% (XX of XX)");
        resLabel.setPreferredSize(resLabel.getPreferredSize());
        resLabel.setText("");
        resLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JPanel resourcePanel = new JPanel(new BorderLayout());
        resourcePanel.add(new JLabel(" Resource Usage:  "), BorderLayout.WEST);
        resourcePanel.add(resLabel, BorderLayout.CENTER);
        resourcePanel.setToolTipText("The number of floating termination points used");
        // Stays hidden until updateResources finds that the subclass wants the field shown.
        resourcePanel.setVisible(false);

        statusBar.add("ResourceUsage", resourcePanel, 75);
    }
    
    /**
     * The default is the single SetP action. initUI and showActions both call this method, so an
     * override changes layout and visibility together.
     */
    protected AxxAction[] getProtectionActions() {
        return new AxxAction[] {appContext.getAction(SetPAction.class)};
    }

    /**
     * Does nothing unless askSaveChangesAll returns true. It stops current work and retitles the
     * window from the selected equipment. If both a fabric and a port are selected, it clears the
     * other panels and opens the current one. Otherwise it clears the whole window.
     */
    private void query() {
		if (askSaveChangesAll()) {
			stop();
			
			PortInfo portInfo = searchPanel.getPort();
			XCFabricMBean fabric = searchPanel.getFabric();
			MOID ne = searchPanel.getNe();
			setTitle(winTitle, ne != null ? GUIMOID.getInstance(ne).getLabel() : null);

			if (fabric != null && portInfo != null) {
                setCursor(Cursor.WAIT_CURSOR);
			    // Runs before the action states change, while the wait cursor is set.
			    queryInActionHook();
				// add stop and disable
				appContext.setActionEnabled(new String[] {"Stop"}, true);
				appContext.setActionEnabled(new String[] {"Commit", "Refresh", "Copy", "Paste", "Add", "Delete", "CellSelection"},
				        false);
				
                setCursor(Cursor.WAIT_CURSOR);
				
                // Both resource updates are queued on opThread. The second is queued after open,
                // so the action reset, READY status and cursor reset happen only when that
                // operation runs.
                opThread.addOp(new Operation() {
                    public Object execute() {
                        updateResources();
                        return SUCCESS;
                    }
                });
                
				AbstractXcPanel current = getXcPanel();
				IContentPanel[] panels = getPanels();
				// Every panel except the current one is cleared, so results from an earlier search
				// do not remain in panels of other types.
				for (int i = 0; i < panels.length; i++) {
				    if (panels[i] != current) {
				        ((AbstractXcPanel) panels[i]).clear();
				    }
				}
				getXcPanel().open(searchPanel, true);
				
				opThread.addOp(new Operation() {
					public Object execute() {
                        updateResources();
						appContext.setActionEnabled(new String[] {"Refresh", "Add", "CellSelection"}, true);
						appContext.setActionEnabled(new String[] {"Commit", "Stop"}, false);
						// Status text, cursor and progress are changed through invokeLater on the
						// event thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								setStatusText("$READY", 2);
								setCursor(null);
								setStatusProgress(100);
							}
						});
						return SUCCESS;
					}
				});
			} else {
				clear();
			}
		}	
	}
	
    /**
     * Empty by default; subclasses can add work at this point of query.
     */
    protected void queryInActionHook() {}
	
	public void cleanUp() {
		super.cleanUp();
		// opThread may be null here, so it is checked before being ended.
		if (opThread != null) {
		    opThread.endThread();
		}
	}
    
    /**
     * Returns env unchanged; no parameters are added.
     */
    public Env getParams(Env env) {
        return env;
    }

    /**
     * Acts only when PORT is set. It then sets the equipment from EQUIPMENT.MOID (skipped in craft
     * mode), the type, and finally the port parsed with MOID.createMOID.
     */
    public void setParams(Env env) {
        String port = env.getString(PORT);
        String type = env.getString(TYPE);
        if (port != null) {
            MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            if (!MgtUtil.isCraft()) {
                searchPanel.setNe(ne); 
            }
            searchPanel.setType(type);
            searchPanel.setPort(MOID.createMOID(port));
        }
    }
    
    public AbstractXcPanel getXcPanel() {
        // The cast throws ClassCastException if the shown panel is not an AbstractXcPanel.
        return (AbstractXcPanel) getContentPanel().getPanel();
    }
    
	/**
	 * Linear search by plugin id: the first match wins, and a null id or no match returns null.
	 */
	protected AbstractXcPanel getXcPanel(String id) {
	    if (id != null) {
	        int num = plugins.size();
	        for (int i = 0; i < num; i++) {
	            AbstractXcPanel panel = (AbstractXcPanel) plugins.get(i);
	            if (panel.getPluginId().equals(id)) {
	                return panel;
	            }
	        }
	    }
	    
	    return null;
	}
	
    protected MOID getSelectedNE() {
        return (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
    }
    
	/**
	 * Hides the shared SetA, SetB, protection, Unprotect and AddLeg actions, then shows only those
	 * passed in. The SNCP toolbar action is not touched.
	 */
	private void showActions(AxxAction[] actions) {
	    AxxAction aAction =  appContext.getAction(SetAAction.class);
	    AxxAction bAction =  appContext.getAction(SetBAction.class);
	    AxxAction uAction =  appContext.getAction(UnprotectAction.class);
	    AxxAction lAction =  appContext.getAction(AddLegAction.class);
	    AxxAction[] pAction =  getProtectionActions();
        ToolbarContainer container = getToolbarContainer();
        
	    container.setActionVisible(aAction, false);
	    container.setActionVisible(bAction, false);
        for (int i = 0; i < pAction.length; i++) {
            container.setActionVisible(pAction[i], false);
        }
	    container.setActionVisible(uAction, false);
	    container.setActionVisible(lAction, false);
	    
	    for (int i = 0; i < actions.length; i++) {
	        container.setActionVisible(actions[i], true);
	    }
	}
	
    /**
     * Unlike query, this clears the whole window and has the search panel reload. Nothing happens
     * if askSaveChangesAll returns false.
     */
    public void refresh() {
        if (askSaveChangesAll()) {
            stop();
            clear();
            searchPanel.refresh();
        }
    }
    
    protected void addPanelMenuItem(IContentPanel panel) {}
    
    public void setConfig(Env env) {
        super.setConfig(env);
        // Restores the divider from the Contents.Divider key, defaulting to 220.
        getContentPanel().setDividerLocation(env.getInt("Contents.Divider", 220));
    }

    /**
     * Only the first title is stored in winTitle; later calls still change the window title.
     */
    public void setTitle(String title) {
        if (winTitle == null) {
            winTitle = title;
        }
        super.setTitle(title);
    }
	
    /**
     * Shows or hides the resource panel, then reads one attribute list from the fabric and shows
     * used as a whole percent of total. Example: used 37, total 120 gives 3700 / 120 = 30, then 30
     * * 100 / 100 = 30, shown as "30% (37 of 120)". Any failure, including a zero total, hides the
     * panel, logs the error and shows a dialog.
     */
    protected void updateResources() {
        boolean visible = isResourceFieldVisible();
        resLabel.getParent().setVisible(visible);
        if (visible) {
            try {
                XCFabricMBean fabric = searchPanel.getFabric();
                AxxIterator iter = fabric.query(40000, null, null);
                AttributeList list = (AttributeList) iter.next_n(1)[0];
                
                int total = list.getAttribute("Total").getIntValue();
                int used = list.getAttribute("Used").getIntValue();
                
                resLabel.setText("" + used * 100 / total * 100 / 100 + "% (" + used + " of " + total + ")");
            } catch (Throwable t) {
                String msg = "Unable to read resource usage";
                resLabel.getParent().setVisible(false);
                Logger.getLogger().error(msg, t);
                showErrorDialog(msg);
            }
        }
    }
    
    protected abstract boolean isResourceFieldVisible();
    
    /**
     * After the superclass save, queues a resource refresh and a table repaint. invokeAndWait
     * holds the operation until the repaint has run, and a failure there is only logged.
     */
    public void save() {
        super.save();
        opThread.addOp(new Operation() {
            public Object execute() {
                updateResources();
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            getXcPanel().getTable().repaint();
                        }
                    });
                } catch (Exception e) {
                    Logger.getLogger().error("Unable to commit XC changes", e);
                }
                return SUCCESS;
            }
        });
    }

    /**
     * Returns the first panel whose getType equals type, or null. Every panel is cast to
     * AbstractXcPanel.
     */
    private AbstractXcPanel getPanel(int type) {
        IContentPanel[] panels = getPanels();
        for (int i = 0; i < panels.length; i++) {
            if (((AbstractXcPanel) panels[i]).getType() == type) {
                return (AbstractXcPanel) panels[i];
            }
        }
        return null;
    }
}

/*
 * Builds the repository browser window on the ExplorerWindow template. initUI adds navigation,
 * rename, new-folder and publish actions to the menus and toolbar, then wires a single-selection
 * editable tree, a view panel and a tree model through the shared application context. initUI must
 * run before the other instance methods, since it creates dataPanel. Refresh and delete go through
 * the tree model and the panel, and the selection commands are passed to the panel.
 * getDataSourceIds reads the configured data source ids from the management server and needs no
 * window.
 */
package no.dravivio.client.appl.dbbrowser;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.tree.TreeSelectionModel;

import no.dravivio.client.appl.dbbrowser.cmd.NewFolderAction;
import no.dravivio.client.appl.dbbrowser.cmd.PublishAction;
import no.dravivio.client.appl.dbbrowser.cmd.RenameAction;
import no.dravivio.client.appl.dbbrowser.cmd.UpAction;
import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.AxxSeparator;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.template.ExplorerWindow;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.gui.template.IEditOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.ISelectOperations;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;
import no.dravivio.client.gui.template.cmd.ToggleContentAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

/**
*  Repository Browser
*/
public class DBbrowser extends ExplorerWindow implements
	IEditOperations, IRefreshOperations, IClipboardOperations, ISelectOperations {
    protected DBbrowserViewPanel dataPanel;
    /**
     * Data source names the tree model loads on each refresh; the array constructor replaces this
     * default.
     */
    protected String[] dataSourcesWanted = {"map", "image", "template"};
	
	public DBbrowser() {
        super();
    }
    public DBbrowser(String[] dataSources) {
        super();
		this.dataSourcesWanted = dataSources;
    }

	/**
	 * The tree and the data panel are registered in the context before the tree model is created
	 * from that context.
	 */
	public void initUI() {
		super.initUI(DBbrowserApplicationContext.ACTIONS);

		getViewMenu(viewMenu);
		
		setTitle("Remote Repository Browser");

		AxxMenu gotoSubMenu = new AxxMenu("Go To", 'G');
		gotoSubMenu.add(appContext.getAction(BackAction.class));
		gotoSubMenu.add(appContext.getAction(ForwardAction.class));
		gotoSubMenu.add(appContext.getAction(UpAction.class));
		// Insert positions such as 7 here and 3 below count items the superclass already placed in
		// the menu or toolbar.
		viewMenu.add(gotoSubMenu,7);
		
		
        toolbar.add(appContext.getAction(UpAction.class),3);
        
        editMenu.add(appContext.getAction(RenameAction.class),0);

		// The shared toggle action is relabelled "Folders" with mnemonic F in this window.
		ToggleContentAction toggle = (ToggleContentAction)appContext.getAction(ToggleContentAction.class);
		toggle.setName("Folders");
		toggle.setMnemonic('F');

		AxxMenu newSubMenu = new AxxMenu("New", 'N');
		newSubMenu.add(appContext.getAction(NewFolderAction.class));
		editMenu.add(newSubMenu,0);

		fileMenu.add(appContext.getAction(PublishAction.class),0);
		fileMenu.add(new JSeparator(),1);

		// Up was inserted at toolbar index 3, so the separator and Publish are placed at 6 and 7.
		toolbar.add(new AxxSeparator(), 6);
		toolbar.add(appContext.getAction(PublishAction.class), 7);


		//Application shared data
		appContext.add("DataSources", dataSourcesWanted);

		AxxTree tree = getTree();
		tree.setCellRenderer(new DBbrowserNodeRenderer());
		tree.setRootVisible(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setEditable(true);
		tree.installDefaultFocusListener();
		appContext.add("Tree", tree);

		dataPanel = new DBbrowserViewPanel(appContext);
		appContext.add("DataPanel", dataPanel);
		tree.setModel(new DBbrowserTreeModel(appContext));
		this.addPanel(DBbrowserTreeNode.class, dataPanel);
		// These actions start disabled.
		appContext.setActionEnabled(new String[] {"Delete","InvertSelection", "ClearSelection", "SelectAll","Up","Rename","Folder"}, false);
    }
	/**
	@returns the ids of the configured data sources as strings, or null on failure */
	public static ArrayList getDataSourceIds() {
		try {
			ManagementServer ms = MgtUtil.getInstance().getMgtService();
			// The DataSources attribute of the DBResource management object is a table reference,
			// and its MOID is turned into a table proxy.
			TableRef ref = (TableRef)ms.getAttribute(MOID.createMOID("MOID[no.dravivio.coreim.sysmgt.TMNSystem,SystemManagement,DBResource]"), "DataSources");
			MOID tableMoid =  ref.getMoid();
			AxxMBTableMBean table = (AxxMBTableMBean)IMLookup.createProxy(tableMoid);
			String[] fields = {"Id"};
			AxxIterator it = table.getRowIterator(fields);
			// Rows come in batches of the iterator's preferred size; each row is an attribute list
			// holding only the requested Id, whose object id string is collected.
			int batchSize = it.getPreferredBatchSize();
			ArrayList l = new ArrayList();
			while(it.hasNext()) {
				Object[] o = it.next_n(batchSize);
				for(int i=0; i < o.length; i++) {
					MoAttributeList atts = (MoAttributeList) o[i];
					MOID rowMoid = (MOID)atts.getValue("Id");
					String id = rowMoid.getObjectId().getId();
					l.add(id);
				}
			}
			it.close();
			return l;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} 
	}

	/**
	 * The root keeps its identity; only its children and the panel data are cleared before the
	 * remote data is loaded again. An exception restores the cursor and is reported to the user.
	 */
	public void refresh() {
    	try {
	   		// The wait cursor is reset on both the success path and the error path.
	   		setCursor(Cursor.WAIT_CURSOR);
	   		AxxTree tree = (AxxTree)appContext.get(AxxTree.class);
	   		DBbrowserTreeModel model = (DBbrowserTreeModel)tree.getModel();
	   		DBbrowserTreeNode root = (DBbrowserTreeNode)model.getRoot();
	   		
			root.removeAllChildren();
	   		dataPanel.clearData();

		   	model.initializeRemoteDB(tree,dataSourcesWanted);
   			setCursor(null);
    	} catch(Exception e) {
    		setCursor(null);
    		// A message "Timeout" yields "Timeout.\nPlease refresh."; a null message leaves only
    		// the second line.
    		appContext.showErrorDialog("Error during refresh", 
    		((e.getMessage() != null)? e.getMessage()+"." : "") + "\nPlease refresh.");
    	}
	}

	public void delete() {
		try {
			// A nonzero reference means a panel component was last active, so panel data is
			// deleted after a yes/no warning; otherwise the tree's edit node controller deletes
			// without this dialog.
			if (dataPanel.getLastActiveComponentReference() != 0) {
		   		int res = appContext.showWarningDialog("Are you sure you want to delete the selected data?",
		   				getTitle(), JOptionPane.YES_NO_OPTION);
		   		if (res == JOptionPane.YES_OPTION) {
                    dataPanel.delete();
		   		}
			} else {
	   			((DBbrowserTreeModel) getTree().getModel()).getEditNodeController().delete();
			}
		} catch(Exception e) {
    		appContext.showErrorDialog("Error during delete", 
    		((e.getMessage() != null)? e.getMessage()+"." : "") + "\nPlease refresh.");
    	}
			
	}
	
	public void add() {
	}

	public void cut() {
	}

	public void copy() {
	}

	public void paste() {
	}

	public void selectAll() {
		dataPanel.selectAll();
	}

	public void invertSelection() {
		dataPanel.invertSelection();
	}

	public void clearSelection() {
		dataPanel.clearSelection();
	}

	public void toggleCellSelection() {
		dataPanel.toggleCellSelection();
	}

    /**
     * Cancels any remote data loading running in the tree model.
     */
    public void stop() {
        ((DBbrowserTreeModel)getTree().getModel()).cancelDataLoading();
    }
    	
	/**
	 * The operation thread is ended and cleared before the model and the panel are cleaned up.
	 */
	public void cleanUp() {
		super.cleanUp();
		if(opThread != null)
			opThread.endThread();
		opThread = null;
		((DBbrowserTreeModel)getTree().getModel()).cleanUp();
		dataPanel.cleanUp();
	}

}

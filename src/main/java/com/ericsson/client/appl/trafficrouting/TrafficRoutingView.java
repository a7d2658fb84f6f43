/*
 * Drives a traffic-routing editor that pairs E1 or DS1 interfaces of a network element into cross
 * connects, using a CrossConnectPanel with two module combo boxes, two free-interface lists and a
 * table of routings. The handled address or a refresh reloads the cross-connect SNMP table, the X1
 * interface indexes and their cross-connect assignment map, in that order, and then rebuilds the
 * module combo boxes. Choosing a module runs a background operation that fills that side's list
 * and table from the cached tables. Table edits enable Save, and save() turns panel changes into
 * row deletes, adds and name edits on the cross-connect table, checks licenses through the
 * LicenseHandler MBean, and then reloads everything.
 */
package com.ericsson.client.appl.trafficrouting;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.client.gui.renderer.TableHeadRenderer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.CrossConnectCacheManager;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxListModel;
import no.dravivio.client.gui.AxxMOIDComboBox;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.CrossConnectPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.impl.MBeanContextImpl;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.MultiTypeFilter;

/**
 * Provides the traffic routing form, for configuring
 * traffic routing.
 */
public class TrafficRoutingView extends AppWindow {
	/**
	 * Shared helper that turns interface and module indexes into slot numbers; every slot
	 * comparison in this view goes through it.
	 */
	private static StaticSnmpIdxHelper staticIndexHelper=StaticSnmpIdxHelper.instance();
	/**
	 * Stays "X1" until initX1Type runs, and createX1Moid throws while it holds that value, so
	 * initX1Type must run before any interface MOID is built.
	 */
	private String x1Type="X1";
	/**
	 * Class name paired with x1Type when interface MOIDs are built; initX1Type sets both together.
	 */
	private String x1ClassType="com.ericsson.mlne.im.common.interfaces.X1";

	/**
	 * Stays null when the constructor finds no NE, and the license methods then only log an error.
	 */
	private MOID lhMoid = null; // LicenseHandler MOID

	private static final String VALIDATE_LICENSE= "validateLicense";
	private static final String RETRIEVE_LICENSE_DESCR= "retrieveLicenseDescr";

	private static final String STR_INTERFACE_1 = "Interface 1";
	private static final String STR_INTERFACE_2 = "Interface 2";
	private static final String STR_NAME = "Name";
	private static final String STR_TRAFFIC_ROUTINGS = "Traffic Routings for Selected Interfaces";
	private static final String STR_READY = "Ready";

	private static final String STR_NAME_TOOLTIP = "Displays the name of the traffic routing group.";

	private static final MOIDList NULL_MOIDLIST = MOIDList.EMPTY;
	private static final List NULL_LIST = Collections.EMPTY_LIST;

	private static final int MARGIN = 14;
	private static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);

	/**
	 * Contains the traffic routing UI.
	 */
	private CrossConnectPanel crossConnectPanel;

	/**
	 * Container for the top form.
	 */
	private AxxFormContainer form_top;
	/**
	 * Container for the bottom form.
	 */
    private AxxFormContainer form_bottom;

	/**
	 * MOID for the selected object.
	 */
	private MOID selectedMoid;

	/**
	 * Combo box for the A side
	 */
	private AxxMOIDComboBox comboA;

	/**
	 * Combo box for the B side
	 */
	private AxxMOIDComboBox comboB;

	/**
	 * Index chosen in combo A, kept so setComboBoxSelectedIndex can restore it after a refresh; -1
	 * means nothing to restore.
	 */
	private int selectedComboAIndex = -1;

	private int selectedComboBIndex = -1;

	/**
	 * Registered on the routing table model in initUI, where it turns a real model change into the
	 * edited state.
	 */
	private CrossConnectPanelModelListener modelListener = new CrossConnectPanelModelListener();

	/**
	 * Static, so one listener slot is shared by every instance; initEventListener overwrites it
	 * and finalize unregisters whatever it holds at that moment.
	 */
	private static NotificationListener trafficRoutingEventHandler;

	/**
	 * MOID of the network element, loaded in the constructor.
	 */
	private MOID neMoid = null;
	/**
	 * Resource id of the NE, used in every MOID this view builds; it stays null when no NE is
	 * found.
	 */
	private RID neRID = null;

	/**
	 * Map of the values retrieved in
	 * {@link #getCrossConnectIfMap()}
	 */
	private Map<Integer, Integer> crossConnectIfMap = null;

	/**
	 * Cached cross-connect rows from the NE, reloaded by refreshCache; save() compares against it,
	 * so it reflects the NE as it was at the last refresh.
	 */
	private SnmpTable crossConnectEntry = null;

	/**
	 * Stays null when Util.getChassisType throws in the constructor; initUI checks for null before
	 * reading its label.
	 */
	private AxxEnum chassisType;

	/**
	 * Indexes of every ifTable row whose ifDescr equals x1Type; getCrossConnectIfMap and
	 * populateModules both need it filled first.
	 */
	private List<Integer> allX1IndexList = null;

	/**
	 * Marks the view as edited and enables saving when the traffic routing table changes.
	 */
	private class CrossConnectPanelModelListener implements TableModelListener {
		/**
		 * A change only counts when the model reports pending changes, so events from reloading
		 * the table do not enable Save.
		 */
		public void tableChanged(TableModelEvent e) {
			AxxTableModel model = (AxxTableModel) e.getSource();
			if (model.hasChanges()) {
				showLicenseLabel(LicenseStatus.EDITED);
				appContext.getAction(SaveAction.class).setEnabled(true);
			}
		}
	}

	/**
	 * Listener for the left combo box (Interface A)
	 */
	private ActionListener interface1Listener = new ActionListener() {

		// Clears and locks side A at once, then loads it in the background so the event thread is
		// never blocked by SNMP reads.
		public void actionPerformed(ActionEvent e) {
			
			// Queued on the event thread, so the wait cursor and status text appear once this
			// handler returns.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					setCursor(Cursor.WAIT_CURSOR);
					TrafficRoutingView.this.setStatusText("Loading "+x1Type+"...", 1);
				}
			
			});
			// Empties list A and disables combo A so a second selection cannot start while the
			// load runs; the background operation re-enables the combo when done.
			crossConnectPanel.setListModelA(new MOIDList());
			comboA.setEnabled(false);

			AxxMOIDComboBox comboBox = (AxxMOIDComboBox) e.getSource();
			AxxMOIDEnum moidEnum = (AxxMOIDEnum) comboBox.getSelectedItem();
			
			// Remembered so refreshFormData can reselect the same module after it rebuilds the
			// combo models.
			selectedComboAIndex = comboBox.getSelectedIndex();

			// The label is either a module MOID or the "<Select Unit>" string; the fetch methods
			// return empty results for the latter and getModuleSlot gives -1 for anything that is
			// not a MOID.
			final Object selMoidOrAll = moidEnum.getLabel();
			
			// Need to run this in a separate thread because the UI must be updated right away
			appContext.addOp(new AppOperation() {
				// Runs as an application operation: it first merges the routings touching the
				// chosen module into the table, then builds list A, so the list can exclude
				// interfaces already used in table rows.
				public Object execute(){
					FormTimerManager.getInstance().start();

					List<Map<String, Object>> tableData= fetchModuleTrafficRoutings(selMoidOrAll);
					crossConnectPanel.setExsitingToTableCFromA(tableData);
					
					// The free-interface list is computed after the table update above, because
					// buildX1ListForSelectedModule reads the current table rows.
					MOIDList data= fetchModuleX1List(selMoidOrAll, true);
					data.trimToSize();
					crossConnectPanel.setListModelA(data);
					
					// Re-enabled from the operation rather than the event thread; the cursor and
					// status reset below are queued back to the event thread.
					comboA.setEnabled(true);
	
					FormTimerManager.getInstance().stop();

					SwingUtilities.invokeLater(new Runnable(){
						public void run() {
							setCursor(null);
							setStatusText(x1Type+"s loaded", 2);
						}
					
					});
				return null;}
			});
		}
	};

	/**
	 * Listener for the right combo box (Interface B)
	 */
	private ActionListener interface2Listener = new ActionListener() {

		// Mirror of the side A listener for combo B: it clears list B, locks the combo, stores the
		// index and loads the B list and table rows in the background.
		public void actionPerformed(ActionEvent e) {
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					setCursor(Cursor.WAIT_CURSOR);
					TrafficRoutingView.this.setStatusText("Loading "+x1Type+"...", 1);
				}
			
			});
			// Empties list B before the load so stale interfaces from the previous module cannot
			// be moved while the new ones are fetched.
			crossConnectPanel.setListModelB(new MOIDList());
			comboB.setEnabled(false);
			
			AxxMOIDComboBox comboBox = (AxxMOIDComboBox) e.getSource();
			AxxMOIDEnum moidEnum = (AxxMOIDEnum) comboBox.getSelectedItem();
			
			// Kept for setComboBoxSelectedIndex, exactly as selectedComboAIndex is for side A.
			selectedComboBIndex = comboBox.getSelectedIndex();

			final Object selMoidOrAll = moidEnum.getLabel();

			// Same order as side A: table rows first through setExsitingToTableCFromB, then the
			// filtered list, then combo B is re-enabled.
			appContext.addOp(new AppOperation() {
				public Object execute(){
					FormTimerManager.getInstance().start();
					
					List<Map<String, Object>> tableData= fetchModuleTrafficRoutings(selMoidOrAll);
					crossConnectPanel.setExsitingToTableCFromB(tableData);
					
					MOIDList data= fetchModuleX1List(selMoidOrAll, true);
					data.trimToSize();
					crossConnectPanel.setListModelB(data);
					
					comboB.setEnabled(true);
					
					FormTimerManager.getInstance().stop();
	
					SwingUtilities.invokeLater(new Runnable(){
						public void run() {
							setCursor(null);
							setStatusText(x1Type+"s loaded", 2);
						}
					
					});
				return null;}
			});
		}
	};

	private ListSelectionListener listListener = new ListListener();

	/**
	 * Shared by both interface lists; it is the only place that enables the move-right control.
	 */
	private class ListListener implements ListSelectionListener {
		/**
		 * The move control is enabled only when some list item is selected and the panel itself is
		 * enabled; any other state disables it.
		 */
		public void valueChanged(ListSelectionEvent e) {
			crossConnectPanel.setRightEnabled(crossConnectPanel
					.isListItemSelected()
					&& crossConnectPanel.isEnabled());
		}
	}

	/**
	 * Resolves the chassis type, the NE MOID and the LicenseHandler MOID, then registers for
	 * notifications; UI parts are built later in initUI.
	 */
	public TrafficRoutingView() {
		super();
		try {
			// Any failure leaves chassisType null, which initUI treats as a chassis without the
			// hidden note.
			chassisType= Util.getChassisType();
		}catch (Exception e){
			//ignore
		}
		// Load MOID
		MOID chassis = IMLookup.getMo("com.ericsson.mlne.im.barebone.chassis.Chassis").getId();
		// When no NE is found neRID and lhMoid stay null; later MOIDs are then built with a null
		// resource id.
		neMoid = MgtUtil.getInstance().getNe(chassis);
		if (neMoid != null) {
			neRID = neMoid.getResourceId();
			// Get MOID for LicenseHandler
			lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", neRID);
		}
		
		
		// Registers the shared static notification listener; see initEventListener.
		initEventListener();
	}

	protected void finalize() throws Throwable {
		NotificationHandler nh = MgtUtil.getInstance().getNotificationHandler();
		nh.removeNotificationListener(trafficRoutingEventHandler);
		
		super.finalize();
	}
	
	
	/**
	 * Adds a component to the panel below the top form.
	 */
	public Component addToPanel(Component comp) {
		// Fills grid row 1, between the top form at row 0 and the bottom form at row 2, and is the
		// only cell whose weights let it take spare space in both directions.
		panel.add(comp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
		return comp;
	}

	/**
	 * Builds the view in a fixed order: the panel with its listeners, the combo box references,
	 * the top form, the bottom form, the grouped panel and the scroll panel, then registers this
	 * view for db and refresh operations with Save disabled.
	 */
	public void initUI() {
		super.initUI(null);

		setLayout(new GridBagLayout());

		// Registers a fixed filename value in the application context.
		appContext.add("filename", "nofile");

		panel=new JPanel();
		panel.setLayout(new GridBagLayout());
		
		//
		// CrossConnectPanel is a custom panel rather than a form, and is
		// therefor added to the panel from code.
		//
		crossConnectPanel = new CrossConnectPanel(new Dimension(500, 200),
				null, "TrafficRouting") 
		{

		    private static final long serialVersionUID = 2876989058838181372L;
	
            // Deletes the selected routing rows: BERT use of an interface aborts the whole
            // deletion, otherwise each row is recorded as removed (or just dropped when it was
            // only added in the UI), removed from the table, and its interfaces are returned to
            // lists A and B.
            protected void deleteFromTable(AxxTable from, AxxList toA, AxxList toB) 
			{
				AxxTableModel fromModel = (AxxTableModel) from.getModel();
				AxxListModel toModelA = (AxxListModel) toA.getModel();
				AxxListModel toModelB = (AxxListModel) toB.getModel();
				AxxMOIDEnum selItemA = (AxxMOIDEnum) getSelectedItemA();
				AxxMOIDEnum selItemB = (AxxMOIDEnum) getSelectedItemB();
				
				Object moidOrAllA = selItemA.getLabel();
				Object moidOrAllB = selItemB.getLabel();
							
				// Add monitoring is switched on for the row changes below and switched off again
				// after removeRows.
				fromModel.setMonitorAdd(true);
				
				// Row indexes are read before any removal so they still point to the selected rows
				// while the loop reads them.
				int iSrcRows[] = from.getSelectedRows();
				List<Map> selRows= new ArrayList<Map>();
				// Rows with an interface under BERT test cannot be deleted
				X1Factory.destory();		
				List<Long> bertX1List=X1Factory.getInstance().getInTestingX1List();
				// Only the first interface column of each selected row is checked against the
				// in-test list; a single match stops the deletion with a warning and nothing is
				// changed.
				if(checkTrafficRoutingwithBERT(fromModel,iSrcRows,bertX1List,tableCColumnNames)){
					TrafficRoutingView.this.appContext.showWarningDialog(TranslationManager.getInstance().getString("$MLCraftCommon.XC_BERT_TRAFFICROUTING_CANNOT_DELETE"));
					return;						
				}
							
				// The if below governs only the removed.add call; every statement after it runs
				// for each selected row.
				for (int i = 0; i < iSrcRows.length; i++) 
				{
					Map row = fromModel.getRow(iSrcRows[i]);
					GUIAttRef guiRefA = (GUIAttRef) row.get(tableCColumnNames[0]);
					MOID a = guiRefA.getMoid();
					GUIAttRef guiRefB = (GUIAttRef) row.get(tableCColumnNames[1]);
					MOID b = guiRefB.getMoid();
					
					// The pair of interface MOIDs identifies the routing; a pair found in added
					// was created in this session and is simply forgotten, any other pair goes
					// into removed so save() deletes it on the NE.
					CrossConnectSafe ccs = new CrossConnectSafe(a, b);
					if(!added.remove(ccs))	
						removed.add(ccs);	
						
						// Rows that were in the added list are discarded from it; only rows that
						// came from the NE are marked as deleted in the model.
						boolean contains = deleteFromTableCAddedRows(fromModel.getRow(iSrcRows[i]));
						
						if(!contains)
							fromModel.markRowAsDeleted(iSrcRows[i], true);
						
						// Keeps tableCRemovedRows free of duplicates by comparing both interface
						// columns with each entry already there.
						boolean absent=true;
						
						for(Map<String,Object> tmpHash : tableCRemovedRows)
						{
							if(tmpHash.get(tableCColumnNames[0]).equals(fromModel.getRow(iSrcRows[i]).get(tableCColumnNames[0]))
									&& tmpHash.get(tableCColumnNames[1]).equals(fromModel.getRow(iSrcRows[i]).get(tableCColumnNames[1])))
							{
								absent=false;
								break;
							}
						}	
						
						if(absent)
							tableCRemovedRows.add(fromModel.getRow(iSrcRows[i]));
											
					selRows.add(fromModel.getRow(iSrcRows[i]));
				
				}
			
				
				
				// Removal happens after the loop, so the indexes used above were not shifted by
				// earlier removals.
				fromModel.removeRows(iSrcRows);
				fromModel.setMonitorAdd(false);

				// Only add an interface back to a list if it belongs to
				// the unit selected for that list
				for (Map row : selRows) {
					GUIAttRef guiRef = (GUIAttRef) row.get(tableCColumnNames[0]);
					// The X1 MOID is rebuilt from the index part of the table entry's MOID, so it
					// matches the MOIDs that fetchModuleX1List puts in the lists.
					MOID x1Moid = createX1Moid(MOIDUtil.getIndexPart(guiRef.getMoid()));
					// Both module lists are fetched without the table check, so an interface goes
					// back only to a list whose selected unit owns it, and only if that list lacks
					// it.
					MOIDList x1MoidsA = fetchModuleX1List(moidOrAllA, false);
					MOIDList x1MoidsB = fetchModuleX1List(moidOrAllB, false);
					if(x1MoidsA.contains(x1Moid) && !toModelA.contains(GUIMOID.getInstance(x1Moid))){
						toModelA.addElement(GUIMOID.getInstance(x1Moid));
					}
					if(x1MoidsB.contains(x1Moid) && !toModelB.contains(GUIMOID.getInstance(x1Moid))){
						toModelB.addElement(GUIMOID.getInstance(x1Moid));
					}
					guiRef = (GUIAttRef) row.get(tableCColumnNames[1]);
					x1Moid = createX1Moid(MOIDUtil.getIndexPart(guiRef.getMoid()));
					if(x1MoidsA.contains(x1Moid) && !toModelA.contains(GUIMOID.getInstance(x1Moid))){
						toModelA.addElement(GUIMOID.getInstance(x1Moid));
					}
					if(x1MoidsB.contains(x1Moid) && !toModelB.contains(GUIMOID.getInstance(x1Moid))){
						toModelB.addElement(GUIMOID.getInstance(x1Moid));
					}
				}
			}

		};
				
		// The header renderer receives column index 2, the Name column.
		crossConnectPanel.setTableCHeadRenderer(new TableHeadRenderer(new int[] {2}));
		crossConnectPanel.setTitles(STR_INTERFACE_1, STR_INTERFACE_2,
				STR_TRAFFIC_ROUTINGS);
		crossConnectPanel.setTableCColumnNames(new String[] { STR_INTERFACE_1,
				STR_INTERFACE_2, STR_NAME });
		crossConnectPanel.setTableCColumnWidth(new int[] { 90, 90, 320 });
		crossConnectPanel.setTableCColumnTooltips(new String[] { STR_NAME },
				new String[] { STR_NAME_TOOLTIP });
		crossConnectPanel.addComboBoxAListener(interface1Listener);
		crossConnectPanel.addComboBoxBListener(interface2Listener);
		crossConnectPanel.addListASelectionListener(listListener);
		crossConnectPanel.addListBSelectionListener(listListener);
		crossConnectPanel.addTableCModelListener(modelListener);
		

		// Initiate the combo boxes
		initComboBox();
		
		//
		// Topform section
		//
		form_top = new AxxFormContainer();
		form_top.setUI(new AxxFormUI());

		panel.add(form_top, new GridBagConstraints(
			0,0,	// x,y
			1,1,	// width, height
			0.5,0.0,	// weighx, weighty
            GridBagConstraints.NORTHWEST, 
            GridBagConstraints.HORIZONTAL, 
			new java.awt.Insets(10,0,0,0),
            0, 0));

		// Must run before the top form is loaded, since the form note below depends on whether the
		// interfaces are DS1.
		initX1Type();
		Env.getInstance().getString("EQUIPMENT.NAME");
		
		try {
			AxxFormModel model= new AxxFormModel(new Address("form://../res/forms/trafficrouting/Traffic_Routing_Top.form"));
			AxxFormNode trNode = model.getNode("trafficRoutingX1");
			// Hides the note node on chassis types whose label contains "amm 66"; a null
			// chassisType keeps it visible.
			if (chassisType != null && chassisType.getLabel().contains("amm 66")) {
				trNode.setProperty("visible", false);
			}
			// The DS1 wording replaces the note text only when initX1Type chose DS1; for E1 the
			// text from the form file stays.
			if (x1Type == "DS1"){
				trNode.setProperty("text", "Note! DS1:s used for DCN, ATM, Ethernet Bridge, PDH-IME or 2 MHz Sync Input/Output are not available.");
			}
			form_top.setModel(model);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		
		//
		// Bottom panel will contain the cross connect panel and be displayed in
		// scroll panel
		//
		form_bottom = new AxxFormContainer();
		form_bottom.setUI(new AxxFormUI());

		panel.add(form_bottom, new GridBagConstraints(
            0, 2,   // x,y
            1, 1,   // width, height
            1.0, 0.0,   // weighx, weighty
            GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new java.awt.Insets(0, 0, 0, 0),
            0, 0));

		// Copies the bottom form's background so the grouped panel matches the forms around it.
		panel.setBackground(form_bottom.getBackground());

		//
		// Group and crossConnect panel and add to the panel
		//
		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(false);

		p.add(crossConnectPanel, new GridBagConstraints(0, // x
				3, // y
				9, // x-span
				1, // y-span
				0.5, // weight x
				0.5, // weight y
				GridBagConstraints.EAST, //
				GridBagConstraints.BOTH, INSETS_FIVE, 0, 0));
		p.add(new AxxSpace(), new GridBagConstraints(10, // x
				3, // y
				1, // x-span
				1, // y-span
				1.0, // x-weight
				1.0, // y-weight
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				INSETS_FIVE, 0, 0));

		// The grouped panel uses x 0 to 9 for the cross-connect panel and x 10 for a spacer with
		// full weight, which keeps the cross-connect panel at its preferred width.
		addToPanel(p);

		initScollPanel();

		// Marks the panel as a focus source so this view receives application notifications from
		// it.
		addAppFocus(panel, true); // Make sure we receive notifications from this panel
		
		getApplicationContext().setActive(IDbOperations.class, this);
		getApplicationContext().setActive(IRefreshOperations.class, this);

		// Starts in the unedited state; isEdited reads exactly this flag.
		appContext.getAction(SaveAction.class).setEnabled(false);
		
		appContext.setContextSensitiveHelp(null, null, null, "MLTN.CFG_TRAFFIC_ROUTING");
		
	}

	/**
	 * Sets the license icon of the cross-connect panel; for NEs that need no license the given
	 * status is ignored and the no-license icon is shown.
	 */
	private void showLicenseLabel(LicenseStatus status) {
		// We need to differentiate between NEs that need
		// and does not need license
		if (isNeedingLicense()) {
			// NE needs license
			crossConnectPanel.setIcon(LicenseStatus.getIcon(status));
		} else {
			// NE does not need license
			crossConnectPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.NO_LICENSE_NEEDED));
		}
	}
	
	/**
	 * True only when MMUUtil.isTN is true and MMUUtil.isTN50OrLater is false for the NE.
	 */
	private boolean isNeedingLicense() {
		return MMUUtil.isTN(neMoid) && !MMUUtil.isTN50OrLater(neMoid);
	}

	/**
	 * Called when the user selects a tree node handled by this view.
	 */
	public void appHandleAddress(Address address) {
		// Reloads all cached data, then, for a non cross-connect node, preselects the modules,
		// lists and table row that match the node, and finally points selectedMoid at the NE's
		// cross-connect object before loading the bottom form.
		selectedMoid = address.getMOID();
		
		// The icon is reset to LEGACY on every navigation, before any edit can set EDITED.
		showLicenseLabel(LicenseStatus.LEGACY);

		// Query the NE for cross connect data
		refreshCache();

		// Check if user has clicked on the cross connect node
		if (!selectedMoid.getClassname().equals(
				"com.ericsson.mlne.im.fa.traffic_routing.CrossConnect")) {
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			MOID parentMOID = null;

			// Check if user has clicked on an E1 or DS1 node
			if ("com.ericsson.mlne.im.common.interfaces.E1".equals(selectedMoid
					.getClassname())
					|| "com.ericsson.mlne.im.common.interfaces.DS1".equals(selectedMoid
					.getClassname())) {
				// For an E1 or DS1 node the owning module is looked up so combo A can show it.
				parentMOID = RelationSearchUtil.getParent(selectedMoid,
						"com.ericsson.mlne.im.common.physical.Module",
						9);
				// If an SFP is found, search again for the parent module
				if (parentMOID.getObjectId().getId().startsWith("SFP")) {
					// When the first parent found is an SFP, a second lookup from it finds the
					// module that holds the SFP.
					parentMOID = RelationSearchUtil.getParent(parentMOID,
							"com.ericsson.mlne.im.common.physical.Module",
							5);
				}
				// Selecting the module in combo A fires interface1Listener, which loads list A and
				// the table in the background.
				crossConnectPanel.setSelItemForComboBoxA(parentMOID);

				try {
					// The interface's X1_Overview object names the other end of its routing in
					// X1SideB; a null side B means the interface is not routed.
					AttRef x1OverviewIfc = (AttRef) server
							.getAttribute(selectedMoid, "X1_Overview");
					MOID x1OverviewMOID = x1OverviewIfc.getMoid();
					AttRef sideB = (AttRef) server.getAttribute(
							x1OverviewMOID, "X1SideB");
					MOID sideBMOID = sideB.getMoid();
					// A routed interface selects the far end's module in combo B and highlights
					// the matching table row; an unrouted one is selected in list A instead.
					if (sideBMOID != null) {
						parentMOID = RelationSearchUtil
								.getParent(
										sideBMOID,
										"com.ericsson.mlne.im.common.physical.Module",
										9);
						// If an SFP is found, search again for the parent module
						if (parentMOID.getObjectId().getId().startsWith("SFP")) {
							parentMOID = RelationSearchUtil
									.getParent(
											parentMOID,
											"com.ericsson.mlne.im.common.physical.Module",
											5);
						}
						crossConnectPanel.setSelItemForComboBoxB(parentMOID);
						crossConnectPanel.setSelRowForTableC(selectedMoid,
								sideBMOID, STR_INTERFACE_1, STR_INTERFACE_2);
					} else {
						crossConnectPanel.setSelItemForListA(selectedMoid);
					}
				} catch (OperationException e) {
					log.error("Error in fetching MOID", e);
				} catch (MBeanException e) {
					log.error("Error in fetching MOID", e);
				}
			}

			// Whatever node was clicked, selectedMoid ends up as the first CrossConnect MBean
			// found for this NE, which getContext then hands to the bottom form.
			MOIDList mList = server.queryMBeans(new MOID(
					"com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*",
					neRID));
			selectedMoid = mList.get(0);
		}
		if (selectedMoid == null) {
			log.error("Parent MOID unknown");
		}
		
		// Loaded last so the bottom form reads the final selectedMoid through getContext.
		fetchFormBottom();
	}

	/**
	 * Refresh errors are only logged, so a failed refresh leaves the view as it was.
	 */
	public void appRefresh() {
		try {
			refreshFormData();
		} catch (Exception e) {
			log.error("Exception when refresh TrafficRoutingView." + e);
		}
	}

	/**
	 * Refreshes the SNMP cache with new cross connection data
	 */
	private void refreshCache() {
		// Order matters: the X1 index list must exist before getCrossConnectIfMap filters by it
		// and before populateModules, which throws if it is null.
		crossConnectEntry = getCrossConnectEntry();
		allX1IndexList = getAllX1Index();
		crossConnectIfMap = getCrossConnectIfMap();
		crossConnectPanel.setListModelA(NULL_MOIDLIST);
		crossConnectPanel.setListModelB(NULL_MOIDLIST);
		crossConnectPanel.clearTableCCache();
		
		appContext.getAction(SaveAction.class).setEnabled(false);
		// Rebuilding the combo models leaves both lists empty until a module is chosen again.
		populateModules();
	}

	// Implementation of the IDbOperation interface

	/**
	 * Writes deleted, added and renamed traffic routings to the NE.
	 */
	public void save() {
		// Builds three sets of changes from the panel and the cached NE table: rows to delete,
		// names to edit and rows to add, applies them in that order, then clears caches and
		// reloads the view whether or not saving failed.
		FormTimerManager.getInstance().start();		
		MOIDList deleted = new MOIDList();
		ArrayList<MoAttributeList> rowUpdatesList = new ArrayList<MoAttributeList>();
		Map<Integer,MOID> existingTrafficRoutings = new HashMap<Integer,MOID>();
		// Snapshot of all table rows used to detect name changes on routings that already exist on
		// the NE.
		Map[] newTrafficRoutings = crossConnectPanel.getTableCRows();
		List<Map<String,Object>> added = crossConnectPanel.getTableCAddedRows();
		try {
			// Find the rows that have been deleted
			AxxMBTableMBean crossConnectTable = getCrossConnectTable();
			// Walks the cached NE rows; each row becomes a CrossConnectTable MOID of the form
			// xfCrossConnectEntry:<id>, e.g. id 7 gives xfCrossConnectEntry:7.
			int size = crossConnectEntry.getRowCount();
			// This loop will find current applied traffic routings from NE
			// and check them with all the current panel's traffic routings
			// to find out the removed one 
			for (int i = 0; i < size; i++) { 
				// The SNMP values are cast to Integer, so the cached table must hold Integer
				// interface indexes.
				Integer existingIfc1Ind = (Integer) crossConnectEntry.getValueAt(i, "xfCrossConnectIf1");
				Integer existingIfc2Ind = (Integer) crossConnectEntry.getValueAt(i, "xfCrossConnectIf2");
				AxxString existingTRName = new AxxString((String) crossConnectEntry.getValueAt(i, "xfCrossConnectName"));
				Integer crossConnId = (Integer) crossConnectEntry.getValueAt(i, "xfCrossConnectId");
				
				MOID iRow = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable",
						"xfCrossConnectEntry:" + crossConnId,
						neRID);
				
				// A NE row is deleted when any removed pair recorded by the panel matches its two
				// interfaces.
				for (CrossConnectPanel.CrossConnectSafe ccs : crossConnectPanel.getRemovedSafe()){
					if (ccs.isPartOf(existingIfc1Ind,existingIfc2Ind)){
						deleted.add(iRow);
					}
				}
				// Keyed by cross-connect id so a name edit below can find the MOID of its row.
				existingTrafficRoutings.put(crossConnId, iRow);
				
				// This loop will find current applied traffic routings from panel
				// and check them with applied traffic routings in NE and update name
				// if needed

				added = crossConnectPanel.getTableCAddedRows();

				// Name edits apply only where both interface indexes match this NE row and the
				// panel name differs from the NE name.
				for (Map row : newTrafficRoutings) {
					GUIAttRef interface1 = (GUIAttRef) row.get("Interface 1");
					OID ifc1Oid =interface1.getMoid().getObjectId();
					String ifc1Index = ifc1Oid.getId();
					// The index is the text after the first colon of the object id, e.g. an id
					// "E1:17" yields 17; parseInt throws when that text is not a number.
					ifc1Index = ifc1Index.substring(ifc1Index.indexOf(":") + 1);
					Integer ifc1Ind = Integer.parseInt(ifc1Index);
					GUIAttRef interface2 = (GUIAttRef) row.get("Interface 2");
					OID ifc2Oid =interface2.getMoid().getObjectId();
					String ifc2Index = ifc2Oid.getId();
					ifc2Index = ifc2Index.substring(ifc2Index.indexOf(":") + 1);
					Integer ifc2Ind = Integer.parseInt(ifc2Index);
					AxxString name = (AxxString) row.get("Name");
					if(existingIfc1Ind.equals(ifc1Ind) && existingIfc2Ind.equals(ifc2Ind)
							&& !existingTRName.toString().equals(name.toString()))
					{
						MoAttributeList attributeList = new MoAttributeList(existingTrafficRoutings.get(crossConnId));
						attributeList.add(new Attribute("Name", name));
						rowUpdatesList.add(attributeList);
					}
				}
		    }
			// Deleted and renamed rows are collected so TableUtil.create can prepare those row
			// MOIDs before the table calls below use them.
			List<MOID> moidList = new ArrayList<MOID>();
			moidList.addAll(deleted);
			
			for(MoAttributeList moList : rowUpdatesList){
				moidList.add(moList.getMOID());
			}
			
			MOID[] allNoIdxRows = moidList.toArray(new MOID[moidList.size()]);
			TableUtil.create(getMBeanContext(), allNoIdxRows);
			boolean licenseValidated= false;
			MoAttributeList[] moArray= new MoAttributeList[deleted.size()];
			// Deletions set RowStatus 6 for license validation; once they are validated,
			// licenseValidated stays true and the added rows below are not validated separately.
			if (deleted.size() > 0) {
				refreshLicenses();
				for(int i=0; i<deleted.size(); i++){
					MOID moid= deleted.get(i);
					AttributeList licensedData= new AttributeList();
					// The value 6 is the SNMP RowStatus destroy code, as the trailing note says.
					licensedData.add(new Attribute("RowStatus", Integer.valueOf(6))); //destroy..
					moArray[i]= new MoAttributeList(moid, licensedData);
				}
				validateLicenses(moArray, getApplicationContext());
				licenseValidated = true;
				crossConnectTable.deleteRows(new MOIDList(deleted));
			}
			
			// Each added row gets a fresh CrossConnectId read from the NE's next-index attribute;
			// a read that is not an Integer gives -1.
			if (added.size() > 0) {
				AttributeList[] array = new AttributeList[added.size()];
				
				// When no deletion ran, licenses are refreshed here and a new array sized for the
				// added rows is used for validation.
				if (!licenseValidated){
					refreshLicenses();
					moArray= new MoAttributeList[added.size()];
				}
				// Used to get the next index to be used
				MOID ccMoid = new MOID(
						"com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*",
						neRID);
				
				
				for (int i = 0; i < added.size(); i++) {
					AttributeList data = new AttributeList();

					Map toAdd = (Map) added.get(i);
					data.add(new Attribute("Name", toAdd.get("Name")));

					// Next free index for the new CrossConnect row
					Integer nextIndex = getNextIndex(ccMoid);
					// The index is read inside the loop, once per added row, before the rows are
					// sent to the NE in one addRows call.
					data.add(new Attribute("CrossConnectId", nextIndex));
					MOID moid = ((GUIAttRef) toAdd.get("Interface 1"))
							.getMoid();
					// Interface1Index and Interface2Index hold the index part of each interface
					// MOID, as text.
					data.add(new Attribute("Interface1Index", MOIDUtil
							.getIndexPart(moid)));
					
					moid = ((GUIAttRef) toAdd.get("Interface 2"))
							.getMoid();
					data.add(new Attribute("Interface2Index", MOIDUtil
							.getIndexPart(moid)));

					array[i] = data;

					// The license entry uses RowStatus 4, createAndGo, on the row MOID built from
					// the same next index and the interface's resource id.
					if (!licenseValidated){
						AttributeList licensedData= new AttributeList();
						licensedData.add(new Attribute("RowStatus", Integer.valueOf(4))); // createAndGo
						moArray[i]= new MoAttributeList(
								new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable",
									"xfCrossConnectEntry:"+nextIndex,
									moid.getResourceId()),
								licensedData);
					}															
				}
				// Rows are added before the license check runs, so a license warning appears after
				// the rows are already sent.
				crossConnectTable.addRows(array);
				if (!licenseValidated)
					validateLicenses(moArray, getApplicationContext());
			}		
			// Name edits are sent last; each result from the iterator is consumed so per-row
			// failures are logged or shown one at a time without stopping the rest.
			if (rowUpdatesList.size() > 0){
				MoAttributeList[] updateArray=null ;	
				updateArray = rowUpdatesList.toArray(new MoAttributeList[rowUpdatesList.size()]);
				try {
					// Validation failures are only logged at debug level, remote errors show a
					// generic dialog, and any other exception shows its details.
					AxxIterator<?> axxIterator = crossConnectTable.editRows(updateArray);
					while (axxIterator.hasNext()) {
						try {
							axxIterator.next();
						}
						catch( RemoteValidationException rve ) {
							log.debug(rve);
						}
						catch( RemoteException re ) {
							log.error( TranslationManager.getInstance().getString("$UNABLE_TO_SAVE_CHANGES"), re );
							this.appContext.showErrorDialog( TranslationManager.getInstance().getString("$REMOTE_ERROR_MESSAGE") );
						}
						catch( Exception t ) {
							log.error( TranslationManager.getInstance().getString("$UNABLE_TO_SAVE_CHANGES"), t );
							this.appContext.showExceptionDialog(null, t);
						}
					}
				}
				catch (MBeanException e){
					log.error("Unable to update rows",e);
				}
			}								
		} catch (Exception e) {
			log.error("Unable to save Cross Connect Table", e);
			this.appContext.showExceptionDialog(null, e);
		}

		// All changes have been applied, so the cache is invalid
		crossConnectPanel.clearTableCCache();

		// Drops cached MBean queries so the reload below sees the new rows.
		MLNE_Loader.clearQueryMBeansCache();
		
		// refreshFormData also disables Save, so the view returns to the unedited state even after
		// a failed save.
		refreshFormData();
		appContext.getAction(SaveAction.class).setEnabled(false);
		FormTimerManager.getInstance().stop();		
	}

	
	/**
	 * Sends each MoAttributeList to the LicenseHandler's validateLicense one by one and merges the
	 * returned maps; a non-empty result produces one warning that lists each reported license
	 * name, with its description when one is found.
	 */
	private void validateLicenses(MoAttributeList[] arg0, ApplicationContext appContext) {
		Map<Object, Object> licenseStatuses= new HashMap<Object,Object>(); 
		if (lhMoid != null) {
			try {
				Object[] attrs = new Object[1];
				String[] sigs = new String[1];
				sigs[0] = MoAttributeList.class.getName();
				// The attrs and sigs arrays are reused for every call, with only the argument
				// replaced; a failure stops validation of the remaining entries.
				for(int i=0; i<arg0.length;i++){
					attrs[0] = arg0[i];
					Map msg= (Map) MgtUtil.getInstance().getMgtService().invoke(lhMoid, VALIDATE_LICENSE, attrs, sigs);
					licenseStatuses.putAll(msg);
				}
			} catch (OperationException e) {
				log.error(e.toString());
			} catch (MBeanException e) {
				log.error(e.toString());
			}
		} else {
			log.error("got null MOID for LicenseHandler");
		}
		// Each map value must be a List of String license names, or the casts below throw.
		if (licenseStatuses.size() > 0) {
			TranslationManager tm= TranslationManager.getInstance();
            String licenseMsg= tm.getString("$MLCraftCommon.MISSING_LICENSES");
			licenseMsg= licenseMsg + System.getProperty("line.separator");  
			Iterator itr= licenseStatuses.values().iterator();
			while(itr.hasNext()){
				List falList= (List) itr.next();
				for(Iterator itrFalList= falList.iterator(); itrFalList.hasNext();){
					String fal= (String) itrFalList.next();
					licenseMsg= licenseMsg+ fal;
					// Names with a description end in a newline; names without one are run
					// together with the next entry.
					String falDescr= getFalDescr(fal, MoAttributeList.class.getName());
					if (falDescr!=null) {
						licenseMsg= licenseMsg+ ": "+ falDescr+"\n";
					}
				}
			}
			// A single "Ok" button is offered even though the dialog type is YES_NO_OPTION.
			Object[] options= {"Ok"};
			AxxJOptionPane.showOptionDialog(null, licenseMsg, "MLCraftFormViewer warning", JOptionPane.YES_NO_OPTION,
			          JOptionPane.WARNING_MESSAGE, null,options,options[0]);
		}
	}
	
	/**
	 * Asks the LicenseHandler to refresh before validation; errors are logged and saving
	 * continues.
	 */
	private void refreshLicenses() {
		if (lhMoid != null) {
			try {
				MgtUtil.getInstance().getMgtService().invoke(lhMoid, "refresh", null, null);
			} catch (MBeanException e) {
				log.error("refreshLicenses() got MBeanException.",e);
			} catch (OperationException e) {
				log.error("refreshLicenses() got OperationException.",e);
			}
		} else {
			log.error("got null MOID for LicenseHandler");
		}
	}
	
	/**
	 * Returns the LicenseHandler's description for one license name, or null when there is no
	 * handler or the call fails; className is not used.
	 */
	private String getFalDescr(String fal, String className) {
		String falDescr= null;
		if (lhMoid != null) {
			Object[] attrs = new Object[1];
			attrs[0] = fal;
			String[] sigs = new String[1];
			sigs[0] = String.class.getName();
			try {
				falDescr = (String) MgtUtil.getInstance().getMgtService().invoke(lhMoid, RETRIEVE_LICENSE_DESCR, attrs, sigs);
			} catch (OperationException e) {
				log.error(e.toString());
			} catch (MBeanException e) {
				log.error(e.toString());
			}
		}
		return falDescr;
	}


	/**
	 * Tells whether a routing's interfaces touch the units chosen in the combo boxes. With A set
	 * to a module, a match on either interface's slot returns true; otherwise the same test runs
	 * for B, whose failure returns false.
	 */
	private boolean belongToSelectedUnits(int ifc1Ind, int ifc2Ind) {
		AxxMOIDEnum selItem = (AxxMOIDEnum) crossConnectPanel.getSelectedItemA();
		Object moidOrAll = selItem.getLabel();
		boolean noSelectedItemA = false;
		// "<Select Unit>" is the placeholder label; it takes the slot-comparison branch with
		// moduleSlot -1, so only interfaces whose slot reads as -1 match.
		if ("<Select Unit>".equals(moidOrAll)) { 
			noSelectedItemA = true;
		}	
		
		// getModuleSlot gives -1 for any label that is not a MOID.
		long moduleSlot = getModuleSlot(moidOrAll);
		
		// A label that is neither the placeholder nor a MOID skips the comparison and accepts the
		// routing outright.
		if (noSelectedItemA || moduleSlot != -1) {
			if (staticIndexHelper.getSlotNo(ifc1Ind)== moduleSlot || staticIndexHelper.getSlotNo(ifc2Ind)== moduleSlot) { 
				return true;
			}
		} else {
			// Accepts the routing without looking at combo B at all.
			return true;
		}				
		
		// Reached only when combo A's check did not match; combo B then decides.
		selItem = (AxxMOIDEnum) crossConnectPanel.getSelectedItemB();
		moidOrAll = selItem.getLabel();
		
		boolean noSelectedItemB = false;
		if ("<Select Unit>".equals(moidOrAll)) { 
			noSelectedItemB = true;
		}
		
		moduleSlot = getModuleSlot(moidOrAll);
		
		// Same rule as for A, but a failed match here returns false; a B label that is neither
		// placeholder nor MOID returns true.
		if(noSelectedItemB || moduleSlot!=-1){
			if (staticIndexHelper.getSlotNo(ifc1Ind)== moduleSlot || staticIndexHelper.getSlotNo(ifc2Ind)== moduleSlot) { 
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Full reload: clears the panel's removed pairs, rereads the interface type and all cached
	 * tables, restores the combo selections, resets status and icon, and reloads the bottom form.
	 */
	public void refreshFormData() {
		crossConnectPanel.clearSafe();
		// Limits the number of queued application operations for this view to 3.
		setMaxAppOperations(3);
		initX1Type();
		
		refreshFormAttributes();
		refreshCache();
		
		crossConnectPanel.setListModelA(NULL_MOIDLIST);
		crossConnectPanel.setListModelB(NULL_MOIDLIST);
		crossConnectPanel.clearTableCCache();
		appContext.getAction(SaveAction.class).setEnabled(false);
		// Runs after the combo models are rebuilt; setting the index fires the combo listeners,
		// which reload the lists in the background.
		setComboBoxSelectedIndex();
		
		setCursor(null);
			
		showLicenseLabel(LicenseStatus.LEGACY);
		setStatusText(STR_READY, 2); // in case loading of x-connects has completed
		// Loaded last, after selectedMoid and the caches are current.
		fetchFormBottom();
	}

	/**
	 * Builds the bottom form's address from the context value baseContextId + ".selected.moid",
	 * fetches the model with this view's context, shows it and evaluates its rules; errors are
	 * only logged.
	 */
	private void fetchFormBottom() {
        try {
        	AxxFormModel model= new AxxFormModel(
        			new Address(String.format( "form://../res/forms/trafficrouting/Traffic_Routing_Bottom.form?moid='%s'",
        						ApplicationManager.getInstance().getContext().getContext(appContext.getBaseContextId()+".selected.moid"))));
			form_bottom.setApplicationContext(appContext);
			model.fetch(appContext);
			form_bottom.setModel(model);
			model.evaluateRules();
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
	}
	
	/**
	 * Refreshes first so the stored combo indexes are reapplied, then clears them so the next
	 * visit starts with no module chosen.
	 */
	public void pageWillBecomeInvisible() {
		refreshFormData();
		clearSelection();
	}

	public void clear() {
	}

	/**
	 * Sets both stored combo indexes to -1, the value setComboBoxSelectedIndex skips.
	 */
	protected void clearSelection() {
		selectedComboBIndex = -1;
		selectedComboAIndex = -1;
	}

	/**
	 * The Save action's enabled state is the edited flag; the table listener sets it and refresh
	 * and save clear it.
	 */
	public boolean isEdited() {
		return appContext.getAction(SaveAction.class).isEnabled();
	}

	/**
	 * Returns null for any env.
	 */
	public Env getParams(Env env) {
		return null;
	}

	private void refreshFormAttributes() {		
	}
	
	/**
	 * The SystemType attribute of the NE; getAttribute returns null on failure, which initX1Type
	 * would not survive.
	 */
	private AxxEnum getSystemType() {
		return (AxxEnum) getAttribute(neMoid, "SystemType");
	}
	
	/**
	 * Recurses depth first, so children are set before their parent; every child is cast to
	 * Container.
	 */
	public void enableComponents(Container container, boolean enabled) {
	    if(null != container) {
	        Component[] components = container.getComponents();
	        if (null != components) {
	            for (int i = 0; i < components.length; i++) {
	                enableComponents((Container) components[i], enabled);
	                components[i].setEnabled(enabled);
	            }
	        }
	    }
	}

	/**
	 * Answers only "selected.moid", ignoring case, with selectedMoid as text; any other id gives
	 * null.
	 */
	public String getContext(String id) {
		String res= null;
		if ("selected.moid".equalsIgnoreCase(id)){
			res= selectedMoid.toString();
		} 
		return res;

	}

	/**
	 * Fills both combo boxes with the modules that have X1 interfaces.
	 */
	private void populateModules() {
		// The X1 index list must be loaded first; refreshCache does that in the right order.
		if(allX1IndexList==null){
			throw new RuntimeException("Calling method of populateModules must ensure method of allX1IndexList called firstly");
		}
		List slots= new ArrayList();
	
		//Go through all MOIDs for the crossconnect selection interface,
		//create a list of those modules that have X1 interfaces
		Iterator interItr=allX1IndexList.iterator();
		// Collects each slot once, in the order its first interface appears, e.g. indexes in slots
		// 3, 3 and 5 yield [3, 5].
		while(interItr.hasNext()){
			Integer x1Index=(Integer)interItr.next();
			Long iSlot = staticIndexHelper.getSlotNo(x1Index);
			if(!slots.contains(iSlot)){
				slots.add(iSlot); // Only store each slot once
			}
		}
		
		MOIDList listDataTmp = new MOIDList();
		
		// Create the list of modules using the slot set
		Iterator<Long> itr = slots.iterator();
		// Each slot becomes a Slot MOID named through getSlotIdx, and the module held by that slot
		// is what the combo boxes show.
		while (itr.hasNext()) {
			long slot = itr.next().longValue();
			MOID slotMoid = new MOID(
					"com.ericsson.mlne.im.common.physical.Slot",
					"Slot:"+StaticSnmpIdxHelper.instance().getSlotIdx(slot), neRID);
			// RelationSearchUtil finds the child Module of the slot.
			MOID module = RelationSearchUtil.getChild(slotMoid,
					"com.ericsson.mlne.im.common.physical.Module");
			MOID m = GUIMOID.getInstance(module);
			listDataTmp.add(m);
			
		}
		// The same module list feeds both combo boxes, so A and B always offer the same units.
		MOIDList listData = new MOIDList(listDataTmp);
		// Update the combo boxes
		crossConnectPanel.setComboBoxModelA(listData);
		crossConnectPanel.setComboBoxModelB(listData);

		// Make sure this view is on top
		toFront();
	}

	/**
	 * Returns the interfaces that may still be routed on the given module as a sorted list of
	 * GUIMOIDs; the placeholder label gives the shared empty list and any other non-MOID label
	 * gives interfaces from all slots.
	 */
	private MOIDList fetchModuleX1List(Object moidOrAll, boolean missingIfaces){
		if ("<Select Unit>".equals(moidOrAll)) { 
			return NULL_MOIDLIST;
		}

		MOIDList guiX1List = new MOIDList();
		// getModuleSlot gives -1 for non-MOID labels, which buildX1ListForSelectedModule treats as
		// every slot.
		Iterator itr= buildX1ListForSelectedModule(getModuleSlot(moidOrAll)).iterator(); 
		while (itr.hasNext()) {
			Integer x1Index=(Integer)itr.next();
			MOID x1Moid = createX1Moid(x1Index);
			GUIMOID guiX1 = GUIMOID.getInstance(x1Moid); // Use GUIMOID
			guiX1.invalidate();
			guiX1List.add(guiX1);
		}
		// The list is sorted in place, so the lists show interfaces in MOID order.
		Collections.sort(guiX1List);
		return guiX1List; 
	}
	
	/**
	 * Merges NE state with unsaved table edits. Interfaces mapped to 0 are free on the NE;
	 * assigned ones return to the list only when no table row uses them; any interface used in the
	 * table is then removed.
	 */
	private List<Integer> buildX1ListForSelectedModule(long slot){
		Iterator<Map.Entry<Integer, Integer>> ifMapIter = crossConnectIfMap.entrySet().iterator();
		Integer x1Index = null;
		List<Integer> crossConnectAssignnedList = new ArrayList<Integer>(); // Stores indexes for x1:s that have xc assigned
		List<Integer> crossConnectAssignnedInUIList = new ArrayList<Integer>(); // Stores indexes for x1:s that have xc assigned in the UI
		List<Integer> displayX1IdxList = new ArrayList<Integer>();
		
		// Slot -1 accepts every interface in the map.
		while(ifMapIter.hasNext()) {
			Map.Entry<Integer, Integer> iEntry = ifMapIter.next();
			x1Index=iEntry.getKey();
			if (slot == staticIndexHelper.getSlotNo(x1Index) 
						|| slot == -1) {
				
				// The map value is the interface's cross-connect id, with 0 counted as unassigned.
				if (iEntry.getValue() == 0){
					displayX1IdxList.add(x1Index);
				}else {
	        		crossConnectAssignnedList.add(x1Index); 
				}
	        }
		}
		
		// Gathers each interface used by any current table row, including rows added but not yet
		// saved.
		Iterator i = Arrays.asList(crossConnectPanel.getTableCRows()).iterator();
		GUIAttRef if1Moid;
		Integer if1;
		GUIAttRef if2Moid;
		Integer if2;
		while(i.hasNext()) {
				Map row = (Map)i.next();
				if1Moid = (GUIAttRef) row.get("Interface 1");
				if1 = restoreX1Moid(if1Moid);
				if2Moid = (GUIAttRef) row.get("Interface 2");
				if2 = restoreX1Moid(if2Moid);
				if(!crossConnectAssignnedInUIList.contains(if1))
					crossConnectAssignnedInUIList.add(if1);
				if(!crossConnectAssignnedInUIList.contains(if2))
					crossConnectAssignnedInUIList.add(if2);
		}
		
			
        	// Example: 101 maps to 0 and 102 to 5, and one table row pairs 101 with 103. Display
        	// starts as [101] and assigned as [102]; 102 is not in the table, so it is added, then
        	// 101 is removed, leaving [102].
        	for (int k=0,size = crossConnectAssignnedList.size();k< size;k++){        		
        		if(!crossConnectAssignnedInUIList.contains(crossConnectAssignnedList.get(k))){
        			displayX1IdxList.add(crossConnectAssignnedList.get(k));
        		}
 
        	}
        	// remove is called with an Integer, so it removes the matching object rather than a
        	// position.
        	for (int k=0,size = crossConnectAssignnedInUIList.size();k< size;k++){        		
        		if(displayX1IdxList.contains(crossConnectAssignnedInUIList.get(k))){
        			displayX1IdxList.remove(crossConnectAssignnedInUIList.get(k));        			
        		}
        	}	       
		// Order follows the map's iteration, then the appended assigned interfaces;
		// fetchModuleX1List sorts afterwards.
		return displayX1IdxList;
	}
	
	/**
	 * Returns the slot of a module MOID taken from the number after the colon in its object id,
	 * e.g. "Module:12" gives the slot of 12; any non-MOID label gives -1.
	 */
	private long getModuleSlot(Object moidOrAll) {
		long moduleIdx = -1;
		long moduleSlot = -1; // -1 when no module is selected

		
		// The id must contain a colon followed by a number, or split or parseLong throws.
		if (moidOrAll instanceof MOID) {
			moduleIdx = Long.parseLong(((MOID)moidOrAll).getObjectId().getId().split(":")[1]);
			moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
		
		}				
		return moduleSlot;
	}
	
	
	/**
	 * Builds an interface MOID such as "E1:17" for the current type; a null index or an unset type
	 * throws.
	 */
	private MOID createX1Moid(Object index){
		if (index==null||"X1".equals(x1Type)) {
			throw new RuntimeException("Failed to call CreateX1Moid method");
		} else {
			return new MOID(x1ClassType, x1Type+ ":"+ index, neRID);
		}
	}
	
		

	/**
	 * Reads the interface's X1_Overview reference and wraps its MOID for the table; the table rows
	 * hold these overview MOIDs, not the interface MOIDs.
	 */
	private GUIAttRef createX1OverviewMoid(Integer x1Index){
		AttRef x1OverviewIf = (AttRef) getAttribute(createX1Moid(x1Index), "X1_Overview");
		return CrossConnectPanel.generateGUIAttRefWithName(x1OverviewIf.getMoid());
	}


	/**
	 * Returns the numeric index part of the reference's MOID, or -1 when the reference or its MOID
	 * is null.
	 */
	private Integer restoreX1Moid(GUIAttRef ref){
		if(ref == null || ref.getMoid() == null)
			return -1;
		return Integer.parseInt(MOIDUtil.getIndexPart(ref.getMoid())); 
	}
	
	
	/**
	 * Converts cached NE cross-connect rows into table rows of two overview references and a name,
	 * keeping only rows that relate to the given module.
	 */
	private List<Map<String,Object>> fetchModuleTrafficRoutings(Object moidOrAll) {
		
		// The placeholder yields the shared empty list.
		if ("<Select Unit>".equals(moidOrAll)) {
			return NULL_LIST;
		}
		
		List<Map<String,Object>> tableData = new ArrayList<Map<String,Object>>();
	
		// Every row is read from the cached table filled by refreshCache.
		int size = crossConnectEntry.getRowCount();
		for (int i = 0; i < size; i++) {
			
			Map<String,Object> row = new HashMap<String,Object>();
			int if1 = (Integer) crossConnectEntry.getValueAt(i, "xfCrossConnectIf1");
			int if2 = (Integer) crossConnectEntry.getValueAt(i, "xfCrossConnectIf2");
			// Only show traffic routings where interface 1-2 belongs to the selected units
			long moduleSlot = getModuleSlot(moidOrAll); 
			// Kept when interface 2 is on the module, when the slot is -1, or when interface 1 is
			// on the module and belongToSelectedUnits also accepts the pair.
			if((belongToSelectedUnits(if1, if2) && 
					(moduleSlot== staticIndexHelper.getSlotNo(if1)))
					|| moduleSlot== staticIndexHelper.getSlotNo(if2) || moduleSlot==-1) {
				
				row.put("Interface 1", createX1OverviewMoid(if1));
				row.put("Interface 2", createX1OverviewMoid(if2));
				// The name is wrapped with a 0..30 length constraint for editing in the table.
				AxxStringConstraint constraint = AxxStringConstraint.create("0..30", "");
				AxxString name = new AxxString((String) crossConnectEntry
						.getValueAt(i, "xfCrossConnectName"), constraint);
				row.put("Name", name);
				tableData.add(row);
			}
		}
		
		return tableData;
	}
	
	/**
	 * Reads the cross-connect table through the shared cache manager, passing true.
	 */
	private SnmpTable getCrossConnectEntry() {
		return CrossConnectCacheManager.getInstance().getCrossConnectTable( true);
	}

	/**
	 * Resolves the first CrossConnect MBean of the NE, reads its CrossConnectTable reference and
	 * returns a proxy for that table.
	 */
	private AxxMBTableMBean getCrossConnectTable() throws OperationException,
			MBeanException, ClassNotFoundException {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*",
				neRID);
		// An empty query result makes get(0) throw, which save() catches and reports.
		MOIDList mList = server.queryMBeans(searchMoid);
		TableRef tableRef = (TableRef) server.getAttribute(mList.get(0),
				"CrossConnectTable");
			return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
				server);
	}

	/**
	 * Returns the attribute value or null, logging any exception instead of throwing it.
	 */
	private Object getAttribute(MOID moid, String attr){
		Object result = null;
		try {
			result = MgtUtil.getInstance().getAttribute(moid, attr);
		} catch (Exception e) {
			log.error(e);
		}
		return result;
	}
	
	
	/**
	 * Reads the NE's next free cross-connect index, giving -1 when the value is missing or not an
	 * Integer.
	 */
	private synchronized Integer getNextIndex(MOID ccMoid) {
		Object nextInd=getAttribute(ccMoid, "CrossConnectTableNextIndex");
		return nextInd instanceof Integer? (Integer)nextInd: -1;
	}
		
  
	/**
	 * Lists the index of every ifTable row whose ifDescr equals the current interface type; a null
	 * or empty table yields an empty list.
	 */
	private List<Integer> getAllX1Index(){
		// Row count -1 is passed to read the table with no row limit given.
		SnmpTable ifTable= getSnmpTable("ifTable",new String[] {"ifDescr"}, -1, null);
        List<Integer> x1List= new ArrayList<Integer>();
        if(ifTable == null || ifTable.getRowCount()<1  )
        	return x1List;
        else{
        	int size = ifTable.getRowCount();
            for (int i = 0; i < size; i++) {
                // Matching depends on x1Type, so initX1Type must have run for E1 or DS1 rows to be
                // found.
                if(x1Type.equals(ifTable.getColumn("ifDescr").get(i))) {
                	x1List.add(Integer.parseInt((String) ifTable.getIndexTable().getValueAt(i, "instance")));
                }
            }
            return x1List;
        }
	}
	
	/**
	 * Maps each X1 interface index to its cross-connect id from xfCrossConnectIfEntry, read with a
	 * limit of 999 rows; a null table yields an empty map.
	 */
	private Map<Integer,Integer> getCrossConnectIfMap() {
		Map<Integer,Integer> ifMap= new HashMap<Integer,Integer>();

		// Read at most 999 rows
		SnmpTable snmpTable = getSnmpTable("xfCrossConnectIfEntry",new String[] {"xfCrossConnectIfId"}, 999, null);
		
		if (snmpTable != null) {
			int size = snmpTable.getRowCount();
			
			for (int i = 0; i < size; i++) {
				// The row instance must parse as an integer.
				int idx = Integer.parseInt((String) snmpTable.getIndexTable().getValueAt(i, "instance"));
				// Entries for interfaces outside allX1IndexList are dropped, so that list must be
				// loaded first.
				if(allX1IndexList.contains(idx)){
					ifMap.put(idx, (Integer) snmpTable.getValueAt(i, "xfCrossConnectIfId"));
				}
			}
		}
		
		return ifMap;
	}

	/**
	 * Returns true as soon as one selected row's first interface index is in the in-test list; the
	 * second interface is not checked.
	 */
	private boolean checkTrafficRoutingwithBERT(AxxTableModel fromModel,int iSrcRows[],List<Long> bertX1List,String[]tableCColumnNames){
		for (int i=0;i<iSrcRows.length;i++){
			Map row = fromModel.getRow(iSrcRows[i]);
			// The index part of the MOID must parse as a long to be compared with the Long
			// entries.
			GUIAttRef reliableArrRef = (GUIAttRef) row.get(tableCColumnNames[0]);
			MOID reliableInterfaceMOID = reliableArrRef.getMoid();
			String reliableIndex=MOIDUtil.getIndexPart(reliableInterfaceMOID);
			if (bertX1List.contains(Long.parseLong(reliableIndex))){
				return true;
			}

			
		}
		return false;
		
	}
	
	/*
	 * ***********************************************************************************
	 * * SNMP Utility methods below, resource MUST be of type SnmpResource *
	 * **********************************************************************************
	 */

	private SnmpResource getSnmpResource() {
		// Every SNMP helper below casts this resource to SnmpResource.
		return (SnmpResource) SnmpUtil.getSnmpResource();
	}

	/**
	 * Returns null when no SNMP resource exists; otherwise builds a context wired to the shared
	 * notification handler, management server and relation service.
	 */
	private MBeanContextImpl getMBeanContext() {
		ManagedResource resource = getSnmpResource();
		if (resource == null) {
			return null;
		}
		MBeanContextImpl context = new MBeanContextImpl();
		context.setResource(resource);
		context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
		context.setManagementServer(MgtUtil.getInstance().getMgtService());
		context.setRelationService(MgtUtil.getInstance().getRelationService());
		return context;
	}

	/**
	 * Delegates to the resource's SNMP adapter; a null resource makes this throw.
	 */
	private SnmpTable getSnmpTable(String tableOid, String[] columnOids,int rows,Object context) {
		SnmpAdapter snmpAdapter = getSnmpResource().getAdapter();
		return snmpAdapter.getTable(tableOid, columnOids,rows,context);
	}
	
	/**
	 * SystemType value 1 selects E1 interfaces; every other value selects DS1, and the two fields
	 * always change together.
	 */
	private void initX1Type() {
		AxxEnum systemType = getSystemType();
		// A null systemType makes this throw.
		if(systemType.value()==1){
			x1Type="E1";
			x1ClassType="com.ericsson.mlne.im.common.interfaces.E1";
		}
		else{
			x1Type="DS1";
			x1ClassType="com.ericsson.mlne.im.common.interfaces.DS1";
		}
	}

	/**
	 * Does nothing with env.
	 */
	public void setParams(Env env) {
	}

	/**
	 * Caches both combo boxes from the panel and sets their tooltips; crossConnectPanel must
	 * already exist.
	 */
	private void initComboBox(){
		comboA = crossConnectPanel.getComboBoxA();
		comboA.setToolTipText(TranslationManager.getInstance().getString("$CommonTooltips.INTERFACE_ONE"));
		comboB = crossConnectPanel.getComboBoxB();
		comboB.setToolTipText(TranslationManager.getInstance().getString("$CommonTooltips.INTERFACE_TWO"));
	}
	
	// Restores the combo box selections kept in selectedComboAIndex and selectedComboBIndex
	private void setComboBoxSelectedIndex(){
		// Restores only indexes that were stored; -1 leaves the combo as it is.
		if (selectedComboAIndex != -1) {
			comboA.setSelectedIndex(selectedComboAIndex);
		}
		if (selectedComboBIndex != -1) {
			comboB.setSelectedIndex(selectedComboBIndex);
		}

	}
	
	/**
	 * Registers the shared event handler for this view only when a notification handler exists;
	 * otherwise no notifications are received.
	 */
	private void initEventListener()
	{
		NotificationHandler nh = MgtUtil.getInstance().getNotificationHandler();
		if (nh != null) {
			
			// Creates the shared handler for this view and stores it in the static field that
			// finalize unregisters.
			TrafficRoutingEventHandler.createInstance(this);		
			trafficRoutingEventHandler = TrafficRoutingEventHandler.getInstance();
			
		    // Only notification type 9 passes this filter.
		    NotificationFilter relationFilter = 
		        new MultiTypeFilter(new int[] { 9 });
		    nh.addNotificationListener(trafficRoutingEventHandler, relationFilter, null);
		}
	}
	
	/**
	 * Updates the traffic routing names shown in the panel.
	 * @param editedRows indicated which row has been edited. 
	 */
	public void updateTrafficRoutingName(Map<?,?> editedRows)
	{
		// Rewrites Name in the current table rows from edited rows received from outside, matching
		// rows by the index part of interface 1.
		Map[] currentRows = crossConnectPanel.getTableCRows();
		
		// Edited row keys are read with the key "Interface1", while table rows use "Interface 1".
		String interface1OfEditedRows = "Interface1";
		
		// Each key is itself a row map, and its value maps column names to new values; only
		// entries carrying a Name are applied.
		for (Object rowKey : editedRows.keySet()) {
			Map<?,?> editedColunms = (Map<?,?>)editedRows.get(rowKey);
			
			if(editedColunms.get("Name")!=null){
				GUIAttRef interface1 = (GUIAttRef)((Map<?,?>)rowKey).get(interface1OfEditedRows);
				
				for (Map row : currentRows) 
				{
					MOID interface1Moid = ((GUIAttRef) row.get("Interface 1")).getMoid();
					String if1 = MOIDUtil.getIndexPart(interface1Moid);
					
					// Every table row whose interface 1 index matches gets the new name, so
					// several rows can change from one edit.
					if(if1.equals(MOIDUtil.getIndexPart(interface1.getMoid())))
					{
						row.put("Name", editedColunms.get("Name"));
					}
				}
			}
		}
		
	}
}

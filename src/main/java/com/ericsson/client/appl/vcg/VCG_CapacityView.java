/*
 * A Swing desktop window shows the capacity status of one VCG selected in the management tree and
 * lets the user move TTP rows between a free-VC table (model A) and an assigned-TTP table (model
 * B). The constructor records the tree's selected address and looks for an open window on the same
 * address, and initUI builds the UI and then disposes itself if such a window exists.
 * handleAddress, refresh and save all go through reload, which calls setParams to read the status
 * attributes and derive the table MOID from the VCG type. reload then queues operations on the
 * application context: build the VC tree MBeans if they are absent, clear both models and fetch
 * rows. save validates and commits, then reloads behind a progress panel that a later queued
 * operation swaps back out.
 */
package com.ericsson.client.appl.vcg;

import com.ericsson.client.appl.AppWindow;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.SideBarPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.help.HelpManager;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.InvalidRelationIdException;
import no.dravivio.mgt.relation.InvalidRoleValueException;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RelationTypeNotFoundException;
import no.dravivio.mgt.relation.RoleNotFoundException;
import no.dravivio.mgt.relation.RoleTypeNotFoundException;

public class VCG_CapacityView extends AppWindow {

	// to check if the form must be closed
	private String selectedAddress = "";
	/**
	 * Set by checkFirst when another window already shows the same address; exitSub then disposes
	 * this one at the end of initUI.
	 */
	private boolean existFlag = false;
	private static final String TITLE = "VCG Capacity";
	private SideBarPanel center;
	private JButton showUsage;
	private DialogWindow dialogWindow;
	private JLabel vcgType;
	private JLabel adminCapacity;
	private JLabel operCapacity;
	/**
	 * Label text of the VCG type, passed to the transfer panel's validate in save.
	 */
	private String currentVCGType = "";
	/**
	 * String form of the VCG MOID taken from the parent's address in setParams.
	 */
	private String port;
	private JScrollPane scrollPane;
	private JPanel progressPanel;
	private AxxProgressBar progressBar;
	private VCGTableTransferComponent tableTransferPanel;
	/**
	 * One listener instance is shared by both table models, so a change in either one re-evaluates
	 * whether Save is enabled.
	 */
	private TableModelListener modelListener = new TransferPanelModelListener();
	private MOID moid;
	/**
	 * MBean table MOID derived from the VCG type; it is null when the type is not 1 to 3 or could
	 * not be read, and reload then skips setting sources and fetching.
	 */
	private MOID tableMoid;
	/**
	 * Relation type and role names used by createRelation to link parent and child MBeans in the
	 * VC tree.
	 */
	static final String REL_TYPE = "AXXRelation";
	static final String ROLE_CHILD = "child";
	static final String ROLE_PARENT = "parent";
	/**
	 * Column names that appear in model B's filter and that each get an exclusive vertical cell
	 * rule in reload.
	 */
	private static final String RTT = "Received_Trail_Trace";
	private static final String RSL = "Received_Signal_Label";

	/**
	 * Checks whether a window for the same address is already open. If so,
	 * that window is brought to front and this one is marked for disposal.
	 */
	public void checkFirst() {

		Map<?, ?> apps = ApplicationManager.getInstance().getApplications();
		Iterator<?> i = apps.values().iterator();
		while (i.hasNext()) {
			DesktopWindow dw = (DesktopWindow) i.next();
			// Windows whose class does not pass this check are skipped before the cast below.
			if (!dw.getClass().isAssignableFrom(this.getClass())) {
				continue;
			}
			VCG_CapacityView vcgc = (VCG_CapacityView) dw;
			// Addresses are compared as strings; the first match is brought to front and the loop
			// stops.
			if (vcgc.selectedAddress.equals(selectedAddress)) {
				vcgc.toFront();
				existFlag = true;
				break;
			}
		}
	}

	public void updateVCGType(String current) {
		this.currentVCGType = current;
	}

	/**
	 * Called last in initUI, so a duplicate window builds its UI before it is disposed.
	 */
	public void exitSub() {
		if (existFlag)
			dispose();
	}

	/**
	 * Numeric VCG type from setStatusGroupAttributes; it stays 0 when moid is null or the read
	 * fails, and reload adds constraints and rules only when it is nonzero.
	 */
	private int vcgTypeValue;

	/**
	 * The ManagementTree application must be registered with a selected address, and checkFirst
	 * runs here, before initUI.
	 */
	public VCG_CapacityView() {
		ManagementTree mt = (ManagementTree) ApplicationManager.getInstance().getApplication(ManagementTree.class);
		this.selectedAddress = mt.getSelectedAddress().toString();
		checkFirst();
	}
	
	public void initUI() {
		
		super.initUI(null);
		this.setTitle(TITLE);
		this.toolbar.setName(TITLE);
		this.setLayout(new GridBagLayout());
		
		appContext.add("filename", "nofile");
		
		JPanel statusGroup = new JPanel(new GridBagLayout());
		statusGroup.setOpaque(false);
		statusGroup.setBorder(new AxxFormGroupBorder("Status"));
		// The labels start with placeholder text; setStatusGroupAttributes replaces it with real
		// values during setParams.
		ArrayList<String> statusList = getStatusValues();

		vcgType = new JLabel(statusList.get(0).toString());
		adminCapacity = new JLabel(statusList.get(1).toString());
		operCapacity = new JLabel(statusList.get(2).toString());

		statusGroup.add(new JLabel("VCG Type"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		statusGroup.add(vcgType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		statusGroup.add(new JLabel("Adm Capacity"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		statusGroup.add(adminCapacity, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		statusGroup.add(new JLabel("Oper Capacity"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		statusGroup.add(operCapacity, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));

		tableTransferPanel = new VCGTableTransferComponent();
		tableTransferPanel.adjustScrooB();

		showUsage = new JButton("Assigned VCG-VC-x");
		showUsage.addActionListener(showUsageListener);

		JPanel vcgPanel = new JPanel(new GridBagLayout());
		vcgPanel.setOpaque(false);
		vcgPanel.setBorder(new AxxFormGroupBorder("Assign TTPs"));

		vcgPanel.add(tableTransferPanel, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		vcgPanel.add(showUsage, new GridBagConstraints(
				0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		
		panel.add(statusGroup, new GridBagConstraints(
			0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 10));
		
		panel.add(vcgPanel, new GridBagConstraints(
			0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 10));

		center = new SideBarPanel();
		center.setTitle(" - Configure VCG Capacity");
		center.add(panel);

		scrollPane = new JScrollPane(center);
		this.add(scrollPane, new GridBagConstraints(
			1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		addAppFocus(panel, true);
		
		// Registers this window as the active handler for database and refresh operations on its
		// application context.
		getApplicationContext().setActive(IDbOperations.class, this);
		getApplicationContext().setActive(IRefreshOperations.class, this);

		tableTransferPanel.setModelA(new FreeVcgVcTableModel(null, new Filter(
				0, new String[] { "Type", "Interface" })));

		tableTransferPanel.setModelB(new VCGAssignedTtpTableModel(null, new Filter(
				0, new String[] { "Type", "Interface", RTT, RSL })));

		// The listener is attached to the model instances set above, so it must be added again if
		// a model is replaced.
		tableTransferPanel.getModelB().addTableModelListener(modelListener);
		tableTransferPanel.getModelA().addTableModelListener(modelListener);
		
		appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
		
		// Not added to the layout here; handleAddress and save put it into the scroll pane's
		// viewport while data loads.
		progressPanel = new JPanel();
		progressPanel.setLayout(new GridBagLayout());
		progressPanel.add(new JLabel(
			"Loading app..."),
			new GridBagConstraints());
		progressBar = new AxxProgressBar(
			0,
			100);
		progressPanel.add(progressBar, new GridBagConstraints());
		progressPanel.setBackground(Color.WHITE);
		
		appContext.setMaximumOperations(5);
		// Save starts disabled; TransferPanelModelListener enables it, and reload, refresh and
		// save disable it again.
		appContext.getAction(SaveAction.class).setEnabled(false);
		
		toFront();
		exitSub();
	}

	private class TransferPanelModelListener implements javax.swing.event.TableModelListener {
		public void tableChanged(TableModelEvent e) {
			// Save is enabled when model B has edits or model A has added rows; this listener only
			// ever enables it, never disables it.
			if (tableTransferPanel.getModelB().hasChanges() || !tableTransferPanel.getModelA().getAddedRows().isEmpty()) {
				appContext.getAction(SaveAction.class).setEnabled(true);
			}
		}
	}

	/**
	 * action listener for opening Assigned VCG-VC-x window
	 */
	private ActionListener showUsageListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			final VCG_CapacityView app = (VCG_CapacityView) getApplicationContext().getDesktopWindow();
			// The dialog is created once and reused, and showing it disables the button.
			if (dialogWindow == null) {
				dialogWindow = new DialogWindow("Assigned VCG-VC-x", app,
						false) {
					public void initUI() {

						setLayout(new GridBagLayout());

						// The tree shares this window's application context.
						VcgCapacityTree tree = new VcgCapacityTree(app.getApplicationContext());
						tree.initUI();
						add(tree, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
						tree.getTree().getTree().setCellRenderer(new VCGRenderer());
						setShowApply(false);
						setResizable(true);

						String cmd = HelpManager.getInstance().getHelp(null,
								null, null, "AssignedVCG-VC-x");
						setHelp(cmd);
						cancel.setVisible(false);
					}

					// Re-enables the button on close, so at most one dialog is shown from this
					// window at a time.
					public void dispose() {
						showUsage.setEnabled(true);
						super.dispose();
					}

				};
			}
			dialogWindow.setVisible(true);
			showUsage.setEnabled(false);
		}
	};

	/**
	 * Fixed placeholder text in index order: type, administrative capacity, operational capacity,
	 * matching the get(0..2) calls in initUI.
	 */
	private ArrayList<String> getStatusValues() {
		ArrayList<String> list = new ArrayList<String>();

		list.add(0, "status dummy");
		list.add(1, "administrative capacity dummy");
		list.add(2, "operational capacity dummy");

		return list;
	}

	/**
	 * Reads the type, capacities and label of moid one attribute at a time; if a read throws, the
	 * values after it stay null and those labels get null text. Returns the numeric type, which is
	 * 0 if the failure happens before VCGVcType is read.
	 */
	private int setStatusGroupAttributes() {
		String vcgTypeString = null;
		int vcgTypeValue = 0;

		// With no MOID the labels keep their placeholders and 0 is returned.
		if (moid == null)
			return vcgTypeValue;
		String adminCapacityString = null, 
		operCapacityString = null,
		VCGLabelString = null;
		try {
			vcgTypeString = ((AxxEnum) MgtUtil.getInstance()
					.getMgtService().getAttribute(moid, "VCGVcType"))
					.getLabel();
			vcgTypeValue = (Integer) ((AxxEnum) MgtUtil.getInstance()
					.getMgtService().getAttribute(moid, "VCGVcType"))
					.getValue();
			adminCapacityString = ((Integer) MgtUtil.getInstance()
					.getMgtService().getAttribute(moid, "AdminCapacity"))
					.toString();
			operCapacityString = ((Integer) MgtUtil.getInstance()
					.getMgtService().getAttribute(moid, "OperCapacity"))
					.toString();
			VCGLabelString = (String) MgtUtil.getInstance().getMgtService()
					.getAttribute(moid, "Label");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		vcgType.setText(vcgTypeString);
		this.updateVCGType(vcgTypeString);
		adminCapacity.setText(adminCapacityString);
		operCapacity.setText(operCapacityString);
		// The title becomes the VCG label followed by " - Configure VCG Capacity", or starts with
		// "null" if the Label read did not succeed.
		center.setTitle(VCGLabelString + " - Configure VCG Capacity");

		return vcgTypeValue;
	}

	/**
	 * Shows the progress panel, reloads, then queues an operation after reload's operations that
	 * puts the normal view back.
	 */
	public Address handleAddress(Address address) {
		licenseNotificationBar.clearAllMessages();	
		progressBar.setValue(0);
		progressBar.setValue(-2);
		scrollPane.setViewportView(progressPanel);
		reload();
		
		appContext.addOp(new AppOperation() {
			
			public Object execute() {
				try {
					// The viewport swap runs on the Swing event thread, and invokeAndWait returns
					// only after it has finished.
					SwingUtilities.invokeAndWait(new Runnable() {
						
						public void run() {
							scrollPane.setViewportView(center);
							progressBar.setValue(0);
						}
					});
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				return null;
			}
			
		});
		
		super.address = address;
		return address;
	}

	public void refresh() {
		// Reloads only when canNavigateAway allows leaving the current edits, but Save is disabled
		// in either case.
		if (canNavigateAway())
			reload();
		appContext.getAction(SaveAction.class).setEnabled(false);
	}
	
	public void appRefresh() {
		// DO NOTHING!
	}

	/**
	 * setParams sets moid, port, status and tableMoid, after which moid is recomputed from port.
	 * Then the tree build and model clearing are queued. If no table MOID was derived, the method
	 * returns before setting up constraints, rules and the fetch.
	 */
	public void reload() {
		setParams(new Env());
		this.moid = createMOIDFromManagementTreeParameters(this.port);

		appContext.addOp(new AppOperation() {
			public Object execute() {
				initMBeanTree();
				
				tableTransferPanel.getModelA().removeAll();
				tableTransferPanel.getModelA().fireTableDataChanged();
				tableTransferPanel.getModelB().removeAll();
				tableTransferPanel.getModelB().fireTableDataChanged();
				return null;
			}
		});

		if (null == tableMoid) {
			return;
		}

		// Both tables read from the same table MOID.
		tableTransferPanel.setSourceA(tableMoid == null ? new MOID("") : tableMoid);
		tableTransferPanel.setSourceB(tableMoid == null ? new MOID("") : tableMoid);

		// Column constraints, the two exclusive rules and the VCG MOID are applied to model B only
		// when the VCG type is known.
		if (this.vcgTypeValue != 0) {
			try {
				Map<String, PropertyConstraint> conMap = MgtUtil.getInstance().getConstraints(tableMoid);
				tableTransferPanel.getModelB().setConstraints(conMap);
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
			tableTransferPanel.getModelB().addBusinessRule(new VCGExclusiveVerticalTableCellRule(RTT));
			tableTransferPanel.getModelB().addBusinessRule(new VCGExclusiveVerticalTableCellRule(RSL));
			((VCGAssignedTtpTableModel) tableTransferPanel.getModelB()).setVCGMoid(this.moid);
			if (this.vcgTypeValue != 0) {

			}
		}

		// Queued after the clearing operation: tables show a wait message during fetch, then the
		// no-items message, which appears when nothing was fetched.
		appContext.addOp(new AppOperation() {
			public Object execute() {
				tableTransferPanel.getTableA().setViewText("$WAIT_MSG");
				tableTransferPanel.getTableB().setViewText("$WAIT_MSG");
				tableTransferPanel.fetch();
				tableTransferPanel.getTableA().setViewText("$NO_ITEMS_MSG");
				tableTransferPanel.getTableB().setViewText("$NO_ITEMS_MSG");
				return null;
			}
		});
		appContext.getAction(SaveAction.class).setEnabled(false);
	}

	/**
	 * The location argument is ignored; after saving, the calling thread sleeps one second, and an
	 * interruption is only logged.
	 */
	public void save(String location) throws IOException {
		save();
		appContext.getAction(SaveAction.class).setEnabled(false);
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException ex) {
			Logger.getLogger().warn(ex);
		}
	}
	
	public void pageWillBecomeInvisible() {
		// DO NOTHING
		
	}

	public void clear() {
		// DO NOTHING!
	}

	/**
	 * Edited means either model has pending changes.
	 */
	public boolean isEdited() {
		return tableTransferPanel.getModelA().hasChanges() || tableTransferPanel.getModelB().hasChanges();
	}

	public void open(String location) throws IOException {
		// DO NOTHING!
	}
	
	public void load(Object source) {		
		// DO NOTHING!
	}

	public Env getParams(Env env) {
		return null;
	}

	/**
	 * The incoming env is used only to store the port MOID string and read it back, so port always
	 * equals the parent address MOID's string. The derive call's result is discarded but it sets
	 * tableMoid. Add-monitoring is enabled on both models before the status read sets
	 * vcgTypeValue.
	 */
	public void setParams(Env env) {

		Address addr = parent.getAddress();
		MOID moid = addr.getMOID();
		this.moid = moid;
		env.set("Port", moid.toString());

		String port = env.getString("Port");

		createMOIDFromManagementTreeParameters(port);

		tableTransferPanel.getModelA().setMonitorAdd(true);
		tableTransferPanel.getModelB().setMonitorAdd(true);
		
		this.port = port;
		this.vcgTypeValue = setStatusGroupAttributes();
	}
	
	/**
	 * Maps VCGVcType 1, 2 and 3 to the VCGVC12Table, VCGVC3Table and VCGVC4Table prefixes; any
	 * other value or a failed read leaves tableMoid null. For example, type 2 with port object id
	 * P gives table object id "VCGVC3Table.P". Returns the port's MOID either way.
	 */
	private MOID createMOIDFromManagementTreeParameters(String port) {
		MOID VCGMoid = new MOID(port);
		String vcgVcxPrefix = null;
		try {
			int vcgTypeValue = (Integer) ((AxxEnum) MgtUtil.getInstance()
					.getMgtService().getAttribute(VCGMoid, "VCGVcType"))
					.getValue();
			if (vcgTypeValue == 1) {
				vcgVcxPrefix = "VCGVC12Table";
			} else if (vcgTypeValue == 2) {
				vcgVcxPrefix = "VCGVC3Table";
			} else if (vcgTypeValue == 3) {
				vcgVcxPrefix = "VCGVC4Table";
			}

		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}

		if(vcgVcxPrefix != null) {
			String vcgVcOID = vcgVcxPrefix + "." + new MOID(port).getObjectId().toString();
			// Env must hold an EQUIPMENT.MOID; its resource id becomes the resource id of the
			// table MOID.
			MOID ne = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
			
			try {
				MgtUtil.getInstance().getMgtService().getAttribute(VCGMoid, vcgVcxPrefix);
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			this.tableMoid = new MOID("no.dravivio.mgt.AxxMBTable", vcgVcOID, ne.getResourceId());
		} else {
			this.tableMoid = null;
		}
		
		return VCGMoid;
	}
	
	/**
	 * Builds the VC info MBean hierarchy once per equipment: a VCG-VC-x tree root, one VC-4 info
	 * per VC-4, three VC-3 infos under each VC-4 and 21 VC-12 infos under each VC-3. The queried
	 * lists must be ordered so each VC-4's children sit at consecutive positions.
	 */
	private void initMBeanTree() {
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

		MOIDList vc12MoidList = MgtUtil.getInstance()
				.getMgtService().queryMBeans(
						new MOID(
								"com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12",
								null, neRID));
		MOIDList vc3MoidList = MgtUtil.getInstance()
				.getMgtService().queryMBeans(
						new MOID(
								"com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3",
								null, neRID));
		MOIDList vc4MoidList = MgtUtil.getInstance().getMgtService()
				.queryMBeans(
						new MOID(
								"com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4",
								null, neRID));

		RelationService relService = MgtUtil.getInstance().getRelationService();
		ManagementServer server = MgtUtil.getInstance().getMgtService();

		MOID vcTree = new MOID("com.ericsson.mlne.im.app.sxu.vcg.VCG_VCTree",
				"VCG-VC-x", neRID);
		MOIDList result = server.queryMBeans(vcTree);

		// Only a missing tree is built; an existing tree is left as it is.
		if (result.size() == 0) {

			createMBean(server, vcTree);

			for (int i = 0; i < vc4MoidList.size(); i++) {

				// The greedy regex strips everything up to the last colon, so an id ending in ":7"
				// yields index 7.
				int vc4Index = Integer.parseInt(vc4MoidList.get(i)
						.getObjectId().getId().replaceFirst(".*:", ""));
				MOID vc4Moid = new MOID(
						"com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_4Info",
						"VCG_VC_4Info:" + vc4Index, neRID);
				createMBean(server, vc4Moid);
				createRelation(relService, vcTree, vc4Moid);

				for (int j = 0; j < 3; j++) {
					// VC-3 position is 3*i+j; for example i=1, j=2 gives list index 5.
					int vc3Index = Integer.parseInt((vc3MoidList
							.get(3 * i + j)).getObjectId().getId()
							.replaceFirst(".*:", ""));
					MOID vc3Moid = new MOID(
							"com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_3Info",
							"VCG_VC_3Info:" + vc3Index, neRID);
					createMBean(server, vc3Moid);
					createRelation(relService, vc4Moid, vc3Moid);

					for (int k = 0; k < 21; k++) {
						// VC-12 position is 63*i+21*j+k, since each VC-4 holds 63 VC-12s; for
						// example i=1, j=2, k=5 gives 63+42+5=110.
						int vc12Index = Integer.parseInt((vc12MoidList
								.get(63 * i + 21 * j + k)).getObjectId()
								.getId().replaceFirst(".*:", ""));

						MOID vc12Moid = new MOID(
								"com.ericsson.mlne.im.app.sxu.vcg.VCG_VC_12Info",
								"VCG_VC_12Info:" + vc12Index, neRID);
						createMBean(server, vc12Moid);
						createRelation(relService, vc3Moid, vc12Moid);
					}

				}
			}
		}
	}
	
	/**
	 * Failures are logged as warnings and the build continues with the next MBean.
	 */
	private void createMBean(ManagementServer server, MOID moid) {
		try {
			server.create(moid, null, null);

		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {

			Logger.getLogger().warn(e);
		}
	}

	private void createRelation(RelationService relService, MOID parent,
			MOID child) {
		// The relation id concatenates the parent and child MOID strings, giving one id per pair.
		String relId = parent.toString() + child.toString();
		try {
			relService.createRelation(relId, REL_TYPE, ROLE_PARENT, parent,
					ROLE_CHILD, child);
		} catch (RoleTypeNotFoundException e) {
			Logger.getLogger().warn(e);
		} catch (RoleNotFoundException e) {
			Logger.getLogger().warn(e);
		} catch (RelationTypeNotFoundException e) {
			Logger.getLogger().warn(e);
		} catch (InvalidRoleValueException e) {
			Logger.getLogger().warn(e);
		} catch (InvalidRelationIdException e) {
			Logger.getLogger().warn(e);
		}
	}

	/**
	 * If validation against the current VCG type fails, nothing is committed and no reload
	 * happens. On success the window commits, then reloads behind the progress panel and queues
	 * the swap back to the normal view.
	 */
	public void save() {
		if (tableTransferPanel.validate(this, this.currentVCGType)) {
			tableTransferPanel.commit(this);
		} else {
			return;
		}
		
		progressBar.setValue(0);
		progressBar.setValue(-2);
		scrollPane.setViewportView(progressPanel);
		reload();
		appContext.addOp(new AppOperation() {
			public Object execute() {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							scrollPane.setViewportView(center);
							progressBar.setValue(0);
						}
					});
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				return null;
			}
		});
	}

	public void appHandleAddress(Address address) {
		// DO NOTHING!
	}
}

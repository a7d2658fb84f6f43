package com.ericsson.client.appl.ethernet;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

/**
 * Window that configures the capacity of the Ethernet bridge of an NPU: which E1/DS1 interfaces
 * (X1) are linked into the bridge's IM group. The unused X1 interfaces are available, the X1
 * interfaces of the IM group are assigned; the IM group takes as many as its free links allow.
 * Saving deletes the IM link connections of the X1 moved out and adds those of the X1 moved in.
 */
public class EthernetConfigurationApp extends AppWindow {
	private static final long serialVersionUID = 4311906357251869452L;

	private static final String TABLE_BACKGROUND = "Table.background";
	private static final int MARGIN = 14;

	private static final String IM_LINK_CLASS = "com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable";

	private JLabel title = new JLabel();
	private TransferPanel transferPanel;

	private MOID bridgeMoid;
	private MOID imGroupMoid;
	private boolean standAlone = false;

	/** X1 interfaces of the IM group when the data was read */
	private MOIDList assignedBefore = new MOIDList();
	private int maxLinks = 0;

	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			updateStatus();
			if (isEdited()) {
				appContext.getAction(SaveAction.class).setEnabled(true);
				transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.EDITED));
			}
		}
	};

	public EthernetConfigurationApp() {
		super();
	}

	public Component addToPanel(Component comp) {
		panel.add(comp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
		return comp;
	}

	/**
	 * callback method from ApplicationWindow, init ui components
	 */
	public void initUI() {
		super.initUI(null);
		setLayout(new GridBagLayout());
		appContext.add("filename", "nofile");
		panel = new JPanel(new GridBagLayout());
		panel.setBackground(UIManager.getColor(TABLE_BACKGROUND));

		Font font = title.getFont();
		title.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.5f));
		panel.add(title, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(MARGIN / 2, MARGIN, 0, MARGIN), 0, 0));

		transferPanel = new TransferPanel("EthernetConfigurationApp") {
			private static final long serialVersionUID = 1L;

			/**
			 * No more interfaces can be assigned than the IM group has links for.
			 */
			@Override
			protected void moveSelectedRows(AxxTable from, AxxTable to) {
				if (to == getTableB() && getModelB().getRowCount() + from.getSelectedRowCount() > maxLinks) {
					appContext.showWarningDialog("The Ethernet bridge has " + maxLinks + " links only.");
					return;
				}
				super.moveSelectedRows(from, to);
			}
		};

		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(false);
		p.add(transferPanel, new GridBagConstraints(0, 0, 1, 1, .5, .5, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
		p.add(new AxxSpace(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		addToPanel(p);

		initScollPanel();
		addAppFocus(panel, true);

		getApplicationContext().setActive(IRefreshOperations.class, this);
		appContext.getAction(SaveAction.class).setEnabled(false);
		appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
		appContext.setMaximumOperations(5);
	}

	protected void appHandleAddress(Address address) {
		if (!standAlone) {
			if (address.getMOID() == null) {
				log.error("Bridge MOID unknown");
				return;
			}
			bridgeMoid = address.getMOID();
			X1Factory.destory();
			reloadData();
		}
	}

	protected void appRefresh() {
		X1Factory.destory();
		reloadData();
	}

	/**
	 * A "moid" parameter opens the view for that bridge, whatever the address says.
	 */
	public void setParams(Env env) {
		String moid = env.getString("moid");
		if (moid != null) {
			standAlone = true;
			bridgeMoid = new MOID(moid);
			appContext.addOp(new AppOperation() {
				public Object execute() {
					reloadData();
					return null;
				}
			});
		}
	}

	public Env getParams(Env env) {
		return null;
	}

	public void pageWillBecomeInvisible() {
	}

	protected boolean isEdited() {
		if (transferPanel == null) {
			return false;
		}
		MOIDList assigned = transferPanel.getMOIDsB();
		return assigned.size() != assignedBefore.size() || !assigned.containsAll(assignedBefore);
	}

	/**
	 * Deletes the IM link connections of the interfaces moved out, then adds those of the
	 * interfaces moved in.
	 */
	protected void save() {
		MOIDList assigned = transferPanel.getMOIDsB();
		if (assigned.size() > maxLinks) {
			appContext.showWarningDialog("The Ethernet bridge has " + maxLinks + " links only.");
			return;
		}
		String groupIndex = MOIDUtil.getIndexPart(imGroupMoid);

		MOIDList toDelete = new MOIDList();
		for (MOID x1 : assignedBefore) {
			if (!assigned.contains(x1)) {
				toDelete.add(new MOID(IM_LINK_CLASS, "xfBridgeIMLinkEntry:" + getIndex(x1) + "." + groupIndex,
						x1.getResourceId()));
			}
		}
		List<AttributeList> toAdd = new ArrayList<AttributeList>();
		for (MOID x1 : assigned) {
			if (!assignedBefore.contains(x1)) {
				AttributeList row = new AttributeList();
				row.add(new Attribute("IfIndex", Integer.valueOf(getIndex(x1))));
				row.add(new Attribute("ImGroupIndx", Integer.valueOf(groupIndex)));
				toAdd.add(row);
			}
		}

		try {
			AxxMBTableMBean table = getImLinkTable();
			if (toDelete.size() > 0) {
				table.deleteRows(toDelete);
			}
			if (!toAdd.isEmpty()) {
				table.addRows(toAdd.toArray(new AttributeList[0]));
			}
		} catch (Exception e) {
			log.error("Unable to save the Ethernet bridge capacity", e);
			appContext.showErrorDialog("Unable to save the Ethernet bridge capacity: " + e.getMessage());
		}

		MLNE_Loader.clearQueryMBeansCache();
		X1Factory.destory();
		reloadData();
	}

	/**
	 * Reads the bridge's IM group and the X1 interfaces and fills both tables.
	 */
	private void reloadData() {
		if (bridgeMoid == null) {
			return;
		}
		String mocMoi = "";
		final MOIDList available = new MOIDList();
		final MOIDList assigned = new MOIDList();
		maxLinks = 0;
		try {
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			mocMoi = String.valueOf(server.getAttribute(bridgeMoid, "MocMoi"));
			imGroupMoid = ((AttRef) server.getAttribute(bridgeMoid, "IMReference")).getMoid();
			Object free = server.getAttribute(imGroupMoid, "NumberOfFreeLinks");

			X1Factory x1Factory = X1Factory.getInstance();
			long groupIndex = Long.parseLong(MOIDUtil.getIndexPart(imGroupMoid));
			for (Long x1 : x1Factory.getSelectedBridgeX1List(groupIndex)) {
				assigned.add(x1Factory.createGUIMOID(x1Factory.createX1Moid(x1)));
			}
			for (Long x1 : x1Factory.getUnUsedX1List()) {
				available.add(x1Factory.createGUIMOID(x1Factory.createX1Moid(x1)));
			}
			Collections.sort(assigned);
			Collections.sort(available);
			maxLinks = (free instanceof Integer ? ((Integer) free).intValue() : 0) + assigned.size();
		} catch (Exception e) {
			log.error("Unable to read the Ethernet bridge capacity", e);
		}
		assignedBefore = new MOIDList(assigned);

		final String heading = mocMoi + " - Ethernet Bridge Configuration";
		final String x1Type = X1Factory.getInstance().getX1Type();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				title.setText(heading);
				transferPanel.setTitles("Available " + x1Type, "Assigned " + x1Type);
				transferPanel.setModelA(available);
				transferPanel.setModelB(assigned);
				transferPanel.getModelB().addTableModelListener(modelListener);
				transferPanel.setIcon(LicenseStatus.getIcon(LicenseStatus.LEGACY));
				updateStatus();
				appContext.getAction(SaveAction.class).setEnabled(false);
			}
		});
	}

	private void updateStatus() {
		transferPanel.setStatus(null, "Free links: " + (maxLinks - transferPanel.getModelB().getRowCount()));
	}

	private AxxMBTableMBean getImLinkTable() throws Exception {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		TableRef ref = (TableRef) server.getAttribute(imGroupMoid, "IMLinkConnectionTable");
		return (AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server);
	}

	/**
	 * "E1:17" gives "17".
	 */
	private static String getIndex(MOID x1) {
		String id = x1.getObjectId().getId();
		return id.substring(id.indexOf(':') + 1);
	}
}

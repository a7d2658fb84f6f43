package com.ericsson.client.appl.ethernet;

import com.ericsson.client.appl.LinkTransferView;
import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import no.dravivio.client.util.MgtUtil;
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
public class EthernetConfigurationApp extends LinkTransferView {
	private static final long serialVersionUID = 4311906357251869452L;

	private static final String IM_LINK_CLASS = "com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable";

	private MOID imGroupMoid;

	/** X1 interfaces of the IM group when the data was read */
	private MOIDList assignedBefore = new MOIDList();

	public EthernetConfigurationApp() {
		super("EthernetConfigurationApp", "Bridge");
	}

	protected String getTooManyLinksMessage() {
		return "The Ethernet bridge has " + maxLinks + " links only.";
	}

	/**
	 * The X1 interfaces are read anew.
	 */
	protected void appRefresh() {
		X1Factory.destory();
		reloadData();
	}

	protected boolean isEdited() {
		if (transferPanel == null) {
			return false;
		}
		MOIDList assigned = transferPanel.getMOIDsB();
		// Equal sizes plus every earlier entry still present mean the same set in any order, as
		// long as neither list holds duplicates.
		return assigned.size() != assignedBefore.size() || !assigned.containsAll(assignedBefore);
	}

	/**
	 * Deletes the IM link connections of the interfaces moved out, then adds those of the
	 * interfaces moved in.
	 */
	protected void save() {
		MOIDList assigned = transferPanel.getMOIDsB();
		// Nothing is written to the node when allowsLinks refuses the number of assigned
		// interfaces.
		if (!allowsLinks(assigned.size())) {
			return;
		}
		String groupIndex = MOIDUtil.getIndexPart(imGroupMoid);

		MOIDList toDelete = new MOIDList();
		for (MOID x1 : assignedBefore) {
			if (!assigned.contains(x1)) {
				// The row index is the X1 index, a period, then the group index. For example,
				// E1:17 in IM group 3 gives "xfBridgeIMLinkEntry:17.3".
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

		// Rows are deleted before rows are added, so the links freed by the interfaces moved out
		// are free when the new ones are added.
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

		// The query cache and the X1 factory are dropped so that the reload asks the node again.
		MLNE_Loader.clearQueryMBeansCache();
		X1Factory.destory();
		reloadData();
	}

	/**
	 * Reads the bridge's IM group and the X1 interfaces and fills both tables.
	 */
	protected void reloadData() {
		if (ownerMoid == null) {
			return;
		}
		String mocMoi = "";
		final MOIDList available = new MOIDList();
		final MOIDList assigned = new MOIDList();
		maxLinks = 0;
		try {
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			mocMoi = String.valueOf(server.getAttribute(ownerMoid, "MocMoi"));
			imGroupMoid = ((AttRef) server.getAttribute(ownerMoid, "IMGroup")).getMoid();
			Object free = server.getAttribute(imGroupMoid, "NumberOfFreeLinks");

			X1Factory x1Factory = X1Factory.getInstance();
			// A group index that is not a number throws here and is caught below, leaving both
			// lists empty.
			long groupIndex = Long.parseLong(MOIDUtil.getIndexPart(imGroupMoid));
			for (Long x1 : x1Factory.getSelectedBridgeX1List(groupIndex)) {
				assigned.add(x1Factory.createGUIMOID(x1Factory.createX1Moid(x1)));
			}
			for (Long x1 : x1Factory.getUnUsedX1List()) {
				available.add(x1Factory.createGUIMOID(x1Factory.createX1Moid(x1)));
			}
			Collections.sort(assigned);
			Collections.sort(available);
			// The limit is the free links plus the links already in use: 2 free and 3 assigned
			// give 5. A free count that is no Integer counts as 0, and a failed read leaves the
			// limit at 0.
			maxLinks = (free instanceof Integer ? ((Integer) free).intValue() : 0) + assigned.size();
		} catch (Exception e) {
			log.error("Unable to read the Ethernet bridge capacity", e);
		}
		// This is set even after a failed read, to whatever was read, so isEdited compares against
		// the lists the user actually sees.
		assignedBefore = new MOIDList(assigned);

		final String heading = mocMoi + " - Ethernet Bridge Configuration";
		final String x1Type = X1Factory.getInstance().getX1Type();
		// The panel is filled on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				transferPanel.setTitles("Available " + x1Type, "Assigned " + x1Type);
				transferPanel.setModelA(available);
				transferPanel.setModelB(assigned);
				showLoaded(heading);
			}
		});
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
		// An id without ':' gives indexOf -1, so the whole id is returned.
		return id.substring(id.indexOf(':') + 1);
	}
}

/*
 * Checks and applies edits to a form's CurrentVLANs table around the framework's save. validate
 * walks each attribute list that carries ConfVlanRangeSupp. It first writes edits on rows that are
 * also marked for deletion, then checks deletions, default-VLAN and untagged-port rules, range
 * rules, VLAN counts and IDs, names and L3 interface limits. It returns false at the first failed
 * check, mostly after an error dialog. The isVlanRangeSupported field set there is read later by
 * GetVlanIds and preSave, so validate must run before preSave. preSave hands each added range row
 * to a separate range-configure object and clears L3 interface flags on edited rows, and postSave
 * refreshes the NumL3If form node.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class ConfigureVlanCallback extends FormSaveCallback {
	
	private static final String CURRENT_VLANS = "CurrentVLANs";
	/**
	 * VLAN 1 is the default VLAN; rowsDeleteValidate refuses to delete it.
	 */
	static final int DEFAULT_VLAN_ID = 1;

	private static TranslationManager tm = TranslationManager.getInstance();
	
	private static Logger log = Logger.getLogger();
	private static final String C_VID_TABLE_OID = "xfPbCvidRegistrationEntry";
	private static final String S_VLAN_OID = "xfPbCvidRegistrationSvid";
	private static final String VLAN_L3_IF_ENABLE = "xfVlanL3IfEnable";
	/**
	 * Overwritten by validate for each list from ConfVlanRangeSupp, so the last readable list
	 * wins; GetVlanIds and preSave use it to choose between the VlanIdRange and VlanId columns.
	 */
	private boolean isVlanRangeSupported;
	
	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] list) {	
		
	
		int maxVlanId = 0;
		long maxSupportedVlans = 0;
		long maxSupportedL3Vlans = 0;
		MOID moid = null;
		
		for (MoAttributeList mal: list) {
			try {
				// A list whose ConfVlanRangeSupp read throws is skipped and gets none of the
				// checks below.
				isVlanRangeSupported = mal.getAttribute("ConfVlanRangeSupp").getBooleanValue();
			}catch(Exception e) {
				continue;
			}
			
			maxVlanId = mal.getAttribute("MaxVlanID").getIntValue();
			// The L3 limit is zero when IsDcnOverL3Supported is false; isNumberOfL3VlansIfsValid
			// applies it only when VLANUtility reports DCN over L3 support.
			maxSupportedL3Vlans = mal.getAttribute("IsDcnOverL3Supported").getBooleanValue() ? mal.getAttribute("MaxSupportedL3If").getLongValue() : 0;
			
			
			maxSupportedVlans = mal.getAttribute("MaxSupportedVlans").getLongValue();
			moid = mal.getMOID();
			
			AxxMBTableModel model = getModel(mal, CURRENT_VLANS);
			try {
			// Edits on rows that are also being deleted are written to the device now, during
			// validation; a failed write becomes an error dialog and fails validation.
			saveUpdateBeforeDelete(model);
			} catch (Throwable t) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), t.getMessage());
				return false;
			}
			
			if(!rowsDeleteValidate(appContext, model, mal, maxVlanId))
				return false;
			
			// Before the 4.3 variant the default VLAN row, found by a VlanId that reads "1", must
			// not be edited; if no row matches, defaultVlanRow stays null.
			if(!isVLANVersion4_3OrLater(mal.getMOID())) {
				final String DEFAULT_VLAN_INDEX = "1";
				Map<?,?>[] rows = model.getRows();
				Map<?,?> defaultVlanRow = null;
				for(int i = 0; i < rows.length; i++) {
					if(rows[i].get("VlanId").toString().equals(DEFAULT_VLAN_INDEX)) {
						defaultVlanRow = rows[i];
					}
				}
				Map<?, ?> editedRows = model.getEditedRows();
				
				for (int i = 0; i < editedRows.size(); i++) {
					if(editedRows.containsKey(defaultVlanRow)) {
						TranslationManager tm = TranslationManager.getInstance();
						Object[] params = { Integer.valueOf(maxVlanId) };

						appContext.showErrorDialog(
								tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),
								tm.getFormattedString("$MLCraftCommon.CONFIGURE_VLAN_MODIFY_DEFAULT", params));
						return false;
					}
				}
			}
			// From 4.3 on, each port number may appear in StaticUntaggedPorts of at most one row;
			// rows "1,2" and "2,3" fail on port 2. A non-numeric entry, including an empty list,
			// skips the rest of that row, but ports already added stay counted.
			if(isVLANVersion4_3OrLater(mal.getMOID())) {
				HashSet<Integer> untaggedPorts = new HashSet();
				for (Map<?,?> row : model.getRows()) {
					String[] ports = row.get("StaticUntaggedPorts").toString().split(",");
					try {
						for(int i=0; i<ports.length; i++) {
							if(!untaggedPorts.add(Integer.parseInt(ports[i]))) {
								Object[] params = { ports[i] };
								appContext.showErrorDialog(
										tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),
										tm.getFormattedString("$MLCraftCommon.CONFIGURE_VLAN_DUPLICATE_UNTAGGED_PORTS", params));
								return false;
							}
						}
					} catch (NumberFormatException e) {
						continue;
					}
				}
			}
			
			// One VlanId per table row, read from VlanIdRange when ranges are supported and
			// otherwise from VlanId.
			ArrayList<VlanId> ids = GetVlanIds(model);
			
			if(isVlanRangeSupported) {
				try {
					// The range-configure object is reached through the VlanRangeConfigure
					// reference; its status must be 2, otherwise a running-range error is shown.
					// If the status read throws, it is only logged and the check passes.
					AttRef rangeConfig = (AttRef) MgtUtil.getInstance().getAttribute(mal.getMOID(),"VlanRangeConfigure");
					if (getVlanRangeStatus(rangeConfig.getMoid()) != 2) {
						appContext.showErrorDialog(
								tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),
								tm.getString("$MLCraftCommon.VLAN_RANGE_CONFIGURATION_IS_RUNNING"));
						return false;
					}
				} catch (Exception e) {
					Logger.getLogger().warn(e);
				}
		
				// Results are 1 for valid, 0 for more than one range row, -1 for start above end
				// and -2 for an id flagged invalid; every result below 1 fails validation.
				int isRangesValid = isVlanIdRangesValid(ids);
				if (isRangesValid < 1) {
					switch (isRangesValid) {
					case -1:
						appContext
						.showErrorDialog(
								tm
								.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),
						tm
						.getString("$MLCraftCommon.CONFIGURE_VLAN_INVALID_VLAN_RANGE_LARGER"));
						break;
					case 0:
						appContext.showErrorDialog(
								tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),
								tm
								.getString("$MLCraftCommon.CONFIGURE_VLAN_INVALID_VLAN_RANGE_ONE_RANGE"));
						break;
					}
					return false;
				}
			}
			
			if (!isNumberOfVlansValid(ids, maxSupportedVlans)) {
				appContext.showErrorDialog(tm
						.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), tm
						.getString("$MLCraftCommon.CONFIGURE_VLAN_NR_OF_VLANS_EXCEEDS_MAXIMUM"));
				return false;
			}
			
			// Results are 1 for valid, 0 for a duplicate ID and -1 for an ID outside 1..maxVlanId,
			// which is passed as the message parameter.
			int isVlanIDValid = isVlanIdsValid(ids, maxVlanId);
			if (isVlanIDValid < 1) {
				String errMessage = "";
				Object[] params = { Integer.valueOf(maxVlanId) };
				switch (isVlanIDValid) {
				case -1:
					errMessage = "$MLCraftCommon.VLAN_WRONG_ID_RANGE";
					break;
				case 0:
					errMessage = "$MLCraftCommon.VLAN_WRONG_ID_DUPLICATE";
				}
				appContext
						.showErrorDialog(tm
								.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),
								tm.getFormattedString(errMessage, params));
				return false;
			}
			
			for(Map<?,?> row : model.getRows()) {
				String vlanName = row.get("VlanName").toString();
				if(!isVlanNameValid(vlanName)) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), "The VLAN Name must be less than 33 characters and cannot contain Carriage Return or Line Feed.");
						return false;
				}
			}
			
			if (!isNumberOfL3VlansIfsValid(moid,maxSupportedL3Vlans, model)) {
				appContext.showErrorDialog(tm
						.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), tm
						.getString("$MLCraftCommon.CONFIGURE_VLAN_NR_OF_L3_VLAN_IF_EXCEEDS_MAXIMUM"));
				return false;
			}
			
			if(!isVlanL3IfEnableValid(appContext, moid, model)) {
				return false;
			}
			
		}
		
		// The superclass check runs only after every list has passed.
		if (!super.validate(appContext, list)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Only the first edited row whose L3VlanIf is false decides the result. If the device
	 * currently has L3 enabled for that VLAN, a yes/no warning is shown and answer 1 fails
	 * validation; later rows are not looked at.
	 */
	private boolean isVlanL3IfEnableValid(ApplicationContext appContext, MOID moid,
			AxxMBTableModel model) {
		if(VLANUtility.isDcnOverL3Supported(moid)) {
			Object[] editedRows = model.getEditedRows().entrySet().toArray();
			for (Object row : editedRows) {
				Map<?, ?> rowData = (Map<?, ?>) ((Entry<?, ?>) row).getKey();
				Boolean formVlanL3IfEnable = (Boolean) rowData.get("L3VlanIf");
				if(!formVlanL3IfEnable) {
					AxxInteger vlanId = (AxxInteger) rowData.get("VlanId");
					Boolean currentVlanL3IfEnable = isVlanL3IfEnable((Long)(vlanId.getValue()));
					if(currentVlanL3IfEnable) {
						int res = appContext.showWarningDialog("$ETHERNET.VLAN_L3_IF_STATUS_CHANGED", tm.getString("$ETHERNET.L3_VLAN_SETTINGS_TITLE"), ApplicationContext.TYPE_YES_NO);
						if(res == 1) {
							return false;
						} else {
							return true;
						}
					} else {
						return true;
					}
				}
			}
		}
		return true;
		
	}

	/**
	 * Counts the VLANs flagged L3VlanIf, with a range counted by its span; rows "10-14" and "20"
	 * give 5 + 1 = 6, which must not exceed the limit. Without DCN over L3 support the check
	 * always passes.
	 */
	private boolean isNumberOfL3VlansIfsValid(MOID moid, long maxSupportedL3Vlans,AxxMBTableModel model) {
		boolean result = true;
		if(VLANUtility.isDcnOverL3Supported(moid)) {
			int noOfL3VlanIf = 0;
			for(Map<?,?> row : model.getRows()) {
				Boolean l3VlanIf = (Boolean) row.get("L3VlanIf");
				if(l3VlanIf != null && l3VlanIf) {
					noOfL3VlanIf += getNoOfL3VlanIfEntries(row.get("VlanIdRange").toString());	
				}
			}
			result = noOfL3VlanIf <= maxSupportedL3Vlans;
		}
		return result;
		
	}

	/**
	 * A single ID, or any ID whose isRangeValid is false, counts 1; "10-14" counts 14 - 10 + 1 =
	 * 5.
	 */
	private int getNoOfL3VlanIfEntries(String vlanId) {
		VlanId id = VLANUtility.getVlanId(vlanId);
		int noOfL3VlanIfEntries = 1;
		if (id.isRangeValid()) {
			noOfL3VlanIfEntries = id.end.intValue() - id.start.intValue() + 1;
		}
		return noOfL3VlanIfEntries;
	}

	/**
	 * Reads the SVID column of the CVID registration table over SNMP and reports whether any entry
	 * equals the VLAN; a table without columns gives false.
	 */
	private boolean isVlanInCVID(ManagementServer server, int vlanIdToDelete,
			MOID vlanConfigAndStatusMOID) {
		
		SnmpAdapter adapter = getAdapter(vlanConfigAndStatusMOID.getResourceId());
		SnmpTable table = adapter.getTable(C_VID_TABLE_OID,
				new String[]{S_VLAN_OID} ,0,null);
		
		boolean isExists = false;
		if(table.getColumnCount() != 0) {
			List<?> sVlanIDList = table.getColumn(0);
			for (int i = 0; i < sVlanIDList.size(); i++) {
				if(((Long)sVlanIDList.get(i)).longValue() == vlanIdToDelete) {
					isExists = true;
					break;
				}
			}
		}
		
		return isExists;
	}

	/**
	 * Returns null when the resource is not an SnmpResource or the lookup throws, which is only
	 * logged.
	 */
	private SnmpAdapter getAdapter(RID resourceId) {
		ServiceLocator locator = ServiceLocator.getInstance();
		MBeanContainer cont = (MBeanContainer) locator.lookup(
				"MBeanContainer", true);
		ManagedResource res;
		SnmpAdapter adapter = null;
		try {
			res = cont
			.getMResource(resourceId);
			if (res instanceof SnmpResource) {
				SnmpResource snmpRes = (SnmpResource) res;
				adapter = snmpRes.getAdapter();
			}
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return adapter;
	}

	/**
	 * Returns null when the Variant read fails; rowsDeleteValidate then skips isRowDeleteValid.
	 */
	private Integer getEthernetServiceVariant(ManagementServer mgtServer,
			MOID moid) {
		
		try {
			return (Integer) mgtServer.getAttribute(moid, "Variant");
		} catch (OperationException e1) {
			Logger.getLogger().error(e1);
		} catch (MBeanException e1) {
			Logger.getLogger().error(e1);
		}
		return null;
	}

	/**
	 * Returns the first matching non-null model that has added, edited or deleted rows; if none
	 * has changes, the last non-null match; null if no attribute matches.
	 */
	private AxxMBTableModel getModel(MoAttributeList mal, String name) {
		AxxMBTableModel model = null;
		
		for (int i = 0; i < mal.size(); i++) {
			if (mal.get(i).getName().equals(name)) {
				 if(mal.get(i).getValue() == null)
					 continue;
				model = (AxxMBTableModel) mal.get(i).getValue();
				if (model.getAddedRows().size() > 0 || model.getEditedRows().size() > 0 || model.getDeletedRows().size() > 0) {
					break;
				}
			}
		}
		
		return model;
		
	}

	/**
	 * Runs per deleted row: deleting the default VLAN always fails. The L3 warning is asked at
	 * most once, for a row with member ports whose VLAN has L3 enabled, and answer 1 fails.
	 * Variants below 6 also run isRowDeleteValid.
	 */
	private boolean rowsDeleteValidate(ApplicationContext appContext, AxxMBTableModel model, MoAttributeList mal, int maxVlanId) {
		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		MOID moid = mal.getMOID();
		boolean hasWarnedL3Vlan = false;
		Integer ethernetServiceVariant = getEthernetServiceVariant(mgtServer, mal.getMOID());
		for (Iterator<?> itr = model.getDeletedRows().values().iterator(); itr.hasNext();) {
			HashMap<?,?> rowToDelete = (HashMap<?,?>) itr.next();
			int vlanIdToDelete = ((AxxInteger) rowToDelete.get("VlanId")).value();
			int listOfMemberPorts = ((AxxBitInteger) rowToDelete.get("ListOfMemberPorts")).getIntValue();
			if(isDefaultVlanId(vlanIdToDelete)) {
				Object[] params = { Integer.valueOf(maxVlanId) };
				appContext
						.showErrorDialog(						
								tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"),	
								tm.getFormattedString("$MLCraftCommon.CONFIGURE_VLAN_DELETE_DEFAULT", params));
				return false;
			}
			if(listOfMemberPorts != 0 && VLANUtility.isDcnOverL3Supported(moid) && !hasWarnedL3Vlan) {
				AxxInteger vlanIdAttr = (AxxInteger) rowToDelete.get("VlanId");
				Long vlanId = (Long) vlanIdAttr.getValue();
				Boolean currentVlanL3IfEnable = isVlanL3IfEnable(vlanId);
				if(currentVlanL3IfEnable) {
					int res = appContext.showWarningDialog("$ETHERNET.VLAN_L3_IF_VLAN_REMOVE_WARN", tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), ApplicationContext.TYPE_YES_NO);
					if(res == 1) {
						return false;
					}
					hasWarnedL3Vlan = true;
				}
			}
			if(ethernetServiceVariant != null && ethernetServiceVariant.intValue() < 6 &&
					!isRowDeleteValid(appContext,moid, vlanIdToDelete, listOfMemberPorts, maxVlanId)) {
				return false;
			}
		
		}
		return true;
	}

	/**
	 * In bridge mode 3 of VlanConfigAndStatus, a VLAN used as an SVID in CVID registration cannot
	 * be deleted; read errors there are logged and the check moves on. Any non-zero member-port
	 * bitmask also blocks deletion.
	 */
	private boolean isRowDeleteValid(ApplicationContext appContext, MOID moid, int vlanIdToDelete, int listOfMemberPorts, int maxVlanId) {
		if(moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus")) {
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			
			try {
				AxxEnum bridgeMode = (AxxEnum) server.getAttribute(moid,"BridgeMode");
				if (bridgeMode.value() == 3) {
					if (isVlanInCVID(server, vlanIdToDelete, moid)) {
						appContext
							.showErrorDialog(
									tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), 
									tm.getString("$ETHERNET.VLAN_USED_IN_CVID"));
						return false;
					}
				}
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			}
		}

		if (listOfMemberPorts != 0) {
			appContext.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_VLAN_TITLE"), tm.getString("$ETHERNET.VLAN_MEMBER_PORT_IS_NOT_EMPTY"));
			return false;

		}
		
		return true;
	}

	/**
	 * Without range support a single ID is built from VlanId; parseInt throws on a non-numeric
	 * value.
	 */
	private ArrayList<VlanId> GetVlanIds(AxxMBTableModel model) {
		ArrayList<VlanId> ids = new ArrayList<VlanId>();
		
		
		for (Map<?,?> row : model.getRows()) {
			VlanId id = null;
			if(isVlanRangeSupported) {
				String vlanIdRange = row.get("VlanIdRange").toString();
				id = VLANUtility.getVlanId(vlanIdRange);
			}
			else {
				Integer vlanId = Integer.parseInt(row.get("VlanId").toString());
				id = new VlanId(vlanId, null);
			}
			ids.add(id);
		}
		return ids;
	}
	
	/**
	 * Ranges count by span: IDs 1 and 5-9 give 1 + 5 = 6, compared with the maximum.
	 */
	private boolean isNumberOfVlansValid(ArrayList<VlanId> ids, long maxSupportedVlans) {
		int count = 0;
		for (VlanId id: ids) {
			if (id.isRange()) {
				count += id.end.intValue() - id.start.intValue() + 1;
			} else {
				count += 1;
			}
		}
		
		return count <= maxSupportedVlans;
	}

	/**
	 * Duplicates are tested before bounds, so a repeated out-of-bounds ID returns 0. "5" then
	 * "3-6" returns 0 at 5; "4090-4100" with maxVlanId 4094 returns -1 at 4095.
	 */
	private int isVlanIdsValid(ArrayList<VlanId> ids, int maxVlanId) {
		HashSet<Integer> vlanIds = new HashSet<Integer>();
		for (VlanId id : ids) {
			if (id.isRange()) {
				for (int i = id.start; i <= id.end.intValue(); i++) {
					if(!vlanIds.add(Integer.valueOf(i))) {
						return 0;
					}
					if (i <= 0 || i > maxVlanId) {
						return -1;
					}
				}
			} else {
				if(!vlanIds.add(Integer.valueOf(id.start))) {
					return 0;
				}
				if (!(id.start > 0 && id.start <= maxVlanId)) {
					return -1;
				}
			}
		}
		
		return 1;
	}
	
	
	/**
	 * Only range IDs are looked at; a second range returns 0 before its own checks run.
	 */
	private int isVlanIdRangesValid(ArrayList<VlanId> ids)
	{
		boolean rangeIDFound = false;
		for (VlanId id: ids) {
			if (id.isRange()) {	
				if (rangeIDFound) {
					return 0;
				}
				if (!isVlanIdRangeValid(id.start, id.end)) {
					return -1;
				}
				else if (!id.isValid){
					return -2;
				}
				rangeIDFound = true;
				
			}
		}
		return 1;
	}
	
	private boolean isDefaultVlanId(int vlanId) {
		if(vlanId == DEFAULT_VLAN_ID) {
			return true;
		}
		return false;
	}

	/**
	 * Equal start and end count as a valid range.
	 */
	private boolean isVlanIdRangeValid(Integer rangeStart, Integer rangeEnd) {
		if (rangeStart.intValue() > rangeEnd.intValue()) {
			return false;
		}
		return true;
	}
	
	/**
	 * For a non-null name, returns false when it contains a single quote, a double quote or a
	 * backslash.
	 */
	private boolean isVlanNameValid(String vlanName) {
		if(vlanName != null && (vlanName.indexOf("'") > -1 || vlanName.indexOf("\\") > -1)) {
			return false;
		}
		else if(vlanName != null && vlanName.indexOf("\"") != -1 || vlanName.indexOf("\\") != -1) {
			return false;
		}
		return true;
	}
	
	/**
	 * Variant values greater than 3 count as 4.3 or later. A failed read leaves variant null and
	 * does not count as 4.3 or later.
	 */
	public boolean isVLANVersion4_3OrLater(MOID moid) {
		Integer variant = null;

		try {
			variant = (Integer) MgtUtil.getInstance().getAttribute(moid, "Variant");
		} catch (Exception e) {
			log.error(e);
		}

		if (variant != null && variant.intValue() > 3) {
			return true;
		}

		return false;
	}
	
	/**
	 * For each list, added range rows are sent to the range-configure object, and added single
	 * rows get VlanId set to the parsed start value. This relies on isVlanRangeSupported as set by
	 * validate.
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
		
		for (MoAttributeList list : moList) {
			// Reads the MOID of the list currently being iterated.
			MOID moid = list.getMOID();
			AxxMBTableModel model = (AxxMBTableModel) list.getAttribute(
					"CurrentVLANs").getValue();

			Object[] added = model.getAddedRows().entrySet().toArray();
			for (int row = 0; row < added.length; row++) {
				Map<Object, Object> m = (Map<Object, Object>) ((Entry<?, ?>) added[row])
						.getKey();
				VlanId id = null;
				if (isVlanRangeSupported) {
					String vlanIdRange = m.get("VlanIdRange").toString();
					id = VLANUtility.getVlanId(vlanIdRange);
				} else {
					int vlanId = Integer.parseInt(m.get("VlanId").toString());
					id = new VlanId(vlanId, null);
				}
				if (id.isRange()) {
					AttRef rangeConfig;
					try {
						rangeConfig = (AttRef) MgtUtil.getInstance()
								.getAttribute(moid, "VlanRangeConfigure");
						int status = getVlanRangeStatus(rangeConfig.getMoid());

						String vlanName = m.get("VlanName").toString();
						AxxBitInteger memberPorts = (AxxBitInteger) m
								.get("ListOfMemberPorts");
						AxxEnum unregisterdMulticast = (AxxEnum) (m
								.get("UnregisteredMulticast"));

						// While the status is 1, nothing is written and the row stays in the
						// model.
						if (status != 1) {
							MgtUtil
									.getInstance()
									.setAttribute(
											rangeConfig.getMoid(),
											"RangeIdStart",
											new AxxInteger(id.start.intValue()));
							MgtUtil
									.getInstance()
									.setAttribute(rangeConfig.getMoid(), "RangeIdEnd",
											new AxxInteger(id.end.intValue()));
							MgtUtil.getInstance().setAttribute(
									rangeConfig.getMoid(), "RangeName", vlanName);

							MgtUtil.getInstance().setAttribute(
									rangeConfig.getMoid(), "ListOfMemberPorts",
									memberPorts);
							MgtUtil.getInstance().setAttribute(
									rangeConfig.getMoid(), "UnregisteredMulticast",
									unregisterdMulticast);

							// Command 2 starts the range job after its parameters are set; the
							// loop after it re-reads status with no pause until it is no longer 1.
							MgtUtil.getInstance().setAttribute(
									rangeConfig.getMoid(), "Command",
									new Integer(2));
							do {
								status = getVlanRangeStatus(rangeConfig.getMoid());
							} while (status == 1);
							
							if(VLANUtility.isDcnOverL3Supported(moid)) {
								// The L3 flag written for the range is the row's L3VlanIf ANDed
								// with VLANUtility.dcnModeVlan().
								Boolean l3VlanEnable = ((Boolean) m.get("L3VlanIf")) && VLANUtility.dcnModeVlan();
								SnmpAdapter adapter = getAdapter(moid.getResourceId());
								HashMap<String, Object> oid = new HashMap<String, Object>();
								// Spans over 20 are sent in batches of 20 SNMP sets; for 100-150
								// that is 51 values, sent as 20, 20 and 11.
								if(id.end.intValue() - id.start.intValue() > 20) {
									for (int i = id.start; i <= id.end.intValue(); i++) {
										String index = String.valueOf(i);
										oid.put(VLAN_L3_IF_ENABLE+"."+index, l3VlanEnable);
										if(oid.size()%20 == 0) {
											adapter.setAttributes(oid, null);
											oid = new HashMap<String, Object>();
										}
										
									}
									if(oid.size() > 0) {
										adapter.setAttributes(oid, null);
									}
								} else {
									for (int i = id.start; i <= id.end.intValue(); i++) {
										String index = String.valueOf(i);
										oid.put(VLAN_L3_IF_ENABLE+"."+index, l3VlanEnable);
										
									}
									adapter.setAttributes(oid, null);
								}
								
							}
				
							// The range row is removed from the model and the viewer refreshed;
							// the catch below does the same after printing the stack trace.
							model.clearAllDataOverhead(m);
							model.removeRow(m);
							MLCraftFormViewer view = (MLCraftFormViewer) (Object) appContext.getDesktopWindow();
							view.refresh();

						}
					}
					catch(Exception e1) {
				
							e1.printStackTrace();

						model.clearAllDataOverhead(m);
						model.removeRow(m);
						MLCraftFormViewer view = (MLCraftFormViewer) (Object) appContext.getDesktopWindow();
						view.refresh();

					}
					
				}
				else {
					m.put("VlanId", id.start);
				}

			}
			// Each edited row with L3VlanIf false has its L3 flag cleared on the device right
			// away, whether or not it was set.
			if(VLANUtility.isDcnOverL3Supported(moid)) {
			Object[] editedRows = model.getEditedRows().entrySet().toArray();
				for (Object row : editedRows) {
					Map<?, ?> rowData = (Map<?, ?>) ((Entry<?, ?>) row).getKey();
					Boolean formVlanL3IfEnable = (Boolean) rowData.get("L3VlanIf");
					if(!formVlanL3IfEnable) {
						Object vlanIdValue = rowData.get("VlanId");
						Long vlanId;
						// VlanId may hold an Integer or an AxxInteger; both become a Long for the
						// SNMP index.
						if(vlanIdValue instanceof Integer) {
							vlanId = (long) (Integer) vlanIdValue;
						} else {
							vlanId = ((AxxInteger) vlanIdValue).longValue();
						}
						setL3IfEnable(moid, vlanId, false);
					}
				}
			}
		}

		super.preSave(appContext, moList);

	}
	
	/**
	 * For every row both edited and deleted, each edited attribute is set on the object whose MOID
	 * is in the row's "Id". The first failure is rethrown through SnmpToMbeanExceptionMsgHandler,
	 * so later attributes are not written.
	 */
	private void saveUpdateBeforeDelete(AxxMBTableModel model) throws Throwable {
		Set rowsToDelete = model.getDeletedRows().keySet();
		Set rowsToEdite = model.getEditedRows().keySet();
			
			for (Object rowToDelete : rowsToDelete) {
				for (Object rowToEdite : rowsToEdite) {
					if (rowToDelete.equals(rowToEdite)) {
						Map m = (Map) rowToEdite;
						Map attributesToEdite = (Map) model.getEditedRows().get(rowToEdite);
						for (Object key : attributesToEdite.keySet()) {
							try {
						MgtUtil.getInstance().setAttribute((MOID)m.get("Id"), key.toString(),
									attributesToEdite.get(key));
						}
							catch(Exception e) {
								throw SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(e);
							}
					}
				}
			}
		}
			
	}
		
		/**
		 * Copies NumL3If from each VlanConfigAndStatus object into the NumL3If form node; any
		 * failure is ignored.
		 */
		@Override
		public void postSave(ApplicationContext appContext, MoAttributeList[] moList)
		{
			if(moList != null) {
				ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
				for (MoAttributeList object : moList) {
					if(object.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus")) {
						try {
							Long numL3If = (Long)mgtServer.getAttribute(object.getMOID(),"NumL3If");
							AxxFormNode node = UIUtils.getFormNodeByName("NumL3If");
							node.setValue(numL3If);
						} catch (Exception e) {

						}
					}
				}
			}
			super.postSave(appContext, moList);
			
		}

	/**
	 * RangeStatus as an enum value; validate requires 2, and preSave skips a job while it is 1 and
	 * waits while it stays 1.
	 */
	private int getVlanRangeStatus(MOID moid) throws Exception {
		return ((AxxEnum) MgtUtil.getInstance().getAttribute(moid,
				"RangeStatus")).value();
	}
	
	/**
	 * Uses the resource from SnmpUtil, not one found by MOID, and scans the index column for the
	 * VLAN's decimal string; gives false when no row matches.
	 */
	private Boolean isVlanL3IfEnable(Long vlanId) {
		SnmpResource sr = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpAdapter snmpAdapter = sr.getAdapter();
		SnmpTable xfVlanEntry = snmpAdapter.getTable("xfVlanEntry", new String[] { "xfVlanL3IfEnable" }, -1, null);
		SnmpTable indexTable = xfVlanEntry.getIndexTable();
		Boolean currentVlanL3IfEnable = false;
		for (int i = 0; i < xfVlanEntry.getRowCount(); i++) {
			String tableVlanId = (String) indexTable.getValueAt(i, 0);
			if (String.valueOf(vlanId).equals(tableVlanId)) {
				currentVlanL3IfEnable = (Boolean) xfVlanEntry.getValueAt(i, 0);
				break;
			}
		}
		return currentVlanL3IfEnable;
	}

	/**
	 * Writes only when the VLAN has a row in xfVlanEntry and returns whether a set was sent.
	 */
	private Boolean setL3IfEnable(MOID moid, Long vlanId, Boolean l3VlanEnable) {
		SnmpAdapter snmpAdapter = getAdapter(moid.getResourceId());
		
		SnmpTable xfVlanEntry = snmpAdapter.getTable("xfVlanEntry", new String[] { "xfVlanL3IfEnable" }, -1, null);
		SnmpTable indexTable = xfVlanEntry.getIndexTable();
		HashMap<String, Object> oid = new HashMap<String,Object>();
		boolean set = false;
		for (int i = 0; i < xfVlanEntry.getRowCount(); i++) {
			String tableVlanId = (String) indexTable.getValueAt(i, 0);
			if (String.valueOf(vlanId).equals(tableVlanId)) {
				oid.put(VLAN_L3_IF_ENABLE+"."+vlanId, l3VlanEnable);
				snmpAdapter.setAttributes(oid,null);
				set = true;
				break;
			}
		}
		return set;
	}
}

package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.ValueConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.math.IntRange;
import org.apache.commons.lang.math.Range;

public class MSTIConfigCallback extends FormSaveCallback {

	// vlan id scope for msti configuration
	private static final int MSTI_VLAN_ID_SCOPE_HIGHER = 4094;
	private static final int MSTI_VLAN_ID_SCOPE_LOWER = 1;

	private static final Logger LOGGER = Logger.getLogger(MSTIConfigCallback.class);

	// Maximum Instance of Multiple Spanning Tree
	private static final int MSTI_MAXIMUM_MULTIPLE_SPANNING_TREE_INSTANCE_COUNT = 16;
	private static final String MSTI_CONFIGURATION_ERROR = "MSTI Configuration Error";

	/**
	 * @see com.ericsson.mlcraft.common.license.FormSaveCallback#validate(no.dravivio.client.gui.ApplicationContext,
	 *      no.dravivio.mgt.MoAttributeList[])
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

		// Every non-null form attribute is dispatched, and only the table attributes are checked.
		// The first failure stops validation before the superclass check runs.
		for (final MoAttributeList formAttributes : list) {
			final Map<String, Object> attributesMap = formAttributes.getMap();
			for (final String key : attributesMap.keySet()) {
				Object value = attributesMap.get(key);
				if (value != null) {
					if (validateDispatcher(appContext, key, value, formAttributes.getMOID()) == false) {
						return false;
					}
				}
			}
		}

		if (!super.validate(appContext, list)) {
			return false;
		}

		return true;
	}

	/**
	 * Validate dispatcher.
	 *
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 * @param moid
	 *            the moid
	 * @return true, if successful
	 */
	private boolean validateDispatcher(ApplicationContext context, String name, Object value, MOID moid) {

		// An attribute key that is blank throws instead of being skipped.
		if ((name == null) || (name.trim().length() < 1)) {
			throw new IllegalArgumentException("The name and value can not be null");
		}

		boolean result = true;

		if (name.equals("MstiTable")) {
			result = validateMstiTable(context, (AxxMBTableModel) value);
		} else if (name.equals("MstiPortTable")) {
			result = validateMstiPortTable(context, (AxxMBTableModel) value, moid);
		}

		return result;
	}

	/**
	 * Validate msti port table.
	 *
	 * @param context
	 *            the context
	 * @param value
	 *            the port table
	 * @param moid
	 *            the moid
	 * @return true, if successful
	 */
	private boolean validateMstiPortTable(ApplicationContext context, AxxMBTableModel value, MOID moid) {
		final Map[] rows = value.getRows();
		// The three checks run in order and stop at the first failure, so at most one dialog is
		// shown per save.
		for (final Map<?, ?> row : rows) {
			if (!validateScopeOfPortPriority(context, row) || !validateScopeOfPortCost(context, row)
					|| !isLANDCNEnable(moid, row, context)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Validate scope of port cost.
	 *
	 * @param row
	 *            the row
	 * @return true, if successful
	 */
	private boolean validateScopeOfPortCost(ApplicationContext context, Map<?, ?> row) {
		if (row == null) {
			throw new IllegalArgumentException("The table row must be specified!");
		}
		final AxxInteger portCost = (AxxInteger) row.get("PortPathCost");
		if (portCost == null) {
			context.showErrorDialog(MSTI_CONFIGURATION_ERROR, "The port cost must be specified.");
			return false;
		}
		return true;
	}

	/**
	 * Validate scope of port priority.
	 *
	 * @param row
	 *            the row
	 * @return true, if successful
	 */
	private boolean validateScopeOfPortPriority(ApplicationContext context, Map<?, ?> row) {
		final AxxStepInteger portPriority = (AxxStepInteger) row.get("PortPriority");
		if (portPriority == null) {
			context.showErrorDialog(MSTI_CONFIGURATION_ERROR, "The MSTI Port priority must be specified.");
			return false;
		}
		return true;
	}

	/**
	 * Checks that an enabled LAN-DCN port is not the pull-down switch port of
	 * the LAN-DCN interface.
	 *
	 * @param moid
	 *            the moid
	 * @param row
	 *            the row
	 * @param appContext
	 *            the app context
	 * @return true, if successful
	 */
	private boolean isLANDCNEnable(MOID moid, Map<?, ?> row, ApplicationContext appContext) {
		boolean result = true;
		final Object interfaceObj = row.get("Interface");
		// Unboxing PortEnable assumes the column is always present. The LAN-DCN lookup only
		// happens for enabled ports whose interface name starts with "LAN-DCN".
		if (((Boolean) row.get("PortEnable"))
		        && (interfaceObj != null)
		        && interfaceObj.toString().startsWith("LAN-DCN")) {
			MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*",
			        moid.getResourceId());
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
			if ((list != null) && (list.size() > 0)) {

				// Only the first LanDcnInterface found for this resource is compared. If the query
				// or the read fails, the failure is only logged and the row passes.
				MOID lanDcn = list.get(0);
				try {
					AxxEnum switchPort = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(lanDcn,
					        "EthInterfaceStatusAndConfig.PullDownInterfaceUsage");
					int currPort = (Integer) row.get("StpPort");
					// The row fails when its StpPort equals the enum value of the pull-down
					// interface usage. That value is also put into the message in place of "{0}".
					if ((switchPort != null) && (switchPort.value() == currPort)) {
						TranslationManager tm = TranslationManager.getInstance();
						appContext.showErrorDialog(tm.getString("$ETHERNET.SPANNING_TREE_TITLE"),
						        tm.getString("$ETHERNET.NE_CONF_SPANNING_TREE_PORT_ENABLE").replace("{0}",
						                Integer.valueOf(switchPort.value()).toString()));
						result = false;
					}
				} catch (Exception e) {
					LOGGER.error(e);
				}
			}
		}

		return result;
	}

	/**
	 * Validate msti table.
	 *
	 * @param context
	 *            the context
	 * @param mstiTable
	 *            the msti table
	 */
	private boolean validateMstiTable(ApplicationContext context, AxxMBTableModel mstiTable) {
		if (mstiTable == null) {
			return true;
		}

		final int rowsCount = mstiTable.getRowCount();
		// The literal 16 must stay equal to MSTI_MAXIMUM_MULTIPLE_SPANNING_TREE_INSTANCE_COUNT,
		// which the message reports. Exactly 16 rows pass.
		if (rowsCount > 16) {
			context.showMessageDialog("The max number of MST Instances is " +
			        MSTIConfigCallback.MSTI_MAXIMUM_MULTIPLE_SPANNING_TREE_INSTANCE_COUNT + ".\n" +
			        "Please remove some rows to continue.");
			return false;
		}

		if (!validateMstiEntries(context, mstiTable)) {
			return false;
		}

		return true;
	}

	/**
	 * Validate msti entries.
	 *
	 * @param context
	 *            the context
	 * @param mstiTable
	 *            the msti table
	 */
	private boolean validateMstiEntries(ApplicationContext context, AxxMBTableModel mstiTable) {

		// The three collections are shared across all rows so that MSTI IDs and VLAN IDs are
		// unique across the whole table. The rows are checked in table order, and the first
		// failing row stops the walk with one dialog.
		final Map[] tableRows = mstiTable.getRows();
		final Map<Long, Map> touchedID = new HashMap<>();
		final List<Integer[]> touchedIntegers = new ArrayList<>();
		final List<Range> ranges = new ArrayList<>(); // Vlan range
		for (final Map<?, ?> aRow : tableRows) {
			if (!validateMatiId(context, touchedID, aRow)) {
				return false;
			}
			if (!validateBridgePriority(context, aRow)) {
				return false;
			}
			if (!validateVLanIdScope(context, ranges, touchedIntegers, aRow)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Validate vlan range.
	 *
	 * @param context
	 *            the context
	 * @param ranges
	 *            the ranges defined so far
	 * @param scopes
	 *            the scopes
	 * @param row
	 *            the row
	 * @return true/false
	 */
	private boolean validateVLanIdScope(ApplicationContext context, List<Range> ranges, List<Integer[]> scopes,
	        Map<?, ?> row) {
		if (scopes == null) {
			throw new IllegalArgumentException("The scope can not be null!");
		}

		final AxxString axxString = (AxxString) row.get("VLanIds");
		// A null string means the row has no VLANs to check and passes. An empty string still goes
		// through the format check.
		final String vlanIdString = (String) axxString.getValue();
		if (vlanIdString == null) {
			return true;
		}

		if (!ValueConverter.validateVLANIdFormat(vlanIdString)) {
			context.showErrorDialog(MSTI_CONFIGURATION_ERROR,
			        "The VLAN IDs are defined in an unsupported format. VLAN IDs shall be separated by \",\" and ranges shall be defined as two IDs separated by \"-\".");
			return false;
		}

		if (!validatingVLanRanges(context, ranges, vlanIdString)) {
			return false;
		}

		// The scope check runs over the whole accumulated list, not just this row, so each row
		// re-checks earlier rows too. It runs after the overlap check, so "0" is reported as out
		// of scope only if it does not overlap an earlier row.
		if (!validateVLanRangeScope(ranges)) {
			context.showErrorDialog(MSTI_CONFIGURATION_ERROR, "The VLAN IDs must be between 1 and 4094.");
			return false;
		}

		return true;
	}

	/**
	 * Validating v lan ranges.
	 *
	 * @param context
	 *            the context
	 * @param ranges
	 *            the ranges
	 * @param vlanIdString
	 *            the vlan id string
	 * @return true, if successful
	 */
	private boolean validatingVLanRanges(ApplicationContext context, List<Range> ranges,
	        String vlanIdString) {
		final String[] vlanidStrings = vlanIdString.split("\\,");
		final List<Range> newRanges = new ArrayList<>();
		for (String s : vlanidStrings) {
			s = s.trim();
			if ((s == null) || (s.length() < 1)) {
				continue;
			}
			Range range = null;
			final String[] pair = s.split("-");
			if (pair.length > 1) {
				if (pair.length != 2) {
					context.showErrorDialog(MSTI_CONFIGURATION_ERROR,
					        "The VLAN IDs are defined in an unsupported format. VLAN IDs shall be separated by \",\" and ranges shall be defined as two IDs separated by \"-\".");
					return false;
				}

				try {
					final int lower = Integer.parseInt(pair[0].trim());
					final int higher = Integer.parseInt(pair[1].trim());
					if (lower > higher) {
						range = new IntRange(higher, lower);
					} else {
						range = new IntRange(lower, higher);
					}
				} catch (NumberFormatException e) {
					context.showErrorDialog(MSTI_CONFIGURATION_ERROR,
					        "The VLAN IDs must be integers between 1 and 4094.");
					return false;
				}

			} else {
				try {
					final Integer single = Integer.valueOf(s);
					range = new IntRange(single);
				} catch (NumberFormatException e) {
					context.showErrorDialog(MSTI_CONFIGURATION_ERROR,
					        "The VLAN IDs must be integers between 1 and 4094.");
					return false;
				}
			}

			// The new range is only checked against ranges from earlier rows. Ranges within the
			// same row are not checked against each other, so "10-20,15" is accepted for one
			// instance.
			for (final Range definedRange : ranges) {
				if (definedRange.overlapsRange(range)) {
					context.showErrorDialog(MSTI_CONFIGURATION_ERROR,
					        "One or more VLAN IDs are already assigned to another MST Instance.");
					return false;
				}
			}
			newRanges.add(range);
		}
		// Ranges are published only after every entry in the row parses. A row that fails leaves
		// the shared list untouched; a row that passes makes its ranges count as taken for every
		// later row.
		ranges.addAll(newRanges);
		return true;
	}

	/**
	 * Validate the set of vlan ranges definition.
	 *
	 * @param ranges
	 *            List<Range>
	 * @return boolean
	 */
	public boolean validateVLanRangeScope(List<Range> ranges) {
		final Range range = new IntRange(MSTIConfigCallback.MSTI_VLAN_ID_SCOPE_LOWER,
		        MSTIConfigCallback.MSTI_VLAN_ID_SCOPE_HIGHER);
		for (final Range range1 : ranges) {
			if (!range.containsRange(range1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Validate bridge priority.
	 *
	 * @param context
	 *            the context
	 * @param row
	 *            the row
	 */
	private boolean validateBridgePriority(ApplicationContext context, Map<?, ?> row) {
		if (row == null) {
			throw new IllegalArgumentException("The input is null!");
		}
		final AxxStepInteger priority = (AxxStepInteger) row.get("BridgePriority");
		if (priority == null) {
			context.showMessageDialog("The priority must be specified.");
			return false;
		}
		return true;
	}

	/**
	 * Validate matiId. The MATI Id must be unique
	 *
	 * @param context
	 *            the context
	 * @param touchedID
	 *            the touched id
	 * @param row
	 *            the row
	 * @return true, if successful
	 */
	private boolean validateMatiId(ApplicationContext context, Map<Long, Map> touchedID,
	        Map<?, ?> row) {
		if (row == null) {
			throw new IllegalArgumentException("The input is null!");
		}
		final Object mstiID = row.get("MstiId");
		if (mstiID == null) {
			context.showErrorDialog(MSTI_CONFIGURATION_ERROR, "The MSTI ID must be specified.");
			return false;
		}
		final AxxInteger integer = (AxxInteger) mstiID;
		try {
			// The ID is compared as a Long key, so uniqueness depends on equal boxed values rather
			// than on the row objects. The first row with a given ID is kept and the second is
			// rejected.
			final Long id = (Long) integer.getValue();
			if (touchedID.containsKey(id)) {
				context.showErrorDialog(MSTI_CONFIGURATION_ERROR, "Multiple MSTI Entries with same ID value:" + id
				        + " was detected\nOnly one instance of each MSTI ID is allowed.");
				return false;
			}
			touchedID.put(id, row);
		} catch (NumberFormatException e) {
			context.showErrorDialog(MSTI_CONFIGURATION_ERROR, "The MSTI ID input must be an integer.");
			return false;
		}
		return true;
	}

	/**
	 * @see com.ericsson.mlcraft.common.license.FormSaveCallback#preSave(no.dravivio.client.gui.ApplicationContext,
	 *      no.dravivio.mgt.MoAttributeList[])
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		super.preSave(appContext, list);
		for (MoAttributeList formAttributesList : list) {
			Attribute mstiTableAttribute = formAttributesList.getAttribute("MstiTable");
			// Check if 'MstiTable' attribute exists and the value
			// is different from null for this configuration form
			if ((mstiTableAttribute != null) && (mstiTableAttribute.getValue() != null)) {
				AxxMBTableModel mstiTable = (AxxMBTableModel) mstiTableAttribute.getValue();
				Map<?, ?> editedRows = mstiTable.getEditedRows();
				// Only when more than one row has been edited
				if (editedRows.size() > 1) {
					for (Object rowKey : editedRows.keySet()) {
						Map<?, ?> editedColunms = (Map<?, ?>) editedRows.get(rowKey);
						AxxString vlanIdTableValue = (AxxString) editedColunms.get("VLanIds");
						// Only rows where the 'VLanIds' column was edited
						if (vlanIdTableValue != null) {
							Map<?, ?> columnsMap = (Map<?, ?>) rowKey;
							// Retrieve the MOID from "Id" column key
							MOID editedMoid = (MOID) columnsMap.get("Id");
							if (editedMoid != null) {
								// Clear the stored "VLanIds" of the row; the
								// updated value stays in the edited rows map
								AxxString vlanIdEmptyValue =
								        new AxxString("", (AxxStringConstraint) vlanIdTableValue.getConstraint());
								// Set the container ID for the
								// "AxxString"
								vlanIdEmptyValue.setContainerId(vlanIdTableValue.getContainerId());
								// Create the attribute
								Attribute vlanIdAttribute = new Attribute("VLanIds", vlanIdEmptyValue);
								try {
									MgtUtil.getInstance().getMgtService().setAttribute(editedMoid,
									        vlanIdAttribute);
								} catch (Exception e) {
									// A failed clear is only logged, and the save still goes
									// ahead.
									Logger.getLogger().warn(e);
								}
							}
						}
					}
				}
			}
		}
	}
}

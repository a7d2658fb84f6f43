/*
 * Checks the RPS N+1 protection form before it is saved and returns false to block the save. First
 * it rejects a preferred-channel table that has more than one row marked OpPreferred 1. Then, if
 * the RpsSlots field was edited, it finds the RP channel slot for the chassis type. It locates the
 * MMU in that slot through the SNMP entPhysicalTable and resolves that MMU's near-end radio
 * terminal config object. Its ProtectionMode, ChannelSpacing and BitPipeCapacityModulation are
 * compared with those of each selected OP slot, and a mismatch shows an error dialog. Helpers
 * return null or -1 when data is missing, so the comparisons that depend on it are skipped and the
 * save is allowed.
 */
package com.ericsson.mlne.im.app.rps.callback;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Class extended from FormSaveCallback and used as a callback class for validation
 * of N+1 Protection Config param of RPS MOs.
 *  
 *
 */
public class NPlus1ProtectionConfigCallback extends FormSaveCallback implements IMC {
	/**
	 * Declaring variables
	 */
	private static MgtUtil mgtUtil = MgtUtil.getInstance();
	/**
	 * Taken once when the class loads and shared by every instance; the attribute getters instead
	 * ask mgtUtil for the service on each call.
	 */
	private static ManagementServer managementServer = mgtUtil.getMgtService();
	private final static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	private final static String RPS_SLOTS = "RpsSlots";
	private final static String OP_PREFERRED = "OpPreferred";
	private final static String ENT_PHYSICAL_TABLE_NAME = "entPhysicalTable";
	private final static String RPS_CHANNEL_PREFERRED_TABLE = "RPSChannelPreferredTable";
	private static final String ENT_PHYSICAL_DESCR_NAME = "entPhysicalDescr";
	private static final String ENT_PHYSICAL_PARENT_REL_POS_NAME = "entPhysicalParentRelPos";
	private static final String RPS_ERROR_TITLE = "$RPSN1Protection.RPS_CONFIG_ERR";
	private static final String RPS_PROTECTION_FF_INVALID_MSG = "$RPSN1Protection.RPS_PROTECTION_OR_FF_INVALID_ERR";

	/**
	 * The method is used to perform following validations
	 * 1. Multiple configured channels 
	 * 2. RPchannel protection mode, channel spacing and capacity modulation mismatch
	 * 
	 * @return boolean.
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

		// Only MLCraftFormViewer contexts are checked; any other context always passes.
		String viewerName = getMLCraftFormViewerName(appContext);
		if (viewerName == null)
			return true;

		for (MoAttributeList attributeList : list) {

			Attribute tableAttr = attributeList.getAttribute(RPS_CHANNEL_PREFERRED_TABLE);

			if (tableAttr != null && tableAttr.getValue() != null
					&& tableAttr.getValue() instanceof AxxMBTableModel) {
				AxxMBTableModel tableModel = (AxxMBTableModel) tableAttr.getValue();
				Map<?, ?>[] rows = tableModel.getRows();

				// The counter restarts for each attribute list, so the limit of one preferred row
				// applies per table.
				Integer numberOfpreferredOP = 0;

				for (Map<?, ?> row : rows) {

					// Assumes every row has an AxxEnum in OpPreferred.
					Integer OPstatus = ((AxxEnum) row.get(OP_PREFERRED)).value();

					if (OPstatus.intValue() == 1) {
						numberOfpreferredOP++;
					}

					// Fails on the second row marked 1, without scanning the rest of the table.
					if (numberOfpreferredOP > 1) {
						appContext.showErrorDialog(tm
								.getString("$MLCraftCommon.CONFIGURE_NPLUS1_PROTECTION"), tm
								.getString("$MLCraftCommon.IS_FAST_SWITCH_USED"));
						return false;
					}
				}
			}
		}

		// The edit state is read from the open form model, not from the attribute list being
		// saved.
		MLCraftFormViewer x = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(viewerName);
		AxxFormModel fm = x.getModel();
		AxxFormNode rpsSlots = fm.getNode(RPS_SLOTS);

		// Skipped when the field is unchanged or its value text contains "none".
		if (rpsSlots.isEdited() && rpsSlots.getValue().toString().indexOf("none") == -1) {
			// Only the first attribute list supplies the RPS object and its slot selection.
			MOID rpsMOID = list[0].getMOID();
			Attribute rpsSlotsAttr = list[0].getAttribute(RPS_SLOTS);

			if (rpsSlotsAttr != null && rpsSlotsAttr.getValue() != null) {

				SnmpTable entPhysicalTable = getEntPhysicalTable(rpsMOID);
				int RPChannelSlotNubmer = getRPChannelSlotNumber();

				// -1 means the chassis type is unknown or could not be read, so the slot check is
				// skipped.
				if (RPChannelSlotNubmer != -1) {
					MOID rpMmuMOID = getMMUbySlotNumber(entPhysicalTable, rpsMOID,
							RPChannelSlotNubmer);

					MOID rpConfigMOID = getConfigMOIDByMMU(rpMmuMOID);

					AxxEnum rpProtectionMode = getMMUProtectionMode(rpConfigMOID);
					AxxEnum rpChannelSpacing = getMMUChannelSpacing(rpConfigMOID);
					AxxEnum rpCapacityModulation = getMMUCapacityModulation(rpConfigMOID);

					// Any missing RP setting skips the whole OP comparison and the save is
					// allowed.
					if (rpProtectionMode != null && rpProtectionMode.getValue() != null
							&& rpChannelSpacing != null && rpChannelSpacing.getValue() != null
							&& rpCapacityModulation != null
							&& rpCapacityModulation.getValue() != null) {
						ArrayList<Integer> opSlotNumbers = getSlotNumbers((AxxBitInteger) rpsSlotsAttr
								.getValue());

						for (int i = 0; i < opSlotNumbers.size(); i++) {
							int currentOPSlotNumber = opSlotNumbers.get(i).intValue();

							MOID currentOPMmuMOID = getMMUbySlotNumber(entPhysicalTable, rpsMOID,
									currentOPSlotNumber);

							MOID currentOPConfigMOID = getConfigMOIDByMMU(currentOPMmuMOID);
							AxxEnum currentOPProtectionMode = getMMUProtectionMode(currentOPConfigMOID);
							AxxEnum currentOPChannelSpacing = getMMUChannelSpacing(currentOPConfigMOID);
							AxxEnum currentOPCapacityModulation = getMMUCapacityModulation(currentOPConfigMOID);

							// An OP slot with any setting missing is skipped, not treated as a
							// mismatch.
							if (currentOPProtectionMode != null
									&& currentOPProtectionMode.getValue() != null
									&& currentOPChannelSpacing != null
									&& currentOPChannelSpacing.getValue() != null
									&& currentOPCapacityModulation != null
									&& currentOPCapacityModulation.getValue() != null) {

								// Settings are compared by their string form, and the first OP
								// that differs in any of the three stops the loop.
								if (!(rpProtectionMode.toString()).equals(currentOPProtectionMode
										.toString())
										|| !(rpChannelSpacing.toString())
												.equals(currentOPChannelSpacing.toString())
										|| !(rpCapacityModulation.toString())
												.equals(currentOPCapacityModulation.toString())) {
									appContext.showErrorDialog(tm.getString(RPS_ERROR_TITLE), tm
											.getString(RPS_PROTECTION_FF_INVALID_MSG));
									return false;
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * The method used to find the RPChannel Slot number
	 * 
	 * @return the slot number, or -1 if the chassis type is unknown
	 */
	private int getRPChannelSlotNumber() {
		// Stays -1 for a chassis type not listed in the switch or when reading it fails.
		int slotNumber = -1;

		try {
			AxxEnum chassisType = Util.getChassisType();

			if ((chassisType != null) && (chassisType.getValue() != null)) {
				switch (chassisType.value()) {
				case 2:
				case 18:
					slotNumber = 14;
					break;

				case 3:
				case 4:
				case 15:
				case 16:
					slotNumber = 4;
					break;
				}
			}
		}
		catch (Exception e) {
			log.error("getRPSChannelSlotNumber Exception in N1ProtectionConfigCallback:"
					+ e.toString());
		}

		return slotNumber;
	}

	/**
	 * This method is to get slotnumber from the RpsSlots attribute value.
	 * 
	 * @param rpsSlotVal
	 *          RpsSlots attribute value
	 * @return slotNumbers
	 */
	private ArrayList<Integer> getSlotNumbers(AxxBitInteger rpsSlotVal) {
		ArrayList<Integer> slotNumbers = new ArrayList<Integer>();

		// A null value or a null inner value gives an empty list, so no OP slots are compared.
		if (rpsSlotVal != null && rpsSlotVal.getValue() != null) {
			String rpsSlotStr = (rpsSlotVal.toString());
			String[] rpsSlotArr = rpsSlotStr.split(",");

			for (int i = 0; i < rpsSlotArr.length; i++) {
				// Each comma-separated entry is split on single spaces and its third word is
				// parsed; for "AMM Pos 4 - OP6" that word is "4". An entry with fewer than three
				// words throws.
				String[] selectedSlotNumber = rpsSlotArr[i].toString().split(" ");

				slotNumbers.add(Integer.parseInt(selectedSlotNumber[2]));
			}
		}
		return slotNumbers;
	}

	/**
	 * This method is to get RPChannel ProtectionMode.
	 * 
	 * @param termMoid
	 * @return
	 */
	private AxxEnum getMMUProtectionMode(MOID termMoid) {
		AxxEnum protectionMode = null;

		// A null MOID yields null without querying the management service.
		if (termMoid != null) {
			try {
				protectionMode = (AxxEnum) mgtUtil.getMgtService().getAttribute(termMoid,
						"ProtectionMode");
			}
			catch (OperationException e) {
				log.error("getMMUProtectionMode OperationException in N1ProtectionConfigCallback:"
						+ e.toString());
			}
			catch (MBeanException e) {
				log.error("getMMUProtectionMode MBeanException in N1ProtectionConfigCallback:"
						+ e.toString());
			}
		}
		return protectionMode;
	}

	/**
	 * This method is to get RPChannel ChannelSpacing.
	 * 
	 * @param termMoid
	 * @return channelSpacing
	 */
	private AxxEnum getMMUChannelSpacing(MOID termMoid) {
		AxxEnum channelSpacing = null;

		// Same null handling as getMMUProtectionMode, written as an early return.
		if (termMoid == null)
			return null;

		try {
			channelSpacing = (AxxEnum) mgtUtil.getMgtService().getAttribute(termMoid,
					"ChannelSpacing");
		}
		catch (OperationException e) {
			log.error("getMMUChannelSpacing OperationException in N1ProtectionConfigCallback:"
					+ e.toString());
		}
		catch (MBeanException e) {
			log.error("getMMUChannelSpacing MBeanException in N1ProtectionConfigCallback:"
					+ e.toString());
		}
		return channelSpacing;
	}

	/**
	 * This method is to get RPChannel CapacityModulation.
	 * 
	 * @param termMoid
	 * @return capacityModulation
	 */
	private AxxEnum getMMUCapacityModulation(MOID termMoid) {
		AxxEnum capacityModulation = null;

		if (termMoid == null)
			return null;

		try {
			capacityModulation = (AxxEnum) mgtUtil.getMgtService().getAttribute(termMoid,
					"BitPipeCapacityModulation");
		}
		catch (OperationException e) {
			log
					.error("getMMUCapacityModulation OperationException in N1ProtectionConfigCallback:"
							+ e.toString());
		}
		catch (MBeanException e) {
			log.error("getMMUCapacityModulation MBeanException in N1ProtectionConfigCallback:"
					+ e.toString());
		}
		return capacityModulation;
	}

	/**
	 * This method is to get entPhysicalTable into SNMPTable.
	 * 
	 * @param rpsMOID
	 * @return entPhysicalTable
	 */
	private SnmpTable getEntPhysicalTable(MOID rpsMOID) {
		// The adapter is null when the resource is not an SNMP resource or its lookup failed.
		SnmpAdapter adapter = getAdapter(rpsMOID.getResourceId());
		SnmpTable entPhysicalTable = null;

		// The column order sets the indexes used in getMMUbySlotNumber: 0 is the description and 1
		// is the parent-relative position.
		String[] columnNames = { ENT_PHYSICAL_DESCR_NAME, ENT_PHYSICAL_PARENT_REL_POS_NAME };

		entPhysicalTable = adapter.getTable(ENT_PHYSICAL_TABLE_NAME, columnNames, 0, null);

		// A table without columns is reported as null, and getMMUbySlotNumber then returns null.
		if (entPhysicalTable.getColumnCount() > 0) {
			return entPhysicalTable;
		}

		return null;
	}

	/**
	 * This method is to Get MMU MOID by using the slot number.
	 * 
	 * @param entPhysicalTable
	 * @param rpsMOID
	 * @param slotNumber
	 * @return mmus
	 */
	private MOID getMMUbySlotNumber(SnmpTable entPhysicalTable, MOID rpsMOID, int slotNumber) {
		MOIDList mmus = null;
		MOID rpmmu = null;

		if (entPhysicalTable != null) {
			List<?> entPhysicalDescrList = entPhysicalTable
					.getColumn(0);

			for (int i = 0; i < entPhysicalDescrList.size(); i++) {

				// A row matches when its description is "slot", ignoring case, and its position
				// equals slotNumber. A later match overwrites an earlier one, so the last matching
				// row decides.
				if (entPhysicalDescrList.get(i).toString()
						.equalsIgnoreCase("slot")
						&& ((Integer) (entPhysicalTable.getColumn(1).get(i))).intValue() == slotNumber) {
					// The row's first index value becomes the Slot object id, as in
					// "Slot:<index>".
					String instance = entPhysicalTable.getIndexTable().getValueAt(i, 0).toString();
					MOIDList slotMOID = managementServer
							.queryMBeans(new MOID(
									"com.ericsson.mlne.im.common.physical.Slot",
									"Slot:" + instance, rpsMOID.getResourceId()));

					// Looks for children of the MMU2 near-end class under the first Slot object
					// returned by the query.
					mmus = RelationSearchUtil
							.getChildren(
									slotMOID.get(0),
									"com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End",
									2);
				}
			}

			// When several MMUs are found only the first is used; with no match the result is
			// null.
			if (mmus != null && mmus.size() > 0)
				rpmmu = mmus.get(0);

		}
		return rpmmu;
	}

	/**
	 * This Universal API gets the CONFIG MOID for Termination.
	 * 
	 * @param mmuMOID
	 * @return configMOID
	 */
	private MOID getConfigMOIDByMMU(MOID mmuMOID) {

		// Walks from the MMU to its terminal and then to the parent radio link hop; a null at any
		// step ends with a null result.
		MOID rpTermMoid = null;
		if (mmuMOID != null)
			rpTermMoid = RelationSearchUtil.getTerminal(mmuMOID);

		MOID hopMoid = null;
		if (rpTermMoid != null)
			hopMoid = RelationSearchUtil.getParent(rpTermMoid,
					"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
					2);

		if (hopMoid == null)
			return null;

		// The config object id is the hop id followed by ":nearEnd".
		String index = hopMoid.getObjectId().getId();
		index += ":nearEnd";
		MOID configMOID = new MOID(
				"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal",
				index, mmuMOID.getResourceId());

		try {
			// Asks the management server to create the config object and uses the MOID it returns.
			configMOID = managementServer.create(configMOID, null, null);
		}
		catch (Exception e) {
			// keep the locally built MOID if creation fails
		}

		return configMOID;
	}

	/**
	 * Returns the viewer name if the context belongs to an MLCraftFormViewer.
	 * 
	 * @param appContext
	 * @return viewer name, or null
	 */
	private String getMLCraftFormViewerName(ApplicationContext appContext) {

		String viewName = null;
		// The viewer name is the context's own name, which validate uses to find the open form.
		if (appContext instanceof MLCraftFormViewerApplicationContext) {
			viewName = appContext.getName();

		}
		return viewName;
	}

	/**
	 * This universal API returns Adapter for the Resource ID passed.
	 * 
	 * @param resourceId
	 * @return SnmpAdapter
	 */
	private SnmpAdapter getAdapter(RID resourceId) {
		SnmpAdapter adapter = null;
		ServiceLocator locator = ServiceLocator.getInstance();
		// The MBean container is looked up through the service locator, and the resource is
		// fetched from it by id.
		MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
		ManagedResource res;
		try {
			res = cont.getMResource(resourceId);
			// A resource that is not an SnmpResource leaves the adapter null.
			if (res instanceof SnmpResource) {
				SnmpResource snmpRes = (SnmpResource) res;
				adapter = snmpRes.getAdapter();
			}
		}
		catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return adapter;
	}
}

/*
 * Creates an ATM VP cross-connect on an AAU over SNMP, from a CreateVPCCParam filled in by the
 * caller. execute runs validateParams, which checks the VPI ranges and that the two descriptors'
 * service categories match. If those pass and the sides differ, it also checks for endpoints that
 * already exist. execute then reads the next free cross-connect index, builds the endpoint OIDs
 * and writes through saveData. saveData adds a VPL row for side A, then one for side B, then the
 * overview row, and deletes the VPL rows already written if a later step fails. The OIDs, the
 * index and the current parameter are kept in instance fields shared by these steps.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.impl.MBeanContextImpl;

/**
 * @description AAU VP Cross-connect configuration.
 */
public class CreateVPCCAction extends AxxAction {
	private static final long serialVersionUID = 8366980666205705486L;

	/**
	 * Log Object.
	 */
	private static Logger log = Logger.getLogger();

	/**
	 * Separates the parts of an SNMP instance index, e.g. interface index and VPI in "3.7".
	 */
	private static final String SNMP_POINT = ".";

	/**
	 * Separates the entry name from its index inside a MOID object id, as in "atmVplEntry:3.7".
	 */
	private static final String SNMP_DOT = ":";

	/**
	 * Regex form of ".", used to split the dot-separated VPI list read in getVPIExistsed.
	 */
	private static final String SPLIT_POINT = "\\.";

	// For SNMP calling method, data process need. 
	private static final String INDEX = "index";

	private static final String ATM_VPL_ENTRY = "atmVplEntry";

	private final static String ATMVPLENTRY_TABLE = "AtmVplEntryTable";

	private final static String ATTR_ATM_SERVICE_CATEGORY = "atmServiceCategory";

	private final static String ATM_NEMAXVPC = "xfAtmNeMaxVpc";

	// For autoindex data deal.
	private final static String ATM_VC_CROSSCONNECTINDEXNEXT = "atmVcCrossConnectIndexNext";

	private final static String ATTR_ATM_TRAFFIC_DESCR_PARAM_ENTRY = "atmTrafficDescrParamEntry";

	private final static String ATTR_ATM_VPL_CROSS_CONNECT_IDENTIFIER = "atmVplCrossConnectIdentifier";

	private final static String AAU_VPCROSSCONN_OVERVIEW_TABLE = "AAU_VPCrossConn_OverviewTable";

	private final static String ATTR_ATM_VPL_RECIEVE_TRAFFIC_DESCR_INDEX = "atmVplReceiveTrafficDescrIndex";

	private final static String ATTR_ATM_VPL_TRASMIT_TRAFFIC_DESCR_INDEX = "atmVplTransmitTrafficDescrIndex";

	// Class name of MLNE Object instanceId
	private static final String CN_MLNE_ATMVPLENTRYTABLE = "com.ericsson.mlne.im.app.aau.physical.AtmVplEntryTable";

	private static final String CN_MLNE_ATMIFCONFIGURATIONENTRY = "com.ericsson.mlne.im.app.aau.common.AtmIfConfigurationEntry";

	// OIDs
	private String sideAOid;

	private String sideBOid;

	private String finalOid;

	/**
	 * Field initializers run in declaration order, so snmpResource is set before snmpAdapter
	 * dereferences it; the action can only be built when the container holds an SnmpResource.
	 */
	private SnmpResource snmpResource = getSnmpResource();

	private MBeanContextImpl mbContext = getMBeanContext();

	private SnmpAdapter snmpAdapter = snmpResource.getAdapter();

	/**
	 * Set at the start of each execute and read by every validation and save step.
	 */
	private CreateVPCCParam param;

	/**
	 * autoIndex value.
	 */
	private int generationIndex;

	/**
	 * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
	 */
	@Override
	public AxxResult execute(AxxParam inputParam) {
		param = (CreateVPCCParam)inputParam;

		// An empty message means every check passed; otherwise it holds the HTML text shown in the
		// dialog.
		String message = validateParams();

		if (message.length() > 0) {
			appContext.showErrorDialog(message);

			return ERROR;
		}

		// The node reports 0 here when no further cross-connect index is available, which execute
		// treats as the device limit being reached.
		generationIndex = (Integer)snmpAdapter.getAttribute(ATM_VC_CROSSCONNECTINDEXNEXT, mbContext);

		if (generationIndex == 0) {
			int atmNeMaxVcc = (Integer)snmpAdapter.getAttribute(ATM_NEMAXVPC, mbContext);

			appContext.showErrorDialog("The max number of VPC is " + atmNeMaxVcc + ", So you can't create it now.");
			return ERROR;
		}

		// Has to run after generationIndex is read, because finalOid starts with it.
		setVCCConnOid();

		saveData();

		// The form viewer is refreshed after any save attempt, and OK is returned even when
		// saveData rolled back.
		MLCraftFormViewer view = (MLCraftFormViewer)(Object)ApplicationManager.getInstance().getApplication(
						MLCraftFormViewer.class);
		view.refresh();

		return OK;
	}

	private void validateVpi_VCI(StringBuilder errorMessages) {
		MOID aAtmMoid = MOID.createMOID(param.sideAATMMoid.value());

		MOID bAtmMoid = MOID.createMOID(param.sideBATMMoid.value());

		// "<br>" goes in only between messages, so the HTML text never starts with a break.
		if (!validateVpiString(aAtmMoid, param.sideAVpi.value())) {
			if (errorMessages.length() > 0) {
				errorMessages.append("<br>");
			}

			errorMessages.append("VPI Selection for side A is invalid");
		}

		if (!validateVpiString(bAtmMoid, param.sideBVpi.value())) {
			if (errorMessages.length() > 0) {
				errorMessages.append("<br>");
			}

			errorMessages.append("VPI Selection for side B is invalid");
		}
	}

	private void validateTrafficDesc(StringBuilder errorMessages) {
		String aDescCate = getTrafficDescrCategory(param.sideADesc.value());
		String bDescCate = getTrafficDescrCategory(param.sideBDesc.value());

		// Categories come back as numeric strings from getTrafficDescrCategory.
		if (!aDescCate.endsWith(bDescCate)) {
			if (errorMessages.length() > 0) {
				errorMessages.append("<br>");
			}

			errorMessages
							.append("Incompatible traffic descriptors. Service category must match for both sides.");
		}
	}

	/**
	 * Each message ends in "<br>", unlike the checks above, which insert the break before the
	 * message.
	 */
	private void validateVCCConn(StringBuilder errorMessages) {
		MOID aAtmMoid = MOID.createMOID(param.sideAATMMoid.value());
		MOID bAtmMoid = MOID.createMOID(param.sideBATMMoid.value());
		String aAtmOid = MOIDUtil.getIndexPart(aAtmMoid);
		String bAtmOid = MOIDUtil.getIndexPart(bAtmMoid);

		boolean sideAIsExists = checkCrossConnection(aAtmOid, param.sideAVpi.value());

		boolean sideBIsExists = checkCrossConnection(bAtmOid, param.sideBVpi.value());

		if (sideAIsExists) {
			errorMessages
							.append("Can not create Cross-connection, because the endpoint in side A already exists.<br>");
		}

		if (sideBIsExists) {
			errorMessages
							.append("Can not create Cross-connection, because the endpoint in side B already exists.<br>");
		}
	}

	/**
	 * Wraps any collected messages in html tags so the dialog renders the breaks, and reports
	 * whether there were any.
	 */
	private boolean checkWarn(StringBuilder errorMessages) {
		if (errorMessages.length() > 0) {
			errorMessages.insert(0, "<html>");
			errorMessages.append("</html>");

			return true;
		}

		return false;
	}

	private String validateParams() {
		StringBuilder errorMessages = new StringBuilder();

		validateVpi_VCI(errorMessages);
		validateTrafficDesc(errorMessages);

		// The existence checks run only when the range and category checks found nothing and the
		// two sides differ; both the comparison message and the second checkWarn add their own
		// html tags.
		if (!(checkWarn(errorMessages) || checkBothSideSame(errorMessages))) {
			validateVCCConn(errorMessages);
			validatePVIIsUsed(errorMessages);
			checkWarn(errorMessages);
		}

		return errorMessages.toString();
	}

	private boolean checkBothSideSame(StringBuilder errorMessages) {
		if (param.compareSidesData()) {
			errorMessages.append("<html>Side A can't have the same data as Side B's</html>");
			return true;
		}

		return false;
	}

	/**
	 * @description check cross connection which is exists or not.
	 * @param atmOid
	 * @param vpi
	 * @return true if the endpoint is already cross-connected.
	 */
	private boolean checkCrossConnection(String atmOid, String vpi) {
		if (atmOid == null || vpi == null) {
			return false;
		}

		// Builds the VPL instance index, e.g. interface index "3" with VPI "7" gives "3.7".
		String sideOid = atmOid + SNMP_POINT + vpi;

		int identifier = -1;

		boolean validation = false;

		SnmpTable vclIdentifierTable = snmpAdapter.getTable(ATM_VPL_ENTRY,
						new String[] { ATTR_ATM_VPL_CROSS_CONNECT_IDENTIFIER }, 999, mbContext);

		if (vclIdentifierTable != null && vclIdentifierTable.getRowCount() > 0) {
			SnmpTable indexTable = vclIdentifierTable.getIndexTable();

			List<String> indexes = indexTable.getColumn(0);

			List<Integer> identifiers = vclIdentifierTable.getColumn(0);

			// The index table and the identifier column line up row by row, so position i in one
			// matches position i in the other.
			for (int i = 0; i < indexes.size(); i++) {
				if (sideOid.equals(indexes.get(i))) {
					identifier = identifiers.get(i);
					break;
				}
			}
		}

		// -1 means no row was found, 0 a row with no cross-connect, and any other value a row
		// already cross-connected.
		if (identifier != -1) {
			if (identifier == 0) {
				// An entry without a cross-connect is stale data; remove it so it can be added again.
				deleteVplEntry(sideOid);
			} else {
				validation = true;
			}
		}

		return validation;
	}

	/**
	 * @param atmMoid
	 * @param vpi
	 * @return boolean
	 */
	private boolean validateVpiString(MOID atmMoid, String vpi) {
		boolean flag = false;

		long sideAVpi = -1;

		try {
			sideAVpi = Integer.parseInt(vpi);

			long maxVpi = (Long)MgtUtil.getInstance().getAttribute(atmMoid, "MaxActiveVpi");

			// Accepts 0 up to MaxActiveVpi inclusive, e.g. with a maximum of 255, "255" passes and
			// "256" fails; a non-numeric VPI or a failed attribute read also gives false.
			if (sideAVpi > -1 && sideAVpi < (maxVpi + 1)) {
				flag = true;
			}
		} catch (Exception e) {
			//nothing
		}

		return flag;

	}

	/**
	 * @param atmMoid
	 * @param vci
	 * @return boolean - validate result.
	 */
	@SuppressWarnings("unused")
	private boolean validateVciString(MOID atmMoid, String vci) {
		boolean flag = false;

		long sideAVci = -1;

		try {
			sideAVci = Integer.parseInt(vci);

			long maxVci = ((Long)MgtUtil.getInstance().getAttribute(atmMoid, "MaxActiveVci")).longValue();

			// Accepts 32 up to MaxActiveVci inclusive; values 0 to 31 are rejected.
			if (sideAVci > 31 && sideAVci < (maxVci + 1)) {
				flag = true;
			}
		} catch (Exception e) {
			//nothing
		}

		return flag;

	}

	/**
	 * Looks up the service category of a traffic descriptor.
	 * 
	 * @param oid
	 * @return String
	 */
	private String getTrafficDescrCategory(String oid) {
		// Stays null when no row of the descriptor table has an index equal to oid.
		String value = null;

		SnmpTable descTable = snmpAdapter.getTable(ATTR_ATM_TRAFFIC_DESCR_PARAM_ENTRY,
						new String[] { ATTR_ATM_SERVICE_CATEGORY }, 999, mbContext);

		if (descTable != null && descTable.getRowCount() > 0) {
			SnmpTable indexTable = descTable.getIndexTable();

			List<Integer> descCategories = descTable.getColumn(0);
			List<String> descIndexes = indexTable.getColumn(0);

			for (int i = 0; i < descTable.getRowCount(); i++) {
				if (descIndexes.get(i).equals(oid)) {
					value = descCategories.get(i) + "";

					break;
				}
			}
		}

		return value;
	}

	/**
	 * Returns null when no SNMP resource is registered; otherwise the context is wired to the
	 * notification handler, management server and relation service taken from MgtUtil.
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
	 * Returns the first SnmpResource the container lists, or null if there is none.
	 */
	private SnmpResource getSnmpResource() {
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer",
						false);

		Collection<ManagedResource> resources = c.getMResources();

		if (resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();

			while (iterator.hasNext()) {
				ManagedResource resource = iterator.next();

				if (resource instanceof SnmpResource) {
					return (SnmpResource)resource;
				}
			}
		}

		return null;
	}

	/**
	 * @param tableName
	 * @param parentMoid
	 * @return AxxMBTableMBean.
	 */
	private AxxMBTableMBean getTable(String tableName, MOID parentMoid) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();

		TableRef tr = null;

		try {
			Object o = server.getAttribute(parentMoid, tableName);

			// The parent attribute must be a TableRef; anything else yields null without logging,
			// while exceptions are logged and also yield null.
			if ((o instanceof TableRef) == false) {
				return null;
			}

			tr = (TableRef)o;

			return (AxxMBTableMBean)MBeanProxy.createInstance(tr.getMoid(), server);

		} catch (Exception e) {
			log.error("Can not get table " + tableName, e);

			return null;
		}
	}

	/**
	 * Builds the endpoint OIDs, lower interface index first, and the cross-connect OID.
	 */
	private void setVCCConnOid() {
		MOID aAtmMoid = MOID.createMOID(param.sideAATMMoid.value());
		MOID bAtmMoid = MOID.createMOID(param.sideBATMMoid.value());

		String aOid = MOIDUtil.getIndexPart(aAtmMoid);
		String bOid = MOIDUtil.getIndexPart(bAtmMoid);

		// The lower index goes first, with each side keeping its own VPI. The comparison is
		// numeric, so "9" sorts before "10".
		if (aOid.length() != bOid.length() ? aOid.length() > bOid.length() : aOid.compareTo(bOid) > 0) {
			sideAOid = bOid + SNMP_POINT + param.sideBVpi.value();
			sideBOid = aOid + SNMP_POINT + param.sideAVpi.value();
		} else {
			sideAOid = aOid + SNMP_POINT + param.sideAVpi.value();
			sideBOid = bOid + SNMP_POINT + param.sideBVpi.value();
		}

		// E.g. index 5 with endpoints "3.7" and "12.4" gives "5.3.7.12.4".
		finalOid = generationIndex + SNMP_POINT + sideAOid + SNMP_POINT + sideBOid;
	}

	/**
	 * @param sideOid
	 * @param atmVclEntryTable
	 * @param receiveTrafficDesc
	 * @param trasmitTrafficDesc
	 * @param sideSign
	 */
	private boolean writeToNode(String sideOid, AxxMBTableMBean atmVclEntryTable,
					String receiveTrafficDesc, String trasmitTrafficDesc, String sideSign) {
		try {
			AttributeList atts = new AttributeList();
			atts.add(new Attribute(INDEX, sideOid));

			atts.add(new Attribute(ATTR_ATM_VPL_RECIEVE_TRAFFIC_DESCR_INDEX, receiveTrafficDesc));
			atts.add(new Attribute(ATTR_ATM_VPL_TRASMIT_TRAFFIC_DESCR_INDEX, trasmitTrafficDesc));

			atmVclEntryTable.addRow(atts);

			return true;
		} catch (Exception e) {
			String errorMessage = e.getMessage();

			// Maps the SNMP error text to a dialog for the user; any other failure, or one with no
			// message, is only logged.
			if (errorMessage != null && errorMessage.indexOf("resourceUnavailable") != -1) {
				appContext.showErrorDialog("Side " + sideSign
								+ " Call Admission Control failure, not enough bandwidth available.");
			} else if (errorMessage != null && errorMessage.indexOf("inconsistentValue") != -1) {
				appContext.showErrorDialog("Side " + sideSign + " selected VPI is already in use.");
			} else {
				log.error("Can not save VP Cross Connection in CreateVPCCAction", e);
			}

			return false;
		}

	}

	/**
	 * @description deal combination data
	 * @param vccConnTable
	 * @return boolean - com data result.
	 */
	private boolean saveCombData(AxxMBTableMBean vccConnTable) {
		AttributeList atts = new AttributeList();

		try {
			atts.add(new Attribute(INDEX, finalOid));

			// The overview row carries only its index, finalOid, which links the two endpoints.
			vccConnTable.addRow(atts);
		} catch (Exception e) {
			log.error(e);

			return false;
		}

		return true;
	}

	/**
	 * @description Save data.
	 */
	private void saveData() {
		// AAU MOID
		MOID aauMoid = MOID.createMOID(param.aauMoid.value());

		AxxMBTableMBean vccConnTable = getTable(AAU_VPCROSSCONN_OVERVIEW_TABLE, aauMoid);
		AxxMBTableMBean atmVclEntryTable = getTable(ATMVPLENTRY_TABLE, aauMoid);

		boolean saveSideASucc = false;
		boolean saveSideBSucc = false;
		boolean saveCombSucc = false;

		// Each side receives on its own descriptor and transmits on the other side's descriptor.
		saveSideASucc = writeToNode(sideAOid, atmVclEntryTable, param.sideADesc.value(),
						param.sideBDesc.value(), "A");

		// Each step runs only if the one before it succeeded, so the checks below tell exactly how
		// far the save got.
		if (saveSideASucc) {
			saveSideBSucc = writeToNode(sideBOid, atmVclEntryTable, param.sideBDesc.value(),
							param.sideADesc.value(), "B");

			if (saveSideBSucc) {
				saveCombSucc = saveCombData(vccConnTable);
			}
		}

		try {
			// Side A was written but side B failed, so only side A is removed.
			if (saveSideASucc && !saveSideBSucc && !saveCombSucc) {
				deleteVplEntry(sideAOid);
			}

			if (saveSideASucc && saveSideBSucc && !saveCombSucc) {
				// roll back both endpoints
				deleteVplEntry(sideAOid);
				deleteVplEntry(sideBOid);
			}

			// when all data is saved successfully, show message.
			if (saveSideASucc && saveSideBSucc && saveCombSucc) {
				appContext.showMessageDialog("The Cross-Connection was successfully created.");
			}
		} catch (Exception e) {
			log.error("Save Vp Cross Connection failed.", e);
		}

	}

	/**
	 * @param oid
	 */
	private void deleteVplEntry(String oid) {
		try {
			MOID aauMoid = MOID.createMOID(param.aauMoid.value());

			AxxMBTableMBean atmVclEntryTable = getTable(ATMVPLENTRY_TABLE, aauMoid);

			// constructs AtmVplEntry object id.
			MOID sideMoid = new MOID(CN_MLNE_ATMVPLENTRYTABLE, ATM_VPL_ENTRY + SNMP_DOT + oid,
							aauMoid.getResourceId());

			// Exceptions, including a missing table, are logged and not passed on, so a failed
			// rollback does not stop saveData.
			atmVclEntryTable.deleteRow(sideMoid);
		} catch (Exception e) {
			log.error("Can't delete " + oid, e);
		}
	}

	/**
	 * @description To validate adding of the PVI.
	 * @param errorMessages
	 */
	private void validatePVIIsUsed(StringBuilder errorMessages) {
		// ATM Moid
		MOID sideAAtmMoid = MOID.createMOID(param.sideAATMMoid.value());
		MOID sideBAtmMoid = MOID.createMOID(param.sideBATMMoid.value());

		String[] sideAVcVpis = getVPIExistsed(sideAAtmMoid, "SideAAtmVpiPerVccUsed");

		// A message is added for each matching entry, so a VPI listed twice gives the message
		// twice.
		for (int i = 0; i < sideAVcVpis.length; i++) {
			if (param.sideAVpi.value().equals(sideAVcVpis[i])) {
				errorMessages
								.append("Can not create Cross-connection, because the endpoint(s) for side A already exists.<br>");
			}
		}

		String[] sideBVcVpis = getVPIExistsed(sideBAtmMoid, "SideBAtmVpiPerVccUsed");

		for (int i = 0; i < sideBVcVpis.length; i++) {
			if (param.sideBVpi.value().equals(sideBVcVpis[i])) {
				errorMessages
								.append("Can not create Cross-connection, because the endpoint(s) for side B already exists.<br>");
			}
		}
	}

	/**
	 *@param vccMoid
	 *@param oidString
	 * @return String[]
	 */
	private String[] getVPIExistsed(MOID vccMoid, String oidString) {
		String[] vpiPerVccUseds = new String[0];

		String moidOidString = vccMoid.getObjectId().toString();
		// Takes the text after the first ":" of the ATM interface's object id as the instance part
		// for the configuration-entry MOID.
		String instanceId = moidOidString.substring(moidOidString.indexOf(SNMP_DOT) + 1);

		MOID atmIfConfEntryMoid = new MOID(CN_MLNE_ATMIFCONFIGURATIONENTRY, oidString + SNMP_DOT
						+ instanceId, vccMoid.getResourceId());

		try {
			String vpiPerVccUsedString = MgtUtil.getInstance()
							.getAttribute(atmIfConfEntryMoid, oidString).toString();
			// The attribute is a dot-separated list, e.g. "0.5.12" splits into "0", "5" and "12".
			vpiPerVccUseds = vpiPerVccUsedString.split(SPLIT_POINT);

			AxxEnumConstraint axxEnumConstraint = new AxxEnumConstraint();
			// A non-numeric element throws here; the catch below swallows it and the split array
			// is still returned. If the attribute read fails, the empty array is returned instead.
			for (int i = 0; i < vpiPerVccUseds.length; i++) {
				axxEnumConstraint.addValue(Integer.parseInt(vpiPerVccUseds[i]), vpiPerVccUseds[i],
								null);
			}
			axxEnumConstraint.getAxxValueSet();

		} catch (Exception e) {
		}

		return vpiPerVccUseds;
	}

	/**
	 * @description VPC param class.
	 */
	public static class CreateVPCCParam extends AxxParam {
		public AxxString sideAATMMoid = AxxString.create(null, null, "ATM moid in side A");

		public AxxString sideAVpi = AxxString.create(null, null, "Vpi in side A");

		public AxxString sideADesc = AxxString.create(null, null, "Descriptor in side A");

		public AxxString sideBATMMoid = AxxString.create(null, null, "ATM moid in side B");

		public AxxString sideBVpi = AxxString.create(null, null, "Vpi in side B");

		public AxxString sideBDesc = AxxString.create(null, null, "Descriptor in side B");

		public AxxString aauMoid = AxxString.create(null, null, "AUU moid");

		/**
		 * @description compare sides data.
		 * @return boolean
		 */
		public boolean compareSidesData() {
			// The sides count as the same only when both the ATM MOID and the VPI match;
			// descriptors are not compared.
			return sideAATMMoid.equals(sideBATMMoid) && sideAVpi.equals(sideBVpi);
		}
	}
}

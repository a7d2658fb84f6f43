/*
 * Creates an ATM VC cross-connection between two ATM interfaces of a node, using an SNMP adapter
 * and management-server tables. execute takes a CreateVCCCParam and runs validateParams, which
 * checks VPI/VCI ranges, service categories, identical sides, endpoints already in use and VPI
 * capacity. It then reads the next free cross-connect index and lets setVCCConnOid build the row
 * indexes. saveData writes the side A VCL row, the side B VCL row and the overview row, removing
 * VCL rows on partial failure. The instance fields carry state between these steps, so
 * setVCCConnOid must follow the index read and precede saveData.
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
 * Action that creates an ATM VC cross-connection between side A and side B.
 */

public class CreateVCCCAction extends AxxAction{
	
	
	private static final long serialVersionUID = 8366980666205705486L;

	private static Logger log = Logger.getLogger();
	
	/** <code>"."</code> */
	private static final String SNMP_POINT = ".";

	/** <code>":"</code> */
	private static final String SNMP_DOT = ":";

	/** <code>"\\."</code> */
	private static final String SPLIT_POINT = "\\.";
	
	/** <code>6</code> */
	private static final int DESTROY = 6;
	
	/** <code>"index"</code> */
	private static final String INDEX = "index";
	
	/**
	 * Object and table names, resolved by snmpAdapter or the management server through these exact
	 * strings.
	 */
	private static final String ATM_VCL_ENTRY = "atmVclEntry";
	private static final String ATM_NEMAXVCC = "xfAtmNeMaxVcc";
	private static final String ATM_VCL_ROW_STATUS = "atmVclRowStatus";
	
	private static final String ATMVCLENTRYTABLE = "AtmVclEntryTable";
	private static final String ATM_SERVICE_CATEGORY = "atmServiceCategory";
	private static final String ATM_TRAFFIC_DESCR_PARAM_ENTRY = "atmTrafficDescrParamEntry";
	private static final String VCL_CROSS_CONNECT_IDENTIFIER = "atmVclCrossConnectIdentifier";
	private static final String ATTR_AAU_VCCROSSCONN_OVERVIEWTABLE = "AAU_VCCrossConn_OverviewTable";
	private static final String ATM_VCL_RECIEVE_TRAFFIC_DESCR_INDEX = "atmVclReceiveTrafficDescrIndex";
	private static final String ATM_VCL_TRASMIT_TRAFFIC_DESCR_INDEX = "atmVclTransmitTrafficDescrIndex";
	private static final String ATM_VCCROSSCONNECTINDEXNEXT = "atmVcCrossConnectIndexNext";
	
	/**
	 * Class names used to build MOIDs by hand, for an ATM interface configuration entry and for a
	 * VCL table row.
	 */
	private static final String CN_MLNE_ATMIFCONFIGURATIONENTRY =  "com.ericsson.mlne.im.app.aau.common.AtmIfConfigurationEntry";
	
	private static final String CN_MLNE_ATMVCLENTRYTABLE = "com.ericsson.mlne.im.app.aau.physical.AtmVclEntryTable";
	
	
	/**
	 * Hold "ifIndex.vpi.vci" strings after setVCCConnOid has ordered the two ends; finalOid is
	 * generationIndex followed by both of them.
	 */
	private String sideAOid;
	private String sideBOid;
	private String finalOid;
	/**
	 * Field initializers run in order, so an SnmpResource must be registered in the MBeanContainer
	 * before this action is built; the adapter is read from it on the next lines.
	 */
	private SnmpResource snmpResource = getSnmpResource();
	private MBeanContextImpl mbContext = getMBeanContext();
	private SnmpAdapter snmpAdapter=snmpResource.getAdapter();
	/**
	 * Set at the start of execute and read by every helper below, so the helpers only work during
	 * an execute call.
	 */
	private CreateVCCCAction.CreateVCCCParam param;
	/**
	 * Value of atmVcCrossConnectIndexNext; execute treats zero as no free index.
	 */
	private int generationIndex;

	public AxxResult execute(AxxParam input) {
		// The cast requires a CreateVCCCParam; any other AxxParam throws ClassCastException here.
		this.param=(CreateVCCCAction.CreateVCCCParam) input;
		//validate the input
		String message=validateParams();
		// validateParams returns an empty string when every check passes; any message stops the
		// action before anything is written to the node.
		if(message.length()>0){
			appContext.showErrorDialog(message);
			return AxxAction.ERROR;
		}
		
		// The cast assumes the adapter returns an Integer; xfAtmNeMaxVcc below is read only to
		// fill the error text.
		generationIndex = (Integer) snmpAdapter.getAttribute(ATM_VCCROSSCONNECTINDEXNEXT, mbContext);
		if(generationIndex ==0){
			int atmNeMaxVcc = (Integer) snmpAdapter.getAttribute(ATM_NEMAXVCC, mbContext);
			appContext.showErrorDialog("The max number of VCC is "+atmNeMaxVcc+ ", So you can't create it now.");
			return AxxAction.ERROR;
		}
		
		// Must follow the read above, because finalOid embeds generationIndex.
		setVCCConnOid();
		// saveData reports success or failure through its own dialogs, so execute returns OK once
		// it reaches this point.
		saveData();
		
		// Refreshes the form viewer so its tables are read again after the writes.
		MLCraftFormViewer view = (MLCraftFormViewer)(Object)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		view.refresh();
		
		return AxxAction.OK;
	}
	
	/**
	 * Adds the overview row keyed by finalOid; any exception is logged and turned into false so
	 * saveData can roll back the VCL rows.
	 */
	private boolean saveCombData(AxxMBTableMBean vccConnTable){
		AttributeList atts = new AttributeList();
		try {
			atts.add(new Attribute(INDEX, finalOid));
			vccConnTable.addRow(atts);
			return true;
		} catch (Exception e) {
			log.error(e);
			return false;
		}
	}
	
	/**
	 * Rebuilds the VCL row MOID as "atmVclEntry:" + oid under the node's resource and deletes it;
	 * errors are only logged, so a rollback that deletes two rows still tries the second.
	 */
	private void deleteVplEntry(String oid){
		try {
			MOID aauMoid = MOID.createMOID(this.param.aauMoid.value());
			AxxMBTableMBean atmVclEntryTable = getTable(ATMVCLENTRYTABLE, aauMoid);
			MOID sideMoid = new MOID(CN_MLNE_ATMVCLENTRYTABLE,ATM_VCL_ENTRY+SNMP_DOT+oid,aauMoid.getResourceId());
			atmVclEntryTable.deleteRow(sideMoid);
		} catch (Exception e) {
			log.error("Can't delete "+oid,e);
		}
	}
	
	/**
	 * Each of the three writes is tried only if the one before it succeeded, so the flags record
	 * how far the sequence got.
	 */
	private void saveData(){
		MOID aauMoid = MOID.createMOID(this.param.aauMoid.value());
		AxxMBTableMBean vccConnTable = getTable(ATTR_AAU_VCCROSSCONN_OVERVIEWTABLE, aauMoid);
		AxxMBTableMBean atmVclEntryTable =getTable(ATMVCLENTRYTABLE, aauMoid);
		boolean saveSideASucc = false;
		boolean saveSideBSucc = false;
		boolean combSucc=false;
		
		//create the side a
		saveSideASucc=writeToNode(sideAOid, atmVclEntryTable, param.sideADesc.value(), param.sideBDesc.value(), "A");
		if(saveSideASucc){
			//create the side b
			saveSideBSucc =writeToNode(sideBOid, atmVclEntryTable, param.sideBDesc.value(), param.sideADesc.value(), "B");
			if(saveSideBSucc){
				//create the comb
				combSucc=saveCombData(vccConnTable);
			}
		}
		
		//delete partially created data
		try {
			//create side A succ
			if(saveSideASucc){
				//create side B failed and create comb failed
				if(!saveSideBSucc&&!combSucc){
					// Example: side A written, side B rejected, so combSucc stays false and only
					// side A's row is removed; if side A failed, nothing was written and nothing
					// is removed.
					deleteVplEntry(sideAOid);
				}
			}
			
			if(saveSideASucc&&saveSideBSucc){
				//create side B succ and create comb failed
				if(!combSucc){
					// Both VCL rows exist but the overview row failed, so both are removed.
					deleteVplEntry(sideAOid);
					deleteVplEntry(sideBOid);
				}
				// The success dialog appears only when all three writes succeeded.
				if(combSucc)
					appContext.showMessageDialog("The Cross-Connection was successfully created.");
			}
			
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * Validate the VPI and VCI
	 * @param errorMessages
	 */
	private void validateVpi_VCI(StringBuilder errorMessages) {
		// All four values are checked without stopping early, so the user sees every range error
		// at once.
		MOID aAtmMoid = MOID.createMOID(this.param.sideAATMMoid.value());
		MOID bAtmMoid = MOID.createMOID(this.param.sideBATMMoid.value());
		if(!validateVpiString(aAtmMoid, this.param.sideAVpi.value()))
			errorMessages.append("VPI Selection for side A is invalid.<br>");
		if(!validateVciString(aAtmMoid, this.param.sideAVci.value()))
			errorMessages.append("VCI Selection for side A is invalid.<br>");
		if(!validateVpiString(bAtmMoid, this.param.sideBVpi.value()))
			errorMessages.append("VPI Selection for side B is invalid.<br>");
		if(!validateVciString(bAtmMoid, this.param.sideBVci.value()))
			errorMessages.append("VCI Selection for side B is invalid.<br>");
	}
	
	/**
	 * Validate the traffic description
	 * @param errorMessages
	 */
	private void validateTrafficDesc(StringBuilder errorMessages){
		// Each category comes back as the service category number in string form, or null when no
		// descriptor row has that index.
		String aDescCate = getTrafficDescrCategory(this.param.sideADesc.value());
		String bDescCate = getTrafficDescrCategory(this.param.sideBDesc.value());
		// Passes when A's category string ends with B's; equal categories, such as "3" and "3",
		// always pass.
		if(!aDescCate.endsWith(bDescCate)){
			errorMessages.append("Incompatible traffic descriptors. Service category must match for both sides.<br>");
		}
	}
	
	/**
	 * Validate cross connection
	 * @param errorMessages
	 */
	private void validateVCCConn(StringBuilder errorMessages){
		// The index part of each ATM MOID is combined with that side's VPI and VCI to find an
		// existing VCL row.
		MOID aAtmMoid = MOID.createMOID(this.param.sideAATMMoid.value());
		MOID bAtmMoid = MOID.createMOID(this.param.sideBATMMoid.value());
		String aAtmOid = MOIDUtil.getIndexPart(aAtmMoid);
		String bAtmOid = MOIDUtil.getIndexPart(bAtmMoid);
		
		boolean sideAIsExists = checkCrossConnection(aAtmOid, this.param.sideAVpi.value(), this.param.sideAVci.value());
		boolean sideBIsExists = checkCrossConnection(bAtmOid, this.param.sideBVpi.value(), this.param.sideBVci.value());
		
		if(sideAIsExists){
			errorMessages.append("Can not create Cross-connection, because the endpoint in side A already exists.<br>");
		}
		if(sideBIsExists){
			errorMessages.append("Can not create Cross-connection, because the endpoint in side B already exists.<br>");
		}
	}
	
	/**
	 * Returns true, and adds a message, only when ATM MOID, VPI and VCI all match between the
	 * sides.
	 */
	private boolean checkBothSideSame(StringBuilder errorMessages){
		if(this.param.compareSidesData()){
			errorMessages.append("<html>"+"Side A can't have the same data as Side B's"+"</html>");
			return true;
		}
		return false;
	}
	
	/**
	 * The cheap range and category checks run first; if they fail, the method returns before
	 * querying the node, where checkCrossConnection can also destroy rows.
	 */
	private String validateParams(){
		StringBuilder errorMessages = new StringBuilder();
		
		validateVpi_VCI(errorMessages);
		
		validateTrafficDesc(errorMessages);
		// checkWarn wraps any collected text in <html> tags and reports whether there was any.
		if(checkWarn(errorMessages))
			return errorMessages.toString();
		//check both sides same data
		if(checkBothSideSame(errorMessages))
			return errorMessages.toString();

		validateVCCConn(errorMessages);
		
		validateVPIIsUsed(errorMessages);
		
		// Its return value is ignored here; it only wraps the message, and execute decides by its
		// length.
		checkWarn(errorMessages);
		return errorMessages.toString();
	}
	
	private boolean checkWarn(StringBuilder errorMessages){
		if(errorMessages.length()>0){
			errorMessages.insert(0, "<html>");
			errorMessages.append("</html>");
			return true;
		}
		return false;
	}
	/**
	 * check if the to be created VCC connection's side A or side B is already exists
	 * @param atmOid
	 * @param vpi
	 * @param vci
	 * @return
	 */
	private boolean checkCrossConnection(String atmOid,String vpi,String vci){
		// A null part means no lookup is made, and the endpoint counts as not existing.
		if((atmOid==null)||(vpi==null)||(vci==null))
			return false;
		// Matches the VCL table index form "ifIndex.vpi.vci".
		String index = atmOid+"."+vpi+"."+vci;
		int identifier = -1;
		boolean validation = false;
		// if we found identifier == 0, we send a destroy command to free the row.
		SnmpTable vclIdentifierTable = snmpAdapter.getTable(ATM_VCL_ENTRY, new String[]{VCL_CROSS_CONNECT_IDENTIFIER}, 999, mbContext);
		if(vclIdentifierTable!=null&&vclIdentifierTable.getRowCount()>0){
			SnmpTable indexTable = vclIdentifierTable.getIndexTable();
			List<String> indexes = indexTable.getColumn(0);
			List<Integer> identifiers = vclIdentifierTable.getColumn(0);
			// Row i of the index column and row i of the identifier column describe the same VCL
			// entry; the first match wins.
			for(int i=0;i<indexes.size();i++){
				if(index.equals(indexes.get(i))){
					identifier = identifiers.get(i);
					break;
				}
			}
		}
		
		// -1 means not found, so the result is false; an identifier of 0 frees the row and also
		// gives false; any other value means the endpoint is in use.
		if(identifier!=-1){
			if(identifier==0){
				// 6 is destroy in the SNMP RowStatus convention, so the set removes the row rather
				// than changing it.
				snmpAdapter.setAttribute(ATM_VCL_ROW_STATUS+SNMP_POINT+index, DESTROY, mbContext);
			}else{
				validation=true;
			}
		}
		return validation;
	}
	
	/**
	 * Builds "ifIndex.vpi" for each side from the text after the first ':' in the ATM MOID object
	 * id; for an object id name:5 and VPI 3 this gives "5.3".
	 */
	private void validateVPIIsUsed(StringBuilder errorMessages){
		boolean result = false;
		MOID sideAAtmMoid = MOID.createMOID(this.param.sideAATMMoid.value());
		String sideAMoidString = sideAAtmMoid.getObjectId().toString()+SNMP_POINT+this.param.sideAVpi.value();
		String sideAInstanceId=sideAMoidString.substring(sideAMoidString.indexOf(SNMP_DOT)+1);
		
		MOID sideBAtmMoid = MOID.createMOID(this.param.sideBATMMoid.value());
		String sideBMoidString = sideBAtmMoid.getObjectId().toString()+SNMP_POINT+this.param.sideBVpi.value();
		String sideBInstanceId = sideBMoidString.substring(sideBMoidString.indexOf(SNMP_DOT)+1);
		
		//check Side A SNMPOID.x.x.x VPI+VCI "."
		AxxMBTableMBean sideAVpcConnTable = getTable("VPCCStatusTable", sideAAtmMoid);
		MOID[] sideAVpcMoids = sideAVpcConnTable.getRows();
		String moidStringsTemp = null;
		String[] moidStrings = null;
		// Each VP cross-connect row id after ':' is split on '.'; fields 1-2 and 3-4 are compared
		// as the two "ifIndex.vpi" ends, so a row must have at least five fields. Example:
		// "7.5.3.6.4" gives ends "5.3" and "6.4".
		for(int i=0;i<sideAVpcMoids.length;i++){
			moidStringsTemp = sideAVpcMoids[i].getObjectId().toString();
			moidStringsTemp = moidStringsTemp.substring(moidStringsTemp.indexOf(SNMP_DOT)+1);
			moidStrings = moidStringsTemp.split(SPLIT_POINT);
			if(sideAInstanceId.equals(moidStrings[1]+SNMP_POINT+moidStrings[2])){
				result = true;
			}else if(sideAInstanceId.equals(moidStrings[3]+SNMP_POINT+moidStrings[4])){
				result = true;
			}
			if(result){
				errorMessages.append("Can not create Cross-connection, because the endpoint(s) for side A already exists.<br>");
				break;
			}
		}
		// Reset so the side B scan starts clear.
		result = false;
		
		//check Side B SNMPOID.x.x.x VPI+VCI "."
		AxxMBTableMBean sideBVpcConnTable = getTable("VPCCStatusTable", sideBAtmMoid);
		MOID[] sideBVpcMoids = sideBVpcConnTable.getRows();
		for(int i=0;i<sideBVpcMoids.length;i++){
			moidStringsTemp = sideBVpcMoids[i].getObjectId().toString();
			moidStringsTemp = moidStringsTemp.substring(moidStringsTemp.indexOf(SNMP_DOT)+1);
			moidStrings = moidStringsTemp.split(SPLIT_POINT);
			if(sideBInstanceId.equals(moidStrings[1]+SNMP_POINT + moidStrings[2])){
				result = true;
			}else if(sideBInstanceId.equals(moidStrings[3]+SNMP_POINT + moidStrings[4])){
				result = true;
			}
			if(result){
				errorMessages.append("Can not create Cross-connection, because the endpoint(s) for side B already exists.<br>");
				break;
			}
		}
		result = false;
		
		//check number of VCC cross connections on the same ATM interface
		sideAInstanceId =sideAInstanceId.substring(0,sideAInstanceId.indexOf("."));
		sideBInstanceId = sideBInstanceId.substring(0,sideBInstanceId.indexOf("."));
		if(sideAInstanceId.equals(sideBInstanceId)){
			// Only side A's VPI list is read, since both ends share the interface here.
			String[] sideVcVpis = getVPIExistsed(sideAAtmMoid, "SideAAtmVpiPerVccUsed");
			String usedVPI = null;
			int number  = 0; 
			// result becomes true when either requested VPI is already listed; "#" entries are
			// counted.
			for(int i=0;i<sideVcVpis.length;i++){
				usedVPI = sideVcVpis[i];
				//validateVpi used
				if(this.param.sideAVpi.value().equals(usedVPI)||this.param.sideBVpi.value().equals(usedVPI)){
					result = true;
				}
				if("#".equals(usedVPI)){
					number++;
				}
			}
			// Also passes with two or more "#" entries, or with one when both sides ask for the
			// same VPI. Example: list "1.2" with requested VPIs 3 and 4 fails with "only 2 VPIs".
			if(number >=2){
				result = true;
			}else if (this.param.sideBVpi.value().equals(this.param.sideAVpi.value())&&number==1){
				result=true;
			}
			
			if(!result){
				errorMessages.append("Can not create Cross-connection, because only " + sideVcVpis.length
						+ " VPIs can be created in this ATM.<br>");
			}
		}
	}
	

	
	
	/**
	 * Builds an ATM interface configuration entry MOID from oidString and the interface's instance
	 * id, reads the attribute of the same name and splits its text on '.'. If the read fails, it
	 * returns null.
	 */
	private String[] getVPIExistsed(MOID vccMoid,String oidString){
		String[] vpiPerVccUseds = null;
		String moidOidString =vccMoid.getObjectId().toString();
		String instanceId = moidOidString.substring(moidOidString.indexOf(SNMP_DOT)+1);
		MOID atmIfConfEntryMoid = new MOID(CN_MLNE_ATMIFCONFIGURATIONENTRY,oidString
				+SNMP_DOT+instanceId,vccMoid.getResourceId());
		try {
			String vpiPerVccUsedString = MgtUtil.getInstance().getAttribute(atmIfConfEntryMoid, oidString).toString();
			vpiPerVccUseds = vpiPerVccUsedString.split(SPLIT_POINT);
			//set enum to index the vpi
			AxxEnumConstraint axxEnumConstraint = new AxxEnumConstraint();
			for(int i=0;i<vpiPerVccUseds.length;i++){
				// A "#" entry makes parseInt throw; the catch below swallows it, and the already
				// split array is still returned.
				axxEnumConstraint.addValue(Integer.parseInt(vpiPerVccUseds[i]),vpiPerVccUseds[i], null);
			}
			axxEnumConstraint.getAxxValueSet();
			
		} catch (Exception e) {
			// errors are ignored
		}
		
		return vpiPerVccUseds;
	}
	
	
	/**
	 * Valid when 0 <= vpi <= MaxActiveVpi; with a maximum of 255, "255" passes while "256" and
	 * "-1" fail. A parse error or a failed read gives false.
	 */
	private boolean validateVpiString(MOID atmMoid,String vpi){
		boolean flag = false;
		long sideAVpi = -1;
		try {
			sideAVpi = Integer.parseInt(vpi);
			long maxVpi = (Long)MgtUtil.getInstance().getAttribute(atmMoid, "MaxActiveVpi");
			if(sideAVpi>-1&&sideAVpi<maxVpi+1){
				flag =true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	/**
	 * Valid when 32 <= vci <= MaxActiveVci; with a maximum of 1023, "32" passes and "31" fails. A
	 * parse error or a failed read gives false.
	 */
	private boolean validateVciString(MOID atmMoid,String vci){
		boolean flag = false;
		long sideAVci = -1;
		try {
			sideAVci = Integer.parseInt(vci);
			long maxVci = (Long)MgtUtil.getInstance().getAttribute(atmMoid, "MaxActiveVci");
			//VCI is special, 0~31 is reserved so we set the new start as 32.
			if(sideAVci>31 && sideAVci<maxVci+1){
				flag =true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
	
	
	/**
	 * get the descripter category
	 * @param oid
	 * @return
	 */
	private String getTrafficDescrCategory(String oid){
		// Scans the service category column of the descriptor table for the row whose index equals
		// oid.
		String value = null;
		SnmpTable descTable = snmpAdapter.getTable(ATM_TRAFFIC_DESCR_PARAM_ENTRY, 
				new String[]{ATM_SERVICE_CATEGORY}, 999, mbContext);
		if(descTable!=null&&descTable.getRowCount()>0){
			SnmpTable indexTable = descTable.getIndexTable();
			List<Integer> descCategories = descTable.getColumn(0);
			List<String> descIndexes = indexTable.getColumn(0);
			for(int i=0;i<descTable.getRowCount();i++){
				if(descIndexes.get(i).equals(oid)){
					value = descCategories.get(i)+"";
					return value;
				}
			}
		}
		return value;
	}
	
	
	
	/**
	 * Binds a new context to the SnmpResource and to MgtUtil's notification handler, management
	 * service and relation service; it returns null when no SnmpResource is registered.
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

	
	private SnmpResource getSnmpResource(){
		// Returns the first registered resource that is an SnmpResource, or null when there is
		// none or the collection is null.
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
		ManagedResource resource=null;
		if (resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();
			while (iterator.hasNext()) {
				resource = iterator.next();
				if (resource instanceof SnmpResource)
					return (SnmpResource)resource;
			}
		}
		return null;
	}
	
	/**
	 * Reads the table attribute from parentMoid and wraps the TableRef's MOID in a proxy; it
	 * returns null if the attribute is not a TableRef or the read throws.
	 */
	private AxxMBTableMBean getTable(String tableName, MOID parentMoid) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		TableRef tr = null;
		try {
			Object o = server.getAttribute(parentMoid, tableName);
			if (!(o instanceof TableRef))
				return null;
			tr = (TableRef) o;
			return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(),
					server);
		} catch (Exception e) {
			log.error("Can not get table " + tableName, e);
			return null;
		}
	}
	
	private void setVCCConnOid(){
		MOID aAtmMoid = MOID.createMOID(this.param.sideAATMMoid.value());
		MOID bAtmMoid = MOID.createMOID(this.param.sideBATMMoid.value());
		String aOid = MOIDUtil.getIndexPart(aAtmMoid);
		String bOid = MOIDUtil.getIndexPart(bAtmMoid);
		// Orders the two ends so the numerically lower interface index becomes side A, which makes
		// finalOid the same whichever way round the user picked them.
		if(aOid.length() != bOid.length() ? aOid.length() > bOid.length() : aOid.compareTo(bOid) > 0){
			sideAOid = bOid+"."+this.param.sideBVpi.value()+"."+this.param.sideBVci.value();
			sideBOid = aOid+"."+this.param.sideAVpi.value()+"."+this.param.sideAVci.value();
		}else{
			sideAOid = aOid+"."+this.param.sideAVpi.value()+"."+this.param.sideAVci.value();
			sideBOid = bOid+"."+this.param.sideBVpi.value()+"."+this.param.sideBVci.value();
		}
		// Example: index 4, sideAOid "9.1.40" and sideBOid "10.2.50" give "4.9.1.40.10.2.50".
		finalOid=generationIndex+"."+sideAOid+"."+sideBOid;
	}
	
	/**
	 * Adds a VCL row with the given index and descriptor indexes.
	 */
	private boolean writeToNode(String sideOid,AxxMBTableMBean atmVclEntryTable,
			String receiveTrafficDesc,String trasmitTrafficDesc,String sideSign){
		try {
			AttributeList atts = new AttributeList();
			atts.add(new Attribute(INDEX, sideOid));
			atts.add(new Attribute(ATM_VCL_TRASMIT_TRAFFIC_DESCR_INDEX, trasmitTrafficDesc));
			atts.add(new Attribute(ATM_VCL_RECIEVE_TRAFFIC_DESCR_INDEX, receiveTrafficDesc));
			atmVclEntryTable.addRow(atts);
			return true;
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			// These substrings match SNMP error-status names; each of the two known cases gets its
			// own dialog, and any other error is only logged, with no dialog.
			if(errorMessage!=null&&errorMessage.indexOf("resourceUnavailable")!=-1){
				appContext.showErrorDialog("Side "+sideSign+" Call Admission Control failure, not enough bandwidth available.");
			}else if(errorMessage!=null&&errorMessage.indexOf("inconsistentValue")!=-1){
				appContext.showErrorDialog("Side "+sideSign+" selected VPI and/or VCI is already in use.");
			}
			else {
				log.error("Errors happend in CreateVCCCAction", e);
			}
			return false;
		}
	}
	
	
	/**
	 * Parameters for creating a VC cross-connection
	 */
	public static class CreateVCCCParam extends AxxParam{
		/**
		 * Plain strings set by the caller. The ATM MOIDs are parsed with MOID.createMOID, VPI and
		 * VCI are parsed as integers, and the descriptors are looked up as traffic descriptor
		 * indexes.
		 */
		public AxxString sideAATMMoid = AxxString.create(null,null,"ATM moid in side A");
		public AxxString sideAVpi = AxxString.create(null,null,"Vpi in side A");
		public AxxString sideAVci = AxxString.create(null,null,"Vci in side A");
		public AxxString sideADesc = AxxString.create(null,null,"Descriptor in side A");
		
		public AxxString sideBATMMoid = AxxString.create(null,null,"ATM moid in side B");
		public AxxString sideBVpi = AxxString.create(null,null,"Vpi in side B");
		public AxxString sideBVci = AxxString.create(null,null,"Vci in side B");
		public AxxString sideBDesc = AxxString.create(null,null,"Descriptor in side B");
		
		public AxxString aauMoid = AxxString.create(null,null,"AUU moid");
		
		/**
		 * Descriptors are not compared, so two sides that differ only in descriptor still count as
		 * the same.
		 */
		public boolean compareSidesData(){
			return this.sideAATMMoid.equals(this.sideBATMMoid)&&this.sideAVpi.equals(this.sideBVpi)&&this.sideAVci.equals(this.sideBVci);
		}
	}

}

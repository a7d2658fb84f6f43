/*
 * Validates and prepares a CES server configuration form around a save. validate reads the form
 * model to choose between provider mode (CVlanTable visible) and access mode, and stores the
 * matching VLAN column names in fields that preSave later reads, so validate must run before
 * preSave. It checks the IP source table against VLANs already used by IP-encapsulated
 * pseudowires, checks pseudowire names and mode changes, and rejects a multicast configured MAC.
 * preSave records whether pseudowire rows were added or deleted and normalizes the VLAN ids of
 * added IP rows, and postSave uses those recorded flags to clear the entity cache and append a
 * RowStatus attribute.
 */
package com.ericsson.mlne.im.fa.ces.callbacks;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

import org.apache.commons.lang.StringUtils;

/**
 * The callback for CES config
 * 
 */
public class CESConfigureCallback extends AbstractAdminStatusCheckCallback {

	private static final String VLAN_TABLE = "VlanTable";
	private static final String CVLAN_TABLE = "CVlanTable";
	private static final String AV_VLANID_NA = "N/A";
	private static Logger log = Logger.getLogger();
    /**
     * Set in preSave when the pseudowire table has added rows, and read in postSave to append
     * RowStatus to the CES server attribute list.
     */
    private boolean ifCheckLicense = false;
    /**
     * Set in preSave when pseudowire rows were added or deleted, and read in postSave to clear the
     * entity cache for the resource.
     */
    private boolean ifClearCache = false;
    private boolean isProviderMode = false;
    /**
     * Column names chosen in validate by mode: CVlanTagging/CVlanId in provider mode,
     * VlanTagging/VlanId in access mode. validateCesIpTable and preSave read rows through them.
     */
    private String ipVlanTaggingColumn;
    private String ipVlanIdColumn;

	@Override
	public boolean validate(ApplicationContext context, MoAttributeList[] list){
        // The admin status checks of the parent run first, and their failure stops all checks
        // here.
        if(!super.validate(context, list))
        {
          return false;
        }
        
        //get current config form model
        AxxFormModel formModel = ((AxxFormContainer) context.get(AxxFormContainer.class)).getModel();
        MoAttributeList cesServerList = null;
        AxxMBTableModel cesIpTableModel = null;
        AxxMBTableModel pwTableModel = null;
        AxxFormNode ipTableNode = null;
        
        //find the ces server mo
        for(MoAttributeList moAttrList : list){
            // The loop does not stop at the first match, so if several entries are CES servers the
            // last one is used.
            if(moAttrList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ces.CES_Server")){
                cesServerList = moAttrList;
            }
        }
        
        //get Pw Table
        pwTableModel = (AxxMBTableModel) ((cesServerList.getAttribute("PwBasicConfigTable"))).getValue();

        // Provider mode is chosen only when the CVlanTable node's visible property prints as
        // "true"; any other text selects access mode.
        isProviderMode = formModel.getNode("CVlanTable").getProperty("visible").toString().equals("true");
    	
        if (isProviderMode){
        	// The table node's first child holds the table model whose rows are validated below.
        	ipTableNode = formModel.getNode(CVLAN_TABLE).getChild(0);
        	ipVlanTaggingColumn = "CVlanTagging";
    		ipVlanIdColumn = "CVlanId";
        }else{
        	ipTableNode = formModel.getNode(VLAN_TABLE).getChild(0);
        	ipVlanTaggingColumn = "VlanTagging";
    		ipVlanIdColumn = "VlanId";
        }
        //validate ces ip table edited
        cesIpTableModel = (AxxMBTableModel)ipTableNode.getValue();
        // The IP table is validated only when its node was edited, so an untouched table skips the
        // VLAN and address checks.
        if(ipTableNode.isEdited() && (!validateCesIpTable(context,cesServerList.getMOID(),cesIpTableModel))){
            return false;
        }
        
        //validate ces pw table edited
        if(formModel.getNode("PwBasicConfigTable").isEdited() && (!validateCesPwTable(context,pwTableModel))){
            return false;
        }
        
        // This dialog is only a warning; the save continues past it.
        if(formModel.getNode("ConfiguredMacAddress").isEdited()){
        	context.showMessageDialog("$CES.CES_CONFIG_MAC_ADDRESS_CHANGE_WARNING");
        }
        
        // This runs on every save, but isConfigureMacAddressValid inspects only edited nodes, so
        // an unchanged MAC always passes.
        if(!isConfigureMacAddressValid(context)){
        	context.showErrorDialog("Configured Mac Address is invalid.");
        	return false;
        }
        
        return true;
    }

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		// Only the first CES server entry is processed, because the break at the end of the loop
		// body exits after it.
		for (MoAttributeList moAttrList : list) {
			if (!moAttrList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ces.CES_Server"))
				continue;
			Attribute pwTableAttr = moAttrList.getAttribute("PwBasicConfigTable");
			Attribute cesIpTableAttr = moAttrList.getAttribute("CesIpTable");
			if (pwTableAttr != null) {
				AxxTableModel pwTableModel = (AxxTableModel) pwTableAttr.getValue();
				// Both flags are overwritten on each preSave, so postSave acts on the most recent
				// save only.
				ifCheckLicense = (pwTableModel.getAddedRows().size() > 0 ) ? true : false;

				ifClearCache = (ifCheckLicense || (pwTableModel.getDeletedRows().size() > 0)) ? true : false;
			}

			if (cesIpTableAttr != null) {
				AxxTableModel cesIpTable = (AxxTableModel) cesIpTableAttr.getValue();
				// The keys of the added-rows map are the row maps themselves, which are changed in
				// place below.
				Object[] addedRows = cesIpTable.getAddedRows().entrySet().toArray();

				for (Object addedRow : addedRows) {
					Map row = (Map) ((Map.Entry) addedRow).getKey();
					int vlanId = 0;
					Boolean vlanTagging = (Boolean) row.get(ipVlanTaggingColumn);
					// An untagged row is stored with VLAN id 0, the same value validateCesIpTable
					// uses for an N/A VLAN.
					if (vlanTagging == false) {
						vlanId = 0;
					} else {
						// The VLAN cell may hold an AxxInteger or a plain Integer; the Integer is
						// wrapped in an AxxInteger to read it as an int.
						if (row.get(ipVlanIdColumn) instanceof AxxInteger) {
							vlanId = ((AxxInteger) row.get(ipVlanIdColumn)).value();
						} else {
							AxxInteger vlanInteger = new AxxInteger(((Integer) row.get(ipVlanIdColumn)).longValue());
							vlanId = vlanInteger.value();
						}
					}
					row.remove("VlanId");//this check is for Access mode, row.get("CVlanId") will be null
					row.remove("CVlanId");//this check is for Provider mode, row.get("VlanId") will be null
					row.put("VlanId", vlanId);
					row.put("CVlanId", vlanId);// this field is for Provider mode, and when the IPSrcIntf mo is created
												// CVlanId need to be add the row anyway.
				}
			}

			break;
		}

		super.preSave(appContext, list);
	}
	
    @Override
    public void postSave(ApplicationContext context, MoAttributeList[] moList){
        if(ifClearCache){
            // The cache is picked by the resource id of the first list entry, so the list must not
            // be empty when the flag is set.
            MLNE_EntityCacheIf cache = MLNE_EntityCache.instance(moList[0].getResourceId());
            cache.clear();
        }
        if(ifCheckLicense){
            for(MoAttributeList moAttrList : moList){
                if(moAttrList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ces.CES_Server")){
                    // The RowStatus attribute with value 4 is added only to the CES server entry,
                    // and only after pseudowire rows were added.
                    moAttrList.add(new Attribute("RowStatus", 4));
                    break;
                }
            }    
        }
        super.postSave(context, moList);
    }

	/**
	 * validate AdminStatus and ConnectTo relation
	 * 
	 * @param adminStatusAttr
	 * @param connectToAttr
	 * @return false if admin status is 1 while connect to is 513
	 */
	private boolean validateAdminToUp(Attribute adminStatusAttr, Attribute connectToAttr){
	    AxxEnum adminStatus = (AxxEnum) adminStatusAttr.getValue();
	    AxxEnum connectTo = (AxxEnum) connectToAttr.getValue();
	    
	    if(adminStatus.value() == 1 && connectTo.value() == 513){
	        return false;
	    }
	    return true;
	}
	
    /**
     * Returns false after showing the first error found; the checks run row by row in table order.
     */
    private boolean validateCesIpTable(ApplicationContext context, MOID cesServerMoid, AxxMBTableModel ipTableModel) {
        final String IP_ADDRESS = "Ip Adress";
        final String SUBNET_MASK = "Subnet Mask";
        final String DEFAULT_GATEWAY = "Default Gateway";
        
        //record current existing VlanIds, Vlan ids used by pws
        HashSet<String> usedVlans = new HashSet<String>();
        HashSet<String> existingVlanIds = new HashSet<String>();
        
        //gather Vlan ids only when ip table has deleted rows and edited rows.
        if ((ipTableModel.getEditedRows().size() > 0)|| (ipTableModel.getDeletedRows().size() > 0)) {
            MgtUtil mgtUtil = MgtUtil.getInstance();
            //find all pws of this ces,
            MOIDList pwMoidList = RelationSearchUtil.getChildren(cesServerMoid, "com.ericsson.mlne.im.fa.ces.Pseudo_Wire");
            for (MOID pwMoid : pwMoidList) {
                // A pseudowire whose attributes cannot be read is logged and skipped, so its VLAN
                // is not treated as in use.
                try {
                    //get pw encapsulation
                    MOID pwConfigAndStatus = ((AttRef) mgtUtil.getAttribute(pwMoid, "PwConfigAndStatus")).getMoid();
                    AxxEnum encapsulation = (AxxEnum) mgtUtil.getAttribute(pwConfigAndStatus, "PsnType");
                    //only collect IP Src vlan ids
                    if (encapsulation.value() == 3) {
                        AxxEnum vlanId = (AxxEnum) mgtUtil.getAttribute(pwConfigAndStatus, "PwIpEncapsulation.IpVlanId");
                        if (!usedVlans.contains(String.valueOf(vlanId.value()))) {
                            usedVlans.add(String.valueOf(vlanId.value()));
                        }
                    }
                } catch (Exception e) {
                    log.error(e);
                }
            }
        }
        
        //validate ces ip table
        for(Map<?, ?> row: ipTableModel.getRows()){
            // An N/A VLAN becomes "0" so that it matches untagged rows, which preSave stores with
            // VLAN 0.
            String vlanId = row.get(ipVlanIdColumn).toString();
            if (vlanId.equals(AV_VLANID_NA)){
            	vlanId = "0";
            }
            //if the ip row is added, check the Vlan Id is not exist, otherwise show error info
            if(ipTableModel.isRowAdded(row)){
                if(existingVlanIds.contains(vlanId)){
                    context.showErrorDialog("$CES.CES_CONFIG_IP_SOURCE_VLANID_ERROR");
                    return false;
                }
            }
            //if row is deleted or edited.
            else if(ipTableModel.isRowDeleted(row) || ipTableModel.isRowEdited(row)){
                //if usedVlans contain this vlanid, unconfigure pw and then modify or delete ip address
                if(usedVlans.contains(vlanId)){
                    context.showErrorDialog("$CES.CES_CONFIG_IP_SOURCE_DELETE_MODIFY_ERROR");
                    return false;
                }
            }
            
            // The address is checked in two stages: first the dotted format, then isIPAddressValid
            // rejects an all-zero address.
            if(!IPAddress.validate(row.get("IpAddress").toString()))
            {
              TranslationManager tm = TranslationManager.getInstance();
              context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[] { IP_ADDRESS }));
              return false;
            }
            else
            {
            	if (!isIPAddressValid(row.get("IpAddress"))){
            		context.showErrorDialog(TranslationManager.getInstance().getFormattedString(
							"$CES.PW_CONFIG_IP_INVALID_ERROR", new Object[]{row.get("IpAddress"),IP_ADDRESS}));
            		return false;
            	}
            }
            
            if(!IPAddress.validate(row.get("DefaultGateway").toString()))
            {
              TranslationManager tm = TranslationManager.getInstance();
              context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[] { DEFAULT_GATEWAY }));
              return false;
            }
            
            if(!validateSubnetMask(row.get("SubnetMask").toString()))
            {
              TranslationManager tm = TranslationManager.getInstance();
              context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[] { SUBNET_MASK }));
              return false;
            }
            //record existing vlanid
            existingVlanIds.add(vlanId);
        }
        
        return true;
    }
	
    private boolean validateSubnetMask(String subnetMask)
    {
      if(!IPAddress.validate(subnetMask)) {
        return false;
      }
      else
      {
    	  StringBuilder subnetMaskBinary = new StringBuilder();
    	  // Each dotted octet is turned into 8 binary digits and the digits are joined into one
    	  // bit string.
    	  String[] subnetMaskArray = subnetMask.split("\\.");
          for(String temp : subnetMaskArray){
              // Short results are left-padded with zeros: 252 gives 11111100, and 8 gives 1000,
              // which becomes 00001000.
              String tempBinary = Integer.toBinaryString(Integer.parseInt(temp)); 
              if (tempBinary.length() < 8){
                  StringBuilder zeroString = new StringBuilder();
                  for (int i=0; i< (8 - tempBinary.length()); i++){
                      zeroString.append("0");
                  }
                  tempBinary = zeroString + tempBinary;
              }
              subnetMaskBinary.append(tempBinary);
          }
          //a valid mask has no 1 bit after a 0 bit
          return (subnetMaskBinary.toString().contains("01")) ? false:true;
      }
    }
    
    /**
     * validate the pw table: emulation/encapsulation changes and pw names
     * 
     * @param context
     * @param pwTableModel
     * @return false if a check failed and an error was shown
     */
    private boolean validateCesPwTable(ApplicationContext context, AxxMBTableModel pwTableModel) {
        // Holds the names of the rows checked so far, for a case-sensitive exact-match uniqueness
        // test.
        HashSet<String> existingNames = new HashSet<String>(); 
        
        for (Map<?, ?> row : pwTableModel.getRows()) {
            // Deleted rows are skipped entirely, so their names do not take part in the uniqueness
            // check.
            if(pwTableModel.isRowDeleted(row)){
                continue;
            }
            if(pwTableModel.isRowAdded(row)){
                
            }else if(pwTableModel.isRowEdited(row)){
                HashMap<?, ?> editedCells = (HashMap<?, ?>) pwTableModel.getEditedRows().get(row);
                Set<?> editedCellsNames = editedCells.keySet();
                // Live pseudowire status is fetched from the node only when EmulationMode or
                // PsnType is among the edited cells.
                if(editedCellsNames.contains("EmulationMode")||editedCellsNames.contains("PsnType")){
                    MgtUtil mgtUtil = MgtUtil.getInstance();
                    MOID pwMoid = (MOID) row.get("Label");
                    try {
                        //get status info for edited pw
                        AxxEnum pwAdmin = (AxxEnum) mgtUtil.getAttribute(pwMoid, "AdminStatus");
                        Integer connectedX1 = (Integer) mgtUtil.getAttribute(pwMoid, "PwConfigAndStatus.ConnectedX1");
                        
                        //if pw is admin up or connected, pops error info
                        if(editedCellsNames.contains("EmulationMode") && (pwAdmin.value() == 1 || connectedX1.intValue() != 0)){
                            context.showErrorDialog("$CES.CES_CONFIG_PW_EMULATION_CHANGE_ERROR");
                            return false;
                        }
                        
                        //if pw is admin up, pops error info
                        if(editedCellsNames.contains("PsnType")){
                            if(pwAdmin.value() == 1){
                                context.showErrorDialog("$CES.CES_CONFIG_pw_ENCAPSULATION_CHANGE_ERROR");
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        // If the status cannot be read, the error is logged and the row goes on to
                        // the name checks as if no conflict were found.
                        log.error(e);
                    }
                }
            }
            
            //check pw name conflicts
            String pwName = row.get("Name").toString();
            // Names that are empty or contain only whitespace are refused; other names are
            // compared untrimmed.
            if(pwName.trim().equals("")){
                context.showErrorDialog("$CES.CES_CONFIG_PW_NAME_EMPTY_ERROR");
                return false;
            }
            
            if(existingNames.contains(pwName)){
                context.showErrorDialog("$CES.CES_CONFIG_PW_NAME_UNIQ_ERROR");
                return false;
            }else{
                existingNames.add(pwName);
            }
        }
        return true;
    }
	
	private boolean isConfigureMacAddressValid(ApplicationContext appContext){
		AxxFormModel formModel = ((AxxFormContainer) appContext.get(AxxFormContainer.class)).getModel();
		AxxFormNode[] editFormNodes = formModel.getEditedNodes();
		String id = null;
        // lowest bit (multicast bit) of the first byte
        byte result = 0x00;
        
		// Only edited nodes are searched, so if the MAC was not edited result stays 0 and the
		// address is accepted.
		for(AxxFormNode formNode : editFormNodes){
			 id = formNode.getId();

			 if ("ConfiguredMacAddress".equals(id)){
				 Object value = formNode.getValue();
                 // The text before the first colon is parsed as a hex octet, and its lowest bit is
                 // kept.
                 String firstByte = StringUtils.substringBefore(value.toString(), ":");
                 int firstByteValue = Integer.valueOf(firstByte, 16);
                  
                 // Example: "01:1a:..." gives 1 and is rejected, while "02:1a:..." gives 0 and is
                 // accepted.
                 result = (byte)(0x01 & firstByteValue);
			 }
		}
        
        return !(result != 0x00);
	}
	
	private boolean isIPAddressValid(Object value){
		boolean result = true;
		String regex = "(0{1,3})\\.(0{1,3})\\.(0{1,3})\\.(0{1,3})";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(value.toString());
		result = m.matches();
		return !result;
	}
}

/*
 * Checks and prepares an OSPFv3 area configuration edit before it is saved, reusing the OSPF
 * callback it extends with the OSPFv3 table and class names swapped in. preSave finds the OSPFv3
 * attribute list among the submitted lists and caches it in ospfAreaAttributeList. It then lets
 * the inherited logic set area types when an area id changed. validate runs the inherited checks
 * first and then, on the same cached list, refuses three kinds of edit: added interfaces with a
 * zero or repeated IfIndex, a Router ID that is not a valid address when the ID mode is off, and a
 * deletion of the Local Access interface. Each failed check shows an error dialog titled by
 * getTitle.
 */
package com.ericsson.mlne.im.fa.dcn;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class OSPFv3ConfigCallback extends OSPFConfigCallback { 
	private static final String ERROR_IFINDEX_EXISTED = "The added interfacce is already existed.";
	private static final String ERROR_INVALID_IFINDEX = "The added interfacce is invalid.";
	private static final String ERROR_INVALID_ROUTER_ID = "The modified Router Id is invalid.";
	/**
	 * An added row whose IfIndex enum has this value is refused with ERROR_INVALID_IFINDEX.
	 */
	private static final int INVALID_IFINDEX_VALUE = 0;
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        // The lookup runs only while the cached field is still null, so later calls reuse the
        // first list found.
        if (ospfAreaAttributeList == null) {
	        ospfAreaAttributeList = getOspfAttributeList(list);
        }
        Attribute ospfv3ConfTable = ospfAreaAttributeList.getAttribute(getOspfConfigTableName());
        // A list without the config table is left untouched and no area type is set.
        if (ospfv3ConfTable != null) {
            AxxMBTableModel tableModel = (AxxMBTableModel)ospfv3ConfTable.getValue();
            setAreaTypeWhenModifyAreaId(tableModel);
        }
    }
    
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // When skipValidation reports true, no check runs and the edit is accepted.
        if (skipValidation(list)) {
            return true;
        }
        // Checks run in this order and each runs only if all before it passed, so at most one of
        // the dialogs in this class is shown per call.
        if (!super.validate(appContext, list)) {
            return false;
        } else if (!validateIfIndex(appContext, ospfAreaAttributeList)) {
            return false;            
        } else if (!validateRouterId(appContext, ospfAreaAttributeList)) {
            return false;
        } else if (isUsb0InterfaceDeleted(appContext)){
        	return false;
        } else {
            return true;
        }
    }
    
    @Override
    protected String getTitle() {
        return "Configure OSPFv3 Areas";
    }

    @Override
    protected String getOspfConfigTableClass() {
        return OSPFv3ConfigTable.class.getName();
    }

    protected String getOspfClassName() {
        return OSPFv3.class.getName();
    }
    
    protected String getOspfSimpleClassName() {
        return OSPFv3.class.getSimpleName();
    }
    
    @Override
    protected String getOspfAreaConfigTableClass() {
        return OSPFv3AreaConfigTable.class.getName();
    }

    @Override
    protected String getOspfAreaConfigTableName() {
        return OSPFv3AreaConfigTable.class.getSimpleName();
    }
    
    /**
     * Refuses an added row if its IfIndex value is 0, equals that of an earlier added row, or
     * equals that of a row that is neither added nor deleted. Deleted rows are skipped, so an
     * interface removed in the same edit can be added back: with a kept row 5 and a deleted row 3,
     * adding 3 passes and adding 5 fails.
     */
    private boolean validateIfIndex(ApplicationContext appContext, MoAttributeList eqroot) {
    	AxxMBTableModel tableModel = (AxxMBTableModel)ospfAreaAttributeList.getAttribute(getOspfConfigTableName()).getValue();
        // Every added row is checked, so adding several interfaces in one edit validates
        // each of them.
        Object[] addedRow = tableModel.getAddedRows().entrySet().toArray();
        AxxEnum newIfIndx;
        for (int i = 0; i < addedRow.length; i++) {
            Map<?, ?> m = (Map)(((Map.Entry) addedRow[i]).getKey());
            newIfIndx = (AxxEnum)m.get("IfIndex");
        	if (newIfIndx.value() == INVALID_IFINDEX_VALUE) {
    			appContext.showErrorDialog(getTitle(), ERROR_INVALID_IFINDEX);
    			return false;
    		}
        	// Comparing only with rows before i reports each duplicate pair once, on its later
        	// row.
        	for (int j = 0; j < i; j++) {
        		Map<?, ?> prev = (Map)(((Map.Entry) addedRow[j]).getKey());
        		if (((AxxEnum)prev.get("IfIndex")).value() == newIfIndx.value()) {
        			appContext.showErrorDialog(getTitle(), ERROR_IFINDEX_EXISTED);
        			return false;
        		}
        	}
        	
        	Map[] allRows = tableModel.getRows();
             for (Map row : allRows) {
            	 if (tableModel.isRowAdded(row)||tableModel.isRowDeleted(row)){
            		 continue;
            	 }
            	 else {
            		 AxxEnum existedIfIndex = (AxxEnum)row.get("IfIndex");
            		 if (existedIfIndex.value() == newIfIndx.value()) {
            			 appContext.showErrorDialog(getTitle(), ERROR_IFINDEX_EXISTED);
            			 return false;
            		 }
            	 }
        	}
        }
        return true;
    }

    /**
     * The Router ID is checked only when OSPFv3RouterIDMode is present, has a value and that value
     * is false; a missing RouterID attribute also passes.
     */
    private boolean validateRouterId(ApplicationContext appContext, MoAttributeList eqroot) {
        
        boolean result = true;
        
        Attribute ifAutoConf = eqroot.getAttribute("OSPFv3RouterIDMode");
        if (skipValidateRouterId(ifAutoConf)) {
            return result;
        }
        
        Attribute routerId = eqroot.getAttribute("RouterID");
        
        if (routerId != null) {
        	IPAddress routerIdAddr = (IPAddress)routerId.getValue();
        	// The address is checked in its string form through IPAddress.validate.
        	if (!IPAddress.validate(routerIdAddr.toString())){
        		appContext.showErrorDialog(getTitle(), ERROR_INVALID_ROUTER_ID);
        		result = false;
        	}
        }	
    		
        return result;
    }
    
    /**
     * Returns true (skip) when the mode attribute or its value is missing or its boolean value is
     * true; only a false value returns false.
     */
    private boolean skipValidateRouterId(Attribute ifAutoConf) {
        boolean result = true;
        
        if (ifAutoConf == null) {
            return result;
        }
        else if (ifAutoConf.getValue() == null) {
            // no router id mode value set, so validation is skipped
            return result;
        }
	else if (!ifAutoConf.getBooleanValue()){
	    result = false;
	}
	
	return result;
    }
   
    @Override
    protected MoAttributeList getOspfAttributeList(MoAttributeList[] list) {
	    
	// Picks the first list whose object id text contains OSPFv3; when none matches, an empty list
	// with MOID.NULL is returned instead of null.
	for(MoAttributeList ospfAttributList : list) {
		if (ospfAttributList.getObjectId().toString().contains("OSPFv3")) {
			return ospfAttributList;
		}
	}
	
	return new MoAttributeList(MOID.NULL);
    }
    
    /**
     * Shows a dialog and returns true as soon as a deleted row's IfIndex enum id equals Local
     * Access exactly (case-sensitive String.equals); validate treats true as failure.
     */
    private boolean isUsb0InterfaceDeleted(ApplicationContext appContext){
		
	    String USB0_INTERFACE = "Local Access";
	    AxxMBTableModel tableModel = (AxxMBTableModel)ospfAreaAttributeList.getAttribute(getOspfConfigTableName()).getValue();
        Object[] deletedRows = tableModel.getDeletedRows().entrySet().toArray();
        AxxEnum deletedIfIndx;
        for (Object rows: deletedRows) {
            Map<?, ?> m = (Map)(((Map.Entry) rows).getKey());
            deletedIfIndx = (AxxEnum)m.get("IfIndex");
        	if (USB0_INTERFACE.equals(deletedIfIndx.getId())){
        		String CANNOT_REMOVE_USB0_INTERFACE = "Cannot remove interface " + USB0_INTERFACE + " directly from OSPFv3 area. \r\n"
                        + "It will be automatically removed when it\u0092s IPv6 address is configured \r\n" +
                        "to the default value in configure Basic NE page.";
                appContext.showErrorDialog(getTitle(), CANNOT_REMOVE_USB0_INTERFACE);
                return true;
        	}
        }
        return false;
	}
  
    
}

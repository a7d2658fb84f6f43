/*
 * Adapts the X1 interface configuration form when it is installed: it loads the xfSncpIfReliable
 * column of xfSncpIfTable into a shared static list, then decides which columns of the
 * GeneralX1ConfigTable nodes to hide. On ML6651 nodes the hidden set is built from the node type
 * and from the squelch capability and alarm-possible bits of the first E1 or DS1 interface. On
 * other nodes only the PMView column is hidden, and only for CN510 R2 network elements.
 * Uninstalling clears the shared list, so its contents hold only between install and uninstall.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

public class X1ConfigHandler  implements IFormHandler {

	/**
	 * Holds one string per xfSncpIfTable row, in table order; it is public and static, so every
	 * handler instance shares it, and initReliableList replaces the list object rather than
	 * clearing it.
	 */
	public static List<String> reliableList = new ArrayList<String>();
	
	/**
	 * Maps alarm names to bit positions inside the AlarmPossibleBits byte, LOS at bit 0 through
	 * UAS at bit 5; it is static and filled by the constructor, so it is empty until the first
	 * handler is constructed.
	 */
	private static HashMap<String,Integer> alarmPossibleToBitsPosMapper = new HashMap<String, Integer>();

	public X1ConfigHandler() {
		alarmPossibleToBitsPosMapper.put("LOS", new Integer(0));
		alarmPossibleToBitsPosMapper.put("AIS", new Integer(1));
		alarmPossibleToBitsPosMapper.put("LOF", new Integer(2));
		alarmPossibleToBitsPosMapper.put("LOMF", new Integer(3));
		alarmPossibleToBitsPosMapper.put("RAI", new Integer(4));
		alarmPossibleToBitsPosMapper.put("UAS", new Integer(5));
	}
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		// The reliable list is loaded before any column hiding, on both node-type branches.
		initReliableList(form.getModel().getMOID(), appContext);
		if(MLNEUtil.isType(MLNE.NodeType.ML6651)){
			hideColumnsNotSupportedForLeafNode(form);
		}else{
			hidePMViewColumnForCn510R2(form);
		}
	}

	public void uninstallHandler(ApplicationContext appContext,
			AxxFormContainer form) {
		reliableList.clear();
	}

	/**
	 * Reads the reliable values of all SncpIf rows into the reliable list.
	 * @param sourceMoid MOID selected on the UI.
	 * @param appContext The application Context.
	 */
	private void initReliableList(MOID sourceMoid, ApplicationContext appContext) {
		reliableList = new ArrayList<String>();
		SnmpAdapter snmpAdapter = getAdapter(sourceMoid);
		
		String[] OIDs = new String[]{"xfSncpIfReliable"};
		SnmpTable snmpTable = snmpAdapter.getTable("xfSncpIfTable", OIDs, -1, appContext);	
		
		for (int i = 0; i < snmpTable.getRowCount(); i++) {
			// Concatenating with an empty string turns each cell into text; a null cell becomes
			// the string "null".
			String idx = snmpTable.getValueAt(i, OIDs[0]) + "";
			reliableList.add(idx);
		}
		
	}
	
	   /**
     * Get a snmp adapter given a moid
     * @param moid The moid
     * @return SnmpAdapter
     */
    protected static SnmpAdapter getAdapter(MOID moid) {
        // Stays null when the resource is not an SnmpResource or when any exception is thrown
        // during the lookup, since the catch block discards it; callers receive null in both
        // cases.
        SnmpAdapter adapter = null;
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
        try {
            ManagedResource res = cont.getMResource(moid.getResourceId());
            if (res instanceof SnmpResource) {
                SnmpResource snmpRes = (SnmpResource) res;
                adapter = snmpRes.getAdapter();
            }
        } catch (Exception e) {
        }
        return adapter;
    }
	

    private boolean getPMViewSupported(MOID moid){
    	// Defaults to supported when no network element can be found for the MOID, so the column
    	// is hidden only once the NE is known to be CN510 R2.
    	boolean pmViewSupported = true;
    	MOID neMoid = MgtUtil.getInstance().getNe(moid);
    	if (neMoid != null){
    		pmViewSupported = !MMUUtil.isCN510_R2(neMoid);
        } 
    	return pmViewSupported;
    }
    private void hidePMViewColumnForCn510R2(AxxFormContainer form){
    	if (!getPMViewSupported(form.getModel().getMOID())) {
    		AxxFormNode[] moduleTableNode = form.getModel().getNodes("GeneralX1ConfigTable");
    		for (AxxFormNode generalX1ConfigTable : moduleTableNode) {
    			// The exclude property names the columns to hide; here Id is listed together with
    			// PMView.
    			generalX1ConfigTable.setProperty("exclude", "Id,PMView");			
    		}
		}

    }
    
    /** 
     * Some features are not supported when ML6651 is involved, such as PM view, AIS detection etc.
     * So here, check the first X1 interface of this node and hide the columns it does not support.
     * 
     * */
    private void hideColumnsNotSupportedForLeafNode(AxxFormContainer form){
    	// Collects column names, each prefixed with a comma, so that appending the result to "Id"
    	// gives a comma-separated list.
    	String columnsToExclude = "";
    	MOID moidOfFirstX1 = getMoidOfFirstX1();
    	// With no E1 or DS1 interface found, nothing is hidden at all, not even PMView.
    	if (moidOfFirstX1 != null){
    		try {
    			if (MLNEUtil.isType(MLNE.NodeType.ML6651_1)){
    				columnsToExclude += "," + "PMView";
    			}
				// The cast unboxes the attribute to a boolean; any exception here or below is
				// caught and logged, and columns appended before it are still hidden.
				if (!(Boolean)no.dravivio.client.util.MgtUtil.getInstance().getAttribute(moidOfFirstX1, "SquelchCapability")){
					columnsToExclude += "," + "EnableSquelch";
				}
				if (MLNEUtil.isType(MLNE.NodeType.ML6651_1)){
					columnsToExclude += "," + "AISDetection";  
				}
				ByteArray array = (ByteArray) no.dravivio.client.util.MgtUtil.getInstance().getAttribute(moidOfFirstX1, "AlarmPossibleBits");
				// Each of the six checks tests one bit of the first byte, and a clear bit hides
				// that alarm's notification column; for example, with bits 0, 1, 3, 4 and 5 set
				// but bit 2 clear, only LOFNotification is added.
				if(array != null){
					if (!BitsWrap.getBitValue(array.byteValue(), alarmPossibleToBitsPosMapper.get("LOS").intValue())){
						columnsToExclude += "," + "LOSNotification";
					}
					if (!BitsWrap.getBitValue(array.byteValue(), alarmPossibleToBitsPosMapper.get("AIS").intValue())){
						columnsToExclude += "," + "AISNotification";
					}
					if (!BitsWrap.getBitValue(array.byteValue(), alarmPossibleToBitsPosMapper.get("LOF").intValue())){
						columnsToExclude += "," + "LOFNotification";
					}
					if (!BitsWrap.getBitValue(array.byteValue(), alarmPossibleToBitsPosMapper.get("LOMF").intValue())){
						columnsToExclude += "," + "LOMFNotification";
					}
					if (!BitsWrap.getBitValue(array.byteValue(), alarmPossibleToBitsPosMapper.get("RAI").intValue())){
						columnsToExclude += "," + "RAINotification";
					}
					if (!BitsWrap.getBitValue(array.byteValue(), alarmPossibleToBitsPosMapper.get("UAS").intValue())){
						columnsToExclude += "," + "UASNotification";
					}
				}
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
    		// For example, on an ML6651_1 node whose first interface lacks squelch capability and
    		// has all six alarm bits set, the exclude value becomes
    		// "Id,PMView,EnableSquelch,AISDetection".
    		if (!columnsToExclude.isEmpty()){
    			AxxFormNode[] moduleTableNode = form.getModel().getNodes("GeneralX1ConfigTable");
    			for (AxxFormNode generalX1ConfigTable : moduleTableNode) {
    				generalX1ConfigTable.setProperty("exclude", "Id" + columnsToExclude);
    			}
    		}
    	}

    }
    private MOID getMoidOfFirstX1() {
		ManagedResource resource = SnmpUtil.getSnmpResource();
		MOIDList x1MoidList = null;
		MOID x1Moid = null;
		// Queries E1 MBeans when telecom standard 1 is in effect and DS1 MBeans otherwise, both
		// under the resource's own id.
		if (MLNEUtil.isTelecomStandard(1)) {
			x1MoidList = resource.queryMBeans(new MOID(
					"com.ericsson.mlne.im.common.interfaces.E1", null, resource
							.getRID()));
		} else {
			x1MoidList = resource.queryMBeans(new MOID(
					"com.ericsson.mlne.im.common.interfaces.DS1", null,
					resource.getRID()));
		}
		if ( !x1MoidList.isEmpty() ) {
			// The first element of the query result is taken; an empty result yields null.
			x1Moid = x1MoidList.get(0);
		}
		return x1Moid;
	}
}

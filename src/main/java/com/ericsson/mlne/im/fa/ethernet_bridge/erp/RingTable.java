/*
 * Extends the ring table bean so that reads add derived attributes and a write of TrafficVlans
 * becomes row changes. getAttributes retags ProtectionMode under an ERP enum type and builds
 * TrafficVlans from the rows of the traffic channel table, whose MOID index 3 holds the VLAN
 * number. The proxy for that table is kept in a field by getAttributes and reused by
 * setTrafficVlans, so a read that returns TrafficChannel must happen before the write.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.gui.Desktop;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxIntegerRange;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class RingTable extends MrBean {
    private static final long serialVersionUID = 1L;
    /**
     * Null until a read returns a TrafficChannel attribute; replaced by a new proxy on every such
     * read.
     */
    AxxMBTableMBean trafficChannelTable=null;
    public RingTable(MBeanInfo info) {
        super(info);
    }

    
	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList list = super.getAttributes(attributes);
		resetProtectionMode(list);
		createTrafficVlans(list);
		return list;
	}

	private void createTrafficVlans(AttributeList list) {
		Attribute trafficChannelAttr = list.getAttribute("TrafficChannel");

		if (trafficChannelAttr != null) {
			trafficChannelTable = (AxxMBTableMBean)IMLookup
					.createProxy(((TableRef) (trafficChannelAttr.getValue())).getMoid());

			AxxIntegerRange integerRange = new AxxIntegerRange();

			// The allowed VLANs come from the application context; each constraint element
			// contributes its minimum, and with no constraint the list is empty.
			AxxIntConstraint con = (AxxIntConstraint) Desktop.getInstance()
					.getApplicationContext().get(ErpConstants.TRAFFIC_VLAN_CONSTRAINT);
			List<Integer> consArray = new ArrayList<Integer>();
			if (con != null) {
				Iterator<AxxIntConstraint.IntConElt> ite_values = con.getElements();
				while (ite_values.hasNext()) {
					AxxIntConstraint.IntConElt id = ite_values.next();
					consArray
							.add(Integer.valueOf("" + id.min()));
				}
			}

			integerRange.setConstrains(consArray, "VLAN: ");

			StringBuilder sb = new StringBuilder();
			// Row VLAN numbers are joined with commas, e.g. rows with index 10 and 20 give
			// '10,20'; the trailing comma is removed, and no rows give an empty string.
			for (MOID moid : trafficChannelTable.getRows()) {
				sb.append(MOIDUtil.getIndexAt(moid, 3));
				sb.append(",");
			}
			if (sb.length() != 0) {
				sb.deleteCharAt(sb.lastIndexOf(","));
			}

			integerRange.setValue(sb.toString());
			list.add(new Attribute("TrafficVlans", integerRange));
		}
	}
    
    private void resetProtectionMode(AttributeList list) {
		Attribute protectionModeAttr = list.getAttribute("ProtectionMode");
		if (protectionModeAttr != null) {

			// A value that could not be read arrives as an exception object and is replaced by
			// enum value 0 of the N/A enum type.
			if (protectionModeAttr.getValue() instanceof AttributesNullValueException) {
				list.removeAttribute("ProtectionMode");
				list.add(new Attribute("ProtectionMode", new AxxEnum(0, "ERP_PROTECTION_MODE_NA")));
			} else {
				AxxEnum protectionMode = (AxxEnum) protectionModeAttr.getValue();
				list.add(new Attribute("ProtectionMode", new AxxEnum(protectionMode.value(),
						"ERP_PROTECTION_MODE")));
				}
			}
	}	
    
    
    
    public void setTrafficVlans(AxxIntegerRange newRange){
    	// Works out the difference between the selected VLANs and the present rows, e.g. selected
    	// {10, 30} with rows for 10 and 20 adds a row for 30 and deletes the row for 20.
    	List<Integer> addedRows = new ArrayList<Integer>();
    	List<MOID> deletedRows = new ArrayList<MOID>();
    	for (Integer id : newRange.getRange().keySet()) {
			if (newRange.getRange().get(id).isSelected()) {
				addedRows.add(id);
			}
		}
    	
    	for (MOID moid : trafficChannelTable.getRows()) {
    		deletedRows.add(moid);
		}
    	
    	// Rows that are both selected and present are left untouched
    	for(Iterator<Integer> it =addedRows.iterator();it.hasNext();){
    		Integer id = it.next();
    		for(Iterator<MOID> it_moid= deletedRows.iterator();it_moid.hasNext();){
    			MOID moid = it_moid.next();
    			if(id.equals(Integer.valueOf(MOIDUtil.getIndexAt(moid, 3)))){
    				it.remove();
    				it_moid.remove();
    			}
    		}
    	}
    	
    	// Each new row carries only its traffic channel number. A failure in adding or deleting
    	// rows is reported after both steps have been tried.
    	RuntimeException failure = null;
    	if (!addedRows.isEmpty()) {
    		int length = addedRows.size();
    		AttributeList[] lists = new AttributeList[length];
    		for (int index = 0; index < length; index++) {
    			lists[index] = new AttributeList();
    			lists[index].add(new Attribute(ErpConstants.TRAFFIC_CHANNEL_NO, addedRows
    					.get(index)));
    		}

    		try {
    			trafficChannelTable.addRows(lists);
    		} catch (OperationException | MBeanException e) {
    			// Deleting is still tried after a failed add; when both fail, the add failure is
    			// the one thrown.
    			failure = new IllegalStateException("Adding traffic channel rows failed", e);
    		}
    	}

    	if (!deletedRows.isEmpty()) {
    		try {
    			trafficChannelTable.deleteRows(new MOIDList(deletedRows));
    		} catch (OperationException | MBeanException e) {
    			if (failure == null) {
    				failure = new IllegalStateException("Deleting traffic channel rows failed", e);
    			}
    		}
    	}
    	if (failure != null) {
    		throw failure;
    	}
    	
    }
}

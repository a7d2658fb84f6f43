/*
 * Represents one Ethernet switch port as a managed bean and supplies its label, whether it is a
 * static untagged member of any current VLAN, status attribute groups for forms, and a many-to-one
 * C-VLAN to S-VLAN mapping. For a status group id, getTitle builds the group into its field
 * through initStatusGroup, and getFieldInfo then reads that field, so getTitle must run for an id
 * before getFieldInfo. The mapping methods share getTable, which reaches the UNI
 * CVlanIDRegistrationTable. In that table the mapping is the row whose CVlanID is 0. Enabling the
 * mapping or changing its S-VLAN deletes that row and adds a new one.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetSwitchPortStatusCommonGroup;
import com.ericsson.mlne.im.fa.ethernet.EthernetSwitchPortStatusRoleGroup;
import com.ericsson.mlne.im.fa.ethernet.EthernetSwitchPortStatusStpGroup;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.List;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class EthernetSwitchPort extends MrBean implements MLCraftConstants, IAttributeGroupProvider {

	private static final long serialVersionUID = -1157673310184803043L;
	/**
	 * Name part of the VlanConfigAndStatus MOID; it is paired with this port's resource id to
	 * reach the switch's VLAN data.
	 */
	private static final String VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH = "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch";
	private static final String ATTR_CURRENT_VLANS = "CurrentVLANs";	
	private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON = "ETHERNET_SWITCH_PORT_STATUS_COMMON";
	private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD = "ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD";
	private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED = "ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED";
	private static final String ETHERNET_SWITCH_PORT_STATUS_UNI = "ETHERNET_SWITCH_PORT_STATUS_UNI";
	private static final String ETHERNET_SWITCH_PORT_STATUS_INNI = "ETHERNET_SWITCH_PORT_STATUS_INNI";	
	private static final String ETHERNET_SWITCH_PORT_STATUS_MTP = "ETHERNET_SWITCH_PORT_STATUS_MTP";	
	private static final String ETHERNET_SWITCH_PORT_STATUS_RSTP = "ETHERNET_SWITCH_PORT_STATUS_RSTP";
	private static final String ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD = "ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD";
	private static final String ETHERNET_SWITCH_PORT_STATUS_MST_CIST = "ETHERNET_SWITCH_PORT_STATUS_MST_CIST";
	private static final String ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS = "ConnectedInterfaceAddress";
	
	/**
	 * Each field holds the group last built by initStatusGroup for one id, and stays null until
	 * getTitle has been called with that id.
	 */
	private IAttributeGroupHelper ethernetSwitchPortStatusCommon, ethernetSwitchPortStatusCommonOld, ethernetSwitchPortStatusCommonUndefined,
			ethernetSwitchPortStatusUni, ethernetSwitchPortStatusInni, ethernetSwitchPortStatusMtp, ethernetSwitchPortStatusRstp,
			ethernetSwitchPortStatusRstpOld, ethernetSwitchPortStatusMstCist, ethernetSwitchPortConnectedInterfaceAddress;

	public EthernetSwitchPort(MBeanInfo info) {
		super(info);
	}

	public String getLabel() {
		// The label is built from this bean's index, for example "Switch Port" with index 3.
		return PortUtil.getPortLabel("Switch Port", String.valueOf(getIndex()));
	}
	
	/**
	 * The storm protection getters each return a fixed 0 and do not query the device.
	 */
	public int getStormProtectionMulticastBandwith(){
		return 0;
	}
	
	public int getStormProtectionBroadcastBandwith(){
		return 0;
	}
	
	public int getStormProtectionDlfBandwith(){
		return 0;
	}

	/**
	 * Reads the CurrentVLANs table of this switch's VlanConfigAndStatus object and scans its
	 * StaticUntaggedPorts column row by row. It returns true at the first row whose port list
	 * contains this port. If no row matches, the table is empty, or a management call fails, the
	 * result is false.
	 */
	public Boolean getIsVLANSelectedForUntaggedFrames() {
		MgtUtil mgtUtil = MgtUtil.getInstance();
		MOID currVlansMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH, moid.getResourceId());
		try {
			// Get "CurrentVLANs" table
			TableRef currVlans = (TableRef) mgtUtil.getMgtService().getAttribute(currVlansMoid, ATTR_CURRENT_VLANS);
			// The TableRef only names the table, so a proxy is created to iterate its rows.
			AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(currVlans.getMoid(), mgtUtil.getMgtService());
			String[] cols = { "StaticUntaggedPorts", };
			AxxIterator<?> iter = entries.getRowIterator(cols);
			while (iter.hasNext()) {
				Object[] o = iter.next_n(1);
				iter.hasNext();
				if (o.length > 0) {
					MoAttributeList atts = (MoAttributeList) o[0];					
					Attribute attr = atts.getAttribute("StaticUntaggedPorts");
					AxxBitInteger bitInteger = (AxxBitInteger) attr.getValue();
					// Index as text; when automatic switch-port assignment is supported, the list
					// holds port labels instead, so the index is turned into a label before
					// comparing.
					String switchPort = this.getAttribute("Index") + "";
					if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
						switchPort = PortUtil.getPortLabel(Integer.valueOf(switchPort));
					}
					// The bit integer's text is split on commas and compared exactly, so index 3
					// against "1,3,5" matches, but index 3 against "13" does not.
					for (String port : bitInteger.toString().split(",")) {
						if (port.equals(switchPort)) {							
							return new Boolean(true);							
						}
					}
				}
			}
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger().warn(e);
		}
		return new Boolean(false);		
	}	
	
	public MOID getProvider() {
		return moid;
	}

	/**
	 * Every call builds a new group for the id, so the title reflects the port's current state. An
	 * unknown id returns null and builds nothing.
	 */
	public String getTitle(String id) {
		if (ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusCommon.getTitle();
		} else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusCommonOld.getTitle();
		} else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusCommonUndefined.getTitle();
		} else if (ETHERNET_SWITCH_PORT_STATUS_UNI.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusUni.getTitle();
		}else if (ETHERNET_SWITCH_PORT_STATUS_INNI.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusInni.getTitle();	
		} else if (ETHERNET_SWITCH_PORT_STATUS_MTP.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusMtp.getTitle();
		} else if(ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS.equals(id)){
			initStatusGroup(id);
			return ethernetSwitchPortConnectedInterfaceAddress.getTitle();
		} else if (ETHERNET_SWITCH_PORT_STATUS_RSTP.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusRstp.getTitle();	
		} else if (ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusRstpOld.getTitle();	
		} else if (ETHERNET_SWITCH_PORT_STATUS_MST_CIST.equals(id)) {
			initStatusGroup(id);
			return ethernetSwitchPortStatusMstCist.getTitle();
		}
		return null;
	}
	
	/**
	 * Returns the fields of the group last built by getTitle for the same id; an unknown id gives
	 * null.
	 */
	public List<FieldInfo> getFieldInfo(String id) {
		if (ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(id)) {
			return ethernetSwitchPortStatusCommon.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(id)) {
			return ethernetSwitchPortStatusCommonOld.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(id)) {
			return ethernetSwitchPortStatusCommonUndefined.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_UNI.equals(id)) {
			return ethernetSwitchPortStatusUni.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_INNI.equals(id)) {
			return ethernetSwitchPortStatusInni.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_MTP.equals(id)) {
			return ethernetSwitchPortStatusMtp.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS.equals(id)) {
			return ethernetSwitchPortConnectedInterfaceAddress.getFieldInfo();
		}else if (ETHERNET_SWITCH_PORT_STATUS_RSTP.equals(id)) {
			return ethernetSwitchPortStatusRstp.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD.equals(id)) {
			return ethernetSwitchPortStatusRstpOld.getFieldInfo();
		} else if (ETHERNET_SWITCH_PORT_STATUS_MST_CIST.equals(id)) {
			return ethernetSwitchPortStatusMstCist.getFieldInfo();
		}
		return null;
	}
	
	/**
	 * Wraps this port's MOID in a one-element list and builds the group class that matches the id:
	 * common, role (UNI, INNI, MTP) or STP. The connected interface address uses the common group
	 * class.
	 */
	private void initStatusGroup(String id) {
		MOIDList m = new MOIDList();
		m.add(moid);

		if (ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(id)) {
			ethernetSwitchPortStatusCommon = new EthernetSwitchPortStatusCommonGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_COMMON);
		} else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(id)) {
			ethernetSwitchPortStatusCommonOld = new EthernetSwitchPortStatusCommonGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD);
		} else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(id)) {
			ethernetSwitchPortStatusCommonUndefined = new EthernetSwitchPortStatusCommonGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED);
		} else if (ETHERNET_SWITCH_PORT_STATUS_UNI.equals(id)) {
			ethernetSwitchPortStatusUni = new EthernetSwitchPortStatusRoleGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_UNI);
		} else if (ETHERNET_SWITCH_PORT_STATUS_INNI.equals(id)) {
			ethernetSwitchPortStatusInni = new EthernetSwitchPortStatusRoleGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_INNI);
		}else if (ETHERNET_SWITCH_PORT_STATUS_MTP.equals(id)) {
			ethernetSwitchPortStatusMtp = new EthernetSwitchPortStatusRoleGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_MTP);
		}else if (ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS.equals(id)){
			ethernetSwitchPortConnectedInterfaceAddress = new EthernetSwitchPortStatusCommonGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS);
		}else if (ETHERNET_SWITCH_PORT_STATUS_RSTP.equals(id)){
			ethernetSwitchPortStatusRstp = new EthernetSwitchPortStatusStpGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_RSTP);
		} else if (ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD.equals(id)){
			ethernetSwitchPortStatusRstpOld = new EthernetSwitchPortStatusStpGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_RSTP_OLD);
		} else if (ETHERNET_SWITCH_PORT_STATUS_MST_CIST.equals(id)){
			ethernetSwitchPortStatusMstCist = new EthernetSwitchPortStatusStpGroup(id, null, m, getContext(), ETHERNET_SWITCH_PORT_STATUS_MST_CIST);
		}
	}
	
	/**
	 * Starts from S-VLAN 1 in the 1 to 4094 range and scans the CVlanIDRegistrationTable for the
	 * mapping row, whose CVlanID is 0. It returns that row's SVlanID. Any failure, including
	 * getTable returning null, is logged and gives the default 1.
	 */
	public AxxInteger getDefaultSVLANID(){
		AxxMBTableMBean table = getTable();
		AxxInteger result = new AxxInteger(1L, "INTEGER_1_4094");
		
	    String[] cols = {"CVlanID","SVlanID"};
	    boolean found = false;
	    try {
	    	 AxxIterator<?> iter = table.getRowIterator(cols);		
			// The found flag stops the scan at the first row with CVlanID 0.
			while (iter.hasNext() && !found) {
				Object[] o = iter.next_n(1);
				if(o.length > 0){
					MoAttributeList atts = (MoAttributeList) o[0];
					AxxInteger cVlanId = (AxxInteger) (atts.getAttribute("CVlanID").getValue());
					if(cVlanId.value() == 0){
						result = (AxxInteger) atts.getAttribute("SVlanID").getValue();
						found = true;
					}
				}				
			}
	    } catch (Exception e){
	      Logger.getLogger().warn(e);
	    }
		
	    return result;
	}
	
	public Boolean getManyToOneMappingSupported(){
		// Support is decided by EthernetUtil, not by this port's table.
		return EthernetUtil.isProvidManyToOneMappingSupported();
	}
	
	/**
	 * Enabled (1) only when the table is reachable and holds a mapping row; otherwise disabled
	 * (2).
	 */
	public AxxEnum getManyToOneMappingEnable(){
		AxxMBTableMBean table = getTable();
		if(table != null && getManyToOneMappingEntry(table) != null){
			return new AxxEnum(1, "ENABLE_STATUS");
		}
		return new AxxEnum(2, "ENABLE_STATUS");
	}
	
	/*Finds and returns the row MOID to the Many To One Mapping enable if exist, else null*/
	private MOID getManyToOneMappingEntry(AxxMBTableMBean table){
		// A substring test on each row's index text; the first row in getRows order whose index
		// contains ".0" is taken as the mapping row.
		String MANY2ONE_MAPPING_IND =".0";
		MOID [] rows = table.getRows();
		for(MOID m: rows){
			if(MOIDUtil.getIndexPart(m).contains(MANY2ONE_MAPPING_IND)){
				return m;
			}
		}
		return null;
	}
	
	/**
	 * Walks SwitchPortsConfigAndStatus, then SwitchPortConfig_UNI, then CVlanIDRegistrationTable,
	 * with each reference's MOID leading to the next. The result is null when the last attribute
	 * is not a TableRef or when any step throws.
	 */
	private AxxMBTableMBean getTable(){
		// The ManyToOne mapping is under the CVlanIDRegistrationTable in the UNI part
		ManagementServer server = MgtUtil.getInstance().getMgtService();
	    try {
			Object o = server.getAttribute(moid, "SwitchPortsConfigAndStatus");
		
			o = server.getAttribute(((AttRef)o).getMoid(), "SwitchPortConfig_UNI");
		
			o = server.getAttribute(((AttRef)o).getMoid(), "CVlanIDRegistrationTable");
	        if (!(o instanceof TableRef)) {
	          return null;
	        }
			return (AxxMBTableMBean) MBeanProxy.createInstance(((TableRef)o).getMoid(), server);
	      
	    } catch (Exception e){
	      Logger.getLogger().warn(e);
	      return null;
	    }
		      
	}
	
	/**
	 * A value of 1 adds the mapping row, or rebuilds it if one exists. Any other value removes the
	 * row if present. When no row exists, the new row's SVlanID is value.value(), which is 1 in
	 * this branch.
	 */
	public void setManyToOneMappingEnable(AxxEnum value){
	    AxxMBTableMBean table = getTable();
		
		if(value.value() == 1){
			if(getManyToOneMappingEntry(table) == null){
				addManyToOneMappingEntry(table, value.value());
			}else{
				// The current S-VLAN is read before the delete; after the delete,
				// getDefaultSVLANID would find no row and return 1.
				long sVlanId = getDefaultSVLANID().value();
				deleteManyToOneMappingEntry(table, getManyToOneMappingEntry(table));
				addManyToOneMappingEntry(table, sVlanId);
			}
		}else{
			if(getManyToOneMappingEntry(table) != null){
				deleteManyToOneMappingEntry(table, getManyToOneMappingEntry(table));
			}
		}
	}
	
	/**
	 * Has effect only while the mapping is enabled, and otherwise drops the value. For example,
	 * with the row (CVlanID 0, SVlanID 10) and a value of 20, the row is deleted and (0, 20) is
	 * added.
	 */
	public void setDefaultSVLANID(long value){
		if(getManyToOneMappingEnable().value() == 1){
			AxxMBTableMBean table = getTable();
			deleteManyToOneMappingEntry(table, getManyToOneMappingEntry(table));
			addManyToOneMappingEntry(table, value);
		}
	}
	
	/**
	 * CVlanID 0 is what marks the mapping row for getManyToOneMappingEntry and getDefaultSVLANID.
	 */
	private void addManyToOneMappingEntry(AxxMBTableMBean table, long value){
		 AttributeList row = new AttributeList();
		 
		 row.add(new Attribute("CVlanID", 0));
		 row.add(new Attribute("SVlanID", value));
			
		  try {
			table.addRow(row);
		} catch (RemoteValidationException e){
			throw e;
	    } catch (RemoteException e) {
	    	throw e;
	    } catch (Exception e){
	        Logger.getLogger().warn(e);
	    }
	}
	
	private void deleteManyToOneMappingEntry(AxxMBTableMBean table, MOID row){
	    try {
	        // A null row means there is nothing to delete, so the table is left unchanged.
	        if(row != null){
	          table.deleteRow(row);
	        }
	      } catch (RemoteException e){
	    	  throw e;
	      } catch (Exception e){
	        Logger.getLogger().warn(e);
	      }
	}
	
	/**
	 * True only when the form viewer's model has a node with this id and that node reports an
	 * edit.
	 */
	private boolean isEdited(String id){
		boolean res = false;
		MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
	    AxxFormNode node = view.getModel().getNode(id);
	    if (node != null && node.isEdited()) {
	    	res = true;
	    }
		return res;
	}
}

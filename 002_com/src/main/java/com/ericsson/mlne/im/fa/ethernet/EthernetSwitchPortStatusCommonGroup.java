/*
 * Builds the list of status fields for a switch port form. The fields are chosen by the type
 * string fixed at construction, by platform checks in MLNEUtil and EthernetUtil, and by the port
 * role read from the node. addFieldInfo takes the first MOID in moids and derives the related
 * config, status, mirror and security MOIDs from its object id and resource id. It then appends
 * FieldInfo entries that each point a label key at one attribute of one of those MOIDs. The
 * constructors pass id, title, moids and context to the base class, and addFieldInfo reads only
 * moids and the type field.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import javax.swing.SwingConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class EthernetSwitchPortStatusCommonGroup extends AttributeGroupHelper implements IEthernetLang {

	/**
	 * Type values callers can pass: the first three select the field sets below, and
	 * ConnectedInterfaceAddress, which is also the attribute name, selects that single field.
	 */
	private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON = "ETHERNET_SWITCH_PORT_STATUS_COMMON";
    private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD = "ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD";
    private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED = "ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED";
    private static final String ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS = "ConnectedInterfaceAddress";
    /**
     * Set once by a constructor and read by addFieldInfo to pick the field set; a string matching
     * none of the constants yields no fields.
     */
    private String type = "";
    /**
     * Passed as the fourth FieldInfo argument for counter rows; the other rows pass null there.
     */
    private String COUNTER_FORMAT = "Counter Format";

    /**
     * Uses the full default field set ETHERNET_SWITCH_PORT_STATUS_COMMON.
     */
    public EthernetSwitchPortStatusCommonGroup(String id, String title, MOIDList moids, MBeanContext context) {
        super(id, title, moids, context);

        type = ETHERNET_SWITCH_PORT_STATUS_COMMON;
    }

    /**
     * The caller picks the field set; a null type fails every equals check below, so no fields are
     * added.
     */
    public EthernetSwitchPortStatusCommonGroup(String id, String title, MOIDList moids, MBeanContext context, String type) {
        super(id, title, moids, context);
        this.type = type;
    }

    /**
     * Appends to the given list and never clears it; with an empty moids nothing is added, and
     * only the first MOID of moids is used.
     */
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    	
    	if (!moids.isEmpty()) {
	        MOID ethernetSwitchPortMoid = (MOID) moids.get(0);
	        RID rid = ethernetSwitchPortMoid.getResourceId();
	        // All related MOIDs share the port's resource id. Their id strings are a prefix plus
	        // an object id: for a port whose object id reads 7, the status MOID gets
	        // SwitchportStatus.7. The UNI and mirror ids are prefixed onto the
	        // SwitchportsConfigAndStatus id, and the security id onto the UNI id.
	        MOID switchportsConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "SwitchportsConfigAndStatus." + ethernetSwitchPortMoid.getObjectId().getId(), rid);
	        MOID switchportStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortStatus", "SwitchportStatus." + ethernetSwitchPortMoid.getObjectId().getId(), rid);
	        MOID switchportConfigUNIMoid= new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", "SwitchPortConfig_UNI." + switchportsConfigAndStatusMoid.getObjectId().getId(), rid);
	        MOID switchportConfigMirrotPortMoid= new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_MirrorPort", "SwitchPortConfig_MirrorPort." + switchportsConfigAndStatusMoid.getObjectId().getId(), rid);
	        MOID switchPortSecurityMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortSecurity", "SwitchPortSecurity." + switchportConfigUNIMoid.getObjectId().getId(), rid);
	
	        try {
	        	// A null or non-AxxEnum PortRole throws here; the catch below logs it and no field
	        	// is added.
	        	AxxEnum bridgePortRole = (AxxEnum)MgtUtil.getInstance().getAttribute(switchportsConfigAndStatusMoid, "PortRole");
	        	// The three role flags are exclusive because each tests different values: 1, 4 and
	        	// 5 set isUIN, 2 sets isINNI and 3 sets isMTP. Any other value sets none, so no
	        	// role-specific rows appear.
	        	boolean isUIN = bridgePortRole.value() == 4 || bridgePortRole.value() == 5 || bridgePortRole.value() == 1;
	        	boolean isINNI = bridgePortRole.value() == 2 || bridgePortRole.value() == 2;
	        	boolean isMTP = bridgePortRole.value() == 3 || bridgePortRole.value() == 3;

		        // Labels are right-aligned and values left-aligned; these two option objects are
		        // shared by every field added below.
		        LabelOptions headerOptions = new LabelOptions(true, SwingConstants.RIGHT, 1d, null);
		        ValueOptions valueOptions = new ValueOptions(false, SwingConstants.LEFT, 1d, null);
	
		        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
		        // Both label keys switch to their AUTO_SWPORT_ASSIGN variants when automatic
		        // switch port assignment is supported.
		        final String COMMON_PORT_ROLE_LABEL = isAutoSwPortAssignmentSupported ? "$ETHERNET.COMMON_PORT_ROLE_LABEL_AUTO_SWPORT_ASSIGN" : "$ETHERNET.COMMON_PORT_ROLE_LABEL";
		    	final String COMMON_CONNECTED_IF_ADDRESS = isAutoSwPortAssignmentSupported ? "$ETHERNET.COMMON_CONNECTED_IF_ADDRESS_AUTO_SWPORT_ASSIGN" : "$ETHERNET.COMMON_CONNECTED_IF_ADDRESS";
		    	
		        // Shared leading part for the three named types: the connected interface address
		        // is left out on ML66xx, and the interface name and port role are left out when
		        // automatic assignment is supported.
		        if(ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(type)||ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(type)||ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(type)) {
		        	
		        	if(!MLNEUtil.isML66xx()) {
		            	fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  COMMON_CONNECTED_IF_ADDRESS, switchportsConfigAndStatusMoid, ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS, null, headerOptions, valueOptions));
		        	}	        	
		        	if(!isAutoSwPortAssignmentSupported) {
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.COMMON_CONNECTED_IF_NAME_LABEL", switchportsConfigAndStatusMoid, "ConnectedInterfaceName", null, headerOptions, valueOptions));		            	
						fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  COMMON_PORT_ROLE_LABEL, switchportsConfigAndStatusMoid, "PortRole", null, headerOptions, valueOptions));
		        	}
		        }
		        // At most one of the COMMON, OLD and ConnectedInterfaceAddress branches runs;
		        // UNDEFINED gets only the shared part above.
		        if (ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(type)) {
		        	
		        	// On ML66xx two SPACE entries come before the rows below.
		        	if(MLNEUtil.isML66xx()) {
		            	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		            	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		        	}
		        	
		        	if(!isAutoSwPortAssignmentSupported) {
		        		fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.CONFIG_MAX_FRAME_SIZE", switchportConfigUNIMoid, "MaxFrameSize", COUNTER_FORMAT, headerOptions, valueOptions));
		        	}
		            // These two discard counters are added for every role and platform in this
		            // set.
		            fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_DELAY_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "DelayExcedeedDiscards", COUNTER_FORMAT, headerOptions, valueOptions));            	
		            fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MTU_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "MTUExcedeedDiscards", COUNTER_FORMAT, headerOptions, valueOptions));            	
		                	
		           	// Role-specific blocks appear only on ML66xx, and at most one of them runs
		           	// because the role flags are exclusive. With role 1, 4 or 5, five counters
		           	// follow: three from the security MOID and two from the status MOID.
		           	if(isUIN && MLNEUtil.isML66xx()) {
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID, "NumberOfPacketsDroppedDuetoMacLimiting", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MAC_WHITE_LISTS_DISCARDS_LABEL", switchportStatusMoid, "FramesDiscards_NotInWhiteList", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_FRAME_TYPE_DISCARDS_LABEL", switchportStatusMoid, "FrameDiscards_NotAcceptedFrames", COUNTER_FORMAT, headerOptions, valueOptions));    	        	    	
		           	}
		        	            	
	            	// Role 2 shows only the three security-MOID counters, without the two
	            	// frame-discard counters.
	            	if(isINNI && MLNEUtil.isML66xx()) {
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID, "NumberOfPacketsDroppedDuetoMacLimiting", COUNTER_FORMAT, headerOptions, valueOptions));
	            	}
	            	
		        	// Role 3 shows the mirror settings from the mirror-port MOID, with no counter
		        	// format.
		        	if(isMTP && MLNEUtil.isML66xx()) {
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "MirrorFromPort", null, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MIRRORING_MODE_LABEL", switchportConfigMirrotPortMoid, "PortMirroringMode",null, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_EGRESS_CVID_ON_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "EgressCvidOnMirroredPort", null, headerOptions, valueOptions));
		        	}
	            	
		        } else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(type)) {
		        	
		        	// Same rows as the COMMON set except for when the max frame size row is shown.
		        	if(MLNEUtil.isML66xx()) {
		            	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		            	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		        	}
		        	
	            	// Here max frame size appears only for role 2, without automatic assignment,
	            	// and when the node's Ethernet BridgeVariant is at least 5; a null
	            	// BridgeVariant skips the row.
	            	if(isINNI && !isAutoSwPortAssignmentSupported) {
	                	MOID ethernetMoid=new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", rid);
	                	Object bridgeVariantAttr = MgtUtil.getInstance().getAttribute(ethernetMoid, "BridgeVariant");
	                	if (bridgeVariantAttr != null) {
	                		// BridgeVariant 4 hides the row and 5 shows it; a non-Integer value
	                		// throws ClassCastException, which the catch logs while the fields
	                		// already added stay in the list.
	                		Integer bridgeVariant = (Integer)bridgeVariantAttr;
		                	if(bridgeVariant >= 5){
		                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.CONFIG_MAX_FRAME_SIZE", switchportConfigUNIMoid, "MaxFrameSize", COUNTER_FORMAT, headerOptions, valueOptions));                		
		                	}
	                	}
	            	}
		            // From here on the OLD set matches the COMMON set row for row.
		            fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_DELAY_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "DelayExcedeedDiscards", COUNTER_FORMAT, headerOptions, valueOptions));
		            fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MTU_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "MTUExcedeedDiscards", COUNTER_FORMAT, headerOptions, valueOptions));
	            	
		           	if(isUIN && MLNEUtil.isML66xx()) {
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID, "NumberOfPacketsDroppedDuetoMacLimiting", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MAC_WHITE_LISTS_DISCARDS_LABEL", switchportStatusMoid, "FramesDiscards_NotInWhiteList", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_FRAME_TYPE_DISCARDS_LABEL", switchportStatusMoid, "FrameDiscards_NotAcceptedFrames", COUNTER_FORMAT, headerOptions, valueOptions));    	        	    	
		           	}
		        	            	
	            	if(isINNI && MLNEUtil.isML66xx()) {
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", COUNTER_FORMAT, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID, "NumberOfPacketsDroppedDuetoMacLimiting", COUNTER_FORMAT, headerOptions, valueOptions));
	            	}
	            	
		        	if(isMTP && MLNEUtil.isML66xx()) {
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "MirrorFromPort", null, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_MIRRORING_MODE_LABEL", switchportConfigMirrotPortMoid, "PortMirroringMode",null, headerOptions, valueOptions));
		                fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  "$ETHERNET.STATUS_EGRESS_CVID_ON_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "EgressCvidOnMirroredPort", null, headerOptions, valueOptions));
		        	}		        	
	            	
		        } else if (!ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(type) ) {
		        	// Any type other than the three named ones reaches this branch, and only the
		        	// exact ConnectedInterfaceAddress string adds a field; unlike the shared part,
		        	// ML66xx does not hide it here.
		        	if( ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS.equals(type)) {
		            	fieldInfo.add(new FieldInfo(FieldInfo.TEXT,  COMMON_CONNECTED_IF_ADDRESS, switchportsConfigAndStatusMoid, ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS, null, headerOptions, valueOptions));		        		
		        	}
		        }
	        } catch (Exception e) {
	            // Any failure inside the try is logged as a warning and swallowed, so the form
	            // shows whatever fields were appended before it.
	            Logger.getLogger().warn(e);
	        }

    	} 
    }

}

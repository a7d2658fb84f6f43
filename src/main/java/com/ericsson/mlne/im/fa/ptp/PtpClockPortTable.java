package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * PTP per port configurations. Managed object refers to one
 * ClockPort: xfPtpClockPortEntry.
 * 
 */
public class PtpClockPortTable extends MrBean implements IMC {
	
	private static final long serialVersionUID = 4175788460273875921L;

    /**
     * Only this group id makes getFieldInfo return fields.
     */
    private static final String SINGLE_PTP_PORT_STATUS_GROUP = "PTP_PORT_STATUS_GROUP";

    /**
     * Constructor for PtpClockPortTable.
     * This class inherits from MrBean
     * @param info MBeanInfo 
     * **/
	public PtpClockPortTable(MBeanInfo info) {
		super(info);
	}

	/**
	 * Custom getter for the different APIs to get the label for this managed object.
	 * The label is shown in the GUI when the user selects the managed resource.
	 * @return String
	 * **/
	public String getLabel(){
		return ("Clock Port "+ getIndex());
	}

    /**
     * getter for clockPortCustomerVlanTagging value.
     * @return Boolean.
     */
	public Boolean getClockPortCustomerVlanTagging() {
		// The value may arrive as an Integer or a Boolean. Integer 1 maps to true and any other
		// Integer to false, and any other object, including null, also reads as false.
		Object tagging = resource.getAttribute( moid, "ClockPortCustomerVlanTagging" );
		if( tagging instanceof Integer ) {
			Integer intTagging = (Integer)tagging;
			return intTagging.intValue() == 1;
		} else if( tagging instanceof Boolean ) {
			return (Boolean)tagging;
		}
		return false;
	}
	
	public String getClockPortIndex() {
		// A value that is neither Integer nor String makes the cast throw ClassCastException.
		Object val = resource.getAttribute( moid, "ClockPortIndex" );
		if( val instanceof Integer ) {
			return String.valueOf(val);
		} else {
			return (String) val;
		}
	}

	/**
	 * This API is used so that the GUI can add the node PTP Port Statistics.
	 * @return MOID
	 * ***/
	public MOID getStatsRefMoid(){
		// Sharing the index part ties the statistics object to this port; the multicast and
		// unicast references below follow the same pattern.
		MOID _moid = new MOID( "com.ericsson.mlne.im.fa.ptp.PtpClockPortStatsTable", "PtpClockPortStatsTable:"+MOIDUtil.getIndexPart(moid), moid.getResourceId()); 
		return _moid;	
	}

	public MOID getMulticastRefMoid(){
		MOID _moid = new MOID( "com.ericsson.mlne.im.fa.ptp.PtpMulticastConfigTable", "PtpMulticastConfigTable:"+MOIDUtil.getIndexPart(moid), moid.getResourceId());
		return _moid;
	}

	public MOID getUnicastRefMoid(){
		MOID _moid = new MOID( "com.ericsson.mlne.im.fa.ptp.PtpUnicastConfigTable", "PtpUnicastConfigTable:"+MOIDUtil.getIndexPart(moid), moid.getResourceId());
		return _moid;
	}

	public String getTitle(String id) {
		return "Clock Port Status";
	}

	/**
	 * Maps true to 1 and false to 2 in ENABLE_STATUS; the attribute must be a non-null Boolean, or
	 * the cast and unboxing throw.
	 */
	public AxxEnum getClockPortEnabledStatus() {
		boolean enable = (Boolean)getAttribute("ClockPortEnabled");
		return new AxxEnum(enable?1:2, "ENABLE_STATUS");
	}
	
	public AxxEnum getClockPortCustomerVlanTaggingStatus() {
		boolean enable = (Boolean)getAttribute("ClockPortCustomerVlanTagging");
		return new AxxEnum(enable?1:2, "ENABLE_STATUS");
	}

	/**
	 * A non-Boolean value is shown as N/A through a one-entry constraint built on the spot,
	 * instead of failing.
	 */
	public AxxEnum getClockPortDot1qVlanTaggingStatus() {
		Object enable = resource.getAttribute(moid, "ClockPortDot1qVlanTaggingStatus");
		if (!(enable instanceof Boolean)) {
			AxxEnumConstraint naConst = new AxxEnumConstraint();
			naConst.addValue(-1, "N/A", "N/A");
			return new AxxEnum(-1, naConst);
		}
		return new AxxEnum((Boolean) enable ? 1 : 2, "ENABLE_STATUS");
	}

	/**
	 * The helper gets a one-element MOID list holding this port; any other id returns null.
	 */
	public List<FieldInfo> getFieldInfo( String id ) {
		if (id.equals(SINGLE_PTP_PORT_STATUS_GROUP)) {
	        MOIDList currMoidList = new MOIDList();
	        currMoidList.add(moid);
	        IAttributeGroupHelper ptpPortStatusGroup = new SinglePtpPortStatusGroup(id, this.getTitle(id), currMoidList, getContext());
	        return ptpPortStatusGroup.getFieldInfo();
		}
		return null;
	}

    public AxxInteger getClockPortLocalPriority() {
    	AxxIntConstraint cons = (AxxIntConstraint)resource.getConstraintRepository().get("INTEGER_1_255");
        // Parsing the string form accepts any numeric type the resource returns.
        Long value = Long.valueOf(resource.getAttribute(moid, "ClockPortLocalPriority").toString());
        return new AxxInteger(value.longValue(), cons);
    }
    
	/**
	 * Each attribute handled here is removed from the list so super.setAttributes does not write
	 * it a second time. The order is Dot1q tagging, customer tagging, bridge port, then
	 * encapsulation. Encapsulation is handled here only when its value is an AxxEnum; otherwise it
	 * stays in the list. Example: {EncapsulationType=2, ClockPortIpAddress, ClockPortDscp} sets
	 * encapsulation alone, drops the IP address, and passes only ClockPortDscp to the superclass.
	 */
	@Override
	public AttributeList setAttributes( AttributeList attributes )throws MBeanException, OperationException {
		Attribute customerTagging = attributes.getAttribute("ClockPortCustomerVlanTagging");
		Attribute encapsulationType = attributes.getAttribute("ClockPortEncapsulationType");
		Attribute dot1qTagging= attributes.getAttribute("ClockPortDot1qVlanTagging");
		Attribute bridgePort = attributes.getAttribute("ClockPortDot1dBasePort");

		if(dot1qTagging != null ) {
			super.setAttribute(dot1qTagging);
			attributes.remove(dot1qTagging);
		}

		if (customerTagging != null) {
			attributes.remove(customerTagging);
			super.setAttribute(customerTagging);
		}

		if(bridgePort != null ){
			// Selected port number in Bridge Port field
			AxxEnum interfaceToSet = (AxxEnum) bridgePort.getValue();
			attributes.remove(bridgePort);
			// Set the port number as a Long value
			Long portToSet = (long)interfaceToSet.value();
			super.setAttribute(new Attribute("ClockPortDot1dBasePort",portToSet));
		}

		if (encapsulationType != null && encapsulationType.getValue() instanceof AxxEnum) {
			attributes.remove(encapsulationType);
			// Ethernet encapsulation carries no IP address
			if (((AxxEnum) encapsulationType.getValue()).value() == 2) {
				attributes.remove(attributes.getAttribute("ClockPortIpAddress"));
			}
			super.setAttribute(encapsulationType);
		}

		// Drops any entry whose value is an OperationException before the bulk write.
		attributes = removeInvalidAtt(attributes);

		return super.setAttributes( attributes );
	}

	/**
	 * Entries are collected first and removed after the scan, so the list is not changed while its
	 * iterator runs. The same list object is returned, changed in place.
	 */
	private AttributeList removeInvalidAtt(AttributeList attributes) {
		AttributeList atts = attributes;
		List removeAttList = new ArrayList();

		if (attributes != null && attributes.size() > 0) {
			Iterator i = attributes.iterator();
			while (i.hasNext()) {
				Attribute att = (Attribute) i.next();
				Object value = att.getValue();
				if (value instanceof OperationException) {
					removeAttList.add(att);
				}
			}
		}

		if (removeAttList != null && removeAttList.size() > 0) {
			Iterator re = removeAttList.iterator();
			while (re.hasNext()) {
				Attribute reAtt = (Attribute) re.next();
				attributes.remove(reAtt);
			}
			atts = attributes;
		}
		return atts;
	}

    public Boolean getClockPortNotSlave() {
        Object val = resource.getAttribute(moid, "ClockPortNotSlave");
        // Any non-Boolean value, including null, reads as false.
        return val instanceof Boolean ? ((Boolean)val).booleanValue() : false;
    }

    public AxxInteger getClockPortCustomerVlanId() {
    	MBeanInfo info = getMBeanInfo();
    	MBeanAttributeInfo attribute = info.getAttribute("ClockPortCustomerVlanId");
    	String constrainId = attribute.getConstraintId();
    	AxxIntConstraint cons = (AxxIntConstraint)resource.getConstraintRepository().get(constrainId);
        Long value = Long.valueOf(resource.getAttribute(moid, "ClockPortCustomerVlanId").toString());

        // A stored -1 is shown as 0, so -1 becomes AxxInteger 0 under the constraint named in the
        // attribute's MBean metadata.
        return value == -1 ? new AxxInteger( 0L, cons) : new AxxInteger(value.longValue(), cons);
    }

    public AxxEnum getClockPortDot1dBasePort() {
		// The enum takes the repository constraint PTP_CLOCK_PORT_CON_INTERFACE as a dynamic
		// constraint, so the stored port number selects one of its listed interfaces. The
		// attribute must be an AxxInteger.
		AxxEnumConstraint cons = (AxxEnumConstraint) resource.getConstraintRepository().getConstraint(
				"PTP_CLOCK_PORT_CON_INTERFACE");
		AxxEnum connectedInterface = new AxxEnum(0, "PTP_CLOCK_PORT_CON_INTERFACE");
    	connectedInterface.setDynamicConstraint(cons);
		AxxInteger portNumber = (AxxInteger) resource.getAttribute(moid, "ClockPortDot1dBasePort");
		connectedInterface.setValue(portNumber.value());
		return connectedInterface;
	}

	public AxxInteger getClockPortCustomerVlanPriority() {
		MBeanInfo info = getMBeanInfo();
		MBeanAttributeInfo attribute = info.getAttribute("ClockPortCustomerVlanPriority");
		String constrainId = attribute.getConstraintId();
		// The constraint id comes from the attribute's MBean metadata, as in the DSCP getter
		// below.
		AxxIntConstraint cons = (AxxIntConstraint) resource.getConstraintRepository().get(constrainId);
		Long value = Long.valueOf(resource.getAttribute(moid, "ClockPortCustomerVlanPriority").toString());
		return new AxxInteger(value.longValue(), cons);
	}

	public AxxInteger getClockPortDscp() {
		MBeanInfo info = getMBeanInfo();
		MBeanAttributeInfo attribute = info.getAttribute("ClockPortDscp");
		String constrainId = attribute.getConstraintId();
		AxxIntConstraint cons = (AxxIntConstraint) resource.getConstraintRepository().get(constrainId);
		Long value = Long.valueOf(resource.getAttribute(moid, "ClockPortDscp").toString());
		return new AxxInteger(value.longValue(), cons);
	}

	public IPAddress getClockPortDefaultGateway() {
		IPAddress defaultIP = new IPAddress("0.0.0.0");
		Object res = resource.getAttribute(moid, "ClockPortDefaultGateway");
		if (res == null || res instanceof AttributesNullValueException) {
			return defaultIP;
		}
		return (IPAddress) res;
	}
}

package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * This class is used to get the data to be shown in Link Aggregation Group Panel.
 *
 */
public class LAGConfigAndStatus extends MrBean implements IMC {

	private static final long serialVersionUID = 2041044477179572240L;
	protected static final int LAG_MASTER_CAPACITY_BIT_POS = 1;
	private static final int DEGRADED_SERVICE_ENABLE_BIT_POS = 0;
	private static final int NO_TRAFFIC_ENABLE_BIT_POS = 1;
	private static final int UNABLE_TO_PROTECT_BIT_POS = 2;
	private static final int LACP_MODE_STATIC = 2;
	private static final int LACP_MODE_ACTIVE = 1;
	
	/**
	 * The constructor to create this class for delivering operational parameters
	 * @param info	MBeanInfo object
	 */
	public LAGConfigAndStatus(MBeanInfo info) {
		super(info);
	}

	/**
	 * The method is used for getting the values of Members in LAG.
	 * @return
	 */
	public AxxBitInteger getListOfMemberPorts() {
		// The dynamic constraint LAG_MEMBER_PORT_FACTORY is attached on each read, scoped to this
		// container.
		AxxBitInteger bitInteger = (AxxBitInteger)defaultGetObject("ListOfMemberPorts");
		bitInteger.setContainerId(getContainerId());
		AxxValueConstraint con = ConstraintRepositoryImpl.
			getInstance(getContainerId()).getConstraint("LAG_MEMBER_PORT_FACTORY");
		bitInteger.setDynamicConstraint(con);
		return bitInteger;
	}
	
	/**
	 * The method is used for getting values of Master Ports in LAG.
	 * @return
	 */
	public AxxEnum getMasterPort(){
		int masterPort = (Integer)resourceGetAttribute(moid, "MasterPort");
		AxxEnumConstraint con = new AxxEnumConstraint();
		if(EthernetUtil.isAutoSwPortAssignmentSupported())
		{
			con.addValue(masterPort, PortUtil.getPortLabel(Integer.valueOf(masterPort)), null);
		}else{
			con.addValue(masterPort, Integer.toString(masterPort), null);
		}
		AxxEnum masterPortEnum = new AxxEnum(masterPort, con);
		return masterPortEnum;
	}

	/**
	 * The method is used for getting values of NoTrafficAlarmEnable bit of AlarmEnableBits.
	 * @return
	 */
	public AxxEnum getNoTrafficAlarmEnable() {
		ByteArray bits = (ByteArray) resourceGetAttribute(moid, "AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), NO_TRAFFIC_ENABLE_BIT_POS);
		// Enum value 1 means the bit is set and 2 means it is clear, and the setters map only
		// value 1 to a set bit.
		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}
	
	/**
	 * The method is used for setting values of NoTrafficAlarmEnable bit of AlarmEnableBits.
	 *  
	 * @param val
	 */
	public void setNoTrafficAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}
		ByteArray bits = (ByteArray) resourceGetAttribute(moid, "AlarmEnableBits");
		// The bit is changed in place in the byte array just read, and the whole AlarmEnableBits
		// value is then written back. Concurrent edits of another bit between the read and the
		// write would be lost.
		BitsWrap.setBitValue(bits.byteValue(), NO_TRAFFIC_ENABLE_BIT_POS, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}
	
	/**
	 * The method is used for getting values of DegradedServiceAlarmEnable bit of AlarmEnableBits.
	 * @return
	 */
	public AxxEnum getDegradedServiceAlarmEnable() {
		ByteArray bits = (ByteArray) resourceGetAttribute(moid, "AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), DEGRADED_SERVICE_ENABLE_BIT_POS);
		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}
		
	/**
	 * The method is used for setting values of DegradedServiceAlarmEnable bit of AlarmEnableBits.
	 * @param val
	 */
	public void setDegradedServiceAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(), DEGRADED_SERVICE_ENABLE_BIT_POS, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}
	
	/**
	 * The method is used for getting values of UnableToProtectAlarmEnable bit of AlarmEnableBits.
	 * @return
	 */
	public AxxEnum getUnableToProtectAlarmEnable() {
		ByteArray bits = (ByteArray) resourceGetAttribute(moid, "AlarmEnableBits");
		boolean result = BitsWrap.getBitValue(bits.byteValue(), UNABLE_TO_PROTECT_BIT_POS);
		return new AxxEnum((result ? 1 : 2), "ENABLE_STATUS");
	}
		
	/**
	 * The method is used for setting values of UnableToProtectAlarmEnable bit of AlarmEnableBits.
	 *  
	 * @param val
	 */
	public void setUnableToProtectAlarmEnable(AxxEnum val) {
		boolean isChecked = false;
		if (val.value() == 1) {
			isChecked = true;
		}
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
		BitsWrap.setBitValue(bits.byteValue(), UNABLE_TO_PROTECT_BIT_POS, isChecked);
		resourceSetAttribute(getId(), "AlarmEnableBits", bits);
	}
	
	/**
	 * The method is used for getting values of DesignatedPort in LAG depending upon LAN switch port support.
	 * @return
	 */
	public String getDesignatedPort() {
		int designatedPort = (Integer) resourceGetAttribute(moid, "DesignatedPort");
		if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
			// A designated port of 0 is shown as "N/A" only when automatic switch port assignment
			// is supported. Otherwise 0 is shown as "0".
			if(designatedPort==0)
			{
				return "N/A";
			}
			return PortUtil.getPortLabel(Integer.valueOf(designatedPort));
		} else {
			return Integer.toString(designatedPort);
		}
	}

	
	public AxxEnum getHashingAlgorithm(){
		AxxEnumConstraint constraint = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint("HASHING_ALGORITHM");
		// The default value is 3, which is returned when the resource gives a non-Integer value or
		// 0.
		AxxEnum result = new AxxEnum(3, constraint);
		Object obj = resourceGetAttribute(moid, "HashingAlgorithm");
		if(obj instanceof Integer && ((Integer)obj).intValue() != 0){
			// If the Hashing Algorithm is not 0 set the found value
			result = new AxxEnum(((Integer)obj).intValue(), constraint);
		}
		return result;
	}
	
	public AxxEnum getLACPTimeout() {
		AttributeList list = LAGUtil.getInstance().getLACPLocalState(Util.getIndex(moid), "Timeout");
		// A null LACP local state gives a single-value enum of -1 labelled "N/A". Otherwise true
		// maps to 1 and false maps to 0.
		return list == null ? createNAEnum() :new AxxEnum(((Boolean)list.getValue("Timeout")).booleanValue() ? 1 : 0, "LACP_TIMEOUT");
	}

	private AxxEnum createNAEnum() {
		AxxEnumConstraint constraint = new AxxEnumConstraint();
		constraint.addValue(-1, "N/A", null);
		AxxEnum naEnum = new AxxEnum(-1,constraint);
		return naEnum;
	}

	public void setLACPTimeout(AxxEnum timeout) {
		AttributeList list = new AttributeList(new String[]{"Timeout"}, new Boolean[]{timeout.value() == 1});
		LAGUtil.getInstance().setLACPLocalState(Util.getIndex(moid), list);
	}
	
	public AxxEnum getLACPActivity() {
		AttributeList list = LAGUtil.getInstance().getLACPLocalState(Util.getIndex(moid), "Activity");
		return list == null ? createNAEnum() : new AxxEnum(((Boolean)list.getValue("Activity")).booleanValue() ? 1 : 0,  "LACP_ACTIVITY");
	}

	public void setLACPActivity(AxxEnum activity) {
		AttributeList list = new AttributeList(new String[]{"Activity"}, new Boolean[]{activity.value() == 1});
		LAGUtil.getInstance().setLACPLocalState(Util.getIndex(moid), list);
	}
	
	public AxxEnum getLACPOperStatus() {
		// The result stays -1 when LACPMode is static, missing or not an Integer.
		AxxEnum lacpOperStatus = new AxxEnum(-1, "LACP_OPER_STATUS");
		Object lacpMode = resource.getAttribute(moid, "LACPMode");
		if (lacpMode instanceof Integer && ((Integer)lacpMode).intValue() != LACP_MODE_STATIC) {
			Object val = resourceGetAttribute(moid, "LACPOperStatus");
			if (val instanceof Integer) {
				lacpOperStatus.setValue((Integer) val);
			}
		}
		return lacpOperStatus;
	}

	public Boolean getIsLACPSupported() {
		return LAGUtil.getInstance().isLACPSupported();
	}
	
	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
		Attribute lacpModeAttr = attributes.getAttribute("LACPMode");
		Attribute extendedBufferAttr = attributes.getAttribute("LACPExtendedBuffer");
		if (lacpModeAttr != null && extendedBufferAttr != null) {
			AxxEnum lacpMode = (AxxEnum) lacpModeAttr.getValue();
			//is the new mode is active ?
			if (lacpMode.value() == LACP_MODE_ACTIVE) {
				//set first the active status then buffer with AP and/or LACP_SA are conflicted
				setAttribute(lacpModeAttr);
				setAttribute(extendedBufferAttr);
			}
			else {
				//set first the buffer status then active ativity is set.
				//util before changed to static, User canot set LACP active staus and LACP static usage 
				setAttribute(extendedBufferAttr);
				setAttribute(lacpModeAttr);
				attributes.remove(attributes.getAttribute("LACPTimeout"));
				attributes.remove(attributes.getAttribute("LACPActivity"));
			}
			attributes.remove(extendedBufferAttr);
			attributes.remove(lacpModeAttr);
		}
		return super.setAttributes(attributes);
	}
}

/*
 * Reads and writes the configuration of one customer-facing switch port through the inherited moid
 * and resource, turning raw device attributes into enum and integer views for a form. Several enum
 * views share the AcceptableFrameTypesBits octet string, each reading or flipping bit positions 0,
 * 1 and 2 and writing the whole value back. The tunneling destination MAC is split into three
 * regex-derived pieces and rebuilt from them on write. Bridge-variant reads over SNMP decide which
 * trusted-port enum applies. QinQ many-to-one mapping lives as a CeVlanID 0 row in a termination
 * table, and its setters rely on state that getManyToOneMappingEnable and getDefaultPeVLANID cache
 * first.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.MacAddress;
import no.dravivio.im.util.IMUtil;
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
import no.dravivio.mgt.impl.CachedResource;

/**
 * Port-role handler whose members work on moid, resource, context and log, which come from
 * AbstractPortRoleHandler rather than being declared here.
 */
public class SwitchPortConfig_UNI extends AbstractPortRoleHandler implements
		MLCraftConstants {

	private static final long serialVersionUID = 1468505674660773612L;

	/**
	 * Bit positions passed to BitsWrap for the AcceptableFrameTypesBits value; every frame-type
	 * getter and setter below reads or writes these same three positions.
	 */
	private final int ADMIT_UNTAGGED_BITS_POS = 0;

	private final int ADMIT_PRIORITY_TAGGED_BITS_POS = 1;

	private final int ADMIT_VLAN_TAGGED_BITS_POS = 2;
	/**
	 * The entry name, column name and TYPE_BRIDGE are passed together to getIndexTable in
	 * getBridgeVariant to find the bridge's service row.
	 */
	private static final String ATTR_ETHERNET_VARIANT_ENTRY = "xfEthernetServiceEntry";
	private static final String ATTR_ETHERNET_VARIANT = "xfEthernetServiceVariant";
	private static final String TYPE_BRIDGE = "2";
	/**
	 * Returned by getMaximumNumberOfCVLAN when the device read fails.
	 */
	private static final int MAX_NUM_OF_CVLAN = 1024;
    /**
     * The minimum and maximum form the range constraint in getMaxFrameSizeConfig, and the default
     * is used when MaxFrameSize is absent.
     */
    private static final int MIN_MAX_FRAME_SIZE = 1518;
    private static final int MAX_MAX_FRAME_SIZE = 9216;
    private static final int MAX_FRAME_SIZE_DEFAULT = 2000;
    /**
     * getMaxNumberOfQinQVLANs picks one of these three limits from the node type and whether
     * many-to-one mapping is supported.
     */
    private static final int MAX_SUPPORTED_PEVLANS = 1024;
    private static final int MAX_SUPPORTED_PEVLANS_QINQ_MANY2ONE = 1014;
    private static final int MAX_SUPPORTED_PEVLANS_QINQ_ML6651 = 1000;
	@SuppressWarnings("unused")
	private final Integer mtuSize = null;
    /**
     * Cached by getManyToOneMappingEnable and getDefaultPeVLANID and read back by the setters, so
     * a getter must run before the matching setter uses it.
     */
    private AxxEnum manyToOneMappingEnabled = null;
    private AxxInteger defaultPeVLANID = null;
    private static String QINQ_TERMINATION_TABLE = "QinQTerminationTable";
    /**
     * Substring that getManyToOneMappingEntry looks for in a row's index to recognise the
     * many-to-one mapping row.
     */
    private static String QINQ_MANY2ONE_MAPPING_IND = ".0";

	public SwitchPortConfig_UNI(MBeanInfo info) {
		super(info);
	}

	/**
	 * The message always names AcceptableFrameTypesBits, whatever function name is passed; getters
	 * call it when that attribute reads back null.
	 */
	public void logDebug(String FunctionName) {
		log.debug("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI."
				+ FunctionName
				+ ":" + " " + "An SNMP call for the attribute" + " "
				+ "AcceptableFrameTypesBits" + " " + "returned null");
	}

	/**
	 * Takes the last dot-separated segment of the object id and splits it at its first colon, e.g.
	 * "x.2:7" gives getPortLabel("2", "7"). That segment must contain a colon, or substring(0, -1)
	 * throws. The length check only matters for ids made of dots alone, where split returns an
	 * empty array.
	 */
	public String getLabel() {
		String objectId = moid.getObjectId().getId();

		String[] segments = objectId.split("\\.");
		int lastindex = segments.length - 1;
		if (lastindex < 0) {
			return objectId;
		}
		return PortUtil.getPortLabel(segments[lastindex].substring(0,
				segments[lastindex].indexOf(":")), segments[lastindex]
				.substring(segments[lastindex].indexOf(":") + 1));
	}

	/**
	 * Narrows the value to int and boxes it as a Long before writing, so values beyond the int
	 * range wrap; a null argument throws.
	 */
	public void setPVidForUntaggedFramesNotAutomaticallySet(Long newVal) {
		resource.setAttribute(moid, "PVidForUntaggedFrames",
				new Long(newVal.intValue()));
	}

	/**
	 * Parses the stored value's string form, so it accepts either an Integer or a Long from the
	 * device.
	 */
	public Long getPVidForUntaggedFramesNotAutomaticallySet() {
		return Long.parseLong(resource.getAttribute(moid,
				"PVidForUntaggedFrames").toString());
	}

	/**
	 * Three-way view of two bits. If the untagged bit is set it gives 1, else if the priority bit
	 * is set it gives 2, else 3. It returns null when the attribute reads back null.
	 * setAcceptUntaggedPriority writes the same mapping back.
	 */
	public AxxEnum getAcceptUntaggedPriority() {
		AxxEnum result = null;
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");

		if (octetString != null) {
			if (BitsWrap.getBitValue(octetString.byteValue(),
					ADMIT_UNTAGGED_BITS_POS)) {
				result = new AxxEnum(1, "PRIORITY_TAG");
			} else {
				if (BitsWrap.getBitValue(octetString.byteValue(),
						ADMIT_PRIORITY_TAGGED_BITS_POS)) {
					result = new AxxEnum(2, "PRIORITY_TAG");
				} else {
					result = new AxxEnum(3, "PRIORITY_TAG");
				}
			}
		}
		return result;
	}
	
	/**
	 * Points at the SwitchPortsConfigAndStatus object with the same object id and resource id as
	 * this port, with no query needed.
	 */
	private MOID getEthernetSwitchPortMoid()
	{
		return new MOID(
				"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
				this.moid.getObjectId().toString(), this.moid.getResourceId());
	}
	
  
	/**
	 * Returns null when the management service read fails; the error is logged, not thrown.
	 */
	public AxxEnum getPortRole() {
		MOID ethernetSwitchPortMoid = getEthernetSwitchPortMoid();
		
		AxxEnum portRole = null;
		
		try 
		{
			portRole = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(ethernetSwitchPortMoid, "PortRole");
		}
		catch(Exception e)
		{
			Logger.getLogger().error("Failed to get PortRole.",e);  				
		}  
		
		return portRole;
	}
	
	/**
	 * Starts from the equipment-wide IsTunnelingSupported flag, then forces false when the port
	 * role value is 6. If getPortRole returned null, the value() call throws. The catch logs it,
	 * and the equipment flag already assigned is kept. A missing equipment MOID or a failed read
	 * leaves false.
	 */
	public boolean getIsTunnelingSupported() {
		boolean supported = false;
		
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      		
      			try {
      				supported = ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsTunnelingSupported"));
    				AxxEnum portRole = this.getPortRole();
    				supported = portRole.value()==6?false:supported;
      				
      			} catch (Exception e) {
      				Logger.getLogger().error("Failed to get Tunneling Capability.",e);    				
      			}
      	
      		return supported;
	}
	
	/**
	 * Support is found by probing: a non-null Layer2ControlProtocolPriority means supported, while
	 * null or any exception means not.
	 */
	public boolean getLayer2ControlProtocolPrioritySupported(){
		boolean isSupported=true;
		try
		{
			Integer i = (Integer)resource.getAttribute(moid, "Layer2ControlProtocolPriority");
			if (i==null)
			{
				isSupported = false;
			}
		}
		catch(Exception e) 
		{
			isSupported = false;
		}
		 return isSupported;
	}

    

	/**
	 * Any failure, including a null attribute whose toString throws, logs and returns the fixed
	 * default address. The three part-getters below then parse that default.
	 */
	public String getTunnelingMacDestAddress() {
		String ret = null;
		
		try {
			Object tunnelingMacDest = resourceGetAttribute(getId(), "TunnelingMacDestAddress");
			ret = tunnelingMacDest.toString();
		} catch (Exception e) {
			Logger.getLogger().error("Failed to get Tunneling Mac Destination Address.",e);
			ret = "01:A0:AD:00:00:00";
		}
		
    	return ret;
    }
	
	/**
	 * Returns the second and third octets, e.g. "02:11:22:33:44:55" gives "11:22". It falls back
	 * to a fixed pair when the address does not start with three hex octets.
	 */
	public String getTunnelingMacDestAddressEditablePart() {
		String value = getTunnelingMacDestAddress();
		
		Pattern p = Pattern.compile("^[0-9A-F]{2}:([0-9A-F]{2}:[0-9A-F]{2}).*", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(value);
					
		if (m.matches()) {
			return m.group(1);
    	} else {
            return "A0:AD";
    	}    	
	}
	
	/**
	 * Rebuilds the full address as first octet with colon, then the edited middle, then the last
	 * three octets with a leading colon, e.g. "02:" + "AB:CD" + ":33:44:55". Each helper re-reads
	 * the address from the device.
	 */
	public void setTunnelingMacDestAddressEditablePart(String newVal) {
		
		String full = getTunnelingMacDestAddressFirstByte() + newVal + getLast3Bytes();		
    	this.resource.setAttribute(moid, "TunnelingMacDestAddress", new MacAddress(full));
    }
	
    /**
     * Fixed mask shown in place of the last three octets, which are not editable.
     */
    public String getTunnelingMacDestAddressLast3Bytes() {
    	return ":xx:xx:xx";
    }
    
    /**
     * The greedy prefix makes the group capture the final three octets with their leading colon; a
     * value that does not end that way gives ":00:00:00".
     */
    public String getLast3Bytes() {
    	String value = getTunnelingMacDestAddress();
    	
    	Pattern p = Pattern.compile(".*(:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2})$", Pattern.CASE_INSENSITIVE);
    	Matcher m = p.matcher(value);
    	
    	if (m.matches()) {
    		return m.group(1);
    	}
    	else {
    		return ":00:00:00";
    	}
    }
    
    /**
     * Returns the first octet with its trailing colon, or "01:" when the value does not start with
     * three hex octets.
     */
    public String getTunnelingMacDestAddressFirstByte() {
    	String value = getTunnelingMacDestAddress();
    	
    	Pattern p = Pattern.compile("^([0-9A-F]{2}:)[0-9A-F]{2}:[0-9A-F]{2}.*", Pattern.CASE_INSENSITIVE);
    	Matcher m = p.matcher(value);
    		
    	if (m.matches()) {
    		return m.group(1);
    	}
    	else {
    		return "01:";
    	}
    }

	/**
	 * Value 1 sets untagged and clears priority, 2 does the reverse, and any other value clears
	 * both. The VLAN-tagged bit is left alone. There is no null check here, so a null read throws.
	 */
	public void setAcceptUntaggedPriority(AxxEnum newVal) {
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (newVal.value() == 1) {
			BitsWrap.setBitValue(octetString.byteValue(),
					ADMIT_UNTAGGED_BITS_POS, true);
			BitsWrap.setBitValue(octetString.byteValue(),
					ADMIT_PRIORITY_TAGGED_BITS_POS, false);
		} else {
			if (newVal.value() == 2) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_UNTAGGED_BITS_POS, false);
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_PRIORITY_TAGGED_BITS_POS, true);
			} else {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_UNTAGGED_BITS_POS, false);
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_PRIORITY_TAGGED_BITS_POS, false);
			}
		}
		resourceSetAttribute(getId(), "AcceptableFrameTypesBits", octetString);
	}

	/**
	 * Same bit and result as getAcceptVlanTaggedFrames. It returns 1 when the attribute is null.
	 */
	public AxxEnum getAcceptQtag() {
		AxxEnum result = new AxxEnum(1, "YES_NO");
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (BitsWrap.getBitValue(octetString.byteValue(),
					ADMIT_VLAN_TAGGED_BITS_POS)) {
				result = new AxxEnum(1, "YES_NO");
			} else {
				result = new AxxEnum(2, "YES_NO");
			}
		} else {
			log
					.debug("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI.getAcceptQtag: An SNMP call for the attribute"
							+ " "
							+ "AcceptableFrameTypesBits"
							+ " "
							+ "returned null");
		}
		return result;
	}

	/**
	 * Values other than 1 and 2 still write the octet string back, unchanged.
	 */
	public void setAcceptQtag(AxxEnum newVal) {
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (newVal.value() == 1) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_VLAN_TAGGED_BITS_POS, true);
			} else if (newVal.value() == 2) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_VLAN_TAGGED_BITS_POS, false);
			}
			resourceSetAttribute(getId(), "AcceptableFrameTypesBits", octetString);
		} else {
			log
					.debug("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI.setAcceptQtag: An SNMP call for the attribute"
							+ " "
							+ "AcceptableFrameTypesBits"
							+ " "
							+ "returned null");
		}
	}

	/**
	 * Defaults to 1 when the attribute is null, without logging.
	 */
	public AxxEnum getAcceptUntaggedFrames() {
		AxxEnum result = new AxxEnum(1, "YES_NO");
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (BitsWrap.getBitValue(octetString.byteValue(),
					ADMIT_UNTAGGED_BITS_POS)) {
				result = new AxxEnum(1, "YES_NO");
			} else {
				result = new AxxEnum(2, "YES_NO");
			}
		}
		return result;
	}

	/**
	 * Enabling untagged frames also clears the priority bit, so the two stay mutually exclusive.
	 * Disabling clears only the untagged bit.
	 */
	public void setAcceptUntaggedFrames(AxxEnum newVal) {
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (newVal.value() == 1) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_UNTAGGED_BITS_POS, true);
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_PRIORITY_TAGGED_BITS_POS, false);
			} else if (newVal.value() == 2) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_UNTAGGED_BITS_POS, false);
			}
			resourceSetAttribute(getId(), "AcceptableFrameTypesBits", octetString);
		}
	}

	public AxxEnum getAcceptPriorityFrames() {
		AxxEnum result = new AxxEnum(1, "YES_NO");
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (BitsWrap.getBitValue(octetString.byteValue(),
					ADMIT_PRIORITY_TAGGED_BITS_POS)) {
				result = new AxxEnum(1, "YES_NO");
			} else {
				result = new AxxEnum(2, "YES_NO");
			}
		} else {
			logDebug("getAcceptPriorityFrames");
		}
		return result;
	}

	/**
	 * Mirror of setAcceptUntaggedFrames: enabling priority frames clears the untagged bit.
	 */
	public void setAcceptPriorityFrames(AxxEnum newVal) {
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (newVal.value() == 1) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_PRIORITY_TAGGED_BITS_POS, true);
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_UNTAGGED_BITS_POS, false);
			} else if (newVal.value() == 2) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_PRIORITY_TAGGED_BITS_POS, false);
			}
			resourceSetAttribute(getId(), "AcceptableFrameTypesBits", octetString);
		}
	}

	public AxxEnum getAcceptVlanTaggedFrames() {
		AxxEnum result = new AxxEnum(1, "YES_NO");
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (BitsWrap.getBitValue(octetString.byteValue(),
					ADMIT_VLAN_TAGGED_BITS_POS)) {
				result = new AxxEnum(1, "YES_NO");
			} else {
				result = new AxxEnum(2, "YES_NO");
			}
		} else {
			logDebug("getAcceptVlanTaggedFrames");
		}
		return result;
	}

	public void setAcceptVlanTaggedFrames(AxxEnum newVal) {
		ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (newVal.value() == 1) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_VLAN_TAGGED_BITS_POS, true);
			} else if (newVal.value() == 2) {
				BitsWrap.setBitValue(octetString.byteValue(),
						ADMIT_VLAN_TAGGED_BITS_POS, false);
			}
			resourceSetAttribute(getId(), "AcceptableFrameTypesBits", octetString);
		}
	}

	 
	/**
	 * The same raw integer is wrapped in one of two enum types, chosen by
	 * getPriorityMappingSupported, which does an SNMP variant read on every call. A null
	 * TrustedPort throws.
	 */
	public AxxEnum getTrustedPort() {
		
		Integer tpvalue =  (Integer) resourceGetAttribute(getId(),
				"TrustedPort");
		
		AxxEnum tp = null;
		
		if (getPriorityMappingSupported())
			tp = new AxxEnum(tpvalue.intValue(), "TRUSTED_PORT_V2");
		else
			tp = new AxxEnum(tpvalue.intValue(), "TRUSTED_PORT");
		
		return tp;
		
	}
	/**
	 * A null variant gives true here while getPriorityMappingSupported gives false. Variant 1 is
	 * DSCP only, 2 and 3 are priority only, and other values give neither, so the two methods are
	 * never both true.
	 */
	public boolean getDSCPMappingSupported() {

		Integer variant = getBridgeVariant();
			
		if (variant == null) return true;
		
		switch(variant.intValue())
		{
			case 1:
			{
				return true;
			}
			default:
				return false;			
		}
	}

	public boolean getPriorityMappingSupported() {
		Integer variant = getBridgeVariant();
		
		if (variant == null) return false;

		switch(variant.intValue())
		{
			case 1:
			{
				return false;
			}
			case 2:
			case 3:
			{
				return true;
			}
			default:
			{
				
				return  false;
				
			}
		}

	}
    
    /**
     * Unwraps a CachedResource to reach the SNMP adapter, finds the bridge row with getIndexTable
     * and takes cell (0,0) as the row index. It then reads the variant column at
     * "xfEthernetServiceVariant.<index>". It returns null when the table is null or the cell read
     * throws, since the read is then skipped.
     */
    private Integer getBridgeVariant()
    {        
        SnmpAdapter snmpAdapter = null;
        if (resource instanceof CachedResource) {
            snmpAdapter = ((SnmpResource)((CachedResource)resource).getResourceImpl()).getAdapter();
        } else {
            snmpAdapter = ((SnmpResource)resource).getAdapter();
        }		
		SnmpTable table = snmpAdapter.getIndexTable(ATTR_ETHERNET_VARIANT_ENTRY, ATTR_ETHERNET_VARIANT, TYPE_BRIDGE, null);

		String index = "";
        Integer i = null;
		if(table != null)
		{
			try
			{
				index = (String) table.getValueAt(0, 0);
			}
			catch(Exception e)
			{
				//Assume index value is empty.			
			}
		}
		if(index != "")
		{
			String str = ATTR_ETHERNET_VARIANT + "." + index;
	        i = (Integer)snmpAdapter.getAttribute(str, true);
		}
		
		return i;		
		
	}
	
	/**
	 * A missing value or an EnvironmentException gives 2000. The result carries the 1518 to 9216
	 * range constraint, e.g. a stored 9000 becomes AxxInteger 9000 within that range. The stored
	 * value must be an Integer.
	 */
	public AxxInteger getMaxFrameSizeConfig () {
		
		Object maxFrameSizeValue = null;
		
		try {
			maxFrameSizeValue = resource.getAttribute(moid, "MaxFrameSize");
		} catch(EnvironmentException e) {
			// ignored, the default value is used instead
		}
		
		if(maxFrameSizeValue == null) {
			maxFrameSizeValue = MAX_FRAME_SIZE_DEFAULT;
		}
			
		AxxIntConstraint maxFrameSizeConst = new AxxIntConstraint();
		maxFrameSizeConst.addRange((long) MIN_MAX_FRAME_SIZE, (long) MAX_MAX_FRAME_SIZE); 
		AxxInteger maxFrameSize = new AxxInteger(((Integer)maxFrameSizeValue).intValue(), maxFrameSizeConst);
		
		return maxFrameSize;
	}
	
	/**
	 * Follows the port's ConnectedInterfaceIndex to the Interface MBeans matching "*:<index>". It
	 * is true only when at least one exists; a null index, no match, or an OperationException or
	 * MBeanException gives false.
	 */
	public Boolean getMTUAvailable() { 

		try	{
		
			MOID switchPortConfAndStatusMOID = getSwitchPortConfigAndStatusMOID();
			Integer connectedIfcIdx = null;
			if (switchPortConfAndStatusMOID!=null)
			{	
				connectedIfcIdx = (Integer) context.getManagementServer().getAttribute(switchPortConfAndStatusMOID, "ConnectedInterfaceIndex");
			}
			MOIDList mList = null;

			if (connectedIfcIdx!=null)
				mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface","*:"+connectedIfcIdx,resource.getRID()));

			if (mList==null || mList.size()<1)
				return false; 
		}
		catch (OperationException oe) {
			return false;
		}
		catch (MBeanException mbe) {
			return false;
		}
		return true;
	}
	
	/**
	 * Uses the segment after the first colon of the object id as a wildcard instance, e.g. "3:5"
	 * queries "*:5", and takes the first match.
	 */
	private MOID getSwitchPortConfigAndStatusMOID() {

		String instance = moid.getObjectId().getId().split(":")[1];
		
		MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "*:" + instance, moid.getResourceId());
		MOIDList switchPortMOIDS = this.context.getManagementServer().queryMBeans(searchMoid);
		return switchPortMOIDS.get(0);
	}

	/**
	 * The cloned constraint drops value 0, so the form offers only 1 to 3. VLAN and untagged bits
	 * set give 3, VLAN only gives 1, and VLAN clear gives 2 whatever the untagged bit is. A null
	 * read returns 1 with the unmodified constraint.
	 */
	public AxxEnum getFrameTypeAdmit() {
		AxxEnum result = new AxxEnum(1, "FRAME_TYPE_ADMIT");
		AxxEnumConstraint constraint  = (AxxEnumConstraint)(result.getConstraint().clone());
		  constraint.removeValue(0);
		  ByteArray octetString = (ByteArray) resourceGetAttribute(getId(),
				"AcceptableFrameTypesBits");
		if (octetString != null) {
			if (BitsWrap.getBitValue(octetString.byteValue(), ADMIT_VLAN_TAGGED_BITS_POS)) {
				if(BitsWrap.getBitValue(octetString.byteValue(), ADMIT_UNTAGGED_BITS_POS)) {
					result = new AxxEnum(3, constraint);
				}
				else   {
					result = new AxxEnum(1, constraint);
				}
			} 
			else {
				result = new AxxEnum(2, constraint);
			}
		} 
		else 
		{
			logDebug("getFrameTypeAdmit");
		}
		return result;
	}

	/**
	 * Works on a new ByteArray built from the read value's string form. Case 1 leaves only
	 * VLAN-tagged set, case 2 sets untagged and priority with VLAN clear, and case 3 sets all
	 * three. Each case reads back through getFrameTypeAdmit as the same number, and other values
	 * write the copy back unchanged.
	 */
	public void setFrameTypeAdmit(AxxEnum newVal) {
		 ByteArray octetArray = (ByteArray) resourceGetAttribute(getId(), "AcceptableFrameTypesBits");
		if (octetArray != null) {
			ByteArray clonedFrameType = new ByteArray(octetArray.toString());
			
			switch (newVal.value()) { 
			case 1: 
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_VLAN_TAGGED_BITS_POS, true);
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_UNTAGGED_BITS_POS, false);
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_PRIORITY_TAGGED_BITS_POS, false);
				break; 
			case 2:   
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_VLAN_TAGGED_BITS_POS, false);
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_UNTAGGED_BITS_POS, true);
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_PRIORITY_TAGGED_BITS_POS, true);
				break; 
			case 3: 
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_VLAN_TAGGED_BITS_POS, true);
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_UNTAGGED_BITS_POS, true);
				BitsWrap.setBitValue(clonedFrameType.byteValue(), ADMIT_PRIORITY_TAGGED_BITS_POS, true);
				break; 
			default: 
				break; 
			}			
			resourceSetAttribute(getId(), "AcceptableFrameTypesBits", clonedFrameType);
		} 
 
	}


	/**
	 * Reads from a wildcard MOID on this resource rather than this port's own MOID. Only a stored
	 * 2 maps to 2; null or any other value gives 1.
	 */
	public AxxEnum getCustomerBpduDispositionProviderMode () {
		MOID bridgeMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", "*", moid.getResourceId());
		Integer customerBPDU = (Integer) resource.getAttribute(bridgeMOID, "CustomerBpduDispositionProviderMode");
		if (null!=customerBPDU && 2==customerBPDU) {
			return new AxxEnum(2, "LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE");
		}
		return new AxxEnum(1, "LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE");
	}
	
	/**
	 * Writes the enum's integer to the same wildcard MOID that the getter reads.
	 */
	public void setCustomerBpduDispositionProviderMode (AxxEnum customerBpduDispositionProviderMode) {
		MOID bridgeMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI","*",moid.getResourceId());
		resource.setAttribute(bridgeMOID, "CustomerBpduDispositionProviderMode", customerBpduDispositionProviderMode.value());
	}

	/**
	 * Returns the maximum number of CVLANs set for the bridge.
	 */
	public Integer getMaximumNumberOfCVLAN() {
		int numCVLAN = 1024;
		try{
			// Any exception, including a null attribute whose toString throws, falls back to
			// MAX_NUM_OF_CVLAN.
			numCVLAN = Integer.parseInt(resource.getAttribute(moid, "MaximumNumberOfCVLAN",false).toString());
		} catch(Exception se) {
			numCVLAN = MAX_NUM_OF_CVLAN;
		}
		return numCVLAN;
	}
	
	public AxxInteger getMaxNumberOfCVLANs() {
		// Constant, with no device read.
		return new AxxInteger(1024L);
	}

	/**
	 * Provide an AxxInteger for PVidForUntaggedFramesCEUNI
	 */
	public AxxInteger getPVidForUntaggedFramesCEUNI()
	{
		// The stored value must be a Long, and a null value throws.
		Long value = (Long)resource.getAttribute(moid, "PVidForUntaggedFramesCEUNI");
		return new AxxInteger(value.longValue(),"INTEGER_0_4094_0");
		
	}
	
	/**
	 * Fetches the attribute PVidForUntaggedFramesCEUNI and returns(and maps in a collection) the CVLAN from CVlanIDRegistarion Table
	 */
	public AxxEnum getUntaggedFramesCEUNI()
	{
		Long value = null;
		Integer defValue = 0;
		int pvid = 0;
		Boolean containsValue = false;
		AxxEnum untaggedFrames = new AxxEnum();
		AxxEnumConstraint con = new AxxEnumConstraint();
		try
		{ 
	      // Any failure reading the current PVID falls back to 0.
	      AxxInteger axxPvid  = (AxxInteger)MgtUtil.getInstance().getAttribute(moid,"PVidForUntaggedFramesCEUNI"); 
	      value =axxPvid.longValue();
		}
		catch(Exception ex)
		{
			value = defValue.longValue();
		}
	      pvid = value.intValue();
	    
	    try
	    {
	      TableRef CVLANtableMoid = (TableRef)MgtUtil.getInstance().getAttribute(moid,"CVlanIDRegistrationTable");
	      AxxMBTableMBean CVLANtable = (AxxMBTableMBean) MBeanProxy.createInstance(CVLANtableMoid.getMoid(), MgtUtil.getInstance().getMgtService());
    	  MOID[] tableRows = CVLANtable.getRows();
    	  // Each CVlanID row becomes a choice whose label is the decimal ID, e.g. ID 100 gives
    	  // label "100". The loop also notes whether the current PVID is among them.
    	  for(int i=0; i < tableRows.length ; i++)
    	  {
    		   AxxInteger CVLANid = (AxxInteger)MgtUtil.getInstance().getAttribute(tableRows[i], "CVlanID") ;
    		   con.addValue(CVLANid.value(),CVLANid+"", "CVLAN");
    		   if(CVLANid.value()== pvid)
    			   containsValue= true;
    	  }
    	}
	    catch(Exception e)
	    {
	       // A failure part-way keeps the choices added so far.
	       Logger.getLogger().warn(e);
	    }
	    
	    if(con.getValue("0")!=0) // adding 0 explicitly if it's not in the collection.
	    {
	      con.addValue(defValue,"0", "CVLAN");
	      if(pvid == defValue)
	    	  containsValue = true;
	    }
    	con.setConstraintId("CVLAN_CONSTRAINT");
	    untaggedFrames.setDynamicConstraint(con);
	    if(containsValue)
    	  untaggedFrames.setValue(pvid); // setting value from Untagged field 
	    else
	      untaggedFrames.setValue(defValue); // setting 0, value not present in collection.
    	return untaggedFrames;
	}
	
	/**
	 * Set the attribute PVidForUntaggedFramesCEUNI with selected CVlan
	 * @param untaggedFrames
	 */
	public void setUntaggedFramesCEUNI(AxxEnum untaggedFrames)
	{
		// Parses the selected label, not the enum value, so it relies on labels being the decimal
		// CVLAN IDs built by getUntaggedFramesCEUNI.
		String untaggedLabel = untaggedFrames.getLabel();	
		resource.setAttribute(moid, "PVidForUntaggedFramesCEUNI", Integer.parseInt(untaggedLabel));
	}
	
	public void setTrustedPort(AxxEnum trustedPort)
	{
		// The write is silently skipped on a port that isLagSalve reports.
		if(!isLagSalve())
		{
			int value = trustedPort.value();
		    resource.setAttribute(moid, "TrustedPort", value);	
		}
	}

    public void setDefaultUserPriority(java.lang.Integer defaultUserPriority) 
    {
    	// Same LAG guard as setTrustedPort.
    	if(!isLagSalve())
    	{
      		this.resource.setAttribute(moid, "DefaultUserPriority", new Long(defaultUserPriority.intValue()));
    	}
	}
	
	/**
	 * Looks up the port's SwitchPortsConfigAndStatus object by the object id's second colon
	 * segment and reads LagUsage from the first match. An OperationException or MBeanException
	 * leaves false.
	 */
	private boolean isLagSalve()
    {   
        MgtUtil mu = MgtUtil.getInstance();
        ManagementServer ms = mu.getMgtService();
        boolean isLagSalve = false;
	   
	    String instance = moid.getObjectId().getId().split(":")[1];
	    
		MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "*:" + instance, moid.getResourceId());
		MOIDList switchPortMOIDS = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
		try 
	    {
	       AxxEnum lagUsage = (AxxEnum)ms.getAttribute(switchPortMOIDS.get(0),"LagUsage");
	       if(lagUsage.value()==3)// ==3 "Salve"
	       {
	    	  isLagSalve = true;
	       }
	    
	    } 
	    catch (OperationException e) 
	    {
	    }
	    catch (MBeanException e) 
	    {
	    }
	    return isLagSalve;
    }
	
	public Integer getMaxNumberOfQinQVLANs() {
		// One node type gets its own limit. Otherwise many-to-one support selects 1014, else 1024.
		if (MLNEUtil.isType(MLNE.NodeType.ML6651))  {
			return MAX_SUPPORTED_PEVLANS_QINQ_ML6651;
		} else {
			return EthernetUtil.isQinQManyToOneMappingSupported() ? MAX_SUPPORTED_PEVLANS_QINQ_MANY2ONE : MAX_SUPPORTED_PEVLANS;
		}
	}
    
    public Integer getTotalNumberOfQinQVLANs() {
    	Integer vlans = null;
		try {
			vlans = (Integer) resource.getAttribute(moid, "TotalNumberOfQinQVLANs");
		}catch(RuntimeException e) { }
		// A null value or a RuntimeException both give 0.
		return (vlans == null)? 0 : vlans;
    }
    
    public boolean getQinQSupported() {
    	return EthernetUtil.isQinQSupported();
    }
    
    public boolean getManyToOneMappingSupported()	{
    	return EthernetUtil.isQinQManyToOneMappingSupported();
    }
    
    public AxxEnum getManyToOneMappingEnable() {
    	// Starts disabled (2) and becomes enabled (1) only when the mapping row exists. A null
    	// table makes the row lookup throw, which is caught, so it stays 2. The result is cached
    	// for setDefaultPeVLANID.
    	manyToOneMappingEnabled = new AxxEnum(2, "ENABLE_STATUS");	// set the value to disabled
    	try	{
    		AxxMBTableMBean table = getTable();
    		if (getManyToOneMappingEntry(table) != null) {
    			manyToOneMappingEnabled = new AxxEnum(1, "ENABLE_STATUS");
    		}
    	}catch(Exception e)	{
    		Logger.getLogger().warn(e);
    	}
    	return manyToOneMappingEnabled;
    }
    
    /**
     * Disabling deletes the mapping row. RemoteException propagates to the caller and other errors
     * are only logged. Enabling reapplies the cached defaultPeVLANID, so getDefaultPeVLANID must
     * have run first or that field is still null.
     */
    public void setManyToOneMappingEnable(AxxEnum value) {
    	this.manyToOneMappingEnabled = value;
    	if (this.manyToOneMappingEnabled.value() == 2) {
    		try {
    			AxxMBTableMBean table = getTable();
    			MOID row =  getManyToOneMappingEntry(table);
    			deleteManyToOneMappingEntry(table, row);
    		} catch(RemoteException e) {
    			throw e;
    		} catch(Exception e) {
    			Logger.getLogger().warn(e);
    		}
    	} else {
    		//Apply the current default PE VLAN only if that field was not edited.
    		if(!isEdited("DefaultPeVLANID")){
    			setDefaultPeVLANID(this.defaultPeVLANID.longValue());
    		}
    	}
    }
    
    public AxxInteger getDefaultPeVLANID() {
    	// Starts at 1 with the 1 to 4094 constraint, so that value is cached and returned when the
    	// table read fails.
    	defaultPeVLANID = new AxxInteger(1L, "INTEGER_1_4094");
    	try {
    		AxxMBTableMBean table = getTable();
			defaultPeVLANID = getDefaultPeVLANID(table);
		} catch(Exception e) {
			Logger.getLogger().warn(e);
		}
    	return defaultPeVLANID;
    }
    
    public void setDefaultPeVLANID(long value) {
    	// Does nothing unless the cached enable value is 1, so getManyToOneMappingEnable or
    	// setManyToOneMappingEnable must have set the field first. With row PE 100 and value 200
    	// the row is deleted and re-added; value 100 leaves the row untouched.
    	if (this.manyToOneMappingEnabled.value() == 1) {
    		try {
    			AxxInteger currentPeVlanId = null;
    			AxxMBTableMBean table = getTable();
    			MOID row =  getManyToOneMappingEntry(table);
    			if (row != null) { 						// then modify the entry if required
    				currentPeVlanId = getDefaultPeVLANID(table);
    				if (currentPeVlanId.value() != value) {
       					deleteManyToOneMappingEntry(table, row);
    				}
    			}
    			// currentPeVlanId is still null when no row existed, which forces the add.
    			if (currentPeVlanId == null || currentPeVlanId.value() != value) {
    				addManyToOneMappingEntry(table, value);
    			}
    		} catch(RemoteValidationException e) {
    			throw e;
    		} catch(RemoteException e) {
    			throw e;
    		} catch(Exception e) {
    			Logger.getLogger().warn(e);
    		}
    	} 
    	
 
    }
    
    /**
     * True only when the form viewer has a node with this id and that node is marked edited.
     */
    private boolean isEdited(String id){
    	
    	boolean res = false;
    	MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		AxxFormNode node = view.getModel().getNode(id);
    	
		if(node!= null && node.isEdited()){
			res=true;
		}
		
		return res;
    }
    
    /**
     * Walks rows one at a time, reading only CeVlanID and PeVlanID, and returns the PeVlanID of
     * the first row whose CeVlanID is 0. It defaults to 1 when none matches or the iteration
     * fails.
     */
    private AxxInteger getDefaultPeVLANID(AxxMBTableMBean table) {
    	AxxInteger result = new AxxInteger(1L, "INTEGER_1_4094");
    	try {
    		String[] cols = { "CeVlanID", "PeVlanID" };
    		boolean found = false;
    		AxxIterator<?> iter = table.getRowIterator(cols); 
    		while (iter.hasNext() && !found) {
    			Object[] o = iter.next_n(1);
    			if (o.length > 0)             {
    				MoAttributeList atts = (MoAttributeList) o[0];
    				AxxInteger ceVlanId = (AxxInteger) atts.getAttribute( "CeVlanID" ).getValue();
    				if ( ceVlanId.value() == 0) {
    					result = (AxxInteger) atts.getAttribute( "PeVlanID" ).getValue();
    					found = true;
    				}
    			}
    		}
    	} catch(Exception e) {
    		Logger.getLogger().warn(e);
    	}
    	return result;
    }
    
    private void addManyToOneMappingEntry(AxxMBTableMBean table, long value)  {
    	AttributeList row = new AttributeList();
    	// CeVlanID 0 is the key that getDefaultPeVLANID searches for when reading this row back.
    	row.add(new Attribute("CeVlanID", 0));
    	row.add(new Attribute("PeVlanID", value));
    	try {
    		table.addRow(row);
    	} catch(RemoteValidationException e) {
			throw e;
		} catch(RemoteException e) {
			throw e;
		} catch(Exception e)  {
			Logger.getLogger().warn(e);
		}
     }
    
    private void deleteManyToOneMappingEntry(AxxMBTableMBean table, MOID row)  {
    	try {
    		// A null row makes this a no-op, so callers can pass the lookup result directly.
    		if (row != null) {
    			table.deleteRow(row);
    		}
    	} catch(RemoteException e) {
			throw e;
		}catch(Exception e) {
    		Logger.getLogger().warn(e);
    	}
    }
    
    
    private MOID getManyToOneMappingEntry(AxxMBTableMBean table) {
    	MOID[] rows = table.getRows();
    	for (MOID m : rows) {
    		// A plain substring test on the row's index part; the first row that matches is
    		// returned.
    		if (MOIDUtil.getIndexPart(m).contains(QINQ_MANY2ONE_MAPPING_IND))
    			return m;    		
    	}
    	return null;
    }
    
    /**
     * Returns null when the attribute is not a TableRef or the read fails; callers then hit an
     * exception that their own catch blocks handle.
     */
    private AxxMBTableMBean getTable()  {
    	ManagementServer server = MgtUtil.getInstance().getMgtService();
    	try	{ 
    		Object o = server.getAttribute(moid, QINQ_TERMINATION_TABLE);
    		if (!(o instanceof TableRef)) {
    			return null;
    		}
			return (AxxMBTableMBean) MBeanProxy.createInstance(((TableRef) o).getMoid(), server);
		}catch(Exception e)	{
			Logger.getLogger().warn(e);
			return null;
		}
    }
    
    public AttRef getMLNE() {
	   // Returns null when IMUtil finds no NE for this resource.
	   MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "MLNE", moid.getResourceId()));
	   if (neMoid != null) {
		   return new AttRef(neMoid);
		}
		return null;
	}
	
	public Boolean getConfPbCvidRangeSupp() {
		Boolean supported = false;
		try {
		    // A null getMLNE result makes getMoid throw, which is logged and leaves false; any
		    // other failure also gives false.
		    supported = ((Boolean)MgtUtil.getInstance().getAttribute(getMLNE().getMoid(), "ConfPbCvidRangeSupp"));
		}catch(Exception e){
	    	Logger.getLogger().warn(e);	    
	    }
		return supported;
    }
	
	public Boolean getConfQinQRangeSupp() {
		Boolean supported = false;
		try {
		    // Same fallback as getConfPbCvidRangeSupp: any failure, including no NE, gives false.
		    supported = ((Boolean)MgtUtil.getInstance().getAttribute(getMLNE().getMoid(), "ConfQinQRangeSupp"));
		}catch(Exception e){
	    	Logger.getLogger().warn(e);	    
	    }
		return supported;
    }

}

package com.ericsson.pod.im;

import com.ericsson.mlcraft.app.rl.initialsetup.RLTerminalsGroup;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.BITS_BitSet;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop;
import com.ericsson.mlne.im.common.LicenseAttributes;
import com.ericsson.mlne.im.common.software.upgrade.ModuleProgressGroup;
import com.ericsson.pod.im.barebone.NEPODInfoGroup;

import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import no.dravivio.client.gui.Desktop;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.IPAddress;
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
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * Managed object for a POD network element. Node attributes are read and written through the
 * resource, and the class also serves attribute groups to the Attribute Group Viewer.
 */
public class POD extends MLNE implements LicenseAttributes, IAttributeGroupProvider{
	private static final long serialVersionUID = 6279617394835302127L;

	private static final String RL_TERMINALS_GROUP_ID = "RL_TERMINALS_GROUP";
	private static final String RL_INITIAL_TERMINALS_GROUP_ID = "RL_INITIAL_TERMINALS_GROUP";

	private static final String ETSI_SYSTEM_TYPE_OID = "1.3.6.1.4.1.193.81.1.1.1";
	private static final int MLCRAFT_HIGHEST_SEVERITY = 5;

	private static final int CLOCK_INPUT_ENABLE = 1;
	private static final int CLOCK_INPUT_DISABLE = 2;

	private IAttributeGroupHelper neRAUInfoGroup = null;
	private IAttributeGroupHelper neMMUInfoGroup = null;
	private IAttributeGroupHelper rlTerminalsGroup = null;
	private static final String NE_RAU_INFO_GROUP_ID = "NE_RAU_INFO_GROUP_ID";
    private static final String NE_MMU_INFO_GROUP_ID = "NE_MMU_INFO_GROUP_ID";

    private static final String MOID_SEPERATOR = ":";
	private static final String MODULE_PROGRESS_GROUP_ID = "LCN_MLNE_PROGRESS";
	private IAttributeGroupHelper moduleProgressGroup = null;
	private MOID mmuMoid = null;
	private String name;

    private static final String ETHERNET_TABLE = "CNEthernetTable";

    private static final int POWER_REDANDUNCY_ADMIN_STATUS_ENABLE = 1;
    private static final int POWER_REDANDUNCY_ADMIN_STATUS_DISABLE = 2;

    private static final String ATTR_POWER_FAILURE_LOWER_INPUT = "PowerFailureLowerInput";
    private static final String ATTR_TRAFFIC_FAILURE = "TrafficFailure";
    private static final String ATTR_CONTROL_FAILURE = "ControlFailure";
    private static final String ATTR_INSTALLATION_MODE = "InstallationMode";
    private static final String ATTR_LOW_INPUT_VOLTAGE = "LowInputVoltage";
    private static final String ATTR_BID_MISSING = "BidMissing";
    private static final String ATTR_POWER_FAILURE_UPPER_INPUT = "PowerFailureUpperInput";

    /**
     * Shared by all instances. It maps each alarm status attribute name to its bit position in
     * AlarmStatusBits, and it must hold exactly the seven names used in
     * getPTEquipmentAlarmSummary.
     */
    private static HashMap<String, Integer> attributePTASMapper = new HashMap<String, Integer>();

    protected static Logger log = Logger.getLogger();
    private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Every instance rewrites the same seven entries in the static map. The values never change,
	 * so building the map again is harmless, but it is only filled once a POD has been
	 * constructed.
	 */
	public POD(MBeanInfo info) {
		super(info);

		attributePTASMapper.put(ATTR_POWER_FAILURE_LOWER_INPUT,new Integer(1));
		attributePTASMapper.put(ATTR_TRAFFIC_FAILURE,new Integer(2));
		attributePTASMapper.put(ATTR_CONTROL_FAILURE,new Integer(3));
		attributePTASMapper.put(ATTR_INSTALLATION_MODE,new Integer(4));
		attributePTASMapper.put(ATTR_LOW_INPUT_VOLTAGE,new Integer(5));
		attributePTASMapper.put(ATTR_BID_MISSING,new Integer(6));
		attributePTASMapper.put(ATTR_POWER_FAILURE_UPPER_INPUT,new Integer(7));
	}

    @Override
    public void onCreate() {
    	super.onCreate();

    	String alarmandstatusname	= AlarmsAndStatusTerminal.class.getName();
    	String radiolinkname		= Radio_Link_Hop.class.getSimpleName();

    	try {
    		// Creates the near-end and far-end alarms-and-status terminal MOs for hop "1.2".
    		// getFarEndIP reads the near-end one by the same id string, so the two ids must be
    		// kept in step.
    		MOID nearEndRadioHop = new MOID(alarmandstatusname,radiolinkname + MOID_SEPERATOR + "1.2" + MOID_SEPERATOR + "nearEnd",resource.getRID());
    		MOID farEndRadioHop  = new MOID(alarmandstatusname,radiolinkname + MOID_SEPERATOR + "1.2" + MOID_SEPERATOR + "farEnd",resource.getRID());
    		context.getManagementServer().create(nearEndRadioHop,null,null);
    		context.getManagementServer().create(farEndRadioHop,null,null);
    	}
    	catch (OperationException e1) {
    	}
    	catch (MBeanException e1) {
    	}
    }

    /**
     * Checks if Initial Setup shall be enabled or not.
     * @isConstrait true
     * @operation mlne_common
     */
    public Boolean getInitialSetupEnabled() {
    	SnmpProperties properties = (SnmpProperties) (Object) snmpResource.getProperties();
    	// check if the IP address is a default value
    	if (properties.getIp().equals("10.0.0.1"))
    	{

    		ManagementServer managementServer = context.getManagementServer();

    		MOID tmpRef = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",
    				null, resource.getRID());
    		MOIDList list = managementServer.queryMBeans(tmpRef);
    		if (list.size() == 1)
    			return true;
    	}
    	return false;
    }

    /**
     * Check if the NE contains configuration or not...
     *
     * @isConstrait true
     * @operation mlne_common
     */
    public Boolean getConfigurationPresent() {
    	Integer present = (Integer)snmpResource.getAttribute(moid, "ConfigurationPresent");
    	// The node reports 2 when a configuration is present. Any other value, including null,
    	// gives false.
    	return new Boolean(new Integer(2).equals(present));
    }


    /**
     * @operation mlne_common
     */
    protected AxxMBTableMBean retrieveBoardSoftwareTable() {
        // Returns null if the proxy class cannot be loaded.
        TableRef tableRef = (TableRef)getAttribute("BoardSoftwareTable");
        AxxMBTableMBean rc = null;
        try {
            rc = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
        }
        catch (ClassNotFoundException e) {
        	log.error(e);
        }
        return rc;
    }

    /**
     * @operation mlne_common
     */
    protected AxxMBTableMBean retrieveLoadModuleUpgradeTable() {
        // Returns null when LoadModuleUpgradeTable cannot be read or the proxy class cannot be
        // loaded; callers must be ready for a null result.
        AttRef su = (AttRef) getAttribute("SoftwareUpgrade");
        TableRef tableRef = null;
        try {
            tableRef = (TableRef) context.getManagementServer().getAttribute(su.getMoid(), "LoadModuleUpgradeTable");
        }
        catch (OperationException e1) {
            e1.printStackTrace();
        }
        catch (MBeanException e1) {
            e1.printStackTrace();
        }
        if (tableRef == null)
            return null;
        AxxMBTableMBean entries = null;
        try {
            entries = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
        }
        catch (ClassNotFoundException e) {
        	Logger.getLogger().warn(e);
        }
        return entries;
    }

    protected AxxMBTableMBean retrieveSNMPManagerTable() {
		TableRef tableRef = (TableRef)getAttribute("SNMPManagerTable");
		AxxMBTableMBean rc = null;
		try {
			rc = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
		}
		catch (ClassNotFoundException e) {
			log.error(e);
		}
		return rc;
    }

    protected AxxMBTableMBean retrieveIPRoutingTable() {
		TableRef tableRef = (TableRef)getAttribute("IPRoutingTable");
		AxxMBTableMBean rc = null;
		try {
			rc = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
		}
		catch (ClassNotFoundException e) {
			log.error(e);
		}
		return rc;
    }

	/**
	 * When connected, reads the node name and falls back to the IP address
	 * if no name is set.
	 * @aJavaDoc Gets the name describing this POD node
	 * @return the POD name
	 */
    public String getName() {
        // The name is only refreshed while connected. When disconnected, the last cached name is
        // returned, which is null if the node was never read.
        if (resource.isConnected()) {
            String newName = (String) resource.getAttribute(moid, "Name");
            if (newName == null || newName.length() == 0) {
                // An empty or missing node name falls back to the IP address text.
                newName = (getAttribute("IPAddress")).toString();
            }
            this.name = newName;
        }
        return this.name;
    }

    public void setName(AxxString newName) {
        String strName;

        if (newName != null)
            strName = newName.value();
        else
            strName = null;

        // Update Desktop title if NE name is not an IP address
        if ( strName != null && strName.length() > 0 && (!IPAddress.validate(strName))) {
                String desktopTitleOld = Desktop.getInstance().getTitle();
                // The title is assumed to look like "Craft (old) - Rest". For example "Craft (old)
                // - Rest" with name "NE1" becomes "Craft (NE1) - Rest". If there is no " - ",
                // titleParts[1] throws ArrayIndexOutOfBoundsException.
                String[] titleParts = desktopTitleOld.split(" - ");
                String[] prefixParts = titleParts[0].split("\\(");
                StringBuilder titleBuilder = new StringBuilder();
                titleBuilder.append(prefixParts[0].trim()).append(" (").append(strName).append(") - ").append(titleParts[1].trim());
                Desktop.getInstance().setTitle(titleBuilder.toString());
        }

        // A null or empty name is still written to the node. The AVC notifies listeners of the
        // change.
        resource.setAttribute(moid, "Name", strName);
        AttributeList al = null;
        al = new AttributeList();
        al.add(new Attribute("Name", newName));
        sendAVC(moid, al);

    }

	/**
     * @aJavaDoc Get the status map reference of the pod node.
	 * @return the status map reference of the pod node
	 */
    public String getStatusMap() {
        // create and return the status map
        String map = null;
		// The quotes around the MOID are backslash-escaped, so the moid parameter reaches the map
		// page as \'...\'.
		map = "pod_ne.map?moid=\\\'" + moid.toString() + "\\\'";
        return map;
    }

    /**
     * This attribute is set to indicate whether the NE is capable of sending events and alarms.
     * If the value has an unexpected type, null will be returned.
     * @aJavaDoc Fetch the NE notification status of the NE.
     * @return the notification status of the NE
     */
    public AxxEnum getNotificationStatus() {
    	AxxEnum notificationStatus = null;

    	Object val = resource.getAttribute(moid, "NotificationStatus");

    	// The SNMP layer may return the value as Integer or as Long, so both are accepted. Any
    	// other type yields null.
    	if (val instanceof Integer) {
    		Integer intVal = (Integer) val;
    		notificationStatus = new AxxEnum(intVal.intValue(), "NOTIFICATION_STATUS");
    	} else if (val instanceof Long) {
    		Long longVal = (Long) val;
    		notificationStatus = new AxxEnum(longVal.intValue(), "NOTIFICATION_STATUS");
    	}

        return notificationStatus;
    }

	/**
	 * Fetch the system type of the NE.
	 * @aJavaDoc Fetch the system type of the NE, System type, Distribution only.
	 * @return system type.
	 */
    public AxxEnum getSystemType() {
        RID rid = resource.getRID();
        // The system type is read from the "eqroot" MO, not from this object's own moid. The local
        // variable hides the field of the same name.
        MOID moid = new MOID("com.ericsson.pod.im.POD", "eqroot", rid);
        AxxEnum systemType=null;
        {
            Object obj = resource.getAttribute(moid, "SystemType");
            String s = obj.toString();
            // Only the ETSI system type OID is recognised and maps to enum value 1. Anything else
            // is logged and gives null.
            if ( s.equals(ETSI_SYSTEM_TYPE_OID) )
                systemType = new AxxEnum(1, "SYSTEM_TYPE");
            else {
            	log.warn("Method " + getId().getClassname() + ": getSystemType() + failed to read MO or received unexpected value");
            }
        }

        return systemType;
    }

	/**
	 * Reads the PM start time from the node.
	 * @aJavaDoc Fetch the PM start time
	 * @return a PM start time string in format 'hh:mm'
	 */
    public String getPMStartTime() {
        String pmStartTime = null;
        String rawStartTime = (String)resource.getAttribute(moid, "PMStartTime");
        // The first two bytes hold the hour and the minute
        byte[] startTimeBytes = rawStartTime.getBytes();
    	Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, startTimeBytes[0]);
		c.set(Calendar.MINUTE, startTimeBytes[1]);

    	// Only the hour and minute of today's Calendar are set, so the output depends only on
    	// those two fields and the localized short time format.
    	SimpleDateFormat pmStartTimeFormat = new SimpleDateFormat(tm.getString("$MLCraftCommon.TIME_FORMAT_SHORT"));
        pmStartTime = pmStartTimeFormat.format(new Date(c.getTimeInMillis()));

    	return pmStartTime;
    }

	/**
     * Set the PM start time
	 * @aJavaDoc Set the PM start time in format 'hhmm00'
	 * @param newPMStartTime time string in format 'hh:mm'
	 */
    public void setPMStartTime(String newPMStartTime) {

    	StringBuilder newTime = new StringBuilder();
    	SimpleDateFormat formatter = new SimpleDateFormat(tm.getString("$MLCraftCommon.TIME_FORMAT_SHORT"));
    	ParsePosition dummy = new ParsePosition(0);
    	Calendar c = Calendar.getInstance();

    	// If the input does not match the short time format, parse returns null and setTime
    	// throws.
    	Date date = formatter.parse(newPMStartTime, dummy);

    	c.setTime(date);

    	int hours = c.get(Calendar.HOUR_OF_DAY);
    	int minutes = c.get(Calendar.MINUTE);

    	// The node expects "hhmm00". For example 7:05 is zero-padded to "070500".
    	if (hours < 10) {
    		newTime = newTime.append("0");
    	}
    	newTime = newTime.append(hours);

    	if (minutes < 10) {
    		newTime = newTime.append("0");
    	}
    	newTime = newTime.append(minutes);

    	newTime.append("00");

    	resource.setAttribute(moid, "PMStartTime", newTime.toString());
    }

    /**
     * Check if NE supports local time or not (i.e. attribute TimeContinent is supported)
     * @aJavaDoc Checks if the NE support local time or not
     * @return a flag indicating if the NE support local time
     */
    public boolean getLocalTimeSupported() {
        boolean localTimeSupported = false;
        Object timeContinent = null;

        timeContinent = resource.getAttribute(moid, "TimeContinent");
        // Support for local time is signalled purely by the node returning a non-null
        // TimeContinent.
        localTimeSupported = (timeContinent != null);

		return localTimeSupported;
    }


    /**
     * Sets the POD system clock.
     * @aJavaDoc Sets the system clock.
     * @param newSystemClock The new system clock
     */
    public void setSystemClock(Date newSystemClock) {

    	// The loop condition ++nrOfTry <= maxRetries lets the set run up to four times in total,
    	// with a wait of just over one second after each RemoteException.
    	final int maxRetries = 3;
    	final int sleepNoOfSec = 1;
    	int nrOfTry = 0;
    	boolean keepTrying;
    	do {
    		keepTrying = false;
    		try {
    			resource.setAttribute(moid, "SystemClock", newSystemClock);
    		} catch (RemoteException e) {
    			try {
    				// Wait before retrying
    				Util.sleepAtLeast(1001 * sleepNoOfSec);
    			}
    			catch (InterruptedException e1) {
    				log.error(e1);
    			}
    			keepTrying = true;
    		}
    	} while (++nrOfTry <= maxRetries && keepTrying);

    	// keepTrying is still true only if the last attempt failed. In that case the user is told
    	// the time could not be saved.
    	if (keepTrying) {
    		final TranslationManager tm = TranslationManager.getInstance();
    		Dialog.showDialog(tm.getString("$MLCraftCommon.CONFIGURE_BASIC_NE_FAILED_TO_SAVE_TIME"));
    	}

    }

    /**
     * Fetch the time zone (UTC deviation)
     * @aJavaDoc Fetch the time zone (UTC deviation)
     * @return a string describing the time zone (UTC deviation), or an empty string if no time zone is set
     */
    public String getTimeZone() {
    	String timeZone = null;

        String continent = (String) resource.getAttribute(moid, "TimeContinent");
        String city = (String) resource.getAttribute(moid, "TimeCity");

        // Both continent and city must be non-empty. Otherwise the result is "", not null.
        if (continent != null && !continent.equals("") && city != null && !city.equals("")) {


            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone(continent + "/" + city));
            // Integer division drops partial hours. A +5:30 zone gives 5.
            int offSet = c.getTimeZone().getOffset(c.getTimeInMillis()) / 3600000;
            // The sign of the offset is inverted for time zones under the "Etc" region
            if (continent.equalsIgnoreCase("etc")) {
            	offSet = offSet * -1;
            }
            int dstSavings = c.get(Calendar.DST_OFFSET) / 3600000;
            // The summer-time shift is removed so the standard deviation is shown. For example an
            // offset of 2 with a DST offset of 1 gives 1.
            offSet = offSet - dstSavings;

            c = Calendar.getInstance();
            // Only the hour count is put into a Date. The sign is passed separately as the first
            // format argument of UTC_DEVIATION_FORMAT.
            c.set(Calendar.HOUR_OF_DAY, offSet < 0 ? offSet * -1 : offSet);
            c.set(Calendar.MINUTE, 0);


            Object[] arg = { offSet >= 0 ? new Character('+') : new Character('-'),
            		new Date(c.getTimeInMillis())};

            timeZone = MessageFormat.format(tm.getString("$MLCraftCommon.UTC_DEVIATION_FORMAT"), arg);

            return timeZone;
        }
        return("");
    }



	/**
	 * Fetch the system clock from the node
	 * @aJavaDoc Fetch the system clock from the node
	 */
    public Date getSystemClock() {
        Date time = (Date)resource.getAttribute(moid, "SystemClock");
        return time;
    }

    /**
     * Method get current remote time in right format.
     * @aJavaDoc Method get the system clock attribute, formatted as "yyyy-MM-dd HH:mm:ss".
     */
    public String getSystemClockRO() {
        Date time = (Date)resource.getAttribute(moid, "SystemClock");

        // The fields are copied from the node Date into a local Calendar and then formatted. A
        // null SystemClock throws here.
        int year   = time.getYear() + 1900;
        int month  = time.getMonth();
        int date   = time.getDate();
        int hour   = time.getHours();
        int minutes= time.getMinutes();
        int seconds= time.getSeconds();

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH ,month);
        c.set(Calendar.DATE, date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, seconds);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeString = sdf.format(c.getTime());
        return timeString;
    }


    /**
     *
     * Fetch the flag indicating if the NE should send SNMP traps. Reflects the configuration attribute SendAlarmsAndEvents.
	 * @aJavaDoc The getter method for @bsn getSendAlarmsAndEvents@, the flag indicating if the NE should send SNMP traps.
     * @return True indicates that the MNE should send SNMP Traps
     */
    public Boolean getSendAlarmsAndEvents() {
        // Defaults to true when the value is missing or has an unexpected type. The node encodes 1
        // as send and any other number as do not send.
        Boolean sendAlarmsAndEvents = true;

		Object val = resource.getAttribute(moid,"SendAlarmsAndEvents");

    	if (val instanceof Integer) {
    		Integer intVal = (Integer) val;
    	    sendAlarmsAndEvents = (intVal.intValue() == 1);
    	} else if (val instanceof Long) {
    		Long longVal = (Long) val;
    		sendAlarmsAndEvents = (longVal.intValue() == 1);
    	}

        return sendAlarmsAndEvents;
    }


    /**
     * Sets if the POD node should send traps or not.
     * @aJavaDoc Sets if the NE should send SNMP traps or not. Reflects the configuration attribute SendAlarmsAndEvents.
     * @param newSendAlarmsAndEvents A flag indiciting Sending of traps should be enabled.
     */
    public void setSendAlarmsAndEvents(Boolean newSendAlarmsAndEvents) {
    	// Encoded for the node as 1 for send and 2 for do not send. A null argument throws.
    	int sendAlarmsAndEvents = newSendAlarmsAndEvents.booleanValue() ? 1 : 2;
    	resource.setAttribute(moid, "SendAlarmsAndEvents",  new Integer(sendAlarmsAndEvents));
    }

    /**
     * Set the value of DCN NTP address where valid values are Non empty string or empty string.
     * @aJavaDoc Set the value of DCN NTP address
     * @param newDcnNTPAddress the DCN NTP address
     *
     */
    public void setDcnNTPAddress(AxxString newDcnNTPAddress) {
        String dcnNTPAddress = newDcnNTPAddress.toString();
        if (newDcnNTPAddress.equals(""))
            dcnNTPAddress = "0.0.0.0";
        resource.setAttribute(moid, "DcnNTPAddress", dcnNTPAddress);
    }

    /**
     * Set the value of DHCP address where valid values are Non empty string or empty string.
     * @aJavaDoc Set DHCP address
     * @param newDHCPAddress The DHCP address
     *
     */
    public void setDHCPAddress(String newDHCPAddress) {
        String dhcpAddress = newDHCPAddress;
        // An empty address is stored as 0.0.0.0. A null argument throws.
        if (newDHCPAddress.equals(""))
        	dhcpAddress = "0.0.0.0";
        resource.setAttribute(moid, "DHCPAddress", dhcpAddress);
    }

    /**
     * @aJavaDoc Fetch the user name from the resource to login to NE
     * @return The user name of the resource
     */
    public String getUserName() {
    	// This assigns the snmpResource field as a side effect, and it assumes the resource is an
    	// SnmpResource.
    	snmpResource =  (SnmpResource) resource;
    	SnmpProperties prop = (SnmpProperties) (Object) snmpResource.getProperties();
		return prop.getUser();
    }

    /**
     * @return this node's MOID
     */
    public MOID getProvider() {
        return moid;
    }

    /**
     * Get defined field list for given attribute group.
     * @param id a given attribute group ID
     * @return a defined field list
     */
    public List<FieldInfo> getFieldInfo(String id) {
        // Returns the cached group, which is only set after initAttributeGroup has run for that
        // id. Unknown ids give null.
        if (id.equals(NE_RAU_INFO_GROUP_ID)) {
        	 return neRAUInfoGroup.getFieldInfo();
        } else if (id.equals(NE_MMU_INFO_GROUP_ID)) {
        	 return neMMUInfoGroup.getFieldInfo();
        } else if (id.equals(RL_TERMINALS_GROUP_ID) || id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
        	return rlTerminalsGroup.getFieldInfo();
        } else if (id.equals(MODULE_PROGRESS_GROUP_ID)) {
        	return moduleProgressGroup.getFieldInfo();
        }

        return null;
    }

    /**
     * Fetches the localized title for a specific attribute group as displayed in the Attribute Group Viewer.
     * @param id the id to be used in order to identify which attribute group you want a localised tile for.
     */
    public String getTitle(String id) {
        // The group is initialised first so the title is available. For RL ids this builds a new
        // RLTerminalsGroup on every call.
        initAttributeGroup(id);
        if (id.equals(NE_MMU_INFO_GROUP_ID)) {
        	return getPODTitle();
        }
        else if (id.equals(RL_TERMINALS_GROUP_ID) || id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            return rlTerminalsGroup.getTitle();
        }

        return null;
    }

    /**
     * Gets the title of pod's attribute group
     */
   private String getPODTitle() {
    	    String title = neMMUInfoGroup.getTitle();
    	    return title;
    }

    /**
     *
     * Init the given Attribute Group. Used so that AttributeGroupViewer and also the Attribute Geoup updaters can
     * access the attribute group's information.
     * @param id the id of the attribute group to be initiated.
     */
    public synchronized void initAttributeGroup(String id) {
        if (id.equals(NE_MMU_INFO_GROUP_ID)) {
        	resolveNePODInfoGroup(id);
        }
        else if (id.equals(RL_TERMINALS_GROUP_ID)) {
            // The two RL ids share one field and differ only in the last constructor flag.
            // Whichever was initialised last is what getFieldInfo returns for either id.
            this.rlTerminalsGroup = new RLTerminalsGroup(id, getContext(), true, false);
        }
        else if (id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            this.rlTerminalsGroup = new RLTerminalsGroup(id, getContext(), true, true);
        }
    	else if (id.equals(MODULE_PROGRESS_GROUP_ID)){
    		AxxMBTableMBean table = retrieveLoadModuleUpgradeTable();
    		// If the upgrade table cannot be obtained, moduleProgressGroup keeps its previous
    		// value, possibly null.
    		if (table != null) {
    			MOID[] moids = table.getRows();
    			MOIDList moidList = new MOIDList(moids);
    			moduleProgressGroup = new ModuleProgressGroup(id, moidList, getContext());
    		}
    	}
    }

    /**
     * Resolve NePODInfoGroup. MOID list contains the POD board and this NE.
     *
     * @param id
     */
    private void resolveNePODInfoGroup(String id) {
        // The group is built once and reused. Its MOID list holds the POD board first, then this
        // NE.
        if(neMMUInfoGroup == null){
            MOIDList PODMoidList = new MOIDList();
            PODMoidList.add(getPOD());
            PODMoidList.add(moid);
            neMMUInfoGroup = new NEPODInfoGroup(id,PODMoidList,getContext(),true);
        }
    }

    /**
     * Method to get the RAU MO
     * @aJavaDoc Method to get the RAU MO
     * @return RAU MOID
     */
    public MOID getRAU() {
        MOID rauMoid = null;
        
        MOID mmuMoid = getPOD();
        
        if (mmuMoid == null)
        	return null;
        
        // Returns null when no POD board is found.
        rauMoid = RelationSearchUtil.getChild(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
        
        return rauMoid;
    }
    
    /**
     * Method to get the POD MO
     * @aJavaDoc Method to get the POD MO
     * @return POD MOID
     */
    public MOID getPOD(){
    	// The result is cached once found. If no board matches, the field stays null and the
    	// search is repeated on every call.
    	if (mmuMoid == null) {
    		MOIDList mList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null,"eqroot",moid.getResourceId())), 
    				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0", 3);
    		String index = "";
    		long slotnr = 0;
    		long idx = 0;
    		for (Iterator iterator = mList.iterator(); iterator.hasNext();) {
    			MOID mmumoid = (MOID) iterator.next();
    			// The SNMP index is the text after the last ':' of the object id. It must parse as
    			// a long, otherwise NumberFormatException is thrown.
    			index = mmumoid.getObjectId().getId();
    			index = index.substring(index.lastIndexOf(":")+1);
    			idx = Long.parseLong(index);
    			slotnr = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    			// Only the MMU2_POD board whose index maps to slot 2 counts as the POD. The first
    			// such board wins.
    			if(slotnr == 2){
    				mmuMoid = mmumoid;
    				break;
    			}
    		}
    	}
    	return mmuMoid;
    }

    /**
     * Method to get the POD HW version
     * @aJavaDoc Method to get the POD HW version
     * @return POD HW version
     */
    public String getPODHWRev() {
    	MOID mmu = getPOD();
    	if (mmu != null)
    		return (String) resource.getAttribute(mmu, "HardwareRevision");
    	
        return "";
    }

    /**
     * Method to get the POD SW version
     * @aJavaDoc Method to get the POD SW version
     * @return POD SW version
     */
    public String getPODSWRev() {
    	MOID mmu = getPOD();
    	if (mmu != null)
    		return (String) resource.getAttribute(mmu, "SoftwareRevision");
    	
    	return "";
    }

    /**
     * Method to get the POD alarm summary
     * @aJavaDoc Method to get the POD alarm summary
     * @return POD Alarm Summary
     */
    public AxxEnum getPODAlarmSummary(){
    	// Lower severity values are more severe, so the summary is the minimum over all sources,
    	// starting from the least severe value, 5.
    	int highSev = MLCRAFT_HIGHEST_SEVERITY;
    	
    	int radioLinkSev = getRadioLinkAlarmSummary();
    	highSev = radioLinkSev < highSev ? radioLinkSev : highSev;

    	int PTEquipmentSev = getPTEquipmentAlarmSummary();
    	highSev = PTEquipmentSev < highSev ? PTEquipmentSev : highSev;

    	return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }
    
    private int getRadioLinkAlarmSummary() {
    	int highSev = MLCRAFT_HIGHEST_SEVERITY;
    	
    	// These lookups may give null MOIDs. Null entries are skipped in the loop below.
    	MOID rauIfMoid = RelationSearchUtil.getChild(getPOD(), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", 3);
    	MOID rauMoid = RelationSearchUtil.getChild(getPOD(), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 3);
    	MOID rfMoid = RelationSearchUtil.getChild(rauMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RF", 3);
    	MOID pppMoid = RelationSearchUtil.getChild(rauIfMoid, "com.ericsson.mlne.im.common.interfaces.PPP", 3);
    	
    	try {
    		MOID interfaceMoid = null;
    		// Each of the four related MOs is checked in turn. A management error stops the scan,
    		// but the worst value seen so far is kept.
    		for (int i = 0; i < 4; i++) {
    			switch (i) {
				case 0:
					interfaceMoid = rauIfMoid;
					break;
				case 1:
					interfaceMoid = rauMoid;
					break;
				case 2:
					interfaceMoid = rfMoid;
					break;
				case 3:
					interfaceMoid = pppMoid;
					break;
				default:
					break;
				}
        			if (interfaceMoid != null) {
        				AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(interfaceMoid, "MostSevereAlarm");
        				int sevVal = sev.value();
        				if (sevVal < highSev) highSev = sevVal;
        			}
        	}
    	} catch (OperationException e) {
    		log.error(e);
    	} catch (MBeanException e) {
    		log.error(e);
    	}

        return highSev;
    }

    private Integer getPTEquipmentAlarmSummary() {
	    int severity = MLCRAFT_HIGHEST_SEVERITY;
		MOID NEAlarmStatusMOID = null;
		String [] attributes = new String[] {ATTR_POWER_FAILURE_LOWER_INPUT, ATTR_TRAFFIC_FAILURE, ATTR_CONTROL_FAILURE, ATTR_INSTALLATION_MODE, ATTR_LOW_INPUT_VOLTAGE, ATTR_BID_MISSING, ATTR_POWER_FAILURE_UPPER_INPUT};
		// Sized for the seven entries of attributePTASMapper. The names are filled in HashMap key
		// order, which does not matter because only the minimum is kept.
		String[] NEAlarmStatusAttrs = new String [7];
		int val = 0;

		try {
		
			NEAlarmStatusMOID = ((AttRef)context.getManagementServer().getAttribute(moid, "NEAlarmStatus")).getMoid();
			
			Iterator<String> mapIt = attributePTASMapper.keySet().iterator();
			int index = 0;
			while(mapIt.hasNext()){
				NEAlarmStatusAttrs[index] = mapIt.next();
				index++;
			}

			ByteArray bits = (ByteArray) resourceGetAttribute(NEAlarmStatusMOID, "AlarmStatusBits");
			
			// Each attribute's bit in AlarmStatusBits is turned into a severity enum, using the
			// bit positions from attributePTASMapper.
			AttributeList result = BitsWrap.getSeveritiesfromBits(attributes,bits,attributePTASMapper,"MLCRAFT_SEVERITY");

			for(int i = 0; i < NEAlarmStatusAttrs.length; i++){
				val = ((AxxEnum)result.getValue(NEAlarmStatusAttrs[i])).value();
				if(val < severity)
					severity = val;
			}
			
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		} 
		
		return severity;
	}

    public AxxEnum getSFPAlarmSummary(){
    	int highSev = MLCRAFT_HIGHEST_SEVERITY;
		String [] toClasses = new String[] { "com.ericsson.mlne.im.common.physical.SFP", };
		// This covers SFP MOs up to four levels below the POD board. A failed read on one SFP is
		// logged and the others are still counted.
		MOIDList m = RelationSearchUtil.getChildren(getPOD(), toClasses, 4);
		for (int i = 0; i < m.size(); i++) {
			MOID sfpMoid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(sfpMoid, "MostSevereAlarm");
				int sevVal = sev.value();
				if (sevVal < highSev) highSev = sevVal;
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    public AxxEnum getRMMAlarmSummary(){
    	int highSev = MLCRAFT_HIGHEST_SEVERITY;
		String [] toClasses = new String[] { "com.ericsson.mlne.im.barebone.npu.RMM", };
		// This covers RMM MOs up to four levels below the POD board, with the same minimum rule as
		// the SFP summary.
		MOIDList m = RelationSearchUtil.getChildren(getPOD(), toClasses, 4);
		for (int i = 0; i < m.size(); i++) {
			MOID rmmMoid = m.get(i);
			try {
				AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(rmmMoid, "MostSevereAlarm");
				int sevVal = sev.value();
				if (sevVal < highSev) highSev = sevVal;
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }
    
    
    public boolean getClockInput(){
    	Object obj = resource.getAttribute(moid, "ClockInput");
    	// A null attribute throws here.
    	return (obj.equals(new Integer(CLOCK_INPUT_ENABLE)));//1 indicates enabled 2 indicates disabled 
    }

    public void setClockInput(boolean value){
    	resource.setAttribute(moid, "ClockInput", new Integer(value ? CLOCK_INPUT_ENABLE : CLOCK_INPUT_DISABLE));
    }

    public AttRef getSiteLAN() {
	    // Only the first row of the Ethernet config table is returned. If the table is empty, the
	    // result is null.
	    MOID ethernetConfigTableRef = (MOID)resource.getAttribute(this.moid, "EthernetConfigTable");
	    try {
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
			AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(ethernetConfigTableRef, managementServer);
			String[] cols = new String[] {"IPAddress"};
			AxxIterator<?> iter = entries.getRowIterator(cols);
			while (iter.hasNext()) {
				Object[] o = iter.next_n(1);
				if (o.length > 0) {
					MoAttributeList atts = (MoAttributeList)o[0];
					MOID moid = atts.getMOID();
					return new AttRef(moid);
				}
			}
	    } catch (ClassNotFoundException e) {
	    	Logger.getLogger().warn(e);
	    }
		return null;
    }
    
    /**
     * Placeholder attribute, always empty.
     */
    public String getErrorLogViewUserDummy(){
    	return "";
    }
    
    /**
     * Placeholder attribute, always empty.
     */
    public String getSoftwareUpgradeViewUserDummy(){
    	return "";
    }
    
    /**
     * @return an empty map of license attributes
     */
    public Map<String,ArrayList<String>> retrieveLicenseAttributes(){
    	return new HashMap<String,ArrayList<String>>();
    }
    
    /**
     * Return the attribute value for dynamic HTML.
     * 
     * @return the attribute value
     */
    public String getFarEndIP(){
    	// This reads the near-end terminal created in onCreate. On error it returns "".
    	MOID alarmsAndStatusMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal", "Radio_Link_Hop:1.2:nearEnd", resource.getRID());
    	try {
			return (String) context.getManagementServer().getAttribute(alarmsAndStatusMoid, "FarEndIP");
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
    	
        return "";
    }
    
	public AxxEnum getCNSyncBoardCapability() {
			int enumVal = 0;
			Object syncBoardCap = resourceGetAttribute(moid, "CNSyncBoardCapability");
			if (syncBoardCap!=null) {
					byte[] bytes = ((String)syncBoardCap).getBytes();			
					Hashtable<BITS_BitSet, Integer> mapper = new Hashtable<BITS_BitSet, Integer>(); 
					// Maps the capability bit pattern to an enum value. Patterns not in the table,
					// and a missing attribute, give 0.
					mapper.put(new BITS_BitSet(new byte[]{(byte)0x80}), new Integer(1));
					mapper.put(new BITS_BitSet(new byte[]{(byte)0x40}), new Integer(2));
					mapper.put(new BITS_BitSet(new byte[]{(byte)0xC0}), new Integer(3));
					mapper.put(new BITS_BitSet(new byte[]{(byte)0x00}), new Integer(0));
					Integer v = mapper.get(new BITS_BitSet(bytes));
					if (v!=null) {
						enumVal = v.intValue();
					}
			}
			return new AxxEnum(enumVal, "CN_SYNC_BOARD_CAPABILITY");
	}
	
	public AxxEnum getSyncNomQualityLevel() {
		String idx = getIndexOfFirstRowFromXFSyncNominatedTable();
		// Only valid when the nominated table has exactly one row. Otherwise the value is reported
		// as "N/A".
		if(idx != null && !"".equals(idx)){
			SnmpResource resource = (SnmpResource)context.getResource();
			SnmpAdapter snmpAdapter = resource.getAdapter();
			String oid = "xfSyncNomQualityLevel." + idx;
			Integer val = (Integer) snmpAdapter.getAttribute(oid, null);
			return new AxxEnum(val.intValue(), "SYNC_NOM_ASS_QUALITY_LEVEL");
		} else 
			return new AxxEnum("N/A");
	}
	
	public void setSyncNomQualityLevel(AxxEnum newValue) {
		String idx = getIndexOfFirstRowFromXFSyncNominatedTable();
		// Writing without a single nominated row throws OperationException.
		if(idx != null && !"".equals(idx)){
			SnmpResource resource = (SnmpResource)context.getResource();
			SnmpAdapter snmpAdapter = resource.getAdapter();
			String oid = "xfSyncNomQualityLevel." + idx;
			snmpAdapter.setAttribute(oid, newValue.getValue(), null);
		}else
			throw new  OperationException("Can not set value of SyncNomAssQualityLevel - no row found.");
	}
	
	public AxxEnum getSyncNomAssQualityLevel() {
		String idx = getIndexOfFirstRowFromXFSyncNominatedTable();
		if(idx != null && !"".equals(idx)){
			SnmpResource resource = (SnmpResource)context.getResource();
			SnmpAdapter snmpAdapter = resource.getAdapter();
			String oid = "xfSyncNomAssQualityLevel." + idx;
			Integer val = (Integer) snmpAdapter.getAttribute(oid, null);
			return new AxxEnum(val.intValue(), "SYNC_NOM_ASS_QUALITY_LEVEL");
		} else 
			return new AxxEnum("N/A");
	}

	public void setSyncNomAssQualityLevel(AxxEnum newValue) {
		String idx = getIndexOfFirstRowFromXFSyncNominatedTable();
		if(idx != null && !"".equals(idx)){
			SnmpResource resource = (SnmpResource)context.getResource();
			SnmpAdapter snmpAdapter = resource.getAdapter();
			String oid = "xfSyncNomAssQualityLevel." + idx;
			snmpAdapter.setAttribute(oid, newValue.getValue(), null);
		}else
			throw new  OperationException("Can not set value of SyncNomAssQualityLevel - no row found.");
	}
	
	private String getIndexOfFirstRowFromXFSyncNominatedTable(){
		String idx = null;
		SnmpResource resource = (SnmpResource)context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// Only one column is requested. The index of row 0 is used, and only when the table holds
		// exactly one row.
		SnmpTable table = snmpAdapter.getTable("xfSyncNominatedEntry", new String [] { "xfSyncNomAssQualityLevel" }, 1, null);
		if(table.getRowCount() == 1){
			SnmpTable indexTable = table.getIndexTable();
			idx = (String)indexTable.getValueAt(0, 0);
		} 
		return idx;
	}

	public AttRef getCNEthernetTable() {
	    MOID ethernetTableRef = (MOID)resource.getAttribute(this.moid, ETHERNET_TABLE);
	    try {
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
			AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(ethernetTableRef, managementServer);
			// The ref to the first row of CNEthernetTable is returned. If the table is empty, the
			// result is null.
			String[] cols = new String[] {"VLANId","VLANTPId","VLANPcp","IPDscp"};
			AxxIterator<?> iter = entries.getRowIterator(cols);
			while (iter.hasNext()) {
				Object[] o = iter.next_n(1);
				if (o.length > 0) {
					MoAttributeList atts = (MoAttributeList)o[0];
					MOID moid = atts.getMOID();
					return new AttRef(moid);
				}
			}
	    } catch (ClassNotFoundException e) {
	    	Logger.getLogger().warn(e);
	    }
		return null;
    }
	
	 public boolean getPowerRedundancyAdminStatus(){
	    	Object obj = resource.getAttribute(moid, "PowerRedundancyAdminStatus");
	    	// The node uses 1 for enabled and 2 for disabled. A null value throws.
	    	return (obj.equals(new Integer(POWER_REDANDUNCY_ADMIN_STATUS_ENABLE))); //1 indicates enabled 2 indicates disabled 
	 }

	    public void setPowerRedundancyAdminStatus(boolean value){
	    	resource.setAttribute(moid, "PowerRedundancyAdminStatus", new Integer(value ? POWER_REDANDUNCY_ADMIN_STATUS_ENABLE : POWER_REDANDUNCY_ADMIN_STATUS_DISABLE));
	    }
	    
		public AxxEnum getSyncForcedSwitch() {
			int syncForcedSwitch = ((Integer)resourceGetAttribute(moid, "SyncForcedSwitch")).intValue();
			// The node value 100 maps to enum 1. Every other node value maps to 2.
			if (syncForcedSwitch == 100) { // node value 100 maps to 1, any other value to 2
				return new AxxEnum(1, "SyncForcedSwitch");
			} else
				return new AxxEnum(2, "SyncForcedSwitch");
		}

		public void setSyncForcedSwitch(AxxEnum syncForcedSwitch) {
			if (syncForcedSwitch.value() == 1) {
				// This is the reverse of the getter. Enum 1 is written as 100 and any other value
				// as 101.
				resource.setAttribute(moid, "SyncForcedSwitch", 100);
			} else
				resource.setAttribute(moid, "SyncForcedSwitch", 101);
		}
		
		public String getRAUHWVersion(){
			// getRAU may return null when no POD board exists. An empty string is
			// then returned.
			MOID rauMoid = getRAU();
			if (rauMoid == null)
				return "";
			Object obj = resource.getAttribute(rauMoid, "HardwareRevision");
			return obj != null ? obj.toString() : "";
		}
		
		public String getRAUSWVersion(){
			MOID rauMoid = getRAU();
			if (rauMoid == null)
				return "";
			Object obj = resource.getAttribute(rauMoid, "SoftwareRevision");
			return obj != null ? obj.toString() : "";
		}
		/**
		 * @return the FTP version of the node, or -1 if it is not available
		 */
		public Integer getFTPManagerSupported() {

			Object ob  = resource.getAttribute(moid, "FtpVersion");
			// A non-Integer value, including null, is reported as -1.
			if (ob instanceof Integer) 
				return (Integer) ob; 
			else return -1;

		}
	    public EnumSet<NodeType> getType(){
	    	// A POD always reports the single node type PT.
	    	return EnumSet.of(NodeType.PT);
	    }
}

/*
 * Implements the managed object for a CS network element on top of MLNE, turning raw attributes
 * read from and written to the element's resource into typed values, formatted text and flags for
 * forms. Most getters query the management server or the resource on each call. A few results are
 * cached in instance fields: bridge and SNCP support per chassis type, and the name of the FAU
 * admin status attribute that answered. getFAUAdminStatus must find a FAU attribute before
 * setFAUAdminStatus can write it, and initAttributeGroup must build a group before getFieldInfo
 * can read it. hasR1Asoftware scans the load module table to decide the gateway and release flags.
 */
package com.ericsson.mlcs.im;

import com.ericsson.mlcraft.app.rl.initialsetup.RLTerminalsGroup;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.Dialog;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.barebone.NEAlarmGroup;
import com.ericsson.mlne.im.common.LicenseAttributes;
import com.ericsson.mlne.im.common.software.ModuleSoftwareVerifier;
import com.ericsson.mlne.im.common.software.RevisionStatus;
import com.ericsson.mlne.im.common.software.upgrade.ModuleProgressGroup;

import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.TimeZoneDate;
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
 * Inventory Object implementation of a CS (MLTN).
 *
 */
public class MLCS extends MLNE implements LicenseAttributes, IAttributeGroupProvider {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 6279617394835302127L;

    /**
     * Refers to the attribute group for the RL Terminals element in AtoL
     */
    private static final String RL_TERMINALS_GROUP_ID = "RL_TERMINALS_GROUP";

    /**
     * Refers to the attribute group for the RL Terminals element in AtoL during initial setup
     */
    private static final String RL_INITIAL_TERMINALS_GROUP_ID = "RL_INITIAL_TERMINALS_GROUP";

    /**
     * Contains the system type OID for ETSI
     */
    private static final String ETSI_SYSTEM_TYPE_OID = "1.3.6.1.4.1.193.81.1.1.1";

    /**
     * Contains the system type OID for ANSI
     */
    private static final String ANSI_SYSTEM_TYPE_OID = "1.3.6.1.4.1.193.81.1.1.2";

    /**
     * Contains the system type OID for both ETSI and ANSI
     */
    private static final String ETSI_ANSI_SYSTEM_TYPE_OID = "1.3.6.1.4.1.193.81.1.1.3";

    /**
     * The R1A software revision of the MMU2CS module.
     */
    private static final String MMU2CS_R1A_SW_REV = "R1A";

    /** The attribute group for the NE alarms. */
    private IAttributeGroupHelper neAlarmGroup = null;

    /** The RL Terminals attribute group. */
    private IAttributeGroupHelper rlTerminalsGroup = null;

    /** The attribute group for the module software. */
    private static final String MODULE_PROGRESS_GROUP_ID = "LCN_MLNE_PROGRESS";

    /** The progress group. */
    private IAttributeGroupHelper moduleProgressGroup = null;

    /** Attribute value indicating License Alarms enabled. */
    private static final int LICENSE_ALARMS_ENABLED = 1;

    /** Attribute value indicating License Alarms disabled. */
    private static final int LICENSE_ALARMS_DISABLED = 2;

    /** The log. */
    protected static Logger log = Logger.getLogger();

    /** The TranslationManager. */
    private static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Cache of Ethernet Bridge Supported state.
     */
    private Boolean ethernetBridgeSupportedCache = null;

    /**
     * Cache of SNCP Protection Supported state.
     */
    private Boolean sncpProtSupportedCache = null;

    /**
     * Cache of FAUAdminStatus Attributename.
     */
    private String fauAttrCache = null;


    /**
     * Constructs object with the given mbean info
     *
     * @param info MBeanInfo
     */
    public MLCS(MBeanInfo info) {
        // Relies on the context, resource and moid fields inherited from MLNE for every later
        // lookup in this class.
        super(info);
    }

    /**
     * A helper method to determine if the CS uses R1A software.
     * @return boolean
     */
    private boolean hasR1Asoftware() {
        // Defaults to true, so any failure while reading the table below leaves the node treated
        // as running R1A software.
        boolean nodeHasR1Asoftware = true;
        try {
            AttRef su = (AttRef) getAttribute("SoftwareUpgrade");
            // SoftwareUpgrade is a reference to another MO, so the table reference is read from
            // that MO rather than from this one.
            TableRef loadModulesRef = (TableRef) context.getManagementServer().getAttribute(su.getMoid(), "LoadModuleUpgradeTable");
            AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(loadModulesRef.getMoid(), context.getManagementServer());

            String[] cols = {"Description", "CurrentRelease"};
            // Starts from the R1A revision so that a table with no row whose description starts
            // with MMU also counts as R1A.
            String swRev = MMU2CS_R1A_SW_REV;
            // Gets the rows from the LoadModuleUpgradeTable
            AxxIterator<?> iter = entries.getRowIterator(cols);
            while (iter.hasNext()) {
                // Fetches one row per call; each row is a MoAttributeList holding only the two
                // requested columns.
                Object[] row = iter.next_n(1);
                // Get SW version
                if (row.length > 0) {
                    MoAttributeList atts = (MoAttributeList) row[0];
                    String descr = (String) atts.getAttribute("Description").getValue();
                    // When several rows describe MMU modules, the release of the last one read is
                    // the one tested.
                    if (descr.startsWith("MMU")) {
                        swRev = (String) atts.getAttribute("CurrentRelease").getValue();
                    }
                }
            }
            // Prefix match: a release such as R1A01 counts as R1A, while R1B or R2A does not.
            nodeHasR1Asoftware = swRev.startsWith(MMU2CS_R1A_SW_REV);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        return nodeHasR1Asoftware;
    }

	/**
	 * Reports initial setup only when the SNMP properties hold the fixed address compared below
	 * and exactly one Chassis MO exists for this resource; zero or several chassis give false.
	 */
	public Boolean getInitialSetupEnabled() {
        SnmpProperties properties = (SnmpProperties) snmpResource.getProperties();

        if (properties.getIp().equals("10.0.0.1")) {
            ManagementServer managementServer = context.getManagementServer();
            MOIDList chassis = managementServer.queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, resource.getRID()));

            if (chassis.size() == 1) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

	public Boolean getConfigurationPresent() {
        // True only when ConfigurationPresent is the Integer 2; null, 1 or a Long holding 2 all
        // give false, because Integer.equals rejects other types.
        Integer present = (Integer) snmpResource.getAttribute(moid, "ConfigurationPresent");
        return new Boolean(new Integer(2).equals(present));
    }

    /**
     * Helper method which returns the board software table
     *
     * @return AxxMBTableMBean
     */
    protected AxxMBTableMBean retrieveBoardSoftwareTable() {
        // Returns null when the proxy class cannot be loaded, after logging the error.
        TableRef tableRef = (TableRef) getAttribute("BoardSoftwareTable");

        AxxMBTableMBean table = null;
        try {
            table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        return table;
    }

    /**
     * Returns a proxy for the LoadModuleUpgradeTable under the SoftwareUpgrade reference, or null
     * when the table reference cannot be read or the proxy class cannot be loaded.
     */
    protected AxxMBTableMBean retrieveLoadModuleUpgradeTable() {
        // Returns null when reading the table reference fails.
        AttRef su = null;
        su = (AttRef) getAttribute("SoftwareUpgrade");
        TableRef tableRef = null;
        try {
            tableRef = (TableRef) context.getManagementServer().getAttribute(su.getMoid(), "LoadModuleUpgradeTable");
        } catch (OperationException e1) {
            log.error(e1);
        } catch (MBeanException e1) {
            log.error(e1);
        }

        AxxMBTableMBean entries = null;
        // If the LoadModuleUpgradeTable lookup failed above, tableRef is still null and no proxy
        // can be created.
        if (tableRef == null) {
            return null;
        }
        try {
            entries = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
        } catch (ClassNotFoundException e) {
            // Here a missing proxy class is logged as a warning rather than an error, and null is
            // returned.
            Logger.getLogger().warn(e);
        }
        return entries;
    }

    /**
     * Helper method which returns the SNMPManagerTable
     *
     * @return AxxMBTableMBean
     */
    protected AxxMBTableMBean retrieveSNMPManagerTable() {
        // Built the same way as the board software table, from this MO's SNMPManagerTable
        // reference.
        TableRef tableRef = (TableRef) getAttribute("SNMPManagerTable");

        AxxMBTableMBean table = null;
        try {
            table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        return table;
    }

	/**
     * Helper method which returns the IPRoutingTable
     *
     * @return AxxMBTableMBean
     */
    protected AxxMBTableMBean retrieveIPRoutingTable() {
        // Built the same way as the other table helpers, from this MO's IPRoutingTable reference.
        TableRef tableRef = (TableRef) getAttribute("IPRoutingTable");

        AxxMBTableMBean table = null;
        try {
            table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context.getManagementServer());
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        return table;
    }



	/**
	 * Returns an empty string when the NPU board revision is accepted, a translated message when
	 * it is too new or too old for this client, or an MLNE error constant when chassis or board
	 * data cannot be read.
	 */
	@Override
	public String getVerifyBoardRevisions() {
        String result = "";

        try {
        	// The value -1 marks that no chassis was found and selects the
        	// ERROR_CHASSIS_TYPE_NOT_FOUND branch below.
        	long slotPos = -1;
        	MOIDList mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",null,moid.getResourceId()));
        	
        	if(mList.size()>0)
        	{
        		MOID chassis = mList.get(0);
        		// Only the first Chassis MO is used when the query returns several.
        		slotPos = ((Long) context.getManagementServer().getAttribute(chassis, "NPUSlotPosition")).longValue();
        	}

        	if(slotPos!=-1)
        	{
        		// Maps the slot position to the SNMP module index for this chassis type; the index
        		// forms the middle of both attribute names below.
        		long npu_instance = StaticSnmpIdxHelper.instance().getModuleIdx(slotPos, getChassisType());
        		
        		List<String> attributes = new ArrayList<String>();
        		// With module index 7 the keys become xfSwBoardMinProductNumber.7.1 and
        		// xfSwBoardRevision.7.1, and the same strings are used to look values up in the
        		// returned map.
        		String productNumberAttribute = "xfSwBoardMinProductNumber." + npu_instance + ".1";
        		String boardRevisionAttribute = "xfSwBoardRevision." + npu_instance + ".1";

        		attributes.add(productNumberAttribute);
        		attributes.add(boardRevisionAttribute);

        		// Both values come from one adapter call; a key absent from the map yields null,
        		// which is passed to the verifier unchanged.
        		Map<String, ? extends Object> boardattributes = snmpResource.getAdapter().getAttributes(attributes, null);

        		TranslationManager tm = TranslationManager.getInstance();

        		ModuleSoftwareVerifier verifier = new ModuleSoftwareVerifier();
        		RevisionStatus status = verifier.getBoardRevisionStatus((String) boardattributes.get(productNumberAttribute), (String) boardattributes.get(boardRevisionAttribute));

        		Map<?, ?> invalidRevisions = null;
        		String text = null;
        		// New revisions are checked first, so when both maps have entries the
        		// client-too-old message is returned and only the new revisions are logged.
        		if (!status.getNewRevisions().isEmpty())
        		{
        			invalidRevisions = status.getNewRevisions();
        			text = tm.getString("$CommonSoftware.MLCRAFT_VERSION_TOO_OLD");
        		}
        		else if (!status.getOldRevisions().isEmpty())
        		{
        			text = tm.getString("$CommonSoftware.NODE_VERSION_TOO_OLD");

        			invalidRevisions = status.getOldRevisions();
        		}

        		// When neither map has entries, result stays the empty string, meaning the
        		// revision is accepted.
        		if (invalidRevisions != null)
        		{
        			String revisionsStr = "The following product numbers has invalid revisions:";
        			Iterator<?> it = invalidRevisions.keySet().iterator();
        			while (it.hasNext())
        			{
        				String pn = (String) it.next();
        				String revision = (String) invalidRevisions.get(pn);
        				revisionsStr += pn + ": " + revision + "\n";
        			}
        			// The list of product numbers is only logged; callers receive just the
        			// translated message.
        			log.warn(revisionsStr);
        			result = text;
        		}
        	}
        	else
        	{
        		result = MLNE.ERROR_CHASSIS_TYPE_NOT_FOUND;
        	}
        }
        catch (MBeanException e)
        {
        	log.error(e);
        	// Both failure types map to the same module-software error constant.
        	result = MLNE.ERROR_MODULE_SOFTWARE_NOT_FOUND;
        	
        }
        catch (OperationException e)
        {
        	log.error(e);
        	result = MLNE.ERROR_MODULE_SOFTWARE_NOT_FOUND;
        }
        return result;
    }

	public String getEemLaunchBaseURL() {
		// Builds the base URL from this MO's moid; the resource must be an SnmpResource or the
		// cast throws ClassCastException.
		return MLTN_EEMLaunchHelper.instance((SnmpResource)resource).getURLBase(moid);
	}

	public String getExternalEemLaunchBaseURL() {
		return MLTN_EEMLaunchHelper.instance((SnmpResource)resource).getExternalURLBase();
	}

	public String getStatusMap() {
		String map = null;
		// The escaped backslashes put a literal backslash before each single quote, so a moid
		// printing as X gives mltn_ne.map?moid=\'X\'.
		map = "mltn_ne.map?moid=\\'" + moid.toString() + "\\'";
		return map;
	}

    public boolean getEthernetBridgeSupported() {
    	// The chassis type is read once and cached for the life of this object, so later calls
    	// skip the management-server query.
    	if (ethernetBridgeSupportedCache == null) {
	    	AxxEnum chassisType = getChassisType();
	    	// Chassis type values 5 through 14 inclusive report bridge support; every other value
	    	// reports none.
	    	switch(chassisType.value()) {
	    	case 5:
	    	case 6:
	    	case 7:
	    	case 8:
	    	case 9:
	    	case 10:
	    	case 11:
	    	case 12:
	    	case 13:
	    	case 14:
	    		ethernetBridgeSupportedCache = new Boolean(true);
	    		break;
	    	default:
	    		ethernetBridgeSupportedCache = new Boolean(false);
	    		break;
	    	}
    	}

    	return ethernetBridgeSupportedCache.booleanValue();
    }

	public boolean getSNCPProtSupported() {
    	if (sncpProtSupportedCache == null) {
	    	AxxEnum chassisType = getChassisType();
	    	// Types 6 through 14 report no SNCP support, while every other value, including 5,
	    	// reports support: the inverse of the bridge table except for 5.
	    	switch(chassisType.value()) {
	    	case 6:
	    	case 7:
	    	case 8:
	    	case 9:
	    	case 10:
	    	case 11:
	    	case 12:
	    	case 13:
	    	case 14:
	    		sncpProtSupportedCache = new Boolean(false);
	    		break;
	    	default:
	    		sncpProtSupportedCache = new Boolean(true);
	    		break;
	    	}
    	}

    	return sncpProtSupportedCache.booleanValue();
    }

    public AxxEnum getChassisType() {
    	AxxEnum chassisType = null;

    	// Returns null when no Chassis MO exists for this resource or reading its Type fails;
    	// failures are logged, not thrown.
    	MOIDList mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",null,moid.getResourceId()));
    	if(mList.size()>0)
    	{
    		MOID chassis = mList.get(0);
			try {
				chassisType	= (AxxEnum) context.getManagementServer().getAttribute(chassis, "Type");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
    	}

    	return chassisType;
    }

	public AxxEnum getNotificationStatus() {
		AxxEnum notificationStatus = null;
		// The resource may deliver the value as Integer or Long; both map into the
		// NOTIFICATION_STATUS enum, and null or any other type yields null.
		Object val =  resource.getAttribute(moid, "NotificationStatus");
		if (val instanceof Integer) {
			Integer intVal = (Integer)val;
			notificationStatus = new AxxEnum( intVal, "NOTIFICATION_STATUS");
		}
		else if (val instanceof Long) {
			Long longVal = (Long)val;
			notificationStatus = new AxxEnum( longVal.intValue(), "NOTIFICATION_STATUS");
		}
		return notificationStatus;
	}

	public AxxEnum getSystemType() {
		RID rid = resource.getRID();
        // Reads SystemType from the eqroot MLCS MO of this resource rather than from this object's
        // own moid; the local variable shadows the field.
        MOID moid = new MOID("com.ericsson.mlcs.im.MLCS", "eqroot", rid);
        AxxEnum systemType = null;

        Object obj = resource.getAttribute(moid, "SystemType");
        String typeOid = obj.toString();
        // Compares the whole OID string: ETSI maps to enum value 1, ANSI to 2.
        if ( typeOid.equals(ETSI_SYSTEM_TYPE_OID) ) {
        	systemType = new AxxEnum( 1, "SYSTEM_TYPE");
        }
        else if ( typeOid.equals(ANSI_SYSTEM_TYPE_OID) ) {
        	systemType = new AxxEnum( 2, "SYSTEM_TYPE");
        }
        else if ( typeOid.equals(ETSI_ANSI_SYSTEM_TYPE_OID) ) {
        	// For a combined ETSI and ANSI system, the enum value comes from the TelecomStandard
        	// attribute of the same MO.
        	Integer telecomStandard = (Integer)getContext().getResource().getAttribute(moid, "TelecomStandard" );
        	systemType = new AxxEnum( telecomStandard, "SYSTEM_TYPE" );
        }
        else {
        	// Any other OID leaves systemType null after logging a warning.
        	log.warn("Method " + getId().getClassname() + ": getSystemType() " +
        			"+ failed to read MO or received unexpected value");
        }
		return systemType;
	}

	/**
	 * Checks availability without updating fauAttrCache; only getFAUAdminStatus records which
	 * attribute answered.
	 */
	public boolean getFAUAvailable() {
		boolean fauAvailable = false;
		Object fauAdminStatus = null;

		if (fauAttrCache != null) {
			// FAUAdminStatus[NoSlot|Slot1] has previously been read. Use it to determine if a FAU is available.
			fauAdminStatus = resource.getAttribute(moid, fauAttrCache);
		}
		else {
			// FAUAdminStatus not yet read. Try NoSlot
			fauAdminStatus = resource.getAttribute(moid, "FAUAdminStatusNoSlot");
			if (fauAdminStatus == null) {
				fauAdminStatus = resource.getAttribute(moid, "FAUAdminStatusSlot1");
			}
		}

		// A non-null value from either attribute counts as available; the value itself is not
		// inspected.
		fauAvailable = (fauAdminStatus != null);

		return fauAvailable;
	}

	/**
	 * Tries FAUAdminStatusNoSlot before FAUAdminStatusSlot1, caches the name of the first that
	 * answers in fauAttrCache, and returns null when neither does.
	 */
	public AxxEnum getFAUAdminStatus() {
		AxxEnum fauAdminStatus = null;
		Object rawStatus = null;
		Integer statusCode = null;

		if (fauAttrCache != null) {
			// FAUAdminStatus[NoSlot|Slot1] has previously been read. Use that attribute.
			statusCode = (Integer)resource.getAttribute(moid, fauAttrCache);
			// Once a name is cached, the other attribute is never tried again by this object.
			fauAdminStatus = new AxxEnum( statusCode, "ADMIN_STATUS");
		}
		else {
			// FAUAdminStatus not yet read. Try NoSlot, then Slot1.
			rawStatus = resource.getAttribute(moid, "FAUAdminStatusNoSlot");
			if (rawStatus != null) {
				// Found NoSlot
				fauAttrCache = "FAUAdminStatusNoSlot";
				statusCode = (Integer)rawStatus;
				fauAdminStatus = new AxxEnum( statusCode, "ADMIN_STATUS");
			}
			else {
				// Try Slot1
				rawStatus = resource.getAttribute(moid, "FAUAdminStatusSlot1");
				if (rawStatus != null) {
					// Found Slot1
					fauAttrCache = "FAUAdminStatusSlot1";
					statusCode = (Integer)rawStatus;
					fauAdminStatus = new AxxEnum( statusCode, "ADMIN_STATUS");
				}
			}
		}

		return fauAdminStatus;
	}

	/**
	 * Writes to the attribute name cached by getFAUAdminStatus, so that getter must have found one
	 * of the two FAU attributes first; the enum's numeric value is sent as an Integer.
	 */
	public void setFAUAdminStatus(AxxEnum newFauAdminStatus) {
		Integer fauAdminStatus = new Integer( newFauAdminStatus.value() );
		resource.setAttribute(moid, fauAttrCache, fauAdminStatus);
	}

	public String getPMStartTime() {
		String pmStartTime = null;

		// Start time returned as text; the first two bytes hold hour and minute.
		String timeText = (String)resource.getAttribute(moid, "PMStartTime");
		// Each byte is used as a number, not as a digit character; the byte values depend on the
		// platform default charset used by getBytes.
		byte[] timeBytes = timeText.getBytes();

		// Build a calendar with the hour and minute of the start time
		Calendar c = Calendar.getInstance();
		// Only hour and minute are set; date, seconds and milliseconds keep the current values
		// from Calendar.getInstance.
		c.set(Calendar.HOUR_OF_DAY, timeBytes[0]);
		c.set(Calendar.MINUTE, timeBytes[1]);

		// Then get the formatted time value
		SimpleDateFormat pmStartTimeFormat = new SimpleDateFormat( tm.getString("$MLCraftCommon.TIME_FORMAT_SHORT") );
		pmStartTime = pmStartTimeFormat.format(new Date( c.getTimeInMillis() ));

		return pmStartTime;
	}

	/**
	 * Parses with the same translated pattern getPMStartTime formats with, and writes a
	 * fixed-width digit string: 7:05 becomes 070500.
	 */
	public void setPMStartTime(String newPMStartTime) {
		StringBuilder newTime = new StringBuilder();

		SimpleDateFormat formatter = new SimpleDateFormat( tm.getString("$MLCraftCommon.TIME_FORMAT_SHORT") );
		// Parsing starts at index 0; on a parse error this SimpleDateFormat.parse variant returns
		// null instead of throwing.
		ParsePosition dummy = new ParsePosition(0);
		Calendar c = Calendar.getInstance();

		Date date = formatter.parse(newPMStartTime, dummy);
		c.setTime(date);
		
		// HOUR_OF_DAY gives the 24-hour value, so 14:30 becomes 1430 before the seconds are
		// appended.
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minutes = c.get(Calendar.MINUTE);

		// HHMM
		if (hours < 10) {
			newTime = newTime.append("0");
		}
		newTime = newTime.append(hours);

		if (minutes < 10){
			newTime = newTime.append("0");
		}
		newTime = newTime.append(minutes);

		// Append 00 for seconds
		newTime.append("00");

		resource.setAttribute(moid, "PMStartTime", newTime.toString());
	}

	public boolean getLocalTimeSupported() {
		boolean localTimeSupported = false;
		Object timeContinent = null;

		// Only the presence of TimeContinent matters; an empty string still counts as supported.
		timeContinent = resource.getAttribute(moid, "TimeContinent");

		localTimeSupported = (timeContinent != null);

		return localTimeSupported;
	}

	public void setSystemClock( Date newSystemClock ) {
		// Allows at most four attempts, the first plus three retries, and a dialog is shown only
		// when the last attempt also failed.
		int maxRetries = 3;
		int sleepNoOfSec = 1;
		// nrOfTry is incremented after each attempt; the fourth failure makes it 4, which exceeds
		// maxRetries and ends the loop.
		int nrOfTry = 0;
		boolean keepTrying = false;
		
		do {
			keepTrying = false; // try once, only retry if exception msg given
			try{
				resource.setAttribute( moid, "SystemClock", newSystemClock );
			}
			catch (RemoteException e) {
	    		try {
					// Waits 1001 ms per retry since sleepNoOfSec is 1; an interrupt ends the wait
					// early and the retry still happens.
					Util.sleepAtLeast(1001 * sleepNoOfSec); // try again a second(s) later
				} catch (InterruptedException e1) {
				}
	    		keepTrying = true;
			}
		}while ((++nrOfTry <= maxRetries) && keepTrying);
		
		// keepTrying is still true only if the final attempt threw.
		if(keepTrying){
			TranslationManager tm = TranslationManager.getInstance();
        	Dialog.showDialog(tm.getString("$MLCraftCommon.CONFIGURE_BASIC_NE_FAILED_TO_SAVE_TIME"));
		}

	}

	/**
	 * Prefers the zone carried by a TimeZoneDate clock value; otherwise derives a UTC deviation
	 * string from TimeContinent and TimeCity, or returns an empty string when either is missing or
	 * empty.
	 */
	public String getTimeZone() {
		String timeZone = null;
		Date time = (Date) resource.getAttribute( moid, "SystemClock" );
		if ( time instanceof TimeZoneDate ) {
			TimeZoneDate zoneData = (TimeZoneDate) time;
			if ( zoneData.getTimeZone() != null ) {
				timeZone = zoneData.getTimeZone();
			}
		}

		// No timezone supplied by NE apparently. Try the TimeContinent and TimeCity attributes
		if ( timeZone == null ) {
			String continent = (String) resource.getAttribute( moid , "TimeContinent" );
			String city = (String) resource.getAttribute( moid, "TimeCity" );

			if ( continent == null || continent.equals( "" ) || city == null || city.equals( "" ) ) {
				return "";
			}

			Calendar c = Calendar.getInstance();
			// Joins continent and city into a zone ID such as Europe/Oslo; TimeZone.getTimeZone
			// falls back to GMT for an unknown ID, giving offset 0.
			c.setTimeZone( TimeZone.getTimeZone( continent + "/" + city ) );

			int offSet = c.getTimeZone().getRawOffset();
			// Converts the raw offset from milliseconds to whole hours, dropping any fraction:
			// 19800000 ms (5.5 hours) becomes 5. getRawOffset excludes daylight saving.
			offSet /= 3600000;
			// For Etc zones the sign is flipped: Etc/GMT+3 has a raw offset of -3 hours and is
			// shown with +3.
			if ( continent.equalsIgnoreCase( "etc" ) ) {
				offSet = offSet * (-1);
			}

			c = Calendar.getInstance();
			// The absolute hour count is stored in a calendar hour field so the message pattern
			// can format it as a time; an offset of -5 becomes the character '-' and an hour of 5.
			c.set( Calendar.HOUR_OF_DAY, offSet < 0 ? offSet * -1 : offSet );
			c.set( Calendar.MINUTE, 0 );
			Object[] arg = {
			    offSet >= 0 ? new Character('+') : new Character( '-' ),
			    new Date( c.getTimeInMillis() )
			};
			// Argument 0 is the sign character and argument 1 the date whose hour carries the
			// offset.
			timeZone = MessageFormat.format( tm.getString( "$MLCraftCommon.UTC_DEVIATION_FORMAT" ), arg );
		}

		return timeZone;
	}

	/**
	 * Copies the clock fields, as the deprecated Date getters see them in the default time zone,
	 * into a fresh calendar and prints them with a fixed pattern independent of the translated
	 * formats.
	 */
	public String getSystemClockRO() {
		Date time = (Date) resource.getAttribute( moid, "SystemClock" );

		int year = time.getYear();
		// getYear counts from 1900, while getMonth is zero-based like Calendar.MONTH, so only the
		// year needs adjusting.
		year += 1900;
		int month = time.getMonth();
		int date = time.getDate();
		int hour = time.getHours();
		int minutes = time.getMinutes();
		int seconds = time.getSeconds();

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, date);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, seconds);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeString = sdf.format(c.getTime());

		return timeString;
	}

	public Date getSystemClock() {
		Date time = (Date) resource.getAttribute( moid, "SystemClock" );
		return time;
	}

	public Boolean getSendAlarmsAndEvents() {
		// Defaults to true when the attribute is null or of another type; otherwise only value 1
		// gives true, so 2 or any other number gives false.
		Boolean sendAlarmsAndEvents = true;
		Object val =  resource.getAttribute(moid, "SendAlarmsAndEvents");
		if (val instanceof Integer) {
			Integer intVal = (Integer)val;
			sendAlarmsAndEvents = (intVal.intValue() == LICENSE_ALARMS_ENABLED);
		}
		else if (val instanceof Long) {
			Long longVal = (Long)val;
			sendAlarmsAndEvents = (longVal.intValue() == LICENSE_ALARMS_ENABLED);
		}
		return sendAlarmsAndEvents;
	}

	public void setSendAlarmsAndEvents( Boolean newSendAlarmsAndEvents ) {
		// Maps true to 1 and false to 2, the same codes the getter compares against.
		int sendAlarmsAndEvents = (newSendAlarmsAndEvents.booleanValue() ? LICENSE_ALARMS_ENABLED :  LICENSE_ALARMS_DISABLED);
		resource.setAttribute( moid, "SendAlarmsAndEvents", new Integer( sendAlarmsAndEvents ) );
	}

	public void setDcnNTPAddress( AxxString newDcnNTPAddress ) {
		String dcnNTPAddress = newDcnNTPAddress.value();
		// An empty string is replaced by the all-zero address literal, so the element never
		// receives an empty value.
		if ( dcnNTPAddress.equals( "" ) ) {
			dcnNTPAddress = "0.0.0.0";
		}
		resource.setAttribute( moid, "DcnNTPAddress", dcnNTPAddress );
	}

	public void setDHCPAddress( String newDHCPAddress ) {
		String dhcpAddress = newDHCPAddress;
		// Same empty-string substitution as setDcnNTPAddress, applied to a plain String argument.
		if ( newDHCPAddress.equals( "" ) ) {
			dhcpAddress = "0.0.0.0";
		}
		resource.setAttribute( moid, "DHCPAddress", dhcpAddress );
	}

	public IPAddress getIPDefaultGatewayRO() {
		IPAddress defaultGateway = (IPAddress) resource.getAttribute(moid, "IPDefaultGateway");
		return defaultGateway;
	}

	public IPAddress getIPSubnetMaskRO() {
		IPAddress subnetMask = (IPAddress) resource.getAttribute(moid, "IPSubnetMask");
		return subnetMask;
	}

	public boolean getIPDefaultGatewayWriteable() {
		boolean ipDefaultGatewayWriteable = false;
		try {
			// Writable only when the node is not on R1A software; since hasR1Asoftware answers
			// true on lookup errors, such errors make the gateway read-only.
			ipDefaultGatewayWriteable = !hasR1Asoftware();
		} catch (Exception e) {
			log.error(e);
		}
		return ipDefaultGatewayWriteable;
	}

	public boolean getIsTN42orLater() {
		boolean isTN42orLater = false;
		try {
			// Same test as getIPDefaultGatewayWriteable: any MMU release not starting with R1A
			// counts as later.
			isTN42orLater = !hasR1Asoftware();
		} catch (Exception e) {
			log.error(e);
		}
		return isTN42orLater;
	}

	public String getUserName() {
		// Make sure it is an snmpresource
		snmpResource = (SnmpResource) resource;

	    SnmpProperties prop = (SnmpProperties)snmpResource.getProperties();
	    // The field assignment above also changes snmpResource for every later method of this
	    // object that reads it.
	    return prop.getUser();
	}

	@Override
	public Map<String,ArrayList<String>> retrieveLicenseAttributes()
	{
		// Returns a new empty map on each call, so this element type reports no license
		// attributes.
		return new HashMap<String, ArrayList<String>>();
	}

	public MOID getProvider() {
		return moid;
	}

	/**
	 * Reads from the group built by initAttributeGroup; both RL ids share one field, so whichever
	 * RL group was built last answers, and unknown ids give null.
	 */
	public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals("NE_ALARM_GROUP_ID")) {
            return neAlarmGroup.getFieldInfo();
        } else if (id.equals(RL_TERMINALS_GROUP_ID) || id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            return rlTerminalsGroup.getFieldInfo();
        } else if (id.equals(MODULE_PROGRESS_GROUP_ID)) {
            return moduleProgressGroup.getFieldInfo();
        } else {
            return null;
        }
    }

    public String getTitle(String id) {
        // Builds or rebuilds the group before reading its title; the module progress id falls
        // through to null here.
        initAttributeGroup(id);
        if (id.equals("NE_ALARM_GROUP_ID")) {
            return neAlarmGroup.getTitle();
        } else if (id.equals(RL_TERMINALS_GROUP_ID) || id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            return rlTerminalsGroup.getTitle();
        } else {
            return null;
        }
    }

    /**
     * Helper method to retrieve X1Config.
     * 
     * @return reference to the first X1 configuration of this resource, or null if none exists
     */
    public AttRef getX1Config() {
        // Get all X1 Configurations
        MOID X1ConfigAttributeClass = new MOID("com.ericsson.mlne.im.common.interfaces.X1Config", "*:*",
                resource.getRID());
        MOIDList x1Configs = context.getManagementServer().queryMBeans(X1ConfigAttributeClass);
        // Only the first X1Config MO of this resource is returned, wrapped in an AttRef; the null
        // check covers a query that returns no list.
        if (x1Configs != null && x1Configs.size() > 0) {
        	return new AttRef(x1Configs.get(0));
        } else {
            return null;
        }
    }
    
    /**
     * Synchronized on this object so the alarm group's null check and creation happen together; RL
     * and progress calls replace their group on every call.
     */
    public synchronized void initAttributeGroup(String id) {
        MOIDList ownMoids = new MOIDList();

        if (id.equals("NE_ALARM_GROUP_ID")) {
            if (neAlarmGroup == null) {
                ownMoids.add(moid);
                neAlarmGroup = new NEAlarmGroup(id, ownMoids, getContext());
            }
        } else if (id.equals(RL_TERMINALS_GROUP_ID)) {
            // The two RL variants differ only in the last constructor flag, and both write
            // rlTerminalsGroup.
            rlTerminalsGroup = new RLTerminalsGroup(id, getContext(), true, false);
        } else if (id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            rlTerminalsGroup = new RLTerminalsGroup(id, getContext(), true, true);
        } else if (id.equals(MODULE_PROGRESS_GROUP_ID)) {
            // When the table cannot be obtained, moduleProgressGroup keeps its previous value,
            // which is null until a first success.
            AxxMBTableMBean table = retrieveLoadModuleUpgradeTable();
            if (table != null) {
                // Takes the row MOIDs present at this moment; rows added later join the group only
                // when it is rebuilt.
                MOID[] moids = table.getRows();
                MOIDList moidList = new MOIDList(moids);

                moduleProgressGroup = new ModuleProgressGroup(id, moidList, getContext());
            }
        }
    }

    public String getErrorLogViewUserDummy()
    {
    	return "";
    }
    
    public String getSoftwareUpgradeViewUserDummy()
    {
    	return "";
    }
    
    public void setSiteLanIPAddress(IPAddress address){
    	RID rid = moid.getResourceId();
    	// The SiteLAN MO is addressed by a fixed class and instance name under this resource's
    	// RID; getSiteLanIPAddress builds the same MOID.
    	MOID siteLanMoid = new MOID("com.ericsson.mlcs.im.SiteLAN", "SiteLAN.eqroot", rid);
    	try {
			MgtUtil.getInstance().setAttribute(siteLanMoid, "IPAddress", address);
		} catch (Exception e) {
			// Errors are only logged, so callers cannot tell whether the write took effect.
			log.error(e);
		}
    }

    public IPAddress getSiteLanIPAddress(){
    	RID rid = moid.getResourceId();
    	MOID siteLanMoid = new MOID("com.ericsson.mlcs.im.SiteLAN", "SiteLAN.eqroot", rid);
    	try {
    		IPAddress address = (IPAddress) MgtUtil.getInstance().getAttribute(siteLanMoid, "IPAddress");
    		return address;
		} catch (Exception e) {
			log.error(e);
		}
		// Reached only after a failed read, which the caller sees as null.
		return null;
    }
    
    /**
     * This method overrides the setAttributes defined in MLNE. When both
     * "IPAddress" and "SiteLanIPAddress" are to be set, the other attributes
     * are set first and "SiteLanIPAddress" is set separately after a pause.
     */
    @Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {

    	boolean conflict = false;
    	Attribute attribute = null;
    	AttributeList attrlist = null;

    	if (attributes.getAttribute("IPAddress") != null){

    		// A conflict needs both names present; SiteLanIPAddress alone goes through the normal
    		// path.
    		if (attributes.getAttribute("SiteLanIPAddress") != null){
    			conflict = true;
    		}

    	}

    	if (conflict){

    		// Removing it first keeps SiteLanIPAddress out of the batch written by MLNE.
    		attribute = attributes.removeAttribute("SiteLanIPAddress");

    		attrlist = super.setAttributes(attributes);

    		try {
    			// Waits five seconds after the batch before writing the site LAN address; an
    			// interrupt cuts the wait short and is logged.
    			Thread.sleep(5000);
    		} catch (InterruptedException e) {
    			log.error(e);
    		}

    		super.setAttribute(attribute);
    		// The separately written attribute is appended so the returned list also includes it.
    		attrlist.add(attribute);

    		return attrlist;

    	}

    	else return super.setAttributes(attributes);
    }

	public EnumSet<NodeType> getType() {
		// Reports this node as a CS in a set holding that single type.
		return EnumSet.of(NodeType.CS);	
	}

 
}

/*
 * Presents one line interface managed object to the forms as attributes. It covers alarm
 * severities and availability decoded from bit-packed management attributes, notification flags,
 * framing and clock-source choices, squelch and PM view settings, IMA link states and lists of
 * BertEntry test ports. Getters read attributes of the inherited moid through the management
 * server or the resource, map alarm names to bit positions through static maps filled in the
 * constructor, and wrap the result as AxxEnum values, with fixed defaults when a read fails. SNCP
 * protection is found by relation search; getIfMoids turns it into the two member interfaces plus
 * the protected one, and that list drives switch status, protected-interface lookups and the
 * status groups. initStatusGroup rebuilds a group on each getTitle or getFieldInfo call and stores
 * it in an instance field.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.AtmTC;
import com.ericsson.mlcraft.common.status.E1Details;
import com.ericsson.mlcraft.common.status.E1Notifications;
import com.ericsson.mlcraft.common.status.E1SncpStatus;
import com.ericsson.mlcraft.common.status.ImaLink;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Answers form group requests through getTitle and getFieldInfo, keyed by the group id constants
 * below; the other public getters and setters read or write attributes of the inherited moid,
 * context and resource.
 */
public class X1 extends Interface implements IAttributeGroupProvider{
   
	private static final long serialVersionUID = -5119701209750620899L;
	protected static Logger log = Logger.getLogger();
	private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

    /**
     * Attribute names read from this object's MOID; the three bit attributes are byte fields whose
     * bit positions come from the static maps below.
     */
    private static final String ADMIN_STATUS_ATTR = "AdminStatus";
    private static final String ALARM_STATUS_BITS_ATTR = "AlarmStatusBits";
    private static final String ALARM_ENABLE_POSSIBLE_BITS_ATTR = "AlarmPossibleBits";
    private static final String NOTIFICATION_BITS_ATTR = "AlarmNotificationBits";

    /**
     * Alarm names used as keys into alarmToBitPosMapper and alarmPossibleToBitsPosMapper; the
     * public alarm and notification getters pass these to getAlarmVal and getNotificationVal.
     */
    private static final String AIS_ATTR = "AIS";
    private static final String LOS_ATTR = "LOS";
    private static final String UAS_ATTR = "UAS";
    private static final String LOF_ATTR = "LOF";
    private static final String RAI_ATTR = "RAI";
    private static final String LOMF_ATTR = "LOMF";
    private static final String PMVIEW_ATTR = "PMView";
    private static final String ATM_LOCD_ALARM_STATUS_BITS_ATTR = "AtmTCAlarmStatusBits";
    private static final String IMA_LINK_STATUS = "IMALinkStatus";


    
    /**
     * Group ids handled by initStatusGroup, getTitle and getFieldInfo; an id that matches none of
     * them builds nothing, and both lookups return null.
     */
    private static final String E1_SNCP_ID = "E1_SNCP";
    private static final String E1_DETAILS_ID = "E1_DETAILS";
    private static final String E1_NOTIFICATIONS_ID = "E1_NOTIFICATIONS";
    private static final String E1_ATM_TC_ID = "E1_ATM_TC_ID";
    private static final String E1_IMA_LINK_ID = "E1_IMA_LINK_ID";
    
    private static final String X1_RUNNING_TESTS_GROUP_ID= "X1_RUNNING_TESTS_GROUP";
    private static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";
    private static final String X1_SINGLE_CONF_TASK_LINK_GROUP_ID = "X1_SINGLE_CONF_TASK_LINK_GROUP_ID";
  
    /**
     * Test type passed to X1TestsGroup for the running and the recent test groups.
     */
    private static final int TESTTYPE_RUNNING = 1;
    private static final int TESTTYPE_RECENT = 2;
    
    /**
     * Values of the SNCP ActiveInterface attribute that getSncpSwitchStatus compares against.
     */
    private static final int IF1_ACTIVE = 1;
    private static final int IF2_ACTIVE = 2;
    
    /**
     * Positions of Interface_1 and Interface_2 in the list built by getIfMoids; position 2 holds
     * ProtectedInterface.
     */
    private static final int IF1_INDEX = 0;
    private static final int IF2_INDEX = 1;
    
    private static final String IMA_GROUP = "IMA Group";
    
    /**
     * Group helpers built by initStatusGroup, one per group id; each stays null until its id is
     * requested, and the SNCP, ATM TC and IMA link helpers are reset to null before being rebuilt.
     */
    IAttributeGroupHelper e1SncpGroup = null;
    IAttributeGroupHelper e1Details = null;
    IAttributeGroupHelper e1Notifications = null;
    IAttributeGroupHelper e1AtmTC = null;
    IAttributeGroupHelper e1ImaLink = null;
    IAttributeGroupHelper x1RunningTestsGroup = null;
    IAttributeGroupHelper x1RecentTestsGroup = null;
    IAttributeGroupHelper x1SingleConfTaskLinkGroup = null;

    
    /**
     * Values of the TransmitClockSource enum, used as keys of clockSourceToBitsPosMapper.
     */
    private static final int CLOCK_SOURCE_LOOP_TIMING = 1;
    private static final int CLOCK_SOURCE_LOCAL_TIMING = 2;
    private static final int CLOCK_SOURCE_THROUGH_TIMING = 3;
	
	/**
	 * Line type values of the LineType attribute; keys of framingPossibleToBitsPosMapper, which
	 * gives each one a bit in FramingPossible.
	 */
	private static final int E1_UNFRAMED = 9;	
	private static final int E1_FRAMED = 4;
	private static final int E1_FRAMED_CRC = 5;
	private static final int E1_FRAMED_MF = 6;
	private static final int E1_FRAMED_CRC_MF = 7;
	private static final int DS1_D4 = 3;
	private static final int DS1_ESF = 2;
	private static final int DS1_UNFRAMED = 8;
	private static final int J1_ESF = 14;
	private static final int J1_UNFRAMED = 16;

    /**
     * Name- or value-to-bit-position maps shared by all instances; each constructor puts the same
     * entries again, so repeated construction leaves their contents unchanged.
     */
    private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
    private static HashMap<String, Integer> alarmPossibleToBitsPosMapper = new HashMap<String, Integer>();
    private static HashMap<String, Integer> notifications = new HashMap<String, Integer>();
    private static HashMap<Integer, Integer> clockSourceToBitsPosMapper = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> framingPossibleToBitsPosMapper = new HashMap<Integer, Integer>();
    
    /**
     * Attribute name to licensed attribute names, returned by retrieveLicenseAttributes; starts
     * with one entry for RowStatus.
     */
    private Map<String, ArrayList<String>> licensedAttributes;
    
    public X1(MBeanInfo info)
    {
        super(info);                    
        
        // Positions in AlarmStatusBits: AIS, LOS and UAS sit at 0 to 2, while LOF, RAI and LOMF
        // sit at 8 to 10, past the first byte, so getSeverityFromBits is handed the whole
        // ByteArray together with the position.
        alarmToBitPosMapper.put(X1.AIS_ATTR, new Integer(0)); 
        alarmToBitPosMapper.put(X1.LOS_ATTR, new Integer(1));
        alarmToBitPosMapper.put(X1.UAS_ATTR, new Integer(2));       
        alarmToBitPosMapper.put(X1.LOF_ATTR, new Integer(8));
        alarmToBitPosMapper.put(X1.RAI_ATTR, new Integer(9));
        alarmToBitPosMapper.put(X1.LOMF_ATTR, new Integer(10));
                                 
        // Positions in AlarmPossibleBits; getNotificationVal, getNotificationsSummary and
        // getNotificationValConf use the same positions in AlarmNotificationBits, so the two
        // fields share one layout.
        alarmPossibleToBitsPosMapper.put(X1.LOS_ATTR, new Integer(0)); 
        alarmPossibleToBitsPosMapper.put(X1.AIS_ATTR, new Integer(1));
        alarmPossibleToBitsPosMapper.put(X1.LOF_ATTR, new Integer(2));       
        alarmPossibleToBitsPosMapper.put(X1.LOMF_ATTR, new Integer(3));
        alarmPossibleToBitsPosMapper.put(X1.RAI_ATTR, new Integer(4));
        alarmPossibleToBitsPosMapper.put(X1.UAS_ATTR, new Integer(5));
        
        // Same positions as alarmPossibleToBitsPosMapper, but keyed by the names the setters pass
        // to setNotificationValConf; for example, LOSNotificationConf writes bit 0.
        notifications.put("LOSNotificationConf", new Integer(0));
        notifications.put("AISNotificationConf", new Integer(1));
        notifications.put("LOFNotificationConf", new Integer(2));
        notifications.put("LOMFNotificationConf", new Integer(3));
        notifications.put("RAINotificationConf", new Integer(4));
        notifications.put("UASNotificationConf", new Integer(5));
        
        // Bit positions within ClockSourcePossible: loop timing is bit 0, local timing bit 1 and
        // through timing bit 2.
        clockSourceToBitsPosMapper.put(CLOCK_SOURCE_LOOP_TIMING, new Integer(0)); 
        clockSourceToBitsPosMapper.put(CLOCK_SOURCE_LOCAL_TIMING, new Integer(1));
        clockSourceToBitsPosMapper.put(CLOCK_SOURCE_THROUGH_TIMING, new Integer(2));
        
 
        // Bit positions within FramingPossible; for example, a value of 6 (bits 1 and 2) marks
        // E1_FRAMED and E1_FRAMED_CRC, which are line types 4 and 5, as possible.
        framingPossibleToBitsPosMapper.put(E1_UNFRAMED, new Integer(0));
        framingPossibleToBitsPosMapper.put(E1_FRAMED, new Integer(1)); 
        framingPossibleToBitsPosMapper.put(E1_FRAMED_CRC, new Integer(2));
        framingPossibleToBitsPosMapper.put(E1_FRAMED_MF, new Integer(3)); 
        framingPossibleToBitsPosMapper.put(E1_FRAMED_CRC_MF, new Integer(4));
        framingPossibleToBitsPosMapper.put(DS1_D4, new Integer(5));
        framingPossibleToBitsPosMapper.put(DS1_ESF, new Integer(6)); 
        framingPossibleToBitsPosMapper.put(DS1_UNFRAMED, new Integer(7));
        framingPossibleToBitsPosMapper.put(J1_ESF, new Integer(8));
        framingPossibleToBitsPosMapper.put(J1_UNFRAMED, new Integer(9));

        //The licensed attributes
		licensedAttributes = new HashMap<String, ArrayList<String>>();
		// RowStatus is licensed through the single name xfBridgeIMLinkRowStatus.
		ArrayList<String> mode = new ArrayList<String>();
		mode.add("xfBridgeIMLinkRowStatus");
		licensedAttributes.put("RowStatus", mode);
    }
    
    /**
     * Decides whether an alarm applies here by reading AlarmPossibleBits afresh from the
     * management server and testing the alarm's bit; a name missing from
     * alarmPossibleToBitsPosMapper, a null read or a failed read gives false.
     */
    private boolean isAlarmAvailable(String name, boolean notifications){
    	boolean retVal = false;
    	
		if(alarmPossibleToBitsPosMapper.containsKey(name)) {
			try {
				// UAS is the exception: for alarm values (notifications false) it follows the
				// PMView attribute instead of its possible bit. For example, UAS with false
				// returns PMView, while LOS tests bit 0 with either flag.
				if (notifications || !name.equals(UAS_ATTR)) {
					ByteArray alarmPossibleBits = (ByteArray)context.getManagementServer()
							.getAttribute(moid, ALARM_ENABLE_POSSIBLE_BITS_ATTR);
					if(alarmPossibleBits != null) {
						retVal = BitsWrap.getBitValue(alarmPossibleBits.byteValue(),
								alarmPossibleToBitsPosMapper.get(name).intValue());
					} else {
						log.error("E1 failed to read alarm possible bits.");
					}
				} else {
    				// PMView is read through this object's own getAttribute rather than directly
    				// from the management server.
    				Boolean pmView = (Boolean)this.getAttribute(moid, PMVIEW_ATTR);
    				retVal = pmView.booleanValue();
    			}
    		} catch (OperationException e) {
    			log.error(e);
    		} catch (MBeanException e) {
    			log.error(e);
    		}			
		}
    	return retVal;
    }
    
    /**
     * Same check as the overload above, using bits read once by the caller; a null PMView gives
     * false.
     */
    private boolean isAlarmAvailable(String name, boolean notifications, ByteArray alarmPossibleBits){
    	boolean retVal = false;
		if (alarmPossibleToBitsPosMapper.containsKey(name)) {
				try {
					// Same UAS rule as the overload above; the bits come from
					// getAlarmStatusSummary, so one read serves all six alarms.
					if (notifications || !name.equals(UAS_ATTR)) {
						if(alarmPossibleBits != null) {
							retVal = BitsWrap.getBitValue(alarmPossibleBits.byteValue(),
									alarmPossibleToBitsPosMapper.get(name).intValue());
						} else {
							log.error("E1 failed to read alarm possible bits.");
						}
					} else {
						Boolean pmView;
						pmView = (Boolean)context.getManagementServer().getAttribute(moid, PMVIEW_ATTR);
						retVal = pmView != null && pmView.booleanValue();
					}
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
		}

    	return retVal;
    }
    
    /**
     * Returns one alarm's MLCRAFT_SEVERITY. It is 6 when AdminStatus is 2, when the alarm isn't
     * available or when a later read fails, and null when AdminStatus itself can't be read.
     * Otherwise it is the severity BitsWrap derives from AlarmStatusBits at the alarm's position.
     */
    private AxxEnum getAlarmVal(String name) {
    	AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");
    	AxxEnum adminStatus = null;
    	try
		{
			adminStatus = (AxxEnum)(context.getManagementServer()
							.getAttribute(moid, ADMIN_STATUS_ATTR));
		}
		catch (MBeanException e)
		{
			log.error(e);
			return null;
		}
		catch (OperationException e)
		{
			log.error(e);
			return null;
		}
		// AdminStatus 2 skips every alarm read and leaves the default of 6.
		if(((Integer) adminStatus.getValue()).intValue() != 2){
			if(isAlarmAvailable(name, false)){
				if(alarmToBitPosMapper.containsKey(name)) {
					try {
						ByteArray alarmBits =
							(ByteArray)context.getManagementServer()
								.getAttribute(moid, ALARM_STATUS_BITS_ATTR);
						if(alarmBits != null) {
							// For example, LOF passes position 8 of the freshly read
							// AlarmStatusBits.
							alarm = BitsWrap.getSeverityFromBits(alarmBits, alarmToBitPosMapper.get(name).intValue());
						} else {
							log.error("E1 failed to read alarm bits.");
						}
					} catch (OperationException e) {
						log.error(e);
						/*
						 *Attribute not found - this should never happen in principle,
						 * so we just report the exception to the log.
						 */
					} catch (MBeanException e) {
						log.error(e);
						/*
						 *Problem during attribute request- somtething was wrong in MMU, 
						 * intented here? 
						 */
					}
				}
			}
		}
		return alarm;

    }
    
    /**
     * Variant used by the summary: the caller checks AdminStatus and passes both bit fields in, so
     * six alarms cost two reads instead of the eighteen the single-alarm overload would make.
     */
    private AxxEnum getAlarmVal(String name, ByteArray alarmBits, ByteArray alarmPossibleBits) {
    	AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");
			if(isAlarmAvailable(name, false, alarmPossibleBits)){
				if(alarmToBitPosMapper.containsKey(name)) {
					try {
						if(alarmBits != null) {
							alarm = BitsWrap.getSeverityFromBits(alarmBits, alarmToBitPosMapper.get(name).intValue());
						} else {
							log.error("E1 failed to read alarm bits.");
						}
					} catch (OperationException e) {
					    // A failure inside BitsWrap is logged or dropped, and the default 6 is
					    // returned.
					    Logger.getLogger().warn(e);
					} catch (Exception e)
					{
					    //Do nothing
					}
				} 
			}
    	return alarm;

    }

    @Override
    public void setAdminStatus(AxxEnum newAdminStatus)
	{
		super.setAdminStatus(newAdminStatus);
	}

	  /**
	   * Returns 1 when the global Notifications attribute is 1 and the alarm's bit in
	   * AlarmNotificationBits is set, and 2 when either is off. Returns 6 when the alarm isn't
	   * available or the bits can't be read.
	   */
	  private AxxEnum getNotificationVal(String name) {
       		AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");

		// The global switch is read before the availability check, so it is fetched even for
		// alarms that turn out unavailable.
		boolean allNotifEnabled = ((Integer)resource.getAttribute(
			moid, "Notifications")).intValue() == 1;

		if(isAlarmAvailable(name, true)) {
			// Membership is tested in alarmToBitPosMapper but the bit position comes from
			// alarmPossibleToBitsPosMapper; both maps hold the same six names.
			if(alarmToBitPosMapper.containsKey(name)) {
				try {
					ByteArray notificationBits =
						(ByteArray)context.getManagementServer()
							.getAttribute(moid, NOTIFICATION_BITS_ATTR);
					if(notificationBits != null) {
						boolean notifEnabled = allNotifEnabled &&
							BitsWrap.getBitValue(notificationBits.byteValue(),
							alarmPossibleToBitsPosMapper.get(name).intValue());
						// Example: Notifications 1 with the LOS bit 0 set gives 1; Notifications 2
						// gives 2 whatever the bits say.
						notif.setValue((notifEnabled ? 1 : 2));
					} else {
						log.error("E1 failed to read notification bits.");
					}
				} catch (OperationException e) {
					log.error(e);
					/*
					 *Attribute not found - this should never happen in principle,
					 * so we just report the exception to the log.
					 */
				} catch (MBeanException e) {
					log.error(e);
					/*
					 *Problem during attribute request- somtething was wrong in MMU, 
					 * intented here? 
					 */
				}				
			}
	
		}
		return notif;
	}
	  
	  /**
	   * Folds six alarm severities and getMostSevereAlarm into one value by keeping the smallest
	   * number, starting from 6. With AdminStatus 2, or when AdminStatus or either bit field fails
	   * to read, the result stays 6.
	   */
	  public AxxEnum getAlarmStatusSummary(){
		  int maxSev = 6;
		  try
		{
			AxxEnum adminStatus = ((AxxEnum) (context.getManagementServer()
					.getAttribute(moid, ADMIN_STATUS_ATTR)));
			if(((Integer) adminStatus.getValue()).intValue() != 2) {
				// Both bit fields are read once here and shared by the six getAlarmVal calls
				// below.
				ByteArray alarmPossibleBits = (ByteArray) context
						.getManagementServer().getAttribute(moid,
								ALARM_ENABLE_POSSIBLE_BITS_ATTR);
				ByteArray alarmBits = (ByteArray) context.getManagementServer()
						.getAttribute(moid, ALARM_STATUS_BITS_ATTR);
				int[] sevs = new int[7];
				sevs[0] = getAlarmVal(AIS_ATTR, alarmBits, alarmPossibleBits)
						.value();
				sevs[1] = getAlarmVal(LOS_ATTR, alarmBits, alarmPossibleBits)
						.value();
				sevs[2] = getAlarmVal(UAS_ATTR, alarmBits, alarmPossibleBits)
						.value();
				sevs[3] = getAlarmVal(LOF_ATTR, alarmBits, alarmPossibleBits)
						.value();
				sevs[4] = getAlarmVal(LOMF_ATTR, alarmBits, alarmPossibleBits)
						.value();
				sevs[5] = getAlarmVal(RAI_ATTR, alarmBits, alarmPossibleBits)
						.value();
				// The seventh entry comes from getMostSevereAlarm, which lies outside the six
				// bit-mapped alarms.
				sevs[6] = getMostSevereAlarm().value();

				// Smaller values win: for example, sevs {6,3,6,6,6,5,4} gives 3.
				for (int i = 0; i < sevs.length; i++) {
					if (sevs[i] < maxSev) {
						maxSev = sevs[i];
					}
				}
			}
		} catch (OperationException e)
		{
			log.error(e);
		} catch (MBeanException e)
		{
			log.error(e);
		}
		  return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	  }
	  
	  /**
	   * Same smallest-value rule, but the severities come from the AlarmHandlingStrategy service.
	   * Each alarm name is mapped through mapAlarmAttribute with this object's class name and the
	   * key probcauseq, and the stored severity is looked up for realMoid, which may differ from
	   * moid.
	   */
	  public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid)
	  {
		int highSeverity = 6;
		try
		{
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator
					.getInstance().lookup("AlarmHandlingStrategy", true);
			for (Iterator i = alarmToBitPosMapper.keySet().iterator(); i
					.hasNext();)
			{
				String attr = (String) i.next();
				String prob = (String) strategy.mapAlarmAttribute(moid
						.getClassname(), attr, "probcauseq");

				Severity sev = strategy.retriveSingleAlarmSeverity(realMoid,
						prob);
				// Alarms with no stored severity are skipped; any exception, including a failed
				// service lookup, ends the loop and keeps the smallest value found so far.
				if (sev != null)
				{
					highSeverity = highSeverity < sev.value() ? highSeverity
							: sev.value();
				}
			}
		} catch (Exception e)
		{
			log.error(e);
		}

		return new AxxEnum(highSeverity, "MLCRAFT_SEVERITY");
	}
	  
	  /**
	   * Gives 1 when an SNCP_Protection object is related to this interface and 0 otherwise; each
	   * call repeats the relation search.
	   */
	  public AxxEnum getIsSncpProtected() {
		  MOID sncp = getSncpProtectionMoid();
		  return new AxxEnum((sncp != null ? 1 : 0),"BOOLEAN");
	  }
	  
	  public Boolean getIsML6651_1() {
			return MLNEUtil.isType(MLNE.NodeType.ML6651_1);
	  }
	  
	  /**
	   * Boolean form of the same relation search as getIsSncpProtected.
	   */
	  public Boolean getIfSncpProtected() {
		  return getSncpProtectionMoid() != null;
	  }
	  
	  
	  /**
	   * Reports this interface's role in its SNCP pair. It gives 1 when this interface is the one
	   * ActiveInterface names and 2 when it is the other member. It gives 6 when the interface is
	   * unprotected, when it is the protected interface itself, or when ActiveInterface has
	   * another value.
	   */
	  public AxxEnum getSncpSwitchStatus(){
		  AxxEnum result = new AxxEnum(6, "SNCP_SWITCH_STATUS");
		  MOID sncp = getSncpProtectionMoid();
		  MOIDList m = getIfMoids();
		  // getIfMoids returns three entries only when its own SNCP search succeeded and all three
		  // references were read.
		  if(m.size() == 3) {

			  Integer activeIf = (Integer) resource.getAttribute(sncp,
					  "ActiveInterface");
			  // Example: ActiveInterface 2 with moid equal to Interface_2 gives 1; the same value
			  // seen from Interface_1 gives 2.
			  switch (activeIf.intValue()) {
			  case IF1_ACTIVE:
				  if(moid.equals(m.get(IF1_INDEX)))
					  result = new AxxEnum(1, "SNCP_SWITCH_STATUS");
				  else if(moid.equals(m.get(IF2_INDEX)))
					  result = new AxxEnum(2, "SNCP_SWITCH_STATUS");
				  break;
			  case IF2_ACTIVE:
				  if(moid.equals(m.get(IF2_INDEX)))
					  result = new AxxEnum(1, "SNCP_SWITCH_STATUS");
				  else if(moid.equals(m.get(IF1_INDEX)))
					  result = new AxxEnum(2, "SNCP_SWITCH_STATUS");
				  break;
			  default:
				  break;
			  }
		  }
		  return result;
	  }
	    
    /**
     * Each alarm getter reads AdminStatus and the bit fields afresh through getAlarmVal.
     */
    public AxxEnum getAIS(){
    	return getAlarmVal(AIS_ATTR);
    }
    
    public AxxEnum getLOS(){
    	return getAlarmVal(LOS_ATTR);
    }
    
    public AxxEnum getUAS(){   	
    	return getAlarmVal(UAS_ATTR);
    } 
    
    public AxxEnum getLOF(){
    	return getAlarmVal(LOF_ATTR);
    }
    
    public AxxEnum getRAI(){
    	return getAlarmVal(RAI_ATTR);
    }
    
    public AxxEnum getLOMF(){   	
    	return getAlarmVal(LOMF_ATTR);
    } 
    
    /**
     * Summarises notification settings. It gives 3 when Notifications reads null, and 1 when
     * Notifications is off or no available alarm has its bit set. It gives 0 when every available
     * alarm is enabled and 2 when only some are.
     */
    public AxxEnum getNotificationsSummary(){
    	AxxEnum notifSummary = new AxxEnum(3, "NOTIF_SUMMARY");
    	Integer allNotifStatus =
		(Integer)resource.getAttribute(moid, "Notifications");
    	if(allNotifStatus != null) {
    		notifSummary.setValue(1);
    		boolean allNotifEnabled = allNotifStatus.intValue() == 1;
    		
    		if(allNotifEnabled) {
    		    ByteArray notificationBits = null;
    		    int possibleNotifications = 0;
    		    int enabledNotifications = 0;

    			try {
    				notificationBits = (ByteArray)context.getManagementServer()
    					.getAttribute(moid, NOTIFICATION_BITS_ATTR);
    			} catch (OperationException e) {
    				log.error(e);
    			} catch (MBeanException e) {
    				log.error(e);
    			}

    			// Walks the six alarm names: each available one counts as possible, and as enabled
    			// when its bit in AlarmNotificationBits is set; each availability check reads
    			// AlarmPossibleBits again.
    			Collection col = alarmToBitPosMapper.keySet();
				Iterator it = col.iterator();
				while (it.hasNext()) {
				    String name = (String)it.next();
				    if(isAlarmAvailable(name, true)) {
			            if(alarmToBitPosMapper.containsKey(name)) {
			                possibleNotifications++;

			                if (notificationBits != null) {
			                    boolean notifEnabled = allNotifEnabled && 
			            			BitsWrap.getBitValue(notificationBits.byteValue(),
			            					alarmPossibleToBitsPosMapper.get(name).intValue());
			                    if(notifEnabled) {
			                        enabledNotifications++;
			                    }
			                } else {
			                    log.error("E1 failed to read notification bits.");
			                }
			            }
				    }
				}
				
				// Example: five available alarms with three bits set gives 2; all five set gives
				// 0; none set keeps 1.
				if(enabledNotifications > 0) {
				    notifSummary.setValue(enabledNotifications==possibleNotifications ? 0 : 2);
				}
			}
    	}
    	return notifSummary;
    }
    
    public AxxEnum getAISNotification(){
		return getNotificationVal(AIS_ATTR);
	}
    
    public AxxEnum getLOSNotification(){
		return getNotificationVal(LOS_ATTR);
	}
    
    public AxxEnum getUASNotification(){   	
		return getNotificationVal(UAS_ATTR);
	} 
    
    public AxxEnum getLOFNotification(){
		return getNotificationVal(LOF_ATTR);
	}
    
    public AxxEnum getLOMFNotification(){   	
		return getNotificationVal(LOMF_ATTR);
	}
    
    public AxxEnum getRAINotification(){
		return getNotificationVal(RAI_ATTR);
	}
    
    /**
     * Returns the ProtectedInterface reference when getIfMoids yields the three SNCP entries,
     * otherwise this object's own moid.
     */
    public MOID getProtectedIf() {
    	MOID protectedIfMoid = moid;
    	MOIDList ifMoids = getIfMoids();
    	if(ifMoids != null && ifMoids.size() == 3) {
    		protectedIfMoid = ifMoids.get(2);
    	}
		return protectedIfMoid;
    }

    /**
     * True when AtmTCAlarmStatusBits on the protected interface reads as non-null; an
     * OperationException gives false, and an MBeanException is logged and also gives false.
     */
    private boolean hasAtmTC() {
	boolean result = false;
	MOID firstIfMoid = getProtectedIf();
	try {
	    ByteArray alarmBits =
		(ByteArray)context.getManagementServer().getAttribute(
			firstIfMoid, ATM_LOCD_ALARM_STATUS_BITS_ATTR);
	    if(alarmBits != null) {
		result = true;
	    }
	} catch(OperationException e) {
	    return false;
	} catch(MBeanException e) {
	    log.error(e);
	}
	return result;
    }

    /**
     * Severity at bit 0 of AtmTCAlarmStatusBits on the protected interface, or 6 when the field
     * reads null or fails.
     */
    public AxxEnum getAtmLOCD() {
	AxxEnum alarm = new AxxEnum(6, "MLCRAFT_SEVERITY");
	MOID firstIfMoid = getProtectedIf();
	try {
	    ByteArray alarmBits =
		(ByteArray)context.getManagementServer().getAttribute(
			firstIfMoid, ATM_LOCD_ALARM_STATUS_BITS_ATTR);
	    if(alarmBits != null) {
		alarm = BitsWrap.getSeverityFromBits(alarmBits, 0);
	    }
	} catch(OperationException e) {
	    log.error(e);
	} catch(MBeanException e) {
	    log.error(e);
	}
	return alarm;
    }
    
    /**
     * Each IMA state getter reads one integer from the resource and wraps it as IMA_LINK_STATE;
     * any exception, including one from a null value, leaves 0.
     */
    public AxxEnum getIMA_NETS() {
    	AxxEnum alarm = new AxxEnum(0, "IMA_LINK_STATE");
    	try{
    		Integer linkState =
				(Integer)resource.getAttribute(moid, "IMA_NETS");
    		alarm.setValue(linkState.intValue());
    	}
    	catch (Exception e) {
    		//Do nothing
    	}
    	return alarm;
    }

    public AxxEnum getIMA_NERS() {
      	AxxEnum alarm = new AxxEnum(0, "IMA_LINK_STATE");
    	try{
    		Integer linkState =
				(Integer)resource.getAttribute(moid, "IMA_NERS");
    		alarm.setValue(linkState.intValue());
    	}
    	catch (Exception e) {
    		//Do nothing
    	}
    	return alarm;
    }
    
	    public AxxEnum getIMA_FETS() {
	      	AxxEnum alarm = new AxxEnum(0, "IMA_LINK_STATE");
	    	try{
	    		Integer linkState =
					(Integer)resource.getAttribute(moid, "IMA_FETS");
	    		alarm.setValue(linkState.intValue());
	    	}
	    	catch (Exception e) {
	    		//Do nothing
	    	}
	    	return alarm;
	    }
	    
	    public AxxEnum getIMA_FERS() {
	      	AxxEnum alarm = new AxxEnum(0, "IMA_LINK_STATE");
	    	try{
	    		Integer linkState =
					(Integer)resource.getAttribute(moid, "IMA_FERS");
	    		alarm.setValue(linkState.intValue());
	    	}
	    	catch (Exception e) {
	    		//Do nothing
	    	}
	    	return alarm;
	    }
	    
	    /**
	     * TLI and RLI are returned as decimal text, or as an empty string on any failure.
	     */
	    public String getIMA_TLI() {
	      	String result = "";
	    	try{
	    		Integer id =
					(Integer)resource.getAttribute(moid, "IMA_TLI");
	    		result = id.toString();
	    	}
	    	catch (Exception e) {
	    		//Do nothing
	    	}
	    	return result;
	    }
	    
	    public String getIMA_RLI() {
	      	String result = "";
	    	try{
	    		Integer id =
					(Integer)resource.getAttribute(moid, "IMA_RLI");
	    		result = id.toString();
	    	}
	    	catch (Exception e) {
	    		//Do nothing
	    	}
	    	return result;
	    }
      
    /**
     * Form address of the configuration form, with this moid inserted between single quotes.
     */
    public String getConfURL() {
    	return "form://../res/forms/E1_Conf.form?moid='"+moid+"'";
    }
    
    public MOID getProvider(){
    	return moid;
    }

    /**
	 * Get the title of a groups.
	 * @param id the Id of the group.
	 * @return The title of the group
	 */

    public String getTitle(String id)
	{
		// Rebuilds the group through initStatusGroup before reading its title, so the title
		// reflects current attribute values. Returns null for an unknown id, for the single-conf
		// link group, and when the SNCP, details, notifications, ATM TC or IMA helper is null.
		initStatusGroup(id);
		if (id.equals(E1_SNCP_ID))
		{
			if (e1SncpGroup != null)
			{
				return e1SncpGroup.getTitle();
			}

		} else if (id.equals(E1_DETAILS_ID))
		{
			if (e1Details != null)
			{
				return e1Details.getTitle();
			}
		} else if (id.equals(E1_NOTIFICATIONS_ID))
		{
			if (e1Notifications != null)
			{
				return e1Notifications.getTitle();
			}
		} else if (id.equals(E1_ATM_TC_ID))
		{
			if (e1AtmTC != null)
			{
				return e1AtmTC.getTitle();
			}
		} else if (id.equals(E1_IMA_LINK_ID))
		{
			if (e1ImaLink != null)
			{
				return e1ImaLink.getTitle();
			}
		} else if (id.equals(X1_RUNNING_TESTS_GROUP_ID))
		{
			return x1RunningTestsGroup.getTitle();
		} else if (id.equals(X1_RECENT_TESTS_GROUP_ID))
		{
			return x1RecentTestsGroup.getTitle();
		} else if (id.equals(X1_SINGLE_CONF_TASK_LINK_GROUP_ID))
		{

		}

		return null;
	}

    
    public AttRef getSncpProtection(){
    	return new AttRef(getSncpProtectionMoid());
    }
    
	/**
	 * Finds the SNCP_Protection object related through MLCCrossRelation. It tries role if_role_1
	 * first, then if_role_2, then if_role_p, and each later search runs only while nothing has
	 * been found; the first match is returned, or null.
	 */
	protected MOID getSncpProtectionMoid() {
		MOIDList m = new MOIDList();
		String[] toClasses = { "com.ericsson.mlne.im.barebone.misc.SNCP_Protection" };
		m.addAll(searchRelation("MLCCrossRelation", "if_role_1",
				"xc_role", toClasses, 8));
		if (m.isEmpty()) {
			m.addAll(searchRelation("MLCCrossRelation", "if_role_2",
					"xc_role", toClasses, 2));
			if (m.isEmpty()) {
				m.addAll(searchRelation("MLCCrossRelation",
						"if_role_p", "xc_role", toClasses,
						2));
			}
		}
		return (m.isEmpty() ? null : m.get(0));
	}

    
    /**
     * Lists the interfaces this object's status covers: Interface_1, Interface_2 and
     * ProtectedInterface of the SNCP object in that order, or just moid when there is no SNCP
     * object. A failed read can leave fewer than three entries, and the size checks elsewhere then
     * treat the interface as unprotected.
     */
    protected MOIDList getIfMoids(){
    	MOIDList m = new MOIDList();
    	String[] ifAttributes = {"Interface_1", "Interface_2", "ProtectedInterface"};
    	MOID sncp;
    	// For this node type the SNCP search is skipped, and the interface is treated as
    	// unprotected.
    	if (MLNEUtil.isType(MLNE.NodeType.CN_R1)) {
			sncp = null;
		} else {
			sncp = getSncpProtectionMoid();
		}
    	if (sncp != null) {
    		AttributeList al = null;
			try {
				al = context.getManagementServer().getAttributes(sncp, ifAttributes);
				m.add(((AttRef)al.getValue("Interface_1")).getMoid());
				m.add(((AttRef)al.getValue("Interface_2")).getMoid());
				m.add(((AttRef)al.getValue("ProtectedInterface")).getMoid());
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
    	} else {
    		// Without protection the list is this interface alone, so callers testing for three
    		// entries take the unprotected path.
    		m.add(moid);
    	}
    	return m;
    }
    
    /*
     * Initialize instance groups
     */
    public synchronized void initStatusGroup(String id)
	{
		// Builds the helper for one group id and stores it in its field; getTitle and getFieldInfo
		// call this first, so each lookup rebuilds the group from fresh reads. The method is
		// synchronized, so two builds on the same object run one at a time.
		MOIDList m = new MOIDList();
		// The object's Moc attribute is passed to the SNCP and details helpers; E1 is used when it
		// can't be read.
		String moc = "E1";
		try
		{		
			moc = (String) context.getManagementServer().getAttribute(moid,
					"Moc");
		} catch (OperationException e1)
		{
			log.error(e1);
		} catch (MBeanException e1)
		{
			log.error(e1);
		}

		if (id.equals(E1_SNCP_ID))
		{
			// Same node type rule as getIfMoids: that node type gets no SNCP group, and the field
			// keeps its earlier value.
			if (!MLNEUtil.isType(MLNE.NodeType.CN_R1))
			{
				e1SncpGroup = null;

				MOID sncp = getSncpProtectionMoid();
				if (sncp != null)
				{
					m.add(sncp);
					e1SncpGroup = new E1SncpStatus(id, m, getContext(), moc);
				}
			}

		} else if (id.equals(E1_DETAILS_ID))
		{
			// Details and notifications cover every interface from getIfMoids, one entry or three.
			m.addAll(getIfMoids());
			e1Details = new E1Details(id, m, getContext(), moc);
		} else if (id.equals(E1_NOTIFICATIONS_ID))
		{
			m.addAll(getIfMoids());
			e1Notifications = new E1Notifications(id, m, getContext());
		} else if (id.equals(E1_ATM_TC_ID))
		{

			e1AtmTC = null;
			// The ATM TC helper is built in every case, but with an empty list when the protected
			// interface has no readable ATM TC alarm bits.
			if (hasAtmTC())
			{
				m.add(moid);
			}
			e1AtmTC = new AtmTC(id, m, getContext());
		} else if (id.equals(E1_IMA_LINK_ID))
		{
			e1ImaLink = null;
			// The IMA link helper exists only when the interface has an IMA Group child; otherwise
			// the field stays null.
			if (isPartOfImaGroup() == true)
			{
				MOID stsMoid = null;
				MOID protectedIfMoid = getProtectedIf();
				try
				{
					// IMALinkStatus on the protected interface references a second object; it is
					// added only when reading its LIF attribute returns a non-empty list, and a
					// read failure leaves just the interface.
					MOID tm = ((AttRef) getAttribute(protectedIfMoid,
							IMA_LINK_STATUS)).getMoid();
					String[] stsList =
					{ "LIF" };
					AttributeList stsAttrList = context.getManagementServer()
							.getAttributes(tm, stsList);
					if (!stsAttrList.isEmpty())
					{
						stsMoid = tm;
					}
				} catch (MBeanException e)
				{
					log.error("Exception when accessing " + IMA_LINK_STATUS, e);
				} catch (OperationException e)
				{
					log.error("Exception when accessing " + IMA_LINK_STATUS, e);
				}

				m.add(protectedIfMoid);
				if (stsMoid != null)
				{
					m.add(stsMoid);
				}

				e1ImaLink = new ImaLink(id, m, getContext());
			}
		} else if (id.equals(X1_RUNNING_TESTS_GROUP_ID))
		{
			// The test groups get their interface lists from the BertEntry readers below instead
			// of the shared list m.
			x1RunningTestsGroup = new X1TestsGroup(id, TESTTYPE_RUNNING,
					"Running tests on NE", getTesttypeRunningInterfaces(),
					getContext());
		} else if (id.equals(X1_RECENT_TESTS_GROUP_ID))
		{
			x1RecentTestsGroup = new X1TestsGroup(id, TESTTYPE_RECENT,
					"Test Result", getRecentTestInterfaces(), getContext());
		} else if (id.equals(X1_SINGLE_CONF_TASK_LINK_GROUP_ID))
		{
			// The single-conf task link group covers just this interface.
			m.add(moid);
			x1SingleConfTaskLinkGroup = new X1SingleConfTaskLinkGroup(id, m,
					getContext());
		}
	}
    
    /**
     * Returns a list of FieldInfo objects for
     * a the specified group.
     * @param id the groupId to request list
     * @return The FieldInfo list
     */ 
    public List<FieldInfo> getFieldInfo(String id) {
    	// Same rebuild-then-read pattern as getTitle; returns null for an unknown id or a helper
    	// that is null.
    	initStatusGroup(id);
    	if (id.equals(E1_SNCP_ID)){
    		if(e1SncpGroup != null)
    			return e1SncpGroup.getFieldInfo();
    	}
    	else if (id.equals(E1_DETAILS_ID)){
    		if(e1Details != null)
    			return e1Details.getFieldInfo();
    	}
    	else if (id.equals(E1_NOTIFICATIONS_ID)){
    		if(e1Notifications != null)
    			return e1Notifications.getFieldInfo();
    	}
    	else if (id.equals(E1_ATM_TC_ID)) {
	    	if( e1AtmTC != null )
		    	return e1AtmTC.getFieldInfo();
	    } else if(id.equals(E1_IMA_LINK_ID)) {
    		if(e1ImaLink != null) 
    		    return e1ImaLink.getFieldInfo();
    	} else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
    		return x1RunningTestsGroup.getFieldInfo();
    	} else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
    		return x1RecentTestsGroup.getFieldInfo();
    	} else if (id.equals(X1_SINGLE_CONF_TASK_LINK_GROUP_ID)) {
    		return x1SingleConfTaskLinkGroup.getFieldInfo();
    	}
    	return null;
    }
    
    /**
     * True when the entity cache lists a child with Moc IMA Group under this interface's numeric
     * index.
     */
    public boolean isPartOfImaGroup(){
    	boolean result = false;
    	MOID firstIfMoid = getProtectedIf();
    	String idx = null;
    	// The index is the last colon-separated part of the protected interface's object id; for
    	// example, X1:17 gives 17. An id with no colon gives false.
    	String s = firstIfMoid.getObjectId().getId();
    	String[] sa = s.split(":");
    	//only take one index
    	if (sa.length > 1 )
    		idx = sa[sa.length - 1];
    	if(idx != null){
    	
    		// No cache for this resource, or no children, gives false.
    		MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance(resource.getRID());
    		Collection<MLNE_IfInfo> children = 
    			entityCache != null 
    					? entityCache
    					.getIfChildren(Long.parseLong(idx), true) 
    							: null;
    					
    					if(children != null)
    					{
    						for (Iterator childIterator = children.iterator(); childIterator.hasNext();) {
    							MLNE_IfInfo info = (MLNE_IfInfo)childIterator.next();
    							if(info.getMoc().equals(IMA_GROUP)){
    								result = true;
    								break;
    							}
    						}
    					}
    	}
		return result;
    }
    
    /**
     * Squelch settings.
     * @return True if squelch is enabled
     */
    public Boolean getEnableSquelch(){
    	// EnableSquelch 1 gives true; any other value, a null read or an EnvironmentException
    	// gives false.
    	Integer enableSquelch = null;
    	try {
    		enableSquelch =
    			(Integer)resource
    					.getAttribute(moid, "EnableSquelch");
    	} catch(EnvironmentException ee) {
    		// Do nothing	    
    	}
    	return enableSquelch == null ? false :
    		enableSquelch.intValue() == 1 ? true : false;
    }
    
    /**
     * Enable squelch settings.
     * @param enableSquelch Squelch is enabled if true
     */
    public void setEnableSquelch(Boolean enableSquelch){
    	// Writes 1 for true and 2 for false, the same coding getEnableSquelch reads back.
    	resource.setAttribute(moid, "EnableSquelch", 
    			enableSquelch.booleanValue() ? 1 : 2);
    }
    
    /**
     * Determine if the device has support for squelch.
     * @return The squelch capability attribute
     */
    public Boolean getSquelchCapability(){
    	// The capability is bit 0 of SquelchCapability; when the attribute can't be read, the
    	// interface is reported capable.
    	ByteArray bits = null;
    	try {
    		bits =
    			(ByteArray)resource
    					.getAttribute(moid, "SquelchCapability");
    	} catch(EnvironmentException ee) {
    		// Do nothing	    
    	}
    	return bits == null ? true : 
    			BitsWrap.getBitValue(bits.byteValue(), 0);
    }
	
	/**
	 * @return licensed attributes
	 */
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes()
	{
		// For one node type, AdminStatus is added as licensed through ifAdminStatus with this
		// interface's index appended. The entry goes into the instance map, so a later call
		// replaces it with a fresh list.
		ArrayList<String> att = new ArrayList<String>();
		if (MLNEUtil.isType(MLNE.NodeType.ML6651))
		{
			att.add("ifAdminStatus." + Util.getIndexString(moid));
			licensedAttributes.put(ADMIN_STATUS_ATTR, att);
		} 
		
		return licensedAttributes;
	}
	
    /**
     * Determine if the device has any available test ports.
     * @return True if there are available test ports
     */
    public boolean getAvailableInterfaces(){
	// True when getTestAvailableInterfaces finds at least one free port among this interface and
	// its SNCP protected interface.
	return getTestAvailableInterfaces().size() > 0;
    }

    /**
     * Determine if the device has running test services.
     * @return True if there are active test services
     */
    public boolean getRunningTestInterfaces(){
	// True when this interface or its protected interface has BertEntry.BertStatus 1.
	return getTestInterfaces(1).size() > 0;
    }
    
    /**
     * ProtectedInterface of the related SNCP object, or null when there is none or the read fails.
     */
    public MOID getSncpProtectionInterface() {
    	MOID sncpIf = null;
    	MOID sncpMoid = getSncpProtectionMoid();
    	if (sncpMoid != null) {
    		try {
				sncpIf = ((AttRef)context.getManagementServer().getAttribute(
												sncpMoid, "ProtectedInterface")).getMoid();
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
    	}
    	return sncpIf;
    }
    
	/**
	 * Scans the SNMP table xfBertEntry, column xfBertStart, across all its rows, not only this
	 * interface's. Each row whose value is 1 yields an X1 MOID built from the row index and this
	 * resource id.
	 */
	private MOIDList getTesttypeRunningInterfaces() {
		MOIDList mList = new MOIDList();
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		SnmpTable interfaceTable = snmpAdapter.getTable(
				"xfBertEntry",
				new String[] { "xfBertStart" },
				999, context);

		if (interfaceTable != null && interfaceTable.getRowCount() > 0) {
			SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
			for (int i = 0; i < interfaceTable.getRowCount(); i++) {
				int status = ((Integer) interfaceTable.getValueAt(i, 0))
						.intValue();
				if (status == 1) {
					// Example: a row with index 5 gives object id X1:5 on the same resource.
					MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1:"
							+ interfaceIndexTable.getValueAt(i, 0), moid
							.getResourceId());
					mList.add(m);
				}
			}
		}
		return mList;
	}
	
	/**
	 * This interface plus the SNCP protected interface when that is a different object; these are
	 * the ports the BertEntry checks below inspect.
	 */
	private MOIDList getOwnedTestInterfaces(){
    	MOIDList mList = new MOIDList();
		mList.add(moid);
		MOID sncpMoid = getSncpProtectionInterface();
    	if (sncpMoid != null && !sncpMoid.equals(moid)) {
    		mList.add(sncpMoid);
    	} 
    	return mList;
	}
	
    /**
     * Keeps the owned interfaces whose BertEntry.BertStatus equals state; getRunningTestInterfaces
     * passes 1, and the recent and available lists pass 2. A read failure stops the scan and
     * returns what was collected.
     */
    private MOIDList getTestInterfaces(int state){
	MOIDList mList = new MOIDList();
	MOIDList ownedInterfaces = getOwnedTestInterfaces();

	try {
	    for (int i = 0; i < ownedInterfaces.size(); i++) {
		MOID m = ownedInterfaces.get(i);
		AxxEnum bertStatus =
		    (AxxEnum)context.getManagementServer().getAttribute(m,
			"BertEntry.BertStatus");
                      if (bertStatus.value() == state) {
			mList.add(m);
		    }
		}		
	    } catch (MBeanException e)
	    {
		log.error(e);
	    } catch (OperationException e)
	    {
		log.error(e);
	    }
	    return mList;
        }
  
    /**
     * Interfaces with BertStatus 2 and a BertRealTimeElapsed above zero; a failed read ends the
     * scan early.
     */
    private MOIDList getRecentTestInterfaces(){
	MOIDList mList = new MOIDList();
	
	MOIDList notStartedIfList = getTestInterfaces(2);
	try {
	    for (int i = 0; i < notStartedIfList.size(); i++) {
		MOID m = notStartedIfList.get(i);
		int realTimeElapsed =
		    (Integer)context.getManagementServer().getAttribute(m,
			    	"BertEntry.BertRealTimeElapsed");
		if (realTimeElapsed > 0) {
		mList.add(m);
		}
	    }
	} catch (MBeanException e)
	{
	    log.error(e);
	} catch (OperationException e)
	{
	    log.error(e);
	}
	return mList;
    }
    
    /**
     * Free test ports: BertStatus 2, not the parent NPU's clock input interface, isLoopEnabled
     * false, and BertResourceStatus 1.
     */
    private MOIDList getTestAvailableInterfaces(){
	MOIDList mList = new MOIDList();
	MOID e1ForClockInput = null;
	MOID parent;
	MOIDList notStartedIfList = getTestInterfaces(2);
	try {
	    // The clock input interface is excluded only when the parent NPU reports both
	    // ClockAvailable and ClockEnable as true.
	    parent = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.barebone.npu.NPU");
	    if (parent != null) {
		boolean clockInput =
		    (Boolean)context.getManagementServer()
		    .getAttribute(parent, "ClockAvailable");
		boolean clockEnable =
		    (Boolean)context.getManagementServer()
		    .getAttribute(parent, "ClockEnable");
		if (clockInput && clockEnable) {
		    e1ForClockInput = (MOID)context
		    .getManagementServer().getAttribute(parent,
			    "ClockInputInterfaceMOID");
		}
	    }
	    for (int i = 0; i < notStartedIfList.size(); i++) {
		MOID m = notStartedIfList.get(i);
		    // Any exception, including one from isLoopEnabled, ends the scan and returns the ports
		    // collected so far.
		    if (!m.equals(e1ForClockInput) && !isLoopEnabled(m)) {
	    		AxxEnum bertResourceStatus =
	    		    (AxxEnum)context.getManagementServer().getAttribute(m,
	    			    	"BertEntry.BertResourceStatus");
	    		if (bertResourceStatus.value() == 1) {
	    		    mList.add(m);
	    		}
		    }
		}
	} catch (MBeanException e)
	{
	    log.error(e);
	} catch (OperationException e)
	{
	    log.error(e);
	} catch (Exception e)
	{
	    log.error(e);
	}
	return mList;
    }

    /**
     * Builds the chooser of free test ports. Ports are sorted by Label in natural order, and each
     * becomes a constraint entry with its numeric index as value and MocMoi as label. The first
     * entry's value is selected.
     */
    public AxxEnum getTestX1() {
	MOIDList mList = getTestAvailableInterfaces();
	// The comparator reads both Labels from the management server; if either read fails, the pair
	// compares as equal.
	Collections.sort(mList, new Comparator() {
	    private static final String DIGITS = "[0-9][0-9]*";
	    private static final String NONDIGITS = "[^0-9][^0-9]*";
	    private static final String ATTRIBUTE = "Label";

	    @Override
	    public int compare(Object a, Object b){
		int result = 0;
		try {
		    String labelA = (String)context.getManagementServer().getAttribute((MOID)a, ATTRIBUTE);
		    String labelB = (String)context.getManagementServer().getAttribute((MOID)b, ATTRIBUTE);
		    result = compare(labelA, labelB);
		} catch (OperationException e) {
		    log.error(e);
		} catch (MBeanException e) {
		    log.error(e);
		}
		    
		return result;
		}
	    
	    // Natural order: each digit run is left-padded with zeros to the longest run in either
	    // label, then the parts are rejoined and compared as text. Example: E1 2 and E1 10 become
	    // E01 02 and E01 10, so port 2 sorts before port 10.
	    private int compare(String sA, String sB){
		String[] stringsA = sA.split(DIGITS);
		String[] numbersA = sA.split(NONDIGITS);
		String[] stringsB = sB.split(DIGITS);
		String[] numbersB = sB.split(NONDIGITS);
		int longestNumber = 0;
		// Find the length of the longest number
		for (int i = 0; i < numbersA.length; i++){
		    if (numbersA[i].length() > longestNumber)
			longestNumber = numbersA[i].length();
		}
		for (int i = 0; i < numbersB.length; i++){
		    if (numbersB[i].length() > longestNumber)
			longestNumber = numbersB[i].length();
		}
		// Create a string with as many zeroes as the longest number has digits
		String zeroes = new String();
		for (int i = 0; i < longestNumber; i++){
		    zeroes += '0';
		}
		// Add zeroes in front of all numbers until they are as long as the longest number
		for (int i = 0; i < numbersA.length; i++){
		    if (numbersA[i].length() > 0)
			numbersA[i] = zeroes.substring(numbersA[i].length()) + numbersA[i];
		}
		for (int i = 0; i < numbersB.length; i++){
		    if (numbersB[i].length() > 0)
			numbersB[i] = zeroes.substring(numbersB[i].length()) + numbersB[i];
		}
		// Merge the number array and the string array so strings and numbers would be in order
		String zeroPaddedA = mergeStrings(numbersA, stringsA);
		String zeroPaddedB = mergeStrings(numbersB, stringsB);
		return zeroPaddedA.compareTo(zeroPaddedB);
	    }
	    
	    // Splitting leaves an empty first entry in whichever array does not hold the label's first
	    // part. Testing the number array picks the order, so the label is rebuilt starting with
	    // the part that came first.
	    private String mergeStrings(String[] sA, String[] sB){
		String sNew = "";
		if (sA[0].length() == 0){
		    sNew = mergeStringsWorker(sA, sB);
		} else {
		    sNew = mergeStringsWorker(sB, sA);
		}
		return sNew;
	    }
	    
	    // Interleaves sA[i] then sB[i], for as many steps as sA has entries.
	    private String mergeStringsWorker(String[] sA, String[] sB){
		String sNew = "";
		for (int i = 0; i < sA.length; i++){
		    sNew += sA[i];
		    if ( i < sB.length){
			sNew += sB[i];
		    }
		}
		return sNew;
	    }
	});
	AxxEnumConstraint constraint = new InOrderAxxEnumConstraint();
	
	String mocMoi = null;
	// An empty list gives a one-entry constraint holding -1 with a blank label, and that is the
	// returned value.
	if (mList.size() == 0)
	{
		constraint.addValue(-1, " ", null);
		
		return new AxxEnum(-1, constraint);
	}
	for (int i = 0; i < mList.size(); i++) {
	    MOID m = mList.get(i);
	    try {
		// The MOID's index part, parsed as an int, becomes the value and MocMoi the label; a
		// failed MocMoi read skips that port.
		String oid = MOIDUtil.getIndexPart(m);
		mocMoi = (String)context.getManagementServer().getAttribute(m, "MocMoi");					
		constraint.addValue(Integer.parseInt(oid), mocMoi, null);
	    } catch (MBeanException e) {
		log.error(e);
	    } catch (OperationException e) {
		log.error(e);
	    }
	}
	// The selected value is taken from the first entry of the constraint's value set.
	return new AxxEnum(Integer.parseInt(constraint.getAxxValueSet()[0].getValue().toString()), constraint);
    }
    
    
	/**
	 * Returns true when the E1 or DS1 object with the same object id has ConnectionLoop 1 or a
	 * LoopBack value other than 1; getTestAvailableInterfaces skips ports for which this is true.
	 */
	private boolean isLoopEnabled(MOID beanEntryMoid) throws Exception {
		boolean result = false;		
		String e1OidString = beanEntryMoid.getObjectId().getId();
		// The class is chosen from the object id text: ids starting with E1 map to the E1 class,
		// and all others to the DS1 class.
		MOID e1Moid = new MOID((e1OidString.startsWith("E1") ? "com.ericsson.mlne.im.common.interfaces.E1"
				: "com.ericsson.mlne.im.common.interfaces.DS1"), e1OidString, beanEntryMoid
				.getResourceId());
		AxxEnum connectionLoop = (AxxEnum) context.getManagementServer()
				.getAttribute(e1Moid, "ConnectionLoop");
		AxxEnum loopBack = (AxxEnum) context.getManagementServer()
				.getAttribute(e1Moid, "LoopBack");
		result = connectionLoop.getValue().equals(1)
				|| !loopBack.getValue().equals(1);
		return result;
	}

    /**
     * PMView as read from the resource: 1 gives true, and null or any other value gives false.
     */
    public Boolean getPMView(){
    	Object obj = resource.getAttribute(moid, "PMView");
    	if(obj == null)
    	    return false;
	return ((Integer)obj).intValue() == 1;
    }
	
    /**
     * The availability getters use the notification form of the check, so UAS follows its possible
     * bit here, not PMView.
     */
    public boolean getAISAvailable()
    {
		return isAlarmAvailable("AIS",true);
    }
    
    public boolean getLOSAvailable()
    {
    	return isAlarmAvailable("LOS",true);
    }
    
    public boolean getUASAvailable()
    {
    	return isAlarmAvailable("UAS",true);
    }
    
    public boolean getLOFAvailable()
    {
    	return isAlarmAvailable("LOF",true);
    }
    
    public boolean getRAIAvailable()
    {
		return isAlarmAvailable("RAI",true);
    }
    
    public boolean getLOMFAvailable()
    {
    	return isAlarmAvailable("LOMF",true);
    } 
    
    /**
     * Builds the framing chooser from FramingPossible. With one possible framing it offers only
     * the current LineType, and with several it offers Unframed first and the rest sorted by
     * label. With no bits set, or a value that isn't a bit field, it returns the default 12.
     */
    public AxxEnum getFraming()
    {   	
    	AxxEnum result = new AxxEnum(12, "DSX1_LINE_TYPE");
    	try
		{    		
			AxxEnumConstraint constr = new InOrderAxxEnumConstraint("DSX1_LINE_TYPE");
			Object attributeObject = context.getManagementServer()
					.getAttribute(moid, "FramingPossible");
			
			// A value that isn't an AxxBitInteger, including null, returns the default without
			// reading LineType.
			if (!(attributeObject instanceof AxxBitInteger))
			{
				return result;
			}
        	
			Integer framingIntVal = ((AxxBitInteger)attributeObject).getIntValue();
			Integer lineType = (Integer)context.getManagementServer().getAttribute(moid, "LineType");

			int count = 0;
			List<String> framingSigns = new ArrayList<String>();
			Map<String,Integer> framingMap = new HashMap<String, Integer>();
			
			for (Map.Entry<Integer, Integer> entry : framingPossibleToBitsPosMapper.entrySet()) {
				int pos = framingPossibleToBitsPosMapper.get(entry.getKey());
				// Extracts one bit: framingIntVal 6 with pos 2 gives (6 & 4) >> 2 = 1, so
				// E1_FRAMED_CRC is possible; labels come from the default DSX1_LINE_TYPE
				// constraint.
				int value = (framingIntVal & (1 << pos)) >> pos;
				if(value == 1)
				{
					String label = ((AxxEnumConstraint)result.getConstraint()).getLabel(entry.getKey());
					framingMap.put(label, entry.getKey());
					framingSigns.add(label);
					count++;
				}
			}
			
			// A single possible framing builds a one-entry constraint from the current LineType
			// rather than from the bit that was set.
			if(count == 1)
			{
				String str = ((AxxEnumConstraint)result.getConstraint()).getLabel(lineType);
				constr = new AxxEnumConstraint("DSX1_LINE_TYPE");
				constr.addValue(lineType.intValue(),str,null);
		    	result = new AxxEnum(lineType.intValue(), constr);
			}
			else if(count > 1)
			{
				// Labels are sorted as text, and Unframed is placed first; framingMap maps each
				// label back to its line type value.
				Collections.sort(framingSigns);
				if(framingMap.get("Unframed") != null)
					constr.addValue(framingMap.get("Unframed").intValue(), "Unframed", null);
				
				for(int i = 0 ; i < framingSigns.size(); i++)
				{
					if(!framingSigns.get(i).equals("Unframed"))
						constr.addValue(framingMap.get(framingSigns.get(i)).intValue(), framingSigns.get(i), null);
				}
				
		    	// The current LineType is the selected value in both branches; a count of 0 keeps
		    	// the default.
		    	result = new AxxEnum(lineType.intValue(), constr);
			}
		} catch(Exception e)
		{
			log.error("E1 failed to read framing bits.",e);
		}
    	
    	return result;
    }

    /**
     * Writes the chosen line type directly to LineType.
     */
    public void setFraming(AxxEnum val) {

    int value = val.value();
    	resource.setAttribute(moid, "LineType", value);
    }
    
    /**
     * Current LineType as a DSX1_LINE_TYPE enum, or 1 when it can't be read.
     */
    public AxxEnum getLineTypeConfig()
    {
    	AxxEnum axxEnum = new AxxEnum(1, "DSX1_LINE_TYPE");
    	try{
    		Integer value = (Integer)context.getManagementServer().getAttribute(
    				moid, "LineType");
    		axxEnum = new AxxEnum(value.intValue(), "DSX1_LINE_TYPE");
    	}
    	catch (Exception e) {
    		log.error("E1 failed to read line type.",e);
    	}
    	return axxEnum;
    }
    
    /**
     * Same pattern as getFraming, for TransmitClockSource with ClockSourcePossible bits 0 to 2.
     * With several options they are offered in the HashMap's iteration order, and the default
     * value is 4.
     */
    public AxxEnum getClockSource()
	{
		AxxEnum result = new AxxEnum(4,"E1_CLOCK_SOURCE");
		try
		{		
			AxxEnumConstraint constr = new AxxEnumConstraint("E1_CLOCK_SOURCE");
			Object attributeObject = context.getManagementServer().getAttribute(
					moid, "ClockSourcePossible");

			if (!(attributeObject instanceof AxxBitInteger))
			{
				return result;
			}
		
			Integer framingIntVal = ((AxxBitInteger)attributeObject).getIntValue();
			Integer transmitClockSource = (Integer)context.getManagementServer().getAttribute(moid, "TransmitClockSource");
			
			int count = 0;

			for (Map.Entry<Integer, Integer> entry : clockSourceToBitsPosMapper
					.entrySet()) {
				int pos = clockSourceToBitsPosMapper.get(entry.getKey());
				int value = (framingIntVal & (1 << pos)) >> pos;
				if(value == 1)
				{
					String label = ((AxxEnumConstraint)result.getConstraint()).getLabel(entry.getKey());
					constr.addValue(entry.getKey(), label, null);
					count++;
				} 
			}
			
			// One possible source gives a one-entry enum built from the current
			// TransmitClockSource.
			if(count == 1)
			{					
				String str = ((AxxEnumConstraint)result.getConstraint()).getLabel(transmitClockSource);
				constr = new AxxEnumConstraint("E1_CLOCK_SOURCE");
				constr.addValue(transmitClockSource.intValue(),str,null);
		    	result = new AxxEnum(transmitClockSource.intValue(), constr);
			}
			else if(count > 1)
			{
		    	result = new AxxEnum(transmitClockSource.intValue(), constr);
			}
		} 
		catch(Exception e)
		{
			log.error("E1 failed to read clock source possible bits.",e);
		}
		
		return result;
	}

    /**
     * Writes the chosen value to TransmitClockSource unchanged.
     */
    public void setClockSource(AxxEnum val){
    	int value = val.value();
    	resource.setAttribute(moid, "TransmitClockSource", value);
    }

    /**
     * PMView from the management server as ENABLE_STATUS: true gives 1, false gives 2, and any
     * failure keeps 2.
     */
    public AxxEnum getPMViewConfig()
    {
    	AxxEnum axxEnum = new AxxEnum(2, "ENABLE_STATUS");
    	try{
    		boolean value = (Boolean)context.getManagementServer().getAttribute(
    				moid,PMVIEW_ATTR);
    		axxEnum = new AxxEnum((value ? 1 : 2), "ENABLE_STATUS");
    	}
    	catch (Exception e) {
			Logger.getLogger().error(e);
		}
    	return axxEnum;
    }
    
    /**
     * Writes the enum value itself, 1 or 2, to PMView.
     */
    public void setPMViewConfig(AxxEnum val){
    	resource.setAttribute(moid, PMVIEW_ATTR, val.value());
    }
    
    /**
     * EnableSquelch as ENABLE_STATUS: a stored value is passed through, null gives 2, and a read
     * failure keeps 2.
     */
    public AxxEnum getSquelchConfig()
    {
		AxxEnum result = new AxxEnum(2, "ENABLE_STATUS");
		Integer enableSquelch = null;
		try
		{
			enableSquelch = (Integer) resource.getAttribute(moid,
					"EnableSquelch");
			result.setValue(enableSquelch == null ? 2 : enableSquelch
					.intValue());
		} catch (EnvironmentException ee)
		{
			log.error("E1 failed to read squelch.", ee);
		}
		return result;
    }
    
    /**
     * Squelch counts as available when EnableSquelch reads non-null; an exception leaves the
     * answer true.
     */
    public boolean getSquelchAvailable(){
    	boolean result = true;
    	try
		{
			Object squ = resource.getAttribute(moid,
					"EnableSquelch");
			if(squ == null)
			{
				result = false;
			}
		} catch(Exception e)
		{
			log.error("E1 failed to read squelch.",e);
		}
    	return result;
    }
    
    /**
     * Writes the enum value unchanged, so 1 enables and 2 disables, matching setEnableSquelch.
     */
    public void setSquelchConfig(AxxEnum val){
    	int value = val.value();
    	resource.setAttribute(moid, "EnableSquelch", value);
    }

    /**
     * The configuration getters read the alarm's bit alone, without the global Notifications
     * switch or the availability check that getNotificationVal applies.
     */
    public AxxEnum getAISNotificationConf()
    {
        return getNotificationValConf(AIS_ATTR);
    }
    
    public AxxEnum getLOSNotificationConf()
    {
        return getNotificationValConf(LOS_ATTR);
    }
    
    public AxxEnum getUASNotificationConf()
    {
        return getNotificationValConf(UAS_ATTR); 
    } 
    
    public AxxEnum getLOFNotificationConf()
    {
        return getNotificationValConf(LOF_ATTR);
    }
    
    public AxxEnum getLOMFNotificationConf()
    {
        return getNotificationValConf(LOMF_ATTR);
    }
    
    public AxxEnum getRAINotificationConf()
    {
	return getNotificationValConf(RAI_ATTR);
    }
    
    private AxxEnum getNotificationValConf(String name)
    {
		// Returns 1 or 2 from the alarm's bit in AlarmNotificationBits, or 6 when the bits read
		// null or fail.
		AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
	
	    {
		    try
		    {
		        ByteArray notificationBits = (ByteArray) context
		                    .getManagementServer().getAttribute(moid,
		                                NOTIFICATION_BITS_ATTR);
		        if (notificationBits != null)
		        {
			        boolean notifEnabled = 
	
				    	BitsWrap.getBitValue(notificationBits.byteValue(),
		                        alarmPossibleToBitsPosMapper.get(name).intValue());
			        notif.setValue((notifEnabled ? 1 : 2));
		        } else
		        {
		                    log.error("E1 failed to read notification bits.");
		        }
		    } catch (OperationException e)
		    {
		            log.error(e);
		        /*
		         *Attribute not found - this should never happen in principle,
		         * so we just report the exception to the log.
		         */
		    } catch (MBeanException e)
		    {
		            log.error(e);
		        /*
		         *Problem during attribute request- somtething was wrong in MMU, 
		         * intented here? 
		         */
		    }
	
	    }
	    return notif;
    }
    
    /**
     * AISNotificationConf
     *
     * ENABLED - notification status enabled.
     * DISABLED - notification status disabled.
     *
     */
    public void setAISNotificationConf(AxxEnum val)
    {
		setNotificationValConf(val, "AISNotificationConf");
    }
    
    /**
     * LOSNotificationConf
     *
     * ENABLED - notification status enabled.
     * DISABLED - notification status disabled.
     *
     */
    public void setLOSNotificationConf(AxxEnum val)
    {
		setNotificationValConf(val, "LOSNotificationConf");
    }
    
    /**
     * UASNotificationConf
     *
     * ENABLED - notification status enabled.
     * DISABLED - notification status disabled.
     *
     */
    public void setUASNotificationConf(AxxEnum val)
    {
		setNotificationValConf(val, "UASNotificationConf");
    }
    
    /**
     * LOFNotificationConf
     *
     * ENABLED - notification status enabled.
     * DISABLED - notification status disabled.
     *
     */
    public void setLOFNotificationConf(AxxEnum val)
    {
		setNotificationValConf(val, "LOFNotificationConf");
    }
    
    /**
     * LOMFNotificationConf
     *
     * ENABLED - notification status enabled.
     * DISABLED - notification status disabled.
     *
     */
    public void setLOMFNotificationConf(AxxEnum val)
    {
		setNotificationValConf(val, "LOMFNotificationConf");
    }
    
    /**
     * RAINotificationConf
     *
     * ENABLED - notification status enabled.
     * DISABLED - notification status disabled.
     *
     */
    public void setRAINotificationConf(AxxEnum val)
    {
		setNotificationValConf(val, "RAINotificationConf");
    }
    
    /**
     * Read-modify-write of AlarmNotificationBits: reads the field, sets or clears the bit for name
     * (set when val is 1), and writes the whole field back. Reading first keeps the other five
     * flags as they were.
     */
    private void setNotificationValConf(AxxEnum val, String name)
    {
		ByteArray linkupDownAlarmBits = (ByteArray) resource
        .getAttribute(moid, NOTIFICATION_BITS_ATTR);
		// Example: RAINotificationConf with val 1 asks BitsWrap to set bit 4, and the ByteArray is
		// then written back.
		BitsWrap.setBitValue(linkupDownAlarmBits.byteValue(), notifications
        .get(name).intValue(), val.value() == 1);
		resource.setAttribute(moid,
                NOTIFICATION_BITS_ATTR, linkupDownAlarmBits);				
    }
    
   /**
    * MocMoi for the configuration form: the usual value unless this interface is itself the SNCP
    * protected interface. In that case MocMoi is read from the MOID in the form viewer's moidpath
    * parameter, or from this object when the parameter is absent.
    */
   public String getMocMoiConf(){
    	String result = "";
    	MOID protmoid = getSncpProtectionInterface();
    	
    	if ((protmoid == null || !protmoid.equals(moid)) ) {
    		return getMocMoi();
    	}
    	if( protmoid.equals(moid) ) {
    		MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
            String moidpath = view.getAddress().getParam("moidpath");
            MOID oldmoid = moid;
            if (moidpath != null)
                oldmoid = new MOID(moidpath);
        	return (String)getAttribute(oldmoid, "MocMoi");
    	}
    	
    	return result;   	
    }
    
    @Override
    public String getUnitId() {
	// Finds the Module related to this interface as child to parent and labels the unit as Moc and
	// Moi joined by a space, using an LTU2_155 ancestor when there is one; gives an empty string
	// when nothing is found or the relation is missing.
	try
	{
		RelationService relService = getContext().getRelationService();
		String toClass = "com.ericsson.mlne.im.common.physical.Module";
		// Only the first related module is used.
		RelationResult[] result = relService.getReferencedMBeans("*", "child", moid, "parent", new String[]{toClass}, 10);
		String unitId = null;
		
		if (result.length > 0)
		{
			MOID ltu2 = RelationSearchUtil.getParent(result[0].getMOID(),"com.ericsson.mlne.im.app.ltu.physical.LTU2_155");
			
			if(ltu2!=null)
				unitId = (String)getAttribute(ltu2, "Moc" ) + " " + (String)getAttribute(ltu2, "Moi" );
			else
				unitId = (String)getAttribute(result[0].getMOID(), "Moc" ) + " " + (String)getAttribute(result[0].getMOID(), "Moi" );
			return unitId;
		}
	} catch (RelationNotFoundException e)
	{ 	

	    log.error(e);
	}
	return new String("");

	}
    
    /**
     * Unit id for the configuration form, with the same protected-interface rule as getMocMoiConf.
     * Without a moidpath parameter it checks the interfaces from getUnreliableIfs for one whose
     * label is contained in this interface's label, and the last match wins. UnitId is then read
     * from that interface, or from this object.
     */
    public String getUnitIdConf(){
    	String result = "";
    	MOID protmoid = getSncpProtectionInterface();
    	if ((protmoid == null || !protmoid.equals(moid)) ){
    		return getUnitId();
    	
    	}
    	if( protmoid.equals(moid)) {
    		MLCraftFormViewer view = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    		String moidpath = view.getAddress().getParam("moidpath");
    		if (moidpath == null)
    		{
    			MOID unreliableId[] = RelationSearchUtil.getUnreliableIfs(moid);
    			if(unreliableId != null){
    				for(int i=0; i<unreliableId.length; i++) {
    					if (GUIMOID.getInstance(moid).getLabel().indexOf(GUIMOID.getInstance(unreliableId[i]).getLabel()) > -1)
    						moidpath = unreliableId[i].toString();
    				}
    			}
    		}		
    		MOID oldmoid = moidpath != null ? new MOID(moidpath) : moid;
    		return (String)getAttribute(oldmoid, "UnitId");
    	}

    	return result;
    }
    
	@Override
	public String getHelpContext() {
		// The first node type is tested before the second, so a node matching both gets the first
		// key; other nodes get null.
		if (MLNEUtil.getType().contains(MLNE.NodeType.ML6651)) {
			return "MLCN6651";
		} 
		if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
			return "MLCN510_R2";
		}		
		return null;
	}
	
	/**
	 * PM view is reported as supported unless this object's NE is found and the MMUUtil node test
	 * called here reports true for it.
	 */
	public boolean getPMViewSupported(){
	    boolean pmViewSupported = true;
	    MOID neMoid = MgtUtil.getInstance().getNe(moid);
	    if(neMoid != null){
		pmViewSupported = !MMUUtil.isCN510_R2(neMoid);
	    }
	    return pmViewSupported;
	}
	
}

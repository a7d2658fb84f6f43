/*
 * Exposes a protected MSP line interface to the craft GUI by reading attributes of its managed
 * object through the inherited resource and turning them into severity, K1 and enable-status
 * enums. Performance getters delegate to an LtuAlarmHelper bound to this instance, and each is
 * gated either on interface availability or on the PM view status. The LTU2 or non-LTU2 variant is
 * decided per call from the IsLTU2_155 attribute of the parent LTU, found at most six levels up.
 * Three attribute groups are built on demand by initStatusGroup, and getTitle and getFieldInfo
 * read them right after rebuilding.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.LTU2MSPAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.LTU2MSPModeMismatchStatusGroup;
import com.ericsson.mlcraft.common.status.MSPAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.MSPModeMismatchStatusGroup;
import com.ericsson.mlcraft.common.status.MSPPmStatusGroup;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.app.rl.common.interfaces.Protected_IF;

import java.util.HashMap;
import java.util.List;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * The MCI SERVER MLCRAFT Interface Provider for MSP-ex LTU
 * 
 * 
 */
public class MSP extends Protected_IF implements IAttributeGroupProvider {
	private static final long serialVersionUID = -7004602168347333869L;
	
	/**
	 * Group identities accepted by initStatusGroup, getTitle and getFieldInfo; any other id leaves
	 * the groups untouched and makes both getters return null.
	 */
	private static final String MSP_STATUS_GROUP_ID = "MSP_GROUP";
	private static final String MSP_PM_STATUS_ID = "MSP_PM_STATUS";
	private static final String MSP_MODE_MISMATCH_ID = "MSP_MODE_MISMATCH";	
    
	/**
	 * Raw codes of the received K1 attribute, from -1 to 15, used only as keys of
	 * receivedK1Values.
	 */
	private static int SNMP_UNDEFINED = -1;
	private static int SNMP_NO_REQUEST = 0;
	private static int SNMP_DO_NOT_REVERT = 1;
	private static int SNMP_REVERSE_REQUEST = 2;
	private static int SNMP_UNUSED_1 = 3;
	private static int SNMP_EXERCISE = 4;
	private static int SNMP_UNUNSED_2 = 5;
	private static int SNMP_WAIT_TO_RESTORE = 6;
	private static int SNMP_UNUSED_3 = 7;
	private static int SNMP_MANUAL_SWITCH = 8;
	private static int SNMP_UNUSED_4 = 9;
	private static int SNMP_SD_LOW_PRIORITY = 10;
	private static int SNMP_SD_HIGH_PRIORITY = 11;
	private static int SNMP_SF_LOW_PRIORITY = 12;
	private static int SNMP_SF_HIGH_PRIORITY = 13;
	private static int SNMP_FORCED_SWITCH = 14;
	private static int SNMP_LOCKOUT_OF_PROTECTION = 15;

	/**
	 * Built by initStatusGroup for the matching id and null until then; the mode mismatch group
	 * stays null if no protection object is found.
	 */
	IAttributeGroupHelper mspStatusGroup = null;
    IAttributeGroupHelper mspPmStatusGroup = null;
    IAttributeGroupHelper mspModeMismatchGroup = null;
    
    /**
     * Static, so shared by every instance; each constructor puts the same entries again, which
     * leaves the contents unchanged.
     */
    private static HashMap<String,Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
    /**
     * Maps a raw K1 code to the APS_RECEIVED_K1 enum value; codes 3, 5, 7 and 9 all map to 4, so
     * for example code 8 gives 7 and code 5 gives 4.
     */
    private static HashMap<Integer,Integer> receivedK1Values = new HashMap<Integer, Integer>();
    private LtuAlarmHelper helper;
    
    protected static Logger log = Logger.getLogger();
    

	public MSP(MBeanInfo info) {
		super(info);
		
		alarmToBitPosMapper.put("ModeMismatchLine1", new Integer(1));
		
		receivedK1Values.put(new Integer(SNMP_UNDEFINED), new Integer(0));
		receivedK1Values.put(new Integer(SNMP_NO_REQUEST), new Integer(1));
		receivedK1Values.put(new Integer(SNMP_DO_NOT_REVERT), new Integer(2));
		receivedK1Values.put(new Integer(SNMP_REVERSE_REQUEST), new Integer(3));
		receivedK1Values.put(new Integer(SNMP_UNUSED_1), new Integer(4));
		receivedK1Values.put(new Integer(SNMP_EXERCISE), new Integer(5));
		receivedK1Values.put(new Integer(SNMP_UNUNSED_2), new Integer(4));
		receivedK1Values.put(new Integer(SNMP_WAIT_TO_RESTORE), new Integer(6));
		receivedK1Values.put(new Integer(SNMP_UNUSED_3), new Integer(4));
		receivedK1Values.put(new Integer(SNMP_MANUAL_SWITCH), new Integer(7));
		receivedK1Values.put(new Integer(SNMP_UNUSED_4), new Integer(4));
		receivedK1Values.put(new Integer(SNMP_SD_LOW_PRIORITY), new Integer(8));
		receivedK1Values.put(new Integer(SNMP_SD_HIGH_PRIORITY), new Integer(9));		
		receivedK1Values.put(new Integer(SNMP_SF_LOW_PRIORITY), new Integer(10));
		receivedK1Values.put(new Integer(SNMP_SF_HIGH_PRIORITY), new Integer(11));
		receivedK1Values.put(new Integer(SNMP_FORCED_SWITCH), new Integer(12));
		receivedK1Values.put(new Integer(SNMP_LOCKOUT_OF_PROTECTION), new Integer(13));

		// Created after super(info) so that the helper is handed a fully constructed base; every
		// PM getter below depends on it being non-null.
		helper = null;
		helper = new LtuAlarmHelper(this);
	}

    /**
     * Gets the Unable To Protect severity from the interface protection status bits.
     * 
     * @return the resulting severity
     */
    public AxxEnum getUnableToProtect() {
		// Bit index 1 of InterfaceProtectionStatus carries this alarm; BitsWrap applies its own
		// offset when converting the bit into a severity.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
        bitIndexMapper.put("UnableToProtect",new Integer(1) ); 
     
        // Stays at 6 when the attribute is absent, so a missing status never raises the severity.
        AxxEnum status = new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
        ByteArray alarmBits = (ByteArray) resource.getAttribute(getId(),"InterfaceProtectionStatus");
        if(alarmBits != null){
     	   status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, bitIndexMapper.get("UnableToProtect").intValue() );	
        }		
		return status;	
    }
    
    /**
     * Errored Second(ES) PM Status 
     */
    public AxxEnum getES() {		
		// ES, SES, CV and the far-end variants other than UAS fall back to severity 6 when the
		// helper reports the interface as unavailable.
		if(helper.isInterfaceAvailable()){
			return helper.getPMStatus("LineCurrentPMStatus","ES");		
		}
		else { 
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		}
    }
    
    /**
     * Severel Errored Second(SES) PM Status 
     */
    
    public AxxEnum getSES() {		
		if(helper.isInterfaceAvailable()){
			return helper.getPMStatus("LineCurrentPMStatus","SES");		
		}
		else { 
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		}     		
    }
    
    /**
     * Code Violation(CV) PM Status 
     */
    
    public AxxEnum getCV() {		
  		if(helper.isInterfaceAvailable()){
  			return helper.getPMStatus("LineCurrentPMStatus","CV");		
  		}
  		else { 
  			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
  		}        		
    }

    /**
     * MSP Line Current PM View Status 
     */
    private AxxEnum getMsPmViewStatus(){
		if(helper.isInterfaceAvailable()){
			// The LTU ancestor decides which view-status attribute is read; IsLTU2_155 is unboxed,
			// so it must be present on that LTU.
			MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
			Boolean isLTU2 = (Boolean) getAttribute(ltuMoid, "IsLTU2_155");
			
			if(isLTU2){
				return helper.getPmViewStatus("MspTtpPmViewStatus");
			}
			else{
				return helper.getPmViewStatus("MspPmViewStatus");				
			}		
		}
		else{
			// ENABLE_STATUS value 2 is the value that setEnablePmViewStatus writes for disabled,
			// so an unavailable interface reads as disabled.
			return new AxxEnum(2, "ENABLE_STATUS");	
		}
    }

    /**
     * Enable Performance Monitoring Status
     */
  	public Boolean getEnablePmViewStatus() {
		// True only for value 1, the value written for enabled; 2 or any other value gives false.
		return getMsPmViewStatus().value() == 1 ;
	}

  	
	/**
	 * Set on/off status for Pm Status
	 */
	public void setEnablePmViewStatus(boolean ViewStatus){    	
		MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
		Boolean isLTU2 = (Boolean) getAttribute(ltuMoid, "IsLTU2_155");
		
		if(isLTU2){
			// Writes 1 to enable and 2 to disable, matching the value 1 that getEnablePmViewStatus
			// tests for.
			setBooleanAttribute(ViewStatus, "MspTtpPmViewStatus", 2, 1  );	
		}
		else{
			setBooleanAttribute(ViewStatus, "MspPmViewStatus", 2, 1 );		
		}    			
	} 
	
	private void setBooleanAttribute(boolean newStatus, String attribute, int disableSign, int enableSign ) {
		resource.setAttribute(moid, attribute, newStatus ? enableSign : disableSign );
	}

	 /**
     * Unavaliable Second(UAS) PM Status
     */
    public AxxEnum getUAS() {  
    	// Unlike the other PM getters, UAS is gated on the PM view being enabled rather than on
    	// interface availability, and an unavailable interface also gives view status 2 and thus
    	// severity 6.
    	AxxEnum pmViewAvailable = getMsPmViewStatus();
    	
    	if(pmViewAvailable.value() == 1){
    		return helper.getPMStatus("LineCurrentPMStatus","UAS");
    	}
    	else{
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		}
    } 
    
    /**
     * Far End Unavaliable Second(UAS)
     */
    public AxxEnum getFarEndUAS() {  
    	AxxEnum pmViewAvailable = getMsPmViewStatus();
    	
    	if(pmViewAvailable.value() == 1){
    		return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus","FarEndUAS");
    	}
    	else{
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		}    	
    } 

    /**
     * Far End Errored Second(ES)
     */
    public AxxEnum getFarEndES() {
		if(helper.isInterfaceAvailable()){
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus","FarEndES");		
		}
		else { 
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		} 
    }
    
    /**
     * Far End Severe Errored Second(SES)
     */  
    public AxxEnum getFarEndSES() {
		if(helper.isInterfaceAvailable()){
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus","FarEndSES");		
		}
		else { 
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		} 
    }
 
    /**
     * Far End Code Violation(CV)
     */    
    public AxxEnum getFarEndCV() { 
		if(helper.isInterfaceAvailable()){
			return helper.getFarEndPMStatus("FarEndLineCurrentPMStatus","FarEndCV");		
		}
		else { 
			return new AxxEnum( 6, "MLCRAFT_SEVERITY" ) ;
		} 
    }
    
	/**
	 * Gets Mode Mismatch Line 1 Alarm
	 */  
	public AxxEnum getModeMismatchLine1() {
		// The initial value is replaced by whatever BitsWrap returns, so the 6 here has no effect
		// on the result.
		AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");

		ByteArray bits = (ByteArray) resource.getAttribute(this.moid, "ModeMismatchLine1");

		result = BitsWrap.getSeverityFromBits(bits, alarmToBitPosMapper.get("ModeMismatchLine1").intValue() );

		return result;
	}

	/**
	 * Gets Mode Mismatch Line 2 Alarm
	 */
	public AxxEnum getModeMismatchLine2() {
		AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");

		ByteArray bits = (ByteArray) resource.getAttribute(this.moid, "ModeMismatchLine2");

		// Reads the bit position registered under the ModeMismatchLine1 key, which is 1, from the
		// ModeMismatchLine2 attribute.
		result = BitsWrap.getSeverityFromBits(bits, alarmToBitPosMapper.get("ModeMismatchLine1").intValue());

		return result;
	}
	
	/**
	 * Gets Received K1 value
	 */
	public AxxEnum getReceivedK1Line1() {
		// The attribute string must not be null, because its length is read; only a
		// single-character string is treated as a code.
		Integer snmpVal = new Integer(SNMP_UNDEFINED);
		AxxEnum result = new AxxEnum(0, "APS_RECEIVED_K1");

		String bits = (String) resource.getAttribute(this.moid, "ReceivedK1Line1");

		// If length != 1, then snmpVal should still be set to the correct "undefined"-value (String -> Integer conversion.)
		if (bits.length() == 1) snmpVal = new Integer(bits.charAt(0));

		// The character's numeric code is the key; for example a string holding the character with
		// code 11 gives 9, while a code outside -1..15 leaves the result at 0.
		if( receivedK1Values.containsKey(snmpVal)){
			result.setValue(receivedK1Values.get(snmpVal).intValue());
		}
			
		return result;
	}

	/**
	 * Gets Received K1 value, another line
	 */
	public AxxEnum getReceivedK1Line2() {
		Integer snmpVal = new Integer(SNMP_UNDEFINED);
		AxxEnum result = new AxxEnum(0, "APS_RECEIVED_K1");

		String bits = (String) resource.getAttribute(this.moid, "ReceivedK1Line2");

		// If length != 1, then snmpVal should still be set to the correct "undefined"-value (String -> Integer conversion.)
		if (bits.length() == 1) snmpVal = new Integer(bits.charAt(0));

		if( receivedK1Values.containsKey(snmpVal)){
			result.setValue(receivedK1Values.get(snmpVal).intValue());
		}
			
		return result;
	}

	public AxxEnum getAlarmStatusSummary(){

		// Lower severity values win, so the summary keeps the minimum of the three alarms; for
		// example 6, 3 and 4 give 3, and the result never exceeds 6.
		int maxSev = 6;

		AxxEnum[] allAlarms = new AxxEnum[3];

		allAlarms[0] = getUnableToProtect();
		allAlarms[1] = getUAS();
		allAlarms[2] = getFarEndUAS(); 


		for(int i=0; i<allAlarms.length; i++){
			if(allAlarms[i].value()<maxSev){
				maxSev = allAlarms[i].value();
			}
		}
		
		return(new AxxEnum(maxSev, "MLCRAFT_SEVERITY"));
	}
	
    public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid) {

		// Starts at 5, one below the starting value used by getAlarmStatusSummary, so this summary
		// never returns 6.
		int maxSev = 5;

		String[] alarms = {"UnableToProtect", 
				"Unavailable State", 
				"Unavailable State Far End"
			};                 

		// Each alarm name is mapped to a probable cause through this object's class name, while
		// the fault query below filters on realMoid.
		AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
		for(int i=0; i<alarms.length; i++){
			String probcause = null;
			try{
				probcause = (String) strategy.mapAlarmAttribute(moid.getClassname(), alarms[i], "probcauseq");
			} catch (Exception e){
				// A failed mapping is logged and that alarm is skipped; the other alarms are still
				// checked.
				log.error(e);
			}
			
			if(probcause!=null){
				// Asks the fault manager for the most severe active alarm on realMoid with this
				// probable cause; a null answer leaves the running minimum unchanged.
				Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] {probcause} ));
				if(sev!=null){
					int val = sev.value();
					if(val<maxSev){
						maxSev = val;				
					}
				}
			}
		}

		return(new AxxEnum(maxSev, "MLCRAFT_SEVERITY"));
	}

	/**
	 * Gets the protection object of the parent LTU.
	 */
	public MOID getProtection() {

		String[] toClasses1 = { "com.ericsson.mlne.im.app.ltu.physical.LTU" };

		MOID protectionMoid = null;

		// Searches up to six levels for the parent LTU; with no match the method returns null, and
		// only the first match is used.
		MOIDList m1 = searchParent(toClasses1, 6);

		if (!m1.isEmpty()) {
			protectionMoid = (MOID) getAttribute(m1.get(0), "Protection");
		}
		
		return protectionMoid;
	}
	
    /**
     * Gets the provider of this attribute group.
     * @return The provider <code>MOID</code>.
     */
    public MOID getProvider() {
        return moid;
    }
	
	/**
	 * Synchronized because getTitle and getFieldInfo rebuild a group on each call, writing the
	 * shared group fields.
	 */
	public synchronized void initStatusGroup(String id) {
        MOIDList m = new MOIDList();
		if (id.equals(MSP_STATUS_GROUP_ID)){
			m.add(moid);
			MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
			Boolean isLTU2 = (Boolean) getAttribute(ltuMoid, "IsLTU2_155");
			
			// The LTU2 board gets its own alarm group class, chosen on the same IsLTU2_155 flag as
			// the PM view status.
			if(isLTU2){		
				mspStatusGroup = new LTU2MSPAlarmStatusGroup(id, m, getContext(), false);
			}
			else{
				mspStatusGroup = new MSPAlarmStatusGroup(id, m, getContext(), false);				
			}			
		}
		else if (id.equals(MSP_PM_STATUS_ID)){
		    m.add(moid);
		    mspPmStatusGroup = new MSPPmStatusGroup(id, m, getContext());       
        }
		else if(id.equals(MSP_MODE_MISMATCH_ID)){
			// Without a protection object the group is not rebuilt, so mspModeMismatchGroup keeps
			// its previous value, which starts as null.
			MOID protectionMoid = getProtection();
			if(protectionMoid != null){
				m.add(moid);
				MOID module_1 = null;
				MOID module_2 = null;
				// The monitored list holds this interface plus the matching children of both
				// protected modules; a null module is skipped.
				if(protectionMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection")){
					module_1 = (MOID) getAttribute(protectionMoid,"Module_1");
					module_2 = (MOID) getAttribute(protectionMoid,"Module_2");				
					String[] toClasses2 = { "com.ericsson.mlne.im.common.interfaces.MS" };
					
					if(module_1 != null){
						// LTU2 protection collects MS children up to six levels below each module.
						m.addAll(searchChildren(module_1, toClasses2, 6));						
					}
					
					if(module_2 != null){
						m.addAll(searchChildren(module_2, toClasses2, 6));											
					}
					
					mspModeMismatchGroup = new LTU2MSPModeMismatchStatusGroup(id, m, getContext());
				}
				else{
					module_1 = (MOID) getAttribute(protectionMoid,"Module_1");
					module_2 = (MOID) getAttribute(protectionMoid,"Module_2");				
					String[] toClasses2 = { "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS" };

					if (module_1 != null) {
						// Other protection collects MS_RS children only up to three levels below
						// each module.
						m.addAll(searchChildren(module_1, toClasses2, 3));
					}

					if (module_2 != null) {
						m.addAll(searchChildren(module_2, toClasses2, 3));
					}

					// The ANSI flag is passed only to the non-LTU2 mode mismatch group.
					mspModeMismatchGroup = new MSPModeMismatchStatusGroup(id, m, getContext(),EthernetOverPdhConnection.isAnsi());
				}
			}
		}
	}
	
	public AttRef getLTUPerformanceData(){
		AttRef ltuMoid = null;

		// getProtection may return null, which takes the non-LTU2 branch.
		MOID protectionMoid = getProtection();
		if (protectionMoid != null && protectionMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection")) {
			// The LTU2 branch references BasicPerformanceData_MS; every other case, including no
			// protection, references LTUPerformanceData.
			ltuMoid = new AttRef((MOID) resource.getAttribute(moid, "BasicPerformanceData_MS"));
		} else {
			ltuMoid = new AttRef((MOID) resource.getAttribute(moid, "LTUPerformanceData"));
		}

		return ltuMoid;
	}

	@Override
	public String getUnitId() {
		// The unit id joins the LTU's Moc and Moi with a single space, and is null when no LTU
		// ancestor is found within six levels.
		MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
		String unitId = null;
		if (ltuMoid != null) {
			unitId = (String) getAttribute(ltuMoid, "Moc") + " " + (String) getAttribute(ltuMoid, "Moi");
		}
		return unitId;
	}

	/**
	 * Gets the title of an attribute group.
	 * The string is displayed in GUI to an operator.
	 * @param id The identity of the group. Must be one of the identities 
	 * specified for this MBean. 
	 * @return String The title.
	 */
	public String getTitle(String id) {
		// Rebuilding first means the title always comes from a group built for the current state
		// of the tree.
		initStatusGroup(id);
		if (id.equals(MSP_STATUS_GROUP_ID)) {
			// These two groups are always built for their id, so no null check is needed here.
			return mspStatusGroup.getTitle();
		}
		else if (id.equals(MSP_PM_STATUS_ID)) {
			return mspPmStatusGroup.getTitle();
		}  
        else if(id.equals(MSP_MODE_MISMATCH_ID)){
        	// The mode mismatch group can still be null after rebuilding when there is no
        	// protection, so null is returned then.
        	return mspModeMismatchGroup == null ? null : mspModeMismatchGroup.getTitle();
        }
		return null;
	}
	
    /**
     * Gets the field info for an attribute group.
     * This structure defines how the information is displayed in GUI.
     * The structure consists of a list of field info for each attribute or group, it contains may also contain one attribute group.
     * An attribute does not have to exist for a group.
     * @param id The identity of the group. Must be one of the identities 
     * specified for this MBean is used.
     * @return a List of FieldInfo
     */
	public List<FieldInfo> getFieldInfo(String id) {
		// Uses the same rebuild-then-read order as getTitle, so the field info and the title come
		// from the same group state.
		initStatusGroup(id);
		if (id.equals(MSP_STATUS_GROUP_ID)) {
			return mspStatusGroup.getFieldInfo();
		}		
		else if(id.equals(MSP_PM_STATUS_ID)) {
			return mspPmStatusGroup.getFieldInfo();
        } 
        else if(id.equals(MSP_MODE_MISMATCH_ID)){
	        return mspModeMismatchGroup == null ? null : mspModeMismatchGroup.getFieldInfo();	                	
        }
        return null;
	}
	
    @Override
    public String getHelpContext() {
        // Other node types get no help context and receive null.
        if ( MLNEUtil.isML66() )  return "ML66";
        return null;
    }	

	/** 
	 * Tells whether this interface belongs to an LTU2 board; always 'true' here.
	 */	
	public Boolean getIsFromLTU2() {
		return true;
	}
}

package com.ericsson.mlne.im.app.sau.interfaces;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.sau.misc.AuxPortSpeeds;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.im.fa.config_migration.DisconnectionException;

import java.util.Collection;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class AUX_IF extends Interface {
	private static final long serialVersionUID = 9214124999184959756L;

	static final Integer UN_NUMBERED = 1;
	static final Integer NUMBERED = 2;

	static final char MOID_IDX_SEPERATOR = ':';

	static final AxxEnumConstraint Other_Constraint = AxxEnumConstraint.create("N/A (1)[N/A]","N/A");
	static final AxxEnum EnumOther = new AxxEnum( 1, Other_Constraint);

	static final AxxEnumConstraint NotConfigured_Constraint = AxxEnumConstraint.create("Not Configured","Not Configured");
	static final AxxEnum NotConfigured = new AxxEnum( 1, NotConfigured_Constraint);
	static final int PPP_POLL_CYCLE = 200;
	static final Integer modes4modeAttributes[] = { 4, 3, 1, 2 };

	static final String modeAttributes[][] = {
		{ "MLE_LocalPort1", "MLE_LocalPort2" },
		{ "TST_ClientServerMode", "TST_LocalPort", "TST_RemoteIP", "TST_RemotePort" },
		{ "IPAddress", "MTUSize"},
		{ "TSC_E1_1","TSC_E1_2", "TSC_ErrorAis1","TSC_ErrorAis2", "TSC_Framing1", "TSC_Framing2", "TSC_IdlePattern", "TSC_TimeSlot" }
	};

	private static final int AUX1 = 1;	// AUX Instance 1 
	private static final int AUX2 = 2;	// AUX Instance 2
	
	private static final int IF_1 = 0;	// Used for operations towards e1 1
	private static final int IF_2 = 1;	// Used for operations towards e1 2
	
	private long initE1LastActivation = 0;
	private long initPPPLastActivation = 0;
	private long initDcnTableLastActivation = 0;
	
	int instance;
	
	boolean initE1sDone = false;
	MOIDList moduleList;
	MOIDList e1List[] = new MOIDList[2];
	AxxMOIDEnum e1Enum[] = new AxxMOIDEnum[2];
	AxxMOIDEnum moduleWithE1Enum[] = new AxxMOIDEnum[2];
	MOID e1Moid[] = new MOID[2];

	MOIDList availableE1s[] = new MOIDList[2];
	
	MOID moduleWithE1Moid[] = new MOID[2];
	MOID dcnE1TableMoids[] = new MOID[2];	
	
	
	AxxEnumConstraint moduleConstraint;
	AxxEnumConstraint e1Constraint;
	MOID pppMoid = MOID.NULL;
	int ifAuxIndex = -1;
	int e1Index = -1;
	int e2Index = -1;
	boolean enabled = true;
	
	MBeanAttributeInfo attribInfo;
	
	public AUX_IF(MBeanInfo info) {
		super(info);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		instance = getInstance();
	}
	
	
	/**
	 * NotificationsEnabled, is only a place holder
	 */
	public Boolean getNotificationsEnabled(){
		return new Boolean(false);
	}
	
	/**
	 * Gets the Port speed associated with this AUX_IF. 
	 * 
	 * Port speed is made up by OperationMode, PhysicalMode and Synchronization.
	 * These are the values used to discover the hardwares capabilities.
	 * So when modifying those values, 
	 * so the logic resides in the model and invalid values shall not occur.
	 * 
	 */
	public Long getPortSpeed(){
		return ((Long)this.defaultGetObject( "PortSpeed")).longValue();
	}
	
	/**
	 * Sets the Port speed associated with this AUX_IF. 
	 * 
	 * Port speed is made up by OperationMode, PhysicalMode and Synchronization.
	 * These are the values used to discover the hardwares capabilities.
	 * So when modifying those values, 
	 * so the logic resides in the model and invalid values shall not occur.
	 * 
	 */
	public boolean setPortSpeed( final Long speed){
		defaultSetObject( "PortSpeed", speed);
		return true;
	}

	
	/**
	 * Gets the Port Speed that is made up by OperationMode, PhysicalMode and Synchronization.
	 */
	public AxxEnum getPortSpeedEnum(){
		Object o = this.defaultGetObject("PortSpeed");
		int i = ((Long)o).intValue();
			final AxxEnum aEnum = AuxPortSpeeds.getAxxEnumFromInt( i, 
			( Integer )(( AxxEnum )this.defaultGetObject( "OperationMode")).getValue(),
			( Integer )(( AxxEnum )this.defaultGetObject( "PhysicalMode")).getValue(),
			( Integer )(( AxxEnum )this.defaultGetObject( "Synchronization"  )).getValue()
		);
		return aEnum;
	}

	/** \see getPortSpeedEnum*/
	public AxxEnum getPPP_PortSpeedEnum(){ return this.getPortSpeedEnum();}
	/** \see getPortSpeedEnum*/
	public AxxEnum getTSC_PortSpeedEnum(){ return this.getPortSpeedEnum();}
	/** \see getPortSpeedEnum*/
	public AxxEnum getMLE_PortSpeedEnum(){ return this.getPortSpeedEnum();}
	/** \see getPortSpeedEnum*/
	public AxxEnum getTST_PortSpeedEnum(){ return this.getPortSpeedEnum();}

	/** \see getPortSpeedEnum*/
	public boolean setPortSpeedEnum( final AxxEnum aSpeed){
		boolean state = false;
		try{
			this.setPortSpeed( ((Integer)aSpeed.getValue()).longValue());
			state = true;
		} catch( final OperationException e){
			Logger.getLogger().warn( e);
		}
		return state;
	}
	/** \see getPortSpeedEnum*/
	public boolean setPPP_PortSpeedEnum( final AxxEnum aSpeed){ return true;}
	/** \see getPortSpeedEnum*/
	public boolean setTSC_PortSpeedEnum( final AxxEnum aSpeed){ return true;}
	/** \see getPortSpeedEnum*/
	public boolean setMLE_PortSpeedEnum( final AxxEnum aSpeed){ return true;}
	/** \see getPortSpeedEnum*/
	public boolean setTST_PortSpeedEnum( final AxxEnum aSpeed){ return true;}
	
	
	
	/**
	 * Get method for operation mode attribute, used by most.
	 * @return
	 * 
	 */
	public AxxEnum getOperationMode() {
		AxxEnum opMode = (AxxEnum) defaultGetObject("OperationMode");
		
		int instance = this.getInstance();
		if (instance==1){
			// Aux instance 1 offers a reduced set of operation mode choices.
			opMode =  AUX_IF_Logic.reduceEnums(opMode, new int[]{2}); // reduce the choices for aux#1
		}
		
		Integer x = (Integer)opMode.getValue();

		pppMoid = MOID.NULL; // force reread
		// In PPP mode the MOID is looked up up to twice, sleeping about a second after each miss.
		// Clearing the timestamp bypasses the 2 second cache in getPPP_Moid.
		if (x == 1)	{	// PPP getPPP_Moid only allowed in mode=1
			int i = 0;
			MOID ppp = null;
			while( i<2){
				initPPPLastActivation = 0;
				ppp = this.getPPP_Moid(); // this updates the MOID for the PPP MO accociated with this aux if
				
				if (ppp != null)
					break;
				i++;
				try {
					Util.sleepAtLeast(1001);
				} catch (InterruptedException e) {
					Logger.getLogger().warn(e);
				}
			}
		}
		return opMode;
	}
	
	/**
	 * set method for operation mode.
	 * 
	 * 
	 */
	public boolean setOperationMode(AxxEnum opMode) {
		defaultSetObject("OperationMode", opMode);
		Integer x = (Integer)opMode.getValue();

		pppMoid = MOID.NULL; // force reread
		// Modes 3 and 4 both set TerminalServerMode: mode 3 (TDM) sets it to 2 and mode 4 sets it
		// to 1.
		if (x == 3 || x == 4) // terminal server/tdm TST
		{
			int termServMode = 1;
			if (x == 3) { // tdm
				termServMode = 2;
			}

			AxxEnum termServerMode = new AxxEnum(termServMode);
			defaultSetObject( "TerminalServerMode", termServerMode);
		}
		else if (x == 1) // PPP
		{
			initPPPLastActivation = 0; // forcing frissch values
			// to ensure the validity of getPPP_Moid()
		}
		else if (x == 2) // MLE
		{
			// It needs to rerun initE1s() the next time.
			initDcnTableLastActivation = 0;
			initE1LastActivation = 0;
		}
		return true;
	}
	
	public static boolean getIsAnsi() {
		boolean isAnsi = false;
		MOID chassis = IMLookup.getMo("com.ericsson.mlne.im.barebone.chassis.Chassis").getId();
		MOID neMoid = MgtUtil.getInstance().getNe(chassis);

		AxxEnum sysType = null;
		try{
			sysType = (AxxEnum) MgtUtil.getInstance().getAttribute( neMoid, "SystemType" );
		}
		catch (Exception e)
		{
			throw new DisconnectionException( "SystemType", neMoid, e );
		}
		// SystemType value 2 means ANSI, and a failed read is rethrown as a
		// DisconnectionException.
		if (sysType != null && sysType.value() == 2) isAnsi = true;
		return isAnsi;
	}
	
	
	/**
	 * Get method for read only operation mode attribute,
	 * used by most.
	 * @return
	 * 
	 */
	public AxxEnum getOperationModeRO() {
		return (AxxEnum) defaultGetObject("OperationMode");
	}
	public AxxEnum getPPP_OperationModeRO() {
		return getOperationModeRO();
	}
	public AxxEnum getTSC_OperationModeRO() {
		return getOperationModeRO();
	}
	public AxxEnum getMLE_OperationModeRO() {
		return getOperationModeRO();
	}
	public AxxEnum getTST_OperationModeRO() {
		return getOperationModeRO();
	}
	public boolean setOperationModeRO( AxxEnum e) {
		return true;
	}
	public boolean setPPP_OperationModeRO( AxxEnum e) {
		return true;
	}
	public boolean setTSC_OperationModeRO( AxxEnum e) {
		return true;
	}
	public boolean setMLE_OperationModeRO( AxxEnum e) {
		return true;
	}
	public boolean setTST_OperationModeRO( AxxEnum e) {
		return true;
	}

	
	
	/**
	 * Get method for physical mode attribute, used by most.
	 * @return
	 * 
	 */
	public AxxEnum getPhysicalModeRO() {
		return (AxxEnum) defaultGetObject( "PhysicalMode");
	}
	
	/**
	 * Get method for physical mode attribute, used by most.
	 * @return
	 * 
	 */
	public AxxEnum getPPP_PhysicalModeRO() { return getPhysicalModeRO();	}
	public AxxEnum getTSC_PhysicalModeRO() { return getPhysicalModeRO();	}
	public AxxEnum getMLE_PhysicalModeRO() { return getPhysicalModeRO();	}
	public AxxEnum getTST_PhysicalModeRO() { return getPhysicalModeRO();	}

	
	/**
	 * Set method for physical mode attribute, used by most.
	 * @return
	 * 
	 */
	public boolean setPhysicalModeRO( AxxEnum e) {		return true;	}
	public boolean setPPP_PhysicalModeRO( AxxEnum e) {		return true;	}
	public boolean setTSC_PhysicalModeRO( AxxEnum e) {		return true;	}
	public boolean setMLE_PhysicalModeRO( AxxEnum e) {		return true;	}
	public boolean setTST_PhysicalModeRO( AxxEnum e) {		return true;	}

	
	/**
	 * Get method for module with e1 attribute,
	 * used by most.
	 * @return
	 * 
	 */
	public MOIDList getModuleWithE1List() {
		return moduleList;
	}


	/**
	 * Reset counters is write only; reading always gives 0.
	 */
	public Integer getResetCounters() {
		return new Integer(0);
	}
	
	public void setResetCounters(Integer x) {
		// Any write stores 1 to trigger the reset, whatever value is passed.
		defaultSetObject("ResetCounters", new Long(1));
	}
	
	
	public void setResetCounters(Long x) {
		defaultSetObject("ResetCounters", new Long(1));
	}	
	
	
	public AxxEnum getTiming(){
		AxxEnum timing = null;
		try{			
			
		timing = (AxxEnum)defaultGetObject( "Timing");
		}
		catch( Exception e){
			System.err.println( "Timing couldn't be read!");
		}
		return timing;
	}

	
	public AxxEnum getPPP_Timing(){
		return getTiming();
	}

	
	public AxxEnum getTSC_Timing(){
		return getTiming();
	}
	
	public boolean setTiming( AxxEnum e){
		return true;
	}

	
	public boolean setPPP_Timing( AxxEnum e){
		return true;
	}

	
	public boolean setTSC_Timing( AxxEnum e){
		return true;
	}
	

	
	
	/**
	 * Get method for Synchronization attribute,
	 * used by some.
	 * @return
	 * 
	 */
	public AxxEnum getSynchronization() {
		return (AxxEnum) defaultGetObject("Synchronization");
	}
	public AxxEnum getPPP_Synchronization() {
		return getSynchronization();
	}
	public AxxEnum getTSC_Synchronization() {
		return getSynchronization();
	}
	public AxxEnum getMLE_Synchronization() {
		return getSynchronization();
	}
	public AxxEnum getTST_Synchronization() {
		return getSynchronization();
	}
	public boolean setPPP_Synchronization( AxxEnum synch) {
		return true;
	}
	public boolean setTSC_Synchronization( AxxEnum synch) {
		return true;
	}
	public boolean setMLE_Synchronization( AxxEnum synch) {
		return true;
	}
	public boolean setTST_Synchronization( AxxEnum synch) {
		return true;
	}
	
	
	/**
	 * Get method for Edge attribute,
	 * used by some.
	 * @return
	 * 
	 */
	public AxxEnum getEdge() {
		return (AxxEnum) defaultGetObject("Edge");
	}
	public AxxEnum getPPP_Edge() {
		return getEdge();
	}
	public AxxEnum getTSC_Edge() {
		return getEdge();
	}
	public boolean setPPP_Edge( AxxEnum synch) {
		return true;
	}
	public boolean setTSC_Edge( AxxEnum synch) {
		return true;
	}

	
	/**
	 * Get method for OctetSync attribute,
	 * used by some.
	 * @return
	 * 
	 */
	public AxxEnum getOctetSync() {
		return (AxxEnum) defaultGetObject("OctetSync");
	}
	public AxxEnum getPPP_OctetSync() {
		return getOctetSync();
	}
	public AxxEnum getTSC_OctetSync() {
		return getOctetSync();
	}
	public boolean setPPP_OctetSync( AxxEnum synch) {
		return true;
	}
	public boolean setTSC_OctetSync( AxxEnum synch) {
		return true;
	}

	
	
	/**
	 * Get method for Timeout attribute, used by some.
	 * @return
	 * 
	 */
	public Integer getTimeout() {
		return (Integer) defaultGetObject("Timeout");
	}
	public Integer getMLE_Timeout() {
		return getTimeout();
	}
	public Integer getTST_Timeout() {
		return getTimeout();
	}
	public boolean setMLE_Timeout( Integer synch) {
		return true;
	}
	public boolean setTST_Timeout( Integer synch) {
		return true;
	}

	
	public Integer getMLE_LocalPort1()	{
		Object o = defaultGetObject( "MLE_LocalPort1");
		return ( Integer) o;
	}
	public boolean setMLE_LocalPort1( Integer portnum){
		defaultSetObject( "MLE_LocalPort1", portnum);
		return true;
	}

	public AxxEnum getTimingDirection(){
		AxxEnum timingDirection = null;
		try{
		timingDirection = (AxxEnum)defaultGetObject( "TimingDirection");
		}
		catch( Exception e){
			System.err.println( "TimingDirection couldn't be read!");
		}
		return timingDirection;
	}

	

	public AxxEnum getRowStatus(){
		AxxEnum rowStat = null;
		try{
			rowStat = (AxxEnum)defaultGetObject( "RowStatus");
			}
			catch( Exception e){
				System.out.print( "Error SAU: Cannot read RowStatus!\n");
			}
			return rowStat;
	}
	
	
	public Boolean getTSC_ErrorAis1(){ return getTSC_ErrorAis( IF_1);}
	public Boolean getTSC_ErrorAis2(){ return getTSC_ErrorAis( IF_2);}
	
	public boolean setTSC_ErrorAis1( Boolean value){
		if( this.instance == AUX1 ){
			return false;
		}
		return this.setTSC_ErrorAis( IF_1, value);
	}
	
	public boolean setTSC_ErrorAis2( Boolean value){
		if( this.instance == AUX1 ){
			return false;
		}
		return this.setTSC_ErrorAis( IF_2, value);
	}
	
	/**
	 * Implemented interfaces for APP indata collection. 
	 * Note that these functions take an integer as parameter.
	 * Moreover, when doing a read from the interface for a e1
	 * that have not been configured, errors will be thrown.
	 */
	Boolean getTSC_ErrorAis(final int ifx){
		if (this.instance == AUX1)
			return false;
		Integer value = null;
		if( this.dcnE1TableMoids[ifx] != null){
			final String id = "";
			try{
				value = (Integer)this.getAttribute( this.dcnE1TableMoids[ifx], "ErrorAIS");
			}
			catch( Exception e){
				System.err.println( "AUX_IF." + id + " couldn't be read!");
			}
		}
		if( value == null){
			return null;
		}
		return new Boolean( 1==value.intValue() ? true : false);
	}
	
	
	private boolean setTSC_ErrorAis( final int ifX, final Boolean value){
		if (this.instance == AUX1)
			return false;
		boolean retVal = false;
		if( this.e1Moid[ifX] != null){
			// The value true is written as 1 and false as 2; the getter maps 1 back to true and
			// any other value to false.
			final int v = value.booleanValue() ? 1 : 2;
			resource.setAttribute( this.dcnE1TableMoids[ifX], "ErrorAIS", v);
			retVal = true;
		}
		return retVal;
	}

	
	
	
	
	
	/**
	 * \brief The possible framing value is an integer bit-coded and of following types.
	 *  Value	Type			Meaning
	 *    0		Unframed		Unframed E1
	 *    1		Basic Frame 	MF-BasicFrame (Mulitframing - Basic frame with out CRC4)
	 *    2		CRC-4			MF-Crc4 
	 *    3		dsx1E1MF  		MF-CRCMF-Basic (Basic frame with out CRC4 Mulitframe)
	 *    4		dsx1E1CRCMF 	MF-CRCMF-Crc4 (Basic frame with CRC4 Mulitframe)
	 *    
	 */
	public AxxEnum getTSC_Framing_Possible1(){ return getTSC_Framing( IF_1);}
	public AxxEnum getTSC_Framing_Possible2(){ return getTSC_Framing( IF_2);}
	
	Integer getTSC_FramingPossible( int interfaceId){
		
		if( this.instance == AUX1)
			return null;
		
		Integer possibleframing = null;
		initE1s();
		if( e1Moid[interfaceId] != null){
			Object o = this.getAttribute( e1Moid[interfaceId], "FramingPossible");
			final AxxBitInteger abi = ( AxxBitInteger)o;
			possibleframing = abi.getIntValue();
		}
		return possibleframing;
	}
	
	
	public AxxEnum getTSC_Framing1( ){ return getTSC_Framing( IF_1); }
	public AxxEnum getTSC_Framing2( ){ return getTSC_Framing( IF_2); }
	static final String possibleVals[] = { "Unframed", "Basic Frame", "CRC-4", "dsx1E1MF", "dsx1E1CRCMF"};
	static final Integer mapping[] = new Integer[]{       9, 4, 5, 6, 7};
	AxxEnum getTSC_Framing( int interfaceId){
		if( this.instance == AUX1)
			return new AxxEnum( "NAEnum");

		AxxEnum value = new AxxEnum( "NAEnum");
		final AxxEnumConstraint framingConstraint = new AxxEnumConstraint( "FramingConstraint");
		Integer currentframing = -1;
		
		initE1s();
		
		if( e1Moid[interfaceId] != null){
			// get current selected framing mode
			currentframing = (Integer)getAttribute( e1Moid[interfaceId], "LineType");
			// get possible bit coded value.
			Integer possible = getTSC_FramingPossible( interfaceId);			
			// FramingPossible is a bit mask in which bit i stands for possibleVals[i]; only bits 1
			// and 2 (Basic Frame and CRC-4) are offered, as values 4 and 5 from mapping. A mask of
			// 0 offers just the current LineType, so the enum always contains its own value.
			if( possible != 0){
				for( int i=0; i<possibleVals.length; i++){
					if( 0 != ( possible&(1<<i))){
						if( i >=1 && i <= 2)
							framingConstraint.addValue( mapping[i].intValue(), possibleVals[i], possibleVals[i] + mapping[i]);
					}
				}
			}
			else{ // just to set the current iva.
				framingConstraint.addValue( currentframing.intValue(), " ", "unknown");		
			}
			
			value = new AxxEnum( currentframing.intValue(), framingConstraint);
		}
		
		return value;
	}

	
	public boolean setTSC_Framing1( AxxEnum value){
		return setTSC_Framing( IF_1, value);
	}
	
	
	public boolean setTSC_Framing2( AxxEnum value){
		return setTSC_Framing( IF_2, value);
	}
	
	/**
	 * PRIVATE set method.
	 */
	private boolean setTSC_Framing( final Integer ifNum, final AxxEnum value){
		if( this.instance == AUX1)
			return false;
		
		if( e1Moid[ifNum.intValue()] != null){
			final Integer ival = (Integer)value.getValue();
			resource.setAttribute( e1Moid[ifNum.intValue()], "LineType", ival);
		}
		initDcnTableLastActivation = 0;
		return true;
	}

	/**
	 * Idle pattern of the second e1 as a hex string prefixed with 0x.
	 * Done for the TSC.
	 */
	public String getTSC_IdlePattern(){
		if( instance == AUX1)
			return null;
		
		initE1s();
		if( e1Moid[IF_2] == null)
			return new String("0x0");
		final String sval = resource.getAttribute( this.dcnE1TableMoids[IF_2], "IdlePattern").toString();
		return "0x" + sval.toUpperCase();
	}
	
	
	public boolean setTSC_IdlePattern( final String value){
		if( instance == AUX1 || e1Moid[IF_2] == null)
			return false;
		
		// The input must start with a two character prefix such as "0x"; only the low byte of the
		// parsed hex number is stored, so for example "0x1FF" stores 0xFF.
		String s = value.substring( 2); // remove the 0x
		int v = Integer.valueOf( s, 16);
		byte[] valueBytes = new byte[1];
		valueBytes[0] = new Integer( v).byteValue();

		resource.setAttribute( this.dcnE1TableMoids[IF_2], "IdlePattern", new ByteArray( valueBytes));
		return true;
	}
	
	/**
	 * Get the timeslots bit coded value as reported possible from the dcn table.
	 * @return
	 * */
	public Integer getTSC_TimeSlotsPossible(){
		if( instance == AUX1)
			return null;
		initE1s();
		if( e1Moid[IF_1] == null)
			return null;
		initDCNTableEntries();
		
		Object o = this.getAttribute( this.dcnE1TableMoids[IF_1], "TSPossible");
		final AxxBitInteger abi = ( AxxBitInteger)o;
		Integer possible = abi.getIntValue();

		// The expected mask 0xfffffffe is timeslots 1 to 31, excluding 0; a difference is only
		// printed, and the value read from the device is still returned.
		Integer possible_ = 0xfffffffe;

		if( !possible.equals(possible_))
			System.out.printf( "getTSC_TimeSlotsPossible() - calculated possible Timeslots != expected: %x != %x\n", possible_, possible);
		
		return possible;
	}
	
	/**
    The dcn table value "TSUsage" is 4 bytes.
    Byte1(hex) = 0x80,0x40,0x20,0x10,0x08,0x04,0x02,0x01 = TS31...TS24
    Byte2(hex) = ...TS23 --> TS16
    Byte3(hex) = ...
    Byte4(hex) = ...
 */
	public AxxEnum getTSC_TimeSlot() {
		if( instance == AUX1)
			return new AxxEnum( "NAEnum");
		
		initE1s();
		
		AxxEnum value = null;
		AxxEnumConstraint timeslots = new AxxEnumConstraint( "FramingConstraint");

		Integer current = 1;
		if( e1Moid[IF_1] != null){
			final Integer possible = getTSC_TimeSlotsPossible();
			if( possible != null ){
				final ByteArray byteArray = (ByteArray) resource.getAttribute( dcnE1TableMoids[IF_1], "TSUsage" );
				final Integer usage = AUX_IF_Logic.byteArray2Integer( byteArray, 4 );
				// Bit i of the possible mask offers timeslot i. When several bits are set in
				// TSUsage, the highest one becomes the current value; when none is set, the value
				// stays 1.
				for( int i=0; i<=31; i++){
					if( 0 != ( possible&(1<<i))){
						String s = Integer.toString(i);
						timeslots.addValue( i,s,s);
						if( 0 != ( usage&(1<<i))){
							current = i;
						}
					}
				}
			}
		}
		else{ 
			timeslots.addValue( current.intValue(), "N/A", "N/A");
		}
		value = new AxxEnum( current.intValue(), timeslots);

		return value;
	}
	
	/**
	 * Set method.
	 * Enum values are treated as I made it a AxxEnum of the possible but just a bit coded int value is actually required.
	 */
	public boolean setTSC_TimeSlot( AxxEnum aE){
		if( this.instance == AUX1)
			return false;
		
		Integer ival = (Integer)aE.getValue();
		// A timeslot number n is passed as the single bit 1<<(31-n), for example timeslot 1
		// becomes 0x40000000; integer2BitsByteArray reverses the bit order, so the stored bit is
		// the one getTSC_TimeSlot reads back as timeslot n.
		ival = 1<<(31-ival.intValue());
		final ByteArray byteArray = AUX_IF_Logic.integer2BitsByteArray( ival, 4);
		resource.setAttribute( this.dcnE1TableMoids[IF_1], "TSUsage", byteArray);
		return true;
	}

	/**
	 * Suffices to compute the ppp pointer once unless it refreshes in case
	 * of a Connection Setup attribute change.
	 * (3) TDM, (1) PPP, (2) MLE ( , (4) LOOPBACK )
	 */
	public MOID getPPP_Moid() {
		final long currentTime = System.currentTimeMillis();
		// The PPP MOID is recomputed at most once every 2 seconds, and only in operation mode 1.
		// The last "PPP" child in the entity cache wins, and its MOID has the form "PPP:<idx>",
		// taken from the index after the final ':' of this interface's object id.
		if( currentTime - initPPPLastActivation > 2000){
			final AxxEnum opMode = getOperationModeRO();
			final Integer x = (Integer)opMode.getValue();
			if( x == 1)
	    	{
				String idx = null;
				final MLNE_EntityCacheIf entityCache = MLNE_EntityCache.instance( this.resource.getRID());
				String s = moid.getObjectId().getId();
				String sa[] = s.split( MOID_IDX_SEPERATOR + "");
				if( sa.length > 1)
					idx = sa[sa.length - 1];
				if ( idx != null ){
					final Collection<MLNE_IfInfo> children = entityCache != null ? entityCache.getIfChildren( Long.parseLong( idx), true) : null;
					if( children != null){
						for( final MLNE_IfInfo info : children){
							if( info.getMoc().equals( "PPP")){
								String oidText = "PPP";
								oidText = oidText.concat( ( ":"));
								oidText = oidText.concat( Long.toString(info.getIdx()));
								final OID pppOid = new OID( oidText);
								pppMoid = new MOID( "com.ericsson.mlne.im.common.interfaces.PPP", pppOid.toString(), resource.getRID());
							}
						}
					}
				}
	    	}
			else{
				pppMoid = MOID.NULL;
			}
			initPPPLastActivation = currentTime;
		}
		return pppMoid;
	}
	
	
	public Integer getPPP_MTUSize() {
		// Returns 64 when no PPP MO is found.
		Integer mtuSize = 64;
		if( this.pppMoid.equals( MOID.NULL))
			getPPP_Moid();
		if( !this.pppMoid.equals( MOID.NULL)){
			Object o = getAttribute( this.pppMoid, "MTUSize");
			mtuSize = ( Integer)o;
		}
		return mtuSize;
	}
	
	public boolean setPPP_MTUSize( Integer mtuSize) {
		if( this.pppMoid.equals( MOID.NULL))
			getPPP_Moid();
		if( !this.pppMoid.equals( MOID.NULL)){
			final Attribute a = new Attribute( "MTUSize", mtuSize);
			setAttribute( this.pppMoid, a);
		}
		return true;
	}
	
	public IPAddress getPPP_IPAddress() {
		IPAddress pppIP = new IPAddress("0.0.0.0");
		if( this.pppMoid.equals( MOID.NULL))
			getPPP_Moid();
		if( !this.pppMoid.equals( MOID.NULL)){
			pppIP = (IPAddress)resource.getAttribute( this.pppMoid, "IPAddress");
		}
		return pppIP;
	}
	
	/**
	 * Also modifies the Numbered attribute according to the type of the IP Address
	 */
	public boolean setPPP_IPAddress( IPAddress pppIP) {
		if( this.pppMoid.equals( MOID.NULL))
			getPPP_Moid();
		if( !this.pppMoid.equals( MOID.NULL)){
			final boolean ipAddressSet = !pppIP.toString().equals( "0.0.0.0");

			final Integer numbered = ipAddressSet ? NUMBERED : UN_NUMBERED;

			resource.setAttribute( this.pppMoid, "IPAddress", pppIP);

			if(ipAddressSet)
				resource.setAttribute(this.pppMoid, "Numbered", numbered);			
		}
		return true;
	}

	
	private void initDCNTableEntries(){
		long currentTime = System.currentTimeMillis();
		if( currentTime - this.initDcnTableLastActivation > 2000){
			assert( this.instance == AUX2 ): "AUX_IF.initDCNTableEntries() called for AUX#1!";
			final ManagementServer server = context.getManagementServer();
			Integer aux_if_ifIndex = this.getIndex();			
			// The rows are looked up only while one of the two slots is still empty; once both are
			// found, they are kept for the life of the object. The timestamp advances only after a
			// successful scan, so after a failure the next call tries again.
			if( dcnE1TableMoids[IF_1] == null || dcnE1TableMoids[IF_2] == null){
				try{
					TableRef tRef = getDcnE1Table();
					final AxxMBTableMBean dcnE1Table = (AxxMBTableMBean) MBeanProxy.createInstance( tRef.getMoid(), server);
					final MOID[] rows = dcnE1Table.getRows();
					for( final MOID rowMoid : rows){
						Integer ifIndexHigherLayer = (Integer)resource.getAttribute( rowMoid, "HigherLayerIfIndex");
						if( aux_if_ifIndex.equals( ifIndexHigherLayer)){
							Integer index = Util.getIndex( rowMoid);
							int auxNo = IF_2;
							// The row index decides the slot: an odd index fills slot IF_1 and an
							// even one fills IF_2, for example index 7 goes to IF_1 and index 8
							// goes to IF_2.
							if( ( index&1)==1)
								auxNo = IF_1;
							dcnE1TableMoids[auxNo] = rowMoid;
						}
					}
				initDcnTableLastActivation = currentTime;
				} catch (Throwable e) {
					Logger.getLogger().error("Unable to get DcnE1Table", e);
				}
			}
		}
	}
	
	
	public MOID getTSC_DcnE1TableE1_1(){
		if( instance == AUX1)
			return MOID.NULL;
		this.initDCNTableEntries();
		return this.dcnE1TableMoids[IF_1];
	}

	
	public MOID getTSC_DcnE1TableE1_2(){
		if( instance == AUX1)
			return MOID.NULL;
		this.initDCNTableEntries();
		return this.dcnE1TableMoids[IF_2];
	}

	
	public MOIDList getTSC_Available_E1_1(){ return this.getTSC_Available_E1_x( IF_1);	}
	public MOIDList getTSC_Available_E1_2(){ return this.getTSC_Available_E1_x( IF_2);	}
	
	private MOIDList getTSC_Available_E1_x( final int i){
		if( this.instance == AUX1)
			return new MOIDList();
		this.initE1s();
		return availableE1s[i];
	}
	
	
	/**
	 * MOID list of possible E1's of this aux
	 * @return
	 */
	public MOIDList getTSC_Available_E1(){
		if( this.instance == AUX1)
			return new MOIDList();
		final MOIDList availableE1 = new MOIDList();
		ManagementServer server;
		try {
			server = MgtUtil.getInstance().getMgtService();
			TableRef crossConnectIfTabRef = (TableRef) server.getAttribute( this.moid, "CrossConnectIfTable");
			final AxxMBTableMBean crossConnectIfTable = (AxxMBTableMBean) MBeanProxy.createInstance( crossConnectIfTabRef.getMoid(), server);
			final MOID[] rows = crossConnectIfTable.getRows();
			for( final MOID rowMoid : rows){
				Integer ifId = (Integer)server.getAttribute( rowMoid, "IfId");				
				if( ifId.intValue() == 0){
					Integer ifIndexE1 = Util.getIndex( rowMoid);
					MOID mX = new MOID( "com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifIndexE1, this.context.getResource().getRID());
					MOIDList ifList = server.queryMBeans(mX);
					if( ifList.size() > 0){
						assert( ifList.size() == 1): "AUX_IF.getTSC_Available_E1 ifList.size() > 1"; // filter erronous multiple hits.
						mX = ifList.get( 0);
					}
					assert (! availableE1.contains( mX)): "AUX_IF.getTSC_Available_E1 e1 already contained!";	// there should never be any duplicates
					availableE1.add( mX);
				}
			}
		} catch (final Throwable e) {
			Logger.getLogger().error( "Unable to get CrossConnectIfTable", e);
		}
		return availableE1;
	}
	
	
	/**
	 *  \brief fetch interfaces by going through the available resource(e1:s) and there moids
	 */
	private void initE1s(){
		long currentTime = System.currentTimeMillis();
		// Results are cached for 2 seconds; writers set initE1LastActivation to 0 so that the next
		// read rebuilds them. Applies to AUX2 only, and it expects both DCN E1 rows to have been
		// found.
		if( currentTime - initE1LastActivation > 2000){
			assert( instance == AUX2): "AUX_IF.initE1s() called for AUX#1!";
			initDCNTableEntries();
			for( int i=IF_1; i<=IF_2; i++){ // IF_1, IF_2
				MOID mX = null;			
				// An IfIndex of 0 means no E1 is assigned: e1Moid stays null, the enum selects "-"
				// (Not Configured), and the candidates are taken from the cross-connect table
				// instead.
				final Integer ifE1Index = (Integer)resource.getAttribute( dcnE1TableMoids[i], "IfIndex");

				if( ifE1Index.intValue() != 0){
					mX = new MOID( "com.ericsson.mlne.im.common.interfaces.Interface", "*:" + ifE1Index, this.context.getResource().getRID());	// get the interface
					MOIDList ifList = MgtUtil.getInstance().getMgtService().queryMBeans(mX);
					if( ifList.size() > 0){
						assert( ifList.size() == 1): "AUX_IF.initE1s() module-list > 1!"; // filter erronous multiple hits.
						mX = ifList.get( 0);
					}
				}
				e1Moid[i] = mX;
				final AxxMOIDEnumConstraint e1Constraint = new AxxMOIDEnumConstraint ("E1s#" + new Integer( i).toString());
				String selectedValue = "-";
				e1Constraint.addValue( selectedValue, "Not Configured", "");				
				if ( this.e1Moid[i]!= null) {
					this.availableE1s[i] = new MOIDList();
					this.availableE1s[i].add ( this.e1Moid[i]);
					selectedValue = "1";
					e1Constraint.addValue (selectedValue, this.e1Moid[i], "");
				}
				else
					this.availableE1s[i] = getTSC_Available_E1();				
				e1Enum[i] = new AxxMOIDEnum( selectedValue, e1Constraint);
			}
			initE1LastActivation = currentTime;			
		}
	}
	
	
	public MOID getTSC_DcnE1TableEntry1(){
		return getTSC_DcnE1TableEntry(IF_1);
		}
	public MOID getTSC_DcnE1TableEntry2(){ return getTSC_DcnE1TableEntry(IF_2);	}
	private MOID getTSC_DcnE1TableEntry(int index){
		if( instance == AUX1)
			return null;
		MOID rowMoid = null;
		initDCNTableEntries();
		rowMoid = dcnE1TableMoids[index];
		return rowMoid;
	}
	
	public AxxMOIDEnum getTSC_E1Unit1(){ 
		return getTSC_E1Unit(IF_1); 	
		}

	public AxxMOIDEnum getTSC_E1Unit2(){ 
		return getTSC_E1Unit(IF_2); 
		}  						
	
	private AxxMOIDEnum getTSC_E1Unit( int ifNum) {
		if( instance == AUX1)	return AUX_IF_Logic.MOIDEnumNA;

		initE1s();
		// Only slot 0 of moduleWithE1Enum is ever written, whichever interface is asked for.
		moduleWithE1Enum[0] = AUX_IF_Logic.getE1Unit(ifNum, availableE1s[ifNum], e1Moid[ifNum]);

		return moduleWithE1Enum[0];
	}
	
	public AxxMOIDEnum getTSC_E1_1(){
		if( instance == AUX1)
			return AUX_IF_Logic.MOIDEnumNA;
		initE1s();
		return this.e1Enum[0];
	}

	public AxxMOIDEnum getTSC_E1_2(){
		if( instance == AUX1)
			return AUX_IF_Logic.MOIDEnumNA; // Not Applicable
		initE1s();
		return this.e1Enum[1];
	}

	/**
	 * Selects which e1 index to use for e1 interface number 1 or 2. The underlying moid is then changed according to this change.
	 * ( Since the underlying thing is able to do it without looking up the key values. )
	 */
	public boolean setTSC_DCNE1Index1( Integer value){ return setTSC_DCNE1Index( IF_1, value);}
	/**
	 * The 1 variant writes to dcnE1TableMoids[0] and the 2 variant to dcnE1TableMoids[1], that is
	 * the second slot, because the index is passed straight through.
	 */
	public boolean setTSC_DCNE1Index2( Integer value){ return setTSC_DCNE1Index( 1, value);}
	private boolean setTSC_DCNE1Index( Integer ifNum, Integer value){
		if( instance == AUX1)
			return false;
		resource.setAttribute( dcnE1TableMoids[ifNum.intValue()], "IfIndex", value);
		return true;
	}

	
	/**
	 * Selects which e1 interface number 1 or 2. The e1Index is then changed according to this change.
	 * ( Since the underlying thing is able to do it without looking up the key values. )
	 */
	public boolean setTSC_E1_1( AxxMOIDEnum aE1){
		if( instance == AUX1)
			return false;
		return setE1( IF_1, aE1);
	}

	public boolean setTSC_E1_2( AxxMOIDEnum aE1){
		if( instance == AUX1)
			return false;
		return setE1( IF_2, aE1);
	}

	public boolean setE1( int ifNo, AxxMOIDEnum e1){
		boolean retVal = true;
		// Zero in IfIndex marks the slot unconfigured; otherwise the number after the first ':' of
		// the object id is used, for example an object id of "X:17" gives 17.
		Integer value_ = 0; // unconfigured
		boolean undefined = ((String)e1.getValue()).equals( "-");
		if( !undefined){
			MOID e1Moid = ( MOID)e1.getLabel();
			final String e1Oid = e1Moid.getObjectId().getId();
			final String ifIndex = e1Oid.substring( e1Oid.indexOf( ":")+1);
			value_ = Integer.valueOf( ifIndex);
		}
		
//*Set the E1
		resource.setAttribute( dcnE1TableMoids[ifNo], "IfIndex", value_);

//*Check the effect of this operation
		int i = 0;
		// After a write, the E1 is read back up to 6 times, about a second apart, and the loop
		// stops once the label type matches the request: a String label means unconfigured and a
		// MOID label means configured. A null read does not raise i, so it repeats without limit,
		// and the method returns true whatever the result.
		while( i<6){ // up to 6 unexpected reads, about a second apart
			initE1LastActivation = 0; // forcing fresh values
			initDcnTableLastActivation = 0;
			AxxMOIDEnum e1Set;
			if( ifNo == 0)
				e1Set = getTSC_E1_1();
			else
				e1Set = getTSC_E1_2();
			if( e1Set != null){
				Object o = e1Set.getLabel();
				if( (o instanceof String && undefined) || (o instanceof MOID) && !undefined)
					break; // it's all ok!, return with ok
				System.out.println( "Read unexpected E1 value!");
				i++;
			}
			try {
				Util.sleepAtLeast(1001);
			} catch (InterruptedException e) {
				Logger.getLogger().warn(e);
			}
		}
		return retVal;
	}

	
	
	/** \see Admin interface; Void for now*/
	public boolean setTSC_E1Unit1( AxxMOIDEnum aValue){
		if( instance == AUX1)
			return false;
		return true;
	}

	/** \see Admin interface; Void for now*/
	public boolean setTSC_E1Unit2( AxxMOIDEnum aValue){
		if( instance == AUX1)
			return false;
		return true;
	}

	@Override
	public AttributeList setAttributes( final AttributeList attributes) throws MBeanException, OperationException {
		final AttributeList result = new AttributeList();

		// RowStatus is switched from 1 to 2 before any attribute is written and set back to 1 at
		// the end, so every change below is made while the row is in state 2; an exception thrown
		// in between leaves it at 2.
		Object rowStatObj = getRowStatus(); 
		AxxEnum rowStat = null;
		if(rowStatObj!=null){
			rowStat = ((AxxEnum) rowStatObj);
			Integer rowStatInt = ( (Integer) rowStat.getValue());
			if(rowStatInt.intValue()==1){
				rowStat.setValue( 2);
				Attribute rowStatAttr = new Attribute( "RowStatus", rowStat);
				setAttribute( rowStatAttr);
			}
		}
		// An AdminStatus of 2 is stored at once, before the other changes, while an AdminStatus of
		// 1 is applied only after all other attributes; the attribute is always taken out of the
		// list so that the loop below never applies it.
		Attribute adminStateAttr = attributes.getAttribute( "AdminStatus");
		Integer adminState = null;
		if( null != adminStateAttr){
			adminState = (Integer)((AxxEnum)adminStateAttr.getValue()).getValue();
			if(adminState.equals( 2))
				defaultSetObject( "AdminStatus", adminState);
			attributes.removeAttribute( "AdminStatus");
		}
		
		// OperationMode is applied before everything else, because the mode decides which
		// attributes filterModes keeps; when it is absent, the current mode is read instead, which
		// in mode 1 can block for about a second while the PPP MOID is looked up.
		Attribute opState = attributes.getAttribute( "OperationMode");
		if( opState == null){
			opState = new Attribute( "OperationMode", getOperationMode());
		}
		else{
			// Modify operation mode first, if necessary
			setAttribute( opState);
			attributes.removeAttribute( "OperationMode");
		}
		
		Attribute phyMode = null;		
		assert( opState != null): "AUX_IF.setAttributes(): phyMode == null!";
		int opModeInt = (Integer)((AxxEnum)opState.getValue()).getValue();
		// Mode 5 skips the physical mode and all mode attributes, and passes on only
		// Notifications.
		if( opModeInt != 5){
			phyMode = attributes.getAttribute( "PhysicalMode");
			if( phyMode == null){
				phyMode = new Attribute( "PhysicalMode", getPhysicalModeRO());
			}
			else{
				// Modify physical mode first, if necessary
				setAttribute( phyMode);
				attributes.removeAttribute( "PhysicalMode");
			}

			assert( phyMode != null): "AUX_IF.setAttributes(): phyMode == null!";
			int phyModeInt = (Integer)((AxxEnum)phyMode.getValue()).getValue();

			// the assumed default value is *always* 1
			if( opModeInt == 4)
				setAttribute( new Attribute( "TST_ClientServerMode", 1));


			// figure out submode
			filterModes( opModeInt, phyModeInt, attributes);

			// In TDM mode (3) the client/server choice is applied right after filtering, so that
			// it is written before the port and address attributes that depend on it.
			if( opModeInt == 3){
				Attribute clientServerAttr = attributes.getAttribute( "TST_ClientServerMode");	
				if( clientServerAttr != null){
					setAttribute( clientServerAttr);
					attributes.removeAttribute( "TST_ClientServerMode");
				}
			}
			
			// Walks backwards so that attributes.remove(i) does not shift the indexes still to be
			// visited; every attribute not already in the result is applied here one by one, its
			// failure is swallowed, and it is then dropped from the list.
			for( int i=attributes.size()-1; i>=0; i--){
				Attribute attr  = attributes.get( i);
				if( !result.contains( attr)){
					try{
						setAttribute( attr);
					}
					catch( Exception e){
					}
					attributes.remove( i);
				}
				else{
					Attribute resultAttr = result.getAttribute( attr.getName());
					assert( attr.equals( resultAttr)): "AUX_IF.setAttributes(): '" + attr.toString() + "' => '" + resultAttr.getValue().toString() + "' <> '" + attr.getValue().toString() + "'";
				}
			}
		}
		else{
			// in operation mode 5 only the notifications are passed on
			Attribute attr = attributes.getAttribute( "Notifications");
			if( attr != null)
				result.add( attr);
		}
		
		if( null != adminStateAttr && adminState.equals( 1)){
			setAttribute( adminStateAttr);
			attributes.remove(adminStateAttr);
		}
		
		if(rowStat != null){
			rowStat = ((AxxEnum) rowStatObj);
			rowStat.setValue( 1);
			Attribute rowStatAttr = new Attribute( "RowStatus", rowStat);
			setAttribute( rowStatAttr);
		}
		// Only attributes collected in result reach the superclass; in modes other than 5 result
		// stays empty, because everything was applied above one by one, and in mode 5 it holds at
		// most the Notifications attribute.
		return super.setAttributes( result);
	}
	
	
	/**
	 * Index i of modes4modeAttributes gives the operation mode that owns row i of modeAttributes;
	 * for example mode 3 owns the TST row, and mode 4 owns the MLE row. Attributes of every other
	 * mode are removed, so they are never written.
	 */
	private void filterModes( int opModeInt, int phyModeInt, AttributeList attributes){	
		for( int i=0; i<this.modes4modeAttributes.length; i++){
			Integer opMode = this.modes4modeAttributes[i];
			if( (int)opMode != opModeInt){
				for( String attrName : this.modeAttributes[i]){
					attributes.removeAllAttributes( attrName);
				}
			}
		}
		// TDM
		if( opModeInt == 3){
			String[] subAttr;
			Attribute clientServerAttr = attributes.getAttribute( "TST_ClientServerMode");	
			AxxEnum aE;
			if( clientServerAttr != null)
				aE = (AxxEnum)clientServerAttr.getValue();
			else
				aE = (AxxEnum)getAttribute("TST_ClientServerMode");
			// A client/server value of 2 drops TST_LocalPort and any other value drops the remote
			// IP and port, so only the endpoint fields of the selected role remain; when the
			// attribute is not in the request, the stored value decides.
			if( ((Integer)aE.getValue()).intValue() == 2)
			{
				subAttr  = new String[]{ "TST_LocalPort"};
			}
			else{
				subAttr  = new String[]{ "TST_RemoteIP", "TST_RemotePort"};
			}
			for( final String subAttrStr : subAttr){
				attributes.removeAllAttributes( subAttrStr);
			}

		}
	}

	public TableRef getCrossConnectIfTable(){
		TableRef crossConnectIfTabRef = (TableRef) defaultGetObject( "CrossConnectIfTable");
		return crossConnectIfTabRef;
	}
	
	public TableRef getDcnE1Table(){
		TableRef dcnE1TabRef = (TableRef) defaultGetObject( "DcnE1Table");
		return dcnE1TabRef;
	}

	public String getOperationStatusNA() { return "N/A"; }
}

/*
 * Loads every link aggregation group from the SNMP agent into an editable table model. load()
 * makes one batched attribute request for the port count and each LAG's columns. It then gives the
 * port count and port labels to LAGUtil, builds one row per LAG index from the cached response,
 * and evaluates business rules on the Swing thread. The PQoS and extended buffer flags decide both
 * which OIDs are requested and which columns are dropped, so the request list, getHiddenData and
 * fetchLagRowByIndex must stay in step. The get* helpers turn raw SNMP values into AxxEnum or
 * AxxBitInteger cells.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;

/**
 * Table for editing link aggregation groups.
 * 
 */
public class LAGConfigTableModel extends AxxMBTableModel {

    private static final long serialVersionUID = -4125189883800124798L;

    /**
     * Response of the single batched request made by prepareAllLagData. It is keyed by
     * "dot1dBaseNumPorts" and by OID name plus "." plus LAG index, for example "xfLagName.3".
     * Every row cell is read from here, so it must be filled before any row is built.
     */
    private Map<String, Object> preparedLagTableData = null;

    // all LAG's
    private List<String> allLagList = null;
    
    /**
     * Bit positions tested in the xfLagAlarmEnable bits by the three alarm-enable getters:
     * degraded service is bit 0, no traffic bit 1, unable to protect bit 2.
     */
    private static final int NO_TRAFFIC_ENABLE_BIT_POS = 1;
    private static final int DEGRADED_SERVICE_ENABLE_BIT_POS = 0;
    private static final int UNABLE_TO_PROTECT_BIT_POS = 2;
    
    /**
	 * LACP operational states
	 */
    public static final String LACP_OPER_STATE_ACT     = "Activity";
    public static final String LACP_OPER_STATE_TIME    = "Timeout";
    public static final String LACP_OPER_STATE_AGGR    = "Aggregation";
    public static final String LACP_OPER_STATE_SYN     = "Synchronization";
    public static final String LACP_OPER_STATE_COL     = "Collecting";
    public static final String LACP_OPER_STATE_DIST    = "Distributing";
    public static final String LACP_OPER_STATE_DFF     = "Defaulted";
    public static final String LACP_OPER_STATE_EXP     = "Expired";

    
    /**
     * Maps each port number, keyed 1 to dot1dBaseNumPorts, to its connected-interface label. It is
     * built during load and is null before that, so getPortsLANRelation returns null until then.
     */
    private HashMap<Integer, String> ports2LanMap = null;
    private ContId containerId = null;;
    private int numberOfPorts = 0;
    
    /**
     * Set at the start of load; the row builders and getLACPMode call through it, so they depend
     * on load having set it first.
     */
    private SnmpResource snmpResource = null;
    
    // Driver has capabilities for the LAG PQoS Feature
	private boolean isPQoSSupported = EthernetUtil.isPQoSSupported();

	// Driver has capabilities for LACP extended buffer Feature.
	private boolean isExtendedBufferSupported = EthernetUtil.isExtendedBufferSupported();
    
    /**
     * Each constant must spell a filter column key exactly, because fetchLagRowByIndex maps keys
     * with valueOf, which throws IllegalArgumentException for any unknown name. HelpContext has no
     * case, so it never gets a cell.
     */
    enum LagRowClomnNames  { 
        HelpContext, 
        Id, 
        MasterPort, 
        ListOfMemberPorts, 
        Name,
        AlarmEnableBits,
        DesignatedPort,
        RowStatus,
        NoTrafficAlarmEnable,
        DegradedServiceAlarmEnable,
        UnableToProtectAlarmEnable,
        HashingAlgorithm,
        LACPMode,
        LACPTimeout,
        LACPActivity,
        LACPAdminStatus,
        LACPOperStatus,
        IsLACPSupported,
        LACPExtendedBuffer,
        LagProtectionMode
    };              

    /**
	 * Mapping of the LACP state names to their bit positions
	 */
    private static final HashMap<String, Integer> lacpAdminMapper = new HashMap<String, Integer>();

	/**
	 * Fills the shared static mapper with the bit positions 0 to 7 that BitsWrap.getBits uses for
	 * the LACP state names. Each new model repeats this, which only writes the same eight keys
	 * with the same values again.
	 */
	public LAGConfigTableModel() {
		super();

		lacpAdminMapper.put(LACP_OPER_STATE_ACT, new Integer(0));
		lacpAdminMapper.put(LACP_OPER_STATE_TIME, new Integer(1));	
		lacpAdminMapper.put(LACP_OPER_STATE_AGGR, new Integer(2));
		lacpAdminMapper.put(LACP_OPER_STATE_SYN, new Integer(3));
		lacpAdminMapper.put(LACP_OPER_STATE_COL, new Integer(4));
		lacpAdminMapper.put(LACP_OPER_STATE_DIST, new Integer(5));
		lacpAdminMapper.put(LACP_OPER_STATE_DFF, new Integer(6));
		lacpAdminMapper.put(LACP_OPER_STATE_EXP, new Integer(7));
	}
	
    /**
     * Removes LACPExtendedBuffer from the hidden data when PQoS is supported
     * or the extended buffer is not supported.
     * 
     * @param row
     * @return
     */
	@Override
	protected Map getHiddenData(Map row) {
	    // The parent's hidden data is cast to OrderedMap so the extended buffer entry can be
	    // removed. The condition is the same one fetchLagRowByIndex uses to drop that column and
	    // the negation of the one prepareAllLagData uses to request its OID.
	    final OrderedMap hiddenData = (OrderedMap)super.getHiddenData(row);
	    if (hiddenData.containsKey("LACPExtendedBuffer")) {
	    	// Hide the column if PQoS is supported or Extended Buffer is not supported.
			if (isPQoSSupported || (!isExtendedBufferSupported)) {
				 hiddenData.remove("LACPExtendedBuffer");
			 }
	    }
        return hiddenData;
	}

	
    /**
     * Order matters: the SNMP resource must be set before prepareAllLagData uses it, and the
     * batched data must exist before the port count is parsed from it.
     */
    @Override
    public void load(DesktopWindow app) throws Exception {

        snmpResource = (SnmpResource)SnmpUtil.getSnmpResource();
        containerId = new ContId(getMOID().getResourceId().getId());

        // Set inProgress to true while the rows are loaded
        inProgress = true; 
        
        prepareAllLagData();
        
        // dot1dBaseNumPorts is requested in both branches of prepareAllLagData, so it is present
        // whether or not any LAG exists.
        LAGUtil.getInstance().setNumberOfPorts(Integer.parseInt(preparedLagTableData.get("dot1dBaseNumPorts").toString()));
        LAGUtil.getInstance().setPorts_lanMap(prepareConnectedIfName());
        
        // allLagList stays null when the agent reports no LAG rows, and then no row is added.
        if(allLagList != null) {
            boolean orgMonitorAdd = isMonitoringAdd();
            // Add monitoring is switched off while rows are inserted in bulk, and its earlier
            // value is put back after the loop.
            setMonitorAdd(false);
            for(String index : allLagList) {
                add(fetchLagRowByIndex(index), getMOID());
            }
            setMonitorAdd(orgMonitorAdd);
        }
        inProgress = false;
         
        
        // Business rules are evaluated later on the Swing event thread, after all rows have been
        // added. app may be null, and then only the rules run without a status update.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                evaluateBusinessRules();
                if (app != null) {
                    app.setStatusProgress(100);
                    app.setStatusText("$READY");
                }
            }
        });
    }
    
    
    
    /**
     * Prepare data request.
     * 
     */
    private void prepareAllLagData() {
        // Every OID to read is collected into one list, so a single getAttributes call fetches
        // them all.
        LinkedList<String> lagPreparationByOid = new LinkedList<String>();

        lagPreparationByOid.add("dot1dBaseNumPorts");
        // The LAG table is read with only the xfLagName column, to learn the LAG indexes.
        SnmpTable lagTable = snmpResource.getAdapter().getTable("xfLagEntry", new String[]{"xfLagName"}, -1, null);

        if(lagTable.getRowCount()<=0) {
	        // If there are no LAG groups, only the number of ports is requested
            preparedLagTableData = (Map<String, Object>) snmpResource.getAdapter().getAttributes(lagPreparationByOid, null);
            return;
        } 

        // Column 0 of the index table holds each LAG's index string, which becomes the suffix of
        // every per-LAG OID; index "2" gives "xfLagMembers.2".
        allLagList = lagTable.getIndexTable().getColumn(0);
        
        // Collect data for all
        for(String lagItemIndex : allLagList) {
            lagPreparationByOid.add("xfLagMasterPort." + lagItemIndex);
            lagPreparationByOid.add("xfLagMembers." + lagItemIndex);
            lagPreparationByOid.add("xfLagName." + lagItemIndex);
            lagPreparationByOid.add("xfLagAlarmEnable." + lagItemIndex);
            lagPreparationByOid.add("xfLagDesignatedPort." + lagItemIndex);
            lagPreparationByOid.add("xfLagRowStatus." + lagItemIndex);
            lagPreparationByOid.add("xfLagHashing." + lagItemIndex);
            lagPreparationByOid.add("xfLagLACPcontrolmode." + lagItemIndex);

            
            lagPreparationByOid.add("xfLagAdminStatus." + lagItemIndex);
            lagPreparationByOid.add("xfLagOperStatus." + lagItemIndex);
			// This condition is the exact negation of the one that drops the LACPExtendedBuffer
			// column, so the OID is requested only when that column is shown.
			if (!isPQoSSupported && isExtendedBufferSupported) {
				lagPreparationByOid.add("xfLagLACPExtendedBuffer." + lagItemIndex);
			}
            // The timeout and activity cells both decode this one admin state value.
            lagPreparationByOid.add("dot3adAggPortActorAdminState." + lagItemIndex);
            
            // When 1+1 protection is not supported, this OID is not requested, and
            // getLagProtectionMode falls back to mode 1 for a null value.
            if (EthernetUtil.isLACPOnePlusOneSupported()){
            	lagPreparationByOid.add("xfLagProtectionMode." + lagItemIndex);
            }
            
            
            
        }
        preparedLagTableData = (Map<String, Object>) snmpResource.getAdapter().getAttributes(lagPreparationByOid, null);
    }
    
    /**
     * Prepare LAN port booked list.
     * 
     */
    private HashMap<Integer, String> prepareConnectedIfName() {        
        // The batched dot1dBaseNumPorts value sets the count. A count of 4 gives keys 1, 2, 3 and
        // 4, each labeled by LAGUtil.
        int ports = Integer.parseInt(preparedLagTableData.get("dot1dBaseNumPorts").toString());
        ports2LanMap = new HashMap<Integer, String>(ports);
        
        for(int i = 1; i<=ports; i++) {
            String connectedInterface = LAGUtil.getInstance().buildConnectedInterfaceLabel(i);
            ports2LanMap.put(i, connectedInterface);
        }
        return ports2LanMap;
    }
    
    /**
     * Fetch data to the table.
     * 
     * @param index
     * @return
     */
    private OrderedMap<String, ?> fetchLagRowByIndex(String index) {             
        // Builds one row, with one cell per remaining filter column, each decoded from the batched
        // data for this index.
        final OrderedMap line = new OrderedMap();
		// hide LACPExtendedBuffer column, if feature is not supported on this driver
		if (isPQoSSupported || !isExtendedBufferSupported) {
			filter.remove("LACPExtendedBuffer");
		} 
        // ResetCounters and LACPSwitchoverCount have no LagRowClomnNames constant, so they must be
        // removed before valueOf is called on each key.
        filter.remove("ResetCounters");
        filter.remove("LACPSwitchoverCount");
        
        for (Iterator it = filter.keySet().iterator(); it.hasNext();) {
            final String columnName = (String) it.next();
            switch (LagRowClomnNames.valueOf(columnName)) {
                case Id: {
                    // getRowMoid also makes sure a row MBean exists in the container database.
                    line.put(columnName, getRowMoid(index));
                    break;
                }   
                case MasterPort: {
                    line.put(columnName, getMasterPort(preparedLagTableData.get("xfLagMasterPort." + index)));
                    break;
                }        
                case ListOfMemberPorts: {
                    line.put(columnName, getListOfMembers(preparedLagTableData.get("xfLagMembers." + index)));
                    break;
                }   
                case Name: {
                    final AxxStringConstraint c = AxxStringConstraint.create("0..32", "");
                    // The name is wrapped with a 0..32 length constraint for editing.
                    final AxxString name = new AxxString((String)preparedLagTableData.get("xfLagName." + index), c);
                    line.put(columnName, name);
                    break;
                }
                case AlarmEnableBits: {
                    line.put(columnName, preparedLagTableData.get("xfLagAlarmEnable." + index));
                    break;
                }
                case DesignatedPort: {
                    if(EthernetUtil.isAutoSwPortAssignmentSupported()){
                        // With automatic switch port assignment, the raw integer is shown as a
                        // port label, and 0 is shown as "N/A". Otherwise the raw value is stored
                        // unchanged.
                        Integer designatedPort= (Integer)preparedLagTableData.get("xfLagDesignatedPort." + index);
                        line.put(columnName, designatedPort.intValue()== 0  ? "N/A" : PortUtil.getPortLabel(designatedPort));
                    } else {
                        line.put(columnName, preparedLagTableData.get("xfLagDesignatedPort." + index));
                    }
                    break;
                }
                case RowStatus: {
                    line.put(columnName, preparedLagTableData.get("xfLagRowStatus." + index));
                    break;
                }
                case NoTrafficAlarmEnable: {
                    // All three alarm-enable cells decode the same xfLagAlarmEnable bits, each
                    // testing a different position.
                    line.put(columnName, getNoTrafficAlarmEnable(preparedLagTableData.get("xfLagAlarmEnable." + index)));
                    break;
                }
                case DegradedServiceAlarmEnable: {
                    line.put(columnName, getDegradedServiceAlarmEnable(preparedLagTableData.get("xfLagAlarmEnable." + index)));
                    break;
                }
                case UnableToProtectAlarmEnable: {
                    line.put(columnName, getUnableToProtectAlarmEnable(preparedLagTableData.get("xfLagAlarmEnable." + index)));
                    break;
                }
                case HashingAlgorithm: {
                    line.put(columnName, getHashingAlgorithm(preparedLagTableData.get("xfLagHashing." + index)));
                    break;
                }
                case LACPMode:{
                    line.put(columnName, getLACPMode(preparedLagTableData.get("xfLagLACPcontrolmode." + index)));
                    break;
                }
                case LACPTimeout: {
                    // Timeout and activity come from the same actor admin state bits, at positions
                    // 1 and 0.
                    line.put(columnName, getLACPTimeout(preparedLagTableData.get("dot3adAggPortActorAdminState." + index)));
                    break;
                }
                case LACPActivity:{
                    line.put(columnName, getLACPActivity(preparedLagTableData.get("dot3adAggPortActorAdminState." + index)));
                    break;
                }
                case LACPAdminStatus :{
                    line.put(columnName, getLACPAdminStatus(preparedLagTableData.get("xfLagAdminStatus." + index)));
                    break;
                }
                case LACPOperStatus: {
                    // xfLagOperStatus is fetched in the batched request and passed as the
                    // second argument.
                    line.put(columnName, getLACPOperStatus(preparedLagTableData.get("xfLagLACPcontrolmode." + index),
                            preparedLagTableData.get("xfLagOperStatus." + index), index));
                    break;
                }
                case LACPExtendedBuffer:{
                	 line.put(columnName, getLACPExtendedBuffer(preparedLagTableData.get("xfLagLACPExtendedBuffer." + index)));
                    break;
                }
                case LagProtectionMode: {
                    line.put(columnName, getLagProtectionMode(preparedLagTableData.get("xfLagProtectionMode." + index)));
                    break;
                }
                // HelpContext, and any other constant without its own case, leaves its cell out of
                // the row.
                default: {
                    break;
                }
            }
        }
        return line;
    }

    /**
     * Method for returning the row MOID
     * 
     * @param index
     * @return
     */
    private MOID getRowMoid(String index) {
        // The MOID joins the table's row class name with "xfLagEntry:" plus the index, such as
        // "xfLagEntry:2", under this table's resource.
        final MOID rowMoid = new MOID(getTableMBean().getRowClassname(),
                "xfLagEntry:" + index, getMOID().getResourceId());

        // If the container database has no MBean for this MOID, one is created. A failed creation
        // is only logged, and the MOID is still returned.
        try {
            snmpResource.getContainerDB().getMBean(rowMoid);
        } catch (InstanceNotFoundException infe) {
            try {
                snmpResource.getContainerDB().create(rowMoid);
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
        return rowMoid;
    }
    
    /**
     * Method for returning the Master Port enum
     * 
     * @param value
     * @return AxxEnum
     */
    private AxxEnum getMasterPort(Object value) {
        final ContId containerId = new ContId(getMOID().getResourceId().getId());
        // The master port is parsed from the value's string form, so a null value makes toString
        // throw.
        int masterPort = Integer.parseInt(value.toString());
        // The factory constraint is cloned, and this LAG's master port is added to the clone as a
        // value. With automatic assignment off, port 5 is labeled "Switch Port 5 - " followed by
        // its port label.
        AxxEnumConstraint con = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(containerId).getConstraint("LAG_MASTER_PORT_FACTORY").clone();
        if(EthernetUtil.isAutoSwPortAssignmentSupported()){
            con.addValue(masterPort, PortUtil.getPortLabel(Integer.valueOf(masterPort)), "");
        } else {
            con.addValue(masterPort, "Switch Port "+ masterPort +" - " + PortUtil.getPortLabel(Integer.valueOf(masterPort)), "");
        }
        AxxEnum masterPortEnum = new AxxEnum(masterPort, con);
        return masterPortEnum;
    }
    
    /**
     * Method for returning the Member Port bit integer
     * 
     * @param value
     * @return AxxBitInteger
     */
    private AxxBitInteger getListOfMembers(Object value) {
        // List of LAG members   
        AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(containerId)
                .getConstraint("LAG_MEMBER_PORT_FACTORY");

        // The fetched bit value is given this table's member-port constraint and container and is
        // then returned. The same object stored in preparedLagTableData is what gets these
        // settings.
        AxxBitInteger bitInteger = (AxxBitInteger)value;
        bitInteger.setContainerId(con.getContainerId());
        bitInteger.setDynamicConstraint(con);
        return bitInteger;
    }
    
    /**
     * method for  getting "No Traffic Alarm Enable" value
     *
     * @param value
     * @return AxxEnum
     */
    public AxxEnum getNoTrafficAlarmEnable(Object value){
        // The value's string form is parsed into a byte array and bit 1 is tested. A set bit gives
        // enum value 1 and a clear bit gives 2.
        ByteArray bits = new ByteArray(value.toString());
        boolean result = BitsWrap.getBitValue(bits.byteValue(), NO_TRAFFIC_ENABLE_BIT_POS);
        return new AxxEnum(result ? 1 : 2, "ENABLE_STATUS"); 
    } 
    
    /**
     * method for  getting "Unable To Protect Alarm Enable" value
     *
     * @param value
     * @return AxxEnum
     */
    public AxxEnum getUnableToProtectAlarmEnable(Object value){
        // Same decoding as the other alarm getters, but it tests bit 2.
        ByteArray bits = new ByteArray(value.toString());
        boolean result = BitsWrap.getBitValue(bits.byteValue(), UNABLE_TO_PROTECT_BIT_POS);
        return new AxxEnum(result ? 1 : 2, "ENABLE_STATUS"); 
    }
    
    /**
     * method for  getting "Degraded Service Alarm Enable" value
     *
     * @param value
     * @return AxxEnum
     */
    public AxxEnum getDegradedServiceAlarmEnable(Object value){
        // Same decoding, testing bit 0.
        ByteArray bits = new ByteArray(value.toString());
        boolean result = BitsWrap.getBitValue(bits.byteValue(), DEGRADED_SERVICE_ENABLE_BIT_POS);
        return new AxxEnum(result ? 1 : 2, "ENABLE_STATUS"); 
    } 
    
    /**
     * method for getting Hashing value
     *
     * @param value
     * @return AxxEnum
     */
    public AxxEnum getHashingAlgorithm(Object value){
        // Defaults to value 3 when the agent value is missing, not an Integer, or 0. Any other
        // Integer is used as it is, so 2 gives 2.
        AxxEnumConstraint c = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint("HASHING_ALGORITHM");
        AxxEnum result = new AxxEnum(3, c);
        if(value instanceof Integer) {
            if (((Integer) value).intValue() != 0) {
                result = new AxxEnum(((Integer) value).intValue(), c);
            }
        } 
        return result;
    }
    
    /**
     * method for  getting "activity" value
     *
     * @param obj
     * @return AxxEnum
     */
    public AxxEnum getLACPActivity(Object obj) {
        // A null admin state gives the one-value N/A enum. Otherwise, bit 0 (Activity in
        // lacpAdminMapper) set gives 1, and clear gives 0.
        if(obj != null) {
            ByteArray stateByte = (ByteArray)obj;
            final AttributeList list = BitsWrap.getBits(new String[]{LACP_OPER_STATE_ACT}, stateByte, lacpAdminMapper);
            return new AxxEnum(((Boolean)list.getValue(LACP_OPER_STATE_ACT)).booleanValue() ? 1 : 0, "LACP_ACTIVITY");
        }
        return createNAEnum();
    }
    
    /**
     * method for  getting "timeout" value
     *
     * @param obj
     * @return AxxEnum
     */
    public AxxEnum getLACPTimeout(Object obj) {
        // Same decoding as getLACPActivity, but it reads bit 1 (Timeout in lacpAdminMapper).
        if(obj != null) {
            ByteArray stateByte = (ByteArray)obj;
            final AttributeList list = BitsWrap.getBits(new String[]{LACP_OPER_STATE_TIME}, stateByte, lacpAdminMapper);
            return new AxxEnum(((Boolean)list.getValue(LACP_OPER_STATE_TIME)).booleanValue() ? 1 : 0, "LACP_TIMEOUT");
        }
        return createNAEnum();
    }
    
    
    
    /**
     * method for getting the value for xfLagLACPcontrolmode.
     * 
     * @param value
     * @return
     */
    private AxxEnum getLACPMode(Object value) {
        // The constraint comes from the SNMP resource's own repository, not the global one. A null
        // value gives a plain AxxEnum with no constraint set here.
        if (value != null) {
            final AxxEnum lacpMode = new AxxEnum(Integer.parseInt(value.toString()));
            final AxxEnumConstraint constraint = (AxxEnumConstraint) snmpResource.getConstraintRepository()
                    .getConstraint("LACP_MODE");
            lacpMode.setDynamicConstraint(constraint);
            return lacpMode;
        }
        return new AxxEnum();
    }
    
    /**
     * Method for returning the LACP Operational status enum
     * 
     * @param lacpMode
     * @param lacpOperstatus
     * @param index
     * @return AxxEnum
     */
    public AxxEnum getLACPOperStatus(Object  lacpMode, Object lacpOperstatus, String index) {
        // Stays -1 unless the LACP control mode is the Integer 1 and the oper status is an
        // Integer; mode 2 with status 1 still yields -1.
        AxxEnum lacpOperStatus = new AxxEnum(-1, "LACP_OPER_STATUS");
        final int LACP_MODE_ACTIVE = 1;
        if(lacpMode instanceof Integer && ((Integer)lacpMode).intValue() == LACP_MODE_ACTIVE) {
            if(lacpOperstatus instanceof Integer) {
                lacpOperStatus.setValue((Integer)lacpOperstatus);
                snmpResource.getAdapter().getAttribute("xfLagOperStatus." + index, null);
            }
        }
        return lacpOperStatus;
    }
    
	/**
	 * method for getting the LACPExtendedBuffer value.
	 * 
	 * @param value
	 * @return
	 */
	public AxxEnum getLACPExtendedBuffer(Object value) {
		// A null value, as when the OID was not requested, yields -1 under the same constraint.
		// Otherwise the parsed number is used.
		final AxxEnumConstraint constraint = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint(
				"LACP_EXTENDED_BUFFER");

		if (value != null) {
			AxxEnum LACPExtendedBuffer = new AxxEnum(Integer.parseInt(value.toString()));
			LACPExtendedBuffer.setDynamicConstraint(constraint);
			return LACPExtendedBuffer;
		}

		return new AxxEnum(-1, constraint);
	}
    
    /**
     * Protection mode defaults to 1 when the value is null, as when the OID was not requested. A
     * non-null value must be an Integer for the cast.
     */
    public AxxEnum getLagProtectionMode(Object value){ 
           if(value != null){
               return new AxxEnum(((Integer)value).intValue(), "LAG_PROTECTION_MODE");
           } 
           return new AxxEnum(1, "LAG_PROTECTION_MODE");
    }    
    
    /**
     * method for  getting "admin status" value
     * @param value
     * @return AxxEnum
     */
    public AxxEnum getLACPAdminStatus(Object value) {
        // Parses the status number and attaches the global IF_ADMIN_STATUS constraint; null gives
        // an empty AxxEnum.
        if (value != null) {
            final AxxEnum lacpAdminStatus = new AxxEnum(Integer.parseInt(value.toString()));
            final AxxEnumConstraint constraint = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint("IF_ADMIN_STATUS");
            lacpAdminStatus.setDynamicConstraint(constraint);
            return lacpAdminStatus;
        }
        return new AxxEnum();
    }

    /**
     * A fresh one-value constraint is built on each call, so -1 displays as "N/A".
     */
    private AxxEnum createNAEnum() {
        AxxEnumConstraint constraint = new AxxEnumConstraint();
        constraint.addValue(-1, "N/A", null);
        AxxEnum naEnum = new AxxEnum(-1, constraint);
        return naEnum;
     }

    
    /**
     * @return the portsLANRelation
     */
    public HashMap<Integer, String> getPortsLANRelation() {
        return ports2LanMap;
    }

    /**
     * @return the numberOfPorts
     */
    public int getNumberOfPorts() {
        return numberOfPorts;
    }

}

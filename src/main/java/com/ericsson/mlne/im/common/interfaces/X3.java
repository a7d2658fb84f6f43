/*
 * Exposes an interface managed object's alarm severities, AIS detection mode, admin status and
 * alarm availability by reading attributes of its MOID from the resource or the management server,
 * and supplies a details attribute group for forms. Alarm severities come from the AlarmStatusBits
 * byte array through one name-to-bit map, while availability uses a second map over
 * AlarmPossibleBits. Both maps are static, shared by all instances and refilled by every
 * constructor call. The Module related to this object decides the MCR flag handed to the details
 * group and the type returned by getUnitIfType.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.X3Details;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.HashMap;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class X3 extends Interface implements IAttributeGroupProvider {

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// class members
	// ///////////////////////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = -5191445597846711323L;

	private static final String SNMPATTR_ALARMBITS = "AlarmStatusBits";

	private static final String SNMPATTR_AISDETECTION = "AISDetection";

	private static final String AIS_ATTR = "AIS";

	private static final String LOS_ATTR = "LOS";

	private static final String UAS_ATTR = "UAS";

	private static final String LOF_ATTR = "LOF";

	private static final String RAI_ATTR = "RAI";

	private static final String LOMF_ATTR = "LOMF";

	private static final String PMVIEW_ATTR = "PMView";

	private static final String X3_DETAILS_ID = "X3_DETAILS";

	private static final String ALARM_ENABLE_POSSIBLE_BITS_ATTR = "AlarmPossibleBits";

	/**
	 * Bit positions in AlarmPossibleBits used by isAlarmAvailable; they differ from
	 * alarmToBitPosMapper, so AIS is bit 1 here but bit 0 there.
	 */
	private static HashMap<String, Integer> alarmPossibleToBitsPosMapper = new HashMap<String, Integer>();

	/**
	 * Cached answer of isMCR, meaningful only once checkedMCR is true.
	 */
	private boolean isMCR;
	/**
	 * Set only after the module's Moc was read without error, so a missing module or a failed read
	 * makes the next isMCR call search again.
	 */
	private boolean checkedMCR;

	protected static Logger log = Logger.getLogger();

	/**
	 * Details attribute group, rebuilt by initStatusGroup on each getTitle or getFieldInfo call
	 * for the X3_DETAILS id and null until then.
	 */
	IAttributeGroupHelper X3Details;
	
	/**
	 * Bit positions in AlarmStatusBits for getAlarmVal; names absent here, such as UAS and LOMF,
	 * get the default severity.
	 */
	private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// construction and initialize
	// ///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor for X3.
	 * 
	 * @param mbeanInfo
	 *            MBeanInfo
	 */
	public X3(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
		// Update mapper with attrs and Alarm enablemap
		alarmPossibleToBitsPosMapper.put(LOS_ATTR, new Integer(0));
		alarmPossibleToBitsPosMapper.put(AIS_ATTR, new Integer(1));
		alarmPossibleToBitsPosMapper.put(LOF_ATTR, new Integer(2));
		alarmPossibleToBitsPosMapper.put(LOMF_ATTR, new Integer(3));
		alarmPossibleToBitsPosMapper.put(RAI_ATTR, new Integer(4));
		alarmPossibleToBitsPosMapper.put(UAS_ATTR, new Integer(5));
		isMCR = false;
		checkedMCR = false;
		X3Details = null;

		// Status-bit positions; EquipmentOoS has no constant and is keyed by its literal name,
		// which getEquipmentOoS must spell exactly the same.
		alarmToBitPosMapper.put(AIS_ATTR, 0);
		
		alarmToBitPosMapper.put(LOS_ATTR, 1);

        alarmToBitPosMapper.put("EquipmentOoS", 7);

        alarmToBitPosMapper.put(LOF_ATTR, 8);
        
        alarmToBitPosMapper.put(RAI_ATTR, 9);      
		
	} // constructor X3

	/**
	 * Gets the AIS alarm severity of this <CODE>X3</CODE> object.
	 * 
	 * @return AxxEnum
	 */
	public AxxEnum getAIS() {
		AxxEnum result = getAlarmVal(AIS_ATTR);
		return result;

	}

	/**
	 * Gets the LOS alarm severity of this <CODE>X3</CODE> object.
	 * 
	 * @return AxxEnum
	 */
	public AxxEnum getLOS() {
		AxxEnum result = getAlarmVal(LOS_ATTR);
		return result;
	}
	
	/**
     * Gets the LOF alarm severity of this <CODE>X3</CODE> object.
     * 
     * @return AxxEnum
     */
    public AxxEnum getLOF() {
        AxxEnum result = getAlarmVal(LOF_ATTR);
        return result;
    }
    /**
     * Gets the RAI alarm severity of this <CODE>X3</CODE> object.
     * 
     * @return AxxEnum
     */
    public AxxEnum getRAI() {
        AxxEnum result = getAlarmVal(RAI_ATTR);
        return result;
    }

    /**
	 * Gets the EquipmentOoS alarm severity of this <CODE>X3</CODE> object.
	 * 
	 * @return AxxEnum
	 */
	public AxxEnum getEquipmentOoS() {
		AxxEnum result = getAlarmVal("EquipmentOoS");
		return result;
	}

	/**
	 * Gets the AIS detection mode of this <CODE>X3</CODE> object.
	 * 
	 * @return AxxEnum
	 */
	public AxxEnum getAISDetection() {
		// Starts from a two-valued ON_OFF enum; a missing AISDetection attribute is reported as -1
		// rather than as one of its values.
		AxxEnum att = new AxxEnum(2, "ON_OFF");
		Integer result = (Integer) resource.getAttribute(moid, SNMPATTR_AISDETECTION);
		if (result == null)
			att.setValue(-1);
		else
			att.setValue(result);
		return att;
	} // getAISDetection

	/**
	 * Gets the alarm status bits of the <CODE>X3</CODE> object.
	 **/
	public ByteArray getAlarmStatusBits() {
		ByteArray result = null;
		// Reads through an SnmpResource cast, so the resource must be an SnmpResource or a
		// ClassCastException is thrown.
		result = (ByteArray) ((SnmpResource) resource).getAttribute(moid, SNMPATTR_ALARMBITS);
		return result;
	} // getAlarmStatusBits

	public AxxEnum getAdminStatus() {
		final Object obj = resource.getAttribute(moid, "AdminStatus");
		// When no AdminStatus value is available, a fallback enum with value 4 is returned instead
		// of null.
		if (obj == null) {
			return new AxxEnum(4, "IF_OPER_STATUS");
		}
		return new AxxEnum(((Integer) obj).intValue(), "IF_ADMIN_STATUS");
	}

	/**
	 * Returns true only when the name is in alarmPossibleToBitsPosMapper and its bit is set in
	 * AlarmPossibleBits; for example RAI checks bit 4. Read failures are logged and give false.
	 */
	private boolean isAlarmAvailable(String name, boolean notifications) {
		boolean retVal = false;

		if (alarmPossibleToBitsPosMapper.containsKey(name)) {

			try {
				// With notifications false, UAS is reported unavailable whenever PMView has value
				// 2, without reading the bits.
				if (notifications == false && name.equals(UAS_ATTR)) {
					AxxEnum pm = (AxxEnum)getAttribute(moid, PMVIEW_ATTR);
					if(pm.value() == 2)
						return false;	
				}
				
				// Read the bits and translate
				ByteArray alarmPossibleBits = (ByteArray) context.getManagementServer().getAttribute(moid,
						ALARM_ENABLE_POSSIBLE_BITS_ATTR);

				if (alarmPossibleBits != null) {
					retVal = BitsWrap.getBitValue(alarmPossibleBits.byteValue(), (alarmPossibleToBitsPosMapper
							.get(name)).intValue());
				} else {
					log.error("E1 failed to read alarm possible bits.");
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

		}
		return retVal;
	}
	
	// The module lookup is done only once; the result is cached
	protected boolean isMCR() {
		// Searches AXXRelation from this object as child up to a Module parent (depth 10) and uses
		// the first hit's Moc: SMU2, MMU2, or MMU2 followed by a space and a digit such as "MMU2
		// 4" set the flag; any other Moc leaves it false.
		if(!checkedMCR){
			MOIDList m = new MOIDList();
			String[] toClasses = {"com.ericsson.mlne.im.common.physical.Module"};
			m.addAll(searchRelation("AXXRelation", "child", "parent", toClasses, 10));
			if(!m.isEmpty()){
				MOID moduleMoid = m.get(0);
				try{
					String moc = (String)context.getManagementServer().getAttribute(moduleMoid, "Moc");					
					if(moc.equals("SMU2"))
						isMCR = true;
					if(moc.equals("MMU2"))
						isMCR = true;
					else if(moc.startsWith("MMU2 ")&& moc.length()>5&&
							Character.isDigit(moc.charAt(5)))
						isMCR = true;
					checkedMCR = true;
				} catch (OperationException e) {
					log.error(e);

				} catch (MBeanException e) {
					log.error(e);
				}
			}
		}
		return isMCR;
	}
	
	private AxxEnum getAlarmVal(String name) {

		// Default severity value 6 is returned when admin status is 2, the name has no status bit,
		// or the bits cannot be read.
		AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");
		AxxEnum adminStatus = null;
		boolean noAdminStatus = false;
		try {
			final Object o = context.getManagementServer().getAttribute(moid, "AdminStatus");
			adminStatus = (AxxEnum) o;
		} catch (MBeanException e) {
			log.error(e);
			noAdminStatus = true;
		} catch (OperationException e) {
			log.error(e);
			noAdminStatus = true;
		}

		// A failed AdminStatus read does not suppress the alarm and the bits are still consulted;
		// only a readable status of 2 skips them.
		if (((noAdminStatus == true) || (((Integer) adminStatus.getValue()).intValue() != 2))
				&& alarmToBitPosMapper.containsKey(name)) {
			try {

				ByteArray alarmBits = (ByteArray) context.getManagementServer().getAttribute(moid,
						SNMPATTR_ALARMBITS);

				if (alarmBits != null) {
					// Example: getLOF maps to bit 8, so BitsWrap derives the severity from
					// position 8 of AlarmStatusBits.
					result = BitsWrap.getSeverityFromBits(alarmBits, alarmToBitPosMapper.get(name).intValue());
				} else {
					log.error("E1 failed to read alarm bits.");

				}

			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		return result;
	}
	
	public synchronized void initStatusGroup(String id) {
		MOIDList m = new MOIDList();
		// Fallback Moc used when the read fails; the details group is still built with it.
		String moc = "E3";
		try{
			moc = (String)context.getManagementServer().getAttribute(moid, "Moc");
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		// Other ids leave X3Details unchanged, and getTitle and getFieldInfo return null for them.
		if(id.equals(X3_DETAILS_ID)){
			m.add(moid);
			X3Details = new X3Details(id,m,getContext(),moc,isMCR());
		}
	}
	
	public MOID getProvider(){
		return moid;
	}

	public String getTitle(String id){
		// Called on every request, so title and fields reflect the current Moc and MCR state.
		initStatusGroup(id);
		if(id.equals(X3_DETAILS_ID) && X3Details != null)
			return X3Details.getTitle();
			
		return null;
	}
	
	public List<FieldInfo> getFieldInfo(String id) {		
		initStatusGroup(id);
		if(id.equals(X3_DETAILS_ID) && X3Details != null)
			return X3Details.getFieldInfo();		
		return null;
	}

	public Integer getUnitIfType() {
		int type = 1;

		// The unit name is a class name and its last dot-separated part names the module, e.g.
		// a.b.LTU_3_3 gives LTU_3_3; an empty name yields one empty component.
		String[] components = getUnitName().split("\\.");
		String unit = components[components.length - 1];
		String moc = getMoc();

		// LTU_3_3 with Moc E3 or DS3 gives 1; otherwise Moc E3 or any Moc containing MUX23 gives
		// 2, e.g. unit Other with Moc E3 gives 2; everything else keeps 1.
		if (unit.equals("LTU_3_3") && (moc.equals("E3") || moc.equals("DS3"))) {
			type = 1;
		} else if ((moc.equals("E3")) || (moc.contains("MUX23"))) {
			type = 2;
		}
		return type;
	}

	private String getUnitName() {
		try {

			RelationService relService = getContext().getRelationService();			
			
			final String toClass = "com.ericsson.mlne.im.common.physical.Module";
			// Queries any relation type from this MOID as child to a Module parent, depth 10, and
			// uses only the first result's class name.
			RelationResult[] result = relService.getReferencedMBeans("*", "child",
					moid, "parent", new String[] { toClass }, 10);

			String unitName = null;
			if (result.length > 0) {
				try {
					unitName = result[0].getMOID().getClassname();
				} catch (ClassCastException e) {
					unitName = "";
				}
			}
			else return "";

			return unitName;
		} catch (OperationException e) {
			log.error("getUnit", e);
		} catch (RelationNotFoundException e) {
			log.error(e);
		}
		// Operation and relation failures are logged and reported as an empty name, so
		// getUnitIfType falls through to the Moc-only checks.
		return "";
	}

} // end class

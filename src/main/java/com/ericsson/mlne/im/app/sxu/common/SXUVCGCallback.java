/*
 * Save-time form callback for a VCG managed object. preSave runs only when notifications are
 * enabled. It reads the object's two alarm-notification bit attributes and two name maps from the
 * server, sets one bit per changed alarm attribute, and writes both bit attributes back. validate
 * runs its checks in this order: a VC-type change guard, a free high-speed NPU connection check
 * for enabling an Ethernet service connection, unsigned 32-bit range checks on two degradation
 * thresholds, and then the inherited validation. The two helpers supply the NPU status MO and the
 * matching service connection status to validate.
 */
package com.ericsson.mlne.im.app.sxu.common;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.HashMap;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationService;

public class SXUVCGCallback extends FormSaveCallback {
	/**
	 * Largest unsigned 32-bit value, 2^32 − 1 = 4294967295. Its ten-digit decimal form is also the
	 * length bound used by the threshold checks in validate.
	 */
	private static final long MAX_UNSIGNED32 = 0xFFFFFFFFL;
	/**
	 * Shared by all instances and fetched once when the class loads; the relation service on the
	 * next line is taken from it.
	 */
	private static MgtUtil mgtUtil = MgtUtil.getInstance();
	private static RelationService rs = mgtUtil.getRelationService();
	private static final Logger log = Logger.getLogger();

	/**
	 * Method called when pressing Save-button
	 * 
	 * @param appContext
	 *            AppContext
	 * @param list
	 *            the changed MOAttributes
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		// The inherited preSave runs before any bits are read or written.
		super.preSave(appContext, list);
		AttributeList attribs = list[0].getAttributeList();
		AxxEnum Notifications = new AxxEnum();
		// If the form did not change Notifications, it is treated as value 1 (ENABLE_STATUS), so
		// the bit update still runs. Only an explicit value other than 1 skips it.
		if(attribs.contains("Notifications"))
			Notifications = (AxxEnum) list[0].getAttribute("Notifications").getValue();
		else
			Notifications = new AxxEnum(1,"ENABLE_STATUS");
		
        if(Notifications.value() == 1){
			ByteArray VcatAlarmNotificationBits = new ByteArray();
			ByteArray GFPAlarmNotificationBits = new ByteArray();
			try {
				// Bit strings are read from the server for the MO being saved. On failure the
				// error is only logged and the empty ByteArray created above is kept.
				VcatAlarmNotificationBits = (ByteArray) MgtUtil.getInstance().getMgtService().getAttribute(list[0].getMOID(),"VcatAlarmNotificationBits");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			try {
				GFPAlarmNotificationBits = (ByteArray) MgtUtil.getInstance().getMgtService().getAttribute(list[0].getMOID(),"GfpAlarmNotificationBits");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			
			HashMap<String,Integer> alarmPossibleToBitsPosMapper = new HashMap<String,Integer>();
			try {
				// Asks the MO for a map from alarm attribute name to bit position. If the call
				// fails, the map stays empty and the loop below changes nothing.
				alarmPossibleToBitsPosMapper = (HashMap<String,Integer>)MgtUtil.getInstance().getMgtService().invoke(list[0].getMOID(),"retrieveAlarmPossibleToBitPosMapper",null,null);
			} catch (OperationException e1) {
				e1.printStackTrace();
			} catch (MBeanException e1) {
				e1.printStackTrace();
			}
			
			HashMap<String,String> alarmPossibleToAttributeMapper = new HashMap<String,String>();
			try {
				// A second map, keyed the same way, that tells which bit attribute holds each
				// alarm's bit: VcatAlarmNotificationBits or GfpAlarmNotificationBits.
				alarmPossibleToAttributeMapper = (HashMap<String,String>)MgtUtil.getInstance().getMgtService().invoke(list[0].getMOID(),"retrieveAlarmPossibleToAttributeMapper",null,null);
			} catch (OperationException e1) {
				e1.printStackTrace();
			} catch (MBeanException e1) {
				e1.printStackTrace();
			}
			
        	// Only changed attributes whose name is in the position map are handled. The bit is
        	// set true when the attribute's enum value is 1 and false otherwise. For example, an
        	// alarm mapped to position 3 of GfpAlarmNotificationBits with value 1 sets bit 3 of
        	// the GFP bits.
        	for(int i=0;i<attribs.size();i++){
        		String name = attribs.getAttribute(i).getName();
        		if(alarmPossibleToBitsPosMapper.containsKey(name)){
        			//...set bit according to attribute value
        			if(alarmPossibleToAttributeMapper.get(name).equals("VcatAlarmNotificationBits")){
        				BitsWrap.setBitValue(VcatAlarmNotificationBits.byteValue(), alarmPossibleToBitsPosMapper.get(name), ((AxxEnum)attribs.getAttribute(i).getValue()).getValue().equals(1));        				
        			}else if(alarmPossibleToAttributeMapper.get(name).equals("GfpAlarmNotificationBits")){
        				BitsWrap.setBitValue(GFPAlarmNotificationBits.byteValue(), alarmPossibleToBitsPosMapper.get(name), ((AxxEnum)attribs.getAttribute(i).getValue()).getValue().equals(1));        				
        			}
        		}
        	}
        	
        	// The two writes are independent: a failure writing the VCAT bits is logged as a
        	// warning and does not stop the GFP write or the save.
        	try {
        		MgtUtil.getInstance().getMgtService().setAttribute(list[0].getMOID(), new Attribute("VcatAlarmNotificationBits",VcatAlarmNotificationBits));
	        } catch (OperationException e) {
	        	Logger.getLogger().warn(e);
	        } catch (MBeanException e) {
	        	Logger.getLogger().warn(e);
	        }
        	
	        try {
        		MgtUtil.getInstance().getMgtService().setAttribute(list[0].getMOID(), new Attribute("GfpAlarmNotificationBits",GFPAlarmNotificationBits));
	        } catch (OperationException e) {
	        	Logger.getLogger().warn(e);
	        } catch (MBeanException e) {
	        	Logger.getLogger().warn(e);
	        }
        }
	}

	/**
	 * Get MOID for the <code>Npu3BStatusAndConfig</code> MO.
	 * 
	 * @param etuMoid
	 *            MOID for <code>SXU3_B MO</code> MO.
	 * @return MOID for the <code>Npu3BStatusAndConfig</code> MO.
	 */
	protected MOID getNpu3BStatusAndConfigMoid(MOID etuMoid) {
		// Returns null in three cases: no working NPU is found, the NPU's Npu3BStatusAndConfig
		// value is not an AttRef (null included), or the lookup throws. Callers must check for
		// null.
		try {
			// Npu3BStatusAndConfig is read from the working NPU
			MOID workingNPU = RelationSearchUtil.getWorkingNPU(etuMoid);
			if(workingNPU == null){
				return null;
			}
			Object oNpu3BStatusAndConfigMoid = mgtUtil.getMgtService().getAttribute(workingNPU,"Npu3BStatusAndConfig");

			if (!(oNpu3BStatusAndConfigMoid instanceof AttRef)) {
				return null;
			}

			MOID npu3BStatusAndConfigMoid = ((AttRef) oNpu3BStatusAndConfigMoid).getMoid();
			return npu3BStatusAndConfigMoid;
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}

		return null;
	}

	/**
	 * Gets the attribute Service Connection oper Status
	 * 
	 * @param vcgMoid
	 *            MOID of the VCG
	 * @return the oper status of the matching service connection row
	 */
	private AxxEnum getMIBServConnOperStatus(MOID vcgMoid) {
		// Enum value 4 is the default. It is returned when the table is absent, when no row
		// matches, or when a lookup fails.
		AxxEnum conStatus = new AxxEnum(4);
		String tableIfIndexStr = vcgMoid.getObjectId().getId();
		// The row key is the part of the object id after the first colon; for example, "x:17"
		// gives 17. Without a colon, indexOf returns −1 and the whole id is used. A non-numeric
		// result throws NumberFormatException on the next line, which is not caught here.
		tableIfIndexStr = tableIfIndexStr.substring(tableIfIndexStr.indexOf(":") + 1);
		Integer tableIfIndex = new Integer(tableIfIndexStr);
		AxxMBTableMBean serviceConnectionTable = null;
		ManagementServer server = MgtUtil.getInstance().getMgtService();

		Object o = null;
		TableRef tr = null;
		
		try {
			o = server.getAttribute(vcgMoid, "ServiceConnectionTable");
			
			if (o instanceof TableRef) {
				tr = (TableRef) o;
				serviceConnectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
				MOID[] rows = serviceConnectionTable.getRows();

				// Linear scan in which the first row whose ServiceConnectionIfIndex equals the
				// VCG's index supplies the status. A null ifIndex never equals, so such rows are
				// skipped.
				for (MOID rowMoid : rows) {
					Integer ifIndex = (Integer)mgtUtil.getMgtService().getAttribute(rowMoid,"ServiceConnectionIfIndex");
					if(tableIfIndex.equals(ifIndex)){
						conStatus = (AxxEnum) mgtUtil.getMgtService().getAttribute(rowMoid, "ServiceConnectionOperStatus");
						break;
					}
				}
			}
		}catch (MBeanException e) {
			log.error("Unable to get ServiceConnection Table", e);
		} catch (OperationException e) {
			log.error(e);
		} catch (ClassNotFoundException e) {
			log.error("Can not found Class", e);
		}
		return conStatus;
	}

	/**
	 * Called when saving
	 * 
	 * @param appContext
	 *            AppContext
	 * @param list
	 *            changed attributes
	 * @return true if check is ok, false otherwise
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Check whether it is allowed to change the VC-type
		Attribute vcgVcTypeAttr = list[0].getAttribute("VCGVcType");
		// Null when the form did not change VCGVcType, which skips the guard below.
		AxxEnum VcgVcType = vcgVcTypeAttr != null ? (AxxEnum) vcgVcTypeAttr.getValue() : null;
		AxxEnum VcgVcTypeMoid = new AxxEnum();
		try {
			VcgVcTypeMoid = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(list[0].getMOID(),"VCGVcType");
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		// Compares the edited label with the label stored on the MO. A type change is allowed only
		// while AdminCapacity reads 0.
		if (VcgVcType != null && !VcgVcType.getLabel().equals(VcgVcTypeMoid.getLabel())) {
			int adminCapacity = 0;
			try {
				adminCapacity = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(list[0].getMOID(),"AdminCapacity");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			if (adminCapacity != 0) {
				appContext.showErrorDialog("Please remove VCG-VCs before changing VC-Type.");
				return false;
			}
		}
		
		// Check for free high speed connections if user is configuring EthernetServiceConnection.
		
		if(list.length > 0){
			MOID vcgMoid = null;
			for(MoAttributeList moAttributeList : list ){
				// If several entries are VCG objects, the last one wins.
				if(moAttributeList.getClassname().equals("com.ericsson.mlne.im.app.sxu.interfaces.VCG")){
					vcgMoid = moAttributeList.getMOID();
				}
			}
			// Follows the child-to-parent relation from the VCG to its SXU3_B. The first result is
			// used to find the working NPU.
			MOID[] ml = rs.getReferencedMBeans(vcgMoid, "child", "parent", "com.ericsson.mlne.im.app.sxu.physical.SXU3_B");
			MOID sxuMoid = ml[0];
			int npuFreeConnections = 0;
			//1. Get FreeHighSpeedConnections      
			MOID npuMoid = getNpu3BStatusAndConfigMoid(sxuMoid);

			if(npuMoid != null){
				try {
					Object oNpuFreeConnections = mgtUtil.getMgtService().getAttribute(npuMoid,"FreeHighSpeedConnections");
					// A value that is not an Integer counts as 1 free connection, so the refusal
					// below cannot trigger.
					npuFreeConnections = oNpuFreeConnections instanceof Integer ? (Integer) oNpuFreeConnections : 1;
					if(npuFreeConnections <=0){
						/*
						 * 2. Get EthernetServiceConnection and the ServiceConnectionOperStatus
						 * for the selected port (ifIndex). Connecting is refused when both
						 * have the values checked below.
						 */
						Attribute ethSrvConAttr = list[0].getAttribute("EthernetServiceConnection");
						AxxEnum ethSrvConStat = ethSrvConAttr != null ? (AxxEnum) ethSrvConAttr.getValue() : null;
						// Refused only when the form enables the Ethernet service connection
						// (value 1) and the current service connection status is 2. Otherwise the
						// save proceeds even with zero free connections.
						if(ethSrvConStat != null && ethSrvConStat.value() == 1 && getMIBServConnOperStatus(vcgMoid).value() == 2){

							// message part about the free NPU connections
							String freeNPUConnections = "";
	                    	freeNPUConnections = npuFreeConnections <= 0 ? 
	                    			TranslationManager.getInstance().getFormattedString("$ETHERNET.FREE_HIGH_SPEED_NPU_CONNECTIONS_MESSAGE",
											new String[]{ String.valueOf(npuFreeConnections) }): "";	

							// The message format gets two empty arguments and the NPU-connections
							// text as its third.
							appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString("$ETHERNET.CONFIG_CONNECT_NO_RESOURCES",
									new String[] {"","",freeNPUConnections}));
							Logger.getLogger().error("Not possible to connect, npuFreeConnections = " + npuFreeConnections);
							return false;
						}
					}
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				} 
			}
		}

		Attribute axxConfigDegThresholdPayloadCrcFail = list[0].getAttribute("ConfigDegThresholdPayloadCrcFail");
		if (axxConfigDegThresholdPayloadCrcFail != null) {
			String strConfigDegThresholdPayloadCrcFail = axxConfigDegThresholdPayloadCrcFail.getValue().toString();
			// Requires one or more ASCII digits, so empty strings, signs and decimals such as "-1"
			// or "1.5" are rejected before any parsing.
			if (!strConfigDegThresholdPayloadCrcFail.matches("^\\d+$")) {
				appContext.showErrorDialog(strConfigDegThresholdPayloadCrcFail + " is not a valid integer value.");
				return false;
			}

			Long maxUnsigned32 = new Long(MAX_UNSIGNED32);
			// Checking length before parsing means Long.valueOf never sees a number too large for
			// a long. Anything longer than the ten digits of 4294967295 is rejected.
			if (strConfigDegThresholdPayloadCrcFail.length() > maxUnsigned32.toString().length()) {
				appContext.showErrorDialog("exceed the max value: 4294967295");
				return false;
			}
			
			// For exactly ten digits, string order equals numeric order: "4294967296" compares
			// greater and is rejected, while "4294967295" passes.
			if (strConfigDegThresholdPayloadCrcFail.length() == maxUnsigned32.toString()
					.length() && strConfigDegThresholdPayloadCrcFail.compareTo(maxUnsigned32.toString()) > 0) {
				appContext.showErrorDialog("exceed the max value: 4294967295");
				return false;
			}
			
			Long value = Long.valueOf(strConfigDegThresholdPayloadCrcFail);
			if (value > MAX_UNSIGNED32) {
				appContext.showErrorDialog("exceed the max value: 4294967295");
				return false;

			}
		}

		// Same four steps as the CRC threshold: digits only, at most ten digits, textual
		// comparison against 4294967295, then numeric comparison.
		Attribute axxConfigDegThresholdHecUncorrelated = list[0].getAttribute("ConfigDegThresholdHecUncorrelated");
		if (axxConfigDegThresholdHecUncorrelated != null) {
			String strConfigDegThresholdHecUncorrelated = axxConfigDegThresholdHecUncorrelated.getValue().toString();
			if (!strConfigDegThresholdHecUncorrelated.matches("^\\d+$")) {
				appContext.showErrorDialog(strConfigDegThresholdHecUncorrelated + " is not a valid integer value.");
				return false;
			}

			Long maxUnsigned32 = new Long(MAX_UNSIGNED32);
			if (strConfigDegThresholdHecUncorrelated.length() > maxUnsigned32.toString().length()) {
				appContext.showErrorDialog("exceed the max value: 4294967295");
				return false;
			}
			
			if (strConfigDegThresholdHecUncorrelated.length() == maxUnsigned32.toString()
					.length() && strConfigDegThresholdHecUncorrelated.compareTo(maxUnsigned32.toString()) > 0) {
				appContext.showErrorDialog("exceed the max value: 4294967295");
				return false;
			}
			
			Long value = Long.valueOf(strConfigDegThresholdHecUncorrelated);
			if (value > MAX_UNSIGNED32) {
				appContext.showErrorDialog("exceed the max value: 4294967295");
				return false;

			}
		}

		// The inherited validation runs only after every check in this class has passed.
		if ((super.validate(appContext, list) == false)) {
			return false;
		}
		return true;
	}
}

/*
 * Exposes an NPU module's state to the craft GUI. It reads attributes through the management
 * server and the SNMP resource, folds child alarm severities into summary values, and builds
 * attribute-group helpers for status tabs. getFieldInfo and getTitle both call initStatusGroup
 * first, which creates or rebuilds the helper for the requested id, and then dispatch on that same
 * id. The clock-input and X1 methods share one rule: take the child E1 or DS1 interface with the
 * lowest index. BERT test lists are narrowed step by step from the owned interfaces. firstX1,
 * equipmentStatusMoid and the helper fields hold state across calls.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.BridgeStatusGroup;
import com.ericsson.mlcraft.common.status.RmmStatusGroup;
import com.ericsson.mlcraft.common.status.SfpStatusGroup;
import com.ericsson.mlcraft.common.status.UserInputStatusGroup;
import com.ericsson.mlcraft.common.status.UserOutputStatusGroup;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.fa.ethernet.status.ConnectionStatusGroup;
import com.ericsson.mlcraft.fa.ethernet.status.LanInterfaceStatusGroup;
import com.ericsson.mlcraft.fa.ethernet_im.status.PdhImeStatusGroup;
import com.ericsson.mlcraft.fa.ethernet_im.status.RLImeStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.im.fa.ethernet.utils.EthResModulesFactory;

import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public abstract class NPU extends com.ericsson.mlne.im.common.physical.Module implements IAttributeGroupProvider {

	private static final long serialVersionUID = 4000572928688420413L;

	/**
	 * Starting value for every alarm summary loop below. Each loop keeps the smallest
	 * MostSevereAlarm value it sees, so a module with no matching children reports 6.
	 */
	private static final int MLCRAFT_HIGHEST_SEVERITY = 6;

	// Group identifiers for attribute groups
	private static final String E1_STATUS_GROUP_ID = "NPU_E1_GROUP";

	private static final String NPU_LAN_INTERFACE_GROUP = "NPU_LAN_INTERFACE_GROUP";

	private static final String FREE_RESOURCES_MODULE_GROUP = "FREE_RESOURCES_MODULE_GROUP";

	private static final String RMM_STATUS_GROUP_ID = "NPU_RMM_GROUP";

	private static final String RMM_STATUS_GROUP_TITLE = "RMM Status";

	private static final String RLIME_STATUS_GROUP_ID = "NPU_RL_IME_GROUP";

	private static final String RLIME_STATUS_GROUP_TITLE = "RL-IME Status";

	private static final String PDHIME_STATUS_GROUP_ID = "NPU_PDH_IME_GROUP";

	private static final String SFP_STATUS_GROUP_ID = "NPU_SFP_GROUP";

	private static final String USER_INPUT_STATUS_GROUP_ID = "NPU_USER_INPUT";

	private static final String USER_OUTPUT_STATUS_GROUP_ID = "NPU_USER_OUTPUT";

	private static final String BRIDGE_STATUS_GROUP_ID = "NPU_BRIDGE_GROUP";

	private static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";

	private static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";

	/**
	 * Name of the attribute on the first X1 whose value is the MOID of its clock status object;
	 * getClockInputInterfaceMOID reads ClockInputStatus from that object.
	 */
	private static final String X1_CLOCK_STATUS_AND_CONF = "X1_ClockStatusAndConfig";

	/**
	 * Compared with the BertEntry.BertStatus of each owned interface in getTestInterfaces, and
	 * passed to X1TestsGroup to say which kind of test list it shows.
	 */
	private static final int TESTTYPE_RUNNING = 1;

	private static final int TESTTYPE_RECENT = 2;

	/**
	 * Cache for getX1. Once set, it is returned on every later call without searching the children
	 * again.
	 */
	private AttRef firstX1 = null;

	/**
	 * Cache for getHighTemperature. It is filled from the EquipmentStatus attribute on first use
	 * and never cleared here.
	 */
	MOID equipmentStatusMoid = null;

	protected static TranslationManager tm = TranslationManager.getInstance();

	public NPU(MBeanInfo info) {
		super(info);
	}
	
	// Status groups
	IAttributeGroupHelper e1StatusGroup = null;
	IAttributeGroupHelper lanStatusGroup = null;
	IAttributeGroupHelper npuTitleGroup = null;
	IAttributeGroupHelper rmmStatusGroup = null;
	IAttributeGroupHelper rlImeStatusGroup = null;
	IAttributeGroupHelper pdhImeStatusGroup = null;
	IAttributeGroupHelper sfpStatusGroup = null;
	IAttributeGroupHelper userInputStatusGroup = null;
	IAttributeGroupHelper userOutputStatusGroup = null;
	IAttributeGroupHelper bridgeStatusGroup = null;
	IAttributeGroupHelper x1RunningTestsGroup = null;
	IAttributeGroupHelper x1RecentTestsGroup = null;
	//to show the resources of the NPU 
	IAttributeGroupHelper moduleResourcesGroup = null;  

	/**
	 * Finds the clock input interface: the E1 child (SystemType 1) or DS1 child (SystemType 2)
	 * with the smallest index. It is returned only if its clock status does not report
	 * NO_CLOCK_SUPPORT. Any other SystemType, or no children, gives null.
	 */
	public MOID getClockInputInterfaceMOID() {
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		int sysType = ((AxxEnum) getAttribute(neMoid, "SystemType")).value();
		
		MOIDList x1s = null;
		if(sysType == 2){ //DS1
			x1s = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.DS1");
		}else if(sysType == 1){//E1
			x1s = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.E1");
		}
		if (x1s != null && !x1s.isEmpty()) {
			MOID firstX1 = null;
			// Take into account the X1.Index
			long firstMoidIndex = Long.MAX_VALUE;
			for (Object moid : x1s) {
				MOID x1 = (MOID) moid;
				long moidIndex = Util.getIndex(x1);
				if (firstMoidIndex > moidIndex) {
					firstX1 = x1;
					firstMoidIndex = moidIndex;
				}
			}
			//Function if clock Input
			MOID x1ClockStatusAndConf = (MOID) resource.getAttribute(firstX1,X1_CLOCK_STATUS_AND_CONF);
			try {
				String supported = (String) MgtUtil.getInstance().getAttribute(x1ClockStatusAndConf,"ClockInputStatus");
				// The comparison is against the translated string, so it depends on the same
				// TranslationManager text that getClockOutputStatus returns.
				if (!supported.toString().equals(tm.getString("$CommonConfig.NO_CLOCK_SUPPORT"))) {
					return firstX1;
				}
			}catch(Exception e){
				if(e instanceof RuntimeException){
					throw ((RuntimeException) e); 
				}
				log.error(e);
				return firstX1;
			}
		}
		return null;
	}

	
	/**
	 * Returns the MocMoi display name of the clock input interface, looked up through
	 * getClockInputInterfaceMOID.
	 */
	protected String doGetClockInputInterface() {
		return (String)getAttribute(getClockInputInterfaceMOID(), "MocMoi");
	}

	public AxxEnum getAdminStatus()	{
		// Fixed value: this class never reads an admin status from the device.
		return new AxxEnum(0, "ADMIN_STATUS");
	}
	
	public Boolean getClockEnable() {
		// A device value of 1 maps to true, any other number maps to false, and a missing value
		// gives null. setClockEnable writes the reverse mapping (1 or 2).
		Integer clockEnable = (Integer) resource.getAttribute(moid,"ClockEnable");
		return ( clockEnable == null ? null : Boolean.valueOf(clockEnable.intValue() == 1) ); 
	}
	
	
	/**
	 * On SystemType 2, clock is available unless SyncVariant is missing or equals 1. On every
	 * other system type, it depends only on the concrete MBean class: true for the ten NPU
	 * subclasses listed, false otherwise.
	 */
	public Boolean getClockAvailable() {
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		AxxEnum sysType = (AxxEnum) getAttribute(neMoid, "SystemType");
		
		if(sysType.value() == 2){
			Integer syncVariant = (Integer) resource.getAttribute(neMoid, "SyncVariant");
			if(syncVariant == null || syncVariant.intValue() == 1)
				return false;
			else
				return true;
		}else		
			return context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU1_B.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU3.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU1_C.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU1_D.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU3_B.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU3_C.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU3_D.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU_1001.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU_1002.class.getName())
			|| context.getManagementServer().isInstanceOf(moid, com.ericsson.mlne.im.barebone.npu.NPU_1003.class.getName());

	}
	
	public String getClockInterface() {
		return doGetClockInputInterface();
	}

	public AxxEnum getE1AlarmSummary() {
		// Collects X1 children through RelationSearchUtil and reduces their MostSevereAlarm values
		// to the minimum. A child whose read throws is logged and skipped, so the other children
		// still count.
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID e1Moid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			
			} catch (OperationException e) {
			   log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
		}
		}
		// Example: children reporting 4 and 2 give 2. With no children the result stays at 6.
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	/**
	 * The FromLog variants ignore realMoid and recompute the summary from the live children of
	 * this module.
	 */
	public AxxEnum getE1AlarmSummaryFromLog(MOID realMoid) {
		return getE1AlarmSummary();
	}

	/**
	 * Reads isSupportedNpu1002 first because both initStatusGroup and the free-resources branch
	 * depend on it. When that mode is supported, the free-resources id falls through to null. An
	 * id with no branch also returns null.
	 */
	public List<FieldInfo> getFieldInfo(String id) {

		boolean isNpu1002ModeSupported = isSupportedNpu1002();

		// initialize all attribute groups if necessary
		initStatusGroup(id, isNpu1002ModeSupported);

		// Each helper used below is non-null after initStatusGroup for the same id, because that
		// call creates it if it is missing or rebuilds it.
		if (id.equals(E1_STATUS_GROUP_ID)) {
			return e1StatusGroup.getFieldInfo();
		} else if (id.equals(NPU_LAN_INTERFACE_GROUP)) {
			return lanStatusGroup.getFieldInfo();
		} else if (id.equals(USER_INPUT_STATUS_GROUP_ID)) {
			return userInputStatusGroup.getFieldInfo();
		} else if (id.equals(USER_OUTPUT_STATUS_GROUP_ID)) {
			return userOutputStatusGroup.getFieldInfo();
		} else if (id.equals(RMM_STATUS_GROUP_ID)) {
			return rmmStatusGroup.getFieldInfo();
		} else if (id.equals(RLIME_STATUS_GROUP_ID)) {
			return rlImeStatusGroup.getFieldInfo();
		} else if (id.equals(PDHIME_STATUS_GROUP_ID)) {
			return pdhImeStatusGroup.getFieldInfo();
		} else if (id.equals(SFP_STATUS_GROUP_ID)) {
			return sfpStatusGroup.getFieldInfo();
		} else if (id.equals(BRIDGE_STATUS_GROUP_ID)) {
			return bridgeStatusGroup.getFieldInfo();
		} else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
			return x1RunningTestsGroup.getFieldInfo();
		} else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
			return x1RecentTestsGroup.getFieldInfo();
		} else if (id.equals(FREE_RESOURCES_MODULE_GROUP) && !isNpu1002ModeSupported) {
			return moduleResourcesGroup.getFieldInfo();
		}

		return null;
	}

	/**
	 * Same minimum reduction over LanInterface children, but each read goes through the inherited
	 * getAttribute with no catch. A failure on one child therefore ends the whole summary rather
	 * than skipping that child.
	 */
	public AxxEnum getLanAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.fa.ethernet.LanInterface" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);

		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID lanMoid = m.get(i);
			AxxEnum sev = (AxxEnum) getAttribute(lanMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getLanAlarmSummaryFromLog(MOID realMoid) {
		return getLanAlarmSummary();
	}

	public boolean getNotify() {
		// True only when the Notifications attribute equals 1. The value is unboxed directly, so
		// the attribute must be present.
		boolean result = false;
		if (((Integer) resource.getAttribute(moid,"Notifications")).intValue() == 1) {
			result = true;
		}
		return result;
	}

	public String getPppLaunchURL() {
		// If reading EemLaunchBaseURL fails, the URL stays empty and only the launchView suffix is
		// returned.
		String url = "";
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		try {
			url = (String) context.getManagementServer().getAttribute(neMoid, "EemLaunchBaseURL");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		url += "&launchView=ppp";
		return url;
	}

	/**
	 * This module's own MOID is the provider for the attribute groups it builds.
	 */
	@Override
	public MOID getProvider() {
		return moid;
	}

	public AxxEnum getRLIMEAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.fa.ethernet_im.RLIme" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID rlIMEMoid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(rlIMEMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			} catch (OperationException e) {
			    log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getRLIMEAlarmSummaryFromLog(MOID realMoid) {
		return getRLIMEAlarmSummary();
	}

	/**
	 * Same per-child catch-and-skip minimum as the X1 summary, applied to PdhIme children.
	 */
	public AxxEnum getPDHIMEAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.fa.ethernet_im.PdhIme" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID rlIMEMoid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(rlIMEMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			
			} catch (OperationException e) {
			    log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getPDHIMEAlarmSummaryFromLog(MOID realMoid) {
		return getPDHIMEAlarmSummary();
	}

	/**
	 * Same per-child catch-and-skip minimum, applied to RMM children.
	 */
	public AxxEnum getRMMAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.barebone.npu.RMM" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID rmmMoid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(rmmMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			
			} catch (OperationException e) {
			    log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getRMMAlarmSummaryFromLog(MOID realMoid) {
		return getRMMAlarmSummary();
	}

	/**
	 * Same per-child catch-and-skip minimum, applied to Bridge children.
	 */
	public AxxEnum getBridgeAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.Bridge" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID rmmMoid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(rmmMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			
			} catch (OperationException e) {
			    log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getBridgeAlarmSummaryFromLog(MOID realMoid) {
		return getBridgeAlarmSummary();
	}

	/**
	 * Reports 1 when searchChildren finds at least one RMM with argument 2, and 0 otherwise.
	 * getUserIOAvailable uses the same BOOLEAN enum form.
	 */
	public AxxEnum getRMMAvailable() {
		MOIDList list = searchChildren(new String[] { "com.ericsson.mlne.im.barebone.npu.RMM" }, 2);
		if (list.size() > 0) {
			return new AxxEnum(1, "BOOLEAN");
		}
		return new AxxEnum(0, "BOOLEAN");
	}

	/**
	 * Same uncaught minimum reduction as the LAN summary, applied to SFP children.
	 */
	public AxxEnum getSFPAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.SFP" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID lanMoid = m.get(i);
			AxxEnum sev = (AxxEnum) getAttribute(lanMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getSFPAlarmSummaryFromLog(MOID realMoid) {
		return getSFPAlarmSummary();
	}

	/**
	 * Mirrors getFieldInfo's lazy initialization and dispatch. NPU_LAN_INTERFACE_GROUP has no
	 * branch here, so its title comes back as null.
	 */
	public String getTitle(String id) {

		boolean isNpu1002ModeSupported = isSupportedNpu1002();

		// initialize all attribute groups if necessary
		initStatusGroup(id, isNpu1002ModeSupported);

		if (id.equals(E1_STATUS_GROUP_ID)) {
			return e1StatusGroup.getTitle();
		} else if (id.equals(USER_INPUT_STATUS_GROUP_ID)) {
			return userInputStatusGroup.getTitle();
		} else if (id.equals(USER_OUTPUT_STATUS_GROUP_ID)) {
			return userOutputStatusGroup.getTitle();
		} else if (id.equals(RMM_STATUS_GROUP_ID)) {
			return rmmStatusGroup.getTitle();
		} else if (id.equals(RLIME_STATUS_GROUP_ID)) {
			return rlImeStatusGroup.getTitle();
		} else if (id.equals(PDHIME_STATUS_GROUP_ID)) {
			return pdhImeStatusGroup.getTitle();
		} else if (id.equals(SFP_STATUS_GROUP_ID)) {
			return sfpStatusGroup.getTitle();
		} else if (id.equals(BRIDGE_STATUS_GROUP_ID)) {
			return bridgeStatusGroup.getTitle();
		} else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
			return x1RunningTestsGroup.getTitle();
		} else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
			return x1RecentTestsGroup.getTitle();
		} else if (id.equals(FREE_RESOURCES_MODULE_GROUP) && !isNpu1002ModeSupported) {
			return moduleResourcesGroup.getTitle();
		}
		return null;
	}

	/**
	 * Searches User_Input children with a third argument of 1, not the 2 used by most other
	 * summaries. initStatusGroup builds the user input group with the same search.
	 */
	public AxxEnum getUserInAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.User_Input" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 1);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID userInMoid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(userInMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			
			} catch (OperationException e) {
			    log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	public AxxEnum getUserInAlarmSummaryFromLog(MOID realMoid) {
		return getUserInAlarmSummary();
	}

	/**
	 * Returns whichever of the two summaries has the smaller value, and the input summary on a
	 * tie. Example: input 3 and output 5 give the input enum; input 4 and output 2 give the output
	 * enum.
	 */
	public AxxEnum getUserIOAlarmSummary() {
		AxxEnum userInput = getUserInAlarmSummary();
		AxxEnum userOutput = getUserOutAlarmSummary();
		if (userInput != null && userOutput != null) {
			if (userInput.value() > userOutput.value()) {
				return userOutput;
			} else if (userOutput.value() > userInput.value()) {
				return userInput;
			} else {
				return userInput;
			}
		} else if (userInput != null) {
			return userInput;
		} else if (userOutput != null) {
			return userOutput;
		}
		return null;
	}

	public AxxEnum getUserIOAlarmSummaryFromLog(MOID realMoid) {
		return getUserIOAlarmSummary();
	}

	/**
	 * Available when either search, for User_Input or User_Output, finds at least one child.
	 */
	public AxxEnum getUserIOAvailable() {
		AxxEnum userIOAvailable = new AxxEnum(0, "BOOLEAN");
		String[] userInSearchString = { "com.ericsson.mlne.im.common.physical.User_Input" };
		String[] userOutSearchString = { "com.ericsson.mlne.im.common.physical.User_Output" };
		MOIDList userInSearchResult = searchChildren(userInSearchString, 2);
		MOIDList userOutSearchResult = searchChildren(userOutSearchString, 2);
		if (userInSearchResult.size() > 0 || userOutSearchResult.size() > 0) {
			userIOAvailable = new AxxEnum(1, "BOOLEAN");
		}
		return userIOAvailable;
	}

	public AxxEnum getUserOutAlarmSummary() {
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.User_Output" };
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 1);
		int highSev = MLCRAFT_HIGHEST_SEVERITY;
		for (int i = 0; i < m.size(); i++) {
			MOID userInMoid = m.get(i);
			
			try {
			
			AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(userInMoid,"MostSevereAlarm");
			int sevVal = sev.value();
			if (sevVal < highSev) {
				highSev = sevVal;
			}
			
			} catch (OperationException e) {
			    log.error(e);
			} catch (MBeanException e) {
			    log.error(e);
			}
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}


	/**
	 * Synchronized because GUI callers share the helper fields. When the global IsMasterNpuChanged
	 * flag is true, the user input, SFP, user output and RMM helpers are cleared and the flag is
	 * set back to false. This makes those four groups rebuild on this call or a later one. The E1,
	 * RL-IME and PDH-IME helpers are not cleared by that reset.
	 */
	public synchronized void initStatusGroup(String id, boolean isNpu1002ModeSupported) {
		MOIDList m = null;
		ApplicationContext globalAc = Desktop.getInstance().getApplicationContext();
		// The flag may be absent from the context, so it is checked for null before it is unboxed.
		if ((Boolean) globalAc.get("IsMasterNpuChanged") != null){
			if ((Boolean) globalAc.get("IsMasterNpuChanged")) {	
				resetAttributeGroupHelper();
				globalAc.add("IsMasterNpuChanged",false);
			}
		}
		if (id.equals(E1_STATUS_GROUP_ID)) {
			if (e1StatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 2);
				e1StatusGroup = new X1StatusGroup(id, m, getContext());
			}
		} else if (id.equals(NPU_LAN_INTERFACE_GROUP)) {
			//Adding LANInterface and LanDcnInterface
			String[] toClasses = { "com.ericsson.mlne.im.fa.ethernet.LanInterface",
					"com.ericsson.mlne.im.fa.ethernet.LanDcnInterface" };
			m = RelationSearchUtil.getChildren(moid, toClasses, 4);
			lanStatusGroup = new LanInterfaceStatusGroup(id, m, getContext());			
		}else if (id.equals(USER_INPUT_STATUS_GROUP_ID)) {
			if (userInputStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.common.physical.User_Input" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 1);
				userInputStatusGroup = new UserInputStatusGroup(id, "User Input Status", m, getContext());
			}
		} else if (id.equals(USER_OUTPUT_STATUS_GROUP_ID)) {
			if (userOutputStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.common.physical.User_Output" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 1);
				userOutputStatusGroup = new UserOutputStatusGroup(id, "User Output Status", m, getContext());
			}
		} else if (id.equals(RMM_STATUS_GROUP_ID)) {
			if (rmmStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.barebone.npu.RMM" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 2);
				rmmStatusGroup = new RmmStatusGroup(id, RMM_STATUS_GROUP_TITLE, m, getContext());
			}
		} else if (id.equals(RLIME_STATUS_GROUP_ID)) {
			if (rlImeStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.fa.ethernet_im.RLIme" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 2);
				rlImeStatusGroup = new RLImeStatusGroup(id, RLIME_STATUS_GROUP_TITLE, m, getContext());
			}
		} else if (id.equals(PDHIME_STATUS_GROUP_ID)) {
			if (pdhImeStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.fa.ethernet_im.PdhIme" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 2);
				pdhImeStatusGroup = new PdhImeStatusGroup(id, m, getContext());
			}
		} else if (id.equals(SFP_STATUS_GROUP_ID)) {
			if (sfpStatusGroup == null) {
				String[] toClasses = { "com.ericsson.mlne.im.common.physical.SFP" };
				m = RelationSearchUtil.getChildren(moid, toClasses, 2);
				sfpStatusGroup = new SfpStatusGroup(id, m, getContext());
			}
		} else if (id.equals(BRIDGE_STATUS_GROUP_ID)) {
			String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.Bridge" };
			m = RelationSearchUtil.getChildren(moid, toClasses, 2);
			bridgeStatusGroup = new BridgeStatusGroup(id, m, getContext());
		} else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
			// The running-tests group gets its interfaces from the SNMP BERT table. The
			// recent-tests group below gets them from the management server attributes.
			x1RunningTestsGroup = new X1TestsGroup(id, TESTTYPE_RUNNING,
					"Running tests on NE", getTesttypeRunningInterfaces(),
					getContext());
		} else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
			x1RecentTestsGroup = new X1TestsGroup(id, TESTTYPE_RECENT,
					"Test Result", getRecentTestInterfaces(), getContext());
		} else if (id.equals(FREE_RESOURCES_MODULE_GROUP) && !isNpu1002ModeSupported) {
			m = new MOIDList();
			m.add(this.moid);
			moduleResourcesGroup = new ConnectionStatusGroup(id, m, getContext());
		}
	}

	public void setClockEnable(Boolean clockInput){
		// true is written as 1 and false as 2, matching how getClockEnable reads the value back.
		resource.setAttribute(moid, "ClockEnable", (clockInput.booleanValue() ? 1 : 2)); 
	}

	/******
	 * EPL handling methods 
	 ******/


	/**
	 * Denotes if the NPU supports to set LAN interface type
	 * 
	 * @return true if the NPU supports setting the LAN interface type
	 */
	public Boolean getEPLModeSupported() {
		// The base class never supports setting the LAN interface type.
		return false;
	}

	/**
	 * Returns the EPL mode of the NPU.
	 * 
	 * @return a not-applicable enum value
	 */
	public AxxEnum getEPLMode(){
		return new AxxEnum ("NAEnum");
	}

	/**
	 * Returns the cached first X1 if there is one. Otherwise it picks the E1 or DS1 child with the
	 * lowest index, chosen by SystemType as in getClockInputInterfaceMOID, wraps it in an AttRef
	 * and caches it. SystemType is read before the cache check, so each call still queries the NE.
	 */
	public AttRef getX1(){
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		int sysType = ((AxxEnum) getAttribute(neMoid, "SystemType")).value();
		if(firstX1 != null) return firstX1; 
		
		MOIDList x1s = null;
		if(sysType == 2){
			x1s = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.DS1");
		}else if(sysType == 1){
			x1s = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.E1");
		}
		if (x1s != null && !x1s.isEmpty()) {
			MOID firstX1Moid = null;
			// Take into account the X1.Index
			long firstMoidIndex = Long.MAX_VALUE;
			for (Object moid : x1s) {
				MOID x1 = (MOID) moid;
				long moidIndex = Util.getIndex(x1);
				if (firstMoidIndex > moidIndex) {
					firstX1Moid = x1;
					firstMoidIndex = moidIndex;
				}
			}
			// Only a successful lookup is cached. A null result leaves firstX1 unset, so the next
			// call searches again.
			firstX1 = new AttRef(firstX1Moid);
			return firstX1;
		}
		return null;
	}


	public String getClockOutputStatus(){
		
		ByteArray bits = null;
		// A SystemException on the read is taken to mean the resource has no clock output status,
		// and it gives NO_CLOCK_SUPPORT.
		try{
			bits = (ByteArray)resource.getAttribute(moid, "ClockOutputStatus");
		}catch(SystemException e){
			log.warn("clock output Status is not supported");
			return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");
		}

		if(bits != null){
			// Decision from the first two bits: both clear gives CLOCK_OUTPUT_AVAILABLE; bit 0
			// clear with bit 1 set gives NO_CLOCK_OUTPUT_NO_TIMESLOT_AVAILABLE. Any pattern with
			// bit 0 set, or a null value, falls through to NO_CLOCK_SUPPORT.
			Boolean bit0 = BitsWrap.getBitValue(bits.byteValue(), 0);
			Boolean bit1 = BitsWrap.getBitValue(bits.byteValue(), 1);
			if(!bit0 && !bit1){
				return tm.getString("$CommonConfig.CLOCK_OUTPUT_AVAILABLE");
			} else if(!bit0 && bit1) {
				return tm.getString("$CommonConfig.NO_CLOCK_OUTPUT_NO_TIMESLOT_AVAILABLE");
			} 
		}

		return tm.getString("$CommonConfig.NO_CLOCK_SUPPORT");

	}

	/**
	 * A missing SyncVariant gives false. Otherwise the threshold depends on SystemType: at least 3
	 * on type 2 and at least 2 on type 1. Example: SyncVariant 2 gives true on type 1 and false on
	 * type 2. Any other system type gives false.
	 */
	public boolean getMultipleSyncSupported(){
		MOID neMoid = IMUtil.getInstance().getNe(moid);
		Integer syncVariant = (Integer) resource.getAttribute(neMoid, "SyncVariant");
		if(syncVariant == null){
			return false;
		}

		AxxEnum sysType = (AxxEnum) getAttribute(neMoid, "SystemType");
		if(sysType.value() == 2){
			return syncVariant.intValue() >= 3;
		}else if(sysType.value() == 1){
			return syncVariant.intValue() >= 2;
		}else
			return false;
	}
	

	@Override
	public AxxEnum getHighTemperature() {
		AxxEnum result = null;
		if ( equipmentStatusMoid == null ) {
			// The equipment status MOID is resolved once and reused. The response passes through
			// validateResponse before the cast.
			equipmentStatusMoid = (MOID) validateResponse( resource.getAttribute( moid, "EquipmentStatus" ) );
		}
		AxxEnum xfSeverity = (AxxEnum) getAttribute( equipmentStatusMoid, "HighTemperature" );
		// The device severity is first converted to the craft scale. Any converted value other
		// than 1 is then overwritten with 5, so this getter only ever returns 1 or 5.
		result = MLNEUtil.xf2MLCraftSeverity( xfSeverity );
		if (((Integer)result.getValue()).intValue()!=1)
			result.setValue(5);
		
		return result;
	}
	
	/**
	 * NAI Interface partial copy
	 */
	public boolean getAvailableInterfaces() {
		// True when at least one interface passes every filter in getTestAvailableInterfaces.
		return (getTestAvailableInterfaces().size() > 0);
	}

	public boolean getRunningTestInterfaces() {
		// True when at least one owned interface has BertStatus equal to TESTTYPE_RUNNING.
		return (getTestInterfaces(TESTTYPE_RUNNING).size() > 0);
	}

	/**
	 * Builds the candidate list for BERT tests: each X1 child, plus the SncpProtectionInterface
	 * each one names. contains checks keep a protection partner listed only once. If a read fails,
	 * the loop stops and the interfaces gathered so far are returned.
	 */
	private MOIDList getOwnedTestInterfaces() {
		MOIDList mList = new MOIDList();
		MOIDList childrenList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.X1");
		try {
			for (int i = 0; i < childrenList.size(); i++) {
				MOID m = childrenList.get(i);
				if (!mList.contains(m)) {
					mList.add(m);
				}
				MOID sncpIf = (MOID)context.getManagementServer().getAttribute(m, "SncpProtectionInterface");
				if ( (sncpIf != null) && (!mList.contains(sncpIf)) )
					mList.add(sncpIf);
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return mList;
	}

	/**
	 * Walks the SNMP xfBertEntry table. Each row whose xfBertStart column equals 1 becomes an X1
	 * MOID built from that row's index value, in the form "X1:" + index, under this module's
	 * resource id. A null or empty table gives an empty list.
	 */
	private MOIDList getTesttypeRunningInterfaces() {
		MOIDList mList = new MOIDList();
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		SnmpTable interfaceTable = snmpAdapter.getTable("xfBertEntry", new String[] { "xfBertStart" }, 999, context);
		if (interfaceTable != null && interfaceTable.getRowCount() > 0) {
			SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
			for (int i = 0; i < interfaceTable.getRowCount(); i++) {
				if (((Integer) interfaceTable.getValueAt(i, 0)).intValue() == 1) {
					MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1:"
								+ interfaceIndexTable.getValueAt(i, 0), moid.getResourceId());
					mList.add(m);
				}
			}
		}
		return mList;
	}

	/**
	 * Keeps the owned interfaces whose BertEntry.BertStatus equals state. A failure on any
	 * interface stops the loop and returns the matches found before it.
	 */
	private MOIDList getTestInterfaces(int state) {
		MOIDList mList = new MOIDList();
		MOIDList ownedInterfaces = getOwnedTestInterfaces();
		try {
			for (int i = 0; i < ownedInterfaces.size(); i++) {
				MOID m = ownedInterfaces.get(i);
				AxxEnum bertStatus = (AxxEnum) context.getManagementServer().getAttribute(m,"BertEntry.BertStatus");
				if (bertStatus.value() == state) {
					mList.add(m);
				}
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
		return mList;
	}

	/**
	 * Narrows the state-2 interfaces to those with a BertRealTimeElapsed greater than 0. The value
	 * is unboxed, so it must be present.
	 */
	private MOIDList getRecentTestInterfaces() {
		MOIDList mList = new MOIDList();
		MOIDList notStartedIfList = getTestInterfaces(TESTTYPE_RECENT);

		try {
			for (int i = 0; i < notStartedIfList.size(); i++) {
				MOID m = notStartedIfList.get(i);
				int realTimeElapsed = (Integer) context.getManagementServer().getAttribute(m,"BertEntry.BertRealTimeElapsed");
				if (realTimeElapsed > 0) {
					mList.add(m);
				}
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}

		return mList;
	}

	/**
	 * Starts from the state-2 interfaces and drops, in order: the clock input interface (only when
	 * clock is available and enabled), any interface for which isLoopEnabled is true, and any
	 * whose BertResourceStatus is not 1. Any exception stops the loop and is logged, and the list
	 * built so far is returned.
	 */
	private MOIDList getTestAvailableInterfaces() {
		MOIDList mList = new MOIDList();
		MOIDList notStartedIfList = getTestInterfaces(TESTTYPE_RECENT);
		MOID e1ForClockInput = null;

		try {		
			// If clock is not available, getClockEnable is not called, and e1ForClockInput stays
			// null so no interface is excluded by it.
			if(getClockAvailable() && getClockEnable()){
				// clock input is available and enabled, so its interface is excluded from testing
				e1ForClockInput = getClockInputInterfaceMOID();
			}

			for (int i = 0; i < notStartedIfList.size(); i++) {
				MOID m = notStartedIfList.get(i);

				if (m.equals(e1ForClockInput)) continue; 
				if (isLoopEnabled(m)) continue;

				AxxEnum bertResourceStatus = (AxxEnum) context.getManagementServer().getAttribute(m,"BertEntry.BertResourceStatus");
				if (bertResourceStatus.value() == 1) {
					mList.add(m);
				}
			}
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		} catch (Exception e) {
			log.error(e);
		}

		return mList;
	}

	// Get the list of X1 interfaces available for testing
	public AxxEnum getTestX1() {
		MOIDList mList = getTestAvailableInterfaces();
		sortAlphaNumeric(mList);

		AxxEnumConstraint constraint = new InOrderAxxEnumConstraint();
		String mocMoi = null;
		if (mList.size() == 0) {
			constraint.addValue(-1, " ", null);
			return new AxxEnum(-1, constraint);
		}
		for (int i = 0; i < mList.size(); i++) {
			MOID m = mList.get(i);
			try {
				String oid = MOIDUtil.getIndexPart(m);
				mocMoi = (String) context.getManagementServer().getAttribute(m,"MocMoi");
				// The index part must parse as an integer, or parseInt throws. Example: an index
				// part "3" becomes enum value 3.
				constraint.addValue(Integer.parseInt(oid), mocMoi, null);
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}

		}

		// The selected value is re-parsed from the first entry of the constraint, so it follows
		// the sorted order built above.
		return new AxxEnum(Integer.parseInt(constraint.getAxxValueSet()[0].getValue().toString()), constraint);
	}
	
	/**
	 * Queries Module MBeans on this resource whose id ends in ":" plus the global NPU index, and
	 * takes the first match. It returns null if there is none.
	 */
	private MOID getNpuMoid() {
		
		MOID npuMoid = null;
				
		long npuIndex = Util.getNpuIndex();
		
		MOID searchNpuMoid = new MOID(Module.class.getName(), "*:" + npuIndex, resource.getRID());
		
		MOIDList npuList = context.getManagementServer().queryMBeans(searchNpuMoid); // Should be only one MOID here...
		
		if (!npuList.isEmpty())
			npuMoid = npuList.get(0);
		
		return npuMoid;
	}
	



	/**
	 * Maps the interface id to an E1 MOID when it starts with "E1" and to a DS1 MOID otherwise,
	 * keeping the same id and resource. Example: "E1:5" becomes an E1 MOID. The result is true
	 * when ConnectionLoop equals 1 or when LoopBack is anything other than 1.
	 */
	private boolean isLoopEnabled(MOID beanEntryMoid) throws Exception {
		boolean result = false;
		
		String e1OidString = beanEntryMoid.getObjectId().getId();
		MOID e1Moid = new MOID(e1OidString.startsWith("E1") ? 
				"com.ericsson.mlne.im.common.interfaces.E1" : "com.ericsson.mlne.im.common.interfaces.DS1", 
								e1OidString, beanEntryMoid.getResourceId());	
			
		AxxEnum connectionLoop = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "ConnectionLoop");
		AxxEnum loopBack = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "LoopBack");
		
		result = (connectionLoop.getValue().equals(1)) || !(loopBack.getValue().equals(1));
		
		return result;
	}

	/**
	 * True only when the NPU found by getNpuMoid has class NPU_1002 or PNM_1001. This hides the
	 * free-resources group in getFieldInfo, getTitle and initStatusGroup.
	 */
	private boolean isSupportedNpu1002(){
		MOID npu = getNpuMoid();
		return (npu != null  && ("com.ericsson.mlne.im.barebone.npu.NPU_1002".equals(npu.getClassname())||
				"com.ericsson.mlne.im.barebone.npu.PNM_1001".equals(npu.getClassname())));    
	}
	
	/**
	 * Tells whether this NPU sits in the NPU slot position reported by the chassis.
	 * 
	 * @return Returns Boolean
	 */
	public Boolean getIsWorkingNPU() {
		// Looks up the chassis by its static index and compares the chassis NPUSlotPosition with
		// the slot number derived from this module's index. The chassis query uses a null resource
		// id, and the first match is used.
		Boolean working = false;
		MOID searchChassisMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:" + StaticSnmpIdxHelper.instance().getChassisIdx() , null);
		MOIDList mList = context.getManagementServer().queryMBeans(searchChassisMoid);
		Long slotPosition ;
		try {
			slotPosition = (Long) context.getManagementServer().getAttribute(mList.get(0), "NPUSlotPosition");
			if(slotPosition.longValue() == StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid))){
				working = true;
			}
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);	
		}
		return working; 
	}

	/**
	 * Retrieves the number of free high speed connections of this NPU module.
	 * 
	 * @return Returns Integer, or null if no valid value is known
	 */
	public Integer getFreeHighSpeedConnections() {
		Object connections = null;
		String oid = moid.getObjectId().getId();
		// The module index is the text after the first colon of the object id. Example: "X:3"
		// gives "3". With no colon, indexOf returns -1 and the whole id is used.
		String moduleIndex = oid.substring(oid.indexOf(":") + 1);

		Map<String,Integer>ethFreeConnections = EthResModulesFactory.getInstance().getEthFreeConnections();
		/** Getting the free connections value for this module index */
		if (ethFreeConnections.containsKey(moduleIndex)) {
			connections = ethFreeConnections.get(moduleIndex);
		}
		/** In case that the value is missing or invalid, null is returned */
		if (connections == null || connections instanceof AttributesNullValueException ) {
			return null;
		}
		return (Integer) connections;
	}

	/**
	 * Clears only the four helpers that initStatusGroup rebuilds lazily behind a null check and
	 * that must follow a master NPU change.
	 */
	private void resetAttributeGroupHelper(){
		this.userInputStatusGroup = null;
		this.sfpStatusGroup = null;
		this.userOutputStatusGroup = null;
		this.rmmStatusGroup = null;
	}


}

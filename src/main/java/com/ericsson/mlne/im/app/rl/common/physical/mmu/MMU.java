/*
 * Models an MMU plug-in unit on top of the management server. It derives summary alarm severities,
 * loop-test module types, line RxTx state, protection state and restore readiness from attributes
 * of the unit itself, its MMUAlarmStatus object, its terminal, its RAUs and its interfaces. Most
 * getters first resolve a related object, such as the terminal, the hop, a RAU or an alarm status
 * object, then read attributes from the management server; when a read fails they log it and fall
 * back to a default. As an attribute group provider it builds status and test group helpers in
 * initStatusGroup, which getTitle calls first and getFieldInfo relies on. Test interface lists
 * come from the SNMP xfBertEntry table and are filtered by interface index range and BERT
 * attributes.
 */
package com.ericsson.mlne.im.app.rl.common.physical.mmu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.status.X2StatusGroup;
import com.ericsson.mlcraft.common.status.X3StatusGroup;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.im.fa.ethernet.utils.EthResModulesFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;

/**
 * Abstract base for MMU modules; subclasses answer isFarEndMMU and isHcMMU, and those two answers
 * pick the branch taken in getLoopsMmuType.
 */
public abstract class MMU extends Module implements AC, IMC, IAttributeGroupProvider {

	/**
	 * Offsets added to LOOPS_MODULE_TYPE values in getLoopsMmuType: VIEW (1) applies when
	 * isAuthorized() is false, CONTROL (0) when it is true.
	 */
	protected static final int VIEW_USER_FEATURE_VIEW = 1;
	/**
	 * Strings used by getSFPTypeFromSuperClass; SFP_UNSUPPORTED is matched as a prefix of the SFP
	 * object id, while the other three are returned to the caller.
	 */
	protected static final String SFP_UNKOWN = "SFP Unknown";
	protected static final String NO_SFP = "NO SFP";
	protected static final String SFP_UNSUPPORTED = "SFP Unsupported";
	protected static final String SFP_WITH_LAN = "SFPLAN"; // SFP has a LanInterface child
	protected static final int VIEW_USER_FEATURE_CONTROL = 0;

	private static final long serialVersionUID = -2145496208765121766L;

    /**
     * Group ids recognised by initStatusGroup, getTitle and getFieldInfo; the header id is handled
     * only in getFieldInfo, where it yields a single MocMoi text field.
     */
    protected static final String MMU_STATUS_X1_HEADER = "MMU_STATUS_X1_HEADER";
    protected static final String X1_STATUS_GROUP_ID = "MMU_X1_GROUP";
    protected static final String CN_X1_STATUS_GROUP_ID = "CN_MMU_X1_GROUP";
    private static final String X2_STATUS_GROUP_ID = "MMU_X2_GROUP";
    private static final String X3_STATUS_GROUP_ID = "MMU_X3_GROUP";
    protected static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";
    protected static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";
    protected static final String RLT_GROUP = "RLT_GROUP";

    /**
     * Same numbers as the type arguments given to X1TestsGroup in initStatusGroup and as the
     * BertStatus states passed to getTestInterfaces.
     */
    protected static final int TESTTYPE_RUNNING = 1;
	protected static final int TESTTYPE_RECENT = 2;

	// Attribute group helpers for the status and test groups
	protected IAttributeGroupHelper x1StatusGroup = null;
	/**
	 * Each helper stays null until initStatusGroup is called with its id, and is replaced by a new
	 * helper on every later call with that id.
	 */
	protected IAttributeGroupHelper cnX1StatusGroup = null;
	protected IAttributeGroupHelper x2StatusGroup = null;
	protected IAttributeGroupHelper x3StatusGroup = null;
	protected IAttributeGroupHelper x1RunningTestsGroup = null;
	protected IAttributeGroupHelper x1RecentTestsGroup = null;
	protected IAttributeGroupHelper rltStatusGroup = null;

	// Instance variables for alarm handling
	// MOID for the MMUAlarmStatus object, looked up on first use.
    protected MOID mmuAlarmStatusMoid = null;
    protected MOID equipmentStatusMoid = null;

    /**
     * Created in onCreate with the same object id and resource as this MMU; before that it is
     * null, and getMultipreamble then wraps null.
     */
    private MOID xpicMultipreamble=null;
    /**
     * Caches the last terminal found when a lookup had exactly one match; a later lookup with zero
     * or several matches returns this older value.
     */
    private AttRef farEndTerminal=null;
    private AttRef nearEndTerminal=null;

    /**
     * Separator between class prefix and numeric index in object ids; the index parsing in
     * isLowMmu, getOwnedTestInterfaces and the Ethernet getters uses the ':' literal directly.
     */
    protected static final char MOID_IDX_SEPERATOR = ':';

	public MMU(MBeanInfo info) {
        super(info);
    }

    /**
     * Must be implemented by subclasses to indicate whether the MMU is located on the far end or not.
     * 
     * @return true if the MMU is on the far end, false if MMU is on near end.
     */
    protected abstract boolean isFarEndMMU();

    /**
     * Together with isFarEndMMU, chooses which of the four branches of getLoopsMmuType applies.
     */
    protected abstract boolean isHcMMU();    
 
    @Override
    public AxxEnum getType() {
        return new AxxEnum(41, "PLUGIN_UNIT");
    }

    /**
     * Returns the Plugin unit type.
     * 
     * @return Type.
     */
    public String getTypeInclPtPMode() {
        // Only the label of getType is used, so a subclass override of getType also changes this
        // result.
        AxxEnum type = getType();
        return type.getLabel();
    }    
    
	/**
	 * <p>
	 * Returns the summary alarm for the MMU.
	 * </p>
	 * 
	 * @return Returns the most severe of the equipment status summary and
	 *         various attributes describing the status of the MMU. These are:
	 *         RCC ICC AtpcCapabilityAlarmFarEnd HCC XpicCable XpicLos
	 *         XpicRecovery InterMMUChannelFailure RunningConfigNotAccepted
	 *         DefaultConfigNotAccepted
	 */
	public AxxEnum getSummaryAlarm() {
		// Attributes of the MMUAlarmStatus object, read in one batched call; the same list drives
		// the probable-cause lookups in getSummaryAlarmFromLog.
		String[] list = new String[] { "RCC", "ICC",
				"AtpcCapabilityAlarmFarEnd", "HCC", "XpicCable",
				"XpicLos", "XpicRecovery", "InterMMUChannelFailure", "RunningConfigNotAccepted", "DefaultConfigNotAccepted" };
		// Starts at 0, so with no attribute in the range 1 to 5 the result falls back to the
		// equipment status summary.
		int highSev = 0;
		try {
			AxxEnum ae = (AxxEnum) context.getManagementServer().getAttribute(
					moid, "EquipmentStatusSummary");
			int esSum = ae.value();
			// An equipment status summary of 1 is returned as it is, without reading the alarms.
			if (esSum == 1) { // equipment status critical always
										// wins
				return new AxxEnum(1, "XF_SEVERITY");
			}
			// The MMUAlarmStatus reference is read from the resource on every call here, not taken
			// from the mmuAlarmStatusMoid cache used by getRCC and the other single-alarm getters.
			MOID mmuasMoid = (MOID) resource.getAttribute(moid,
					"MMUAlarmStatus");
			
            // One batched read of all ten attributes; if it fails, the esSum comparison below is
            // skipped and 0 is returned.
            AttributeList attrList = context.getManagementServer().getAttributes(
                    mmuasMoid, list);
            int val = 0;
            for (int i = 0; i < list.length; i++) {
            	val = ((AxxEnum)attrList.getValue(list[i])).value();
                // XF severities count up, with 5 (critical) the most severe. Values 6 and above
                // are excluded from the summary.
                if(val > highSev && val < 6){
                	// Example: values 3, 6 and 4 give highSev 4, because 6 is filtered out; an
                	// esSum of 2 then leaves 4, and an esSum of 5 raises it to 5.
                	highSev = val;
                }
            }
			// The higher XF number, the more severe, wins.
			if (esSum > highSev) {
				highSev = esSum;
			}
		} catch (MBeanException e) {
			// On a failed read the highest value found so far is returned, which is 0 if the
			// failure came before the loop.
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		return new AxxEnum(highSev, "XF_SEVERITY");
	}

	/**
	 * Computes the summary on the MLCRAFT_SEVERITY scale, where the code keeps the lowest number:
	 * it starts from 5 and returns 0 at once. For each alarm attribute that has a probable-cause
	 * mapping, it asks the fault manager for the most severe logged alarm on realMoid; attributes
	 * without a mapping are read from this MMU. Any exception, including a failed lookup, falls
	 * back to getSummaryAlarm, which answers on the XF_SEVERITY scale.
	 */
	public AxxEnum getSummaryAlarmFromLog(MOID realMoid){
		String[] list = new String[] { "RCC", "ICC",
				"AtpcCapabilityAlarmFarEnd", "HCC", "XpicCable",
				"XpicLos", "XpicRecovery", "InterMMUChannelFailure", "RunningConfigNotAccepted", "DefaultConfigNotAccepted" };
		int highSev = 5;
		try {
			AxxEnum ae = getEquipmentStatusSummaryFromLog(realMoid);
			int esSum = ae.value();
			// A summary of 0 is returned as it is, without querying the alarms.
			if (esSum == 0) { // equipment status critical always
										// wins
				return new AxxEnum(0, "MLCRAFT_SEVERITY");
			}
			MOID mmuasMoid = (MOID) resource.getAttribute(moid,
					"MMUAlarmStatus");
			// The strategy maps each MMUAlarmStatus attribute name, for that object's class, to a
			// probable-cause key.
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true);
			int val = 0;
            for (int i = 0; i < list.length; i++) {
            	
    			String probcause = (String) strategy.mapAlarmAttribute(mmuasMoid.getClassname(), list[i], "probcauseq");
    			// With no mapping, the value is read from this MMU's own attribute of the same
    			// name.
    			if(null == probcause){
    				AxxEnum e = (AxxEnum)this.getAttribute(moid, list[i]);
    				val = (Integer)e.getValue();
    			}else{
    		    	Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(
    		    			AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid,new String[]{probcause}));
    		    	// When no alarm matches in the log, that attribute is left out of the minimum.
    		    	if(null == sev){
    		    		continue;
    		    	}
    		    	val = sev.value();
    			}
    			
            	// Example: starting from 5, values 4 and 2 plus one skipped attribute give 2; an
            	// esSum of 3 then leaves 2, and an esSum of 1 lowers it to 1.
            	highSev = val<highSev?val:highSev;
            }
			if (esSum < highSev) {
				highSev = esSum;
			}
		}  catch (Exception e)
		{
			return getSummaryAlarm();
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
	}

	/** 
	 * Gets the MMU type according to the Loops MMU Type enum. Based on the
	 * text inside the loops mmu type enum convert the operation status enum to
	 * an ID. For further info see loops mmu type enum. 
	 */
	public AxxEnum getLoopsMmuType() {
		
		// An OperStatus of 1 on the MMU selects the loops-enabled mapping; any other value selects
		// the fixed loops-disabled values.
		AxxEnum oper = (AxxEnum) getAttribute("OperStatus");
		
		boolean loopsEnabled = oper.value() == 1;
		
		AxxEnum ret = null;
		
		// An unauthorized user gets the view offset 1, which also replaces several computed values
		// below with fixed ones.
		int viewUserFeature = isAuthorized()?VIEW_USER_FEATURE_CONTROL:VIEW_USER_FEATURE_VIEW;
		
		// Get the OperationState from the RAU and set opeStatusEnable to
		// true if
		// operationState ENABLED.
        MOID rauMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");		
		
		AxxEnum rauOpeStatus = null;
		try {
			rauOpeStatus = (AxxEnum) context.getManagementServer().getAttribute(
				rauMoid, "OperStatus");
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		// rauOpeStatus stays null if the lookup above threw, and the RAU then counts as
		// disabled. A failed mmuIfAdminStatus lookup below counts as locked.
		boolean opeStatusEnable = rauOpeStatus != null && rauOpeStatus.value() == 1;
		
		// Get the Administrative state from the RAU_IF and set
		// mmuIfAdminStatusEnable to true if administrativeState is not locked.
        MOID mmuIfMoid = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");		
		
		AxxEnum mmuIfAdminStatus = null;
		try {
			mmuIfAdminStatus = (AxxEnum) context.getManagementServer()
					.getAttribute(mmuIfMoid, "AdminStatus");
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		boolean mmuIfAdminStatusEnable = mmuIfAdminStatus != null && mmuIfAdminStatus.value() != 2;

		// If opeStatusEnable is enabled set
		// mmuRxIfOpeStatusOffset to 0 else offset is 1
		// (LOOPS_MODULE_TYPE).
		int mmuRxIfOpeStatusOffset = 0;
		mmuRxIfOpeStatusOffset = opeStatusEnable ? 0 : 1;

		// Adjust mmuRxIfOpeStatusOffset for the RAU_IF admin state
		if (mmuRxIfOpeStatusOffset == 0) {
			// Worked values for the non-HC near-end control case, which is 3 plus this offset: RAU
			// enabled and interface unlocked give 3, enabled and locked give 21, disabled and
			// unlocked give 4, disabled and locked give 5.
			mmuRxIfOpeStatusOffset = mmuIfAdminStatusEnable ? 0 : 18;
		} else {
			mmuRxIfOpeStatusOffset = mmuIfAdminStatusEnable ? 1 : 2;
		}
		
		// Offset for the high capacity multipoint types
		int mmuhcifOpeStatusOffset = 0;
		if (opeStatusEnable) {
			// With base 1 in the HC near-end multipoint control case: RAU enabled and interface
			// unlocked give 1, enabled and locked give 24.
			mmuhcifOpeStatusOffset = mmuIfAdminStatusEnable ? 0 : 23;
		} else {
			// Reached when the RAU is disabled: the RAU-only offset was 1 or 2, giving
			// 1+21 = 22 or 1+22 = 23.
			mmuhcifOpeStatusOffset = mmuIfAdminStatusEnable ? 21 : 22;
		}
		
		// Offset for the high capacity point-to-point types
		int mmuhcptpifOpeStatusOffset = 0;
		if (opeStatusEnable) {
			// With base 13 in the HC near-end point-to-point control case: 13 when unlocked, 21
			// when locked, and 4 or 5 through the negative offsets when the RAU is disabled.
			mmuhcptpifOpeStatusOffset = mmuIfAdminStatusEnable ? 0 : 8;
		} else {
			mmuhcptpifOpeStatusOffset = mmuIfAdminStatusEnable ? -9 : -8;
		}
		
		// If loopsEnabled
		if (loopsEnabled) {
			// If isHcMMU && !isFarEndMMU
			if (isHcMMU() && !isFarEndMMU()) {
				if (isPtPModeEnabled()) { 
					if (viewUserFeature == VIEW_USER_FEATURE_VIEW) { 
						// Unauthorized users get 6 here, the same value as in the non-HC near-end
						// view case.
						ret = new AxxEnum(6, "LOOPS_MODULE_TYPE");
					} else {
						ret = new AxxEnum(13+mmuhcptpifOpeStatusOffset, "LOOPS_MODULE_TYPE");
					}
				} else {
					if (viewUserFeature == VIEW_USER_FEATURE_VIEW) { 
						// viewUserFeature is 1 in this branch, so the value is 2, which is also
						// the value used when loops are disabled.
						ret = new AxxEnum(1+viewUserFeature, "LOOPS_MODULE_TYPE");
					} else {
						ret = new AxxEnum(1+mmuhcifOpeStatusOffset, "LOOPS_MODULE_TYPE");
					}
				}
			// If isHcMMU && isFarEndMMU
			} else if (isHcMMU() && isFarEndMMU()) {
				if (isPtPModeEnabled()) {
					// Control users get 14 and view users 15, the latter equal to the
					// loops-disabled value.
					ret = new AxxEnum(14+viewUserFeature, "LOOPS_MODULE_TYPE");
				} else {
					if (viewUserFeature == VIEW_USER_FEATURE_CONTROL) {
						// For control users the RAU state replaces the offset, giving 16 when the
						// RAU is enabled and 17 when it is disabled; view users also get 17.
						viewUserFeature = opeStatusEnable ? 0 : 1;
					}
					ret = new AxxEnum(16+viewUserFeature, "LOOPS_MODULE_TYPE");
				}
			// If !isHcMMU && !isFarEndMMU
			} else if (!isHcMMU() && !isFarEndMMU()) {
				if (viewUserFeature == VIEW_USER_FEATURE_VIEW) {
					ret = new AxxEnum(6, "LOOPS_MODULE_TYPE");
				} else {
					ret = new AxxEnum(3+mmuRxIfOpeStatusOffset, "LOOPS_MODULE_TYPE");
				}
			// If !isHcMMU && isFarEndMMU
			} else if (!isHcMMU() && isFarEndMMU()) {
				if (viewUserFeature == VIEW_USER_FEATURE_CONTROL) {
					// Control users get 20 with the RAU enabled or 18 with it disabled; view users
					// get 8.
					viewUserFeature = opeStatusEnable ? 0 : -2;
					ret = new AxxEnum(20+viewUserFeature, "LOOPS_MODULE_TYPE");
				} else {
					ret = new AxxEnum(8, "LOOPS_MODULE_TYPE");
				}
			} else {
				// ret stays null here, and null is returned.
				Logger.getLogger().error("LoopsMmuType not supported.");
			}
		} else {

			// If !loopsEnabled and isHcMMU && !isFarEndMMU
			if (isHcMMU() && !isFarEndMMU()) {
				if (isPtPModeEnabled()) {
					ret = new AxxEnum(12, "LOOPS_MODULE_TYPE");
				} else {
					ret = new AxxEnum(2, "LOOPS_MODULE_TYPE");
				}
			// If !loopsEnabled and isHcMMU && isFarEndMMU
			} else if (isHcMMU() && isFarEndMMU()) {
				if (isPtPModeEnabled()) {
					ret = new AxxEnum(15, "LOOPS_MODULE_TYPE");
				} else {
					ret = new AxxEnum(17, "LOOPS_MODULE_TYPE");
				}
			// If !loopsEnabled and !isHcMMU && !isFarEndMMU
			} else if (!isHcMMU() && !isFarEndMMU()) {
				ret = new AxxEnum(5, "LOOPS_MODULE_TYPE");
			// If !loopsEnabled  and !isHcMMU && isFarEndMMU
			} else if (!isHcMMU() && isFarEndMMU()) {
				ret = new AxxEnum(18, "LOOPS_MODULE_TYPE");
			} else {
				Logger.getLogger().error("LoopsMmuType not supported.");
			}
		}

		return ret;
	}

	/**
	 * <p>
	 * Returns an indicator whether the MMU is connected to the RxTx or not.
	 * </p>
	 * 
	 * @return the LINE_RXTX value of the MMU
	 */
	public AxxEnum getLineRxTx() {
		// The default 2 is also what remains when a read fails, when the terminal is one of the
		// classes listed below, or when an HC terminal's LineProtection is not 3, 4 or 5.
		AxxEnum ret = new AxxEnum(2, "LINE_RXTX");
		// Slot parity is decided before the lookups; isLowMmu throws if the object id does not end
		// in a number.
		boolean lowSlot = isLowMmu();
		try {
			MOID termMoid = RelationSearchUtil.getTerminal(moid);
			if (context.getManagementServer().isInstanceOf(termMoid,
					"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal")
				|| context.getManagementServer().isInstanceOf(termMoid,
					"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End")
				|| context.getManagementServer().isInstanceOf(termMoid,
					"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.mle.RL_MLE_Terminal_Far_End")) {
				return ret;
			}
			Boolean isHc = (Boolean) context.getManagementServer().getAttribute(
					termMoid, "IsHC");
			if (isHc) {
				AxxEnum lineProtMode = (AxxEnum) context.getManagementServer()
						.getAttribute(termMoid, "LineProtection");
				// Modes 4 and 3 mirror each other: in mode 4 the low-slot MMU reports 1 and the
				// other 2, in mode 3 the low-slot MMU reports 2 and the other 1.
				if (lineProtMode.value() == 4) {
					if (!lowSlot) {
						ret = new AxxEnum(2, "LINE_RXTX");
					} else {
						ret = new AxxEnum(1, "LINE_RXTX");
					}
				} else if (lineProtMode.value() == 3) {
					if (lowSlot) {
						ret = new AxxEnum(2, "LINE_RXTX");
					} else {
						ret = new AxxEnum(1, "LINE_RXTX");
					}
				} else if (lineProtMode.value() == 5) {
					// Mode 5 follows the ActiveMMU attribute instead of the slot: 1 gives 2, and
					// any other value gives 3.
					AxxEnum activeMmu = (AxxEnum) getAttribute("ActiveMMU");
					if (activeMmu.value() == 1) {
						ret = new AxxEnum(2, "LINE_RXTX");
					} else {
						ret = new AxxEnum(3, "LINE_RXTX");
					}
				}
			} else {
				// Non-HC terminals also follow ActiveMMU, but a non-active MMU reports 1 rather
				// than 3.
				AxxEnum activeMmu = (AxxEnum) getAttribute("ActiveMMU");
				if (activeMmu.value() == 1) {
					ret = new AxxEnum(2, "LINE_RXTX");
				} else {
					ret = new AxxEnum(1, "LINE_RXTX");
				}
			}
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		return ret;
	}

    /**
     * Builds the helper for one group id, and rebuilds it on each call. It is synchronized, so
     * calls on the same MMU run one at a time. The X1, CN X1, X2 and X3 groups need exactly one
     * near-end RAU_IF match for this slot; with zero or several matches their helpers are left as
     * they were. The two test groups are built in every case, from SNMP test tables.
     */
    public synchronized void initStatusGroup(String id) {
        MOIDList m = new MOIDList();
        // The slot number from this module's index yields the near-end RAU_IF index, which the '*'
        // wildcard matches with any prefix within this resource.
        long slotNr = StaticSnmpIdxHelper.instance().getSlotNo(getIndex());
        long rauIfIdx = StaticSnmpIdxHelper.instance().getRauIfNearEndIdx(slotNr);
        MOIDList rauIfs = context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "*:" + rauIfIdx, moid.getResourceId()));
        if (rauIfs.size() == 1) {
            if (id.equals(X1_STATUS_GROUP_ID)) {
                x1StatusGroup = new X1StatusGroup(id,
                        getX1s(rauIfs.get(0)), getContext());
            }
            // Not chained to the X1 check above, but an id equal to X1_STATUS_GROUP_ID matches
            // none of the branches in this chain.
            if (id.equals(CN_X1_STATUS_GROUP_ID)) {						// CN-specific X1 group
                cnX1StatusGroup = new X1StatusGroup(id,
                        getX1s(rauIfs.get(0)), getContext());
            } else if (id.equals(X2_STATUS_GROUP_ID)) {
                String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X2" };
                // X2 children are searched to depth 3 and X3 children to depth 2 below the RAU_IF;
                // m starts empty on every call.
                m.addAll(RelationSearchUtil.getChildren(rauIfs.get(0),
                        toClasses, 3));
                x2StatusGroup = new X2StatusGroup(id, m, getContext());
            } else if (id.equals(X3_STATUS_GROUP_ID)) {
                String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X3" };
                m.addAll(RelationSearchUtil.getChildren(rauIfs.get(0),
                        toClasses, 2));
                x3StatusGroup = new X3StatusGroup(id, m, getContext());
            }
        }
        if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
            // Both test lists query the SNMP xfBertEntry table each time a test group is built.
            x1RunningTestsGroup = new X1TestsGroup(id, 1, "Running tests on NE",
                    getTesttypeRunningInterfaces(), getContext());
        } else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
            x1RecentTestsGroup = new X1TestsGroup(id, 2, "Test Result",
                    getRecentTestInterfaces(), getContext());
        }
    }

    /**
     * Picks where X1 interfaces are searched: below the parent MMU for the CS class and for the
     * three CN classes, below the NE on CN_R2 nodes, and otherwise below the RAU_IF to depth 4.
     * The CN_R2 node check comes before the CN class check, so on such nodes CN MMUs also use the
     * NE search.
     */
    private MOIDList getX1s(MOID rauIf) {
        MOIDList m = new MOIDList();
        String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1" };
        // The parent MMU is searched up to three levels above the RAU_IF; when it is null, both
        // class checks are skipped.
        MOID mmuMoid = RelationSearchUtil.getParent(rauIf,
                "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 3);

        if ((mmuMoid != null)
                && (context.getManagementServer().isInstanceOf(mmuMoid,
                        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS"))) {
            m.addAll(RelationSearchUtil.getChildren(mmuMoid, toClasses,
                    3));
        } else if (MLNEUtil.isType(MLNE.NodeType.CN_R2)) {
            // On CN_R2 nodes the X1 interfaces are searched from the NE.
            MOID neMoid = MgtUtil.getInstance().getNe(mmuMoid);
            m.addAll(RelationSearchUtil.getChildren(neMoid, toClasses,
                    3));
        } else if ((mmuMoid != null)
                && ((context.getManagementServer().isInstanceOf(mmuMoid,
                        "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN"))
                        || (context.getManagementServer().isInstanceOf(mmuMoid,
                                "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210")) || (context
                        .getManagementServer().isInstanceOf(mmuMoid,
                                "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510")))) {
            m.addAll(RelationSearchUtil.getChildren(mmuMoid, toClasses,
                    3));
        } else {
            m.addAll(RelationSearchUtil.getChildren(rauIf, toClasses,
                    4));
        }
        return m;
    }

    public MOID getProvider() {
        return moid;
    }

	/**
	 * Initialises the helper for id first, so this can be called before getFieldInfo; an id
	 * outside the six group ids gets a placeholder title. When initStatusGroup finds no single
	 * RAU_IF match, the X1 to X3 helpers may still be null here.
	 */
	public String getTitle(String id) {

		initStatusGroup(id);

		if (id.equals(X1_STATUS_GROUP_ID)) {
			return x1StatusGroup.getTitle();
		}
		if (id.equals(CN_X1_STATUS_GROUP_ID)) {
			return cnX1StatusGroup.getTitle();
		}
		if (id.equals(X2_STATUS_GROUP_ID)) {
			return x2StatusGroup.getTitle();
		}
		if (id.equals(X3_STATUS_GROUP_ID)) {
			return x3StatusGroup.getTitle();
		}
		if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
			return x1RunningTestsGroup.getTitle();
		}
		if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
			return x1RecentTestsGroup.getTitle();
		}
		return "Dummy MMU Title";
	}

	/**
	 * Does not call initStatusGroup, so the group helpers must already exist from an earlier
	 * getTitle or initStatusGroup call with the same id; unknown ids give null.
	 */
	public List<FieldInfo> getFieldInfo(String id) {
		if (id.equals(MMU_STATUS_X1_HEADER)) {
			List<FieldInfo> fieldInfo = new ArrayList<FieldInfo>();
			LabelOptions labelOptions = new LabelOptions(false);
			LabelOptions firstLabelOptions = new LabelOptions(true, 0, 2.7,
					null);
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
					"MocMoi", null, labelOptions, firstLabelOptions));
			return fieldInfo;
		}

		if (id.equals(X1_STATUS_GROUP_ID)) {
			return x1StatusGroup.getFieldInfo();
		}
		if (id.equals(CN_X1_STATUS_GROUP_ID)) {
			return cnX1StatusGroup.getFieldInfo();
		}
		if (id.equals(X2_STATUS_GROUP_ID)) {
			return x2StatusGroup.getFieldInfo();
		}
		if (id.equals(X3_STATUS_GROUP_ID)) {
			return x3StatusGroup.getFieldInfo();
		}
		if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
			return x1RunningTestsGroup.getFieldInfo();
		}
		if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
			return x1RecentTestsGroup.getFieldInfo();
		}
		return null;
	}

	/**
	 * <p>
	 * Returns the MOC and which MLCraft Terminal that the MMU is located on.
	 * </p>
	 * 
	 * @return the MOC and which MLCraft Terminal
	 */
	public String getMocTermId() {
		// The result has the form "MOC (name)"; when the terminal is found but its name read
		// fails, the parentheses are left empty.
		String retStr = getMoc();
		MOID term = null;
		try {
			// The terminal lookup may fail; the MOC is then returned alone.
			term = getTerminalMoid();
		} catch (RuntimeException e1) {
		}
		if (term != null) {
			retStr += " (";
			try {
				retStr += (String) context.getManagementServer().getAttribute(
						term, "Name");
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			}
			retStr += ")";
		}
		return retStr;
	}

	/**
	 * <p>
	 * Returns the name of the MLCraft Terminal that this MMU is part of.
	 * </p>
	 * 
	 * @return the term id/name.
	 */
	public String getTermName() {
		String retStr = "";
		MOID term = null;
		try {
			// The terminal lookup may fail; an empty name is then returned.
			term = getTerminalMoid();
		} catch (RuntimeException e1) {
		}
		if (term != null) {
			try {
				retStr += (String) context.getManagementServer().getAttribute(
						term, "Name");
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			}
		}
		return retStr;
	}

	/**
	 * Repeats the MLCCrossRelation search from the physical role to the logical role up to five
	 * times and stops at the first non-empty result. It returns that result's first element, or
	 * null after five empty searches; i++ < 5 lets i run from 0 to 4, which gives exactly five
	 * attempts.
	 */
	protected MOID getTerminalMoid() {
		MOID termMoid = null;
		int i = 0;
		String[] toClasses = { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };
		while ((termMoid == null) && (i++ < 5)) {
			MOIDList m = searchRelation("MLCCrossRelation", "phys_role",
					"log_role", toClasses, 2);
			if (!m.isEmpty()) {
				termMoid = m.get(0);
			}
		}
		return termMoid;
	}

	/**
	 * Checks if the MMU is protected by another MMU.
	 * 
	 * @return true if MMU is protected, false if MMU is not protected.
	 */
	@Override
	protected Boolean isUnitProtected() {

		        // Unlike getTerminalMoid, this searches only once, without retry.
		        MOID terminalMoid = null;
        		Boolean isProtected = Boolean.FALSE;
		        String[] toClasses = { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal" };
		        MOIDList m = searchRelation("MLCCrossRelation", "phys_role",
		                "log_role", toClasses, 2);
		        if (!m.isEmpty()) {
		            terminalMoid = m.get(0);
		            // A failed read keeps this default of 0, which differs from 2, so the unit
		            // then counts as protected.
		            AxxEnum protection = new AxxEnum(0, "BOOLEAN");
		
		            try {
		                protection = (AxxEnum) context.getManagementServer().getAttribute(
		                        terminalMoid, "Protection");
		            } catch (OperationException e) {
		                log.error(e);
		            } catch (MBeanException e) {
		                log.error(e);
		            }

		            // Every Protection value other than 2 counts as protected; a null attribute
		            // value counts as unprotected.
		            if ((protection != null) && (protection.value() != 2)) {
		               return Boolean.TRUE; 
		            } 

		        }
        return isProtected;
    }

    /**
     * Checks if the MMU is unprotected and in software download state(SD). If the mmu is unprotected
     * and if its underlying terminal is in SD state the variable returned is true.
     * @return true if the mmu is unprotected and its terminal is in SD state else false.
     */
   @Override
   protected Boolean isUnitUnProtectedSD() {
       boolean isUnitUnProtectedSD = false;
       // Uses the retrying terminal lookup; no terminal means false.
       MOID terminalMoid = getTerminalMoid();
       if (null == terminalMoid) {
          return isUnitUnProtectedSD;
       }
       AxxEnum SDprotection = new AxxEnum(0, "BOOLEAN");
       try {
           SDprotection = (AxxEnum) context.getManagementServer().getAttribute(
                   terminalMoid, "Protection");
       } catch (OperationException e) {
           log.error(e);
       } catch (MBeanException e) {
           log.error(e);
       }
       // Only Protection 5 returns TRUE; a failed read keeps the default 0 and gives false.
       if (SDprotection.value() == 5) {
           return Boolean.TRUE;
       }
       return isUnitUnProtectedSD;
   }
	
	@Override
	protected String currentProtectionType() {
		String result = "";
		MOID terminalMoid = getTerminalMoid();
		
		// Any exception from the read or from getLabel, for example on a null enum, gives N/A.
		try {
			AxxEnum protEnum = (AxxEnum)context.getManagementServer().getAttribute(terminalMoid, "Protection");
			result = protEnum.getLabel();
		} catch(Exception ex){
			result = "N/A";
		}
		return result;

	}
	
	protected boolean isProtected(){
		boolean isProtected = false;
		
		// This is an identity comparison: isUnitProtected here only returns the Boolean.TRUE and
		// Boolean.FALSE constants, and an override returning another TRUE instance would count as
		// unprotected.
		if(isUnitProtected() == Boolean.TRUE) {
			isProtected = true;
		}
		return isProtected;
	}

	protected boolean isLowMmu() {
		// The index is the text after the last ':' of the object id, parsed as a long; a
		// non-numeric tail throws NumberFormatException.
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(":") + 1);
		long idx = Long.parseLong(index);
		long prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
		boolean isLow = true;
		// Prefix 7 decides by slot parity, so slot 4 is low and slot 5 is high; prefix 6 is always
		// low, prefix 5 always high, and any other prefix counts as low.
		if (prefix == 7L) {
			isLow = (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2) == 0;
		} else if (prefix == 6L) {
			isLow = true;
		} else if (prefix == 5L) {
			isLow = false;
		}

		return isLow;
	}

	/**
	 * Returns attribute RCC from MMUAlarmStatus.
	 * @return The RCC severity as MLCraft severity.
	 */
    public AxxEnum getRCC() {
        // null is returned when the read fails.
        AxxEnum result = null;
        // Lazy lookup shared by getRCC, getICC, getHCC, getDefaultConfigNotAccepted and
        // getAtpcCapabilityFarEnd; once set, the cached reference is never refreshed.
        if (mmuAlarmStatusMoid == null) {
            mmuAlarmStatusMoid = (MOID) resource.getAttribute(moid,
                    "MMUAlarmStatus");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
                    .getAttribute(mmuAlarmStatusMoid, "RCC");
            // Converts the XF_SEVERITY value read from the alarm status object to the
            // MLCRAFT_SEVERITY scale through MLNEUtil.
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    /**
     * Returns attribute ICC from MMUAlarmStatus.
     * @return Internal Configuration Change severity, only read when the MMU is protected.
     */
    public AxxEnum getICC() {
        // This default is returned when the MMU is not protected or the read fails; the ICC
        // attribute is read only for a protected MMU.
        AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");
        if (mmuAlarmStatusMoid == null) {
            mmuAlarmStatusMoid = (MOID) resource.getAttribute(moid,
                    "MMUAlarmStatus");
        }
        try {
            // isProtected goes through isUnitProtected, which searches for the terminal and reads
            // its Protection on every call.
            if (isProtected()) {
                AxxEnum xfSeverity = (AxxEnum) context
                        .getManagementServer().getAttribute(
                                mmuAlarmStatusMoid, "ICC");
                    result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);

            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    /**
     * Returns attribute HCC from MMUAlarmStatus.
     * @return The HCC severity as MLCraft severity.
     */
    public AxxEnum getHCC() {
        // Same pattern as getRCC: the converted severity, or null on a failed read.
        AxxEnum result = null;
        if (mmuAlarmStatusMoid == null) {
            mmuAlarmStatusMoid = (MOID) resource.getAttribute(moid,
                    "MMUAlarmStatus");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
                    .getAttribute(mmuAlarmStatusMoid, "HCC");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    /**
     * Returns attribute DefaultConfigNotAccepted from MMUAlarmStatus.
     * @return The severity of Default Config Not accepted
     */
    public AxxEnum getDefaultConfigNotAccepted() {
        // Same pattern as getRCC for the DefaultConfigNotAccepted attribute.
        AxxEnum result = null;
        if (mmuAlarmStatusMoid == null) {
            mmuAlarmStatusMoid = (MOID) resource.getAttribute(moid,
                    "MMUAlarmStatus");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
                    .getAttribute(mmuAlarmStatusMoid, "DefaultConfigNotAccepted");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    /**
    * Returns attribute AtpcCapabilityAlarmFarEnd from MMUAlarmStatus.
    * @return The severity level for the alarm indicating that the atpc capabilities are incompatible between Near and Far end for MMU
    */
    public AxxEnum getAtpcCapabilityFarEnd() {
        AxxEnum result = null;
        
        // MMU2 should return NULL value
    	if(context.getManagementServer().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2"))
    		return result;
    	
        if (mmuAlarmStatusMoid == null) {
            mmuAlarmStatusMoid = (MOID) resource.getAttribute(moid,
                    "MMUAlarmStatus");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer()
                    .getAttribute(mmuAlarmStatusMoid, "AtpcCapabilityAlarmFarEnd");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }
    
    /**
     * Returns the most severe of all the X* interface MostSevereAlarmValue of
     * all current traffic interfaces for the MMU.
     *
     * @return highest value based on MLCraft Severity enum value
     */
    public AxxEnum getTrafficInterfaceSummaryAlarm() {    

    	// ModuleSeverity is on the MLCRAFT_SEVERITY scale, where the code below keeps the lowest
    	// number, so 0 ends the method early.
    	AxxEnum severity = (AxxEnum) getAttribute(moid,
                "ModuleSeverity");

        if (severity.value() == 0) { // equipment status critical
            // always wins
            return severity;
        }
        
		// Search depths differ per interface type: X1 up to 6 levels below the MMU, X2 up to 5 and
		// X3 up to 4; the three lists are merged into m.
		MOIDList m = searchChildren(moid, new String[] { "com.ericsson.mlne.im.common.interfaces.X1" }, 6);
		MOIDList m2 = searchChildren(moid, new String[] { "com.ericsson.mlne.im.common.interfaces.X2" }, 5);
		MOIDList m3 = searchChildren(moid, new String[] { "com.ericsson.mlne.im.common.interfaces.X3" }, 4);
		m.addAll(m2);
		m.addAll(m3);
		// Starts at 6, which is also the result when no interface is found or every read fails.
		// Example: interfaces with 4, 2 and 5 give 2.
		int highSev = 6;
		for (int i = 0; i < m.size(); i++) {
			MOID ifMoid = m.get(i);
			try {
				// A failed read skips that interface and keeps the minimum found so far.
				AxxEnum ifSev = (AxxEnum) context.getManagementServer()
						.getAttribute(ifMoid,
								"MostSevereAlarm");
				int ifSevVal = ifSev.value();
				if (ifSevVal < highSev) {
					highSev = ifSevVal;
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
     * Ignores realMoid and returns the live summary from getTrafficInterfaceSummaryAlarm.
     */
    public AxxEnum getTrafficInterfaceSummaryAlarmFromLog(MOID realMoid){
    	return getTrafficInterfaceSummaryAlarm();
	}

	
	public boolean isPtPModeEnabled() {
		// True only when the terminal's TermInterfaces value is 6; a missing terminal or a failed
		// read gives null, and so false.
		Integer terminterfacesValue = getTermInterfaceValue();
		boolean enabled = false;
		if (null != terminterfacesValue 
			&& terminterfacesValue.intValue() == 6) {
			enabled = true;
		}
		return enabled;
		
	}
	public Integer getTermInterfaceValue() {
		MOID terminal = getTerminal();
		Integer terminterfacesValue = null;
		if(terminal != null) {
			try {
				// AttributesOperationException is swallowed without logging, other exceptions are
				// logged as warnings, and both leave the value null.
				terminterfacesValue = (Integer)resource.getAttribute(terminal, "TermInterfaces");
			} catch (AttributesOperationException e) {
				
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
		}
		return terminterfacesValue;
	}

    
	private MOID getTerminal() {
		// Uses RelationSearchUtil.getTerminal, as getLineRxTx does, not the cross-relation search
		// of getTerminalMoid.
		MOID terminal = RelationSearchUtil.getTerminal(moid);			
		return terminal;
	}
	
	public AttRef getRadio_Link_Terminal_Far_End() {		
		// Looks for the far-end terminal as a direct child of the radio link hop. The cache is set
		// only when exactly one is found; otherwise the earlier cached reference, possibly null,
		// is returned.
		MOIDList moidList =RelationSearchUtil.getChildren(getRadioLinkHop(), "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);		
		if(moidList.size() == 1){
			farEndTerminal=new AttRef(moidList.get(0));
		}
		return farEndTerminal;
	}	
	 
	public AttRef getRadio_Link_Terminal_Near_End()  {
		// Same lookup as for the far end, for the near-end terminal class and its own cache.
		MOIDList moidList = RelationSearchUtil.getChildren(getRadioLinkHop(),"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1);
		if( moidList.size() == 1)
			nearEndTerminal=new AttRef(moidList.get(0));
		return nearEndTerminal;
	}
	
	public AttRef getMultipreamble() {
		return new AttRef(xpicMultipreamble);
	}
	
	/**
	 * For a protected MMU, both near-end RAUs must report OperStatus 1, and any exception counts
	 * as not enabled. For an unprotected MMU, only one RAU is checked: the third argument is false
	 * for a low-slot MMU and true otherwise. In that branch only MBeanException and
	 * OperationException are caught, so other exceptions propagate.
	 */
	public boolean getIsNearEndTermCanRestore() {
		if (isProtected()){
				boolean rau1OperStatus = false;
				boolean rau2OperStatus = false;

				// -------------- Check Rau 1-----------------------------
				MOID rau1 = RLMoidHelper.
				    getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(),false,false);
				try {
					AxxEnum rau1Status = (AxxEnum) context.getManagementServer()
							.getAttribute(rau1, "OperStatus");
					rau1OperStatus = (rau1Status.value() == 1);
				} catch (Exception e) {
					rau1OperStatus = false;
				}
				// ------------------------------------------------------------

				// -------------- Check Rau 2-----------------------------
				MOID rau2 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(),false,true);
				try {
					AxxEnum rau2Status = (AxxEnum) context.getManagementServer()
							.getAttribute(rau2, "OperStatus");
					rau2OperStatus = (rau2Status.value() == 1);
				} catch (Exception e) {
					rau2OperStatus = false;
				}
				// ------------------------------------------------------------
				// return true if rau 1 and rau 2 OperStatus is Enabled.
				return rau1OperStatus && rau2OperStatus;
			
		} else {

			boolean rauOperStatus = false;
			MOID rau = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Near_End().getMoid(), false, !isLowMmu());
			try {
				AxxEnum rauStatus = (AxxEnum) context.getManagementServer()
						.getAttribute(rau, "OperStatus");
				rauOperStatus = (rauStatus.value() == 1);
				return rauOperStatus;
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
			return false;
		}

	}

	/**
	 * Protection is read from the far-end terminal, not through isProtected: values 3, 4 and 6
	 * count as protected, and a failed read keeps 0 and takes the unprotected path. The protected
	 * branch needs both far-end RAUs enabled; the unprotected branch checks the RAU chosen by this
	 * MMU's slot parity.
	 */
	public boolean getIsFarEndTermCanRestore() {
        boolean isProtected;
		
        AxxEnum protection = new
		AxxEnum(0,"BOOLEAN");
		try {
			protection = (AxxEnum) context.getManagementServer()
					.getAttribute(getRadio_Link_Terminal_Far_End().getMoid(),
							"Protection");
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		// Example: Protection 2 or 5 leads to the single-RAU check.
		if (protection.value() == 3 || 
		    protection.value() == 4 || 
		    protection.value() == 6) {
		    
			isProtected = Boolean.TRUE;
		} else {
			isProtected=Boolean.FALSE;
		}

		if (isProtected) {
			boolean rau1OperStatus = false;
			boolean rau2OperStatus = false;
			// -------------- Check Rau 1-----------------------------
			MOID rau1 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(),true,false);
			try {
				AxxEnum rau1Status = (AxxEnum) context.getManagementServer()
						.getAttribute(rau1, "OperStatus");
				rau1OperStatus = (rau1Status.value() == 1);
			} catch (Exception e) {
				rau1OperStatus = false;
			}
			// ------------------------------------------------------------

			// -------------- Check Rau 2-----------------------------
			MOID rau2 = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(),true,true);
			try {
				AxxEnum rau2Status = (AxxEnum) context.getManagementServer()
						.getAttribute(rau2, "OperStatus");
				rau2OperStatus = (rau2Status.value() == 1);
			} catch (Exception e) {
				rau2OperStatus = false;
			}
			// ------------------------------------------------------------
			// return true if rau 1 and rau 2 OperStatus is Enabled.
			return rau1OperStatus && rau2OperStatus;
		} else {

			boolean rauOperStatus = false;
			// The far-end flag passed here is true, as in the protected branch
			// above.
			MOID rau = RLMoidHelper.getRAUMoid(getRadio_Link_Terminal_Far_End().getMoid(), true, !isLowMmu());
			try {
				AxxEnum rauStatus = (AxxEnum) context.getManagementServer()
						.getAttribute(rau, "OperStatus");
				rauOperStatus = (rauStatus.value() == 1);
				return rauOperStatus;
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
			return false;
		}

	}
	
	private MOID getRadioLinkHop(){
		MOID radioLinkHop = null;
		
		MOID terminal = getTerminal();	
		
		if (terminal != null) {
			// The hop is searched up to two levels above the terminal; it stays null when no
			// terminal is found.
			radioLinkHop = RelationSearchUtil.getParent(terminal,"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",2);
			
		}
		return radioLinkHop;
	}

    /**
     * @return true if at least one interface is available for a test, false otherwise
     */
	public boolean getAvailableInterfaces() {
    	
    	// Runs the full SNMP and attribute scan of getTestAvailableInterfaces on each call.
    	return  (getTestAvailableInterfaces().size() > 0);
	}

    public boolean getRunningTestInterfaces() {
    	
    	// True when at least one owned E1 or DS1 interface has BertStatus 1.
    	return  (getTestInterfaces(1).size() > 0);
	}

    /**
     * Get the list of interfaces where xfBertStart is set in the xfBertEntry table.
     * @return a list of MOID which reference X1 interfaces 
     */
    private MOIDList getTesttypeRunningInterfaces() {
        // Reads the xfBertStart column of the SNMP xfBertEntry table; each row whose value is 1
        // becomes an X1 MOID named from the same row of the index table. The cast requires the
        // resource to be an SnmpResource. Unlike getOwnedTestInterfaces, rows are not filtered by
        // this MMU's index range.
        MOIDList mList = new MOIDList();

		SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
		SnmpTable interfaceTable = snmpAdapter.getTable("xfBertEntry",
				new String[] { "xfBertStart" }, 999, context);

		if (interfaceTable != null && interfaceTable.getRowCount() > 0) {
			SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
			for (int i = 0; i < interfaceTable.getRowCount(); i++) {
				if( (Integer) interfaceTable.getValueAt(i, 0) == 1 ) {
					MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1",
							"X1:" + interfaceIndexTable.getValueAt(i, 0), moid.getResourceId());
					mList.add(m);
				}
			}
		}
        return mList;
    }

    /**
	 * Returns the E1/DS1 interfaces of this MMU that have an entry in the
	 * xfBertEntry table, plus their SNCP protection interfaces.
	 * @return a list with MOIDs
	 */
	 private MOIDList getOwnedTestInterfaces() {
		 MOIDList mList = new MOIDList();
		 
		 boolean isAnsi = false;
		 
		 // Detect systemtype ANSI
		 MOID neMoid = IMUtil.getInstance().getNe(moid);
		 // A SystemType of 2 on the NE switches the generated MOIDs from E1 to DS1.
		 AxxEnum sysType = (AxxEnum) getAttribute(neMoid, "SystemType");

		 if (sysType.value() == 2)
		 	isAnsi = true;

		 String moidStr = moid.getObjectId().getId();
		 // Here the index is the text after the first ':' of the object id, while isLowMmu uses
		 // the last one; the two agree when the id holds a single ':'.
		 String mmuIdxStr = moidStr.substring(moidStr.indexOf(':')+1);
		 long mmuIdx = Long.parseLong( mmuIdxStr );
		 long mmuSlotNo = StaticSnmpIdxHelper.instance().getSlotNo(mmuIdx);
         
		 // For a protected MMU in an odd slot, the even slot below is used, so both MMUs of the
		 // pair scan the same index range; for example, slot 3 uses slot 2.
		 if (isProtected() && (mmuSlotNo % 2 != 0))
		 	mmuSlotNo -= 1;
         
		 // The interface indexes owned by the slot form a block of 128 values starting at this
		 // static index, with both ends inclusive.
		 long mmuIfIdxStart = StaticSnmpIdxHelper.instance().createIfStaticIndex(127L, 7L, 15L, 0L, mmuSlotNo, 0L);   
		 long mmuIfIdxEnd = mmuIfIdxStart + 128 - 1;
         
		 SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		 // Only the index table of xfBertEntry is read; for each key, the text after the first '.'
		 // is parsed as the interface index.
		 SnmpTable table = snmpAdapter.getIndexTable("xfBertEntry",
				 null);

		 if (table.getRowCount() > 0) {
			 List<?> items = table.getColumn(0);
			 for (Iterator<?> iter = items.iterator(); iter.hasNext();) {
				 String key = (String) iter.next();
				 String idStr = key.substring( key.indexOf(".") +1 );
				 long id = Long.parseLong( idStr );
				 if( id >= mmuIfIdxStart && id <= mmuIfIdxEnd ) {
					 MOID ifMoid;
					 if (isAnsi)
						 ifMoid = new MOID(
								 "com.ericsson.mlne.im.common.interfaces.DS1","DS1:" + id,
								 resource.getRID());
					 else
						 ifMoid = new MOID(
								 "com.ericsson.mlne.im.common.interfaces.E1","E1:" + id,
								 resource.getRID());

					 // The contains checks keep the list free of duplicates, since an interface
					 // can also appear as another interface's SNCP partner.
					 if (!mList.contains(ifMoid))
						 mList.add(ifMoid);

					 try {
						 MOID sncpIf = (MOID) context.getManagementServer()
								 .getAttribute(ifMoid,
										 "SncpProtectionInterface");
						 // The SNCP partner is added even when its index lies outside the slot's
						 // range; a failed read just skips it.
						 if (sncpIf != null && !mList.contains(sncpIf)) {
							 mList.add(sncpIf);
						 }
					 } catch (OperationException e) {
						 log.error(e);
					 } catch (MBeanException e) {
						 log.error(e);
					 }
				 }
			 }
		 }

		 return mList;
	 }
	 
	 /*
	  * Returns the owned test interfaces whose BertStatus equals
	  * the input parameter
	  * @return a list with MOIDs
	  */
	 private MOIDList getTestInterfaces(int state) {
		 // Reads BertEntry.BertStatus of each owned interface and keeps those equal to state; an
		 // exception ends the loop and returns only the matches found before it.
		 MOIDList mList = new MOIDList();
		 
		 MOIDList ownedInterfaces = getOwnedTestInterfaces();
		 
		 try {
			 for (int i = 0; i < ownedInterfaces.size(); i++) {
				 MOID m = ownedInterfaces.get(i);
				 AxxEnum bertStatus = (AxxEnum) context.getManagementServer().getAttribute(m, "BertEntry.BertStatus");
				 if ( bertStatus.value() == state )
					 mList.add(m);
			 }
		 } catch (MBeanException e) {
			 log.error(e);
		 }  catch (OperationException e) {
			 log.error(e);
		 }

		 return mList;
	 }
        
	/**
	 * Returns all interfaces with BertRealTimeElapsed more than 0
	 * and no test running.
	 */
	private MOIDList getRecentTestInterfaces() {
		MOIDList mList = new MOIDList();

		// Starts from the interfaces with BertStatus 2 and keeps those with BertRealTimeElapsed
		// above 0; as in getTestInterfaces, a failed read ends the scan early.
		MOIDList notStartedIfList = getTestInterfaces(2);

		try {
			for (int i = 0; i < notStartedIfList.size(); i++) {
				MOID m = notStartedIfList.get(i);
				int realTimeElapsed = (Integer) context.getManagementServer().getAttribute(m, "BertEntry.BertRealTimeElapsed");
				if ( realTimeElapsed > 0 )
					mList.add(m);
			}
		} catch (MBeanException e) {
			log.error(e);
		}  catch (OperationException e) {
			log.error(e);
		}
		
		return mList;
    }
    
	/**
	 * Returns all interfaces without loops whose BertResourceStatus is 1
	 * and where no test is running.
	 */
	private MOIDList getTestAvailableInterfaces() {
		MOIDList mList = new MOIDList();

		// Starts from the BertStatus 2 interfaces, skips those with a loop and keeps those with
		// BertResourceStatus 1. isLoopEnabled declares Exception, which the last catch clause
		// handles, and any exception also ends the scan at that interface.
		MOIDList notStartedIfList = getTestInterfaces(2);

		try {
			for (int i = 0; i < notStartedIfList.size(); i++) {
				MOID m = notStartedIfList.get(i);
				if (!isLoopEnabled(m)){
					AxxEnum bertResourceStatus = (AxxEnum) context.getManagementServer().getAttribute(m, "BertEntry.BertResourceStatus");
					if ( bertResourceStatus.value() == 1 )
						mList.add(m);
				}
			}
		} catch (MBeanException e) {
			log.error(e);
		}  catch (OperationException e) {
			log.error(e);
		} catch (Exception e) {
			log.error(e);
		}
		
		return mList;
	}
    
	public AxxEnum getTestX1() {
		MOIDList mList = getTestAvailableInterfaces();
		// The list is sorted in place before the choices are built, so the first choice is the
		// first interface in alphanumeric order.
		sortAlphaNumeric(mList);
		AxxEnumConstraint constraint = new InOrderAxxEnumConstraint();
		String mocMoi = null;
		// With no interface, the enum gets a single blank choice with value -1 and selects it.
		if (mList.size() == 0) {
			constraint.addValue(-1, " ", null);
			return new AxxEnum(-1, constraint);
		}
		for (int i = 0; i < mList.size(); i++) {
			MOID m = mList.get(i);
			try {
				// Each choice takes the interface's index part, parsed as an int, as its value and
				// its MocMoi as its label; an interface whose MocMoi read fails is left out.
				String oid = MOIDUtil.getIndexPart(m);
				mocMoi = (String) context.getManagementServer().getAttribute(m,
						"MocMoi");
				constraint.addValue(Integer.parseInt(oid),mocMoi, null);
			} catch (MBeanException e) {
				log.error(e);
			} catch (OperationException e) {
				log.error(e);
			}
		}

		// Selects the value of the first entry of the in-order constraint.
		return new AxxEnum(Integer.parseInt(constraint.getAxxValueSet()[0].getValue().toString()),constraint);
	}

    /**
	 * Fetches the ConnectionLoop and LoopBack attributes of the E1/DS1
	 * interface of the beanEntryMoid to determine whether a loop is enabled.
	 * 
	 * @param beanEntryMoid which refer to DS1 or E1
	 * @return true if the ConnectionLoop is on or LoopBack is off, otherwise return false;
	 * @throws Exception 
	 */
    private boolean isLoopEnabled(MOID beanEntryMoid) throws Exception {
        boolean result = false;
        String e1OidString = beanEntryMoid.getObjectId().getId();
        // The class is chosen from the object id prefix: ids starting with E1 map to the E1 class,
        // all others to DS1.
        MOID e1Moid = new MOID(e1OidString.startsWith("E1")?"com.ericsson.mlne.im.common.interfaces.E1":"com.ericsson.mlne.im.common.interfaces.DS1",
                        e1OidString,
                        beanEntryMoid.getResourceId());
        AxxEnum connectionLoop = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "ConnectionLoop");
        AxxEnum loopBack = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "LoopBack");
        // equals(1) compares against an Integer 1, so the result is true when ConnectionLoop is
        // the Integer 1 or when LoopBack is anything other than the Integer 1; a LoopBack of 2,
        // for example, counts as a loop.
        result = connectionLoop.getValue().equals(1) ||(!loopBack.getValue().equals(1));
        return result;
    }
	
   public Integer getFreeHighSpeedChannelsCapacity() {
    	Object capacity = null;
    	String oid = this.moid.getObjectId().getId();
    	// The module index is the object id text after the first ':' and keys the shared
    	// free-bandwidth map; an absent key, a null value or an AttributesNullValueException entry
    	// all yield null.
    	String moduleIndex = oid.substring(oid.indexOf(":")+1);
    	Map<String,Integer> ethFreeBandwidth = EthResModulesFactory.getInstance().getEthFreeBandwidth();
    	if( ethFreeBandwidth.containsKey(moduleIndex) ) {
    		capacity = ethFreeBandwidth.get(moduleIndex);
    	}
    	if( capacity != null && !(capacity instanceof AttributesNullValueException) )
    		return (Integer)capacity;
    	else
    		return null;
    }
   
	public void setTrafficType(AxxEnum trafficType) {
		try {
			// Writes the raw enum value through the resource; failures are logged and not reported
			// to the caller.
			resource.setAttribute(moid, "TrafficType",
					trafficType.getValue());
		} catch (Exception e) {
			log.error(e);
		}
		}
	/**
	* Reconnect the client without user intervention     
	*/
	private void reconnect()
	{
	    // Runs on the Swing event thread: it fetches the Desktop application context and executes
	    // its Reconnect action with a null argument.
	    SwingUtilities.invokeLater(new Runnable(){
		@Override
		public void run() {
		    ApplicationContext appContext = ApplicationManager.getInstance().getApplicationContext("Desktop");
		    appContext.getAction("Reconnect").execute(null);
		}
	    });
	}

	public AxxEnum getTrafficType() {
		AxxEnum trafficType = null;
		try {
			Integer trafficInt = (Integer)resource.getAttribute(moid, "TrafficType");
			// A nonzero value keeps the choices without 0, so 0 cannot be selected once a type is
			// set; for example, 2 gives an enum with 2 selected and 0 removed.
			if (trafficInt != null && !trafficInt.equals(0)) {
			 trafficType = new AxxEnum(trafficInt, "MMU_TRAFFIC_TYPE");
			 AxxEnumConstraint trafficTypeConstraint = (AxxEnumConstraint) trafficType.getConstraint();
             trafficTypeConstraint.removeValue(0);
			} else {
			    // A null value, 0, or any read failure all give the enum with value 0.
			    trafficType = new AxxEnum(0, "MMU_TRAFFIC_TYPE");
			}
		} catch (Exception ex) {
			trafficType = new AxxEnum(0, "MMU_TRAFFIC_TYPE");
		}
		
		return trafficType;
	}

	public Boolean getIsHC() {
		return false;
	}

	public Integer getNumFreeHighSpeedConnections() {
		Object connections = null;
    	String oid = this.moid.getObjectId().getId();
    	String moduleIndex = oid.substring(oid.indexOf(":")+1);
    	// Same lookup as getFreeHighSpeedChannelsCapacity, against the free-connections map.
    	Map<String,Integer> ethFreeConnections = EthResModulesFactory.getInstance().getEthFreeConnections();
    	if( ethFreeConnections.containsKey(moduleIndex) ) {
    		connections = ethFreeConnections.get(moduleIndex);
    	}
    	if( connections != null && !(connections instanceof AttributesNullValueException) )
    		return (Integer)connections;
    	else
    		return null;
	}

	public Boolean getIsRFPCountersSupported() {
		return false;
	}
	
	public String getSFPTypeFromSuperClass(MOID sfpMoid){
		// No SFP MOID gives NO_SFP, and an id starting with SFP_UNSUPPORTED gives SFP_UNKOWN.
		// Otherwise the result is SFP_WITH_LAN when a LanInterface lies within three levels below,
		// and null when none does.
		if (sfpMoid == null){
			return NO_SFP;
		}
		if (sfpMoid.getObjectId().getId().startsWith(SFP_UNSUPPORTED)){
			return SFP_UNKOWN;
		}else{
			MOID lanInterface = RelationSearchUtil.getChild(sfpMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 3);
			if (lanInterface != null){
				return SFP_WITH_LAN;
			}
		}
		return null;
	}
	@Override
	public void onCreate() {
		// super.onCreate runs first; moid is then used to build the Multipreamble MOID, which
		// shares this MMU's object id and resource.
		super.onCreate();
		xpicMultipreamble = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.xpic.Multipreamble",moid.getObjectId().toString(),moid.getResourceId());
		try {
			// Creation failures are ignored without logging, and xpicMultipreamble stays set even
			// when the object was not created.
			resource.getContainerDB().create(xpicMultipreamble);
		} catch (Exception e) {

		}
	}
	
}

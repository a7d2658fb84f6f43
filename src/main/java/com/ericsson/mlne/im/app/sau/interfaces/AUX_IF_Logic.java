/*
 * Keeps the form of an auxiliary interface consistent. When the operation mode, physical mode,
 * synchronization or E1 selection changes, these helpers work out which tabs and fields are
 * visible, enabled or edited, and which enum values can be chosen. Inputs come from the pending
 * changes first, then from the kept form values, and in places from the stored value read through
 * the MgtUtil management service. Results go back through the AUX_IF_OpModeRule passed in:
 * value2change queues new attribute values, and firePropertyChange raises visibility,
 * accessibility, edited and value events. Field visibility often uses a pattern where
 * setDestinationAttributeName retargets the rule and is later restored. Shared state is limited to
 * the per-tab flags in formTabs and the lazily built time slot constraint.
 */
package com.ericsson.mlne.im.app.sau.interfaces;

import com.ericsson.mlcraft.common.util.BITS_BitSet;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.sau.misc.AuxOpModes;
import com.ericsson.mlne.im.app.sau.misc.AuxPortSpeeds;

import java.util.HashMap;
import java.util.Stack;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

/**
 * Every method is static and takes the rule to act on as an argument. The class is therefore a set
 * of helpers and cannot be instantiated directly.
 */
public abstract class AUX_IF_Logic {
	private static Logger log = Logger.getLogger("Sau");
	/**
	 * Shared time slot constraint. getAxxEnumFromTimeSlotBitMap builds it on first use and every
	 * later call reuses it.
	 */
	static AxxEnumConstraint timeSlotConstraint = null;
	/**
	 * Key that means no selection in MOID enums. The E1 unit and E1 selectors compare against it
	 * to decide whether anything is chosen.
	 */
	public static final String UNDEFINED = "-";
	public static final String UNSPECIFIED = "unspecified";
	public static final AxxEnumConstraint NA_Constraint = AxxEnumConstraint.create("N/A (1)[N/A]", "N/A");
	public static final AxxEnum EnumNA = new AxxEnum(1,NA_Constraint);

	public static final AxxMOIDEnumConstraint MOID_NA_Constraint = new AxxMOIDEnumConstraint("MOID_NA_Constraint");
	static{
		MOID_NA_Constraint.addValue("-", "N/A (1)[N/A]", "");
	}

	public static final AxxMOIDEnum MOIDEnumNA = new AxxMOIDEnum(UNDEFINED, MOID_NA_Constraint);
	enum DependendAttributes{
		AdminStatus,
		Edge,
		InputDataCnt,
		Notifications,
		OctetSync,
		OperStatus,
		OutputDataCnt,
		MLE_LocalPort1,
		MLE_LocalPort2,
		PortSpeed,
		PortSpeedEnum,
		Synchronization,
		Timeout,
		Timing,
		TimingDirection,
		TSC_E1_1,
		TSC_E1_2,
		TSC_E1HigherLayerInd,
		TSC_E1Unit1,
		TSC_E1Unit2,
		TSC_ErrorAis1,
		TSC_ErrorAis2,
		TSC_Framing1,
		TSC_Framing2,
		TSC_IdlePattern,
		TSC_TimeSlot,
		TST_ClientServerMode,
		TST_LocalPort,
		TST_RemoteIP,
		TST_RemotePort,
	}
	enum MasterAttributes{
		Instance,
		OperationMode,
		PhysicalMode,
		TSC_E1Unit1,
		TSC_E1_1
	}
	final int visibility = 0;
	final int access = 1;
	final int enabled = 3;
	/**
	 * Each constant maps a form tab name to the operation mode it configures. Enum constants are
	 * single shared instances, so the visible and enabled flags are shared by every MOID and rule
	 * that uses this class.
	 */
	enum formTabs{
		TSC_Tab("AUX_TSC_SETTINGS",AuxOpModes.tsc),
		PPP_Tab("AUX_PPP_SETTINGS",AuxOpModes.ppp),
		TST_Tab("AUX_TST_SETTINGS",AuxOpModes.tst),
		MLE_Tab("AUX_MLE_SETTINGS",AuxOpModes.mle);
		final static int impossible_value = -1000;
		boolean visible = true;
		boolean enabled = true;
		String tabName;
		AuxOpModes mode;
		formTabs(String tabName,AuxOpModes mode){
			this.tabName = tabName;
			this.mode = mode;
		}
		/**
		 * Fires a visibility event for this tab with the last recorded flag as the old value and v
		 * as the new one. It then records v so the next event reports it as old.
		 */
		void setVisibility(boolean v,MOID context,AUX_IF_OpModeRule rule){
			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(context,tabName,visible,v);
			event.setUserData(null);
			rule.firePropertyChange(event);
			visible = v;
		}
		/**
		 * The old state in the event is simply the opposite of e, not the recorded flag. The
		 * recorded flag is updated only after the event is fired.
		 */
		void enable(boolean e,MOID context,AUX_IF_OpModeRule rule){
			AccessibilityStateChangeEvent event = new AccessibilityStateChangeEvent(context, tabName, !e,e);
			event.setUserData(null);
			rule.firePropertyChange(event);
			enabled = e;
		}
		/**
		 * Returns null for not_configured and for any mode without a case, and also logs the
		 * second kind. Callers must check for null.
		 */
		static formTabs getFormTabFromOpMode(AuxOpModes mode){
			formTabs fT = null;
			switch(mode){
			case not_configured: break;
			case mle :	fT = MLE_Tab;break;
			case tst : 	fT = TST_Tab;break;
			case tsc:  	fT = TSC_Tab;break;
			case ppp : 	fT = PPP_Tab;break;
			default:	log.error("Unknown Mode - " + mode.name());break;
			}
			return fT;
		}
		/**
		 * Converts the raw mode number into a tab. A number that has no tab is ignored without an
		 * event.
		 */
		static void setVisibilityOpModeTab(AUX_IF_OpModeRule ruleInstance,MOID moid,Integer x,boolean visible){
			formTabs fT = getFormTabFromOpMode(AuxOpModes.getModeFromInt(x));
			if(fT != null){
				fT.setVisibility(visible, moid, ruleInstance);
			}
		}


		/**
		 * Hides the tabs that do not belong to the current mode. Only tabs that end up hidden get
		 * an event; the tab matching the mode gets none and keeps its current state. When
		 * operationMode is null, or the telecom standard check succeeds, every tab is hidden.
		 */
		static void initTabsVisibility(Attribute operationMode,AUX_IF_OpModeRule ruleInstance,MOID moid){
			AuxOpModes opmode = null;
			// Hide tabs on ANSI mode
			boolean isANSI = MLNEUtil.isTelecomStandard(2);

			if(operationMode!=null){
				// OperationMode holds an AxxEnum whose value is the Integer mode number.
				Integer x = (Integer)((AxxEnum)operationMode.getValue()).getValue();
				opmode = AuxOpModes.getModeFromInt(x);
			}
			for(formTabs tab : formTabs.values()){
				boolean visible = false;
				if(opmode != null && tab.mode.getIntValue()==opmode.getIntValue() && !isANSI){
					visible = true;
				}
				else{
					tab.setVisibility(visible, moid, ruleInstance);
				}
			}
		}
	}

	/**
	 * Looks only at the pending changes, so an attribute not changed in this edit leaves its
	 * read-only copy untouched. The moid, list and userData arguments are not read.
	 */
	static void synchModeRO(AUX_IF_OpModeRule ruleInstance, MOID moid,
			HashMap<String, Attribute> list, AttributeList changes,
			Object userData) {
		/*
		 *  Mirrors operation mode and physical mode into their read-only attributes.
		 */
		Attribute operationMode = changes.getAttribute("OperationMode");
		Attribute phyMode = changes.getAttribute("PhysicalMode");
		if(operationMode!=null){
			ruleInstance.value2change("OperationModeRO",operationMode.getValue());
		}
		if(phyMode!=null){
			ruleInstance.value2change("PhysicalModeRO",phyMode.getValue());
		}
	}

	/**
	 * Recomputes the selectable port speed. OperationMode, PhysicalMode and Synchronization are
	 * each taken from the pending changes, else from the kept form values; if any of the three is
	 * in neither, nothing is queued. The returned flag is never set, so callers always receive
	 * false.
	 */
	static boolean synchSpeed(AUX_IF_OpModeRule ruleInstance, MOID moid,
			HashMap<String, Attribute> list, AttributeList changes,
			Object userData) {
		boolean changing = false;
		boolean validAttributeSet = true;
		/*
		 * Get attributes and send into AuxPortSpeed class to compute correct selectable values for this object.
		 */
		String[] attributeNames = new String[] {"OperationMode","PhysicalMode","Synchronization"};
		Attribute[] attributes = new Attribute[3];
		for(int j = 0;j<attributes.length;j++){
			attributes[j]=changes.getAttribute(attributeNames[j]);
			if(attributes[j]==null){
				attributes[j] = list.get(attributeNames[j]);
			}
			if(attributes[j] == null){
				validAttributeSet = false;
			}
		}
		if(validAttributeSet){
			AxxEnum newSpeed = null;
			/*
			 * Extract old int value of speed
			 */
			Attribute speed = changes.getAttribute("PortSpeedEnum");
			if(speed == null){
				speed = list.get("PortSpeedEnum");
			}
			AxxEnum oldSpeed = (AxxEnum) speed.getValue();
			int oldSpeedInt=((Integer)oldSpeed.getValue()).intValue();
			// AuxPortSpeeds receives the old speed number and then the mode numbers in the order
			// OperationMode, PhysicalMode, Synchronization. Its result is queued as the new
			// PortSpeedEnum.
			newSpeed = AuxPortSpeeds.getAxxEnumFromInt(oldSpeedInt,((Integer)(((AxxEnum)attributes[0].getValue()).getValue())),((Integer)(((AxxEnum)attributes[1].getValue()).getValue())),((Integer)(((AxxEnum)attributes[2].getValue()).getValue())));
			ruleInstance.value2change("PortSpeedEnum",newSpeed);
		}
		return changing;
	}

	/**
	 * Shows the one tab that belongs to the operation mode found in list and hides the other
	 * three. For mle it also shows Timeout. The mode is read from list, not from changes, and
	 * changes is returned unchanged; a missing OperationMode does nothing.
	 */
	static AttributeList changeOperationMode(AUX_IF_OpModeRule ruleInstance, MOID moid, AttributeList list,AttributeList changes, Object userData) {
		Attribute operationMode = list.getAttribute("OperationMode");
		if(operationMode!=null) {
			AxxEnum newVal = (AxxEnum)operationMode.getValue();

			int x = ((Integer)newVal.getValue()).intValue();

			switch(AuxOpModes.getModeFromInt(x)) {
			case not_configured: {
				formTabs.MLE_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.PPP_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TST_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TSC_Tab.setVisibility(false, moid, ruleInstance);
				break;
			}
			case mle: {
				formTabs.MLE_Tab.setVisibility(true, moid, ruleInstance);
				formTabs.PPP_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TST_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TSC_Tab.setVisibility(false, moid, ruleInstance);
				// setDestinationAttributeName returns the previous target. That target is restored
				// right after, so the rule goes back to its own attribute once Timeout has been
				// made visible.
				String old = ruleInstance.setDestinationAttributeName("Timeout");
				ruleInstance.propertyVisibilityChange(moid, true, userData);
				ruleInstance.setDestinationAttributeName(old);
				break;
			}
			case tst: {
				formTabs.TST_Tab.setVisibility(true, moid, ruleInstance);
				formTabs.MLE_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.PPP_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TSC_Tab.setVisibility(false, moid, ruleInstance);
				break;
			}
			case tsc: {
				formTabs.TSC_Tab.setVisibility(true, moid, ruleInstance);
				formTabs.MLE_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.PPP_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TST_Tab.setVisibility(false, moid, ruleInstance);
				break;
			}
			case ppp: {
				formTabs.PPP_Tab.setVisibility(true, moid, ruleInstance);
				formTabs.MLE_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TST_Tab.setVisibility(false, moid, ruleInstance);
				formTabs.TSC_Tab.setVisibility(false, moid, ruleInstance);
				break;
			}
			default: {
				log.error("Unknown Mode - " + x);
				break;
			}
			}
		}
		return changes;
	}
	/**
	 * Builds the constraint once with the values 0 to 31, each labelled with its decimal number,
	 * then wraps val in a new enum on it. val is not checked against that range.
	 */
	public static AxxEnum getAxxEnumFromTimeSlotBitMap(Integer val){
		if (timeSlotConstraint == null){
			timeSlotConstraint = new AxxEnumConstraint("TimeSlotsConstraint");
			for (int i= 0; i < 32; i++){
				timeSlotConstraint.addValue(i, Integer.toString(i), Integer.toString(i));
			}
		}
		return new AxxEnum(val, timeSlotConstraint);
	}
	/**
	 * Walks up the relations of e1 to its parent of the physical Module class. A null e1 returns
	 * null without any search.
	 */
	public static MOID getModuleOfE1(MOID e1) {
		if (e1 == null) {
			return null;
		}
		MOID module = null;

		if (e1!= null) {
			module = RelationSearchUtil.getParent(e1,"com.ericsson.mlne.im.common.physical.Module");
		}

		return module;
	}
	/**
	 * Builds the selectable unit list for interface ifNum. The key "-" labelled Select Unit always
	 * comes first. With a given e1Moid, only its module is added, under key "1", and it becomes
	 * the selection. Otherwise each distinct module of the listed E1s is numbered from 1 and the
	 * selection stays "-". For example, E1s A and B on module M1 and C on M2 give keys "-", "1"
	 * for M1 and "2" for M2.
	 */
	public static AxxMOIDEnum getE1Unit(int ifNum, MOIDList e1s, MOID e1Moid) {
		int count = 0;
		AxxMOIDEnum e1Unit = null;
		// The constraint name carries the interface number, for example Modules#1 when ifNum is 1.
		AxxMOIDEnumConstraint moduleConstraint = new AxxMOIDEnumConstraint("Modules#"+new Integer(ifNum).toString());

		String selectedValue = UNDEFINED;
		moduleConstraint.addValue(UNDEFINED, "Select Unit", "");
		if (e1Moid != null) {
			try {
				MOID module = getModuleOfE1(e1Moid);
				count++;
				selectedValue = new Integer(count).toString();
				moduleConstraint.addValue(selectedValue, module, "");
			} catch (OperationException e) {
				// A failed module lookup is logged and the enum is still returned. The selection
				// then stays "-", because count and selectedValue are only updated after the
				// lookup succeeds.
				Logger.getLogger().warn(e);
			}
		} else {
			try {
				MOIDList modules = new MOIDList();
				for (Object oX : e1s) {
					MOID mX = (MOID) oX;
					// Entries without a class name are skipped and never looked up.
					if (mX.getClassname() == null) {
						continue;
					}
					MOID module = getModuleOfE1(mX);
					if (!modules.contains(module)) {
						modules.add(module);
						count++;
						moduleConstraint.addValue(new Integer(count).toString(), module, "");
					}
				}
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			}
		}

		if (moduleConstraint != null) {
			e1Unit = new AxxMOIDEnum(selectedValue, moduleConstraint);
		}
		return e1Unit;
	}
	/**
	 * Runs only when this edit carries OperationMode. If the new attribute differs from the kept
	 * one, TimingDirection is shown for mode number 2 and hidden for every other mode; an
	 * unchanged mode fires nothing.
	 */
	public static void synchTimingDirection(AUX_IF_OpModeRule ruleInstance,MOID moid,AttributeList changes,HashMap<String,Attribute> keptFormValues,Object userData){
		Attribute oldOperationMode = keptFormValues.get("OperationMode");
		Attribute newOperationMode = changes.getAttribute("OperationMode");

		if(newOperationMode == null){
			return;
		}
		if(!newOperationMode.equals(oldOperationMode)){
			int newOpModeInt = ((Integer)((AxxEnum)newOperationMode.getValue()).getValue()).intValue();
			boolean newB = newOpModeInt == 2;
			String old = ruleInstance.setDestinationAttributeName("TimingDirection");
			ruleInstance.propertyVisibilityChange(moid, newB, userData);
			ruleInstance.setDestinationAttributeName(old);
		}
	}
	/**
	 * Rebuilds the Synchronization choices from the kept OperationMode, PhysicalMode and aux
	 * instance. It keeps the current value if the new choices still hold it and otherwise switches
	 * to a default. Mode 5 returns before anything is queued.
	 */
	public static void synchSync(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> keptFormValues,AttributeList changes,int auxInstance,Object userData){
		Attribute oldSync = keptFormValues.get("Synchronization");
		AxxEnum oldSyncEnum = (AxxEnum)oldSync.getValue();
		int syncValue = ((Integer)oldSyncEnum.getValue()).intValue();
		AxxEnumConstraint oldSyncConstraint =(AxxEnumConstraint) oldSyncEnum.getConstraint();
		AxxEnum oldValueSet[] = oldSyncConstraint.getAxxValueSet();
		Attribute operationMode = keptFormValues.get("OperationMode");
		int opModeInt = ((Integer)((AxxEnum)operationMode.getValue()).getValue()).intValue();
		Attribute phyMode = keptFormValues.get("PhysicalMode");
		int phyModeInt = ((Integer)((AxxEnum)phyMode.getValue()).getValue()).intValue();

		AxxEnumConstraint newSyncConstraint = new AxxEnumConstraint("SyncConstraint");
		int defaultValue = -1;
		if(opModeInt == 5)
			return;

		// Asynchronous (2) is offered unless the mode is 2 or the physical mode is 66.
		if(opModeInt != 2 && phyModeInt != 66){
			newSyncConstraint.addValue(2, "Asynchronous", "Asynchronous #1");
			defaultValue = 2;
		}

		// Synchronous (1) is offered for mode 2, or for mode 1 on aux instance 2 or physical mode
		// 66. It is added last, so it wins as default when both are offered; when neither is
		// offered the default stays -1. Example: mode 1, instance 1, physical 33 offers only
		// Asynchronous with default 2, while mode 1, instance 2, physical 33 offers both with
		// default 1.
		if(opModeInt == 2 || (opModeInt  == 1 && (auxInstance == 2 || phyModeInt == 66))){
			newSyncConstraint.addValue(1, "Synchronous", "Synchronous #1");
			defaultValue = 1;
		}
		AxxEnum[] newValueSet = newSyncConstraint.getAxxValueSet();
		boolean valueChangeRequired = true;
		// When the old and new sets have the same size, the current value is kept only if the loop
		// meets it among the new values before reaching a value missing from the old set. The loop
		// stops at the first missing one.
		if(oldValueSet.length == newValueSet.length){
			for(AxxEnum axxNewEnum:newValueSet){
				boolean found = false;
				int newValue = ((Integer)axxNewEnum.getValue()).intValue();
				if(syncValue == newValue)valueChangeRequired = false;
				for(AxxEnum axxOldEnum:oldValueSet){
					if(newValue == ((Integer)axxOldEnum.getValue()).intValue()){
						found = true;
						break;
					}
				}
				if(!found){
					break;
				}
			}
		}
		else{
			// When the sets differ in size, the current value is kept whenever the new set
			// contains it.
			for(AxxEnum axxNewEnum:newValueSet){
				int newValue = ((Integer)axxNewEnum.getValue()).intValue();
				if(syncValue == newValue)valueChangeRequired = false;
			}
		}
		// Example: a current value of 1 with only Asynchronous offered is not found, so the value
		// becomes the default 2.
		if(valueChangeRequired)
			syncValue = defaultValue;
		// The value is queued together with the new constraint, so the form offers exactly the
		// rebuilt choices.
		AxxEnum newSync = new AxxEnum(syncValue, newSyncConstraint);
		ruleInstance.value2change("Synchronization", newSync);
	}
	/**
	 * Controls the OctetSync field, which is visible only for Synchronization 1 on PhysicalMode
	 * 66. Its edited flag starts as the opposite of visibility. When the stored value can be read,
	 * the flag is set only if the field is visible and the form value differs from the stored one.
	 */
	public static void synchOctetSync(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> list,AttributeList changes,Object userData){
		Attribute sync = list.get("Synchronization");
		Integer value = ((Integer)((AxxEnum)sync.getValue()).getValue());
		Attribute phyMode = list.get("PhysicalMode");
		int phyModeInt = ((Integer)((AxxEnum)phyMode.getValue()).getValue()).intValue();

		boolean visible = value.equals(1) && phyModeInt == 66;
		boolean changed = !visible;
		Object oldValAttr = null;
		try {

			// Reads the stored attribute from the management service, not the form's value. A
			// failed read is logged and the initial edited flag is kept.
			oldValAttr = MgtUtil.getInstance().getMgtService().getAttribute(moid, "OctetSync");
			Integer oldVal = null;
			if( oldValAttr != null) {
				oldVal = (Integer)((AxxEnum)oldValAttr).getValue();
				Integer newVal = (Integer)((AxxEnum)list.get("OctetSync").getValue()).getValue();
				if (visible && !newVal.equals(oldVal)) {
					changed = true;
				} else {
					changed = false;
				}
			}
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		// The edited-state event is fired before the visibility event, and both carry null as the
		// old value.
		AttributeEditedStateChangeEvent eventAESC = new AttributeEditedStateChangeEvent(moid, "OctetSync", null, changed);
		eventAESC.setUserData(null);
		ruleInstance.firePropertyChange(eventAESC);

		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(moid,"OctetSync",null,visible);
		event.setUserData(null);
		ruleInstance.firePropertyChange(event);
	}
	/**
	 * Derives Timing from the kept mode and Synchronization. Mode 2 gives 1, and mode 1 with
	 * Synchronization 1 gives 3. Any other combination gives no value and hides Timing.
	 */
	public static void synchTimingMode(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> list,AttributeList changes,Object userData){
		Attribute operationMode = list.get("OperationMode");
		AxxEnum opMode = (AxxEnum)operationMode.getValue();
		int opModeInt = ((Integer)opMode.getValue()).intValue();
		Attribute sync = list.get("Synchronization");
		Object syncValue = ((AxxEnum)sync.getValue()).getValue();
		boolean synchroneous = syncValue.equals(1);
		Integer timingValue = null;
		if(opModeInt == 2){
			timingValue = 1;
		}
		else if( opModeInt == 1 && synchroneous){
			timingValue = 3;
		}
		Object oldValAttr = null;
		try {
			oldValAttr = MgtUtil.getInstance().getMgtService().getAttribute(moid, "Timing");
		} catch (OperationException e1) {
			log.error(e1);
		} catch (MBeanException e1) {
			log.error(e1);
		}
		boolean visible = true;
		if(timingValue == null){
			visible = false;
		}
		AxxEnum oldValEnum = null,newEnum = null;
		if( oldValAttr != null) {
			oldValEnum = (AxxEnum)oldValAttr;
			// The proposed value reuses the constraint of the stored Timing value. Nothing is
			// proposed when the stored value cannot be read.
			if(timingValue != null) newEnum = new AxxEnum(timingValue.intValue(),(AxxEnumConstraint) oldValEnum.getConstraint());
		}
		if(newEnum != null){
			ruleInstance.propertyValueChange(moid, newEnum,oldValEnum, userData, "Timing", false);
		}
		// Whatever the mode, Timing's accessibility is then set to 1 and its edited flag is
		// cleared before visibility is applied.
		AccessibilityStateChangeEvent eventASC = new AccessibilityStateChangeEvent(moid, "Timing", null, 1);
		eventASC.setUserData(null);
		ruleInstance.firePropertyChange(eventASC);

		AttributeEditedStateChangeEvent eventAESC = new AttributeEditedStateChangeEvent(moid, "Timing", null, false);
		eventAESC.setUserData(null);
		ruleInstance.firePropertyChange(eventAESC);

		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(moid,"Timing",null,visible);
		event.setUserData(null);
		ruleInstance.firePropertyChange(event);
	}
	/**
	 * Rebuilds the PhysicalMode choices from the kept OperationMode and the aux instance. The
	 * result is queued for both PhysicalMode and PhysicalModeRO, and the method returns the
	 * physical mode enum as it was before the rebuild. The current value comes from the pending
	 * changes, else from the kept values.
	 */
	public static AxxEnum synchPhyMode(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> list,AttributeList changes,int auxInstance,Object userData){
		boolean valueInRange = false;
		Attribute operationMode = list.get("OperationMode");
		AxxEnum opMode = (AxxEnum)operationMode.getValue();
		int opModeInt = ((Integer)opMode.getValue()).intValue();
		Attribute phyAtt = changes.getAttribute("PhysicalMode");
		if(phyAtt == null){
			phyAtt = list.get("PhysicalMode");
		}
		AxxEnum phyMode = (AxxEnum)phyAtt.getValue();
		int phyModeInt = ((Integer)phyMode.getValue()).intValue();
		Stack<Integer> stack = new Stack<Integer>();
		String [] phyStrings = new String[3];
		// Mode 5 offers only the current physical mode, labelled V.28, V.11 or G.703 for 33, 64 or
		// 66, and ERROR for anything else.
		if(opModeInt == 5){
			String name = "ERROR";
			switch(phyModeInt){
			case 33: name = "V.28"; break;
			case 64: name = "V.11"; break;
			case 66: name = "G.703"; break;
			}
			stack.add(phyModeInt);
			phyStrings[0]=name;
		}
		else{
			int count = 0;
			// Otherwise the order is V.11 (64) on aux instance 2, then V.28 (33) in every case,
			// then G.703 (66) for modes 1 and 2. phyStrings is filled in the same order as the
			// stack, so index count pairs each value with its label.
			if(auxInstance == 2){
				stack.add(64);
				phyStrings[count] = "V.11";
				count++;
			}
			stack.add(33);
			phyStrings[count] = "V.28";
			count++;
			if(opModeInt == 1 || opModeInt == 2){
				stack.add(66);
				phyStrings[count] = "G.703";
			}
		}
		AxxEnumConstraint phyConstraint = new AxxEnumConstraint("PhyConstraint");
		int count = 0;
		for(Integer aVal: stack){
			if(aVal == phyModeInt) valueInRange = true;
			// Each entry's second text is the label plus "#" and the number, such as "V.28#33".
			phyConstraint.addValue(aVal.intValue(), phyStrings[count], phyStrings[count]+"#"+aVal);
			count ++;
		}
		// A current value outside the offered list is replaced by the first offered one. Example:
		// aux instance 1, mode 3 and physical 66 offer only 33, so the value becomes 33.
		if(!valueInRange){
			if(stack.size()==0){
				phyConstraint.addValue(phyModeInt, UNSPECIFIED, UNSPECIFIED+"#"+phyModeInt);
			}
			else
				phyModeInt = stack.get(0);
		}
		AxxEnum newPhy = new AxxEnum(phyModeInt, phyConstraint);
		ruleInstance.value2change("PhysicalMode",newPhy);
		ruleInstance.value2change("PhysicalModeRO",newPhy);
		return phyMode;
	}
	/**
	 * Edge is hidden on PhysicalMode 66 or Synchronization 2 and shown otherwise. PhysicalMode
	 * comes from the pending changes first, while Synchronization comes only from the kept values.
	 */
	public static void synchEdge(AUX_IF_OpModeRule opModeRule, MOID moid,
			HashMap<String, Attribute> list, AttributeList currentChanges,
			Object userData) {
		Attribute phyAtt = currentChanges.getAttribute("PhysicalMode");
		boolean visible;
		if(phyAtt == null){
			phyAtt = list.get("PhysicalMode");
		}
		AxxEnum phyMode = (AxxEnum)phyAtt.getValue();
		int phyModeInt = ((Integer)phyMode.getValue()).intValue();
		AxxEnum synch = (AxxEnum)list.get("Synchronization").getValue();
		int synchInt = ((Integer)synch.getValue()).intValue();
		visible = true;
		if(phyModeInt == 66 || synchInt == 2){
			visible = false;
		}

		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(moid,"Edge",null,visible);
		event.setUserData(null);
		opModeRule.firePropertyChange(event);
	}
	/**
	 * Acts only for mode 3, and only when this edit sets TST_ClientServerMode. Value 2 shows
	 * TST_RemoteIP and TST_RemotePort and hides TST_LocalPort and Timeout; any other value does
	 * the reverse. OperationMode is read from list when list is given, else from changes, and the
	 * method returns true in every case.
	 */
	public static boolean synchClientServer(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> list,AttributeList changes,Object userData){
		boolean retVal = true;
		Attribute operationMode;
		if(list != null){
			operationMode = list.get("OperationMode");
		}
		else
			operationMode = changes.getAttribute("OperationMode");
		int opModeInt = ((Integer)((AxxEnum)operationMode.getValue()).getValue()).intValue();
		if(opModeInt == 3){
			Attribute clMode = changes.getAttribute("TST_ClientServerMode");
			if(null != clMode){
				AxxEnum clVal = (AxxEnum)clMode.getValue();
				Integer clIntVal = ((Integer)clVal.getValue()).intValue();
				if(clIntVal == 2){
					// Each setDestinationAttributeName call retargets the rule before the next
					// visibility change. The first call's return value is kept and restored at the
					// end.
					String old = ruleInstance.setDestinationAttributeName("TST_LocalPort");
					ruleInstance.propertyVisibilityChange(moid, false, userData);
					ruleInstance.setDestinationAttributeName("Timeout");
					ruleInstance.propertyVisibilityChange(moid, false, userData);
					ruleInstance.setDestinationAttributeName("TST_RemoteIP");
					ruleInstance.propertyVisibilityChange(moid, true, userData);
					ruleInstance.setDestinationAttributeName("TST_RemotePort");
					ruleInstance.propertyVisibilityChange(moid, true, userData);
					ruleInstance.setDestinationAttributeName(old);
				}
				else{
					String old = ruleInstance.setDestinationAttributeName("TST_RemoteIP");
					ruleInstance.propertyVisibilityChange(moid, false, userData);
					ruleInstance.setDestinationAttributeName("TST_RemotePort");
					ruleInstance.propertyVisibilityChange(moid, false, userData);
					ruleInstance.setDestinationAttributeName("TST_LocalPort");
					ruleInstance.propertyVisibilityChange(moid, true, userData);
					ruleInstance.setDestinationAttributeName("Timeout");
					ruleInstance.propertyVisibilityChange(moid, true, userData);
					ruleInstance.setDestinationAttributeName(old);
				}

			}
		}
		return retVal;
	}
	@SuppressWarnings("rawtypes")
	public static boolean synchE1Unit(int e1_X,AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> list,AttributeList changes,Object userData){
		boolean retVal = true;
		Attribute modSelected = null;
		String destination = null;
		Object availableE1sAttr = null;
		try {
			if(e1_X == 0) {

				modSelected = changes.getAttribute("TSC_E1Unit1");
				destination = "TSC_E1_1";
				availableE1sAttr = MgtUtil.getInstance().getMgtService().getAttribute(moid, "TSC_Available_E1_1");
			} else {
				modSelected = changes.getAttribute("TSC_E1Unit2");
				destination = "TSC_E1_2";
				availableE1sAttr = MgtUtil.getInstance().getMgtService().getAttribute(moid, "TSC_Available_E1_2");
			}
		} catch (MBeanException e) {
			log.error("Could not get Available_E1. MOID[" + moid +"]",e);
		} catch (OperationException e) {
			log.error("Could not get Available_E1. MOID[" + moid +"]",e);
		}
		// A failed read leaves an empty list, so only the Not Configured entry is offered.
		MOIDList availableE1s;
		if (availableE1sAttr != null) {
			availableE1s = (MOIDList) availableE1sAttr;
		} else {
			availableE1s = new MOIDList();
		}
		// The constraint name carries the slot number, such as E1s#0.
		AxxMOIDEnumConstraint e1Constraint = new AxxMOIDEnumConstraint("E1s#" + new Integer(e1_X).toString());

		String selectedValue = UNDEFINED;
		e1Constraint.addValue(UNDEFINED, "Not Configured", "Not Configured");
		AxxMOIDEnum enumVal = (AxxMOIDEnum)modSelected.getValue();
		Object valueString = enumVal.getValue();
		// The E1 currently shown in the form is remembered by its label, so it can stay selected
		// if it is still offered.
		AxxMOIDEnum e1Enum = (AxxMOIDEnum)list.get(destination).getValue();
		Object oldValue = e1Enum.getLabel();
		// With a unit chosen, every available E1 whose parent module compares equal to it is added
		// under keys counting from "0". Example: available E1a on M1, E1b on M2 and E1c on M1,
		// with M1 chosen and E1c shown, give "0" for E1a and "1" for E1c, and the selection is
		// "1".
		if(!valueString.equals(UNDEFINED)) {
			MOID selectedModule = (MOID)enumVal.getLabel();

			int i = 0;
			for (MOID e1 : availableE1s) {

				MOID module = getModuleOfE1(e1);
				if(0 == module.compareTo(selectedModule)) {
					String id = new Integer(i).toString();
					e1Constraint.addValue(id, e1, "");
					i++;
					if( oldValue instanceof MOID && e1.compareTo(oldValue) == 0) {
						selectedValue = id;
					}
				}
			}
		}
		// If no unit is chosen, or the shown E1 is no longer offered, the selection falls back to
		// "-".
		e1Enum = new AxxMOIDEnum(selectedValue, e1Constraint);
		ruleInstance.value2change(destination, e1Enum);

		// Runs after the value is queued but is passed list, so the TSC field states use the kept
		// form value of the E1.
		synchTSCFields(ruleInstance, moid, list, e1_X);

		return retVal;
	}

	@SuppressWarnings("unchecked")
	public static void synchPPPFields(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> newVals){

		int opModeInt = -999;
		boolean pppActive = false;
		try {
			AxxEnum operationMode = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid,"OperationMode");
			if(operationMode != null){
				opModeInt = (Integer)operationMode.getValue();
			}
		} catch (OperationException e2) {
			e2.printStackTrace();
		} catch (MBeanException e2) {
			e2.printStackTrace();
		}
		if(opModeInt == 1){
			Attribute pppMoid = newVals.get("PPP_Moid");
			Object pppValue = (pppMoid == null) ? null : pppMoid.getValue();
			// A PPP_Moid missing from the form is fetched from the management service. If found,
			// it is pushed into the form with a value event.
			if(pppValue == null){
				//Try get real value if not present
				try {
					pppValue = MgtUtil.getInstance().getMgtService().getAttribute(moid, "PPP_Moid");
				} catch (OperationException e1) {
					log.error(e1);
				} catch (MBeanException e1) {
					log.error(e1);
				}
				if( pppValue != null) {
					AttributeValueChangeEvent vEvent = new AttributeValueChangeEvent(moid, "PPP_Moid", null, pppValue);
					vEvent.setUserData(null);
					ruleInstance.firePropertyChange(vEvent);
				}
			}
			if(pppValue != null){
				pppActive = true;
			}
		}
		AttributeVisibilityChangeEvent vEvent = new AttributeVisibilityChangeEvent(moid, "PPP_CONFIRM",null,!pppActive);
		vEvent.setUserData(null);
		ruleInstance.firePropertyChange(vEvent);

		vEvent = new AttributeVisibilityChangeEvent(moid, "PPP_ACTIVE",null,pppActive);
		vEvent.setUserData(null);
		ruleInstance.firePropertyChange(vEvent);


	}

	@SuppressWarnings("unchecked")
	public static void synchTSCFields(AUX_IF_OpModeRule ruleInstance,MOID moid,HashMap<String,Attribute> newVals, Integer E1toHandle) {
		AttributeStateChangeEvent eventSC;
		AttributeVisibilityChangeEvent vEvent;

		boolean active = false;
		boolean framed = false;

		Object hwObjValue = null;
		AxxMOIDEnum hwValue = null;
		String hwString;
		boolean oldE1Set = false;
		if(E1toHandle == null || E1toHandle == 0) {
			Attribute e1Attr = newVals.get("TSC_E1_1");
			try {
				hwObjValue = MgtUtil.getInstance().getMgtService().getAttribute(moid, "TSC_E1_1");

				hwValue = (AxxMOIDEnum)hwObjValue;
				hwString = hwValue.value();
				oldE1Set = !hwString.equals(UNDEFINED);
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

			if (e1Attr != null) {
				AxxMOIDEnum e1Value = (AxxMOIDEnum)e1Attr.getValue();

				if (e1Value != null && !((String)e1Value.getValue()).equals(UNDEFINED)) {
					active = true;
					try {
						Object framing = MgtUtil.getInstance().getMgtService().getAttribute(moid, "TSC_Framing1");
						framed = isFramed((AxxEnum)framing);
					} catch (MBeanException e) {
						log.error("Unable to get attribute TSC_Framing1 from MOID[" + moid + "]");
					} catch (OperationException e) {
						log.error("Unable to get attribute TSC_Framing1 from MOID[" + moid + "]");
					}

				}
			}

			boolean enabled = false;
			// The unit selector stays enabled only while neither the form nor the stored value has
			// an E1.
			if (!active && !oldE1Set) {
				enabled = true;
			}
			eventSC = new AttributeStateChangeEvent(moid, "TSC_E1Unit1", null, enabled);
			eventSC.setUserData(null);
			ruleInstance.firePropertyChange(eventSC);


			boolean visible = false;
			// ConfirmE1 is visible when either side has an E1, except when both have one and the
			// stored framing counts as framed. Example: active, stored and unframed shows
			// ConfirmE1 and TSC_Framing1 but hides TSC_ErrorAis1 and TSC_TimeSlot.
			if ((active || oldE1Set) && (!active || (!oldE1Set || !framed))) {
				visible = true;
			}
			vEvent = new AttributeVisibilityChangeEvent(moid, "ConfirmE1", null, visible);
			vEvent.setUserData(null);
			ruleInstance.firePropertyChange(vEvent);




			visible = false;
			// Framing is shown only once the E1 is both selected in the form and stored.
			if (active && oldE1Set) {
				visible = true;
			}

			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(moid, "TSC_Framing1", null, visible);
			event.setUserData(null);
			ruleInstance.firePropertyChange(event);

			visible = false;
			// The same flag drives both TSC_ErrorAis1 and TSC_TimeSlot.
			if (active && oldE1Set && framed) {
				visible = true;
			}

			event = new AttributeVisibilityChangeEvent(moid, "TSC_ErrorAis1", null, visible);
			event.setUserData(null);
			ruleInstance.firePropertyChange(event);

			event = new AttributeVisibilityChangeEvent(moid, "TSC_TimeSlot", null, visible);
			event.setUserData(null);
			ruleInstance.firePropertyChange(event);
		}

		// The second slot repeats the first with its own attributes. The flags are reset because
		// the first block may have set them when both slots are handled.
		if(E1toHandle == null || E1toHandle == 1) {
			active = false;
			framed = false;
			Attribute e1Attr = newVals.get("TSC_E1_2");
			oldE1Set = false;
			try {
				hwObjValue = MgtUtil.getInstance().getMgtService().getAttribute(moid, "TSC_E1_2");

				hwValue = (AxxMOIDEnum)hwObjValue;
				oldE1Set = !hwValue.value().equals(UNDEFINED);
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
			if (e1Attr != null) {
				AxxMOIDEnum e1Value = (AxxMOIDEnum)e1Attr.getValue();

				if (e1Value != null && !((String)e1Value.getValue()).equals(UNDEFINED)) {
					active = true;
					try {
						Object framing = MgtUtil.getInstance().getMgtService().getAttribute(moid, "TSC_Framing2");
						framed = isFramed((AxxEnum) framing);
					} catch (MBeanException e) {
						log.error("Unable to get attribute TSC_Framing2 from MOID[" + moid + "]");
					} catch (OperationException e) {
						log.error("Unable to get attribute TSC_Framing2 from MOID[" + moid + "]");
					}
				}
			}
			boolean enabled = false;
			if (!active && !oldE1Set) {
				enabled = true;
			}

			eventSC = new AttributeStateChangeEvent(moid, "TSC_E1Unit2", null, enabled);
			eventSC.setUserData(null);
			ruleInstance.firePropertyChange(eventSC);

			boolean visible = false;
			if ((active || oldE1Set) && (!active || (!oldE1Set || !framed))) {
				visible = true;
			}

			vEvent = new AttributeVisibilityChangeEvent(moid, "ConfirmE2", null, visible);
			vEvent.setUserData(null);
			ruleInstance.firePropertyChange(vEvent);


			visible = false;
			if (active && oldE1Set) {
				visible = true;
			}

			AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(moid, "TSC_Framing2", null, visible);
			event.setUserData(null);
			ruleInstance.firePropertyChange(event);

			visible = false;
			// For the second slot this flag drives TSC_ErrorAis2 and TSC_IdlePattern.
			if (active && oldE1Set && framed) {
				visible = true;
			}

			event = new AttributeVisibilityChangeEvent(moid, "TSC_ErrorAis2", null, visible);
			event.setUserData(null);
			ruleInstance.firePropertyChange(event);

			event = new AttributeVisibilityChangeEvent(moid, "TSC_IdlePattern", null, visible);
			event.setUserData(null);
			ruleInstance.firePropertyChange(event);
		}

	}

	/**
	 * Only refreshes the TSC field states of slot e1_X; changes and userData are not used.
	 */
	public static void synchE1Module(int e1_X, AUX_IF_OpModeRule ruleInstance, MOID moid, HashMap<String, Attribute> list,
			AttributeList changes, Object userData) {
		synchTSCFields(ruleInstance, moid, list, e1_X);
	}
	/**
	 * Removes the given values from the constraint of the enum.
	 *
	 * @param aEnum enum whose constraint is reduced
	 * @param values2Remove values to remove, ignored if null or empty
	 * @return the reduced constraint
	 */
	public static AxxEnumConstraint reduceEnumConstraint(AxxEnum aEnum, int[] values2Remove) {
	    // Values are removed from the constraint object returned by getConstraint, and that same
	    // object is returned.
	    AxxEnumConstraint aConstraint = (AxxEnumConstraint)aEnum.getConstraint();

        if( values2Remove!=null && values2Remove.length>0 ) {
            AxxEnum[] aEnumList = aConstraint.getAxxValueSet();

            // Each existing value is compared with every value to remove. Values to remove that
            // are not in the set are ignored.
            for(AxxEnum axxEnum : aEnumList) {

                for(int i : values2Remove ) {
                    if(  ((Integer)axxEnum.getValue()).intValue() == i ) {
                        aConstraint.removeValue(i);
                    }
                }
            }
        }
        return aConstraint;
	}
    /**
     * Keeps the enum's current value and pairs it with the reduced constraint in a new enum.
     */
    public static AxxEnum reduceEnums(AxxEnum aEnum, int[] values2Remove) {
        AxxEnumConstraint aC = reduceEnumConstraint(aEnum, values2Remove);
        AxxEnum newEnum = new AxxEnum((Integer)aEnum.getValue(), aC);
        return newEnum;
    }
	/**
	 * Takes the first numberOfBytes characters of bits and keeps the low 8 bits of each as a byte.
	 * Every set bit of the resulting BITS_BitSet with an index below numberOfBytes*8 becomes the
	 * same bit position of the result. A shorter string leaves the remaining bytes zero. The range
	 * check is an assert, so it applies only when assertions are enabled.
	 */
	public static Integer bitsString2Integer(String bits, int numberOfBytes)
	{
		assert(numberOfBytes>0 && numberOfBytes <=4);
		byte[] bytes = new byte[numberOfBytes];
		for( int i=0;i<bits.length() && i<numberOfBytes; i++ ) {
			bytes[i] = (byte)bits.charAt(i);
		}
		bits.getBytes();
		BITS_BitSet bitset = new BITS_BitSet(bytes);
		int setbitNo = -1;
		int value = 0;
		int numberOfBits = numberOfBytes*8;
		// With four bytes, a set bit at index 31 makes the result negative, since 1<<31 is the int
		// sign bit.
		for(setbitNo = bitset.nextSetBit(0); setbitNo >= 0 && setbitNo < numberOfBits; setbitNo = bitset.nextSetBit(setbitNo+1)) {
			int mask = 1<<setbitNo;
			value |= mask;
		}
		return value;
	}
	/**
	 * Same conversion as bitsString2Integer, but from all bytes of a ByteArray. Set bits at index
	 * numberOfBytes*8 or above are ignored.
	 */
	public static Integer byteArray2Integer(ByteArray bits, int numberOfBytes)
	{
		assert(numberOfBytes>0 && numberOfBytes <=4);
		byte[] bytes = bits.byteValue();
		BITS_BitSet bitset = new BITS_BitSet(bytes);
		int setbitNo = -1;
		int value = 0;
		int numberOfBits = numberOfBytes*8;
		for(setbitNo = bitset.nextSetBit(0); setbitNo >= 0 && setbitNo < numberOfBits; setbitNo = bitset.nextSetBit(setbitNo+1)) {
			int mask = 1<<setbitNo;
			value |= mask;
		}
		return value;
	}
	/**
	 * Bit i of value, counted from the least significant, is set at BITS_BitSet index
	 * numberOfBits-i-1, so the index order is mirrored compared with the decoding methods. Example
	 * with one byte: value 1 sets index 7 and value 128 sets index 0. Bits of value at or above
	 * numberOfBits are dropped.
	 */
	public static String integer2BitsString(Integer value, int numberOfBytes)
	{
		assert(numberOfBytes>0 && numberOfBytes <=4);
		int numberOfBits = numberOfBytes*8;
		byte[] zeroed = new byte[numberOfBytes];
		BITS_BitSet bitset = new BITS_BitSet(zeroed);
		int bit = 1;
		for(int i=0; i< numberOfBits; i++) {
			boolean bitOn = 0 != (bit&value);
			bitset.set(numberOfBits-i-1, bitOn);
			bit <<=1;
		}
		byte[] bytes = bitset.getBytes();
		StringBuffer sb = new StringBuffer("");
		// Each byte becomes one char from 0 to 255. The mask keeps negative bytes from turning
		// into chars above 255.
		for(byte b:bytes) {
			int unsigned = 0xff&b;
			sb.append((char)unsigned);
		}
		return sb.toString();
	}
	/**
	 * Same bit placement as integer2BitsString, but returned as the BITS_BitSet's ByteArray
	 * instead of a string.
	 */
	public static ByteArray integer2BitsByteArray(Integer value, int numberOfBytes) {
		assert(numberOfBytes>0 && numberOfBytes <=4);
		int numberOfBits = numberOfBytes*8;
		byte[] zeroed = new byte[numberOfBytes];
		BITS_BitSet bitset = new BITS_BitSet(zeroed);
		int bit = 1;
		for(int i=0; i< numberOfBits; i++) {
			boolean bitOn = 0 != (bit&value);
			bitset.set(numberOfBits-i-1, bitOn);
			bit <<=1;
		}
		ByteArray bytes = bitset.getByteArray();
		return bytes;
	}

	/**
	 * Appends each of the first noOfBytes chars as unpadded hex, so chars 1 and 255 give "1ff". A
	 * shorter string just ends the output early.
	 */
	public static String hexOfOctet(String octetString, int noOfBytes) {
		StringBuffer sb = new StringBuffer("");
		for(int b=0; b<noOfBytes; b++) {
			try {
				int x = octetString.charAt(b);
				sb.append(Integer.toHexString(x));
			} catch(java.lang.StringIndexOutOfBoundsException e) {
				break;
			}
		}

		return sb.toString();
	}
	/**
	 * Null and the values 8, 9 and 1 count as not framed; every other value counts as framed.
	 */
	public static Boolean isFramed(AxxEnum aEnum) {
		boolean framed = false;
		if (aEnum != null) {
			Integer val = (Integer)aEnum.getValue();
			if (val != 8 && val != 9 && val != 1) {
				framed = true;
			}
		}
		return framed;
	}
}

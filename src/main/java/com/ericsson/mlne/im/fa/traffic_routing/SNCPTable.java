/*
 * Bean for an SNCP protection row. It resolves the reliable interface and the two protecting
 * interfaces into GUI references and shows which of the two is active. It also maps each
 * interface's alarm summary to a severity colour and converts the hold-off time between its stored
 * integer and a decimal. E1 versus DS1 is decided once from the node's system type and cached in
 * x1Type, which every interface lookup shares. RowStatus is tied to the license attribute
 * xfSncpRowStatus.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class SNCPTable extends MrBean {

	private static final long serialVersionUID = -8136352679076959793L;

	/**
	 * Stays null until the first interface lookup, then holds "E1" or "DS1" for the rest of the
	 * bean's life.
	 */
	private String x1Type = null;

	private static final String  SNCP_TABLE_LICENSE_OID = "xfSncpRowStatus";
	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
	
	public SNCPTable(MBeanInfo aInfo) {
		super(aInfo);
		ArrayList<String> at = new ArrayList<String>();
		at.add(SNCP_TABLE_LICENSE_OID);
		licensedAttributes.put("RowStatus",at);
	}

	public GUIAttRef getReliableInterface() {
		// The row's own Index identifies the reliable interface, which resolves to a config object
		// rather than an overview object.
		int ifIndex = ((Integer)getAttribute("Index")).intValue();
		return createX1_ConfigGUIAttRef(ifIndex);
	}

	public GUIAttRef getInterface1() {
		int ifIndex = ((Integer)getAttribute("Interface1Index")).intValue();
		return createX1_OverviewGUIAttRef(ifIndex);
	}

	public GUIAttRef getInterface2() {
		int ifIndex = ((Integer)getAttribute("Interface2Index")).intValue();
		return createX1_OverviewGUIAttRef(ifIndex);
	}

	@SuppressWarnings("unchecked")
	private GUIAttRef createX1_OverviewGUIAttRef(final int ifIndex) {
		if (x1Type == null) {
			// The system type is read only on the first call; later calls reuse the cached value.
			x1Type = isETSI() ? "E1" : "DS1";
		}
		MOID interfaceMoid = 
			new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", "X1_Overview." + x1Type + ":" + ifIndex, moid.getResourceId());
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
		interfaceGuiAttRef.add("LinkName", getAttribute(interfaceMoid, "MocMoi"));
		return interfaceGuiAttRef;
	}

	@SuppressWarnings("unchecked")
	private GUIAttRef createX1_ConfigGUIAttRef(final int ifIndex) {
		if (x1Type == null) {
			x1Type = isETSI() ? "E1" : "DS1";
		}
		
		MOID interfaceMoid = null;
		// The config class follows the cached type, and its id has no "X1_Overview." prefix, for
		// example "DS1:4".
		if("E1".equals(x1Type)) {
			interfaceMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1Config", x1Type + ":" + ifIndex, moid.getResourceId());
		} else {
			interfaceMoid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1Config", x1Type + ":" + ifIndex, moid.getResourceId());
		}
		
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
		interfaceGuiAttRef.add("LinkName", getAttribute(interfaceMoid, "MocMoi"));
		return interfaceGuiAttRef;
	}

	public AxxEnum getActiveInterface() {
		// SwitchStatus 1 or 2 selects interface 1 or 2. The constraint labels these values with
		// each interface's LinkName so the active one shows by name. Building it reads MocMoi for
		// both interfaces.
		Integer switchStatus = ((Integer)getAttribute("SwitchStatus"));
		AxxEnumConstraint constraint = new AxxEnumConstraint("EN_SWITCH_STATUS");
		constraint.addValue(1, (String) getInterface1().get("LinkName"), "");
		constraint.addValue(2, (String) getInterface2().get("LinkName"), "");
		return new AxxEnum(switchStatus.intValue(), constraint);
	}

	public void setActiveInterface(final AxxEnum activeInterface) {
		// Only the enum's numeric value is written back to SwitchStatus.
		setAttribute(moid, new Attribute("SwitchStatus", activeInterface.value()));
	}

	public AxxColorEnum getInterface1Severity() {
		return getInterfaceSeverityColorEnum(((Integer)getAttribute("Interface1Index")).intValue());
	}

	public AxxEnum getInterface2Severity() {
		return getInterfaceSeverityColorEnum(((Integer)getAttribute("Interface2Index")).intValue());
	}
	
	@SuppressWarnings("unchecked")
	private AxxColorEnum getInterfaceSeverityColorEnum(final int ifIndex) {
		if (x1Type == null) {
			x1Type = isETSI() ? "E1" : "DS1";
		}

		// The X1 class is used here with the same "X1_Overview." id form as the overview lookups.
		MOID interfaceMoid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1_Overview." + x1Type + ":" + ifIndex, moid.getResourceId());
		AxxEnum alarmStatusSummary = (AxxEnum) getAttribute(interfaceMoid, "AlarmStatusSummary");
		// The constraint object returned with the alarm summary is changed in place to the
		// "MLCraft Severity" id before the colour enum is built on it.
		AxxEnumConstraint constraint = (AxxEnumConstraint) alarmStatusSummary.getConstraint();
		constraint.setConstraintId("MLCraft Severity");
		
		return new AxxColorEnum(alarmStatusSummary.value(), constraint);
	}
		
	public Object getHoldOffTime() {	
		// The stored value is ten times the shown value, so 25 is shown as 2.5.
		int time = (Integer) resource.getAttribute(moid, "HoldOffTime");
		return new AxxStepDouble(time/10.0, "DOUBLE_*_10_0");
	}
	
	public void setHoldOffTime(final AxxStepDouble value) throws OperationException, MBeanException {
			// The decimal is scaled by ten and truncated toward zero, so 2.5 stores 25 and 2.57
			// also stores 25.
			int intTime = (int)(value.doubleValue() * 10.0);
			resource.setAttribute(moid, "HoldOffTime", intTime);
	}
	
	@SuppressWarnings("unchecked")
	private boolean isETSI() {
		AxxEnum systemType = null;
		
		// The system type is read from the NE that owns the chassis, and value 1 counts as ETSI.
		// Read errors are logged as warnings.
		MOID chassis =  IMLookup.getMo("com.ericsson.mlne.im.barebone.chassis.Chassis").getId();
		MOID neMoid = MgtUtil.getInstance().getNe(chassis);
		
		try {
			systemType = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "SystemType");
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		
		return systemType.getValue().equals(1);
	}
		
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		return licensedAttributes;
	}
}

package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;
import com.ericsson.mlne.AC;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.config.ContId;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class RadioTerminal extends AbstractTerminal implements IMC, AC, MLCraftConstants, ConfigureRadioLinkConstants {

    public Boolean getHighSlotXPICRecoveryEnabled() {
	return this.getXPICRecoveryEnabled(true);
    }

    private Boolean getXPICRecoveryEnabled(boolean isHighSlot) {
	Integer xpicRecoveryEnabled = (Integer) this.getAttribute(isHighSlot, "Multipreamble.XPICRecoveryEnabled");
	// The attribute is an integer code: 2 means enabled, any other value or a failed read means
	// disabled.
	return xpicRecoveryEnabled == null ? false : xpicRecoveryEnabled == 2;
    }

    public void setLowSlotXPICRecoveryEnabled(boolean isXpicRecoveryEnabled) {
	this.setXPICRecoveryEnabled(isXpicRecoveryEnabled, false);
    }

    public void setHighSlotXPICRecoveryEnabled(boolean isXpicRecoveryEnabled) {
	this.setXPICRecoveryEnabled(isXpicRecoveryEnabled, true);
    }

    private void setXPICRecoveryEnabled(boolean isXpicRecoveryEnabled, boolean isHighSlot) {
	// Writes 2 for enabled and 3 for disabled, the same codes the getter reads.
	this.setAttribute(isHighSlot, "Multipreamble.XPICRecoveryEnabled", isXpicRecoveryEnabled ? 2 : 3);
    }

    public Boolean getLowSlotMultipreambleSupported() {
	return this.getMultipreambleSupported(false);
    }

    public Boolean getHighSlotMultipreambleSupported() {
	return this.getMultipreambleSupported(true);
    }

    private Boolean getMultipreambleSupported(boolean isHighSlot) {
	Boolean isSupported = (Boolean) this.getAttribute(isHighSlot, "Multipreamble.XPICMultipreambleCapability");
	return isSupported == null ? false : isSupported;
    }

    public Boolean getLowSlotXPICRecoverySupported() {
	Object retValue = this.getAttribute(false, "Multipreamble.XPICRecoverySupported");
	return retValue == null ? false : (Boolean) retValue;
    }

    public Boolean getHighSlotXPICRecoverySupported() {
	Object retValue = this.getAttribute(true, "Multipreamble.XPICRecoverySupported");
	return retValue == null ? false : (Boolean) retValue;
    }

    /**
     * Returns null when the slot has no MMU or the read throws; every getter maps that null to
     * false or -1.
     */
    private Object getAttribute(boolean isHighSlot, String attrName) {
	Object retValue = null;
	MOID mmuMoid = this.getMMUMoid(isHighSlot);
	if (mmuMoid != null) {
	    try {
		retValue = MgtUtil.getInstance().getAttribute(mmuMoid, attrName);
	    } catch (Exception e) {

	    }
	}
	return retValue;
    }

    private void setAttribute(boolean isHighSlot, String attrName, Object value) {
	try {
	    // Unlike getAttribute, no null check on the MOID here, so a missing MMU surfaces as
	    // whatever MgtUtil does with null.
	    MgtUtil.getInstance().setAttribute(this.getMMUMoid(isHighSlot), attrName, value);
	} catch (Exception e) {
	    // RemoteException is rethrown so callers see communication failures; any other failure is
	    // only logged and the write is silently skipped.
	    if (e instanceof RemoteException) {
		throw (RemoteException) e;
	    }
	    log.error(e);
	}
    }

    public boolean getLowSlotXpicAutoRestore() {
	Integer isAutoRestoreOn = (Integer) this.getAttribute(false, "Multipreamble.XpicAutoRestore");
	// Same 2 = on, 3 = off coding as XPIC recovery.
	return isAutoRestoreOn == null ? false : 2 == isAutoRestoreOn;
    }

    public void setLowSlotXpicAutoRestore(boolean isAuto) {
	this.setAttribute(false, "Multipreamble.XpicAutoRestore", isAuto ? 2 : 3);
    }

    public boolean getHighSlotXpicAutoRestore() {
	Integer isAutoRestoreOn = (Integer) this.getAttribute(true, "Multipreamble.XpicAutoRestore");
	return isAutoRestoreOn == null ? false : 2 == isAutoRestoreOn;
    }

    public void setHighSlotXpicAutoRestore(boolean isAuto) {
	this.setAttribute(true, "Multipreamble.XpicAutoRestore", isAuto ? 2 : 3);
    }

    public AxxEnum getLowSlotRadioLinkBooster() {
	return new AxxEnum(getBoosterAttributes(false), "RADIOLINK_BOOSTER",
		new ContId(resource.getRID().toString()));
    }

    public AxxEnum getHighSlotRadioLinkBooster() {
	return new AxxEnum(getBoosterAttributes(true), "RADIOLINK_BOOSTER",
		new ContId(resource.getRID().toString()));
    }
    
    /**
     * -1 stands for "capability unknown" when the RF attribute cannot be read.
     */
    public Integer getHighSlotBoosterCapability() {
	Integer highSlotBoosterCapability=(Integer) this.getRFAttr("BoosterCapability", true);
	if (highSlotBoosterCapability==null) {
	    return -1;
	}
	return highSlotBoosterCapability;
    }
    
    public Integer getLowSlotBoosterCapability() {
	Integer lowSlotBoosterCapability=(Integer) this.getRFAttr("BoosterCapability", false);
        if (lowSlotBoosterCapability==null) {
    	    return -1;
    	}
        return lowSlotBoosterCapability;
    }
    
    public void setLowSlotRadioLinkBooster(AxxEnum ae) {
	setBoosterVlue(ae, false);
    }

    public void setHighSlotRadioLinkBooster(AxxEnum ae) {
	setBoosterVlue(ae, true);
    }

    /**
     * Returns -1 when either booster attribute is missing or empty, or when no RADIOLINK_BOOSTER
     * value matches; callers get that as the enum value.
     */
    private int getBoosterAttributes(boolean isHighSlot) {
	String pn = (String) getRFAttr("BoosterProductNumber", isHighSlot);
	String hwr = (String) getRFAttr("BoosterHWRevision", isHighSlot);

	if (pn == null || pn.isEmpty() || hwr == null || hwr.isEmpty()) {
	    return -1;
	}

	ConstraintRepositoryImpl constraintRepository = resource
		.getConstraintRepository();
	AxxEnumConstraint ec = (AxxEnumConstraint) constraintRepository
		.getConstraint("RADIOLINK_BOOSTER");
	for (AxxEnum e : ec.getAxxValueSet()) {
	    // The label must equal product number and HW revision joined by "_", e.g. "X_R1";
	    // setBoosterVlue splits labels the same way, so both must agree on the separator.
	    if ((pn + "_" + hwr).equals(e.getLabel())) {
		return e.value();
	    }
	}
	return -1;
    }

    private void setBoosterVlue(AxxEnum ae, boolean isHighSlot) {
	// take values and insert them
	String[] boosterAttributes = ae.getLabel().split("_");

	int indexBoosterProductNumber = 0;
	int indexBoosterHWRevision = 1;

	AttributeList boosterAttrList = new AttributeList();

	boosterAttrList.add(new Attribute("BoosterProductNumber",
		boosterAttributes[indexBoosterProductNumber]));
	boosterAttrList.add(new Attribute("BoosterHWRevision",
		boosterAttributes[indexBoosterHWRevision]));

	// Both attributes go in one call so product number and revision are written together on the RF
	// unit of the chosen slot.
	resource.setAttributes(getRFMoid(isHighSlot), boosterAttrList);
    }
}
